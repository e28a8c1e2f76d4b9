/*
 * Runs the server-address lookup job and then the connect job against a BrokerServer started on
 * the local machine, and checks where each test's address and port come from. setUp gives every
 * test a fresh server and resets the shared static state in ConfigUtil, SessionInfo,
 * JobProcessManager and NetSessionStandAlone. Each test sets the lookup port before calling
 * runConnectJobs. runConnectJobs queues both jobs on one JobHandler and pumps the main looper
 * until two finish callbacks have been recorded. tearDown exits the static session and stops the
 * server, so nothing connected leaks into the next test.
 */
package com.elrivia.mainlib.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.job.base.IJobHandleStateListener;
import com.elrivia.mainlib.job.base.JobHandler;
import com.elrivia.mainlib.job.base.JobState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.broker.BrokerServer;

/**
 * 접속 작업 : LBS 조회(JobGetServerIP)로 메인 서버 주소를 받고 JobConnectServer 가 127.0.0.1 의 대역 서버에 붙는다.
 */
@RunWith(RobolectricTestRunner.class)
public class JobConnectServerTest
{
	/**
	 * Created anew for each test; tests read its ports back through getLBSPort and getMainPort
	 * instead of fixing them.
	 */
	private BrokerServer m_server;
	/**
	 * Filled by onJobFinished with "id:result" strings in arrival order; the expected string [0:0,
	 * 1:0] means job id 0 finished before job id 1, both with result 0.
	 */
	private final List<String> m_listFinished = new ArrayList<String>();

	@Before
	public void setUp() throws Exception
	{
		m_server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
		Context context = RuntimeEnvironment.getApplication();
		ConfigUtil.initConfig(context);
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
		SessionInfo.ms_strServerIP = "";
		JobProcessManager.getInstance().initProcessInfo(context);
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.resetConnectRetry();
	}

	@After
	public void tearDown()
	{
		// NetSessionStandAlone is reached only through static calls, so its session must be exited
		// here or the connection would outlive the test.
		NetSessionStandAlone.exitNetSession();
		m_server.stop();
	}

	/**
	 * Blocks until both queued jobs report finished, or fails after 20 seconds; callers read
	 * SessionInfo and the session only after it returns.
	 */
	private void runConnectJobs() throws Exception
	{
		JobHandler handler = new JobHandler(new IJobHandleStateListener()
		{
			@Override public void onHandleStarted(JobHandler h) { }
			@Override public void onHandleFinished(JobHandler h) { }
			@Override public void onJobStateChanged(JobState state) { }

			@Override
			public int onJobFinished(JobState state)
			{
				m_listFinished.add(state.nId + ":" + state.nResult);
				return 0;
			}
		});
		handler.addJob(JobGetServerIP.class, JobProcessManager.JOB_GET_SERVER_IP);
		handler.addJob(JobConnectServer.class, JobProcessManager.JOB_CONNECT_SERVER);
		handler.beginHandler();

		// Each pass sleeps 20 ms of real time for the job side and advances the main looper 100 ms
		// so that posted callbacks run; the assert fails the test with the list collected so far
		// once the deadline passes.
		long lEnd = System.currentTimeMillis() + 20000;
		while (m_listFinished.size() < 2)
		{
			assertTrue("connect jobs did not finish: " + m_listFinished, System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	@Test
	public void lbsLookupThenMainSession() throws Exception
	{
		// Only the lookup port is set here, so the main port asserted below must have been filled
		// in by the lookup job from the server's reply.
		SessionInfo.ms_nLBSServerPort = m_server.getLBSPort();

		runConnectJobs();

		assertEquals("[0:0, 1:0]", m_listFinished.toString());
		assertEquals("127.0.0.1", SessionInfo.ms_strServerIP);
		assertEquals(m_server.getMainPort(), SessionInfo.ms_nServerPort);
		assertTrue(NetSessionStandAlone.isConnected());
	}

	@Test
	public void unreachableLbsFallsBackToTheConnectSetting() throws Exception
	{
		// Binding a socket to port 0 and closing it at once gives a local port with nothing
		// listening, so the lookup's connection attempt fails.
		try (ServerSocket closed = new ServerSocket(0))
		{
			SessionInfo.ms_nLBSServerPort = closed.getLocalPort();
		}
		// With the lookup failing, the connect job is expected to use this IP setting and the main
		// port preset on the next line.
		ConfigUtil.setString("server.connect.ip", "127.0.0.1");
		SessionInfo.ms_nServerPort = m_server.getMainPort();

		runConnectJobs();

		assertEquals("[0:0, 1:0]", m_listFinished.toString());
		assertEquals("127.0.0.1", SessionInfo.ms_strServerIP);
		assertTrue(NetSessionStandAlone.isConnected());
	}

	@Test
	public void reconnectAfterFailedLookupKeepsTheLbsAddress() throws Exception
	{
		SessionInfo.ms_nLBSServerPort = m_server.getLBSPort();
		runConnectJobs();

		// 다시 접속할 때 LBS 조회가 실패하고 접속 IP 설정도 없으면 먼저 LBS 가 알려준 주소로 붙는다.
		NetSessionStandAlone.closeSession();
		// The same closed-port trick makes only the second lookup fail, after the first run has
		// already stored an address.
		try (ServerSocket closed = new ServerSocket(0))
		{
			SessionInfo.ms_nLBSServerPort = closed.getLocalPort();
		}
		// Without clearing, the list would already hold two entries and the wait loop in
		// runConnectJobs would return before the second run finished.
		m_listFinished.clear();
		runConnectJobs();

		assertEquals("[0:0, 1:0]", m_listFinished.toString());
		assertEquals("127.0.0.1", SessionInfo.ms_strServerIP);
		assertTrue(NetSessionStandAlone.isConnected());
	}
}
