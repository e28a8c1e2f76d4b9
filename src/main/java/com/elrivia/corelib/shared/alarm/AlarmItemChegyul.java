package com.elrivia.corelib.shared.alarm;

/**
 * 주문 체결 알림 항목
 */
public class AlarmItemChegyul extends AlarmItemBase
{
	/** 종목명 */
	public String m_strItemNm		= "";
	/** 주문번호 */
	public String m_strOrdNo		= "";
	/** 처리 구분 : 1 접수, 2 체결, 3 정정, 4 취소, 5 거부 */
	public String m_strStatus		= "";
	/** 체결 수량 */
	public String m_strChegyulQty	= "";

	@Override
	public int getItemType()
	{
		return ITEM_TYPE_CHEGYUL;
	}

	/** 체결 수량 (앞의 0 과 공백을 뺀 값) */
	public String getChegyulCount()
	{
		String str = (m_strChegyulQty == null) ? "" : m_strChegyulQty.trim();
		try
		{
			return String.valueOf(Long.parseLong(str));
		}
		catch (NumberFormatException e)
		{
			return str;
		}
	}

	public String getStatusText()
	{
		String str = (m_strStatus == null) ? "" : m_strStatus.trim();
		if (str.equals("1"))
			return "접수";
		if (str.equals("2"))
			return "체결";
		if (str.equals("3"))
			return "정정";
		if (str.equals("4"))
			return "취소";
		if (str.equals("5"))
			return "거부";
		return "체결";
	}
}
