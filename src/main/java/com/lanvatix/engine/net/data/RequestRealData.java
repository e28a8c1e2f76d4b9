package com.lanvatix.engine.net.data;

/**
 * 실시간 푸시 한 건: 실시간 종류(bcCode)와 데이터.
 */
public class RequestRealData
{
	protected String	m_sBcCode		= "";
	protected byte[]	m_btData		= new byte[0];
	protected int		m_nDataLength	= 0;

	public void setBcCode(String code)		{ m_sBcCode = (code == null) ? "" : code; }
	public String getBcCode()				{ return m_sBcCode; }

	/** data 의 offset 부터 length 바이트를 복사해 둔다. */
	public void setData(byte[] data, int offset, int length)
	{
		if (data == null || length <= 0)
		{
			m_btData = new byte[0];
			m_nDataLength = 0;
			return;
		}
		length = Math.min(length, data.length - offset);
		m_btData = new byte[length];
		System.arraycopy(data, offset, m_btData, 0, length);
		m_nDataLength = length;
	}

	public byte[] getData()					{ return m_btData; }
	public int getDataLength()				{ return m_nDataLength; }
}
