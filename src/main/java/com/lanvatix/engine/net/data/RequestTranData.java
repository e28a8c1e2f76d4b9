/*
 * Holds one query (TR) response: the request id, link and user parameter for the requester, TR
 * code, header type, data mode, a private copy of the body bytes, messages, continuation flag and
 * key, block name, return command and named header values. initData clears only the
 * response-specific parts, so the same object can be refilled for the same request. setData copies
 * through RequestRealData.copyData, so later changes to the source buffer do not reach this
 * object.
 */
package com.lanvatix.engine.net.data;

import com.lanvatix.engine.baseintrf.ITranDataLink;

import java.util.HashMap;

/**
 * 조회(TR) 응답 한 건. dataMode: 0 구조체, 1 문자열 FID, 2 구조체 FID, 3 블럭명 지정(blockName 블럭에 전체).
 */
public class RequestTranData
{
	/**
	 * -1 until setRqID is called.
	 */
	protected int			m_nRqID			= -1;
	protected ITranDataLink	m_oTranDataLink	= null;
	protected Object		m_oUserParam	= null;
	protected String		m_sTrCode		= "";
	protected byte			m_ucDataHeaderType = 0;
	protected int			m_nDataMode		= 0;
	protected byte[]		m_btData		= null;
	protected int			m_nDataLength	= 0;
	protected String		m_sMessage		= "";
	protected String		m_sMessageCode	= "";
	protected byte			m_ucContFlag	= 0;
	protected String		m_sContKey		= "";
	protected String		m_sBlockName	= "";
	protected String		m_sRtCommand	= "";
	protected HashMap<String, ReqExchangeItem> m_mapExchange = new HashMap<String, ReqExchangeItem>();

	/** 받은 데이터와 메시지를 비운다(요청 id, 링크, 사용자 파라미터는 둔다). */
	public void initData()
	{
		// The body goes back to null rather than an empty array; getData hides this difference.
		m_btData = null;
		m_nDataLength = 0;
		m_sMessage = "";
		m_sMessageCode = "";
		m_ucContFlag = 0;
		m_sContKey = "";
		m_sBlockName = "";
		m_sRtCommand = "";
		m_mapExchange.clear();
	}

	/** data 의 offset 부터 length 바이트를 복사해 둔다. */
	public void setData(byte[] data, int offset, int length)
	{
		// The copy is clamped to what data holds after offset, and null data or a length of 0 or
		// less gives an empty array. For example, 10-byte data, offset 4 and length 20 copy 6
		// bytes, and the data length becomes 6.
		m_btData = RequestRealData.copyData(data, offset, length);
		m_nDataLength = m_btData.length;
	}

	/**
	 * Never null; when a body is set, the stored array itself is returned, not a copy.
	 */
	public byte[] getData()								{ return (m_btData == null) ? new byte[0] : m_btData; }
	public int getDataLength()							{ return m_nDataLength; }
	public void setRqID(int rqID)						{ m_nRqID = rqID; }
	public int getRqID()								{ return m_nRqID; }
	public void setTranDataLink(ITranDataLink link)		{ m_oTranDataLink = link; }
	public ITranDataLink getTranDataLink()				{ return m_oTranDataLink; }
	public void setUserParam(Object param)				{ m_oUserParam = param; }
	public Object getUserParam()						{ return m_oUserParam; }
	public void setTrCode(String code)					{ m_sTrCode = (code == null) ? "" : code; }
	public String getTrCode()							{ return m_sTrCode; }
	public void setDataHeaderType(byte type)			{ m_ucDataHeaderType = type; }
	public byte getDataHeaderType()						{ return m_ucDataHeaderType; }
	public void setDataMode(int mode)					{ m_nDataMode = mode; }
	public int getDataMode()							{ return m_nDataMode; }
	public void setMessage(String message)				{ m_sMessage = (message == null) ? "" : message; }
	public String getMessage()							{ return m_sMessage; }
	public void setMessageCode(String code)				{ m_sMessageCode = (code == null) ? "" : code; }
	public String getMessageCode()						{ return m_sMessageCode; }
	public void setContFlag(byte flag)					{ m_ucContFlag = flag; }
	public byte getContFlag()							{ return m_ucContFlag; }
	public void setContKey(String key)					{ m_sContKey = (key == null) ? "" : key; }
	public String getContKey()							{ return m_sContKey; }
	public void setBlockName(String name)				{ m_sBlockName = (name == null) ? "" : name; }
	public String getBlockName()						{ return m_sBlockName; }
	public void setRtCommand(String command)			{ m_sRtCommand = (command == null) ? "" : command; }
	public String getRtCommand()						{ return m_sRtCommand; }

	/** 이름에 해당하는 응답 값. 없으면 null. */
	public ReqExchangeItem getReqExchangeItem(String name)
	{
		// Null when the response did not carry that name; getInt on an item gives 0 for
		// non-numeric text.
		return m_mapExchange.get(name);
	}
}
