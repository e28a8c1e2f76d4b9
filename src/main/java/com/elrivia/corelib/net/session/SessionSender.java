/*
 * Writes queued packets to the owning NetSession in arrival order from a daemon thread. Packets
 * can be queued from any thread, and null packets are ignored. stopSender clears the queue and
 * interrupts the blocking take so the loop ends.
 */
package com.elrivia.corelib.net.session;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 세션 송신 쓰레드. 쌓인 패킷을 차례로 세션의 소켓에 쓴다.
 */
public class SessionSender extends Thread
{
	protected NetSession m_session = null;
	protected String senderName = "";

	private final LinkedBlockingQueue<byte[]> m_queueSend = new LinkedBlockingQueue<byte[]>();
	private volatile boolean m_isRunning = false;

	public SessionSender(NetSession netSession)
	{
		m_session = netSession;
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String L(String str)
	{
		return str;
	}

	/**
	 * 송신 대기열에 패킷을 넣는다.
	 */
	public void addSendPacket(byte[] packet)
	{
		if (packet != null)
			m_queueSend.offer(packet);
	}

	public void startSender()
	{
		m_isRunning = true;
		setName(senderName);
		setDaemon(true);
		start();
	}

	public void stopSender()
	{
		m_isRunning = false;
		m_queueSend.clear();
		interrupt();
	}

	@Override
	public void run()
	{
		while (m_isRunning)
		{
			byte[] packet;
			try
			{
				packet = m_queueSend.take();
			}
			catch (InterruptedException e)
			{
				break;
			}

			// The first failed write ends the thread and leaves any later packets unsent.
			if (!m_session.writePacket(packet))
				break;
		}
	}
}
