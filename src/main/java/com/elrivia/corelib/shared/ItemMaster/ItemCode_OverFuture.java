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

	public ItemCode_OverFuture(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}
}
