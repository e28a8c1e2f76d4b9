/*
 * Two static helpers that return their argument unchanged.
 */
package com.elrivia.corelib.shared.data;

public class DataAttr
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
