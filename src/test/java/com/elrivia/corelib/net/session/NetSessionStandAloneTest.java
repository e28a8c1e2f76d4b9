package com.elrivia.corelib.net.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrivia.corelib.net.util.DataBuilder;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.broker.BrokerServer;

/**
 * 메인 세션을 127.0.0.1 의 대역 서버에 붙여 LBS 조회, TR 요청/응답, 실시간 등록/푸시/해제, 끊김과 재접속을 본다.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSessionStandAloneTest
{
	private static BrokerServer ms_server;

	private final List<Object> m_listEvent = new ArrayList<Object>();
	private final SessionNotifier m_notifier = new SessionNotifier()
	{
		@Override
		public void onConnected(int nError)
		{
			m_listEvent.add("connected " + nError);
		}

		@Override
		public void onLostConnection()
		{
			m_listEvent.add("lost");
		}
	};

	private final ITranDataLink m_link = new ITranDataLink()
	{
		@Override public void onRequestData(RequestTranData data)	{ m_listEvent.add(data); }
		@Override public void onMessageData(MessageDataInfo info)	{ }
		@Override public void onSystemError(MessageDataInfo info)	{ m_listEvent.add(info); }
		@Override public void onSystemWarning(MessageDataInfo info)	{ }
		@Override public void onReleaseData(int nRqID)				{ m_listEvent.add("release " + nRqID); }
		@Override public void onRequestTimeout(int nRqID)			{ m_listEvent.add("timeout " + nRqID); }
	};

	@BeforeClass
	public static void startServer() throws Exception
	{
		ms_server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
	}

	@AfterClass
	public static void stopServer()
	{
		ms_server.stop();
	}

	@Before
	public void setUp()
	{
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.resetConnectRetry();
	}

	@After
	public void tearDown()
	{
		NetSessionStandAlone.exitNetSession();
	}

	private void waitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void connect() throws Exception
	{
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), m_notifier);
		waitFor(() -> m_listEvent.contains("connected 0"));
		m_listEvent.clear();
		assertTrue(NetSessionStandAlone.isConnected());
	}

	/** 요청 하나를 보내고 첫 통보(RequestTranData 또는 오류 MessageDataInfo)를 돌려준다. */
	private Object request(String strTrCode, byte[] data, boolean isCompress) throws Exception
	{
		RequestTranInfo info = new RequestTranInfo();
		info.setTranDataLink(m_link);
		info.setTrCode(strTrCode);
		info.setServerDest("H");
		info.setDataMode(".func");
		info.setCompress(isCompress);
		info.setReqData(data);
		int nRqID = NetSessionStandAlone.requestData(info);
		assertTrue(nRqID > 0);
		waitFor(() -> m_listEvent.contains("release " + nRqID) || !m_listEvent.isEmpty() && m_listEvent.get(0) instanceof MessageDataInfo);
		Object reply = m_listEvent.get(0);
		m_listEvent.clear();
		return reply;
	}

	private static byte[] login(String strID, String strPassword)
	{
		DataBuilder builder = new DataBuilder(134);
		builder.setStringNE(strID, 12);
		builder.setStringNE(strPassword, 44);
		return builder.getBuffer();
	}

	@Test
	public void lbsLookupNamesTheMainServer() throws Exception
	{
		LBSSession session = new LBSSession(RuntimeEnvironment.getApplication());
		session.connectSession("127.0.0.1", ms_server.getLBSPort(), new LBSSessionNotifier()
		{
			@Override
			public void onConnected(int nError)
			{
				m_listEvent.add("lbs " + nError);
				session.procGetMCAServerList();
			}

			@Override
			public void onGetMCAServerList(int nError)
			{
				m_listEvent.add("list " + nError);
			}
		});
		waitFor(() -> m_listEvent.contains("list 0"));
		session.closeSession();

		assertEquals("lbs 0", m_listEvent.get(0));
		assertEquals("127.0.0.1", SessionInfo.ms_strServerIP);
		assertEquals(ms_server.getMainPort(), SessionInfo.ms_nServerPort);
		assertEquals("127.0.0.1", session.getServerIP());
	}

	@Test
	public void loginReplyIsComputedFromTheUserFile() throws Exception
	{
		connect();

		RequestTranData reply = (RequestTranData) request("HMCM100031H0", login("test01", "pass01"), false);
		DataBuilder builder = new DataBuilder(reply.getData(), reply.getDataLength());
		builder.seek(134, 1);
		assertEquals("0", builder.getString(1));
		builder.seek(129, 1);
		assertEquals("홍길동", builder.getString(60).trim());

		reply = (RequestTranData) request("HMCM100031H0", login("test01", "wrong"), false);
		builder = new DataBuilder(reply.getData(), reply.getDataLength());
		builder.seek(134, 1);
		assertEquals("1", builder.getString(1));
		builder.seek(1, 1);
		assertEquals("비밀번호가 일치하지 않습니다.", builder.getString(128).trim());
	}

	@Test
	public void compressedChainedAndErrorRepliesAreUnpacked() throws Exception
	{
		connect();

		// 압축 요청 → 압축 응답 : 영업일 (오늘이 기준)
		RequestTranData reply = (RequestTranData) request("HMCM000002C0", new byte[0], true);
		DataBuilder builder = new DataBuilder(reply.getData(), reply.getDataLength());
		builder.seek(40, 1);
		assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()), builder.getString(8));

		// 8000 바이트를 넘는 응답은 나뉘어 와서 합쳐진다 : 40 종목 시세
		int nCount = 40;
		DataBuilder quotes = new DataBuilder(6 + nCount * 33);
		quotes.setStringNE("P", 1);
		quotes.setStringNE("", 1);
		quotes.setStringNE(String.format("%04d", nCount), 4);
		for (int i = 0; i < nCount; i++)
			quotes.setStringNE("ESZ25", 33);
		reply = (RequestTranData) request("HDFC220000M0", quotes.getBuffer(), false);
		assertEquals(6 + nCount * 33 + 4 + nCount * 231, reply.getDataLength());
		builder = new DataBuilder(reply.getData(), reply.getDataLength());
		builder.seek(6 + nCount * 33, 1);
		assertEquals(nCount, Integer.parseInt(builder.getString(4)));

		// 모르는 TR 은 시스템 오류로 온다
		MessageDataInfo error = (MessageDataInfo) request("XXXX0000", new byte[0], false);
		assertEquals("99999", error.getMessageCode());
	}

	@Test
	public void realTimeRegistrationBringsPushesUntilReleased() throws Exception
	{
		connect();

		List<RequestRealData> listPush = new ArrayList<RequestRealData>();
		IRealDataLink link = data -> listPush.add(data);
		RequestRealInfo info = new RequestRealInfo();
		info.setRealDataLink(link);
		info.setBcCode("HDFFF010");
		info.setKeyLength(8);
		info.setKeyListData("ESZ25   CLF26   ");
		NetSessionStandAlone.requestReal(info);

		waitFor(() -> listPush.size() >= 4);
		RequestRealData push = listPush.get(0);
		assertEquals("HDFFF010", push.getBcCode());
		assertEquals(231, push.getDataLength());
		String strCode = new String(push.getData(), 0, 32).trim();
		assertTrue(strCode.equals("ESZ25") || strCode.equals("CLF26"));

		NetSessionStandAlone.releaseReal(info);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		int nCount = listPush.size();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(nCount, listPush.size());
	}

	@Test
	public void droppedConnectionReachesNotifierAndRetryCounters() throws Exception
	{
		connect();

		ms_server.dropConnections();
		waitFor(() -> m_listEvent.contains("lost"));
		assertFalse(NetSessionStandAlone.isConnected());
		assertEquals(-1, NetSessionStandAlone.requestData(new RequestTranInfo()));

		// 처음 세 번은 안내 없이, 열 번을 넘으면 실패
		for (int i = 1; i <= 3; i++)
			assertTrue(NetSessionStandAlone.incConnectRetry());
		assertFalse(NetSessionStandAlone.isConnectRetryShow());
		assertTrue(NetSessionStandAlone.incConnectRetry());
		assertTrue(NetSessionStandAlone.isConnectRetryShow());
		assertEquals(1, NetSessionStandAlone.getConnectRetry(3));
		for (int i = 5; i <= 10; i++)
			assertTrue(NetSessionStandAlone.incConnectRetry());
		assertFalse(NetSessionStandAlone.isOverConnectRetry());
		assertFalse(NetSessionStandAlone.incConnectRetry());
		assertTrue(NetSessionStandAlone.isOverConnectRetry());

		// 다시 접속하면 횟수는 처음으로
		connect();
		assertEquals(0, NetSessionStandAlone.getConnectRetry(0));
	}
}
