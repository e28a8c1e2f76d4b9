/*
 * Both methods return their argument unchanged.
 */
package com.elrivia.corelib.net.lite;

public class WidgetSessionSender
{
	public static String decodeString(String str)
	{
		return str;
	}

	public static String decode(String str)
	{
		return str;
	}
}
