/*
 * Drives login and logout through SmartActivity and MainView under Robolectric against a local
 * BrokerServer, started once per class from the data folder. setUp re-initialises the config,
 * points FDS at the server, and resets the session and accounts. tearDown restores the static
 * foreground flag and app status, stops any job process, and closes the network session. Most
 * tests call startMain to build the activity and main view and optionally connect
 * NetSessionStandAlone. They then run the main looper through idle and waitFor while the server
 * answers on real sockets. Dialogs are found by their text in Robolectric's list of shown dialogs
 * and clicked by button text.
 */
package com.elrivia.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.security.SecManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.AppUtil;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.form.LoginSiseView;
import com.elrivia.mainlib.form.LoginTradeView;
import com.elrivia.mainlib.job.JobProcessManager;
import com.elrivia.mainlib.view.MainView;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.parser.TBXML;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.Collections;
import java.util.Vector;
import java.util.concurrent.Callable;

import standin.broker.BrokerServer;

/**
 * 로그인과 로그아웃: 접속 작업 중의 자동로그인 TR 연쇄(대역 서버), 로그인 화면, 로그아웃, 이중접속 푸시,
 * 공동인증 자동 로그아웃, 백그라운드 감시, 계좌 목록과 위임계좌의 다음 조회.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest
{
	private static BrokerServer ms_server;
	/**
	 * TemporaryFolder gives each test a folder that JUnit deletes afterwards. It holds a modified
	 * copy of the server data.
	 */
	@Rule public TemporaryFolder m_folder = new TemporaryFolder();
	private ActivityController<SmartActivity> m_controller;
	private SmartActivity m_activity;
	private MainView m_viewMain;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// One server serves every test in the class. A test that needs different data starts its
		// own server.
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
		ConfigUtil.initConfig(RuntimeEnvironment.getApplication());
		// 로그인 화면의 FDS 수집(FdsAgent)도 이 기기의 대역 서버로 보낸다.
		ConfigUtil.setString("fds.server.ip", "127.0.0.1");
		ConfigUtil.setInt("fds.server.port", ms_server.getHttpPort());
		SessionInfo.initSession();
		AccntManager.getInstance().resetManager();
	}

	/** 같은 샌드박스의 다른 시험을 위해 정적 상태(전면 여부, 앱 상태, 작업 프로세스, 세션)를 되돌린다. */
	@After
	public void tearDown()
	{
		SmartBaseActivity.m_isForeground = true;
		AppUtil.setAppStatusActivated();
		JobProcessManager.getInstance().stopProcess();
		NetSessionStandAlone.exitNetSession();
	}

	/** 권한 화면에서 멈춘 시작 위에 접속 작업이 끝난 뒤처럼 메인을 세우고 세션을 대역 서버에 붙인다. */
	private void startMain(boolean isConnect) throws Exception
	{
		startMain(isConnect ? ms_server : null);
	}

	/** server 가 null 이면 세션을 붙이지 않는다. */
	private void startMain(BrokerServer server) throws Exception
	{
		m_controller = Robolectric.buildActivity(SmartActivity.class).setup();
		m_activity = m_controller.get();
		m_activity.setupMain();
		m_activity.setMainView();
		m_viewMain = m_activity.getMainView();
		// One simulated second lets posted startup work run before any session is connected.
		idle(1000);
		if (server == null)
			return;
		final boolean[] connected = { false };
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		// onConnected reports an error code, and only zero counts as connected. waitFor fails the
		// test if that never happens within 15 seconds.
		NetSessionStandAlone.connectSession("127.0.0.1", server.getMainPort(), new SessionNotifier()
		{
			@Override public void onConnected(int nError)	{ connected[0] = nError == 0; }
			@Override public void onLostConnection()		{ }
		});
		waitFor(() -> connected[0]);
	}

	/**
	 * Advances the main looper's simulated clock and runs the tasks that fall due. No real time
	 * passes.
	 */
	private static void idle(long lMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
	}

	/**
	 * Polls the condition every 20 ms of real time while advancing the looper by 50 ms each round,
	 * so both network threads and posted main-thread work can progress. It fails with "timed out"
	 * after 15 real seconds.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 15000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			idle(50);
		}
	}

	/**
	 * Depth-first search that returns the first TextView whose text contains the fragment, or
	 * null. Unlike AppStart.texts, it also looks inside hidden views.
	 */
	private static TextView findText(View view, String strPart)
	{
		if (view instanceof TextView && ((TextView)view).getText().toString().contains(strPart))
			return (TextView)view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
			{
				TextView found = findText(((ViewGroup)view).getChildAt(i), strPart);
				if (found != null)
					return found;
			}
		return null;
	}

	/** 떠 있는 대화상자 중 strPart 를 보이는 것 */
	private static Dialog shownDialog(String strPart)
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), strPart) != null)
				return dialog;
		return null;
	}

	/**
	 * Unlike shownDialog, this also matches dialogs that have already closed, for messages that
	 * disappear quickly.
	 */
	private static boolean wasShown(String strPart)
	{
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (findText(dialog.getWindow().getDecorView(), strPart) != null)
				return true;
		return false;
	}

	private static void click(Dialog dialog, String strButton)
	{
		// If no button has that text, findText returns null and the call fails the test. Half a
		// simulated second then lets the click's handlers run.
		findText(dialog.getWindow().getDecorView(), strButton).performClick();
		idle(500);
	}

	private static void autoLoginSettings(String strUserID, String strPassword)
	{
		// The value "1" turns auto login on. The id and password set next are the values the
		// auto-login path reads.
		ConfigUtil.setString(ConfigUtil.LOGIN_AUTO, "1");
		ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, strUserID);
		ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERPW, strPassword);
	}

	//////////////////////////////////////////////////////////////////////////
	// 작업 : 시작에서 자동로그인

	@Test
	public void autoLoginRunsInTheConnectChain() throws Exception
	{
		// The connect chain reaches the server through LBS, so both the LBS address setting and
		// the static port must point at the local server before the activity is built.
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
		ConfigUtil.setString("server.connect.ip", "127.0.0.1");
		SessionInfo.ms_nLBSServerPort = ms_server.getLBSPort();
		autoLoginSettings("test01", "pass01");
		// Granting these up front lets the start get past the permission screen and into the job
		// chain.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		m_activity = Robolectric.buildActivity(SmartActivity.class).setup().get();

		// 작업 7 (JobLogin) → startAutoLogin → 로그인 TR 이 세션을 채운다. 계좌 조회 뒤의 위임계좌 조회는
		// 숨은 LinkDataInfo 키("") 때문에 아이디 대신 공유 칸의 마지막 값으로 나가 서버가 거절한다.
		waitFor(() -> shownDialog("자동 로그인에 실패하였습니다.") != null);
		assertEquals(SessionInfo.LOGIN_AUTO, SessionInfo.getLoginResult());
		assertEquals("홍길동", SessionInfo.getUserName());
		Dialog dialog = shownDialog("[10001]사용자 정보가 일치하지 않습니다.");
		assertNotNull(dialog);
		// The process is still running while the failure dialog waits for confirmation.
		assertTrue(JobProcessManager.getInstance().isProcessing());

		// 확인 → 메시지 199 → 작업 7 결과 1 : 접속 프로세스가 실패로 끝난다.
		click(dialog, "확인");
		// After the process ends, the current process id stays the auto-connect one.
		assertEquals(JobProcessManager.PROC_CONNECT_AUTO, JobProcessManager.getInstance().getCurrentProcessID());
		assertFalse(JobProcessManager.getInstance().isProcessing());
	}

	//////////////////////////////////////////////////////////////////////////
	// 자동로그인의 오류 경로

	@Test
	public void autoLoginErrorsShowTheirReason() throws Exception
	{
		startMain(true);
		// 아이디가 없으면 TR 없이 끝난다.
		autoLoginSettings("", "pass01");
		m_viewMain.startAutoLogin(false);
		Dialog dialog = shownDialog("[ID 오류]");
		assertNotNull(dialog);
		click(dialog, "확인");

		// 틀린 비밀번호 : 서버 응답의 메시지를 보이고 로그인 결과는 0 이다. (실패 뒤의 진행 표시는
		// JobLogin 처럼 지우고 다시 한다)
		m_viewMain.setAutoLoginProcess(false);
		autoLoginSettings("test01", "wrong");
		m_viewMain.startAutoLogin(false);
		waitFor(() -> shownDialog("비밀번호가 일치하지 않습니다.") != null);
		// After a rejected password the login result stays LOGIN_NONE and no user name is set.
		assertEquals(SessionInfo.LOGIN_NONE, SessionInfo.getLoginResult());
		assertEquals("", SessionInfo.getUserName());
	}

	/** 재접속(프로세스 3, 4)의 JobLogin 은 끊기기 전 로그인 단계로 다시 로그인한다 : 5 이상이면 공동인증으로. */
	@Test
	public void reconnectLogsInAgainAtTheLastLoginLevel() throws Exception
	{
		startMain(false);
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
		SessionInfo.ms_nLBSServerPort = ms_server.getLBSPort();
		autoLoginSettings("test01", "pass01");
		// A certificate-level login result makes connectSession pick the certificate reconnect
		// process, which is checked next.
		SessionInfo.setLoginResult(SessionInfo.LOGIN_CERT);

		m_activity.connectSession();
		assertEquals(JobProcessManager.PROC_RECONNECT_CERT, JobProcessManager.getInstance().getCurrentProcessID());
		waitFor(() -> shownDialog("자동 로그인") != null);
		// 로그인 TR 다음 인증서 상태 조회(HMCM100013S0)는 숨은 LinkDataInfo 키 때문에 아이디 대신 공유 칸의
		// 값으로 나가 서버가 미등록(4)으로 답한다.
		assertEquals("홍길동", SessionInfo.getUserName());
		assertNotNull(shownDialog("인증서가 미등록 되었습니다."));
	}

	//////////////////////////////////////////////////////////////////////////
	// 작업 8 : 다음 조회 (계좌 목록 TAC6850R, 서버는 두 건씩 준다)

	@Test
	public void accountListIsReadPageByPage() throws Exception
	{
		startMain(true);
		m_viewMain.requestAccoutList("test01", "1101", "00", "", "");
		// 마지막 쪽을 받으면 위임계좌 조회로 넘어간다(그 조회는 숨은 키 때문에 거절된다).
		waitFor(() -> shownDialog("자동 로그인에 실패하였습니다.") != null);

		AccntManager accounts = AccntManager.getInstance();
		// With two accounts per page, three accounts need two requests, so a count of 3 shows that
		// the next-page request ran.
		assertEquals(3, accounts.getAccountCount());
		assertEquals("55500001", accounts.getAccount(0).m_sAccCANo);
		assertEquals("55500002", accounts.getAccount(1).m_sAccCANo);
		assertEquals("55500003", accounts.getAccount(2).m_sAccCANo);
		assertEquals("해외선물2", accounts.getAccount(2).m_sAccByName);
	}

	/**
	 * 위임계좌(TAC6321R)의 응답에는 다음 키가 없어 다음 조회는 헤더의 연속 구분으로 한다 (서버는 두 건씩 준다).
	 * 숨은 LinkDataInfo 키 때문에 아이디와 비밀번호가 한 칸이므로, 비밀번호가 아이디와 같은 사용자를 더한 자료로
	 * 서버를 따로 세운다.
	 */
	@Test
	public void delegationAccountsAreReadPageByPage() throws Exception
	{
		File dir = m_folder.newFolder("broker");
		// Copies every plain file of the server data, then appends one user and three accounts so
		// that this server knows the extra user.
		for (File file : new File("stubs/standin/broker/data").listFiles())
			if (file.isFile())
				Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
		// Appending keeps the existing users. The new line has the same value in its id and
		// password fields.
		Files.write(new File(dir, "users.txt").toPath(), ("deleg01|deleg01|이위임|700101-1******|100000009|1|"
				+ "cn=deleg01,ou=personal,o=standin|0|20250901|20261231|N|N\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
		for (int i = 1; i <= 3; i++)
			Files.write(new File(dir, "accounts.txt").toPath(), ("deleg01|5550009" + i + "|01|해외선물옵션|홍부모|00200|강남지점"
					+ "|00200|강남지점|Y|01|Y|N|위임" + i + "|" + i + "|Y|20261231\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
		BrokerServer server = BrokerServer.start(dir, 0, 0, 0);
		try
		{
			startMain(server);

			// Fills the shared USER_ID slot directly before the delegation request.
			LinkData.setData(LinkDataInfo.USER_ID, "deleg01");
			m_viewMain.setAutoLoginProcess(true);
			m_viewMain.requestDelegationAccount("");
			// 마지막 쪽을 받으면 자동로그인 진행이 끝난다.
			waitFor(() -> !m_viewMain.getAutoLoginProcess());

			AccntManager accounts = AccntManager.getInstance();
			assertEquals(3, accounts.getAccountCount());
			for (int i = 0; i < 3; i++)
			{
				assertEquals("5550009" + (i + 1), accounts.getAccount(i).m_sAccCANo);
				// Every account from this request carries the delegation flag.
				assertTrue(accounts.getAccount(i).m_isDelegationAccount);
			}
		}
		finally
		{
			server.stop();
		}
	}

	/** 계좌 순서 적용 : 없어진 계좌는 건너뛰고, 순서에 없는 계좌는 뒤에 남긴다 */
	@Test
	public void accountOrderSkipsGoneAccountsAndKeepsTheRest()
	{
		AccntManager accounts = AccntManager.getInstance();
		for (String no : new String[] { "55500001", "55500002", "55500003" })
			accounts.addAccount(no, "01", "", "", "", "", "", "", "", "", "", "", "", 0);
		Vector<String> order = new Vector<String>();
		// Order entries are encoded with SecManager.getEncodeText, the form that
		// reorderAccountOrder matches against.
		order.add(SecManager.getEncodeText("55500003"));
		order.add(SecManager.getEncodeText("55599999"));
		accounts.reorderAccountOrder(order, RuntimeEnvironment.getApplication(), "1");
		// Worked case: the order [55500003, 55599999] puts 003 first and skips 999 as absent. 001
		// and 002 follow in their original order, and the count stays 3.
		assertEquals(3, accounts.getAccountCount());
		assertEquals("55500003", accounts.getAccount(0).m_sAccCANo);
		assertEquals("55500001", accounts.getAccount(1).m_sAccCANo);
	}

	//////////////////////////////////////////////////////////////////////////
	// 로그아웃

	@Test
	public void logoutAsksThenDropsTheLoginOrOnlyTheCertificate() throws Exception
	{
		startMain(true);
		autoLoginSettings("test01", "pass01");
		m_viewMain.startAutoLogin(false);
		// Logout starts from a real auto login, so the session holds a server login first.
		waitFor(() -> SessionInfo.getLoginResult() == SessionInfo.LOGIN_AUTO);

		m_activity.startLogout(true, false);
		Dialog dialog = shownDialog("로그아웃 하시겠습니까?");
		// Answering no leaves the login level unchanged.
		click(dialog, "아니오");
		assertEquals(SessionInfo.LOGIN_AUTO, SessionInfo.getLoginResult());

		m_activity.startLogout(true, false);
		click(shownDialog("로그아웃 하시겠습니까?"), "예");
		assertEquals(SessionInfo.LOGIN_NONE, SessionInfo.getLoginResult());
		assertEquals("", SessionInfo.getUserName());

		// 공동인증 로그인(5)은 인증만 내려 시세 로그인(4)으로 남는다.
		SessionInfo.setUserName("홍길동");
		SessionInfo.setLoginResult(SessionInfo.LOGIN_CERT);
		// With false as the first argument the logout runs at once, with no question dialog.
		m_activity.startLogout(false, false);
		assertEquals(SessionInfo.LOGIN_SISE, SessionInfo.getLoginResult());
		assertEquals("홍길동", SessionInfo.getUserName());
	}

	/** 이중접속 실시간 한 건 : 날짜 8, 구분 1, 분 1, 접속 고유 ID 36, IP 15, 메시지 */
	private static RequestRealData dualRecord(String strType, String strClientID)
	{
		// The fixed part is 8 + 1 + 1 + 36 + 15 = 61 space-padded characters. The message follows,
		// and its four Hangul characters take 8 bytes in EUC-KR, so the record is 69 bytes.
		String str = String.format("%-8s%-1s%-1s%-36s%-15s", "20250101", strType, "0", strClientID, "10.0.0.9") + "스마트폰";
		byte[] data = str.getBytes(Charset.forName("EUC-KR"));
		RequestRealData real = new RequestRealData();
		// The broadcast code tells realDataLink which kind of real-time record this is.
		real.setBcCode("H0XXDUA1");
		real.setData(data, 0, data.length);
		return real;
	}

	@Test
	public void dualLoginPushFromAnotherDeviceLogsOut() throws Exception
	{
		startMain(false);
		SessionInfo.setUserID("test01");
		SessionInfo.setUserName("홍길동");
		// Incoming records are compared against this session client id, and a matching id is
		// ignored.
		SessionInfo.setClientUniqID("CLIENT-A");
		SessionInfo.setLoginResult(SessionInfo.LOGIN_AUTO);

		// 이 기기의 접속이면 무시
		m_viewMain.realDataLink.onDataReceived(dualRecord("7", "CLIENT-A"));
		idle(500);
		assertNull(shownDialog("동일한 ID"));

		m_viewMain.realDataLink.onDataReceived(dualRecord("7", "CLIENT-B"));
		idle(500);
		Dialog dialog = shownDialog("[스마트폰]에서 동일한 ID 접속으로 인해");
		assertNotNull(dialog);
		// The login level stays until the user confirms the dialog.
		assertEquals(SessionInfo.LOGIN_AUTO, SessionInfo.getLoginResult());
		click(dialog, "확인");
		assertEquals(SessionInfo.LOGIN_NONE, SessionInfo.getLoginResult());
	}

	//////////////////////////////////////////////////////////////////////////
	// 공동인증 자동 로그아웃 : 마지막 터치 뒤 설정한 분이 지나면 (1 분마다 확인)

	private void touchUp()
	{
		// An ACTION_UP through the base view sets the last-touch time that the idle check counts
		// from.
		m_activity.getBaseView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void certificateLoginLogsOutAfterIdleMinutes() throws Exception
	{
		startMain(false);
		ConfigUtil.setString(ConfigUtil.AUTO_CERT_LOGOUT, "1");
		// With "0" minutes, the first minute check after the touch logs out. At 59 s no check has
		// run yet, and by 61 s one has.
		ConfigUtil.setString(ConfigUtil.AUTO_CERT_LOGOUT_TIME, "0");
		SessionInfo.setLoginResult(SessionInfo.LOGIN_CERT);

		touchUp();
		idle(59000);
		assertEquals(SessionInfo.LOGIN_CERT, SessionInfo.getLoginResult());
		idle(2000);
		assertEquals(SessionInfo.LOGIN_SISE, SessionInfo.getLoginResult());

		// 10 분이면 3 분 뒤에도 그대로, 확인은 계속된다.
		ConfigUtil.setString(ConfigUtil.AUTO_CERT_LOGOUT_TIME, "10");
		SessionInfo.setLoginResult(SessionInfo.LOGIN_CERT);
		touchUp();
		// Three minute checks run in this span, and none reaches the 10-minute setting.
		idle(3 * 60000);
		assertEquals(SessionInfo.LOGIN_CERT, SessionInfo.getLoginResult());

		// 사용 안 함이면 확인하지 않는다.
		ConfigUtil.setString(ConfigUtil.AUTO_CERT_LOGOUT, "0");
		ConfigUtil.setString(ConfigUtil.AUTO_CERT_LOGOUT_TIME, "0");
		touchUp();
		// Eleven minutes pass, beyond the 10-minute setting, yet the level stays because checking
		// is off.
		idle(11 * 60000);
		assertEquals(SessionInfo.LOGIN_CERT, SessionInfo.getLoginResult());
	}

	//////////////////////////////////////////////////////////////////////////
	// 백그라운드 감시 (메시지 55)

	private void setBackground(boolean isBackground)
	{
		// Robolectric's ActivityManager shadow reports this one-process list. Its importance marks
		// the app as cached (background) or foreground.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.pid = Process.myPid();
		info.importance = isBackground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(info));
	}

	@Test
	public void backgroundDropsTheSessionThenExits() throws Exception
	{
		startMain(true);
		setBackground(true);
		// Pausing while the process reports cached importance starts the background watch.
		m_controller.pause();

		// The session survives 119 s and is gone by 121 s, so the cut-off lies between the two.
		idle(119000);
		assertTrue(NetSessionStandAlone.isConnected());
		idle(2000);
		assertFalse(NetSessionStandAlone.isConnected());

		assertFalse(m_activity.isFinishing());
		// After six more hours in the background the activity finishes itself.
		idle(6 * 3600 * 1000L);
		assertTrue(m_activity.isFinishing());
		// 종료 안내 토스트 : 공유 팝업이라 다음 시험을 위해 닫는다.
		AlarmMsgPopup toast = AlarmMsgPopup.getInstance(m_activity);
		assertTrue(toast.isShowing());
		toast.hideMessage();
	}

	@Test
	public void returnAfterHalfAMinuteInBackgroundRefreshesData() throws Exception
	{
		startMain(false);
		// UI_HIDDEN marks the app as gone to the background. The time until resume decides whether
		// data is refreshed.
		m_activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		m_controller.pause();
		// Ten seconds is under the 30-second threshold, so no refresh progress appears.
		idle(10000);
		m_controller.resume();
		idle(1000);
		assertFalse(wasShown("최신 데이터를 확인중입니다."));

		m_activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		m_controller.pause();
		// Thirty-one seconds exceeds the threshold, so returning shows the refresh progress.
		// wasShown still finds it after it has closed.
		idle(31000);
		m_controller.resume();
		idle(1000);
		// 갱신할 것이 없으면 진행 상자는 곧 닫힌다.
		assertTrue(wasShown("최신 데이터를 확인중입니다."));
	}

	//////////////////////////////////////////////////////////////////////////
	// 로그인 화면 : 폼 클래스 이름과 폼의 데이터 영역 이름이 숨겨져 있어 FormFactory 가 만들지 못하므로
	// 생성자로 만들고 로그인 TR 배치를 준다.

	private static final String LOGIN_TR = "<D><TRIO_INFO><TR trcode=\"HMCM100031H0\" svrdest=\"H\">"
			+ "<BLOCK name=\"Input\" type=\"1\"><FIELD name=\"USID\" len=\"12\"/><FIELD name=\"PASSWD\" len=\"44\"/>"
			+ "<FIELD name=\"MEDIA\" len=\"1\"/><FIELD name=\"MODE\" len=\"1\"/><FIELD name=\"FILLER\" len=\"76\"/></BLOCK>"
			+ "<BLOCK name=\"Output\" type=\"2\"><FIELD name=\"RECT\" len=\"1\"/><FIELD name=\"RETC2\" len=\"1\"/>"
			+ "<FIELD name=\"MSG\" len=\"128\"/><FIELD name=\"NAME\" len=\"60\"/><FIELD name=\"EN_PSNO\" len=\"31\"/>"
			+ "<FIELD name=\"CUST_NO\" len=\"9\"/><FIELD name=\"PERM\" len=\"1\"/><FIELD name=\"DUP_EXEC\" len=\"1\"/>"
			+ "<FIELD name=\"MEMBER_GB\" len=\"2\"/><FIELD name=\"CONN_ID\" len=\"4\"/><FIELD name=\"DUP_CONN\" len=\"1\"/>"
			+ "<FIELD name=\"PRE_CONN\" len=\"1\"/><FIELD name=\"CLIENT_UNIQ_ID\" len=\"36\"/></BLOCK></TR></TRIO_INFO>"
			+ "<TRID_INFO><TRID tranid=\"HMCM100031H0\" trcode=\"HMCM100031H0\" timeout=\"10\"/></TRID_INFO></D>";

	@Test
	public void loginScreenLogsInWithIdAndPassword() throws Exception
	{
		startMain(true);
		// 로그인 창(startLogin)은 로그인 단계로 폼을 고른다 : 3 미만 ff_0010000, 이상 ff_0010p01. 폼 파일이 이름하는
		// 클래스를 읽는 속성 이름이 숨겨져 있어 그 폼은 기본 FormManager 로 선다.
		m_activity.startLogin();
		idle(500);
		assertEquals("ff_0010000", m_viewMain.getViewManager().getLastFormPopup().getFormManager().getScreenFile());
		assertEquals(FormManager.class, m_viewMain.getViewManager().getLastFormPopup().getFormManager().getClass());
		SessionInfo.setLoginResult(SessionInfo.LOGIN_AUTO);
		m_activity.startLogin();
		idle(500);
		assertEquals("ff_0010p01", m_viewMain.getViewManager().getLastFormPopup().getFormManager().getScreenFile());
		SessionInfo.setLoginResult(SessionInfo.LOGIN_NONE);

		// The form is built with its screen's TBXML and then given LOGIN_TR as its data layout.
		// That layout defines the HMCM100031H0 Input block (id 12, password 44) and the Output
		// fields read below.
		LoginSiseView form = new LoginSiseView(m_activity, null, FormFactory.loadTBXML(m_activity, "ff_0010000"));
		byte[] bytes = LOGIN_TR.getBytes(Charset.forName("UTF-8"));
		TBXML layout = new TBXML(bytes, bytes.length);
		form.getDataManager().setXmlInfo(layout, layout.rootXMLElement());
		assertTrue(form.loadForm(""));
		idle(100);

		// 틀린 비밀번호 : 세션에 남는 것이 없다.
		form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "USID", 0, "test02");
		form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "PASSWD", 0, "pass01");
		// A positive return means the request was sent.
		assertTrue(form.getDataManager().RequestTranData("HMCM100031H0") > 0);
		// Waiting for RECT to become "1", the value this wrong-password reply carries, makes sure
		// the response has arrived before the session is checked.
		waitFor(() -> form.getDataManager().GetDataValue(0, "HMCM100031H0", "Output", "RECT", 0).equals("1"));
		assertEquals("", SessionInfo.getUserName());

		form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "USID", 0, "test02");
		form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "PASSWD", 0, "pass02");
		form.getDataManager().RequestTranData("HMCM100031H0");
		// A correct id and password through this form give the quote-level login LOGIN_SISE.
		waitFor(() -> SessionInfo.getLoginResult() == SessionInfo.LOGIN_SISE);
		assertEquals("test02", SessionInfo.getUserID());
		assertEquals("김철수", SessionInfo.getUserName());
		assertEquals("100000002", SessionInfo.getCustomNo());
		// The client id comes from the 36-character CLIENT_UNIQ_ID output field.
		assertEquals(36, SessionInfo.getClientUniqID().length());
		// A successful login stores its user id as the auto-login id.
		assertEquals("test02", ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, ""));
	}

	/** 비밀번호는 자동로그인을 쓸 때만 설정에 남는다. 재접속의 다시 로그인(startAutoLogin)은 세션의 비밀번호로 한다. */
	@Test
	public void loginKeepsThePasswordOnlyForAutoLogin() throws Exception
	{
		startMain(true);
		byte[] bytes = LOGIN_TR.getBytes(Charset.forName("UTF-8"));
		// Runs four rounds: each of the two forms with auto login on ("1") and off ("0").
		for (String strAuto : new String[] { "1", "0" })
			for (FormManager form : new FormManager[] { new LoginSiseView(m_activity, null, FormFactory.loadTBXML(m_activity, "ff_0010000")),
					new LoginTradeView(m_activity, null, FormFactory.loadTBXML(m_activity, "ff_0010p01")) })
			{
				ConfigUtil.setString(ConfigUtil.LOGIN_AUTO, strAuto);
				// "old" is a marker. waitFor below ends once the login has rewritten the stored
				// password, either to the new one or to empty.
				ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERPW, "old");
				TBXML layout = new TBXML(bytes, bytes.length);
				form.getDataManager().setXmlInfo(layout, layout.rootXMLElement());
				assertTrue(form.loadForm(""));
				form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "USID", 0, "test02");
				form.getDataManager().SetDataValue(0, "HMCM100031H0", "Input", "PASSWD", 0, "pass02");
				form.getDataManager().RequestTranData("HMCM100031H0");
				waitFor(() -> !ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERPW, "").equals("old"));
				assertEquals(strAuto.equals("1") ? "pass02" : "", ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERPW, ""));
			}
		// By now the last round has left auto login off and the stored password empty.
		m_viewMain.startAutoLogin(false);
		waitFor(() -> SessionInfo.getLoginResult() == SessionInfo.LOGIN_AUTO);
		assertEquals("김철수", SessionInfo.getUserName());
	}
}
