/*
 * Each of its three methods returns its argument unchanged.
 */
package com.elrivia.corelib.net.lite;

public class WidgetLBSSessionSender
{
	public static String decodeString(String str)
	{
		return str;
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String L(String str)
	{
		return str;
	}
}
