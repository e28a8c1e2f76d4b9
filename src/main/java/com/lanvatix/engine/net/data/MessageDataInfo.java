/*
 * Holds one response message tied to a request: the request id, the requester's link and user
 * parameter, a system-error flag, the message code and text, the error type and a display setting.
 * The string setters store "" for null, so the string getters never return null.
 */
package com.lanvatix.engine.net.data;

import com.lanvatix.engine.baseintrf.ITranDataLink;

/**
 * 조회 응답의 메시지(정상 메시지, 시스템 오류, 경고).
 */
public class MessageDataInfo
{
	/**
	 * -1 until setRqID is called.
	 */
	protected int			m_nRqID			= -1;
	protected ITranDataLink	m_oTranDataLink	= null;
	protected Object		m_oUserParam	= null;
	protected boolean		m_bSystemError	= false;
	/**
	 * The four string fields start as "" and keep that rule through their setters.
	 */
	protected String		m_sMessageCode	= "";
	protected String		m_sMessage		= "";
	protected String		m_sErrorType	= "";
	protected String		m_sMessageDisplay = "";

	public void setRqID(int rqID)						{ m_nRqID = rqID; }
	public int getRqID()								{ return m_nRqID; }
	public void setTranDataLink(ITranDataLink link)		{ m_oTranDataLink = link; }
	public ITranDataLink getTranDataLink()				{ return m_oTranDataLink; }
	public void setUserParam(Object param)				{ m_oUserParam = param; }
	public Object getUserParam()						{ return m_oUserParam; }
	public void setSystemError(boolean error)			{ m_bSystemError = error; }
	public void setMessageCode(String code)				{ m_sMessageCode = (code == null) ? "" : code; }
	public String getMessageCode()						{ return m_sMessageCode; }
	public void setMessage(String message)				{ m_sMessage = (message == null) ? "" : message; }
	public String getMessage()							{ return m_sMessage; }
	public void setErrorType(String type)				{ m_sErrorType = (type == null) ? "" : type; }
	public String getErrorType()						{ return m_sErrorType; }
	public void setMessageDisplay(String display)		{ m_sMessageDisplay = (display == null) ? "" : display; }
	public String getMessageDisplay()					{ return m_sMessageDisplay; }
}
