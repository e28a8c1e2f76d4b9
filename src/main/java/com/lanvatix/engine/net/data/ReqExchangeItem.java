package com.lanvatix.engine.net.data;

/**
 * 응답 헤더에서 꺼낸 이름 붙은 값 하나(리턴코드, 메시지 등).
 */
public class ReqExchangeItem
{
	protected String	m_sValue;

	public ReqExchangeItem(String value)
	{
		m_sValue = (value == null) ? "" : value;
	}

	public String getString()
	{
		return m_sValue;
	}

	/** 정수값. 숫자가 아니면 0. */
	public int getInt()
	{
		try
		{
			return Integer.parseInt(m_sValue.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}
}
