package com.lanvatix.engine.net.data;

import com.lanvatix.engine.baseintrf.ITranDataLink;

/**
 * 세션이 요청 id 하나에 대해 들고 있는 상태: 요청자 링크, 사용자 파라미터, 상태, 응답, 시간초과 시계.
 * 상태 0 = 비어 있음, 1 = 요청 보냄, 4 = 응답 받는 중.
 */
public class RequestTranItem
{
	protected ITranDataLink		m_oTranDataLink		= null;
	protected Object			m_oUserParam		= null;
	protected byte				m_ucRequestStatus	= 0;
	protected RequestTranData	m_oResponseData		= null;
	protected long				m_lTimeOutInterval	= 0;
	protected long				m_lStartTime		= 0;

	public RequestTranItem()
	{
	}

	public void initRequestItemInfo()
	{
		m_oTranDataLink = null;
		m_oUserParam = null;
		m_ucRequestStatus = 0;
		m_oResponseData = null;
		m_lTimeOutInterval = 0;
		m_lStartTime = 0;
	}

	public void setTranDataLink(ITranDataLink link)		{ m_oTranDataLink = link; }
	public ITranDataLink getTranDataLink()				{ return m_oTranDataLink; }
	public void setUserParam(Object param)				{ m_oUserParam = param; }
	public Object getUserParam()						{ return m_oUserParam; }
	public void setRequestStatus(byte status)			{ m_ucRequestStatus = status; }
	public byte getRequestStatus()						{ return m_ucRequestStatus; }
	public void setResponseData(RequestTranData data)	{ m_oResponseData = data; }
	public RequestTranData getResponseData()			{ return m_oResponseData; }
	/** 밀리초. 0 이하이면 시간초과를 보지 않는다. */
	public void setTimeOutInterval(long interval)		{ m_lTimeOutInterval = interval; }
	public long getTimeOutInterval()					{ return m_lTimeOutInterval; }

	public void resetStartStopWatch()
	{
		m_lStartTime = System.currentTimeMillis();
	}

	/**
	 * 진행 중인 요청이 시간초과면 true. 한 번 true 를 돌려주면 상태를 비워 다시 알리지 않는다.
	 */
	public boolean checkTimeOut()
	{
		if (m_ucRequestStatus == 0 || m_lTimeOutInterval <= 0 || m_lStartTime == 0)
			return false;
		if (System.currentTimeMillis() - m_lStartTime < m_lTimeOutInterval)
			return false;
		m_ucRequestStatus = 0;
		return true;
	}
}
