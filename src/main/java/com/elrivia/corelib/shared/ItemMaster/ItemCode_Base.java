/*
 * Stores one item's code, name, display name, market type and master attributes for the
 * IStructItemCode getters. A null code or name becomes an empty string, and setInfo may later
 * replace the display name, market text and attributes.
 */
package com.elrivia.corelib.shared.ItemMaster;

import java.util.HashMap;

/**
 * 종목 기본 정보 : 코드, 이름, 시장 구분, 마스터의 추가 속성
 */
public class ItemCode_Base implements IStructItemCode
{
	protected String m_strCode			= "";
	protected String m_strName			= "";
	protected String m_strDivName		= "";
	protected char m_cMarketType		= ' ';
	protected String m_strMarketText	= "";
	/** 마스터 파일의 추가 속성 (dispscale, dispdecimal ...) */
	protected HashMap<String, String> m_mapAttr = null;

	public ItemCode_Base(String strCode, String strName, int nMarketType)
	{
		m_strCode = (strCode == null) ? "" : strCode;
		m_strName = (strName == null) ? "" : strName;
		m_strDivName = m_strName;
		// The int is cast to char, so passing 70 stores the market type F.
		m_cMarketType = (char) nMarketType;
	}

	@Override
	public String getCode()
	{
		return m_strCode;
	}

	@Override
	public String getName()
	{
		return m_strName;
	}

	@Override
	public String getDivName()
	{
		return m_strDivName;
	}

	@Override
	public char getMarketType()
	{
		return m_cMarketType;
	}

	@Override
	public String getMarketTypeText()
	{
		return m_strMarketText;
	}

	/** 속성 값. 없으면 "" */
	public String getAttr(String strKey)
	{
		if (m_mapAttr == null)
			return "";
		String str = m_mapAttr.get(strKey);
		return (str == null) ? "" : str;
	}

	void setInfo(String strDivName, String strMarketText, HashMap<String, String> mapAttr)
	{
		// A null or empty display name keeps the current one, which starts as the item name.
		if (strDivName != null && strDivName.length() > 0)
			m_strDivName = strDivName;
		m_strMarketText = (strMarketText == null) ? "" : strMarketText;
		// The map reference is stored as passed, and a null map makes getAttr return "" for every
		// key.
		m_mapAttr = mapAttr;
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
