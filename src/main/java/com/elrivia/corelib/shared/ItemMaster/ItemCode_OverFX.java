package com.elrivia.corelib.shared.ItemMaster;

/**
 * FX 마진 종목
 */
public class ItemCode_OverFX extends ItemCode
{
	/** 표시 색 단계 */
	public String sColorLvl		= "";

	public ItemCode_OverFX(String strCode, String strName, int nMarketType)
	{
		super(strCode, strName, nMarketType);
	}
}
