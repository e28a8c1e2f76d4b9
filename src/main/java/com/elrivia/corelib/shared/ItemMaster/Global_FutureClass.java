/*
 * Holds a futures class code and name, both starting empty, plus two string helpers that return
 * their argument unchanged.
 */
package com.elrivia.corelib.shared.ItemMaster;

/**
 * 해외선물 상품군
 */
public class Global_FutureClass
{
	public String sCode		= "";
	public String sName		= "";

	public static String decodeString(String str)
	{
		return str;
	}

	public static String decode(String str)
	{
		return str;
	}
}
