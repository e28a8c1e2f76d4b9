package com.lanvatix.engine.net.data;

/**
 * 세션 명령(command) 요청. TR 요청 정보에 명령 코드를 더한 것이다.
 */
public class RequestCmdInfo extends RequestTranInfo
{
	protected byte	m_ucCommand	= 0;

	public void setCommand(byte command)	{ m_ucCommand = command; }
	public byte getCommand()				{ return m_ucCommand; }
}
