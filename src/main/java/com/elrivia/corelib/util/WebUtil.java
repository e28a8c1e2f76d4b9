/*
 * Opens a URL through an ACTION_VIEW intent, skipping null or empty input and logging, not
 * throwing, when no app can handle it.
 */
package com.elrivia.corelib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtil
{
	/** 외부 웹브라우저로 주소를 연다 */
	public static void openWebBrowser(Context context, String strUrl)
	{
		if (context == null || strUrl == null || strUrl.length() == 0)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
		// Needed because the Context may not be an Activity, such as a service or application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			TRACE.e("WebUtil", "no browser : " + strUrl);
		}
	}
}
