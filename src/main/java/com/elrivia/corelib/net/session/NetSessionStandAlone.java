/*
 * Runs the single main-server connection as static state. A MainSession TCP socket posts its
 * connect, receive and loss callbacks to a main-looper handler, where procSessionConnected,
 * procPacket and procSessionLost drive the public-IP and handshake exchange and then dispatch
 * replies and pushes. Pending TR requests live in ms_mapRequest, keyed by request ID, with a
 * self-rescheduling timeout check that runs only while the map is non-empty. Real-time
 * registrations live in ms_listReal and are sent again after each handshake. isConnected stays
 * false until the handshake reply arrives, so earlier requests return -1.
 */
package com.elrivia.corelib.net.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestCmdInfo;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.elrivia.corelib.net.packet.header.PacketHeaderHKSec;
import com.elrivia.corelib.net.util.NetEnv;
import com.elrivia.corelib.net.util.NetUtil;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.meltelix.lib.__String;

/**
 * 앱의 메인 서버 세션 (정적으로 하나).
 * 접속 : TCP 접속 → 공인IP 요청('I') → 핸드쉐이크('Y') → onConnected(0)
 * TR : 요청헤더 253(PacketHeaderHKSec: 기본 7, 시스템 26, TR기본 49, TR상세 45, 사용자 90, 확인 6, EAI 30) + 입력.
 *      응답('S')은 TR상세의 WinHandle(요청 ID)로 요청자에게 돌려준다. 메시지헤더 93 뒤(345)가 출력이다.
 *      분할 응답(F/C/E)은 합쳐서, 압축(0x40)은 풀어서 처리한다.
 * 실시간 : 등록('0')/해제('1') 요청, 서버 푸시('P')는 (실시간코드, 키)로 등록한 요청자에게 전달한다.
 * 폴링('O')은 그대로 되돌려 보낸다.
 * 수신 처리와 요청자 호출은 모두 메인 쓰레드에서 한다.
 */
public class NetSessionStandAlone
{
	/**
	 * Each constant is a TR-type byte at offset 6 of the base header; procPacket uses them as
	 * switch labels, so they must remain constant expressions.
	 */
	private static final byte TRTYPE_PUBLIC_IP		= (byte) PacketHeaderHKSec.CMD_PUBLIC_IPADDRESS;
	private static final byte TRTYPE_HANDSHAKE		= (byte) PacketHeaderHKSec.CMD_XECURE_HANDSHAKE;
	private static final byte TRTYPE_REQUEST		= (byte) PacketHeaderHKSec.CMD_REQ;
	private static final byte TRTYPE_REPLY			= (byte) PacketHeaderHKSec.CMD_REP;
	private static final byte TRTYPE_REAL			= (byte) PacketHeaderHKSec.CMD_REAL;
	private static final byte TRTYPE_POLLING		= (byte) PacketHeaderHKSec.CMD_POLLING;
	private static final byte TRTYPE_REAL_REG		= (byte) PacketHeaderHKSec.CMD_PUSH_ADV;
	private static final byte TRTYPE_REAL_UNREG		= (byte) PacketHeaderHKSec.CMD_PUSH_UNADV;

	/**
	 * 7 bytes of base header + 26 bytes of system header + 32 bytes of private IP.
	 */
	private static final int PUBLIC_IP_PACKET_SIZE	= 65;
	/** 응답 출력 위치 : 메시지헤더(구분 1, 분류 1, 코드 8, 메시지 80, 메시지2 길이 2) 뒤 */
	private static final int MSG_DATA_POS			= PacketHeaderHKSec.SEND_HEADER_SIZE + 92;
	/**
	 * Applied by addRequest when the caller passes 0 or a negative timeout.
	 */
	private static final long DEFAULT_TIMEOUT		= 30000L;

	/**
	 * One pending TR. strDataMode is set only by requestData; it stays "" for commands, and
	 * procReply checks it for ".Block".
	 */
	private static class RequestItem
	{
		ITranDataLink link;
		Object userParam;
		String strDataMode = "";
		long lStartTime;
		long lTimeout;
	}

	/**
	 * One (real-time code, key, link) registration. The same code and key can appear once per
	 * link: the server registration is sent for the first entry and released with the last.
	 */
	private static class RealItem
	{
		String strBcCode;
		String strKey;
		int nKeyLength;
		IRealDataLink link;
	}

	/** 메인 서버 TCP 세션 */
	private static class MainSession extends NetSession
	{
		MainSession()
		{
			m_strSessionName = SessionSender.decode("");
		}

		/**
		 * Called on the connect thread. Posting moves the work to the main thread and tags it with
		 * this session, so procSessionConnected can ignore a session that has since been replaced.
		 */
		@Override
		protected void onSessionConnected(final int nError)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					procSessionConnected(MainSession.this, nError);
				}
			});
		}

		/**
		 * Called on the receiver thread. Packets go into the handler queue in arrival order and
		 * are processed one at a time on the main thread.
		 */
		@Override
		protected void onReceivePacket(final byte[] packet)
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					procPacket(MainSession.this, packet);
				}
			});
		}

		/**
		 * As with the other callbacks, procSessionLost ignores a loss from a session that is no
		 * longer current.
		 */
		@Override
		protected void onSessionLost()
		{
			post(new Runnable()
			{
				@Override
				public void run()
				{
					procSessionLost(MainSession.this);
				}
			});
		}
	}

	/**
	 * Created once by initInstance and kept across sessions. While it is null, post silently drops
	 * every callback.
	 */
	private static Handler ms_handler = null;
	private static MainSession ms_session = null;
	private static SessionNotifier ms_notifier = null;
	/**
	 * True only between the handshake reply and the next close or loss; isConnected and
	 * procSessionLost both rely on it.
	 */
	private static boolean ms_isEstablished = false;
	/**
	 * Remembered so the lazy initNetSession in connectSession reuses the last choice.
	 */
	private static boolean ms_isKeepReal = true;
	private static int ms_nConnectRetry = 0;
	/**
	 * The last ID handed out; getNextRequestID continues from it.
	 */
	private static int ms_nLastRequestID = 0;
	/**
	 * Filled by the public-IP reply. Together with the org code and sequence number taken from the
	 * handshake reply, it is copied into every user header by makeUserHead, and is empty until
	 * those replies arrive.
	 */
	private static String ms_strPubIPAddress = "";
	private static String ms_strOrgCD = "";
	private static String ms_strSeqNo = "";

	private static final HashMap<Integer, RequestItem> ms_mapRequest = new HashMap<Integer, RequestItem>();
	private static final ArrayList<RealItem> ms_listReal = new ArrayList<RealItem>();
	/**
	 * Parts of a split reply, from its start part to its end part. Cleared on a new start part, on
	 * close and on loss.
	 */
	private static final ArrayList<byte[]> ms_listMerge = new ArrayList<byte[]>();

	/**
	 * A single shared instance, so removeCallbacks in addRequest can cancel a scheduled check
	 * before scheduling another.
	 */
	private static final Runnable ms_runTimeoutCheck = new Runnable()
	{
		@Override
		public void run()
		{
			checkRequestTimeout();
		}
	};

	//////////////////////////////////////////////////////////////////////////
	// 세션

	public static void initInstance()
	{
		// Idempotent: later calls keep the existing handler and its queued work.
		if (ms_handler == null)
			ms_handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 새 세션을 준비한다 (이전 세션은 닫는다).
	 * @param isKeepReal 등록된 실시간을 유지해 새 세션의 핸드쉐이크 후 다시 등록할지 여부
	 * @param isTester 패킷 모니터(테스터) 사용 여부. 테스터 서버 주소가 없어 세션은 열지 않는다.
	 */
	public static void initNetSession(Context context, boolean isKeepReal, boolean isTester)
	{
		// The handler must exist before the new session can deliver callbacks. Callbacks already
		// queued by the old session are ignored later, because ms_session no longer refers to it.
		initInstance();
		closeSession();

		ms_isKeepReal = isKeepReal;
		// Without keeping, registrations are dropped, so the next handshake registers nothing
		// again. Pending TR requests are left in the map either way.
		if (!isKeepReal)
			ms_listReal.clear();

		ms_session = new MainSession();
	}

	public static void connectSession(String strIP, int nPort, SessionNotifier notifier)
	{
		// Creates a session on demand, with the last keep-real flag, no tester and a null context.
		if (ms_session == null)
			initNetSession(null, ms_isKeepReal, false);

		ms_notifier = notifier;
		// The established flag is cleared so isConnected is false until this connection's
		// handshake completes.
		ms_isEstablished = false;
		// The connecting flag stays set until the handshake completes, the connect fails, the
		// socket is lost before the handshake, or the session is closed.
		NetEnv.setConnecting(true);
		ms_session.connect(strIP, nPort);
	}

	public static void setSessionNotifier(SessionNotifier notifier)
	{
		ms_notifier = notifier;
	}

	public static boolean isConnected()
	{
		// A live socket alone is not enough; the handshake must also have completed.
		return ms_session != null && ms_isEstablished && ms_session.isConnected();
	}

	public static void closeSession()
	{
		ms_isEstablished = false;
		// Parts of a split reply from the old connection are discarded so they are never merged
		// with parts from the next one.
		ms_listMerge.clear();
		if (ms_session != null)
			ms_session.close();
		NetEnv.setConnecting(false);
	}

	public static void exitNetSession()
	{
		// Also drops pending requests (without timeout callbacks) and registrations. It then
		// removes every queued runnable on the handler, including posted packets and the timeout
		// check.
		closeSession();
		ms_session = null;
		ms_notifier = null;
		ms_mapRequest.clear();
		ms_listReal.clear();
		if (ms_handler != null)
			ms_handler.removeCallbacksAndMessages(null);
	}

	//////////////////////////////////////////////////////////////////////////
	// 재접속 횟수

	/**
	 * @return 다시 시도할 수 있으면 true
	 */
	public static boolean incConnectRetry()
	{
		// procHandShake also resets this counter to 0 when a connection completes.
		ms_nConnectRetry++;
		return ms_nConnectRetry <= NetUtil.MAX_SESSION_CONNECT_RETRY;
	}

	public static void resetConnectRetry()
	{
		ms_nConnectRetry = 0;
	}

	/**
	 * @param nHidden 안내 없이 시도하는 횟수
	 * @return 안내창에 보일 재시도 횟수
	 */
	public static int getConnectRetry(int nHidden)
	{
		// For example, 5 attempts with nHidden 2 gives 3.
		return ms_nConnectRetry - nHidden;
	}

	public static boolean isConnectRetryShow()
	{
		return ms_nConnectRetry > NetUtil.SESSION_CONNECT_RETRY_HIDDEN;
	}

	public static boolean isOverConnectRetry()
	{
		return ms_nConnectRetry > NetUtil.MAX_SESSION_CONNECT_RETRY;
	}

	//////////////////////////////////////////////////////////////////////////
	// 요청

	/**
	 * TR 을 요청한다.
	 * @return 요청 ID (접속 전이면 -1)
	 */
	public static int requestData(RequestTranInfo rti)
	{
		// Before the handshake nothing is recorded and -1 is returned.
		if (!isConnected())
			return -1;

		int nRqID = getNextRequestID();
		byte ucEncryptFlag = PacketHeaderHKSec.FLAG_IP4_USE;
		// Compression is used when the caller asks for it or bit 0x20 of its packet flag is set;
		// makePacket then deflates everything after the 82-byte common header.
		if (rti.getCompress() || (rti.getPacketFlag() & 0x20) != 0)
			ucEncryptFlag |= PacketHeaderHKSec.FLAG_COMPRESS_USE;

		// The continuation byte marks a next-page request when the caller's continuation flag is
		// non-zero, and is a space otherwise.
		byte ucContinue = (rti.getContFlag() != 0) ? (byte) PacketHeaderHKSec.SEND_NEXT_FALG_NEXT : (byte) ' ';
		// The interface ID is the first character of the server destination, or a space when that
		// is empty.
		byte[] packet = makePacket(TRTYPE_REQUEST, firstChar(rti.getServerDest()), ucEncryptFlag,
				rti.getTrCode(), rti.getScreenNo(), nRqID, ucContinue, rti.getReqData());

		// The request is recorded before it is sent, so a reply always finds it. Its data mode is
		// kept for procReply's ".Block" handling.
		addRequest(nRqID, rti.getTranDataLink(), rti.getUserParam(), rti.getTimeOutInterval());
		ms_mapRequest.get(nRqID).strDataMode = rti.getDataMode();

		ms_session.sendPacket(packet);
		return nRqID;
	}

	/**
	 * 명령을 요청한다 (TRType 이 명령인 요청). 응답은 TR 응답처럼 돌아온다.
	 * @return 요청 ID (접속 전이면 -1)
	 */
	public static int requestCommand(RequestCmdInfo rci)
	{
		if (!isConnected())
			return -1;

		int nRqID = getNextRequestID();
		// The TR type comes from the command. There is no compression, continuation or screen
		// number, and the data mode stays "".
		byte[] packet = makePacket(rci.getCommand(), (byte) ' ', PacketHeaderHKSec.FLAG_IP4_USE,
				rci.getTrCode(), "", nRqID, (byte) ' ', rci.getReqData());

		addRequest(nRqID, rci.getTranDataLink(), rci.getUserParam(), rci.getTimeOutInterval());
		ms_session.sendPacket(packet);
		return nRqID;
	}

	public static Object getUserParam(int nRqID)
	{
		RequestItem item = ms_mapRequest.get(nRqID);
		// Returns null once the request has been answered, has timed out or has been released.
		return (item == null) ? null : item.userParam;
	}

	public static void releaseRequest(int nRqID)
	{
		// Removes the request without any callback; a later reply for this ID finds nothing and is
		// ignored.
		ms_mapRequest.remove(nRqID);
	}

	/**
	 * link 의 대기중인 요청을 모두 버린다 (link 가 null 이면 모든 요청).
	 */
	public static void clearTranRequest(ITranDataLink link)
	{
		// The iterator's remove is used so entries can be dropped during the scan. No link is
		// notified.
		Iterator<RequestItem> it = ms_mapRequest.values().iterator();
		while (it.hasNext())
		{
			RequestItem item = it.next();
			if (link == null || item.link == link)
				it.remove();
		}
	}

	/**
	 * 테스터(패킷 모니터)로 패킷을 복사한다. 테스터 세션이 없으면 보내지 않는다.
	 */
	public static void tossPacket2TesterEx(HashMap<String, Object> packInfo, byte[] packet)
	{
	}

	/**
	 * 서명용 공개키 정보를 서버에 다시 등록한다 (핸드쉐이크 재요청).
	 */
	public static void regSignPublicKey()
	{
		// Sends another handshake. Because the session is already established, procHandShake then
		// only refreshes the org code and sequence number.
		if (ms_session != null && ms_session.isConnected())
			ms_session.sendPacket(makeHandShakePacket());
	}

	/**
	 * 계좌의 푸시(체결 등) 수신 등록/해제. 계좌번호를 키로 서버에 등록한다.
	 */
	public static void regPushServerData(String strAcctNo, boolean isReg)
	{
		// Ignored before the handshake or for an empty account number.
		if (!isConnected() || strAcctNo == null || strAcctNo.length() == 0)
			return;

		ArrayList<String> listKey = new ArrayList<String>();
		listKey.add(strAcctNo);
		// The account number is the only key, with its own length as the key length and an empty
		// real-time code. It is not added to ms_listReal, so it is not registered again after a
		// reconnect.
		ms_session.sendPacket(makeRealPacket(isReg, "", strAcctNo.length(), listKey));
	}

	//////////////////////////////////////////////////////////////////////////
	// 실시간

	public static void requestReal(RequestRealInfo rri)
	{
		String strBcCode = rri.getBcCode();
		int nKeyLength = rri.getKeyLength();
		ArrayList<String> listNew = new ArrayList<String>();

		for (String strKey : splitKeys(rri.getKeyListData(), nKeyLength))
		{
			// Skips keys this link has already registered, so a repeated request for the same key
			// adds nothing.
			if (findReal(strBcCode, strKey, rri.getRealDataLink()) != null)
				continue;
			// Only keys that no link holds yet go to the server; a key another link already
			// registered is only recorded locally.
			if (findReal(strBcCode, strKey, null) == null)
				listNew.add(strKey);

			// The item is recorded even while offline; the next handshake sends it, as long as the
			// list is kept.
			RealItem item = new RealItem();
			item.strBcCode = strBcCode;
			item.strKey = strKey;
			item.nKeyLength = nKeyLength;
			item.link = rri.getRealDataLink();
			ms_listReal.add(item);
		}

		// All new keys for this real-time code go in a single registration packet.
		if (isConnected() && listNew.size() > 0)
			ms_session.sendPacket(makeRealPacket(true, strBcCode, nKeyLength, listNew));
	}

	public static void releaseReal(RequestRealInfo rri)
	{
		String strBcCode = rri.getBcCode();
		ArrayList<RealItem> listRemoved = new ArrayList<RealItem>();

		for (String strKey : splitKeys(rri.getKeyListData(), rri.getKeyLength()))
		{
			// Only this link's entries are removed; sendRealRelease decides what the server is
			// told.
			RealItem item = findReal(strBcCode, strKey, rri.getRealDataLink());
			if (item != null)
			{
				ms_listReal.remove(item);
				listRemoved.add(item);
			}
		}
		sendRealRelease(listRemoved);
	}

	/**
	 * link 의 실시간 등록을 모두 해제한다 (link 가 null 이면 모든 등록).
	 */
	public static void clearRealRequest(IRealDataLink link)
	{
		// A null link removes every registration. The server is told only while connected, but the
		// local list is emptied either way.
		ArrayList<RealItem> listRemoved = new ArrayList<RealItem>();
		Iterator<RealItem> it = ms_listReal.iterator();
		while (it.hasNext())
		{
			RealItem item = it.next();
			if (link == null || item.link == link)
			{
				it.remove();
				listRemoved.add(item);
			}
		}
		sendRealRelease(listRemoved);
	}

	/**
	 * 더 이상 아무도 등록하지 않은 (실시간코드, 키)를 서버에서 해제한다.
	 */
	private static void sendRealRelease(ArrayList<RealItem> listRemoved)
	{
		// Groups removed keys by real-time code. Keys still held by another link are skipped,
		// duplicates are dropped, and the key length is taken from the first removed item of each
		// code.
		HashMap<String, ArrayList<String>> mapRelease = new HashMap<String, ArrayList<String>>();
		HashMap<String, Integer> mapKeyLength = new HashMap<String, Integer>();
		for (RealItem item : listRemoved)
		{
			if (findReal(item.strBcCode, item.strKey, null) != null)
				continue;

			ArrayList<String> listKey = mapRelease.get(item.strBcCode);
			if (listKey == null)
			{
				listKey = new ArrayList<String>();
				mapRelease.put(item.strBcCode, listKey);
				mapKeyLength.put(item.strBcCode, item.nKeyLength);
			}
			if (!listKey.contains(item.strKey))
				listKey.add(item.strKey);
		}

		// When offline the local list is already updated and no packet is sent. The removed items
		// are gone from ms_listReal, so the next handshake does not register them again.
		if (!isConnected())
			return;

		for (String strBcCode : mapRelease.keySet())
			ms_session.sendPacket(makeRealPacket(false, strBcCode, mapKeyLength.get(strBcCode), mapRelease.get(strBcCode)));
	}

	private static RealItem findReal(String strBcCode, String strKey, IRealDataLink link)
	{
		for (RealItem item : ms_listReal)
		{
			// A null link matches a registration from any link.
			if (item.strBcCode.equals(strBcCode) && item.strKey.equals(strKey) && (link == null || item.link == link))
				return item;
		}
		return null;
	}

	private static ArrayList<String> splitKeys(String strKeyList, int nKeyLength)
	{
		ArrayList<String> listKey = new ArrayList<String>();
		// Returns an empty list for a null key string or a key length of 0 or less.
		if (strKeyList == null || nKeyLength <= 0)
			return listKey;

		// Fixed-width split. With length 6, "AAAAAABBBBBB" gives two keys and "AAAAAA      " gives
		// one, because blank chunks are skipped; "AAAAAABB" gives "AAAAAA" and the shorter "BB".
		for (int nPos = 0; nPos < strKeyList.length(); nPos += nKeyLength)
		{
			String strKey = strKeyList.substring(nPos, Math.min(nPos + nKeyLength, strKeyList.length()));
			if (strKey.trim().length() > 0)
				listKey.add(strKey);
		}
		return listKey;
	}

	//////////////////////////////////////////////////////////////////////////
	// 수신 처리 (메인 쓰레드)

	private static void post(Runnable run)
	{
		// Runnables are dropped while the handler is null, that is, before initInstance or
		// initNetSession has run.
		if (ms_handler != null)
			ms_handler.post(run);
	}

	private static void procSessionConnected(MainSession session, int nError)
	{
		// The result belongs to a session that has since been closed or replaced, so it is
		// ignored.
		if (session != ms_session)
			return;

		// A failed TCP connect clears the connecting flag and is reported as is.
		if (nError != 0)
		{
			NetEnv.setConnecting(false);
			notifyConnected(nError);
			return;
		}

		// 공인 IP 요청 : 기본헤더 + 시스템헤더 + 사설IP(32)
		byte[] packet = new byte[PUBLIC_IP_PACKET_SIZE];
		PacketHeaderHKSec.BaseHead base = new PacketHeaderHKSec.BaseHead();
		base.nTotalLen = PUBLIC_IP_PACKET_SIZE - 4;
		base.ucTRType = TRTYPE_PUBLIC_IP;
		PacketHeaderHKSec.SysHeader sys = new PacketHeaderHKSec.SysHeader();
		sys.ucPartFlag = (byte) PacketHeaderHKSec.CH_NONE;
		System.arraycopy(base.getHeader(), 0, packet, 0, 7);
		System.arraycopy(sys.getHeader(), 0, packet, 7, 26);
		copyText(packet, 33, 32, SystemUtil.getLocalIP());
		session.sendPacket(packet);
	}

	private static void procSessionLost(MainSession session)
	{
		if (session != ms_session)
			return;

		// A loss before the handshake is reported as a failed connect (1). After it, the reconnect
		// counter is incremented and onLostConnection is called. Pending requests stay in the map
		// until their timeouts fire.
		boolean isConnecting = !ms_isEstablished;
		ms_isEstablished = false;
		ms_listMerge.clear();

		if (isConnecting)
		{
			// 핸드쉐이크 전에 끊어지면 접속 실패
			NetEnv.setConnecting(false);
			notifyConnected(1);
			return;
		}

		NetEnv.ms_nReconnect++;
		if (ms_notifier != null)
			ms_notifier.onLostConnection();
	}

	private static void notifyConnected(int nError)
	{
		if (ms_notifier != null)
			ms_notifier.onConnected(nError);
	}

	private static void procPacket(MainSession session, byte[] packet)
	{
		// Packets from a replaced session, or packets too short to have a type byte at offset 6,
		// are dropped.
		if (session != ms_session || packet.length < 7)
			return;

		switch (packet[6])
		{
			case TRTYPE_PUBLIC_IP:
				// The server's view of the client IP, up to 32 bytes at offset 33, is stored
				// before the handshake is sent as the second step.
				ms_strPubIPAddress = new String(packet, 33, Math.min(32, packet.length - 33)).trim();
				SessionInfo.setPubIPAddress(ms_strPubIPAddress);
				session.sendPacket(makeHandShakePacket());
				break;

			case TRTYPE_HANDSHAKE:
				procHandShake(packet);
				break;

			case TRTYPE_POLLING:
				// Polling packets are echoed back unchanged.
				session.sendPacket(packet);
				break;

			case TRTYPE_REPLY:
				procReply(packet);
				break;

			case TRTYPE_REAL:
				procReal(packet);
				break;
		}
	}

	private static void procHandShake(byte[] packet)
	{
		// 217 marks the end of the 90-byte user header at offset 127. The org code and sequence
		// number read from it are placed in every later request.
		if (packet.length >= 217)
		{
			PacketHeaderHKSec.UserHead user = new PacketHeaderHKSec.UserHead();
			user.setHeader(packet, 127);
			ms_strOrgCD = new String(user.szOrgCD).trim();
			ms_strSeqNo = new String(user.szSeqNo).trim();
			SessionInfo.setServerNo(ms_strSeqNo);
		}

		// A repeat handshake on an established session only refreshes those values.
		if (ms_isEstablished)
			return;

		ms_isEstablished = true;
		NetEnv.setConnecting(false);
		ms_nConnectRetry = 0;

		// 유지한 실시간을 새 세션에 다시 등록
		ArrayList<RealItem> listReal = new ArrayList<RealItem>(ms_listReal);
		ms_listReal.clear();
		for (RealItem item : listReal)
		{
			ArrayList<String> listKey = new ArrayList<String>();
			if (findReal(item.strBcCode, item.strKey, null) == null)
				listKey.add(item.strKey);
			ms_listReal.add(item);
			if (listKey.size() > 0)
				ms_session.sendPacket(makeRealPacket(true, item.strBcCode, item.nKeyLength, listKey));
		}

		// Success is reported only after the registrations are sent again.
		notifyConnected(0);
	}

	/**
	 * TR 응답 처리. 분할 응답은 마지막('E')에서 합친다.
	 */
	private static void procReply(byte[] packet)
	{
		// Anything shorter than the 82-byte common header is ignored.
		if (packet.length < PacketHeaderHKSec.CORE_HEADER_SIZE)
			return;

		// Offset 10 is byte 3 of the system header, which starts at offset 7.
		byte ucPartFlag = packet[10];
		// A start part resets the buffer and a middle part is appended. An end part is appended
		// and then merged; any other flag is handled as a whole reply. Middle parts received
		// without a start part end up in a null merge and are dropped.
		if (ucPartFlag == PacketHeaderHKSec.CH_START)
		{
			ms_listMerge.clear();
			ms_listMerge.add(packet);
			return;
		}
		if (ucPartFlag == PacketHeaderHKSec.CH_MID)
		{
			ms_listMerge.add(packet);
			return;
		}
		if (ucPartFlag == PacketHeaderHKSec.CH_END)
		{
			ms_listMerge.add(packet);
			packet = mergePackets(ms_listMerge);
			ms_listMerge.clear();
			if (packet == null)
				return;
		}

		// For a merged reply, the system header read here is the one from the first part.
		PacketHeaderHKSec.SysHeader sys = new PacketHeaderHKSec.SysHeader();
		sys.setHeader(packet, 7);
		if ((sys.ucEncryptFlag & PacketHeaderHKSec.FLAG_COMPRESS_USE) != 0)
		{
			// A reply that cannot be decompressed is dropped, so its request stays pending until
			// it times out.
			packet = unzipPacket(packet, sys.nOrgCompressLength);
			if (packet == null)
				return;
		}
		// Replies without the full 345-byte send and message header are dropped, and the request
		// then times out.
		if (packet.length < MSG_DATA_POS)
			return;

		PacketHeaderHKSec.TRBaseHead trBase = new PacketHeaderHKSec.TRBaseHead();
		trBase.setHeader(packet, 33);
		PacketHeaderHKSec.TRDetailHead detail = new PacketHeaderHKSec.TRDetailHead();
		detail.setHeader(packet, 82);
		PacketHeaderHKSec.MSGHead msg = new PacketHeaderHKSec.MSGHead();
		msg.setHeader(packet, PacketHeaderHKSec.SEND_HEADER_SIZE);

		int nRqID;
		try
		{
			// The window-handle field carries the 8-digit request ID written by makePacket; a
			// non-numeric value drops the reply.
			nRqID = Integer.parseInt(new String(detail.szWinHandle).trim());
		}
		catch (NumberFormatException e)
		{
			return;
		}

		// The request is removed before any callback, so it cannot also time out, and a second
		// reply with the same ID is ignored.
		RequestItem item = ms_mapRequest.remove(nRqID);
		if (item == null || item.link == null)
			return;

		String strMsgCode = new String(msg.szMessageCD).trim();
		String strMessage = __String.toString(msg.szMessage1).trim();

		// On a failed result code, only onSystemError is called; there is no data and no
		// onReleaseData.
		if (detail.ucRTcommand != PacketHeaderHKSec.RT_CMD_SUCCESS)
		{
			MessageDataInfo info = makeMessageInfo(nRqID, item, strMsgCode, strMessage);
			info.setSystemError(true);
			info.setErrorType(String.valueOf((char) detail.ucRTcommand));
			info.setMessageDisplay(String.valueOf((char) msg.ucMessageDisType));
			item.link.onSystemError(info);
			return;
		}

		// The message is delivered before the data, and only when the display type is not '0' and
		// the text is not blank.
		if (msg.ucMessageDisType != '0' && strMessage.length() > 0)
		{
			MessageDataInfo info = makeMessageInfo(nRqID, item, strMsgCode, strMessage);
			info.setSystemError(false);
			item.link.onMessageData(info);
		}

		// Data normally starts at offset 345. For display types '1' and '3' it moves past the
		// second message: with a length of 40 it starts at 385. A negative length is treated as 0.
		int nDataPos = MSG_DATA_POS;
		if (msg.ucMessageDisType == '1' || msg.ucMessageDisType == '3')
			nDataPos += Math.max(0, (int) msg.nMessage2Length);
		int nDataLength = Math.max(0, packet.length - nDataPos);

		RequestTranData data = new RequestTranData();
		data.initData();
		data.setRqID(nRqID);
		data.setTranDataLink(item.link);
		data.setUserParam(item.userParam);
		// 인터페이스 'F' 응답은 문자열 필드리스트, 그 외는 구조체
		data.setDataMode(sys.ucInterfaceID == 'F' ? 1 : 0);
		data.setTrCode(new String(trBase.szTRName).trim());
		// ".Block" 요청의 응답은 전체가 TR 의 기본 블럭(TR명 + OutBlock1) 하나다
		if (".Block".equals(item.strDataMode))
		{
			// Mode 3 with the block name built from the TR code, for example a TR code X gives the
			// block "XOutBlock1".
			data.setDataMode(3);
			data.setBlockName(data.getTrCode() + "OutBlock1");
		}
		data.setMessageCode(strMsgCode);
		data.setRtCommand(String.valueOf((char) detail.ucRTcommand));
		data.setData(packet, nDataPos, nDataLength);
		// Both the next-page and next-and-previous continuation codes set the flag to 1.
		data.setContFlag((detail.ucTRContinue == PacketHeaderHKSec.NEXT_FALG_NEXT
				|| detail.ucTRContinue == PacketHeaderHKSec.NEXT_FALG_NEXT_PREV) ? (byte) 1 : (byte) 0);
		data.setContKey(data.getContFlag() != 0 ? String.valueOf((char) detail.ucTRContinue) : "");	// 다음 조회 있음 (키는 응답 데이터에)
		data.setMessage(strMessage);

		// Each successful reply gets onRequestData followed by onReleaseData for the same ID.
		item.link.onRequestData(data);
		item.link.onReleaseData(nRqID);
	}

	private static MessageDataInfo makeMessageInfo(int nRqID, RequestItem item, String strCode, String strMessage)
	{
		MessageDataInfo info = new MessageDataInfo();
		info.setRqID(nRqID);
		info.setTranDataLink(item.link);
		info.setUserParam(item.userParam);
		info.setMessageCode(strCode);
		info.setMessage(strMessage);
		return info;
	}

	/**
	 * 실시간 푸시 처리.
	 * 기본헤더 7, 플래그 1, 분할헤더 41, 영역수 1, 영역마다 (영역헤더 14 : 실시간코드 8, 데이타길이 2, 건수 1, 키길이 1) + 키 + 데이타
	 */
	private static void procReal(byte[] packet)
	{
		// A push too short to contain the area-count byte is ignored.
		if (packet.length < PacketHeaderHKSec.PUSH_AREA_NORPOS)
			return;

		PacketHeaderHKSec.PushAreaCommonHead areaCommon = new PacketHeaderHKSec.PushAreaCommonHead();
		// The area count is the byte just before the first area header.
		areaCommon.setHeader(packet, PacketHeaderHKSec.PUSH_AREA_NORPOS - 1);

		int nPos = PacketHeaderHKSec.PUSH_AREA_NORPOS;
		// The count is read as an unsigned byte, 0 to 255.
		for (int i = 0; i < (areaCommon.ucPushCnt & 0xFF); i++)
		{
			// A truncated area ends processing; areas before it have already been delivered.
			if (nPos + PacketHeaderHKSec.PUSHAREANORMAL_HEADER_SIZE > packet.length)
				return;

			PacketHeaderHKSec.PushAreaNormalHead area = new PacketHeaderHKSec.PushAreaNormalHead();
			area.setHeader(packet, nPos);
			nPos += PacketHeaderHKSec.PUSHAREANORMAL_HEADER_SIZE;

			// The key length is unsigned 8-bit and the data length unsigned 16-bit. With a 6-byte
			// key and 100 data bytes, the next area starts header size + 106 bytes after this one.
			int nKeyLength = area.ucPushValLen & 0xFF;
			int nDataLength = area.nRtsStSize & 0xFFFF;
			if (nPos + nKeyLength + nDataLength > packet.length)
				return;

			String strBcCode = new String(area.szPushKey).trim();
			String strKey = new String(packet, nPos, nKeyLength).trim();
			nPos += nKeyLength;
			int nDataPos = nPos;
			nPos += nDataLength;

			// Iterates over a copy, so a link may register or release during onDataReceived.
			// Stored code and key are trimmed before comparison, matching the trimmed values read
			// from the packet.
			for (RealItem item : new ArrayList<RealItem>(ms_listReal))
			{
				if (!item.strBcCode.trim().equals(strBcCode) || !item.strKey.trim().equals(strKey) || item.link == null)
					continue;

				RequestRealData data = new RequestRealData();
				data.setBcCode(strBcCode);
				data.setData(packet, nDataPos, nDataLength);
				item.link.onDataReceived(data);
			}
		}
	}

	/**
	 * 요청 타임아웃 확인 (요청이 남아 있는 동안 주기적으로)
	 */
	private static void checkRequestTimeout()
	{
		// Expired IDs are collected first and handled afterwards, so callbacks do not change the
		// map while it is being iterated.
		long lNow = System.currentTimeMillis();
		ArrayList<Integer> listTimeout = new ArrayList<Integer>();
		for (Integer nRqID : ms_mapRequest.keySet())
		{
			RequestItem item = ms_mapRequest.get(nRqID);
			if (lNow - item.lStartTime >= item.lTimeout)
				listTimeout.add(nRqID);
		}

		for (Integer nRqID : listTimeout)
		{
			RequestItem item = ms_mapRequest.get(nRqID);
			// An earlier callback in this pass may already have removed the request.
			if (item == null)
				continue;

			NetEnv.ms_nTimeoutCount++;
			if (item.link != null)
				item.link.onRequestTimeout(nRqID);
			// The request is removed after its callback, so the link can still read its user
			// parameter through getUserParam.
			ms_mapRequest.remove(nRqID);
		}

		// The check reschedules itself only while requests remain; addRequest starts it again when
		// the map goes from empty to one entry.
		if (ms_mapRequest.size() > 0 && ms_handler != null)
			ms_handler.postDelayed(ms_runTimeoutCheck, NetUtil.CHECK_TIMEOUT_INTERVAL);
	}

	//////////////////////////////////////////////////////////////////////////
	// 패킷 생성

	private static int getNextRequestID()
	{
		for (int i = 0; i < NetUtil.MAX_REQUEST_COUNT; i++)
		{
			// IDs cycle from 1 to MAX_REQUEST_COUNT - 1 and are never 0, skipping IDs still
			// pending. With a limit of 100, 98 is followed by 99 and 99 by 1.
			ms_nLastRequestID = (ms_nLastRequestID % (NetUtil.MAX_REQUEST_COUNT - 1)) + 1;
			if (!ms_mapRequest.containsKey(ms_nLastRequestID))
				break;
		}
		return ms_nLastRequestID;
	}

	/**
	 * @param lTimeout 시간초과 (밀리초, 0 이하이면 기본값)
	 */
	private static void addRequest(int nRqID, ITranDataLink link, Object userParam, long lTimeout)
	{
		RequestItem item = new RequestItem();
		item.link = link;
		item.userParam = userParam;
		item.lStartTime = System.currentTimeMillis();
		// A timeout of 0 or less uses the 30-second default.
		item.lTimeout = (lTimeout > 0) ? lTimeout : DEFAULT_TIMEOUT;
		ms_mapRequest.put(nRqID, item);

		// The periodic check starts only with the first pending request. removeCallbacks keeps a
		// second copy from being queued.
		if (ms_handler != null && ms_mapRequest.size() == 1)
		{
			ms_handler.removeCallbacks(ms_runTimeoutCheck);
			ms_handler.postDelayed(ms_runTimeoutCheck, NetUtil.CHECK_TIMEOUT_INTERVAL);
		}
	}

	private static byte firstChar(String str)
	{
		// The character is cast to a byte, so only its low 8 bits are kept.
		return (str == null || str.length() == 0) ? (byte) ' ' : (byte) str.charAt(0);
	}

	private static void copyText(byte[] dest, int nPos, int nLength, String str)
	{
		if (str == null)
			return;

		// Uses the platform default charset and truncates to nLength; bytes of dest past the
		// copied text keep their previous value.
		byte[] src = str.getBytes();
		System.arraycopy(src, 0, dest, nPos, Math.min(nLength, src.length));
	}

	private static void copyText(byte[] dest, String str)
	{
		copyText(dest, 0, dest.length, str);
	}

	private static PacketHeaderHKSec.UserHead makeUserHead()
	{
		PacketHeaderHKSec.UserHead user = new PacketHeaderHKSec.UserHead();
		// Fixed media, department and employee codes, the org code and sequence number from the
		// handshake, the user ID and the MAC address.
		user.ucComCD = 'A';
		System.arraycopy(SystemUtil.MTS_HANKOOK_MEDIA_CD, 0, user.szMediaCD1, 0, 2);
		System.arraycopy(SystemUtil.MTS_HANKOOK_MEDIA_CD_NEWGLOBAL, 0, user.szMediaCD2, 0, 5);
		System.arraycopy(SystemUtil.MTS_HANKOOK_EMP_DEPT, 0, user.szEmpDept, 0, 5);
		System.arraycopy(SystemUtil.MTS_HANKOOK_EMP_ID, 0, user.szEmpID, 0, 6);
		copyText(user.szOrgCD, ms_strOrgCD);
		copyText(user.szSeqNo, ms_strSeqNo);
		copyText(user.szUserID, SessionInfo.getUserID());
		copyText(user.szMacAddress, SystemUtil.getMacAddress());

		// 전화번호가 유효하면 전화번호, 아니면 공인 IP
		copyText(user.szPubIPAddress, SystemUtil.isPhoneNoValid() ? SystemUtil.getPhoneNoToPacket() : ms_strPubIPAddress);
		// 로컬 IP가 없으면 공인 IP
		String strLocalIP = SystemUtil.getLocalIP();
		// An empty local IP is replaced by the public IP from the first reply.
		copyText(user.szPrivIPAddress, strLocalIP.length() == 0 ? ms_strPubIPAddress : strLocalIP);
		return user;
	}

	/**
	 * 요청헤더(253)와 데이타로 패킷을 만든다. 압축 플래그가 있으면 공통헤더(82) 뒤를 압축한다.
	 */
	private static byte[] makePacket(byte ucTRType, byte ucInterfaceID, byte ucEncryptFlag, String strTrCode,
			String strScreenNo, int nRqID, byte ucContinue, byte[] data)
	{
		// A null payload is sent as a bare header.
		if (data == null)
			data = new byte[0];

		// For 100 data bytes the packet is 353 bytes long, with a length field of 349 and a
		// header-length field of 247 (253 - 6).
		int nSize = PacketHeaderHKSec.SEND_HEADER_SIZE + data.length;

		PacketHeaderHKSec.BaseHead base = new PacketHeaderHKSec.BaseHead();
		base.nTotalLen = nSize - 4;
		base.nHeaderLen = (short) (PacketHeaderHKSec.SEND_HEADER_SIZE - 6);
		base.ucTRType = ucTRType;

		PacketHeaderHKSec.SysHeader sys = new PacketHeaderHKSec.SysHeader();
		sys.ucInterfaceID = ucInterfaceID;
		sys.ucEncryptFlag = ucEncryptFlag;
		sys.ucPartFlag = (byte) PacketHeaderHKSec.CH_NONE;
		sys.nOrgPacketLength = data.length;

		PacketHeaderHKSec.TRBaseHead trBase = new PacketHeaderHKSec.TRBaseHead();
		copyText(trBase.szTRName, strTrCode);
		copyText(trBase.szScrNo, strScreenNo);
		// A random UUID without dashes gives 32 hex characters, truncated to the field's size.
		copyText(trBase.szGtUid, UUID.randomUUID().toString().replace("-", ""));

		Date now = new Date();
		PacketHeaderHKSec.TRDetailHead detail = new PacketHeaderHKSec.TRDetailHead();
		// The request ID as 8 digits, for example 7 becomes "00000007"; procReply reads it back
		// from the reply.
		copyText(detail.szWinHandle, String.format(Locale.US, "%08d", nRqID));
		copyText(detail.szTRdate, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now));
		copyText(detail.szTRtime, new SimpleDateFormat("HHmmssSSS", Locale.US).format(now));
		detail.ucTRContinue = ucContinue;

		// Header offsets: base 0, system 7, TR base 33, detail 82, user 127, confirm 217, EAI 223,
		// data 253.
		byte[] packet = new byte[nSize];
		System.arraycopy(base.getHeader(), 0, packet, 0, 7);
		System.arraycopy(sys.getHeader(), 0, packet, 7, 26);
		System.arraycopy(trBase.getHeader(), 0, packet, 33, 49);
		System.arraycopy(detail.getHeader(), 0, packet, 82, 45);
		System.arraycopy(makeUserHead().getHeader(), 0, packet, 127, 90);
		System.arraycopy(new PacketHeaderHKSec.ConfirmHead().getHeader(), 0, packet, 217, 6);
		System.arraycopy(new PacketHeaderHKSec.EAIHead().getHeader(), 0, packet, 223, 30);
		System.arraycopy(data, 0, packet, PacketHeaderHKSec.SEND_HEADER_SIZE, data.length);

		// Without the compression flag, the full header and data are sent as built.
		if ((ucEncryptFlag & PacketHeaderHKSec.FLAG_COMPRESS_USE) == 0)
			return packet;

		// 압축 : 공통헤더(82) 뒤 전체
		int nOrgLength = nSize - PacketHeaderHKSec.CORE_HEADER_SIZE;
		// Deflates everything after the common header, so the detail, user, confirm and EAI
		// headers are inside the compressed part.
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(packet, PacketHeaderHKSec.CORE_HEADER_SIZE, nOrgLength);
		deflater.finish();
		ByteArrayOutputStream bos = new ByteArrayOutputStream(nOrgLength);
		byte[] buf = new byte[1024];
		// Drains the deflater 1024 bytes at a time until all output is written.
		while (!deflater.finished())
			bos.write(buf, 0, deflater.deflate(buf));
		deflater.end();
		byte[] zipData = bos.toByteArray();

		// The length is recomputed for the shorter packet, and the original length is recorded for
		// unzipPacket. For example, 353 bytes give 271 bytes of input; if that deflates to 120,
		// the packet is 202 bytes with a length field of 198.
		base.nTotalLen = PacketHeaderHKSec.CORE_HEADER_SIZE + zipData.length - 4;
		sys.nOrgCompressLength = nOrgLength;

		byte[] zipPacket = new byte[PacketHeaderHKSec.CORE_HEADER_SIZE + zipData.length];
		System.arraycopy(base.getHeader(), 0, zipPacket, 0, 7);
		System.arraycopy(sys.getHeader(), 0, zipPacket, 7, 26);
		// The TR base header is copied from the uncompressed packet, so only the first 82 bytes
		// stay readable without inflating.
		System.arraycopy(packet, 33, zipPacket, 33, 49);
		System.arraycopy(zipData, 0, zipPacket, PacketHeaderHKSec.CORE_HEADER_SIZE, zipData.length);
		return zipPacket;
	}

	private static byte[] makeHandShakePacket()
	{
		// A header-only packet with request ID 0, so a reply to it never matches a pending TR.
		byte[] packet = makePacket(TRTYPE_HANDSHAKE, (byte) ' ', PacketHeaderHKSec.FLAG_IP4_USE, "", "", 0, (byte) ' ', null);
		packet[7] = (byte) PacketHeaderHKSec.CH_NONE;					// CallType
		// The handshake TR name overwrites at most 12 bytes of the TR-name field.
		System.arraycopy(PacketHeaderHKSec.TRNAME_HANDSHAKE, 0, packet, 33, Math.min(12, PacketHeaderHKSec.TRNAME_HANDSHAKE.length));
		packet[82 + 28] = 0x32;											// ModeFlag
		return packet;
	}

	/**
	 * 실시간 등록/해제 패킷.
	 * 데이타 : 사용자ID 16, 예비 4, 예비 1, 실시간코드 20, 건수 4, 길이 6, 건수 x (키 + 구분자 1)
	 */
	private static byte[] makeRealPacket(boolean isReg, String strBcCode, int nKeyLength, ArrayList<String> listKey)
	{
		// Each key is followed by one separator byte. For 3 keys of length 6, this gives 21 bytes
		// of keys, 72 bytes of data, a count of "0003", a length of "000021", and keys at 51, 58
		// and 65.
		int nKeysLength = (nKeyLength + 1) * listKey.size();
		byte[] data = new byte[51 + nKeysLength];
		// Filled with spaces first, so the reserved fields and the separators are spaces.
		Arrays.fill(data, (byte) ' ');
		copyText(data, 0, 16, SessionInfo.getUserID());
		copyText(data, 21, 20, strBcCode);
		copyText(data, 41, 4, String.format(Locale.US, "%04d", listKey.size()));
		copyText(data, 45, 6, String.format(Locale.US, "%06d", nKeysLength));
		for (int i = 0; i < listKey.size(); i++)
			copyText(data, 51 + i * (nKeyLength + 1), nKeyLength, listKey.get(i));

		return makePacket(isReg ? TRTYPE_REAL_REG : TRTYPE_REAL_UNREG, (byte) ' ', PacketHeaderHKSec.FLAG_IP4_USE,
				"", "", 0, (byte) ' ', data);
	}

	/**
	 * 분할 응답을 합친다 : 첫 패킷 전체 + 이후 패킷의 공통헤더(82) 뒤
	 */
	private static byte[] mergePackets(ArrayList<byte[]> listPacket)
	{
		// Returns null if no parts were collected or the first part is not a start part; procReply
		// then drops the reply.
		if (listPacket.size() == 0 || listPacket.get(0)[10] != PacketHeaderHKSec.CH_START)
			return null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] first = listPacket.get(0);
		bos.write(first, 0, first.length);
		for (int i = 1; i < listPacket.size(); i++)
		{
			byte[] part = listPacket.get(i);
			// Later parts contribute only the bytes after their 82-byte common header; the merged
			// packet uses the first part's headers.
			bos.write(part, PacketHeaderHKSec.CORE_HEADER_SIZE, part.length - PacketHeaderHKSec.CORE_HEADER_SIZE);
		}

		byte[] packet = bos.toByteArray();
		// The length field is rewritten for the merged size. For example, parts of 500, 382 and
		// 382 bytes give 1100 bytes and a length field of 1096.
		ByteBuffer.wrap(packet).putInt(packet.length - 4);
		return packet;
	}

	private static byte[] unzipPacket(byte[] packet, int nOrgLength)
	{
		Inflater inflater = new Inflater();
		inflater.setInput(packet, PacketHeaderHKSec.CORE_HEADER_SIZE, packet.length - PacketHeaderHKSec.CORE_HEADER_SIZE);
		// A negative original length gives an empty buffer.
		byte[] orgData = new byte[Math.max(nOrgLength, 0)];
		try
		{
			int nLength = inflater.inflate(orgData);
			// The data must inflate to exactly the recorded length; a short or corrupt stream
			// returns null.
			if (nLength != orgData.length)
				return null;
		}
		catch (DataFormatException e)
		{
			return null;
		}
		finally
		{
			inflater.end();
		}

		byte[] result = new byte[PacketHeaderHKSec.CORE_HEADER_SIZE + orgData.length];
		System.arraycopy(packet, 0, result, 0, PacketHeaderHKSec.CORE_HEADER_SIZE);
		System.arraycopy(orgData, 0, result, PacketHeaderHKSec.CORE_HEADER_SIZE, orgData.length);
		// The common header is taken from the compressed packet, and its length field is rewritten
		// for the inflated size.
		ByteBuffer.wrap(result).putInt(result.length - 4);
		return result;
	}
}
