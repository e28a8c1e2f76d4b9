/*
 * Returns the string it is given unchanged.
 */
package com.elrivia.corelib.net.session;

public class LBSSessionReceiver
{
	public static String decodeString(String str)
	{
		return str;
	}
}
