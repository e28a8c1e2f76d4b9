package com.lanvatix.engine.net.data;

/**
 * 보낼(또는 받은) 패킷 버퍼와 그 크기.
 */
public class PacketDataHandleInfo
{
	public byte[]	m_szData			= null;
	public int		m_nDataSize			= 0;
	public int		m_nRealPacketSize	= 0;
}
