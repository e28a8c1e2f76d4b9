package com.elrivia.mainlib.view.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.alarm.AlarmItemChegyul;
import com.elrivia.corelib.shared.alarm.AlarmItemMarket;
import com.elrivia.corelib.shared.data.EmgScreenInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartActivity;
import com.elrivia.mainlib.view.MainView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import standin.broker.BrokerServer;

/**
 * 실시간 알림 : 메인 화면이 등록한 긴급 실시간(H0XXEMG6/3/0)에 대역 서버가 오늘의 공지를 밀어 주면 토스트(AlarmMsgPopup),
 * 화면 공지(EmgScreenInfo 를 거친 알림창)가 된다. 메인 뷰의 알림 메시지(60)는 상단 팝업(MessagePopup).
 * 주문/체결 실시간(HDFFF2C0 등)에 대역 서버가 계좌의 체결을 밀어 주면 체결내역 통보(AlarmChegyulPopup)가 뜬다.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimePopupsTest
{
	@Rule
	public TemporaryFolder m_dirTemp = new TemporaryFolder();

	private BrokerServer m_server;
	private SmartActivity m_activity;
	private MainView m_viewMain;

	@Before
	public void setUp() throws Exception
	{
		// 대역 서버 자료를 복사하고 공지만 바꾼다 : 관심종목(1110) 화면 공지와 매일의 긴급 메시지
		Path dir = m_dirTemp.getRoot().toPath();
		Path src = new File("stubs/standin/broker/data").toPath();
		try (Stream<Path> files = Files.walk(src))
		{
			for (Path p : (Iterable<Path>) files::iterator)
				if (!p.equals(src))
					Files.copy(p, dir.resolve(src.relativize(p).toString()));
		}
		Files.write(dir.resolve("notices.txt"), ("SCREEN|*|1110|관심종목 안내|관심종목 시세는 20분 지연됩니다.\n"
				+ "EMERGENCY|*|*|시스템 점검 안내|오늘 23시부터 30분간 시스템 점검이 있습니다.\n").getBytes(StandardCharsets.UTF_8));
		m_server = BrokerServer.start(dir.toFile(), 0, 0, 0);

		// 권한 화면에서 멈춘 시작 대신 앱 공통 객체(접속 매체코드 등)와 메인을 세운다.
		m_activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
		m_activity.initCommonObject();
		m_activity.setupMain();
		m_activity.setMainView();
		m_viewMain = m_activity.getMainView();
		idle(500);

		final boolean[] connected = { false };
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", m_server.getMainPort(), new SessionNotifier()
		{
			@Override public void onConnected(int nError)	{ connected[0] = (nError == 0); }
			@Override public void onLostConnection()		{ }
		});
		waitFor(() -> connected[0]);
	}

	@After
	public void tearDown()
	{
		EmgScreenInfo.getInstance().setData("", "", "", "", "D", "1110", "", "");
		NetSessionStandAlone.exitNetSession();
		m_server.stop();
	}

	private static void idle(long lMillis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
	}

	/** 실시간 푸시는 세션 스레드에서 오고 메인 뷰가 300 ms 뒤 처리한다. */
	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			idle(50);
		}
	}

	private static String texts(View view)
	{
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	@Test
	public void emergencyMessagePushShowsTheToastUntilItTimesOut() throws Exception
	{
		m_viewMain.requestEmergencyMsg();

		// 매체코드가 앱의 것이고 마스크 구분이 "0" 이라 제목(80 자리 그대로)과 내용이 토스트로 뜬다.
		waitFor(() -> AlarmMsgPopup.getInstance(m_activity).isShowing());
		AlarmMsgPopup toast = AlarmMsgPopup.getInstance(m_activity);
		String strText = texts(toast.getContentView());
		assertTrue(strText, strText.startsWith("시스템 점검 안내 "));
		assertTrue(strText, strText.endsWith(" \n오늘 23시부터 30분간 시스템 점검이 있습니다."));

		// 1.5 초가 지나면 타이머가 닫는다 (닫히면 다음 getInstance 는 새 팝업).
		waitFor(() -> !toast.isShowing());
		assertFalse(AlarmMsgPopup.getInstance(m_activity).isShowing());
	}

	@Test
	public void screenNoticeIsKeptAndAlertsWhenItsScreenOpens() throws Exception
	{
		m_viewMain.openScreen("1110");
		idle(1000);
		m_viewMain.requestEmergencyScreen();

		// 공지는 대상 화면별로 보관된다. 지금 폼의 화면번호는 폼 파일의 구역 이름(MapTokenFilter)이 숨은 문자열이라
		// 읽히지 않아(null) 곧바로는 알리지 않는다.
		waitFor(() -> EmgScreenInfo.getInstance().findScreenNo("1110").length() > 0);
		idle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 다른 화면은 조용하고, 공지가 있는 화면을 열면 메뉴의 화면번호로 찾아 알린다.
		m_viewMain.openScreen("2110");
		idle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		m_viewMain.openScreen("1110");
		idle(1000);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("긴급 메세지", shadowOf(alert).getTitle().toString());
		assertEquals("관심종목 시세는 20분 지연됩니다.", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void alarmMessageShowsTheTopPopupAndAFillReplacesItsLines()
	{
		AlarmItemMarket market = new AlarmItemMarket();
		market.m_strMessage = "정규장이 시작되었습니다.";
		m_viewMain.sendMessage(60, market);
		idle(100);

		MessagePopup popup = MessagePopup.getInstance(m_activity, true);
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertEquals(View.GONE, content.findViewById(R.id.popup_main_message_content1).getVisibility());
		assertEquals("정규장이 시작되었습니다.", ((TextView) content.findViewById(R.id.popup_main_message_content2)).getText().toString());

		// 떠 있는 동안 온 체결은 두 줄을 바꾼다.
		AlarmItemChegyul fill = new AlarmItemChegyul();
		fill.m_strStatus = "2";
		fill.m_strItemNm = "ESZ25";
		fill.m_strChegyulQty = "0003";
		fill.m_strOrdNo = "1001";
		m_viewMain.sendMessage(60, fill);
		idle(100);
		assertTrue(MessagePopup.getInstance(m_activity, true) == popup);
		assertEquals("체결:ESZ25", ((TextView) content.findViewById(R.id.popup_main_message_content1)).getText().toString());
		assertEquals("수량:3  주문번호:1001", ((TextView) content.findViewById(R.id.popup_main_message_content2)).getText().toString());

		popup.hideMessage();
		assertNull(MessagePopup.getInstance(m_activity, true));
	}

	@Test
	public void fillPushShowsTheFillNotice() throws Exception
	{
		// 체결 알림을 켜고 아이디(숨은 키 "" 의 연동 데이터)로 주문/체결 실시간을 등록하면 서버가 그 계좌의 통보를 민다.
		ConfigUtil.setEnvData(ConfigUtil.ALRIM_MARKET_TRADE_REAL, "1");
		LinkData.setData(LinkDataInfo.USER_ID, "test01");
		m_viewMain.requestGlobalTradeReal();

		// 주문 접수(거래금액 0)는 체결창만 갱신하고, 해외선물 체결이 체결내역 통보(둘째 자식 뷰)로 뜬다.
		AlarmChegyulPopup popup = AlarmChegyulPopup.getInstance(m_activity);
		waitFor(() -> popup.isShowMessage());
		View fill = ((ViewGroup) popup.getContentView()).getChildAt(1);
		assertEquals(View.VISIBLE, fill.getVisibility());
		assertEquals("체결내역 통보종목명매매구분체결수량체결평균가ESZ25매수26020.00", texts(fill));

		// 4 초 뒤 스스로 닫히고 줄 서 있던 FX 체결이 뜬다.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertFalse(popup.isShowMessage());
		AlarmChegyulPopup next = AlarmChegyulPopup.getInstance(m_activity);
		assertTrue(next.isShowMessage());
		assertTrue(texts(((ViewGroup) next.getContentView()).getChildAt(1)).endsWith("EUR/USD매도11.16352"));
		next.hideMessage();
	}
}
