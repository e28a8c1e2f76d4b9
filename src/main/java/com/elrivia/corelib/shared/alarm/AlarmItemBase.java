package com.elrivia.corelib.shared.alarm;

/**
 * 알림 팝업 항목의 기반 : 0 시장 알림, 1 체결 알림
 */
public abstract class AlarmItemBase
{
	public static final int ITEM_TYPE_MARKET	= 0;
	public static final int ITEM_TYPE_CHEGYUL	= 1;

	public abstract int getItemType();

	public static String L(String str)
	{
		return str;
	}
}
