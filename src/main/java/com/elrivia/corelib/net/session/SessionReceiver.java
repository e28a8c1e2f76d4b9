/*
 * Holds decodeString, which returns its argument unchanged.
 */
package com.elrivia.corelib.net.session;

public class SessionReceiver
{
	public static String decodeString(String str)
	{
		return str;
	}
}
