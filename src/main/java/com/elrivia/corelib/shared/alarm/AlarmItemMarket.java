package com.elrivia.corelib.shared.alarm;

/**
 * 시장 알림 항목
 */
public class AlarmItemMarket extends AlarmItemBase
{
	/** 알림 메시지 */
	public String m_strMessage	= "";

	@Override
	public int getItemType()
	{
		return ITEM_TYPE_MARKET;
	}
}
