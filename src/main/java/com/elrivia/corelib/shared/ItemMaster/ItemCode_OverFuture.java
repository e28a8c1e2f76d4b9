package com.elrivia.corelib.shared.ItemMaster;

/**
 * 해외선물 / 해외선물 스프레드 종목
 */
public class ItemCode_OverFuture extends ItemCode
{
	/** 최근월물 여부 */
	public String sNearFlg		= "";
	/** 거래소 구분 코드 */
	public String sExchSubCd	= "";
	/** 상품(클래스) 코드와 이름 */
	public String sCode			= "";
	public String sName			= "";

	private String m_strAutoOrdGnrlYn	= "N";
	private String m_strAutoOrdTwapYn	= "N";
	private String m_strAutoOrdEcnmYn	= "N";

	public ItemCode_OverFuture(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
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
