/*
 * Returns the string it is given unchanged.
 */
package com.elrivia.corelib.net.lite;

public class WidgetSessionReceiver
{
	public static String decode(String str)
	{
		return str;
	}
}
