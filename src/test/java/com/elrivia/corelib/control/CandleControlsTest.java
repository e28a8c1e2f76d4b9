/*
 * Robolectric tests with native graphics that build a small form with query T1 and real-time R1
 * and feed fixed-width EUC-KR records through the form's data manager. They check the cell candle,
 * the item label and grid rows mostly by counting exact rising and falling colour pixels in what
 * each view draws. setUp loads the item master and builds the form from FORM, and tearDown
 * releases the master. reply sends a whole output block as a query response and then drains the
 * main looper, so queued UI work is done before the asserts run. The grid tests put together each
 * column, body cell and cell-control template by hand with addColumn.
 */
package com.elrivia.corelib.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.control.grid.GridDataManager;
import com.elrivia.corelib.control.grid.GridInfoCol;
import com.elrivia.corelib.control.grid.GridLayoutRow;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.MVTranDataProc;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.parser.TBXML;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 화면 안 봉 : 조회 응답과 실시간이 셀 봉(CtlCellBong)과, 그리드 행의 셀 봉 / 종목 라벨(CtlItemLabel)에 닿아 그려지는 흐름.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CandleControlsTest
{
	/**
	 * The codes and numbers are ASCII, so each character encodes to one byte and the byte offsets
	 * match the field lengths declared in FORM.
	 */
	private static final Charset	EUC		= Charset.forName("EUC-KR");
	/** 조회 T1(Q1) : 출력 블럭(1번) 필드 0 code, 1 base, 2 open, 3 high, 4 low, 5 close, 6 uplmt, 7 dnlmt. 실시간 R1(RQ) : code, open, high, low, close */
	private static final String		FORM	= "<D><TRIO_INFO>"
			+ "<TR trcode=\"Q1\"><BLOCK name=\"InBlock1\" type=\"1\"><FIELD name=\"code\" len=\"8\"/></BLOCK>"
			+ "<BLOCK name=\"OutBlock1\" type=\"6\"><FIELD name=\"code\" len=\"8\"/><FIELD name=\"base\" len=\"6\"/>"
			+ "<FIELD name=\"open\" len=\"6\"/><FIELD name=\"high\" len=\"6\"/><FIELD name=\"low\" len=\"6\"/>"
			+ "<FIELD name=\"close\" len=\"6\"/><FIELD name=\"uplmt\" len=\"6\"/><FIELD name=\"dnlmt\" len=\"6\"/></BLOCK></TR>"
			+ "<TR trcode=\"RQ\" realmode=\"1\"><BLOCK name=\"InBlock1\" type=\"1\"><FIELD name=\"code\" len=\"8\"/></BLOCK>"
			+ "<BLOCK name=\"OutBlock1\" type=\"2\"><FIELD name=\"code\" len=\"8\"/><FIELD name=\"open\" len=\"6\"/>"
			+ "<FIELD name=\"high\" len=\"6\"/><FIELD name=\"low\" len=\"6\"/><FIELD name=\"close\" len=\"6\"/></BLOCK></TR></TRIO_INFO>"
			+ "<TRID_INFO><TRID tranid=\"T1\" trcode=\"Q1\"/><TRID tranid=\"R1\" trcode=\"RQ\"/></TRID_INFO></D>";

	/**
	 * pixels counts only exact matches with these opaque colours, so blended edge pixels are not
	 * counted.
	 */
	private static final int		RISE	= 0xFFCD372F;
	private static final int		FALL	= 0xFF0B62CE;

	private Activity		m_oActivity;
	private DataManager		m_oDataMngr;
	private ControlManager	m_oCtlMngr;

	@Before
	public void setUp()
	{
		m_oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_oActivity);
		ResourceManager.initInstance(m_oActivity);
		ItemMaster.initInstance(m_oActivity);
		ItemMaster.loadCodeList();

		byte[] bytes = FORM.getBytes(Charset.forName("UTF-8"));
		TBXML tbxml = new TBXML(bytes, bytes.length);
		FormManager form = new FormManager();
		form.initForm(m_oActivity, null, tbxml);
		m_oDataMngr = form.getDataManager();
		m_oDataMngr.setXmlInfo(tbxml, tbxml.rootXMLElement());
		m_oCtlMngr = form.getControlManager();
	}

	@After
	public void tearDown()
	{
		ItemMaster.releaseItemMaser();
	}

	/** 종목, 기준가, 시가, 고가, 저가, 종가, 상한, 하한 */
	private static String record(String code, int... values)
	{
		// Gives 8 left-aligned code characters plus seven right-aligned 6-character fields, 50
		// characters in all. Missing values become six spaces and extra values are dropped. For
		// example, six values leave dnlmt blank.
		StringBuilder sb = new StringBuilder(String.format("%-8s", code));
		for (int i = 0; i < 7; i++)
			sb.append(String.format("%6s", i < values.length ? String.valueOf(values[i]) : ""));
		return sb.toString();
	}

	private void reply(String... records)
	{
		// Records are joined with no separator, and the fixed field widths from FORM split the
		// bytes back into rows.
		byte[] bytes = String.join("", records).getBytes(EUC);
		RequestTranData data = new RequestTranData();
		data.setDataMode(3);
		data.setBlockName("OutBlock1");
		data.setData(bytes, 0, bytes.length);
		MVTranDataProc proc = (MVTranDataProc)m_oDataMngr.getTranProc(false, "T1");
		proc.onRequestData(data);
		// Releasing the request after delivering the data completes the query. Idling the main
		// looper then runs the control updates it posted.
		proc.onReleaseData(data.getRqID());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 뷰를 w x h 로 그려 color 인 점의 수 */
	private static int pixels(View view, int w, int h, int color)
	{
		// The view is measured and laid out at exactly w by h before drawing, so the count does
		// not depend on any parent. It is drawn into a fresh transparent bitmap.
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int nCount = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if (bitmap.getPixel(x, y) == color)
					nCount++;
		return nCount;
	}

	@Test
	public void cellCandleTakesAReplyOnlyWithEveryFieldAndFollowsRealTime()
	{
		// 속성 이름이 숨은 문자열이라 폼 파일로는 연결되지 않는다 : 폼 파일의 import 값을 그대로 넣는다.
		CtlCellBong bong = (CtlCellBong)m_oCtlMngr.createControl(ELEMENTS.CELLBONGID);
		// The third number of each import picks an output field. Tran import i reads field i+1
		// (base, open, …), and real import i reads real field i+1 (open, high, low, close).
		for (int i = 0; i < CtlCellBong.TRAN_CNT; i++)
			bong.topInfos[i] = new TRInfo("0,1," + (i + 1), false);
		for (int i = 0; i < CtlCellBong.REAL_CNT; i++)
			bong.realInfos[i] = new TRInfo("0,1," + (i + 1), true);
		// Called only after the imports are filled, so that the control picks them up.
		bong.initAfterCreate();

		// 하한이 비면 봉을 바꾸지 않는다.
		reply(record("ESZ25", 1000, 1000, 1120, 980, 1100, 1300));
		// Both colours are summed so the check shows that nothing at all is drawn, not only that
		// one colour is missing.
		assertEquals(0, pixels(bong, 400, 40, RISE) + pixels(bong, 400, 40, FALL));

		// 상한/하한 폭 안에서 시가 < 종가 : 상승(빨강) 몸통과 꼬리
		reply(record("ESZ25", 1000, 1000, 1120, 980, 1100, 1300, 700));
		int nRise = pixels(bong, 400, 40, RISE);
		assertTrue(nRise > 0);
		assertEquals(0, pixels(bong, 400, 40, FALL));

		// 실시간 : 시가, 고가, 저가, 종가만 바꾸고 기준가와 상/하한은 둔다. 종가 < 시가면 하락(파랑)
		byte[] push = String.format("%-8s%6d%6d%6d%6d", "ESZ25", 1000, 1120, 940, 950).getBytes(EUC);
		RequestRealData real = new RequestRealData();
		real.setData(push, 0, push.length);
		m_oDataMngr.getMVRealDataProcObject("R1").onDataReceived(real);
		assertEquals(0, pixels(bong, 400, 40, RISE));
		assertTrue(pixels(bong, 400, 40, FALL) > 0);

		// 파생상품 가격은 소수다 : 조회(상승)와 실시간(하락) 모두 봉을 바꾼다.
		reply(String.format("%-8s%6s%6s%6s%6s%6s%6s%6s", "CLF26", "60", "60.25", "62.75", "59.5", "62.5", "66", "54"));
		assertTrue(pixels(bong, 400, 40, RISE) > 0);
		assertEquals(0, pixels(bong, 400, 40, FALL));
		// Open 62.5 is above close 60.75, so the same candle must flip to falling.
		push = String.format("%-8s%6s%6s%6s%6s", "CLF26", "62.5", "63.25", "59.5", "60.75").getBytes(EUC);
		real.setData(push, 0, push.length);
		m_oDataMngr.getMVRealDataProcObject("R1").onDataReceived(real);
		assertEquals(0, pixels(bong, 400, 40, RISE));
		assertTrue(pixels(bong, 400, 40, FALL) > 0);
	}

	@Test
	public void cellCandleRedrawsWhenItsRowGivesNewValuesAtTheSameSize()
	{
		CtlCellBong bong = (CtlCellBong)m_oCtlMngr.createControl(ELEMENTS.CELLBONGID);
		FrameLayout root = new FrameLayout(m_oActivity);
		root.addView(bong, new FrameLayout.LayoutParams(200, 40));
		m_oActivity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		// The flag is cleared after layout and idle, so only the procMessage call below can set it
		// again. The view stays at 200x40, so the check is that new values alone make it redraw.
		shadowOf(bong).clearWasInvalidated();

		// 그리드 행이 셀 봉에 보내는 값 메시지 : 기준가, 시가, 고가, 저가, 종가, 상한, 하한
		bong.procMessage(CtlTableRow.decodeString(""), "", new ArrayList<String>(Arrays.asList("1000", "1000", "1120", "980", "1100", "1300", "700")));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(bong).wasInvalidated());
	}

	@Test
	public void itemLabelCandleTakesDecimalPrices()
	{
		// Five entries read fields 1 to 5, and three entries read fields 2 to 4. initAfterCreate
		// follows so they take effect.
		CtlItemLabel label = (CtlItemLabel)m_oCtlMngr.createControl(ELEMENTS.ITEMNAMEID);
		for (int i = 0; i < 5; i++)
			label.realTrInfos[i] = new TRInfo("0,1," + (i + 1), false);
		for (int i = 0; i < 3; i++)
			label.tranTrInfos[i] = new TRInfo("0,1," + (i + 2), true);
		label.initAfterCreate();
		// 파생상품 가격은 소수다 : 조회와 실시간 모두 예외 없이 받는다.
		reply(String.format("%-8s%6s%6s%6s%6s%6s", "CLF26", "60.25", "60.5", "62.75", "59.5", "62"));
		byte[] push = String.format("%-8s%6s%6s%6s%6s", "CLF26", "60.5", "63.25", "59.5", "63").getBytes(EUC);
		RequestRealData real = new RequestRealData();
		real.setData(push, 0, push.length);
		m_oDataMngr.getMVRealDataProcObject("R1").onDataReceived(real);
	}

	/** 열 하나에 본문 셀 하나 (셀 컨트롤 종류 nType, 같은 이름의 셀 컨트롤 틀) */
	private static GridCell addColumn(CtlGrid grid, String name, int nType, int nCtlID)
	{
		// One 200-wide sub-column with only a body header 40 high. The column goes into both the
		// full and the visible column lists, and both are needed for it to show.
		GridColumn column = new GridColumn(grid.m_oInfoCol);
		column.getGridInfoSubCol().setVSize(Util.HORZ, new Integer[] { 200 });
		column.createHeader(false, GridColumn.BODY);
		column.getBodyHeader().getInfoRow().setVSize(Util.VERT, new Integer[] { 40 });
		grid.m_oInfoCol.columns2.add(column);
		grid.m_oInfoCol.visibleColumns.add(column);

		GridCell cell = new GridCell(column.getBodyHeader().getInfoCell());
		cell.setName(name);
		cell.setCellLY("0,0,0,0");
		// 셀 종류는 셀 컨트롤 종류 이름(숨은 문자열)으로 정해지므로 그 결과를 넣는다.
		cell.controlType = nType;
		column.getBodyHeader().getInfoCell().addCell(cell);
		GridInfoCol infoCol = column.getParent();
		// The body cell is registered both by name and in the list, and its index is its position
		// in that list, so setIndex must come after add.
		infoCol.m_mapBodyCellSearch.put(name, cell);
		infoCol.m_arrBodyCellSearch.add(cell);
		cell.setIndex(infoCol.m_arrBodyCellSearch.size() - 1);

		// A control of type nCtlID with the same name as the cell is registered as a template in
		// the grid's child control manager.
		ICtlBase template = grid.m_oCtrlMgrChild.createControl(nCtlID);
		template.setCtlName(name);
		grid.m_oCtrlMgrChild.addControl(template);
		return cell;
	}

	@Test
	public void gridRowsDrawTheirDayCandleAndNameTheirItem()
	{
		CtlGrid grid = (CtlGrid)m_oCtlMngr.createControl(ELEMENTS.GRIDID);
		grid.setCtlName("Grid0");
		// The code cell uses cell type 1 with the item-name control. The bong cell uses type 3 and
		// imports all seven candle fields, 1 to 7.
		addColumn(grid, "code", 1, ELEMENTS.ITEMNAMEID).setImport("0,1,0");
		GridCell bong = addColumn(grid, "bong", 3, ELEMENTS.CELLBONGID);
		bong.setImportBase("0,1,1");
		bong.setImportOpen("0,1,2");
		bong.setImportHigh("0,1,3");
		bong.setImportLow("0,1,4");
		bong.setImportClose("0,1,5");
		bong.setImportMax("0,1,6");
		bong.setImportMin("0,1,7");
		// The grid is initialised after every column exists. It is then attached at 400x400 and
		// the looper idled, so row views exist before the reply arrives.
		grid.initAfterCreate();
		FrameLayout root = new FrameLayout(m_oActivity);
		root.addView(grid, new FrameLayout.LayoutParams(400, 400));
		m_oActivity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();

		// ESZ25 has open 1000 below close 1100, so it is rising. CLF26 has open 62 above close 57
		// inside 42..78, so it is falling. This gives rows 0 and 1 opposite colours.
		reply(record("ESZ25", 1000, 1000, 1120, 980, 1100, 1300, 700), record("CLF26", 60, 62, 63, 55, 57, 78, 42));

		GridLayoutRow row0 = (GridLayoutRow)grid.m_oListView.getChildAt(0);
		GridLayoutRow row1 = (GridLayoutRow)grid.m_oListView.getChildAt(1);
		View bong0 = row0.getColumnView("bong").getCell("bong").getView();
		View bong1 = row1.getColumnView("bong").getCell("bong").getView();
		assertTrue(pixels(bong0, 200, 40, RISE) > 0);
		assertEquals(0, pixels(bong0, 200, 40, FALL));
		assertTrue(pixels(bong1, 200, 40, FALL) > 0);

		// 종목 라벨은 마스터의 시장과 이름을 붙인다.
		CtlItemLabel label = (CtlItemLabel)row0.getColumnView("code").getCell("code");
		// The expected text joins the master's market and name to the code with no separator,
		// using the master loaded in setUp.
		assertEquals("CMEESZ25E-mini S&P500", label.getContentDescription().toString());
	}

	@Test
	public void itemNameColumnSortsRowsWithoutANameFirst()
	{
		CtlGrid grid = (CtlGrid)m_oCtlMngr.createControl(ELEMENTS.GRIDID);
		grid.setCtlName("Grid0");
		GridCell code = addColumn(grid, "code", 1, ELEMENTS.ITEMNAMEID);
		code.setImport("0,1,0");
		code.setImportName("0,1,0");
		code.m_nSortType = 0;
		// The base column reads field 1, so each row can be identified by the number given to
		// record.
		addColumn(grid, "base", 0, ELEMENTS.LABELID).setImport("0,1,1");
		grid.initAfterCreate();

		// 이름이 빈 행은 놓인 순서와 상관없이 이름 있는 행들 앞에 온다.
		reply(record("", 1), record("ESZ25", 2), record("CLF26", 3));
		// After sorting, row 0 holds the blank-code record (base 1), ahead of CLF26 and then
		// ESZ25, even though it came in first and would sort first anyway only if blanks were
		// placed first.
		grid.sortData("code", GridDataManager.SORT_DST);
		assertEquals("1", grid.getCellData("base", 0));
		assertEquals("CLF26", grid.getCellData("code", 1));
		assertEquals("ESZ25", grid.getCellData("code", 2));
	}
}
