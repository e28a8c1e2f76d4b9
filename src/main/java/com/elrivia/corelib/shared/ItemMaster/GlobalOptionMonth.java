/*
 * Holds two static string helpers that return their argument unchanged.
 */
package com.elrivia.corelib.shared.ItemMaster;

public class GlobalOptionMonth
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
