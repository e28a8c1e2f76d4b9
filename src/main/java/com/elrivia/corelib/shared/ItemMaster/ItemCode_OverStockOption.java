package com.elrivia.corelib.shared.ItemMaster;

/**
 * 해외주식옵션 종목 (행사가, 만기년월)
 */
public class ItemCode_OverStockOption extends ItemCode
{
	/** 행사가 */
	public String sStrikePrc	= "";
	/** 만기년월 */
	public String sYearMon		= "";

	private String m_strAutoOrdGnrlYn	= "N";
	private String m_strAutoOrdTwapYn	= "N";
	private String m_strAutoOrdEcnmYn	= "N";

	public ItemCode_OverStockOption(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}

	void setAutoOrder(String strGnrl, String strTwap, String strEcnm)
	{
		m_strAutoOrdGnrlYn = strGnrl;
		m_strAutoOrdTwapYn = strTwap;
		m_strAutoOrdEcnmYn = strEcnm;
	}

	public String getAutoOrdGnrlYn()
	{
		return m_strAutoOrdGnrlYn;
	}

	public String getAutoOrdTwapYn()
	{
		return m_strAutoOrdTwapYn;
	}

	public String getAutoOrdEcnmYn()
	{
		return m_strAutoOrdEcnmYn;
	}
}
