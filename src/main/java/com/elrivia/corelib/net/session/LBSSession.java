/*
 * Requests the main-server list from the LBS server over a NetSession. connectSession stores the
 * notifier and connects; once connected, the caller invokes procGetMCAServerList; the reply,
 * parsed on the receiver thread, stores the first server's address. The outcome reaches
 * onGetMCAServerList at most once per request, through notifyServerList: whichever comes first of
 * the reply, a 5-second timeout, a send failure or a lost connection. ms_instance is a registry
 * that initLBSSession sets explicitly; the constructor does not fill it.
 */
package com.elrivia.corelib.net.session;

import android.content.Context;

import com.elrivia.corelib.net.util.NetUtil;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.SystemUtil;

import java.nio.ByteBuffer;

/**
 * LBS(서버 목록) 세션.
 * 요청 : 기본헤더 7(전체길이-4, 헤더길이 0, TRType 'M') + 매체코드 2 + 매체코드 5
 * 응답 : 기본헤더 7(TRType 'M') + 건수 4(숫자) + 건수 x (서버 IP 32 + 포트 5(숫자))
 * 받은 첫 서버가 접속할 메인 서버다.
 */
public class LBSSession extends NetSession
{
	/** LBS 서버 주소 설정 키 */
	public static final String CONFIG_LBS_SERVER_IP		= "server.lbs.ip";

	/**
	 * TR-type byte expected at offset 6 of both the request and the reply.
	 */
	public static final char TRTYPE_SERVER_LIST			= 'M';
	/**
	 * Milliseconds to wait for the list reply before reporting failure.
	 */
	public static final long SERVER_LIST_TIMEOUT		= 5000L;

	/**
	 * Set only through initLBSSession and cleared by exitLBSSession on the registered session.
	 */
	private static LBSSession ms_instance = null;

	protected Context m_context = null;
	private LBSSessionNotifier m_notifier = null;
	/**
	 * True from a list request until its first outcome is reported or the session is closed;
	 * notifyServerList uses it to report only once.
	 */
	private boolean m_isListWaiting = false;
	/**
	 * Incremented per list request, so a timeout from an earlier request does not fire for a newer
	 * one.
	 */
	private int m_nListRequestSeq = 0;

	public LBSSession(Context context)
	{
		m_context = context;
		// LBS sessions use their own retry limit in place of the base-class default.
		m_nMaxConnectRetry = NetUtil.MAX_LBS_SESSION_CONNECT_RETRY;
		m_strSessionName = LBSSessionSender.decode("");
	}

	public static LBSSession getInstance()
	{
		return ms_instance;
	}

	public void initLBSSession(LBSSession session)
	{
		// Registers whichever session is passed, not necessarily this one.
		ms_instance = session;
	}

	public void exitLBSSession()
	{
		closeSession();
		// Another session may have been registered since; only the registered one clears the
		// registry.
		if (ms_instance == this)
			ms_instance = null;
	}

	/**
	 * 설정에 지정된 LBS 서버 주소 (없으면 "")
	 */
	public String getLBSServerIP()
	{
		// Reads the LBS address from configuration; an unset key yields "".
		return ConfigUtil.getString(CONFIG_LBS_SERVER_IP, "");
	}

	/**
	 * LBS 에서 받은 메인 서버 주소 (받기 전에는 "")
	 */
	public String getServerIP()
	{
		return SessionInfo.ms_strLBSServerIP;
	}

	public void connectSession(String strIP, int nPort, LBSSessionNotifier notifier)
	{
		m_notifier = notifier;
		connect(strIP, nPort);
	}

	public void closeSession()
	{
		// Clearing the waiting flag first means a pending timeout or loss after close does not
		// report a list result.
		m_isListWaiting = false;
		close();
	}

	/**
	 * 서버 목록을 요청한다. 결과는 onGetMCAServerList 로 알린다.
	 */
	public void procGetMCAServerList()
	{
		// 14 bytes in total: a length field of 10 (14 - 4), a header length of 0, type 'M', then
		// the 2-byte and 5-byte media codes.
		byte[] packet = new byte[7 + 7];
		ByteBuffer buffer = ByteBuffer.wrap(packet);
		buffer.putInt(packet.length - 4);
		buffer.putShort((short) 0);
		buffer.put((byte) TRTYPE_SERVER_LIST);
		buffer.put(SystemUtil.MTS_HANKOOK_MEDIA_CD, 0, 2);
		buffer.put(SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL, 0, 5);

		// Waiting is set before sending, so the send-failure branch below can report through
		// notifyServerList.
		m_isListWaiting = true;
		final int nSeq = ++m_nListRequestSeq;
		if (!sendPacket(packet))
		{
			// A send failure is reported synchronously on the calling thread with error 1.
			notifyServerList(1);
			return;
		}

		// Without a notifier there is no handler, so no timeout is armed.
		if (m_notifier != null)
		{
			m_notifier.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// A timer from an older request finds a newer sequence number and does
					// nothing. A reply that has already been reported has cleared the waiting
					// flag, so notifyServerList returns early.
					if (nSeq == m_nListRequestSeq)
						notifyServerList(1);
				}
			}, SERVER_LIST_TIMEOUT);
		}
	}

	@Override
	protected void onSessionConnected(final int nError)
	{
		// Runs on the connect thread; the result is posted so the notifier sees it on the main
		// thread.
		if (m_notifier == null)
			return;

		final LBSSessionNotifier notifier = m_notifier;
		notifier.post(new Runnable()
		{
			@Override
			public void run()
			{
				notifier.onConnected(nError);
			}
		});
	}

	@Override
	protected void onReceivePacket(byte[] packet)
	{
		// Packets too short to hold the 4-digit count, or not of the list type, are ignored and
		// leave any pending request to time out.
		if (packet.length < 11 || packet[6] != TRTYPE_SERVER_LIST)
			return;

		int nCount;
		try
		{
			// The count is four ASCII digits at offsets 7 to 10; a non-numeric count becomes 0 and
			// is reported as error 1.
			nCount = Integer.parseInt(new String(packet, 7, 4).trim());
		}
		catch (NumberFormatException e)
		{
			nCount = 0;
		}

		int nError = 1;
		// One entry needs 37 bytes after the 11-byte prefix (32 IP + 5 port), so at least 48 bytes
		// are required. Only the first entry is read.
		if (nCount > 0 && packet.length >= 11 + 37)
		{
			String strIP = new String(packet, 11, 32).trim();
			int nPort;
			try
			{
				// The port is five ASCII digits at offsets 43 to 47; a non-numeric port becomes 0
				// and is rejected below.
				nPort = Integer.parseInt(new String(packet, 43, 5).trim());
			}
			catch (NumberFormatException e)
			{
				nPort = 0;
			}

			// Both a non-blank IP and a positive port are needed before anything is stored;
			// otherwise error 1 is reported.
			if (strIP.length() > 0 && nPort > 0)
			{
				// These are written on the receiver thread, before the posted notice, so
				// onGetMCAServerList(0) sees the new address.
				SessionInfo.ms_strLBSServerIP = strIP;
				// Subclasses can redirect the address; WidgetLBSSession stores it in the widget
				// session info instead.
				setServerAddress(strIP, nPort);
				nError = 0;
			}
		}

		// Copied to a final local so the posted runnable can capture it.
		final int nResult = nError;
		if (m_notifier != null)
		{
			m_notifier.post(new Runnable()
			{
				@Override
				public void run()
				{
					notifyServerList(nResult);
				}
			});
		}
	}

	@Override
	protected void onSessionLost()
	{
		if (m_notifier == null)
			return;

		final LBSSessionNotifier notifier = m_notifier;
		notifier.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A loss first fails any pending list request, then reports the disconnection with
				// error 1.
				notifyServerList(1);
				notifier.onDisconnected(1);
			}
		});
	}

	/**
	 * 받은 메인 서버 주소를 세션정보에 넣는다.
	 */
	protected void setServerAddress(String strIP, int nPort)
	{
		// Default destination for the received address is the main session's server IP and port.
		SessionInfo.ms_strServerIP = strIP;
		SessionInfo.ms_nServerPort = nPort;
	}

	private void notifyServerList(int nError)
	{
		// 응답과 시간초과 중 먼저 온 것 하나만 알린다.
		if (!m_isListWaiting)
			return;

		m_isListWaiting = false;
		if (m_notifier != null)
			m_notifier.onGetMCAServerList(nError);
	}
}
