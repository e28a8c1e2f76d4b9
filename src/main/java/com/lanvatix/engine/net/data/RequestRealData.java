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
		m_btData = copyData(data, offset, length);
		m_nDataLength = m_btData.length;
	}

	/** data 의 offset 부터 length 바이트(모자라면 끝까지)의 사본. 없으면 빈 배열. */
	static byte[] copyData(byte[] data, int offset, int length)
	{
		if (data == null || length <= 0)
			return new byte[0];
		length = Math.min(length, data.length - offset);
		byte[] btCopy = new byte[length];
		System.arraycopy(data, offset, btCopy, 0, length);
		return btCopy;
	}

	public byte[] getData()					{ return m_btData; }
	public int getDataLength()				{ return m_nDataLength; }
}
