/*
 * Drives the certificate password dialog that a script opens, from start to finish. setUp points
 * the config and the SessionInfo ports at a local BrokerServer and starts SmartActivity until the
 * main view replaces the intro. It then stores a test certificate and key, sets the session DN
 * from that certificate, and runs a script that defines Form_OnCommonDialogReturn and opens dialog
 * 'C'. The handler writes its three arguments, joined by '|', into the form's screen name, so each
 * test reads the dialog's outcome back through getScreenName. The server is shared by both tests;
 * each test gets its own activity, form and dialog.
 */
package com.elrivia.mainlib.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elrivia.mainlib.SmartActivityStartTest.settle;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.elrivia.corelib.form.FormEngineTest;
import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.SmartActivity;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;
import com.lumensoft.ks.KSCertificateManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import standin.broker.BrokerServer;

/**
 * 스크립트의 Form:openCommonDialog('C', ...) 가 연 공동인증 비밀번호 창 : 확인은 비밀번호를 검사하고 대역 서버의
 * 오류횟수 TR 로 끝을 맺으며, 뒤로 가기는 폼에 취소를 알린다.
 */
@RunWith(RobolectricTestRunner.class)
public class CertCheckPwdDialogTest
{
	/**
	 * Started once for the class and shared by both tests; setUp reads its LBS and main ports from
	 * it.
	 */
	private static BrokerServer ms_server;
	private ActivityController<SmartActivity> m_controller;
	private SmartActivity m_activity;
	private FormEngineTest.ScriptedForm m_form;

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

	private static byte[] readResource(String strName) throws Exception
	{
		// Files are loaded from the test classpath under /cert/. A missing file gives a null
		// stream, and readAllBytes then throws NullPointerException.
		try (InputStream in = CertCheckPwdDialogTest.class.getResourceAsStream("/cert/" + strName))
		{
			return in.readAllBytes();
		}
	}

	@Before
	public void setUp() throws Exception
	{
		// 시작 : 대역 서버로 접속 작업을 마치고 메인 화면까지
		ConfigUtil.initConfig(RuntimeEnvironment.getApplication());
		// Both the LBS and the main connection go to loopback. The ports set next must match the
		// server from startServer, or the settle below times out.
		ConfigUtil.setString(LBSSession.CONFIG_LBS_SERVER_IP, "127.0.0.1");
		ConfigUtil.setString("server.connect.ip", "127.0.0.1");
		SessionInfo.ms_nLBSServerPort = ms_server.getLBSPort();
		SessionInfo.ms_nServerPort = ms_server.getMainPort();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		m_controller = Robolectric.buildActivity(SmartActivity.class).setup();
		m_activity = m_controller.get();
		// Waits up to 20 seconds for startup to finish: the transaction processor and the main
		// view must exist, and the intro view must be gone.
		assertTrue(settle(20000, () -> m_activity.getTranProc() != null && m_activity.getMainView() != null
				&& m_activity.getIntroView() == null));

		// 세션의 공동인증서
		assertTrue(CertManager.initializeLib(m_activity));
		byte[] cert = readResource("signCert.der");
		assertTrue(KSCertificateManager.saveCertAndKeytoApp(CertManager.CERT_STORAGE_LABEL, cert, readResource("signPri.key"), m_activity));
		X509Certificate x509 = (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
		// The DN comes from the same certificate bytes that were stored above, so the session and
		// the store describe one certificate.
		SessionInfo.setCertDN(x509.getSubjectX500Principal().getName(X500Principal.RFC2253));

		m_form = new FormEngineTest.ScriptedForm();
		m_form.initForm(m_activity, null, null);
		// For example, openCommonDialog('C', 'P1', '') answered with ok produces the screen name
		// 'CertCheckPwd|P1|ok': code, then the 'P1' passed in, then the result.
		m_form.loadScript("function Form_OnCommonDialogReturn(code, p1, p2) Form:setScreenName(code .. '|' .. p1 .. '|' .. p2) end\n"
				+ "Form:openCommonDialog('C', 'P1', '')");
		// Idling the main looper lets the dialog actually show before a test calls getInstance.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown()
	{
		AlarmMsgPopup popup = AlarmMsgPopup.getInstance(m_activity);
		popup.dismiss();
		popup.releaseMessagePopup();
		m_controller.pause().stop().destroy();
		// Resets the dialog's static instance so that the next test's getInstance returns the
		// dialog its own script opened.
		CertCheckPwdDialog.initInstance();
	}

	/** 키패드의 결과 Intent 는 숨긴 키 배열 표로만 풀리므로 (여기 표는 비어 있다) 입력한 비밀번호를 바로 넣는다 */
	private static void typePassword(CertCheckPwdDialog dialog, String strPwd) throws Exception
	{
		// The private field is written by name, so renaming m_strCertPwd in CertCheckPwdDialog
		// makes this helper throw NoSuchFieldException.
		Field field = CertCheckPwdDialog.class.getDeclaredField("m_strCertPwd");
		field.setAccessible(true);
		field.set(dialog, strPwd);
	}

	@Test
	public void confirmChecksThePasswordAndTheServerCountAnswersTheForm() throws Exception
	{
		CertCheckPwdDialog dialog = CertCheckPwdDialog.getInstance();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// 틀린 비밀번호 : 오류횟수 1 을 올리고 서버가 센 횟수를 보인다. 창은 다시 입력하도록 남는다.
		typePassword(dialog, "test1235");
		dialog.findViewById(com.elrivia.corelib.R.id.dialog_message_button_yes).performClick();
		// The error count comes back from the server asynchronously, so this polls for up to 5
		// seconds. The message must begin with the mismatch text that carries the count 1.
		assertTrue(settle(5000, () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("비밀번호가 일치하지 않습니다. (1회 오류)")));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(dialog.isShowing());
		// A wrong password must not reach the form. Its handler has not run, so the screen name is
		// still null.
		assertEquals(null, m_form.getScreenName());
		alert.dismiss();

		// 맞는 비밀번호 : 오류횟수 0 을 보내고 0 이 돌아오면 폼에 ok
		typePassword(dialog, "test1234");
		dialog.findViewById(com.elrivia.corelib.R.id.dialog_message_button_yes).performClick();
		// On a correct password the dialog closes itself and clears its instance, which the next
		// two asserts check.
		assertTrue(settle(5000, () -> "CertCheckPwd|P1|ok".equals(m_form.getScreenName())));
		assertFalse(dialog.isShowing());
		assertFalse(CertCheckPwdDialog.isExistCertCheckPwdDialog());
	}

	@Test
	public void backKeyTellsTheFormCancel() throws Exception
	{
		CertCheckPwdDialog dialog = CertCheckPwdDialog.getInstance();
		// onBackPressed is called directly; the cancel result reaches the form only after the main
		// looper is idled.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CertCheckPwd|P1|cancel", m_form.getScreenName());
		assertFalse(dialog.isShowing());
	}
}
