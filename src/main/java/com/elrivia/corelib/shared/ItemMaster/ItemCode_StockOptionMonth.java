package com.elrivia.corelib.shared.ItemMaster;

/**
 * 해외주식옵션 월물 종목
 */
public class ItemCode_StockOptionMonth extends ItemCode
{
	/** 선택한 월물 목록 (검색 화면이 채운다) */
	public String sMonthList	= "";
	/** 기초자산 코드 */
	public String sUnderAsset	= "";
	/** 만기일 */
	public String sExpireDate	= "";

	public ItemCode_StockOptionMonth(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}
}
