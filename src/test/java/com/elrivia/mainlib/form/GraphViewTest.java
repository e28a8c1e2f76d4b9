/*
 * Draws the in-screen graphs under Robolectric's native graphics and judges them by counting
 * pixels of a colour. setUp connects the standalone net session to a local BrokerServer so that
 * the views' requests get replies. The option chart test builds a GraphView from controls added by
 * name and loads it. It then waits until bars, a line request ID and blue line pixels all exist,
 * before checking bar values, the line buttons and a date change. The investor test does the same
 * for LineGraphView, and two more tests drive the core line graph classes directly.
 * InterestViewTest reuses waitFor.
 */
package com.elrivia.mainlib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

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
import com.elrivia.corelib.view.BarGraphView;
import com.elrivia.corelib.view.LineDescription;
import com.elrivia.mainlib.form.graph.FLinearLayout;
import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.parser.TBXML;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import standin.broker.BrokerServer;

/**
 * 화면 안 그래프 : 옵션 거래원 화면(GraphView)이 대역 서버의 막대 TR 응답으로 막대를 그리고, 지수 응답 뒤 요청한 거래원 TR
 * 응답으로 선을 그린다. 투자자 화면(LineGraphView)도 제 TR 응답으로 선을 그린다.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphViewTest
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

	/**
	 * Polls the condition every 20 ms for up to 10 seconds, idling the main looper between checks
	 * so that replies posted to the main thread get handled. A timeout fails through assertTrue,
	 * and an exception thrown by the condition passes straight out.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception
	{
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void setUp() throws Exception
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_activity);
		// 요청마다 다른 요청 ID 를 받도록 대역 서버에 붙는다.
		final boolean[] connected = { false };
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), new SessionNotifier()
		{
			// Only error code 0 counts as connected; a failed connect leaves the flag false, and
			// waitFor times out.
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

	/**
	 * Names the control and registers it with the form's control manager. It returns the control
	 * with its own type, so calls such as setCaption can chain. The tests later fetch the controls
	 * back with getControlObject by these same names.
	 */
	static <T extends ICtlBase> T add(FormManager form, T ctl, String name)
	{
		ctl.setCtlName(name);
		form.getControlManager().addControl(ctl);
		return ctl;
	}

	/**
	 * A bare <MAP/> document gives the form no layout of its own, so each test supplies its
	 * controls through add.
	 */
	static TBXML emptyForm()
	{
		byte[] xml = "<MAP/>".getBytes(Charset.forName("UTF-8"));
		return new TBXML(xml, xml.length);
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	static int intField(Object obj, String name) throws Exception
	{
		Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(obj);
	}

	/** 뷰를 그려 거의 파란(외국인 선) 점의 수를 센다 */
	static int bluePixels(View view)
	{
		return pixels(view, Color.BLUE);
	}

	/** 뷰를 그려 color 에 가까운 점의 수를 센다 */
	static int pixels(View view, int color)
	{
		// Every view is forced to exactly 540 by 309 before drawing, so counts taken from the same
		// view at different moments can be compared.
		view.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(309, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 540, 309);
		Bitmap bitmap = Bitmap.createBitmap(540, 309, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int nCount = 0;
		for (int y = 0; y < 309; y++)
			for (int x = 0; x < 540; x++)
			{
				int c = bitmap.getPixel(x, y);
				// A pixel counts when its red, green and blue each differ from color by less than
				// 60 and its alpha is above 200. With Color.BLUE, for example, (30, 40, 230, 255)
				// counts, but (70, 0, 255, 255) does not, since its red differs by 70.
				if (Math.abs(Color.red(c) - Color.red(color)) < 60 && Math.abs(Color.green(c) - Color.green(color)) < 60
						&& Math.abs(Color.blue(c) - Color.blue(color)) < 60 && Color.alpha(c) > 200)
					nCount++;
			}
		return nCount;
	}

	@Test
	public void optionChartDrawsItsBarsAndThenTheBrokerLinesAroundTheIndexPrice() throws Exception
	{
		FormManager parent = new FormManager();
		parent.initForm(m_activity, null, null);
		GraphView view = new GraphView(m_activity, parent, emptyForm());
		CtlContainer bars = add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container0");
		CtlContainer lines = add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container1");
		CtlCombo combo = add(view, new CtlCombo(m_activity, view, view.getControlManager()), "ComboMenu");
		combo.addItem("수량", "1");
		add(view, new CtlButton(m_activity, view, view.getControlManager()), "BtnToggle").setCaption("당일");
		add(view, new CtlCalendar(m_activity, view, view.getControlManager()), "Calendar0").setCaption("20251202");
		for (String name : new String[] { "BtnPrivate", "BtnFor", "BtnOffice", "BtnTuja", "BtnTusin" })
			add(view, new CtlButton(m_activity, view, view.getControlManager()), name);
		add(view, new CtlChkButton(m_activity, view, view.getControlManager()), "ChkFuture");

		// 막대(t3834)와 지수(t3740)를 대역 서버에 묻고, 지수 응답 뒤 그 ±20 포인트의 거래원 선(t3835)을 묻는다.
		view.loadForm("");
		// The bar container's first child is a HorizontalScrollView, whose first child is the row
		// holding one BarGraphView per bar.
		ViewGroup row = (ViewGroup) ((HorizontalScrollView) bars.getChildAt(0)).getChildAt(0);
		View lineView = lines.getChildAt(0);
		// Before any reply the line view has no blue, which gives the baseline for the wait below.
		assertEquals(0, bluePixels(lineView));
		// The wait covers the bar reply, the later line request (its ID turns positive) and that
		// request's reply, which shows up as blue pixels.
		waitFor(() -> row.getChildCount() > 0 && intField(view, "m_nTranIdLineChart") > 0 && bluePixels(lineView) > 0);

		// 막대 : 그날(options.txt)의 행사가마다 하나, 낮은 행사가가 왼쪽. 미결제와 순매수는 계약 수다.
		assertEquals(7, row.getChildCount());
		BarGraphView bar = (BarGraphView) row.getChildAt(0);
		assertEquals(34500, bar.getValue());
		assertEquals(3260, bar.getUpperValue1());
		assertEquals(4055, bar.getLowerValue1());
		assertEquals(60, bar.getUpperValue2());
		assertEquals(36000, ((BarGraphView) row.getChildAt(6)).getValue());

		// 선 단추 : 개인(검정)은 꺼진 채 시작해 누르면 더해지고, 외국인(파랑)을 누르면 그 선이 빠진다.
		CtlButton btnPrivate = (CtlButton) view.getControlObject("BtnPrivate");
		assertEquals("0", btnPrivate.isCheckState());
		// The black count is taken before the click, so the assertion needs only an increase, not
		// an exact number.
		int nBlack = pixels(lineView, Color.BLACK);
		btnPrivate.performClick();
		assertEquals("1", btnPrivate.isCheckState());
		assertTrue(pixels(lineView, Color.BLACK) > nBlack);
		((CtlButton) view.getControlObject("BtnFor")).performClick();
		assertEquals(0, bluePixels(lineView));

		// 조회일을 고르면 막대와 선을 다시 묻는다.
		int nBarId = intField(view, "m_nTranIdBarChart");
		int nLineId = intField(view, "m_nTranIdLineChart");
		((CtlCalendar) view.getControlObject("Calendar0")).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero based, so month 11 is December, and the caption becomes
		// 20251201.
		picker.updateDate(2025, 11, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's result reach the calendar control before its caption and the
		// request IDs are read; the replies to the new requests are not awaited.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("20251201", ((CtlCalendar) view.getControlObject("Calendar0")).getCaption());
		assertNotEquals(nBarId, intField(view, "m_nTranIdBarChart"));
		assertNotEquals(nLineId, intField(view, "m_nTranIdLineChart"));
	}

	@Test
	public void investorChartDrawsItsReplyAndALongPressBeforeAnyDataIsHarmless() throws Exception
	{
		// Built with a null parent form, unlike the option chart; its controls are again added by
		// hand under the names the test later looks up.
		LineGraphView view = new LineGraphView(m_activity, null, emptyForm());
		CtlContainer container = add(view, new CtlContainer(m_activity, view, view.getControlManager()), "Container0");
		CtlLabel lbStart = add(view, new CtlLabel(m_activity, view, view.getControlManager()), "lbStart");
		CtlLabel lbEnd = add(view, new CtlLabel(m_activity, view, view.getControlManager()), "lbEnd");
		for (String name : new String[] { "BtnFor", "BtnOffice", "BtnPrivate" })
			add(view, new CtlButton(m_activity, view, view.getControlManager()), name);
		add(view, new CtlCombo(m_activity, view, view.getControlManager()), "cbMarket").addItem("코스피", "001");
		add(view, new CtlGrid(m_activity, view, view.getControlManager()), "Grid0");

		view.loadForm("");
		// The container's first child is the chart, and its second is the FLinearLayout value box
		// that a long press floats.
		View chart = container.getChildAt(0);
		FLinearLayout box = (FLinearLayout) container.getChildAt(1);

		// 응답(t1621)이 오기 전 길게 눌러도 값 상자는 빈 채로 떠야 한다.
		box.performLongClick();
		assertTrue(box.isFloatMode());
		// Float mode is switched off by hand, so the later assertFalse shows that the reply does
		// not switch it back on.
		box.setFloatMode(false);
		assertEquals(0, pixels(chart, Color.RED));

		// 대역 서버의 코스피 투자자 흐름 : 최신 시각이 먼저 와서 마지막 줄이 시작 시각, 첫 줄이 끝 시각
		waitFor(() -> lbStart.getCaption().length() > 0);
		assertEquals("090000", lbStart.getCaption());
		assertEquals("110000", lbEnd.getCaption());
		assertTrue(pixels(chart, Color.RED) > 0);
		assertFalse(box.isFloatMode());

		// 선 단추 : 기관계(파랑)를 켜면 그 선이 더해지고, 외국인(빨강)을 끄면 빠진다.
		assertEquals(0, pixels(chart, Color.BLUE));
		CtlButton btnOffice = (CtlButton) view.getControlObject("BtnOffice");
		btnOffice.performClick();
		assertEquals("1", btnOffice.isCheckState());
		assertTrue(pixels(chart, Color.BLUE) > 0);
		((CtlButton) view.getControlObject("BtnFor")).performClick();
		assertEquals(0, pixels(chart, Color.RED));
	}

	@Test
	public void lineGraphShrinksToAReplacedPeakAndDrawsASmallRange() throws Exception
	{
		// 가장 높은 점을 가운데 값으로 바꾸면 선의 범위가 그 값까지 줄어든다.
		LineDescription line = new LineDescription(Color.RED, 1.0f, 3.0f, "외국인");
		line.add(new Point(0, 0));
		line.add(new Point(50, 100));
		line.add(new Point(100, 3));
		line.set(1, new Point(50, 2));
		// After set(1, ...) replaces the peak of 100 with 2, the y values left are 0, 2 and 3, so
		// the maximum must be 3 and not the old 100.
		assertEquals(3, line.getMaxPointY());

		// y 범위가 3 이어도 눈금을 다 그리고 선이 보인다.
		com.elrivia.corelib.view.LineGraphView graph = new com.elrivia.corelib.view.LineGraphView(m_activity);
		graph.addDataArray(line);
		int[] count = { 0 };
		// The drawing runs on a daemon thread that is joined for at most 10 seconds. A draw that
		// never ends then fails the assertion with a count of 0 instead of hanging the run, and
		// the daemon flag keeps a stuck thread from holding the JVM open.
		Thread draw = new Thread(() -> count[0] = pixels(graph, Color.RED));
		draw.setDaemon(true);
		draw.start();
		draw.join(10000);
		assertTrue(count[0] > 0);
	}

	@Test
	public void lineGraphsDrawANewLineAsAFreshGraphDoesAfterTheLastLineIsRemoved() throws Exception
	{
		// 큰 범위의 선을 빼고 작은 범위의 선을 넣으면 새 그래프에 넣은 것과 같이 그려져야 한다.
		LineDescription old = new LineDescription(Color.RED, 1.0f, 3.0f, "개인");
		old.add(new Point(-10000, -10000));
		old.add(new Point(10000, 10000));
		LineDescription line = new LineDescription(Color.RED, 1.0f, 3.0f, "외국인");
		line.add(new Point(0, 0));
		line.add(new Point(100, 100));

		// fresh holds only the small line. graph first holds a line spanning -10000 to 10000 on
		// both axes, then drops it and gets the small line. Equal red counts show that the removed
		// line's range no longer scales the drawing.
		com.elrivia.corelib.view.LineGraphView fresh = new com.elrivia.corelib.view.LineGraphView(m_activity);
		fresh.addDataArray(line);
		com.elrivia.corelib.view.LineGraphView graph = new com.elrivia.corelib.view.LineGraphView(m_activity);
		graph.addDataArray(old);
		graph.removeDataArray(old);
		graph.addDataArray(line);
		assertEquals(pixels(fresh, Color.RED), pixels(graph, Color.RED));

		// The same check is repeated for LineGraphTimeView with the same two lines.
		com.elrivia.corelib.view.LineGraphTimeView freshTime = new com.elrivia.corelib.view.LineGraphTimeView(m_activity);
		freshTime.addDataArray(line);
		com.elrivia.corelib.view.LineGraphTimeView graphTime = new com.elrivia.corelib.view.LineGraphTimeView(m_activity);
		graphTime.addDataArray(old);
		graphTime.removeDataArray(old);
		graphTime.addDataArray(line);
		assertEquals(pixels(freshTime, Color.RED), pixels(graphTime, Color.RED));
	}
}
