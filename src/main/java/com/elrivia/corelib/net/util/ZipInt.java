/*
 * L returns the given string unchanged.
 */
package com.elrivia.corelib.net.util;

public class ZipInt
{
	public static String L(String str)
	{
		return str;
	}
}
