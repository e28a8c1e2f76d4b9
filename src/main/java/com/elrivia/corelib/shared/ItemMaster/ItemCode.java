package com.elrivia.corelib.shared.ItemMaster;

/**
 * 종목 (검색 화면과 종목 컨트롤에서 쓰는 형)
 */
public class ItemCode extends ItemCode_Base
{
	public ItemCode(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}

	public void setCode(String strCode)
	{
		m_strCode = (strCode == null) ? "" : strCode;
	}
}
