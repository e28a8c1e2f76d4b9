/*
 * Holds an underlying asset's code, name and group code, each starting empty, and two decode
 * helpers that return their argument unchanged.
 */
package com.elrivia.corelib.shared.ItemMaster;

/**
 * 해외옵션 기초자산
 */
public class Global_OptionUnderLying
{
	public String sCode			= "";
	public String sName			= "";
	/** 묶음(그룹) 코드 */
	public String sGroupCode	= "";

	public static String decodeString(String str)
	{
		return str;
	}

	public static String decode(String str)
	{
		return str;
	}
}
