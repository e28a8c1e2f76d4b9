package com.elrivia.corelib.shared.ItemMaster;

/**
 * 종목 (검색 화면과 종목 컨트롤에서 쓰는 형)
 */
public class ItemCode extends ItemCode_Base
{
	/** 자동주문 가능 여부 (해외선물, 해외주식옵션 마스터가 채운다) */
	private String m_strAutoOrdGnrlYn	= "N";
	private String m_strAutoOrdTwapYn	= "N";
	private String m_strAutoOrdEcnmYn	= "N";

	public ItemCode(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}

	public void setCode(String strCode)
	{
		m_strCode = (strCode == null) ? "" : strCode;
	}

	void setAutoOrder(String strGnrl, String strTwap, String strEcnm)
	{
		m_strAutoOrdGnrlYn = strGnrl;
		m_strAutoOrdTwapYn = strTwap;
		m_strAutoOrdEcnmYn = strEcnm;
	}

	/** 자동주문(일반) 가능 여부 Y/N */
	public String getAutoOrdGnrlYn()
	{
		return m_strAutoOrdGnrlYn;
	}

	/** 자동주문(TWAP) 가능 여부 Y/N */
	public String getAutoOrdTwapYn()
	{
		return m_strAutoOrdTwapYn;
	}

	/** 자동주문(경제지표) 가능 여부 Y/N */
	public String getAutoOrdEcnmYn()
	{
		return m_strAutoOrdEcnmYn;
	}
}
