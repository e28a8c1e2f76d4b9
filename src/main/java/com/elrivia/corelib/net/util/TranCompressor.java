/*
 * Both methods return the given string unchanged.
 */
package com.elrivia.corelib.net.util;

public class TranCompressor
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
