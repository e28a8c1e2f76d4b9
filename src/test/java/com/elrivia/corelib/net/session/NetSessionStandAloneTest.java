/*
 * Runs the NetSessionStandAlone singleton against a BrokerServer on the loopback address, started
 * once for the class, and checks real-time registration and release, a close issued mid-connect,
 * connection loss and the retry counters. The anonymous SessionNotifier writes each callback as a
 * string into m_listEvent. The tests poll that list through waitFor, which also idles the
 * Robolectric main looper so callbacks posted there are delivered. Every test starts from
 * initInstance plus resetConnectRetry and ends with exitNetSession, so the server is shared
 * between tests but session state is not.
 */
package com.elrivia.corelib.net.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.broker.BrokerServer;

/**
 * 메인 세션을 127.0.0.1 의 대역 서버에 붙여 실시간 등록/푸시/해제, 끊김과 재접속을 본다.
 */
@RunWith(RobolectricTestRunner.class)
public class NetSessionStandAloneTest
{
	/**
	 * Shared by every test in the class: started in startServer before the first test and stopped
	 * after the last. Its port is read back through getMainPort.
	 */
	private static BrokerServer ms_server;

	/**
	 * Notifier events in arrival order, as "connected <code>" or "lost". connect() clears it once
	 * the handshake succeeds, so later checks see only what happened after that.
	 */
	private final List<Object> m_listEvent = new ArrayList<Object>();
	private final SessionNotifier m_notifier = new SessionNotifier()
	{
		@Override
		public void onConnected(int nError)
		{
			// connect() waits for exactly "connected 0", so any other code leaves the wait to run
			// out its 10 seconds and fail.
			m_listEvent.add("connected " + nError);
		}

		@Override
		public void onLostConnection()
		{
			m_listEvent.add("lost");
		}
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
		// Zeroes the retry counter so the counts asserted in
		// droppedConnectionReachesNotifierAndRetryCounters do not depend on an earlier test.
		NetSessionStandAlone.resetConnectRetry();
	}

	@After
	public void tearDown()
	{
		NetSessionStandAlone.exitNetSession();
	}

	private void waitFor(Callable<Boolean> condition) throws Exception
	{
		// A 10 000 ms deadline on the wall clock.
		long lEnd = System.currentTimeMillis() + 10000;
		// The condition is checked before any sleep, so a condition that is already true returns
		// at once without idling the looper.
		while (!condition.call())
		{
			// Fails with "timed out" once the deadline has passed and the condition is still
			// false.
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			// Callbacks posted to the main looper only run here, so without this idle() the
			// notifier and push callbacks would never fire while the test waits.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void connect() throws Exception
	{
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), m_notifier);
		waitFor(() -> m_listEvent.contains("connected 0"));
		m_listEvent.clear();
		// The wait only shows that the callback fired, so this confirms the session reports itself
		// connected.
		assertTrue(NetSessionStandAlone.isConnected());
	}

	@Test
	public void realTimeRegistrationBringsPushesUntilReleased() throws Exception
	{
		connect();

		List<RequestRealData> listPush = new ArrayList<RequestRealData>();
		// Collects every pushed packet; the list is read after the looper is idled.
		IRealDataLink link = data -> listPush.add(data);
		RequestRealInfo info = new RequestRealInfo();
		info.setRealDataLink(link);
		info.setBcCode("HDFFF010");
		info.setKeyLength(8);
		// Two codes, each space-padded to the key length of 8 set above, giving a 16-character key
		// list.
		info.setKeyListData("ESZ25   CLF26   ");
		NetSessionStandAlone.requestReal(info);

		// Waits for at least four pushes, so more than one update has arrived before the first one
		// is inspected.
		waitFor(() -> listPush.size() >= 4);
		RequestRealData push = listPush.get(0);
		assertEquals("HDFFF010", push.getBcCode());
		assertEquals(231, push.getDataLength());
		// The first 32 bytes of the push body hold the item code padded with spaces. After
		// trimming, it must be one of the two registered codes.
		String strCode = new String(push.getData(), 0, 32).trim();
		assertTrue(strCode.equals("ESZ25") || strCode.equals("CLF26"));

		NetSessionStandAlone.releaseReal(info);
		// The 300 ms wait and idle let pushes already in flight at release land before the count
		// is snapshotted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		int nCount = listPush.size();
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		// No push may arrive in the following 2.5 s. Any later packet means releaseReal did not
		// stop delivery.
		assertEquals(nCount, listPush.size());
	}

	@Test
	public void sessionClosedWhileConnectingStaysClosed() throws Exception
	{
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), m_notifier);
		// Closes straight after connectSession, with no wait, so the close lands while the connect
		// is still in progress.
		NetSessionStandAlone.closeSession();

		// 50 rounds of 20 ms, about one second of idling, give a late connect callback time to
		// arrive before the checks.
		for (int i = 0; i < 50; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(m_listEvent.contains("connected 0"));
		assertFalse(NetSessionStandAlone.isConnected());
	}

	@Test
	public void droppedConnectionReachesNotifierAndRetryCounters() throws Exception
	{
		connect();

		// The server closes its side; the client learns of it only through the notifier's
		// onLostConnection.
		ms_server.dropConnections();
		waitFor(() -> m_listEvent.contains("lost"));
		assertFalse(NetSessionStandAlone.isConnected());
		// requestData is expected to return -1 while the session is down.
		assertEquals(-1, NetSessionStandAlone.requestData(new RequestTranInfo()));

		// 처음 세 번은 안내 없이, 열 번을 넘으면 실패
		for (int i = 1; i <= 3; i++)
			assertTrue(NetSessionStandAlone.incConnectRetry());
		// After three increments that all return true, the retry notice is not yet shown.
		assertFalse(NetSessionStandAlone.isConnectRetryShow());
		assertTrue(NetSessionStandAlone.incConnectRetry());
		// The fourth increment is the first one that turns on isConnectRetryShow.
		assertTrue(NetSessionStandAlone.isConnectRetryShow());
		// With four increments made, getConnectRetry(3) is expected to give 1.
		assertEquals(1, NetSessionStandAlone.getConnectRetry(3));
		// Calls five through ten still return true, so ten retries are allowed.
		for (int i = 5; i <= 10; i++)
			assertTrue(NetSessionStandAlone.incConnectRetry());
		assertFalse(NetSessionStandAlone.isOverConnectRetry());
		// The eleventh call returns false and flips isOverConnectRetry to true.
		assertFalse(NetSessionStandAlone.incConnectRetry());
		assertTrue(NetSessionStandAlone.isOverConnectRetry());

		// 다시 접속하면 횟수는 처음으로
		connect();
		// A successful reconnect is expected to bring the counter back so that getConnectRetry(0)
		// gives 0.
		assertEquals(0, NetSessionStandAlone.getConnectRetry(0));
	}
}
