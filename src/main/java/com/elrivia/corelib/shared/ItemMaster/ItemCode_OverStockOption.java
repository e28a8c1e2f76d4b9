/*
 * Holds a stock option item with its strike price and expiry year-month, which ItemMaster fills
 * from P records.
 */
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

	public ItemCode_OverStockOption(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}
}
