/*
 * Robolectric tests that build a form whose query T1 and real-time R1 share one record layout:
 * code 8, price 8, sign 1, vol 8. They create controls through the form's ControlManager and check
 * what reaches them. reply delivers fixed-width EUC-KR records as a query output block and drains
 * the main looper. push sends one record through the R1 real-time processor. Grid tests put
 * together columns, headers and cells by hand, and makeGrid builds a grid keyed on code with
 * highlighting in a 480x600 layout. The remaining tests check chart packets and indicators, pie
 * drawing, masks, edit and radio properties, account views and pinch zoom on their own.
 */
package com.elrivia.corelib.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elrivia.corelib.control.chart.ChartDraw.BasicBlock;
import com.elrivia.corelib.control.chart.ChartDraw.DrawBlock;
import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.control.chart.DataObject.ObjectIndex;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.Globalutils;
import com.elrivia.corelib.control.chart.KernelCore.Packet;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.control.chart.ParserCalc.CalcFast;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridColumn;
import com.elrivia.corelib.control.grid.GridHeader;
import com.elrivia.corelib.control.grid.GridInfoCol;
import com.elrivia.corelib.control.grid.GridInfoUpdateBC;
import com.elrivia.corelib.control.grid.GridLayoutRow;
import com.elrivia.corelib.control.image.PinchZoomImage;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.security.CSecEditText;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.data.MVTranDataProc;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.parser.TBXML;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.Charset;
import java.time.Duration;

/**
 * 폼 컨트롤이 ControlManager 가 만든 모습 그대로 폼의 데이터 매니저에 연결되어,
 * 조회 응답 블럭을 라벨/그리드/테이블에 받고 실시간으로 그리드 행을 갱신하며, 차트 커널과 파이 차트가 그리는 흐름.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest
{
	/**
	 * The test strings are ASCII, so each character is one byte and lines up with the field
	 * lengths in FORM.
	 */
	private static final Charset	EUC		= Charset.forName("EUC-KR");
	/** 조회 T1(Q1) 과 실시간 R1(RQ): 출력 블럭(1번) 필드 0 code, 1 price, 2 sign, 3 vol */
	private static final String		FORM	= "<D><TRIO_INFO>"
			+ "<TR trcode=\"Q1\"><BLOCK name=\"InBlock1\" type=\"1\"><FIELD name=\"code\" len=\"8\"/></BLOCK>"
			+ "<BLOCK name=\"OutBlock1\" type=\"6\"><FIELD name=\"code\" len=\"8\"/><FIELD name=\"price\" len=\"8\"/>"
			+ "<FIELD name=\"sign\" len=\"1\"/><FIELD name=\"vol\" len=\"8\"/></BLOCK></TR>"
			+ "<TR trcode=\"RQ\" realmode=\"1\"><BLOCK name=\"InBlock1\" type=\"1\"><FIELD name=\"code\" len=\"8\"/></BLOCK>"
			+ "<BLOCK name=\"OutBlock1\" type=\"2\"><FIELD name=\"code\" len=\"8\"/><FIELD name=\"price\" len=\"8\"/>"
			+ "<FIELD name=\"sign\" len=\"1\"/><FIELD name=\"vol\" len=\"8\"/></BLOCK></TR></TRIO_INFO>"
			+ "<TRID_INFO><TRID tranid=\"T1\" trcode=\"Q1\"/><TRID tranid=\"R1\" trcode=\"RQ\"/></TRID_INFO></D>";

	private Activity		m_oActivity;
	private FormManager		m_oForm;
	private DataManager		m_oDataMngr;
	private ControlManager	m_oCtlMngr;

	@Before
	public void setUp()
	{
		m_oActivity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_oActivity);
		ResourceManager.initInstance(m_oActivity);

		byte[] bytes = FORM.getBytes(Charset.forName("UTF-8"));
		TBXML tbxml = new TBXML(bytes, bytes.length);
		m_oForm = new FormManager();
		m_oForm.initForm(m_oActivity, null, tbxml);
		m_oDataMngr = m_oForm.getDataManager();
		m_oDataMngr.setXmlInfo(tbxml, tbxml.rootXMLElement());
		m_oCtlMngr = m_oForm.getControlManager();
	}

	private static String record(String code, String price, String sign, String vol)
	{
		// 25 characters per record. For example, AAA/300/2/10 gives "AAA" padded to 8, "300"
		// right-aligned in 8, "2", then "10" right-aligned in 8.
		return String.format("%-8s%8s%1s%8s", code, price, sign, vol);
	}

	/** 조회 응답(출력 블럭 전체)을 T1 에 넣고 완료시킨다. */
	private void reply(String... records)
	{
		byte[] bytes = String.join("", records).getBytes(EUC);
		RequestTranData data = new RequestTranData();
		data.setDataMode(3);
		data.setBlockName("OutBlock1");
		data.setData(bytes, 0, bytes.length);
		MVTranDataProc proc = (MVTranDataProc)m_oDataMngr.getTranProc(false, "T1");
		proc.onRequestData(data);
		proc.onReleaseData(data.getRqID());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void push(String record)
	{
		// The looper is not drained here, and tests assert right after push. So row data and
		// visible row views must change inside onDataReceived itself.
		RequestRealData data = new RequestRealData();
		byte[] bytes = record.getBytes(EUC);
		data.setData(bytes, 0, bytes.length);
		m_oDataMngr.getMVRealDataProcObject("R1").onDataReceived(data);
	}

	/** 열 하나: 서브 열 폭, 상단 머리 행 높이 30, 본문 행 높이 40 */
	private static GridColumn addColumn(CtlGrid grid, int width)
	{
		// Each column gets a top header 30 high and a body header 40 high, and goes into both the
		// full and the visible column lists.
		GridColumn column = new GridColumn(grid.m_oInfoCol);
		column.getGridInfoSubCol().setVSize(Util.HORZ, new Integer[] { width });
		column.createHeader(true, GridColumn.TOP);
		column.createHeader(false, GridColumn.BODY);
		column.getTopHeader().getInfoRow().setVSize(Util.VERT, new Integer[] { 30 });
		column.getBodyHeader().getInfoRow().setVSize(Util.VERT, new Integer[] { 40 });
		grid.m_oInfoCol.columns2.add(column);
		grid.m_oInfoCol.visibleColumns.add(column);
		return column;
	}

	/** 폼 파일의 셀 요소가 하는 대로 셀을 헤더에 넣고, 본문 셀이면 셀 찾기 표에 올린다. */
	private static GridCell addCell(GridColumn column, int headerIndex, String name)
	{
		// headerIndex picks the TOP or BODY header. Only body cells go into the search table, and
		// each one's index is its position in the list.
		GridHeader header = column.getHeader(headerIndex);
		GridCell cell = new GridCell(header.getInfoCell());
		cell.setName(name);
		cell.setCellLY("0,0,0,0");
		header.getInfoCell().addCell(cell);
		if (!header.isHeader())
		{
			GridInfoCol infoCol = column.getParent();
			infoCol.m_mapBodyCellSearch.put(name, cell);
			infoCol.m_arrBodyCellSearch.add(cell);
			cell.setIndex(infoCol.m_arrBodyCellSearch.size() - 1);
		}
		return cell;
	}

	/** 종목(code) 열과 가격(price) 열의 그리드. 실시간은 code 가 같은 행을 갱신하고 강조한다. */
	private CtlGrid makeGrid()
	{
		CtlGrid grid = (CtlGrid)m_oCtlMngr.createControl(ELEMENTS.GRIDID);
		grid.setCtlName("Grid0");
		// Code and price read fields 0 and 1 for both query and real time, and price takes its
		// sign from field 2.
		GridCell code = addCell(addColumn(grid, 200), GridColumn.BODY, "code");
		code.setImport("0,1,0");
		code.setRealImport("0,1,0");
		GridColumn priceColumn = addColumn(grid, 200);
		GridCell price = addCell(priceColumn, GridColumn.BODY, "price");
		price.setImport("0,1,1");
		price.setRealImport("0,1,1");
		price.setImportSign("0,1,2");
		// The top-header cell hprice sorts by the price body cell when it is clicked.
		addCell(priceColumn, GridColumn.TOP, "hprice").setSortCellID("price");

		GridInfoUpdateBC infoBC = grid.m_oInfoUpdateBC;
		infoBC.setRealType(GridInfoUpdateBC.DATA_UPDATE);
		infoBC.setRealUpdateType(0);
		// Real-time records update the row whose code cell matches the pushed code, and
		// highlighting marks the changed row.
		infoBC.setKeyCellId("code");
		infoBC.setHighlightUse(true);
		grid.initAfterCreate();

		FrameLayout root = new FrameLayout(m_oActivity);
		// Attaching the grid and idling creates row views, which the tests read through
		// m_oListView children.
		root.addView(grid, new FrameLayout.LayoutParams(480, 600));
		m_oActivity.setContentView(root);
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}

	@Test
	public void replyBlockReachesLabelChangeTableAndGridRows()
	{
		CtlLabel label = (CtlLabel)m_oCtlMngr.createControl(ELEMENTS.LABELID);
		// The label reads field 1, the price. The change control below also takes field 2 as its
		// sign.
		label.setProperty("import", "0,1,1");
		label.initAfterCreate();

		CtlChange change = (CtlChange)m_oCtlMngr.createControl(ELEMENTS.CHANGEID);
		change.setProperty("import", "0,1,1");
		change.setProperty("importsign", "0,1,2");
		change.initAfterCreate();

		CtlHogaTable table = (CtlHogaTable)m_oCtlMngr.createControl(ELEMENTS.HOGATABLEID);
		// Two table columns, price from field 1 and vol from field 3, each 100 wide, over three
		// rows.
		for (String[] def : new String[][] { { "0,1,1", "price" }, { "0,1,3", "vol" } })
		{
			CtlTableColumn column = new CtlTableColumn(0);
			column.setXMLAttribute("import", def[0]);
			column.setXMLAttribute("type", def[1]);
			column.setXMLAttribute("width", "100");
			table.addColumn(column);
		}
		table.setRowCount(3);
		table.initAfterCreate();

		CtlGrid grid = makeGrid();

		// The label and change control show the first record, AAA 300 with sign 2, which gives the
		// up arrow and up colour. Table cell (1,0) is BBB's price 100 and cell (2,1) is CCC's vol
		// 20. The bars scale by the largest vol, 40: BBB gives 40/40 = 1.0 and AAA gives 10/40 =
		// 0.25.
		reply(record("AAA", "300", "2", "10"), record("BBB", "100", "5", "40"), record("CCC", "200", "3", "20"));

		assertEquals("300", label.getText().toString());
		assertEquals("\u25B2300", change.getText().toString());
		assertEquals(ResourceManager.getColor(ResourceManager.CID_UP_COLOR), change.getCurrentTextColor());

		assertEquals("100", table.getCellData(1, 0));
		assertEquals("20", table.getCellData(2, 1));
		// 잔량 막대는 가장 큰 잔량(40) 대비 비율이다.
		assertEquals(1.0f, table.getCell(1, 1).m_fBarRatio, 0.001f);
		assertEquals(0.25f, table.getCell(0, 1).m_fBarRatio, 0.001f);

		assertEquals(3, grid.getRowCount());
		assertEquals("BBB", grid.getCellData("code", 1));
		assertEquals("200", grid.getCellData("price", 2));
		// Each data cell keeps its own sign; row 1 (BBB) has sign 5.
		assertEquals("5", grid.m_oDataManager.getData(1).getDataCell(grid.getBodyCellFromID("price")).getSign());
		// 보이는 행 뷰의 셀 컨트롤까지 값이 간다(값 메시지는 FieldData 로 온다).
		GridLayoutRow rowView = (GridLayoutRow)grid.m_oListView.getChildAt(1);
		assertEquals("100", ((CtlLabel)rowView.getColumnView("price").getCell("price")).getText().toString());

		// 새 조회는 행을 새로 채우고, 레코드가 없는 테이블 셀은 비운다.
		reply(record("DDD", "500", "2", "1"));
		assertEquals(1, grid.getRowCount());
		assertEquals("500", label.getText().toString());
		assertEquals("", table.getCellData(1, 0));
	}

	@Test
	public void realTimeUpdatesGridRowByKeyHighlightsItAndHeaderSorts()
	{
		CtlGrid grid = makeGrid();
		reply(record("AAA", "300", "2", "10"), record("BBB", "100", "5", "40"), record("CCC", "200", "3", "20"));

		// Only the row keyed BBB changes; row 0 keeps 300.
		push(record("BBB", "150", "2", "1"));
		assertEquals("150", grid.getCellData("price", 1));
		assertEquals("300", grid.getCellData("price", 0));
		assertTrue(grid.m_oInfoUpdateBC.isHighLightIndex(1));
		GridLayoutRow rowView = (GridLayoutRow)grid.m_oListView.getChildAt(1);
		View priceView = rowView.getColumnView("price").getCell("price").getView();
		// The highlighted row's price cell view gets the grid's real-time colour as a solid
		// background.
		assertEquals(grid.m_oInfoUpdateBC.getRealColor(), ((ColorDrawable)priceView.getBackground()).getColor());
		assertEquals("150", ((CtlLabel)priceView).getText().toString());

		// 강조는 잠시 뒤 풀린다.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(grid.m_oInfoUpdateBC.isHighLightIndex(1));

		// 키가 없는 종목은 어느 행도 바꾸지 않는다.
		push(record("ZZZ", "999", "2", "1"));
		assertEquals(3, grid.getRowCount());

		// 머리 셀을 누르면 가격으로 정렬하고, 다시 누르면 반대로 정렬한다. 키 찾기 표도 따라간다.
		View header = grid.m_oTopRow.getColumnView("hprice").getCell("hprice").getView();
		// After the push the prices are AAA 300, BBB 150 and CCC 200. The first click orders them
		// BBB, CCC, AAA, and the second click reverses this to AAA, CCC, BBB. The push that
		// follows then lands on CCC's new row 1.
		header.performClick();
		assertEquals("BBB", grid.getCellData("code", 0));
		assertEquals("AAA", grid.getCellData("code", 2));
		header.performClick();
		assertEquals("AAA", grid.getCellData("code", 0));
		push(record("CCC", "250", "2", "1"));
		assertEquals("250", grid.getCellData("price", 1));
	}

	@Test
	public void gridCellKeepsItsBackgroundAndRangeRemovalTakesTheRange()
	{
		CtlGrid grid = makeGrid();
		// 폼 파일의 셀 배경 속성 뒤에 다른 속성이 와도 셀 배경이 남는다.
		GridCell cell = grid.getBodyCellFromID("price");
		// The align attribute is set after the background, to show that a later attribute does not
		// reset the cell background.
		cell.setBgColor("#FF0000");
		cell.setXMLAttribute("align", "1");
		assertEquals(Color.RED, cell.getBgColor());

		// 앞의 세 행을 지우면 뒤의 두 행이 남는다.
		reply(record("A", "1", "2", "1"), record("B", "2", "2", "1"), record("C", "3", "2", "1"), record("D", "4", "2", "1"), record("E", "5", "2", "1"));
		// Removes the rows at 0, 1 and 2 of five, leaving D and E at 0 and 1.
		grid.m_oDataManager.removeData(0, 3);
		assertEquals(2, grid.m_oDataManager.getSize());
		assertEquals("D", grid.getCellData("code", 0));
		assertEquals("E", grid.getCellData("code", 1));
	}

	@Test
	public void chartKernelDrawsCandlesFromReplyAndComputesMovingAverage()
	{
		CtlChartEx chart = (CtlChartEx)m_oCtlMngr.createControl(ELEMENTS.CHARTEXID);
		// Open is read from the vol field and close from the price field. No high or low import is
		// set.
		chart.m_oDataItem.m_oImportOpen = new TRInfo("0,1,3", false);
		chart.m_oDataItem.m_oImportClose = new TRInfo("0,1,1", false);
		chart.initAfterCreate();

		// 시가(vol 필드)와 종가(price 필드): 1~5 번은 상승, 6~10 번은 하락 봉
		String[] records = new String[10];
		// Close runs 100, 110 … 190. For i below 5, open is close−5 (rising); after that it is
		// close+5 (falling). Candle 2 spans 115..120, with its middle at 117.5, and candle 7 spans
		// 170..175, with its middle at 172.5. These middles are the points sampled below.
		for (int i = 0; i < 10; i++)
		{
			int close = 100 + i * 10;
			int open = (i < 5) ? close - 5 : close + 5;
			records[i] = record("C" + i, String.valueOf(close), "3", String.valueOf(open));
		}
		reply(records);

		BasicBlock block = chart.m_oBasicBlock;
		assertEquals(10, block.GetPacketTotSize());
		assertEquals(0, block.GetStartIndex());
		assertEquals(9, block.GetEndIndex());
		assertEquals(190.0, block.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE), 0.0);

		// The chart is measured and laid out at 400x300 before drawing, so CalcXCenter and
		// CalcYPos work against that size.
		chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 400, 300);
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		chart.m_oChartView.draw(new Canvas(bitmap));

		DrawBlock priceBlock = block.GetDrawBlock(0);
		int upX = block.CalcXCenter(2);
		int upY = priceBlock.CalcYPos(120 - 2.5, null);
		int dnX = block.CalcXCenter(7);
		int dnY = priceBlock.CalcYPos(170 + 2.5, null);
		// OR-ing in 0xFF000000 forces full alpha, so only the RGB channels are compared.
		assertEquals(Color.rgb(0xCD, 0x37, 0x2F), bitmap.getPixel(upX, upY) | 0xFF000000);
		assertEquals(Color.rgb(0x0B, 0x62, 0xCE), bitmap.getPixel(dnX, dnY) | 0xFF000000);

		// 5 일 이동평균: 지표 요소 이름이 기간이다.
		ObjectIndex ma = new ObjectIndex();
		ma.SetObjLogicName("");
		ObjectElement element = ma.AddObjEmptyElement();
		element.CreateElementPacket(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE);
		element.SetElmLogicName("5");
		assertTrue(block.CalcFMObjectPrepare(ma, -1));
		assertEquals(170.0, ma.GetObjLogicData(0, 9), 0.0);
		assertEquals(120.0, ma.GetObjLogicData(0, 4), 0.0);
		assertEquals(Double.MAX_VALUE, ma.GetObjLogicData(0, 3), 0.0);

		// 실시간 체결: 같은 일시면 마지막 봉의 종가/고가를 바꾼다.
		chart.m_oDataItem.m_oRealImportClose = new TRInfo("0,1,1", true);
		chart.initAfterCreate();
		push(record("C9", "230", "2", "1"));
		assertEquals(10, block.GetPacketTotSize());
		assertEquals(230.0, block.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE), 0.0);
		assertEquals(230.0, block.getLastPacketData(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH), 0.0);
	}

	@Test
	public void volumeIndicatorGetsItsOwnBlockWhenNoneExists()
	{
		BasicBlock block = ((CtlChartEx)m_oCtlMngr.createControl(ELEMENTS.CHARTEXID)).m_oBasicBlock;
		// With only the price block present, adding a volume-scale indicator creates a second
		// block to hold it.
		block.AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME, "VMA", -1, false);
		assertEquals(2, block.GetBlockCount());
		assertTrue(block.GetVolumeChtBlock() != null);
	}

	@Test
	public void macdOfFlatClosesIsZero()
	{
		PacketMemory memory = new PacketMemory();
		// Forty equal closes of 100 make the 12- and 26-period averages equal, so MACD, its
		// 9-period signal and their difference at index 39 are all 0.
		for (int i = 0; i < 40; i++)
			memory.Add(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 100, true);
		CalcFast calc = new CalcFast();
		calc.SetPacketMemory(memory);
		// The calculator's total size is set to match the 40 values added to memory.
		calc.m_nPacketTotSize = 40;
		Packet oscillator = new Packet();
		calc.HTS_Basic_MACD_OCS(oscillator, GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 12, 26, 9, 0);
		assertEquals(0.0, oscillator.GetValue(39), 0.0);
	}

	@Test
	public void dateValueRowsPutTheirSecondValueInTheClose()
	{
		PacketMemory memory = new PacketMemory();
		memory.SetPacketStructType(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE);
		// With the date/close layout, the second argument goes into the close, and AddDateValue
		// returns the row count after adding, here 2.
		memory.AddDateValue(20240105, 100);
		assertEquals(2, memory.AddDateValue(20240108, 101));
		assertEquals(20240108, memory.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME), 0.0);
		assertEquals(101, memory.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE), 0.0);
	}

	@Test
	public void floatFormatFillsTheGivenBuffer()
	{
		// The allocating form and the fill-buffer form must give the same characters for 5.0.
		char[] expected = Globalutils.MakeFloatFormatData(5.0);
		char[] buffer = new char[expected.length];
		Globalutils.MakeFloatFormatData(buffer, 5.0);
		assertArrayEquals(expected, buffer);
	}

	@Test
	public void doubleTapZoomsPinchImageIn()
	{
		PinchZoomImage image = new PinchZoomImage(m_oActivity);
		image.setUsePinchToZoom(true);
		image.setImageBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
		m_oActivity.setContentView(image, new FrameLayout.LayoutParams(100, 100));
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// Each triple is down-time offset, event-time offset and action (0 down, 1 up). This gives
		// two taps 100 ms apart, a double tap. The 600 ms idle lets the zoom settle at maxScale.
		for (long[] e : new long[][] { { 0, 0, 0 }, { 0, 10, 1 }, { 100, 100, 0 }, { 100, 110, 1 } })
			image.dispatchTouchEvent(MotionEvent.obtain(t + e[0], t + e[1], (int)e[2], 50, 50, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(image.maxScale, image.currentScale, 0.01f);
	}

	/** 폼 파일 요소 하나(속성은 적힌 순서대로)로 컨트롤을 만든다. */
	private ICtlBase createFromXml(int typeID, String element)
	{
		// Attributes are applied in the order they are written, which matters for the edit test
		// where secure comes last.
		byte[] bytes = element.getBytes(Charset.forName("UTF-8"));
		TBXML tbxml = new TBXML(bytes, bytes.length);
		ICtlBase ctl = m_oCtlMngr.createControl(typeID);
		ctl.initWithXMLAttribute(tbxml, tbxml.rootXMLElement());
		return ctl;
	}

	@Test
	public void editKeepsPropertiesListedBeforeSecure()
	{
		// hint, maxlen and align are given before secure="1" swaps in CSecEditText, and all three
		// must survive. Setting six digits keeps four, and align 2 is right gravity.
		CtlEditText edit = (CtlEditText)createFromXml(ELEMENTS.EDITID, "<C hint=\"PIN\" maxlen=\"4\" align=\"2\" secure=\"1\"/>");
		assertTrue(edit.m_oEdit instanceof CSecEditText);
		// 힌트는 보안 키패드의 제목이 된다.
		assertEquals("PIN", String.valueOf(edit.m_oEdit.getHint()));
		edit.m_oEdit.setText("123456");
		assertEquals("1234", edit.m_oEdit.getText().toString());
		assertEquals(Gravity.RIGHT, edit.m_oEdit.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		CtlEditText number = (CtlEditText)createFromXml(ELEMENTS.EDITID, "<C inputtype=\"1\" secure=\"0\"/>");
		assertEquals(InputType.TYPE_CLASS_NUMBER, number.m_oEdit.getInputType() & InputType.TYPE_MASK_CLASS);
	}

	@Test
	public void radioGroupWithoutKeysTakesItsIndexAsValue()
	{
		// With no keys, the value sent through procMessage is taken as the item index.
		CtlRadioGroup radio = (CtlRadioGroup)createFromXml(ELEMENTS.RADIOGROUPID, "<C items=\"A,B,C\"/>");
		// 그리드 행 값처럼 FieldData 로 온 값(키가 없으면 인덱스)
		radio.procMessage("", "2", new FieldData());
		assertEquals("2", radio.getCurrentIndex());
	}

	@Test
	public void accountListShowsTheAccountName()
	{
		CtlAccountList item = new CtlAccountList(m_oActivity);
		AccountInfo info = new AccountInfo("12345678");
		info.m_sAccCAName = "HONG";
		// The account name view must be a child of the item and show m_sAccCAName.
		item.setAccountInfo((byte)1, info);
		assertEquals(item, item.m_textAccountName.getParent());
		assertEquals("HONG", item.m_textAccountName.getText().toString());
	}

	@Test
	public void accountItemDrawsProductAndAccountNameWithoutASmallSize()
	{
		CtlAccountItem item = new CtlAccountItem(m_oActivity, new DrawPaint(m_oActivity));
		AccountInfo info = new AccountInfo("12345678");
		info.m_sAccPRNAME = "FUTURES";
		info.m_sAccCAName = "HONG";
		item.setAccountInfo(info);
		item.setTextColorSmall(Color.RED);
		item.setTextSize(40);
		// 보조 글자 크기를 주지 않으면 상품명과 계좌명(빨강)은 일반 글자 크기로 그린다.
		item.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		item.layout(0, 0, 400, 120);
		Bitmap bitmap = Bitmap.createBitmap(400, 120, Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(bitmap));
		// Only exact red pixels are counted. Any count above zero shows that the small-colour text
		// was drawn.
		int nRed = 0;
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 400; x++)
				if (bitmap.getPixel(x, y) == Color.RED)
					nRed++;
		assertTrue(nRed > 0);
	}

	@Test
	public void maskStripsADollarPrefix()
	{
		MaskInfo mask = new MaskInfo();
		mask.setMaskInfo("0,0,$,%,0,,0,0,0,0,0\0".toCharArray(), 0);
		// Both the $ prefix and the % suffix are removed, leaving only the digits.
		assertEquals("1234", mask.getRemoveMaskData("$1234%"));
	}

	@Test
	public void maskRoundsUpOnlyPastTheFixedPointAndKeepsEveryDigit() throws Exception
	{
		// 숫자, 소수 2자리, 콤마, 올림
		MaskInfo mask = new MaskInfo();
		mask.setMaskInfo("0,0,,,0,,2,1,1,1,0\0".toCharArray(), 0);
		// 소수 2자리 뒤가 모두 0이면 올리지 않는다.
		assertEquals("1.23", mask.getNumberMaskDataWithoutFix("1.2300"));
		assertEquals("1.24", mask.getNumberMaskDataWithoutFix("1.2310"));
		// 천만 이상의 값도 자릿수를 잃지 않는다.
		assertEquals("12,345,678.92", mask.getNumberMaskDataWithoutFix("12345678.911"));
	}

	@Test
	public void smallCandleScalesAFractionalRange()
	{
		SingleBongView bong = new SingleBongView(m_oActivity);
		// Rates run 0..50 from top (1.75) to bottom (1.25). Open 1.5 gives (1.75−1.5)/0.5×50 = 25,
		// low gives 50 and high gives 0.
		bong.setChartData("0900", 1.5f, 1.75f, 1.25f, 1.75f);
		bong.calcurateRate(1.75f, 1.25f, 50);
		assertEquals(25, bong.getOpenRate());
		assertEquals(50, bong.getLowRate());
		assertEquals(0, bong.getHighRate());
	}

	@Test
	public void pieChartTakesItsSlices()
	{
		CtlPieChart pie = (CtlPieChart)m_oCtlMngr.createControl(ELEMENTS.PIECHARTID);
		// Slices of 25 and 75 out of 100 sweep 90° and 270° around the centre (100,100). So the
		// upper-right point (150,50) falls in A, and the two left-side points fall in B.
		pie.addPieData(25, "A", "#FF0000");
		pie.addPieData(75, "B", "#0000FF");

		pie.chart.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pie.chart.layout(0, 0, 200, 200);
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		pie.chart.draw(new Canvas(bitmap));
		// 12 시 방향에서 시계 방향으로 A(90도), B(270도)
		assertEquals(Color.RED, bitmap.getPixel(150, 50));
		assertEquals(Color.BLUE, bitmap.getPixel(50, 150));
		assertEquals(Color.BLUE, bitmap.getPixel(50, 50));

		pie.clearPieData();
		// After clearing, a redraw onto an erased bitmap must leave the point that was red
		// transparent.
		bitmap.eraseColor(Color.TRANSPARENT);
		pie.chart.draw(new Canvas(bitmap));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 50));
	}
}
