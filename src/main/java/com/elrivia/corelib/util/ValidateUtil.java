/*
 * Returns the given string from decode as is, with no change.
 */
package com.elrivia.corelib.util;

public class ValidateUtil
{
	public static String decode(String str)
	{
		return str;
	}
}
