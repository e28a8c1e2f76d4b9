/*
 * Returns the string it is given unchanged.
 */
package com.elrivia.corelib.net.lite;

public class WidgetLBSSessionReceiver
{
	public static String decodeString(String str)
	{
		return str;
	}
}
