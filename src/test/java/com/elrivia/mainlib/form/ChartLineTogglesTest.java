package com.elrivia.mainlib.form;

import static com.elrivia.mainlib.form.GraphViewTest.add;
import static com.elrivia.mainlib.form.GraphViewTest.emptyForm;
import static com.elrivia.mainlib.form.GraphViewTest.intField;
import static com.elrivia.mainlib.form.GraphViewTest.investorRow;
import static com.elrivia.mainlib.form.GraphViewTest.pixels;
import static com.elrivia.mainlib.form.GraphViewTest.reply;
import static com.elrivia.mainlib.form.GraphViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.elrivia.corelib.control.CtlButton;
import com.elrivia.corelib.control.CtlCalendar;
import com.elrivia.corelib.control.CtlChkButton;
import com.elrivia.corelib.control.CtlCombo;
import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlLabel;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.util.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.broker.BrokerServer;

/**
 * 화면 안 그래프의 선 단추 : 투자자 그래프(LineGraphView)와 옵션 거래원 그래프(GraphView)의 단추가 응답으로 그린 자기 선을
 * 켜고 끈다.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLineTogglesTest
{
	private static BrokerServer ms_server;
	private Activity m_activity;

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
	public void setUp() throws Exception
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_activity);
		final boolean[] connected = { false };
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), new SessionNotifier()
		{
			@Override public void onConnected(int nError)	{ connected[0] = (nError == 0); }
			@Override public void onLostConnection()		{ }
		});
		waitFor(() -> connected[0]);
	}

	@After
	public void tearDown()
	{
		NetSessionStandAlone.exitNetSession();
	}

	@Test
	public void investorChartButtonsShowAndHideTheirLines() throws Exception
	{
		LineGraphView view = new LineGraphView(m_activity, null, emptyForm());
		CtlContainer container = add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container0");
		add(view, new CtlLabel(m_activity, view, view.getControlManager()), "lbStart");
		add(view, new CtlLabel(m_activity, view, view.getControlManager()), "lbEnd");
		CtlButton btnFor = add(view, new CtlButton(m_activity, view, view.getControlManager()), "BtnFor");
		CtlButton btnOffice = add(view, new CtlButton(m_activity, view, view.getControlManager()), "BtnOffice");
		add(view, new CtlButton(m_activity, view, view.getControlManager()), "BtnPrivate");
		add(view, new CtlCombo(m_activity, view, view.getControlManager()), "cbMarket").addItem("코스피", "001");
		add(view, new CtlGrid(m_activity, view, view.getControlManager()), "Grid0");
		view.loadForm("");
		shadowOf(Looper.getMainLooper()).idle();

		List<Object> rows = new ArrayList<Object>(Arrays.asList(investorRow("100000", "120", "-50", "70")));
		rows.addAll(Arrays.asList(investorRow("093000", "80", "-20", "-60")));
		view.onRequestData(reply(intField(view, "m_nTranIdLineChart"), "t1621OutBlock1", rows.toArray()));
		View chart = container.getChildAt(0);

		// 처음에는 외국인(빨강)만 보인다. 기관계(파랑) 단추를 누르면 그 선이 더해진다.
		assertTrue(pixels(chart, Color.RED) > 0);
		assertEquals(0, pixels(chart, Color.BLUE));
		btnOffice.performClick();
		assertEquals("1", btnOffice.isCheckState());
		assertTrue(pixels(chart, Color.BLUE) > 0);

		// 외국인 단추를 다시 누르면 그 선이 빠진다.
		btnFor.performClick();
		assertEquals("0", btnFor.isCheckState());
		assertEquals(0, pixels(chart, Color.RED));
		assertTrue(pixels(chart, Color.BLUE) > 0);
	}

	/** 옵션 거래원 그래프 하나 : GraphViewTest 와 같은 컨트롤들 */
	private GraphView optionChart(FormManager parent)
	{
		GraphView view = new GraphView(m_activity, parent, emptyForm());
		add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container0");
		add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container1");
		add(view, new CtlCombo(m_activity, view, view.getControlManager()), "ComboMenu").addItem("금액", "0");
		add(view, new CtlButton(m_activity, view, view.getControlManager()), "BtnToggle").setCaption("당일");
		add(view, new CtlCalendar(m_activity, view, view.getControlManager()), "Calendar0").setCaption("20251201");
		for (String name : new String[] { "BtnPrivate", "BtnFor", "BtnOffice", "BtnTuja", "BtnTusin" })
			add(view, new CtlButton(m_activity, view, view.getControlManager()), name);
		add(view, new CtlChkButton(m_activity, view, view.getControlManager()), "ChkFuture");
		view.loadForm("");
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void optionChartButtonsShowAndHideTheirBrokerLines() throws Exception
	{
		FormManager parent = new FormManager();
		parent.initForm(m_activity, null, null);
		GraphView view = optionChart(parent);
		view.onRequestData(reply(intField(view, "m_nTranIdSise"), "", "", 20, "2500", 6));
		view.onRequestData(reply(intField(view, "m_nTranIdLineChart"), "t3835OutBlock1",
				"90000", 6, "10", 8, "-300", 8, "5", 8, "7", 8, "9", 8, "", 8, "", 8, "", 8, "", 8, "", 8,
				"100000", 6, "20", 8, "450", 8, "6", 8, "8", 8, "10", 8, "", 8, "", 8, "", 8, "", 8, "", 8));
		View lines = ((CtlContainer) view.getControlObject("Container1")).getChildAt(0);

		// 개인(검정) 단추는 꺼진 채 시작한다. 누르면 개인 선이 더해지고, 외국인(파랑) 단추를 누르면 외국인 선이 빠진다.
		CtlButton btnPrivate = (CtlButton) view.getControlObject("BtnPrivate");
		assertEquals("0", btnPrivate.isCheckState());
		int nBlack = pixels(lines, Color.BLACK);
		assertTrue(pixels(lines, Color.BLUE) > 0);
		btnPrivate.performClick();
		assertEquals("1", btnPrivate.isCheckState());
		assertTrue(pixels(lines, Color.BLACK) > nBlack);
		((CtlButton) view.getControlObject("BtnFor")).performClick();
		assertEquals(0, pixels(lines, Color.BLUE));
	}
}
