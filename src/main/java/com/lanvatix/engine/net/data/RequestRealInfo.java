/*
 * Describes one real-time register or unregister request: the real-time kind, the link that
 * receives pushes, the fixed key length, the concatenated key list and the screen number. Null
 * strings are stored as "".
 */
package com.lanvatix.engine.net.data;

import com.lanvatix.engine.baseintrf.IRealDataLink;

/**
 * 실시간 등록/해제 요청. bcCode 는 실시간 종류, keyListData 는 keyLength 길이의 키를 이어 붙인 것이다.
 */
public class RequestRealInfo
{
	protected IRealDataLink	m_oRealDataLink	= null;
	protected String		m_sBcCode		= "";
	protected int			m_nKeyLength	= 0;
	/**
	 * Keys are packed back to back, each keyLength characters long; for example, keyLength 6 with
	 * "AAAAAABBBBBB" holds two keys.
	 */
	protected String		m_sKeyListData	= "";
	protected String		m_sScreenNo		= "";

	public void setRealDataLink(IRealDataLink link)		{ m_oRealDataLink = link; }
	public IRealDataLink getRealDataLink()				{ return m_oRealDataLink; }
	public void setBcCode(String code)					{ m_sBcCode = (code == null) ? "" : code; }
	public String getBcCode()							{ return m_sBcCode; }
	public void setKeyLength(int length)				{ m_nKeyLength = length; }
	public int getKeyLength()							{ return m_nKeyLength; }
	public void setKeyListData(String keys)				{ m_sKeyListData = (keys == null) ? "" : keys; }
	public String getKeyListData()						{ return m_sKeyListData; }
	public void setScreenNo(String screenNo)			{ m_sScreenNo = (screenNo == null) ? "" : screenNo; }
	public String getScreenNo()							{ return m_sScreenNo; }
}
