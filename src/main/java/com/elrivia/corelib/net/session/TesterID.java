/*
 * Returns the device's ANDROID_ID as the tester identifier, or an empty string when the context or
 * the setting is null.
 */
package com.elrivia.corelib.net.session;

import android.content.Context;
import android.provider.Settings;

/**
 * 테스터(패킷 모니터)에서 단말을 구별하는 ID.
 */
public class TesterID
{
	public static String getID(Context context)
	{
		if (context == null)
			return "";

		String strID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (strID == null) ? "" : strID;
	}
}
