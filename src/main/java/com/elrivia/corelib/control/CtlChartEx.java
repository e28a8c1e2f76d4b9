/*
 * Container that hosts a chart kernel and a child view that draws it. Child XML elements map data
 * items to bound fields and list indicators; after creation every mapped field is connected to the
 * data manager and each indicator is stored in the config and added to the kernel. A query update
 * rebuilds the whole series, filling missing open, high or low with the close, then recalculates
 * all indicators; a real-time update merges into the last bar or appends a new one and
 * recalculates incrementally. FullScreen swaps layout params, and a static reference lets
 * checkBackPressed undo it.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.control.chart.ChartDraw.BasicBlock;
import com.elrivia.corelib.control.chart.ChartDraw.DATAITEM;
import com.elrivia.corelib.control.chart.ChartDraw.OBJINDEX;
import com.elrivia.corelib.control.chart.Config.ConfigDefaltSet;
import com.elrivia.corelib.control.chart.KernelCore.GlobalDefines;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

import net.meltelix.lib.__String;

import java.util.ArrayList;

/**
 * 차트 컨트롤. 차트 커널(BasicBlock)에 조회 레코드(일시, 시가, 고가, 저가, 종가, 거래량)를 쌓아 캔들과 지표를 그리고,
 * 실시간 시세로 마지막 봉을 갱신하거나 새 봉을 붙인다.
 * <pre>
 * 자식 요소: 데이터 설정(ELEMENTS.DATASETTING, DATAITEM 속성: 항목 이름 = "tr,block,field"),
 *           지표(ELEMENTS.INDICATIONBLOCK: name, disp, data, color; 이름으로 지표 오브젝트를 붙인다)
 * 폼 속성: CtlContainer 속성 + period(0 틱 1 분 2 일 3 주 4 월 5 년), viewcount(보이는 봉 수)
 * 스크립트: FullScreen("1"/"0") : 차트를 폼 전체로 키운다. 뒤로 가기(checkBackPressed)가 원래 크기로 돌린다.
 * </pre>
 */
public class CtlChartEx extends CtlContainer
{
	/** 전체 화면으로 키운 차트(뒤로 가기로 되돌린다) */
	private static CtlChartEx			ms_oFullScreenChart	= null;

	/**
	 * Created and initialized in the constructor before the chart view exists, so the view's size
	 * and draw callbacks can always reach it.
	 */
	public BasicBlock					m_oBasicBlock;
	public DATAITEM						m_oDataItem			= new DATAITEM();
	public ArrayList<OBJINDEX>			m_arrIndex			= new ArrayList<OBJINDEX>();
	/**
	 * Upper bound on visible bars; the actual view size is the smaller of this and the packet
	 * count.
	 */
	public int							m_nViewCount		= GlobalDefines.GD_CHART_SHOW_DATA_CNT;
	protected ChartView					m_oChartView;
	/**
	 * Layout params saved when entering full screen and restored on leaving; null until the first
	 * switch.
	 */
	private ViewGroup.LayoutParams		m_oNormalParams		= null;

	/** 커널을 캔버스에 그리는 뷰 */
	protected class ChartView extends View
	{
		public ChartView(Context context)
		{
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			// The kernel lays out to the view's full pixel area each time the size changes.
			m_oBasicBlock.ResizeBasicBlock(new GlobalRect(0, 0, w, h), 1);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// The kernel is given this frame's canvas before drawing into it.
			m_oBasicBlock.SetMemDibDC(canvas);
			m_oBasicBlock.DrawBasicBlock(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY);
		}
	}

	public CtlChartEx(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oBasicBlock = new BasicBlock(context);
		m_oBasicBlock.InitBasicBlock();
		m_oChartView = new ChartView(context);
		// The chart view fills the container, so resizing the container resizes the kernel through
		// onSizeChanged.
		addView(m_oChartView, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.CHARTEXID, ELEMENTS.CHARTEX, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.CHARTEXID, CtlChartEx.class);
		// FullScreen takes one string argument, "1" or "0".
		obj.addRegMetaExtObject(ELEMENTS.CHARTEXID, "FullScreen", CtlChartEx.class, null, null, "setFullScreen", "S", false);
		obj.endRegMetaExtObject(ELEMENTS.CHARTEXID);
	}

	/** 뒤로 가기: 전체 화면인 차트가 있으면 원래 크기로 돌리고 true. */
	public static boolean checkBackPressed()
	{
		if (ms_oFullScreenChart == null)
			return false;
		// Restoring also clears the static reference, so a second back press returns false.
		ms_oFullScreenChart.setFullScreen("0");
		return true;
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "period":
				// The number is an ordinal into the kernel's period enum; non-numeric text or an
				// out-of-range number throws.
				m_oBasicBlock.SetPacketPeriodType(GlobalEnums.ENPacketPeriodType.values()[Integer.parseInt(value.trim())]);
				return true;
			case "viewcount":
				m_nViewCount = Integer.parseInt(value.trim());
				return true;
			default:
				return super.applyProperty(name, value);
		}
	}

	@Override
	protected void initChildElement(TBXML xml, TBXML.TBXMLElement element)
	{
		String tag = xml.elementName(element);
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		if (tag.equals(ELEMENTS.DATASETTING))
		{
			while (attr != null)
			{
				// Each attribute name selects the data item slot and its value is the field link.
				m_oDataItem.setImportData(xml.attributeName(attr), xml.attributeValue(attr));
				attr = attr.next;
			}
		}
		else if (tag.equals(ELEMENTS.INDICATIONBLOCK))
		{
			OBJINDEX index = new OBJINDEX();
			index.m_sName = xml.valueOfAttributeForElement("name", element);
			index.m_sDisp = xml.valueOfAttributeForElement("disp", element);
			index.m_sData = xml.valueOfAttributeForElement("data", element);
			index.m_sColor = xml.valueOfAttributeForElement("color", element);
			// Indicators are only collected here; they reach the kernel in initAfterCreate.
			m_arrIndex.add(index);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.CHARTEX;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.CHARTEXID;
	}

	/** "1" 이면 차트를 폼 전체 크기로 키우고, "0" 이면 원래 크기로 돌린다. */
	public void setFullScreen(String value)
	{
		boolean full = "1".equals(value == null ? "" : value.trim());
		// Repeating "1" on the chart already full, or "0" on one that is not, does nothing, so the
		// saved params are never overwritten by full-screen ones.
		if (full && ms_oFullScreenChart != this)
		{
			m_oNormalParams = getLayoutParams();
			FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
			// Raised above sibling controls so the enlarged chart is not covered.
			bringToFront();
			ms_oFullScreenChart = this;
		}
		else if (!full && ms_oFullScreenChart == this)
		{
			if (m_oNormalParams != null)
				setLayoutParams(m_oNormalParams);
			ms_oFullScreenChart = null;
		}
	}

	// ------------------------------------------------------------------ 데이터

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (dataManager != null)
		{
			// Query fields plus the real-time close, date and volume links; links not given in the
			// setting element are null and skipped.
			TRInfo[] infos = { m_oDataItem.m_oImportDate, m_oDataItem.m_oImportOpen, m_oDataItem.m_oImportHigh, m_oDataItem.m_oImportLow,
					m_oDataItem.m_oImportClose, m_oDataItem.m_oImportVolume, m_oDataItem.m_oRealImportClose,
					m_oDataItem.m_oRealImportDate, m_oDataItem.m_oRealImportVolume };
			for (TRInfo info : infos)
			{
				if (info != null)
					info.connectDataInfo(dataManager, this);
			}
		}

		// 지표 설정을 저장하고(처음일 때) 지표 오브젝트를 붙인다.
		ConfigDefaltSet config = new ConfigDefaltSet();
		for (OBJINDEX index : m_arrIndex)
		{
			config.setConfigData(index);
			m_oBasicBlock.AddFMIndicaObj(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC, index.m_sName, -1, false);
		}
	}

	/** 연결 필드의 record 번째 값. 연결이 없거나 읽지 못하면 Double.MAX_VALUE(값 없음). */
	private double readValue(TRInfo trInfo, UpdateDataInfo info, int record, boolean isReal)
	{
		if (trInfo == null)
			return Double.MAX_VALUE;
		// The field is looked up by the tran and block of this update, so a link from another
		// request yields the sentinel.
		TRInfo.TRBlockField field = trInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		FieldData data = new FieldData();
		if (field == null || !m_oFormMgr.getDataManager().getFieldData(isReal, record, field.trIndex, field.blockIndex, field.fieldIndex, data))
			return Double.MAX_VALUE;
		String text = data.strData.trim();
		// Blank text counts as missing rather than zero.
		return (text.length() == 0) ? Double.MAX_VALUE : __String.todouble(text);
	}

	/** 봉 하나의 값(일시, 시가, 고가, 저가, 종가, 거래량)을 패킷 레코드로 만든다. */
	private GlobalStructs.ST_PACKET_COREDATA makeCoreData(double date, double open, double high, double low, double close, double volume)
	{
		// Record allocated from the packet's struct pool; values are stored at the kernel's index
		// for each core data type.
		GlobalStructs.ST_PACKET_COREDATA core = m_oBasicBlock.GetPacket().globalStructs.AllocPacketCoreData();
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME)] = date;
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN)] = open;
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH)] = high;
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)] = low;
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE)] = close;
		core.dValueList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME)] = volume;
		return core;
	}

	/** 패킷 크기와 보이는 구간을 다시 정하고 지표를 계산해 다시 그린다. */
	private void refreshPacket()
	{
		// Example: viewcount 60 with 40 bars gives a view size of 40, with 200 bars a view size of
		// 60.
		m_oBasicBlock.SetPacketViewSize(Math.min(m_nViewCount, m_oBasicBlock.GetPacket().GetPacketSize()));
		m_oBasicBlock.InitPacketSize();
		m_oBasicBlock.Calculate();
		m_oChartView.invalidate();
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		DATAITEM item = m_oDataItem;
		// Only the update whose tran and block hold the close link rebuilds the chart; others
		// return false untouched.
		if (item.m_oImportClose == null || item.m_oImportClose.findIndex(info.nTranIndex, info.nBlockIndex) == null)
			return false;

		// The series is replaced, not merged; with bClear set the loop is skipped and the chart
		// ends up empty.
		m_oBasicBlock.ClearAllBlockData();
		for (int i = 0; !info.bClear && i < info.nCount; i++)
		{
			double close = readValue(item.m_oImportClose, info, i, false);
			double open = readValue(item.m_oImportOpen, info, i, false);
			double high = readValue(item.m_oImportHigh, info, i, false);
			double low = readValue(item.m_oImportLow, info, i, false);
			// Missing open, high or low take the close; for example a record with only close 100
			// becomes a flat bar at 100. Date and volume are passed as read, sentinel included.
			m_oBasicBlock.AddPacket(GlobalEnums.ENPacketMemoryType.GE_PACKET_MEMORY_BASIC, makeCoreData(readValue(item.m_oImportDate, info, i, false),
					open == Double.MAX_VALUE ? close : open, high == Double.MAX_VALUE ? close : high, low == Double.MAX_VALUE ? close : low,
					close, readValue(item.m_oImportVolume, info, i, false)));
		}
		refreshPacket();
		return true;
	}

	/** 실시간 체결: 일시가 마지막 봉과 같으면 마지막 봉을 갱신(고가/저가/종가, 거래량 누적), 다르면 새 봉을 붙인다. */
	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		DATAITEM item = m_oDataItem;
		double close = readValue(item.m_oRealImportClose, info, 0, true);
		// A tick without a close value changes nothing.
		if (close == Double.MAX_VALUE)
			return;
		double date = readValue(item.m_oRealImportDate, info, 0, true);
		double volume = readValue(item.m_oRealImportVolume, info, 0, true);
		if (volume == Double.MAX_VALUE)
			volume = 0;

		GlobalEnums.ENPacketMemoryType basic = GlobalEnums.ENPacketMemoryType.GE_PACKET_MEMORY_BASIC;
		GlobalStructs.ST_PACKET_COREDATA last = m_oBasicBlock.GetPacket().GetLastBasic();
		int dateIndex = GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME);
		// A tick with no date, or the same date as the last bar, updates that bar; an empty packet
		// or a new date appends a bar that opens flat at the tick's close.
		if (last != null && (date == Double.MAX_VALUE || last.dValueList[dateIndex] == date))
		{
			double[] v = last.dValueList;
			// Example: last bar high 105, low 98, volume 500; a tick closing at 107 with volume 10
			// gives high 107, low 98, close 107, volume 510, open unchanged.
			m_oBasicBlock.UpdatePacket(basic, makeCoreData(v[dateIndex],
					v[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN)],
					Math.max(close, v[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH)]),
					Math.min(close, v[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW)]),
					close, v[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME)] + volume));
		}
		else
			m_oBasicBlock.AddPacket(basic, makeCoreData(date, close, close, close, close, volume));

		m_oBasicBlock.SetPacketViewSize(Math.min(m_nViewCount, m_oBasicBlock.GetPacket().GetPacketSize()));
		m_oBasicBlock.InitPacketSize();
		// Only the real-time recalculation runs here, given the total packet size, instead of the
		// full Calculate used after a query.
		m_oBasicBlock.CalculateReal(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_REAL, m_oBasicBlock.GetPacketTotSize(), false);
		m_oChartView.invalidate();
	}

	@Override
	public void destroy()
	{
		// Clears the static reference so back handling never targets a destroyed chart.
		if (ms_oFullScreenChart == this)
			ms_oFullScreenChart = null;
		m_oBasicBlock.ClearAllBlockData();
		super.destroy();
	}
}
