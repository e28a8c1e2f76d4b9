/*
 * Drives NeoChart2 under Robolectric with native graphics, so drawing lands in a real bitmap whose
 * pixels can be read back. setUp resets the static COMUtil globals the chart reads, clears the
 * tool preferences and builds the chart with one price block. Each test then loads sixty synthetic
 * bars through load and asserts on the data model (_cdm), the view model (_cvm), drawn pixels or
 * the saved tool string. userProtocol only records the tags it is handed in m_tags, so tests can
 * check which notifications fired.
 */
package drfn.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import drfn.chart.anal.AChuseLineTool;
import drfn.chart.base.MainFrame;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chart as a caller uses it: a TR reply (header, then rows) is drawn as candles, a real-time
 * tick moves the last bar, touches scroll and zoom, and a drawn trend line is kept per item and
 * period.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NeoChart2Test {
	/**
	 * Header and records are encoded in this charset, the same one each byte array in the tests is
	 * built with.
	 */
	private static final Charset EUC = Charset.forName("EUC-KR");
	/**
	 * Chart size in pixels and the bar count; days and minutes both make exactly N entries, and
	 * draw makes a W by H bitmap.
	 */
	private static final int W = 480, H = 320, N = 60;

	private Activity m_act;
	private NeoChart2 m_chart;
	/**
	 * Tags passed to userProtocol, in arrival order; each test instance starts with an empty
	 * vector.
	 */
	private final Vector<Integer> m_tags = new Vector<Integer>();

	@Before
	public void setUp() {
		m_act = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout rl = new RelativeLayout(m_act);
		m_act.setContentView(rl);
		// COMUtil fields are static and shared between tests, so each one the chart reads is reset
		// before the chart is created.
		COMUtil._mainFrame = new MainFrame();
		COMUtil._neoChart = null;
		COMUtil.apiView = rl;
		COMUtil._chartMain = m_act;
		COMUtil.symbol = "005930";
		COMUtil.lcode = null;
		COMUtil.apCode = COMUtil.TR_CHART_STOCK;
		SharedPreferences pref = m_act.getSharedPreferences("drfn_anal", 0);
		// Tool drawings are stored in this preference file; clearing it stops a line saved in one
		// test from being restored in another.
		pref.edit().clear().commit();
		COMUtil.analPref = pref;
		COMUtil.analPrefEditor = pref.edit();

		m_chart = new NeoChart2(m_act, rl);
		rl.addView(m_chart, new RelativeLayout.LayoutParams(W, H));
		// Only the tag is kept; the table argument is ignored.
		m_chart.userProtocol = (tag, table) -> m_tags.add(tag);
		m_chart.init();
		m_chart.addBlock(m_chart.makeBlock(1, 0, "가격차트"));
		// Bounds match the layout params and the bitmap size draw uses.
		m_chart.setBounds(0, 0, W, H);
	}

	/**
	 * Right-pads with spaces to width n; a longer s is returned as it is, never cut.
	 */
	private static String pad(String s, int n) {
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < n)
			sb.append(' ');
		return sb.toString();
	}

	/** Reply header in the layout TrData reads. */
	private static byte[] header(int count, String bojomsg) {
		// A fixed 122 characters of fields (name 20, then fixed-width numbers and two blank
		// fields), followed by two five-digit counts, record count then bojomsg length, and
		// bojomsg itself. For example header(3, "REALUSE=0") ends in "0000300009REALUSE=0".
		String h = pad("SAMSUNG", 20) + pad("71000", 10) + "2" + pad("500", 10) + pad("0.71", 7) + pad("1000", 12)
				+ pad("70500", 10) + pad("71500", 10) + pad("70000", 10) + pad("", 12) + pad("", 20)
				+ String.format("%05d%05d", count, bojomsg.length()) + bojomsg;
		return h.getBytes(EUC);
	}

	/** Loads N bars; close i = 1000 + 10 i, high = close + 30, low = close - 20. */
	private void load(String[] dates, String bojomsg) {
		double[] o = new double[N], h = new double[N], l = new double[N], c = new double[N], v = new double[N];
		for (int i = 0; i < N; i++) {
			c[i] = 1000 + 10 * i;
			// Even bars open 15 below their close and odd bars 15 above, so rising and falling
			// candles alternate; bar 59 closes at 1590, opens at 1605, high 1620, low 1570.
			o[i] = i % 2 == 0 ? c[i] - 15 : c[i] + 15;
			h[i] = c[i] + 30;
			l[i] = c[i] - 20;
			v[i] = 100 + i;
		}
		// Header first, then the columns; the last series is passed empty.
		m_chart.setData_header(header(N, bojomsg), "캔들");
		m_chart.setData_data(dates, o, h, l, c, v, new double[0]);
		// Runs whatever the chart posted to the main looper while loading, so the asserts see the
		// finished state.
		ShadowLooper.idleMainLooper();
	}

	private static String[] days() {
		String[] d = new String[N];
		for (int i = 0; i < N; i++)
			d[i] = String.format("2024%02d%02d", 1 + i / 28, 1 + i % 28);
		return d;
	}

	private static String[] minutes() {
		String[] d = new String[N];
		for (int i = 0; i < N; i++)
			d[i] = String.format("%02d%02d00", 9 + i / 60, i % 60);
		return d;
	}

	private Bitmap draw() {
		Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		// drawChart is called directly on an offscreen canvas so getPixel can read the result.
		m_chart.drawChart(new Canvas(bmp));
		return bmp;
	}

	private MotionEvent touch(long down, int action, float x, float y) {
		// Single-pointer event; all events of one gesture share the down time passed in.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void replyIsDrawnAsCandlesOverTheDataRange() {
		load(days(), "");
		assertEquals(N, m_chart._cdm.getCount());
		assertEquals("SAMSUNG", m_chart._cdm.codeItem.strName);
		// With all 60 bars loaded the visible window is expected to end at the last bar, index N -
		// 1.
		int first = m_chart._cvm.getIndex(), last = first + m_chart._cvm.getViewNum() - 1;
		assertEquals(N - 1, last);

		Bitmap bmp = draw();
		YScale ys = m_chart.basic_block.getYScale()[0];
		// Closes rise with the index, so the highest high in view is bar last (1590 + 30 = 1620)
		// and the lowest low is bar first's close minus 20.
		double hi = 1000 + 10 * last + 30, lo = 1000 + 10 * first - 20;
		assertTrue(ys.getMax() >= hi && ys.getMin() <= lo);
		// Screen y grows downward, so a y below the graph top means the highest high is drawn
		// inside the block.
		assertTrue(ys.priceToY(hi) > m_chart.basic_block.getGraphBounds().top);

		// The last bar (open 1605, close 1590) is a falling candle: its body is down-coloured.
		int x = (int) m_chart.xscale.getDateToX(N - 1);
		// 1597 lies between close 1590 and open 1605, inside the candle body.
		int yBody = ys.priceToY(1597);
		int px = bmp.getPixel(x, yBody);
		assertTrue(Color.blue(px) > 150 && Color.red(px) < 100);
		// Above the bar's high there is only background.
		assertEquals(Color.WHITE, bmp.getPixel(x, ys.priceToY(hi + 5) - 2));
	}

	@Test
	public void recordsInTheTrReplyAreParsed() {
		StringBuilder rec = new StringBuilder();
		for (int i = 0; i < 3; i++)
			rec.append(String.format("2024010%d%10d%10d%10d%10d%12d%12d", i + 1, 100 + i, 110 + i, 90 + i, 105 + i, 1000, 0));
		byte[] head = header(3, "REALUSE=0");
		byte[] body = rec.toString().getBytes(EUC);
		// Header and records joined into the single reply setData takes.
		byte[] all = new byte[head.length + body.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(body, 0, all, head.length, body.length);
		m_chart.setData(all);
		assertEquals(3, m_chart._cdm.getCount());
		// getDatas(row)[0] holds the date string.
		assertEquals("20240103", m_chart._cdm.getDatas(2)[0]);
		assertEquals(107.0, m_chart._cdm.getSubPacketData("종가")[2], 0);
	}

	/** A real-time frame: count, length, then the S31 payload. */
	private static byte[] tick(String time, int price, int cvolume) {
		// Payload is S31, the item code padded to 15, the 6-digit time, then fixed-width numbers;
		// the price appears three times in a row and cvolume sits in an 8-wide field.
		String p = "S31" + pad("005930", 15) + time + "2" + String.format("%9d%9d", 10, price) + pad("0.50", 6)
				+ String.format("%9d%9d%9d%12d%8d%12d%8d", price, price, price, 5000, cvolume, 100, 0) + "01";
		// Frame prefix: a four-digit count, always 0001 here, and the four-digit payload length.
		return (String.format("0001%04d", p.length()) + p).getBytes(EUC);
	}

	@Test
	public void realTimeTickMovesTheLastBar() {
		// The period is set to one minute before the minute data is loaded.
		m_chart.setDataType_MIN("1분");
		load(minutes(), "REALUSE=1");
		double high = m_chart._cdm.getSubPacketData("고가")[N - 1];

		// 095930 falls in the minute of the last bar (095900), so that bar is updated in place:
		// count stays N, close becomes 1700 and volume 159 + 7.
		m_chart.setRealData(tick("095930", 1700, 7), true);
		assertEquals(N, m_chart._cdm.getCount());
		assertEquals(1700.0, m_chart._cdm.getSubPacketData("종가")[N - 1], 0);
		// The loaded high is 1620, so the expected high after a 1700 tick is 1700.
		assertEquals(Math.max(high, 1700), m_chart._cdm.getSubPacketData("고가")[N - 1], 0);
		assertEquals(159.0 + 7, m_chart._cdm.getSubPacketData("기본거래량")[N - 1], 0);

		// 100005 is past the last bar's minute, so a new bar is expected at index N, its time cut
		// to 100000 and its open taken from the tick price.
		m_chart.setRealData(tick("100005", 1710, 3), true);
		assertEquals(N + 1, m_chart._cdm.getCount());
		assertEquals("100000", m_chart._cdm.getDatas(N)[0]);
		assertEquals(1710.0, m_chart._cdm.getSubPacketData("시가")[N], 0);
	}

	@Test
	public void dragScrollsAndPinchZooms() {
		load(days(), "");
		int index = m_chart._cvm.getIndex(), view = m_chart._cvm.getViewNum();
		// Width of one bar in pixels; a move of 5 * dw is five bars.
		float dw = m_chart._cvm.getDataWidth();
		int y = m_chart.basic_block.getGraphBounds().centerY();
		long t = SystemClock.uptimeMillis();

		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, y));
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100 + 5 * dw, y));
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_UP, 100 + 5 * dw, y));
		// Dragging right by five bars moves the first visible index back by five, towards older
		// bars.
		assertEquals(index - 5, m_chart._cvm.getIndex());

		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		// The second pointer gets id 1; the first keeps the default id 0.
		pp[1].id = 1;
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 150, y));
		// Two moves with the fingers 60 then 160 pixels apart: spreading them zooms in.
		for (int spread : new int[] { 60, 160 }) {
			MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
			pc[0].x = 150;
			pc[1].x = 150 + spread;
			pc[0].y = pc[1].y = y;
			m_chart.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// One zoom step is expected to drop a tenth of the visible bars, e.g. 50 would become 45.
		assertEquals(view - view / 10, m_chart._cvm.getViewNum());
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_UP, 150, y));
		// Expects the new view count to be reported through userProtocol with this tag.
		assertTrue(m_tags.contains(COMUtil._TAG_VIEWCNT_CONFIG));
	}

	@Test
	public void slowDragScrollsWithoutFiringTheLongPress() {
		load(days(), "");
		int index = m_chart._cvm.getIndex();
		float dw = m_chart._cvm.getDataWidth();
		int y = m_chart.basic_block.getGraphBounds().centerY();
		long t = SystemClock.uptimeMillis();

		// Many one-pixel moves add up to five bars; the press is then a drag, not a long press.
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100, y));
		// One move per pixel, (int) (5 * dw) moves in all, so no single step is a large jump.
		for (int i = 1; i <= (int) (5 * dw); i++)
			m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100 + i, y));
		// Runs tasks due in the next two seconds; popupJipyoList staying null is the sign that no
		// long-press popup opened.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(null, m_chart.popupJipyoList);
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_UP, 100 + (int) (5 * dw), y));
		// Only the direction is checked, since (int) rounds the drag down and may leave it short
		// of five full bars.
		assertTrue(m_chart._cvm.getIndex() < index);
	}

	@Test
	public void trendLineIsSavedPerItemAndPeriodAndRestored() {
		load(days(), "");
		int y = m_chart.basic_block.getGraphBounds().centerY();
		long t = SystemClock.uptimeMillis();
		// Chooses a drawing tool by id; the next down, move and up on the graph draws it between
		// the two points.
		m_chart.setChartToolBar(50001);
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 120, y + 20));
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 300, y - 30));
		m_chart.onTouchEvent(touch(t, MotionEvent.ACTION_UP, 300, y - 30));
		// After one line is drawn the toolbar state is expected to be 9999.
		assertEquals(9999, m_chart._cvm.getToolbarState());
		assertEquals(1, m_chart.analTools.size());
		// x of both end points, kept to compare with the restored line.
		double[] p0 = { m_chart.analTools.get(0).data[0].x, m_chart.analTools.get(0).data[1].x };

		// The key joins the item code and the period by ':'; the stored value starts with the tool
		// name and ';'.
		String saved = COMUtil.analPref.getString("005930:2", "");
		assertTrue(saved.startsWith("추세선;"));

		// A new query of the same item and period brings the line back; another period has none.
		load(days(), "");
		assertEquals(1, m_chart.analTools.size());
		assertTrue(m_chart.analTools.get(0) instanceof AChuseLineTool);
		assertEquals(p0[0], m_chart.analTools.get(0).data[0].x, 0);
		assertEquals(p0[1], m_chart.analTools.get(0).data[1].x, 0);

		m_chart.setDataType_MIN("1분");
		load(minutes(), "");
		// Nothing was saved for the minute period, so analTools is expected to be null rather than
		// empty.
		assertEquals(null, m_chart.analTools);
		// Drawing still works with no tools.
		assertNotNull(draw());
	}
}
