/*
 * Stand-in for the Droid-X anti-malware SDK's DXLog (outside library, not available here).
 */
package net.melvivio.droidx3.common;

import android.util.Log;

public class DXLog
{
	public static void LOGE(String tag, String message)
	{
		Log.e(tag, message);
	}
}
