/*
 * Two static helpers that return their argument unchanged.
 */
package com.elrivia.corelib.update;

public class DownloadFileItem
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
