/*
 * Keeps one static session whose WidgetPacketManager is created together with it. initNetSession
 * replaces both while carrying over the retry count, and connectSession creates them lazily if
 * needed. The static requestData reserves a request slot in the packet manager, builds the packet,
 * splits it when large, encrypts it, and sends each piece through the instance requestData, then
 * starts the slot's stopwatch and timeout check. Connection events are posted to the
 * WidgetSessionNotifier, except that a successful TCP connect is handed to the packet manager,
 * which later calls notifyConnected(0).
 */
package com.elrivia.corelib.net.lite;

import com.lanvatix.engine.net.data.PacketDataHandleInfo;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.data.RequestTranItem;
import com.elrivia.corelib.net.packet.WidgetPacketManager;
import com.elrivia.corelib.net.session.NetSession;

import java.util.ArrayList;

/**
 * 위젯 서비스의 서버 세션 (하나만 둔다).
 * 패킷 조립/해석은 WidgetPacketManager 가 하고, 이 세션은 소켓 송수신과 접속 상태 통보를 맡는다.
 * 접속 후 공인IP 요청('I') → 핸드쉐이크('Y')가 끝나면 onConnected(0)을 알린다.
 */
public class WidgetNetSession extends NetSession
{
	/**
	 * Null until initNetSession or connectSession first runs.
	 */
	private static WidgetNetSession ms_instance = null;

	private WidgetPacketManager m_packetManager = null;
	private WidgetSessionNotifier m_notifier = null;

	private WidgetNetSession()
	{
		m_strSessionName = WidgetSessionSender.decode("");
	}

	/**
	 * 세션과 패킷관리자를 새로 만든다. 재접속 횟수는 이어 센다.
	 */
	public static void initNetSession()
	{
		// The retry count survives replacement, so repeated reconnect attempts keep counting
		// toward the limit instead of starting over.
		int nConnectRetry = 0;
		if (ms_instance != null)
		{
			nConnectRetry = ms_instance.m_nConnectRetry;
			// The old socket is closed and its packet manager shut down before the new pair is
			// created.
			ms_instance.closeSession();
			ms_instance.m_packetManager.exitPacketManager();
		}

		ms_instance = new WidgetNetSession();
		ms_instance.m_nConnectRetry = nConnectRetry;
		ms_instance.m_packetManager = new WidgetPacketManager(ms_instance);
		ms_instance.m_packetManager.initPacketManager();
	}

	public static WidgetNetSession getInstance()
	{
		return ms_instance;
	}

	public static void connectSession(String strIP, int nPort, WidgetSessionNotifier notifier)
	{
		// Lazily creates the session and its packet manager on the first connect.
		if (ms_instance == null)
			initNetSession();

		ms_instance.m_notifier = notifier;
		ms_instance.connect(strIP, nPort);
	}

	/**
	 * TR 을 요청한다.
	 * @return 요청 ID (요청하지 못하면 -1)
	 */
	public static int requestData(RequestTranInfo rti)
	{
		// Returns -1 before any session exists or while the socket is down; nothing is reserved in
		// that case.
		if (ms_instance == null || !ms_instance.isConnected())
			return -1;

		WidgetPacketManager pm = ms_instance.m_packetManager;
		// The packet manager chooses the next request ID; a null item means no slot is available
		// for it.
		int rqID = pm.getNextRequestTranIndex();
		RequestTranItem requestItem = pm.getRequestTranItem(rqID);
		if (requestItem == null)
			return -1;

		requestItem.initRequestItemInfo();
		requestItem.setTranDataLink(rti.getTranDataLink());
		requestItem.setUserParam(rti.getUserParam());
		requestItem.setTimeOutInterval(rti.getTimeOutInterval());
		// The slot is marked as in use (status 1) before the packet is built.
		requestItem.setRequestStatus((byte) 1);

		PacketDataHandleInfo pdhi = pm.makeRequestTransactionPacket(rqID, rti);
		// If the packet cannot be built, the reserved slot is released so the ID is not leaked.
		if (pdhi == null)
		{
			pm.releaseRequestTranItem(rqID);
			return -1;
		}

		ArrayList<byte[]> packets;
		// Packets larger than the 253-byte header plus 8000 bytes of data are split by the packet
		// manager. For example, 9000 bytes exceeds 8253 and is split, while 5000 bytes is sent as
		// one packet.
		if (pdhi.m_nDataSize > 253 + 8000)
		{
			packets = pm.makeSendPacketArray(pdhi);
		}
		else
		{
			packets = new ArrayList<byte[]>();
			// m_szData can be longer than the packet, so only the first m_nDataSize bytes are
			// copied.
			byte[] packet = new byte[pdhi.m_nDataSize];
			System.arraycopy(pdhi.m_szData, 0, packet, 0, pdhi.m_nDataSize);
			packets.add(packet);
		}

		// Every piece is encrypted and then queued on the socket in order.
		for (byte[] packet : pm.makeEncryptPacket(packets))
			ms_instance.requestData(packet);

		// The timeout clock starts only after all pieces are queued.
		requestItem.resetStartStopWatch();
		pm.sendTimeOutCheck();
		return rqID;
	}

	/**
	 * 만들어진 패킷을 그대로 보낸다.
	 */
	public void requestData(byte[] packet)
	{
		sendPacket(packet);
	}

	public void closeSession()
	{
		close();
		if (m_packetManager != null)
			m_packetManager.clearProcessing();
	}

	public void notifyConnected(final int nError)
	{
		// Only a successful connect clears the retry count; failures leave it for the caller to
		// increment.
		if (nError == 0)
			resetConnectRetry();

		// The notifier is copied to a local so the posted runnable uses the one set at this
		// moment, even if connectSession later swaps it.
		final WidgetSessionNotifier notifier = m_notifier;
		if (notifier == null)
			return;

		notifier.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifier.onConnected(nError);
			}
		});
	}

	public void notifyDisconnected(final int nError)
	{
		final WidgetSessionNotifier notifier = m_notifier;
		if (notifier == null)
			return;

		notifier.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifier.onDisconnected(nError);
			}
		});
	}

	@Override
	protected void onSessionConnected(int nError)
	{
		// A failed TCP connect is reported straight away; no handshake is attempted.
		if (nError != 0)
		{
			notifyConnected(nError);
			return;
		}

		// 공인 IP 요청부터 시작해 핸드쉐이크가 끝나면 패킷관리자가 notifyConnected(0)을 부른다.
		m_packetManager.requestMCAInit();
	}

	@Override
	protected void onReceivePacket(byte[] packet)
	{
		// Every received packet, length prefix included, goes to the packet manager, which parses
		// it and dispatches the results.
		m_packetManager.procPacketData(11, packet, packet.length);
	}

	@Override
	protected void onSessionLost()
	{
		// Loss after connecting is reported as onLostConnection, separately from a failed connect.
		final WidgetSessionNotifier notifier = m_notifier;
		if (notifier == null)
			return;

		notifier.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifier.onLostConnection();
			}
		});
	}
}
