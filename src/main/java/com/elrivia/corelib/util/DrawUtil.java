/*
 * Holds three text helpers that each return their argument unchanged.
 */
package com.elrivia.corelib.util;

public class DrawUtil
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
