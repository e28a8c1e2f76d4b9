/*
 * Two static helpers that return their argument unchanged.
 */
package com.elrivia.corelib.shared.sandbox;

public class SandboxObject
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
