package com.lanvatix.engine.net.packet.header;

import com.lanvatix.engine.net.util.PacketBuilder;

/**
 * 패킷 헤더의 공통 규약: 자신을 PacketBuilder 로 쓰고 읽는다.
 */
public abstract class PacketHeader
{
	public abstract PacketBuilder getPacketBuilder();
	public abstract void setPacketBuilder(PacketBuilder builder);
	public abstract void getPacketBuilder(PacketBuilder builder);
}
