package com.elrivia.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.job.JobProcessManager;
import com.elrivia.mainlib.view.PermissionView;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import standin.broker.BrokerServer;

/**
 * SmartActivity 를 Robolectric 에서 대역 서버(127.0.0.1)에 붙여 띄운다.
 * 시작(권한 화면 → 접속 작업 → 메인 화면), 접속 실패와 재접속 안내, 버전 조회(HPDB543802C1), 파일 갱신 작업.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartActivityStartTest
{
	@Rule public TemporaryFolder m_folder = new TemporaryFolder();

	private File m_dirData;
	private BrokerServer m_server;
	private ActivityController<SmartActivity> m_controller;
	private SmartActivity m_activity;

	@Before
	public void setUp() throws Exception
	{
		m_dirData = m_folder.newFolder("data");
		copy(new File("stubs/standin/broker/data"), m_dirData);
		// 등록 때 오는 화면/긴급 공지(실시간)는 여기서 보지 않는다
		setData("notices.txt", "(?m)^(SCREEN|EMERGENCY).*$", "");
		m_server = BrokerServer.start(m_dirData, 0, 0, 0);
		ConfigUtil.initConfig(RuntimeEnvironment.getApplication());
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
		ConfigUtil.setString("server.connect.ip", "127.0.0.1");
		SessionInfo.ms_nLBSServerPort = m_server.getLBSPort();
		SessionInfo.ms_nServerPort = m_server.getMainPort();
		// 한 JVM 에서 앞 시험의 내려받기 줄(싱글턴)이 남지 않게
		LanvaTixHttpClient.releaseInstance();
	}

	@After
	public void tearDown()
	{
		if (m_controller != null)
		{
			// 앱 프로세스와 함께 사라질 알림 팝업(싱글턴)을 다음 시험에 남기지 않는다
			AlarmMsgPopup popup = AlarmMsgPopup.getInstance(m_activity);
			popup.dismiss();
			popup.releaseMessagePopup();
			m_controller.pause().stop().destroy();
		}
		m_server.stop();
	}

	private static void copy(File from, File to) throws Exception
	{
		for (File f : from.listFiles())
		{
			File t = new File(to, f.getName());
			if (f.isDirectory())
			{
				t.mkdirs();
				copy(f, t);
			}
			else
				Files.copy(f.toPath(), t.toPath());
		}
	}

	private void grant()
	{
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	private void start()
	{
		m_controller = Robolectric.buildActivity(SmartActivity.class).setup();
		m_activity = m_controller.get();
	}

	/** 메인 루퍼를 100 ms 씩 돌리며 (배경 스레드의 소켓 처리에 잠깐씩 틈을 준다) 조건을 기다린다 */
	public static boolean settle(long lMillis, BooleanSupplier cond) throws InterruptedException
	{
		for (long t = 0; t < lMillis; t += 100)
		{
			if (cond.getAsBoolean())
				return true;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(5);
		}
		return cond.getAsBoolean();
	}

	private int lastDialogId()
	{
		Integer id = shadowOf(m_activity).getLastShownDialogId();
		return (id == null) ? -1 : id;
	}

	private boolean isMainScreen()
	{
		return m_activity.isMainMode() && m_activity.getMainView() != null && m_activity.getMainView().getParent() != null
				&& m_activity.getIntroView() == null;
	}

	/** text 를 담은 (isButton 이면 text 그대로인 단추) 보이는 글자 뷰 */
	static View find(View v, String text, boolean isButton)
	{
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && (isButton ? v.isClickable() && ((TextView)v).getText().toString().equals(text)
				: ((TextView)v).getText().toString().contains(text)))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				View found = find(((ViewGroup)v).getChildAt(i), text, isButton);
				if (found != null)
					return found;
			}
		return null;
	}

	/** 떠 있는 대화상자 중 text 를 보이는 것의 그 뷰 */
	static View dialogView(String text, boolean isButton)
	{
		for (Dialog d : ShadowDialog.getShownDialogs())
		{
			if (!d.isShowing())
				continue;
			View v = find(d.getWindow().getDecorView(), text, isButton);
			if (v != null)
				return v;
		}
		return null;
	}

	static View dialogText(String text)
	{
		return dialogView(text, false);
	}

	static void click(String strButton)
	{
		assertTrue(strButton, dialogView(strButton, true).performClick());
	}

	private static <T> T findType(View v, Class<T> cls)
	{
		if (cls.isInstance(v))
			return cls.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				T found = findType(((ViewGroup)v).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	private void setData(String strFile, String strRegex, String strReplace) throws Exception
	{
		File f = new File(m_dirData, strFile);
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), s.replaceAll(strRegex, strReplace).getBytes(StandardCharsets.UTF_8));
	}

	private void setVersion(String strKey, String strValue) throws Exception
	{
		setData("app_version.txt", "(?m)^" + strKey + "=.*$", strKey + "=" + strValue);
	}

	// 시작 : 권한이 없으면 권한 화면, 요청 단추 → 허용 → 접속 작업 → 메인 화면
	@Test
	public void startAsksPermissionThenRunsTheChainToTheMainScreen() throws Exception
	{
		start();
		PermissionView viewPermission = findType(m_activity.getWindow().getDecorView(), PermissionView.class);
		assertNotNull(viewPermission);
		assertTrue(viewPermission.isShown());

		viewPermission.findViewById(R.id.request_permission).performClick();
		ShadowActivity.PermissionsRequest req = shadowOf(m_activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_PHONE_STATE, req.requestedPermissions[0]);

		grant();
		m_activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });

		assertTrue(settle(20000, this::isMainScreen));
		assertNull(findType(m_activity.getWindow().getDecorView(), PermissionView.class));
		assertTrue(NetSessionStandAlone.isConnected());
		assertEquals(JobProcessManager.PROC_CONNECT, JobProcessManager.getInstance().getCurrentProcessID());
	}

	// 접속 : 서버가 없으면 재시도 안내와 실패 안내, 재접속으로 회복; 세션이 끊기면 재접속 안내 뒤 다시 붙는다
	@Test
	public void connectFailureShowsRetryAndFailDialogsAndReconnectRecovers() throws Exception
	{
		int nLBS = m_server.getLBSPort(), nMain = m_server.getMainPort(), nHttp = m_server.getHttpPort();
		m_server.stop();
		grant();
		start();

		// 관리 대화상자 : Robolectric 의 removeDialog 는 닫지 않으므로 마지막으로 띄운 id 로 본다
		assertTrue(settle(10000, () -> lastDialogId() == SmartBaseActivity.DIALOG_CONNECT_RETRY));
		assertTrue(settle(20000, () -> lastDialogId() == SmartBaseActivity.DIALOG_CONNECT_FAIL_NORMAL));
		assertNotNull(dialogText("재접속 실패"));

		m_server = BrokerServer.start(m_dirData, nLBS, nMain, nHttp);
		click("재접속");
		assertTrue(settle(20000, this::isMainScreen));

		// 세션이 끊기고 서버도 없으면 재접속 안내 (재접속 과정 2)
		m_server.stop();
		assertTrue(settle(20000, () -> lastDialogId() == SmartBaseActivity.DIALOG_CONNECT_RECONNECT));
		assertEquals(JobProcessManager.PROC_RECONNECT, JobProcessManager.getInstance().getCurrentProcessID());
		m_server = BrokerServer.start(m_dirData, nLBS, nMain, nHttp);
		// 재접속 과정의 파일 갱신(작업 4)은 숨긴 문자열로 막혀 실패 안내를 띄운다 (파일 갱신 시험 참조) : "계속"
		assertTrue(settle(20000, () -> dialogText("버전처리 오류") != null));
		click("계속");
		assertTrue(settle(10000, () -> !JobProcessManager.getInstance().isProcessing()));
		assertTrue(NetSessionStandAlone.isConnected());
		assertNotNull(find(AlarmMsgPopup.getInstance(m_activity).getContentView(), "재접속 되었습니다.", false));
	}

	// 버전 조회 : 최신 버전코드가 앱보다 높으면 업데이트 권장 안내, "계속 진행" 이면 이어서 메인 화면
	@Test
	public void versionReplyAsksForUpdateAndGoesOn() throws Exception
	{
		setVersion("latest", "2");
		grant();
		start();

		assertTrue(settle(10000, () -> dialogText("새 버전이 있습니다.") != null));
		assertFalse(m_activity.isMainMode());
		click("계속 진행");
		assertTrue(settle(20000, this::isMainScreen));
	}

	// 파일 갱신 : 작업 4 가 UpdateProcess 로 갱신을 시작한다. 갱신 여부 깃발은 숨긴 LinkData 키("")로 읽혀 그 칸에 값이
	// 있으면(단말의 전화번호, 또는 작업 5 뒤의 종목 코드) 마스터 CRC 목록부터 받으러 가지만 주소가 숨긴 문자열("")이라
	// 내려받기가 실패하고(메시지 13/9) 오류 안내가 뜬다. "계속" 이면 이어서 메인 화면.
	@Test
	public void fileUpdateFailsOnTheHiddenAddressAndGoesOnWhenAsked() throws Exception
	{
		shadowOf((TelephonyManager)RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("010-1234-5678");
		grant();
		start();

		assertTrue(settle(20000, () -> dialogText("버전처리 오류") != null));
		assertFalse(m_activity.isMainMode());
		// 끝 알림(메시지 13)은 지금의 액티비티로 간다 : 앞 실행의 갱신 모듈은 UpdateProcessor.releaseInstance 로 놓였다
		assertSame(m_activity, ((ContextWrapper)ShadowDialog.getLatestDialog().getContext()).getBaseContext());
		click("계속");
		assertTrue(settle(20000, this::isMainScreen));
	}

	//////////////////////////////////////////////////////////////////////////
	// 작업이 기대는 규칙과 갈래

	// 권한 거부 : 액티비티를 끝낸다
	@Test
	public void deniedPermissionFinishesTheActivity() throws Exception
	{
		start();
		m_activity.findViewById(R.id.request_permission).performClick();
		ShadowActivity.PermissionsRequest req = shadowOf(m_activity).getLastRequestedPermission();
		m_activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(m_activity.isFinishing());
		assertFalse(NetSessionStandAlone.isConnected());
	}

	// 강제 업데이트 : 최소 버전코드보다 낮으면 "업데이트" 와 "종료" 뿐, 업데이트는 설치 주소를 열고 앱을 끝낸다
	@Test
	public void forcedUpdateOffersUpdateOrExitOnlyAndOpensTheInstallUrl() throws Exception
	{
		setVersion("minimum", "2");
		grant();
		start();

		assertTrue(settle(10000, () -> dialogText("새 버전이 있습니다.") != null));
		assertNull(dialogView("계속 진행", true));
		assertNotNull(dialogView("종료", true));
		click("업데이트");
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://127.0.0.1:20080/app/newglobala.apk", intent.getDataString());
		assertTrue(m_activity.isFinishing());
		assertFalse(m_activity.isMainMode());
	}

	// 인트로 진행 막대 : UpdateProcess 가 보내는 메시지 16 (1 시작: 전체 크기, 파일 수 / 2 파일 하나 끝) 으로 파일 수 비율만큼 찬다
	@Test
	public void introBarFillsByFilesDone() throws Exception
	{
		start();		// 권한 화면 뒤에 인트로가 있고 접속 작업은 아직 없다
		View bar = m_activity.getIntroView().getChildAt(5);
		m_activity.sendMessage(16, 1, 3000, Integer.valueOf(4));
		m_activity.sendMessage(16, 2, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Util.calcResize(540 * 25 / 100, 1), bar.getLayoutParams().width);

		m_activity.sendMessage(16, 2, 500);
		m_activity.sendMessage(16, 2, 500);
		m_activity.sendMessage(16, 2, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Util.calcResize(540, 1), bar.getLayoutParams().width);
	}

	// 갱신 파일을 받는 HTTP 내려받기 : 받은 내용 그대로 성공(0)으로, 없는 파일은 실패(1)로 알리고, 줄 선 요청은 차례로 처리한다
	@Test
	public void httpDownloadsReportTheBodyOrAFailureInTurn() throws Exception
	{
		final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		LanvaTixHttpClient.ISMHttpClientListner listener = new LanvaTixHttpClient.ISMHttpClientListner()
		{
			@Override
			public void onHttpdownloading(int reqID, String sURL, int status, String errCodeMsg, ByteArrayOutputStream baos, String sHeaderField)
			{
				queue.add(reqID + " " + sURL.substring(sURL.lastIndexOf('/') + 1) + " " + (baos == null ? "" : new String(baos.toByteArray(), StandardCharsets.UTF_8)));
			}
			@Override public void onHttpPageResponse(int reqID, String sURL, int status, String errCodeMsg, String contentTypeCharSet, String response) { }
			@Override public void onHttpuploading(int reqID, String sURL, String errCodeMsg, String response) { }
		};
		String strBase = "http://127.0.0.1:" + m_server.getHttpPort() + "/screen/";
		LanvaTixHttpClient.getInstance().requestURLDown(strBase + "ff_notice.txt", "", listener, false);
		LanvaTixHttpClient.getInstance().requestURLDown(strBase + "ff_none.txt", "", listener, false);

		String strBody = new String(Files.readAllBytes(new File(m_dirData, "http/screen/ff_notice.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(settle(10000, () -> queue.size() == 2));
		assertEquals("0 ff_notice.txt " + strBody, queue.poll());
		assertEquals("1 ff_none.txt ", queue.poll());
	}

	// 이름에 공백이 있는 갱신 파일도 그 이름 그대로 받는다
	@Test
	public void httpDownloadOfANameWithASpaceGetsThatFile() throws Exception
	{
		Files.write(new File(m_dirData, "http/screen/ff notice.txt").toPath(), "notice".getBytes(StandardCharsets.UTF_8));
		final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();
		LanvaTixHttpClient.ISMHttpClientListner listener = new LanvaTixHttpClient.ISMHttpClientListner()
		{
			@Override
			public void onHttpdownloading(int reqID, String sURL, int status, String errCodeMsg, ByteArrayOutputStream baos, String sHeaderField)
			{
				queue.add(reqID + " " + (baos == null ? "" : new String(baos.toByteArray(), StandardCharsets.UTF_8)));
			}
			@Override public void onHttpPageResponse(int reqID, String sURL, int status, String errCodeMsg, String contentTypeCharSet, String response) { }
			@Override public void onHttpuploading(int reqID, String sURL, String errCodeMsg, String response) { }
		};
		LanvaTixHttpClient.getInstance().requestURLDown("http://127.0.0.1:" + m_server.getHttpPort() + "/screen/ff notice.txt", "", listener, false);

		assertTrue(settle(10000, () -> queue.size() == 1));
		assertEquals("0 notice", queue.poll());
	}
}
