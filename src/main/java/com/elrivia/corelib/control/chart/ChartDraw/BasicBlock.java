/*
 * Holds a chart's stack of vertically arranged DrawBlock panes, the shared PacketMemory of price
 * data and an XLayer for the date axis, and coordinates their layout, drawing and indicator
 * calculation. The constructor sets defaults, and InitBasicBlock then creates the x layer and a
 * first pane holding a price object. ResizeBasicBlock cuts an x-axis strip off the bottom and
 * shares the rest among panes by stored or default height ratios. Indicators are attached to a
 * pane, checked against the latest packet values and computed through a new CalcFast that reads
 * the same PacketMemory. DrawBasicBlock paints everything onto the canvas given to SetMemDibDC,
 * and Double.MAX_VALUE marks a missing value throughout.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.elrivia.corelib.control.LAYOUT;
import com.elrivia.corelib.control.chart.Config.ConfigDefaltSet;
import com.elrivia.corelib.control.chart.DataObject.ObjectIndex;
import com.elrivia.corelib.control.chart.KernelCore.GlobalDefines;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.GlobalStructs;
import com.elrivia.corelib.control.chart.KernelCore.Packet;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;
import com.elrivia.corelib.control.chart.ParserCalc.CalcFast;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.util.DrawPaint;
import com.elrivia.corelib.util.ResourceManager;

import java.util.ArrayList;

import net.meltelix.lib.__String;

public class BasicBlock extends Canvas {
	/** 차트 패킷 관련 */
	private XLayer xLayer;
	/**
	 * Single data store shared by every pane and by each CalcFast built in CalcFMObjectPrepare, so
	 * clearing or shifting it affects all indicators at once.
	 */
	private PacketMemory packetMemory;
	/**
	 * Two slots indexed by GlobalEnums.ChangePeriodToInt, so that conversion must yield 0 or 1 for
	 * the getter and setter to stay in bounds.
	 */
	private int[] packetFreqValues = null;
	/**
	 * Number of data items visible at once; InitPacketSize uses it to place startIndex.
	 */
	private int packetViewSize;// 패킷뷰 내부 사이즈
	/**
	 * Total number of packet items; AddFMIndicaObj computes indicators only while this is
	 * positive.
	 */
	private int packetTotSize;// 패킷의 전체 사이즈
	/**
	 * Visible window bounds into the packet data; -1 for both means no window, as set in the
	 * constructor and ClearAllBlockData.
	 */
	private int startIndex;
	private int endIndex;
	private boolean fullSizeStatus;
	private int currentDataIndex;

	private int packetFloatingPoint;
	/**
	 * Chooses between the previous bar's close and the stored prevClose in GetPrevCloseValue.
	 */
	private GlobalEnums.ENPacketPeriodType packetPeriodType;

	/** 차트 Block 영역과 Draw 영역및 시세그룹 사각영역에 대한 관계 */
	public GlobalRect m_rcMarketType; 
	/**
	 * Full chart area including the x-axis strip; basicBlockRegion is this area minus that strip,
	 * narrowed to the first pane's left and right edges.
	 */
	private GlobalRect blockRegion; 
	private GlobalRect basicBlockRegion; 

	/** 시세의 전일 종가와 금일의 상, 하한 및 최대값, 최소값 */
	private double prevClose;
	/**
	 * Like prevClose, starts at Double.MAX_VALUE, meaning no value has been set yet.
	 */
	private double todayHighest;
	private double todayLowest;
	private boolean showUpperLower;
	private boolean showMaxMin;

	private boolean standardLine;
	/**
	 * Parsed from text by set_StandardValue; Double.MAX_VALUE until then.
	 */
	private double standardValue;

	/** YLayer 너비 값 */
	private int yLayerLeftWidth;
	private int yLayerRightWidth;

	/** BasicBlock 내부 변수 */
	private int blockCount;
	/**
	 * Panes from top to bottom; a pane's list position is the index passed to DrawDrawBlock and
	 * returned by GetChtBlockIndex.
	 */
	private ArrayList<DrawBlock> blocks;

	/**
	 * Flag only stored and returned here; no drawing in this class reads it.
	 */
	private boolean drawMaemuldae; 
	public Context m_context;

	private int upColor;
	private int dnColor;
	private int steadyColor;
	private int blockBGColor;
	private int blockTextColor;

	private DrawPaint paint;
	/**
	 * Every drawing call in this class targets this canvas, not the BasicBlock itself; it is
	 * handed again to the x layer and each pane at the start of DrawBasicBlock.
	 */
	private Canvas memDibDC;

	private boolean priceDependYScale;
	public GlobalEnums.ENPriceKindType m_enPriceKind;
	private GlobalEnums.ENMarketCategoryType marketCategory;

	/** 날짜 변경 정보 */
	private ArrayList<ST_DATE_CHANGE_INFO> dateChangeInfos;

	/** 선택된 지표의 이름 */
	public String m_currIndicaName = ""; 
	
	/** 누적데이타 조회 툴팁 지표의 이름 */
	public String[] m_arrAccrueName = null; 

	/** ToolTip 에 대한 설정 관련 */
	private boolean toolTip; 
	/**
	 * Master switch checked by SetToolTip; while false, toolTip can only be set to false.
	 */
	private boolean useToolTip; 

	/** MouseClickPoint X Point */
	private int clickPos;

	private String baseMarketName;

	/**
	 * Must run after the constructor, since it adds to the blocks list created there. It creates
	 * the x layer, without which splitXLayerRegion skips positioning the axis strip, and one pane
	 * with a right-side y axis holding a price object of the current m_enPriceKind. memDibDC is
	 * passed as it stands at this moment.
	 */
	public void InitBasicBlock() {
		xLayer = new XLayer(this, memDibDC);
		DrawBlock prevDrawBlock;
		prevDrawBlock = new DrawBlock(this, memDibDC, 0);
		prevDrawBlock.CreateYLayer(GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT);
		prevDrawBlock.SetObjPriceType(m_enPriceKind);
		prevDrawBlock.AddBasicObject(GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE);
		blocks.add(prevDrawBlock);
		blockCount = blocks.size();
	}

	/**
	 * Sets defaults only; no pane or x layer exists until InitBasicBlock is called. Colours come
	 * from ResourceManager slots, and the packet store is set to a layout of date, open, high,
	 * low, close, volume and further fields.
	 */
	public BasicBlock(Context context) {
		m_context = context;
		startIndex = -1;
		endIndex = -1;
		fullSizeStatus = false;
		priceDependYScale = false;

		paint = new DrawPaint(context);

		upColor = ResourceManager.getColor(1);
		dnColor = ResourceManager.getColor(2);
		steadyColor = ResourceManager.getColor(3);
		blockBGColor = ResourceManager.getColor(28);
		blockTextColor = ResourceManager.getColor(4);

		m_enPriceKind = GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
		blockRegion = new GlobalRect();
		basicBlockRegion = new GlobalRect();
		m_rcMarketType = new GlobalRect();

		packetFloatingPoint = 0;
		packetPeriodType = GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY;
		packetFreqValues = new int[2];
		packetFreqValues[0] = 1;
		packetFreqValues[1] = 1;

		showUpperLower = true;
		showMaxMin = true;
		// Double.MAX_VALUE is the missing-value marker used throughout, also in packet lookups and
		// indicator results.
		prevClose = Double.MAX_VALUE;
		todayHighest = Double.MAX_VALUE;
		todayLowest = Double.MAX_VALUE;
		standardValue = Double.MAX_VALUE;
		standardLine = false;

		marketCategory = GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_STOCK;

		yLayerLeftWidth = GlobalDefines.GD_DEFAULT_YLAYER_WIDTH;
		yLayerRightWidth = GlobalDefines.GD_DEFAULT_YLAYER_WIDTH;

		/** BasicBlock 내부 변수 */
		blocks = new ArrayList<DrawBlock>();
		dateChangeInfos = new ArrayList<ST_DATE_CHANGE_INFO>();

		/** Packet 관련 */
		packetMemory = new PacketMemory();
		packetMemory.SetPacketStructType(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL);

		toolTip = false;
		useToolTip = true;

		clickPos = 0;

		currentDataIndex = -1;

		baseMarketName = "";
	}

	/** Chart의 사각 영역에 대한 값 변화가 있을 경우 호출하는 함수 */
	public void ResizeBasicBlock(GlobalRect rect, int fromWhere) {
		// An empty rectangle leaves both regions as they are, so callers pass GlobalRect(0,0,0,0)
		// to re-lay out the panes without changing the chart size.
		if (rect.IsRectEmpty() == false) {
			blockRegion.CopyRect(rect);
			basicBlockRegion.CopyRect(rect);
		}

		/** 날짜영역의 길이를 고려해 각각의 DrawBlock 의 크기를 조정하는 함수 */
		ResizeBlockHorzDisplay(fromWhere);
	}

	/**
	 * Works on copies of bound: the bottom GD_DEFAULT_XLAYER_HEIGHT pixels go to the x layer when
	 * it exists, and the returned rectangle is everything above that strip.
	 */
	private GlobalRect splitXLayerRegion(GlobalRect bound) {
		GlobalRect rect = new GlobalRect(bound);
		GlobalRect xRect = new GlobalRect(bound);
		xRect.top = rect.bottom - GlobalDefines.GD_DEFAULT_XLAYER_HEIGHT;

		if (xLayer != null) {
			xLayer.SetXBlockRegion(xRect);
		}

		rect.bottom = xRect.top;

		return rect;
	}

	/**
	 * Replaces blockRegion only; the pane layout is not recomputed until ResizeBasicBlock or
	 * ResizeBlockHorzDisplay runs. Note that height comes before width.
	 */
	public void initSize(int height, int width) {
		blockRegion = new GlobalRect(0, 0, width, height);
	}

	/** Chart의 사각 영역에 대한 값 변화가 있을 경우 호출하는 함수 */
	public void ResizeBlockHorzDisplay(int fromWhere) {
		// Stacks the panes downward from the top of the area above the x axis. blockRect starts as
		// a zero-height line at the top, so each pane's top is derived from the previous pane's
		// bottom.
		GlobalRect blockRect = new GlobalRect(blockRegion);
		
		GlobalRect rect = splitXLayerRegion(blockRegion);

		basicBlockRegion.CopyRect(rect);
		basicBlockRegion.NormalizeRect();
		blockRect = new GlobalRect(blockRegion.left,
								   blockRegion.top,
								   blockRegion.right,
								   blockRegion.top);

		int basicBlockHeight = basicBlockRegion.Height();// 블록 영역 높이 값
		int size = blocks.size();
		int left = basicBlockRegion.left;
		int right = basicBlockRegion.right;
		DrawBlock chtBlock = null;
		double xRatioFrom = 0;
		// Running numerator for the default ratios. For n panes other than 2, pane i ends at (2 +
		// i) / (n + 1) of the height, so the first pane gets 2/(n+1) and each other pane 1/(n+1).
		// With 3 panes the bottoms fall at 0.5, 0.75 and 1.0, and with 4 panes at 0.4, 0.6, 0.8
		// and 1.0.
		double xRatioTo = 2.0f;

		for (int i = 0; i < size; i++) {
			chtBlock = blocks.get(i);
			/**
			 * 최대로 확장 또는 차트의 초기 생성시에 비율설정
			 */
			if (i > 0 || fromWhere == 1) {
				// Leaves a title strip of GD_CHART_TITLE_HEIGHT between panes. With fromWhere 1
				// the first pane is also pushed down by that height.
				blockRect.top = blockRect.bottom + GlobalDefines.GD_CHART_TITLE_HEIGHT;
			}

			// Stored ratios are reused only when the pane has them, the call is not a default
			// layout (fromWhere 1) and there is more than one pane. Otherwise every pane gets
			// default ratios, and those are saved through SetBlockRatio.
			if ((chtBlock.GetBlockToRatio() != Double.MAX_VALUE)
					&& (fromWhere != 1) && (size != 1)) {
				double xRatioTo2 = chtBlock.GetBlockToRatio();
				xRatioFrom = chtBlock.GetBlockFromRatio();
				blockRect.top = basicBlockRegion.top
						+ (int) ((double) basicBlockHeight * xRatioFrom);
				blockRect.bottom = basicBlockRegion.top
						+ (int) ((double) basicBlockHeight * xRatioTo2);
			} else {
				double dTemp = 0;

				// 블록 수에 따른 기본 비율로 하단 위치를 정한다.
				if (size == 2) {
					// Two panes are a special case: the bottoms fall at (2+1)/4 = 0.75 and (3+1)/4
					// = 1.0, giving a 75/25 split instead of the 2/3 and 1/3 the general formula
					// would give.
					dTemp = (xRatioTo + (2.0f - 1.0f)) / (size + 2.0f);
				} else {
					dTemp = xRatioTo / (size + 2.0f - 1);
				}

				blockRect.bottom = basicBlockRegion.top
						+ (int) ((double) basicBlockHeight * dTemp);
				// Saves the ratios so that later resizes, which use fromWhere other than 1, keep
				// the proportions.
				chtBlock.SetBlockRatio(xRatioFrom, dTemp);
				xRatioFrom = dTemp;
				xRatioTo += (2.0f - 1.0f);
			}

			blockRect.NormalizeRect();
			chtBlock.ResizeDrawBlock(blockRect);

			// 첫 블록의 LEFT,RIGHT 를 기준으로 설정한다.
			if (i == 0) {
				GlobalRect rectCur = chtBlock.GetBlockRegion();
				left = rectCur.left;
				right = rectCur.right;
			}
			blockRect.left = basicBlockRegion.left;
			blockRect.right = basicBlockRegion.right;
		}

		basicBlockRegion.left = left;
		basicBlockRegion.right = right;
	}

	/**
	 * Attaches an indicator object to a pane and computes it. With a negative drawBlockIndex the
	 * pane is chosen by scale type: volume uses the existing volume pane or a new one, and logic
	 * always gets a new pane, first dropping the last pane when dualScale is false and there is
	 * more than one pane. Price uses the price pane, and any other type fails. A non-negative
	 * index selects that pane directly. A new pane is appended, and the layout reset to default
	 * ratios, only when drawBlockIndex is negative.
	 */
	public boolean AddFMIndicaObj(GlobalEnums.ENObjectYScaleType yScaleType,
			String objName, int drawBlockIndex, boolean dualScale) {

		/**
		 * 복수지표 추가 시점의 차트 상태값 Draw Block이 없을 경우 추가되는지의 여부
		 */
		DrawBlock newBlock = null;
		boolean addBlock = false;
		if (drawBlockIndex < 0) {
			if (yScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME) {
				newBlock = GetVolumeChtBlock();
				if (newBlock == null) {
					newBlock = new DrawBlock(this, memDibDC, blockCount);
					newBlock.CreateYLayer(blocks.get(0).GetYLayerExistType());
					addBlock = true;
				}
			} else if (yScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC) {
				DrawBlock pBlock = blocks.get(0);
				if ((dualScale == false) && (blocks.size() > 1)) {
					blocks.remove(blockCount - 1);
					blockCount = blocks.size();
				}

				newBlock = new DrawBlock(this, memDibDC, blockCount);
				newBlock.CreateYLayer(pBlock.GetYLayerExistType());

			} else {
				if (yScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE) {
					newBlock = GetPriceChtBlock();
				} else {
					newBlock = null;
				}
				addBlock = false;
			}
		} else {
			newBlock = blocks.get(drawBlockIndex);
		}

		// Only an unmatched scale type or a missing price or volume pane reaches here with null,
		// in which case nothing has been added.
		if (newBlock == null) {
			return false;
		}

		newBlock.AddLogicObject(GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA, yScaleType,objName);
		if (((yScaleType == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_LOGIC)
					|| (addBlock == true)) && (drawBlockIndex < 0)) {
			blocks.add(newBlock);
			blockCount = blocks.size();
			ResizeBasicBlock(new GlobalRect(0, 0, 0, 0), 1);
		}

		// From here on a false return does not undo the addition: the object stays on the pane and
		// only its calculation is skipped.
		ObjectIndex objIndicator = newBlock.GetLastLogicObject(GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA);
		if (objIndicator == null) {
			return false;
		}

		int indexCount = objIndicator.GetObjElementCount();
		// Computation needs loaded packet data and at least one element. Each branch then checks
		// that the data series the indicator reads has a latest value that is not Double.MAX_VALUE
		// before calculating.
		if ((packetTotSize > 0) && (indexCount > 0)) {
			String logicName = objIndicator.GetObjLogicName();

			if (logicName .equals(OpenScreenInfo.decodeString(""))) {
				double value = packetMemory.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME);
				if (value == Double.MAX_VALUE) {
					return false;
				}
			} else if (logicName.equals(LAYOUT.unscrambleString(""))) {
				double value = packetMemory.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX);
				if (value == Double.MAX_VALUE) {
					return false;
				}
			} else if (logicName.equals(OpenScreenInfo.decodeString(""))) {
				double value = packetMemory.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT);
				if (value == Double.MAX_VALUE) {
					return false;
				}
			} else if (logicName.equals(LAYOUT.unscrambleString("")) 
					|| logicName.equals(OpenScreenInfo.decodeString(""))
					|| logicName.equals(LAYOUT.unscrambleString(""))
					|| logicName.equals(OpenScreenInfo.decodeString(""))) {
				double value = packetMemory
						.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE);
				if (value == Double.MAX_VALUE) {
					return false;
				}

				// This logic name also sets the pane's display precision to 2 decimal places.
				if (logicName.equals(LAYOUT.unscrambleString(""))) {
					newBlock
							.SetBlockFloatPoint(2);
				}

			} else {
				double value = packetMemory
						.GetLastValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE);
				if (value == Double.MAX_VALUE) {
					return false;
				}
			}
			// The full packet count is passed, so the indicator is computed over all data, not
			// just the visible window.
			return CalcFMObjectPrepare(objIndicator, packetTotSize);
		}
		return false;
	}

	/**
	 * Searches panes from the last one up and stops at the first object whose logic name matches
	 * ignoring case. If the object is its pane's only member, the whole pane is removed and 1 is
	 * returned. Otherwise only the object is deleted and 0 is returned, which is also the result
	 * when nothing matched.
	 */
	public int DelFMChartObj(String strObjName, boolean isUpdate) {
		int ret = 0;
		for (int i = blocks.size() - 1; i >= 0; i--) {
			DrawBlock block = blocks.get(i);
			int objCount = block.GetBlockObjectCount();
			boolean found = false;
			int j = 0;
			for (j = 0; j < objCount; j++) {
				ObjectIndex objIndex = block.GetBlockChtObject(j);
				if (strObjName.compareToIgnoreCase(objIndex.GetObjLogicName()) == 0) {
					found = true;
					break;
				}
			}

			if (found == true) {
				if (objCount == 1) {
					ret = 1;
					blocks.remove(i);
					blockCount = blocks.size();
				} else {
					block.DeleteObjAt(j, true);
				}
				break;
			}
		}

		// 해당 Block이 삭제되었을 수 있으므로 Resize를 호출한다.
		if (isUpdate == true) {
			// Recomputes default ratios, since a removed pane must give its height back to the
			// others.
			ResizeBasicBlock(new GlobalRect(0, 0, 0, 0), 1);
		}
		return ret;
	}

	/**
	 * Refreshes m_enPriceKind from the price pane, which gives null when no pane holds a price
	 * object. The order matters: background first, then the x layer, then each pane's content, and
	 * pane boundaries last in a separate pass so no pane paints over a neighbour's border.
	 */
	public void DrawBasicBlock(GlobalEnums.ENDataParsingType dataParseType) {
		m_enPriceKind = GetObjPriceType();

		ClearScreen(basicBlockRegion, blockTextColor, blockBGColor);

		if (basicBlockRegion.IsRectEmpty()) {
			return;
		}

		int size = blocks.size();

		if (xLayer != null) {
			xLayer.SetMemDibDC(memDibDC);
			xLayer.DrawXLayer(new GlobalRect(0, 0, 0, 0));
		}

		for (int i = 0; i < size; i++) {
			
			DrawBlock chtBlock = blocks.get(i);
			
			if (chtBlock != null) {
				chtBlock.SetMemDibDC(memDibDC);
				chtBlock.DrawDrawBlock(i);
			}
		}

		for (int i = 0; i < size; i++) {
			DrawBlock chtBlock = blocks.get(i);
			if (chtBlock != null) {
				chtBlock.DrawChartBoundary();
			}
		}
	}

	/**
	 * An index inside the list adds the object to that pane. Any larger index appends exactly one
	 * new right-axis pane at the end, not at that index.
	 */
	public void AddBasicChartObj(int drawBlockIndex,
			GlobalEnums.ENObjectKindType type) {

		if (drawBlockIndex < blocks.size()) { 
			DrawBlock drawBlock = blocks.get(drawBlockIndex);
			drawBlock.AddBasicObject(type);
		} else {

			DrawBlock prevDrawBlock = null;
			prevDrawBlock = new DrawBlock(this, memDibDC, blockCount);
			prevDrawBlock.CreateYLayer(GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT);
			prevDrawBlock.AddBasicObject(type);
			blocks.add(prevDrawBlock);

			blockCount = blocks.size();
		}
	}

	/**
	 * The pane is removed only when DeleteObjAll reports true; the layout is not recomputed here.
	 */
	public void DeleteObjAt(int drawBlockIndex) {
		if (drawBlockIndex < blocks.size()) {
			DrawBlock drawBlock = blocks.get(drawBlockIndex);
			if (drawBlock.DeleteObjAll() == true) {
				blocks.remove(drawBlockIndex);
				blockCount = blocks.size();
			}
		}
	}

	/**
	 * 지정된 Area를 초기화시킨다.
	 */
	public void ClearScreen(GlobalRect rect, int textColor, int bgColor) {
		// Fills rect with the background colour, then draws a separator line at rect's top that
		// spans the full blockRegion width, which may be wider than rect.
		paint.setColor(bgColor);
		// 지정된 사각형 영역을 Canvas에 그린다.
		memDibDC.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);

		paint.setColor(textColor);
		memDibDC.drawLine(blockRegion.left, rect.top, blockRegion.right, rect.top, paint); // 영역 상단 구분선
	}

	/**
	 * 차트 Object의 수식을 처리한다. obj - 차트 object, pCalcParse - 계산 객체,
	 * nCalcPacketSize - 결과로 채울 데이터 수. 리턴값 - True or False
	 */
	public boolean CalcFMIndicaResult(ObjectIndex obj, CalcFast pCalcParse, int nCalcPacketSize) {
		// Fills obj's elements with computed series by branching on the object's logic name. Each
		// branch uses a different CalcFast routine, and positions before the routine's valid start
		// index are stored as Double.MAX_VALUE so drawing can skip them. It returns false only in
		// the final branch when obj has no elements; otherwise true, even if no data was written.
		int tempPrevIdx = -1;

		int objCount = obj.GetObjElementCount();
		GlobalStructs.ST_FUNCTION_PARAM[] param = new GlobalStructs.ST_FUNCTION_PARAM[10];
		// Holds the object's parameters in order; branches below read param[i].dValue as a period.
		int varCount = obj.GetLogicVarCount();
		for (int i = 0; i < varCount; i++) {
			param[i] = obj.GetLogicFuncParam(i);
		}

		String logicName = obj.GetObjLogicName();

		pCalcParse.SetCalcInfoParam(varCount, param);
		pCalcParse.SetCalcFunctionName(ConfigDefaltSet.getChartFullName(logicName));

		if (logicName.equals(LAYOUT.unscrambleString(""))
				|| logicName.equals(OpenScreenInfo.decodeString(""))) {
			Packet calcPacket = new Packet();
			int calcEnd = -1;

			for (int i = 0; i < objCount; i++) {
				// Each element's logic name must be an integer string, because it is parsed as the
				// averaging period; a period of 0 or less leaves that element without data.
				int tIndex = Integer.valueOf(obj.GetObjElement(i).GetElmLogicName());

				if (tIndex > 0) {
					calcPacket.ClearPacket();
					if (logicName.compareToIgnoreCase(LAYOUT.unscrambleString("")) == 0) {
						// Industry markets use a different HTS_Basic_MovingAVG overload over close
						// prices with the extra arguments 0 and 100.
						if (marketCategory == GlobalEnums.ENMarketCategoryType.GE_MARKET_CATE_INDUSTRY) {
							// 업종지표
							tempPrevIdx = pCalcParse.HTS_Basic_MovingAVG(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE,calcPacket, tIndex, 0, 100);
						} else {
							tempPrevIdx = pCalcParse.HTS_Basic_MovingAVG(calcPacket,tIndex,
															GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 0);
						}
					} else if (logicName.compareToIgnoreCase(OpenScreenInfo.decodeString("")) == 0) {
						tempPrevIdx = pCalcParse.HTS_Basic_MovingAVG(calcPacket,tIndex,
														GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VOLUME, 0);
					}

					int packetSize = calcPacket.GetPacketSize();
					// A return code other than 0 from the moving-average routine leaves the
					// element empty. In this branch and the next, the number of values written is
					// the result packet's own size, not nCalcPacketSize.
					if (packetSize > 0 && tempPrevIdx == 0) {
						int startIdx = calcPacket.GetStartIndex();
						int endIdx = calcPacket.GetEndIndex();
						if (endIdx > 0) {
							endIdx += 1;
							calcEnd = Math.min(endIdx, calcEnd);
						}
						obj.SetObjValidStart(i, startIdx);

						for (int j = 0; j < packetSize; j++) {
							/**
							 * 계산된 결과 값중 유효한 인덱스 이전은 의미없는 값들이므로 Double Max Value로
							 * 설정한다.
							 **/
							if (j < startIdx) {
								obj.AddObjLogicData(i, Double.MAX_VALUE, true);
							} else {
								obj.AddObjLogicData(i, calcPacket.GetValue(j), true);
							}
						}
					}
				}
			}

		} else if (logicName.equals(LAYOUT.unscrambleString(""))
				|| logicName.equals(OpenScreenInfo.decodeString(""))
				|| logicName.equals(LAYOUT.unscrambleString(""))
				|| logicName.equals(OpenScreenInfo.decodeString(""))
				|| logicName.equals(LAYOUT.unscrambleString(""))
				|| logicName.equals(OpenScreenInfo.decodeString(""))) {
			Packet calcPacket = new Packet();
			GlobalEnums.ENPacketDataType packetData;
			// Only the source series differs among these names: index, amount, or value for the
			// rest; each element gets the same Basic_StockEtc call.
			if (logicName.equals(LAYOUT.unscrambleString(""))) {
				packetData = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_INDEX;
			} else if (logicName.equals(OpenScreenInfo.decodeString(""))) {
				packetData = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_AMOUNT;
			} else {
				packetData = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_VALUE;
			}
			int calcEnd = -1;

			for (int i = 0; i < objCount; i++) {
				calcPacket.ClearPacket();
				int ret = pCalcParse.Basic_StockEtc(packetData, calcPacket, 0);

				int packetSize = calcPacket.GetPacketSize();
				if (packetSize > 0 && ret == 0) {
					int startIdx = calcPacket.GetStartIndex();
					int endIdx = calcPacket.GetEndIndex();
					if (endIdx > 0) {
						endIdx += 1;
						calcEnd = Math.min(endIdx, calcEnd);
					}
					obj.SetObjValidStart(i, startIdx);

					for (int j = 0; j < packetSize; j++) {
						/**
						 * 계산된 결과 값중 유효한 인덱스 이전은 의미없는 값들이므로 Double Max Value로
						 * 설정한다.
						 **/
						if (j < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, calcPacket.GetValue(j), true);
						}
					}
				}
			}

		} else if (logicName.equals(LAYOUT.unscrambleString(""))) {
			Packet[] packet = new Packet[objCount];
			for (int i = 0; i < objCount; i++) {
				if (packet[i] == null) {
					packet[i] = new Packet();
				}
			}

			// Reads exactly three output packets, one each for packet[0], packet[1] and packet[2].
			pCalcParse.HTS_Basic_Bollinger(packet[0], packet[1], packet[2]);

			for (int i = 0; i < objCount; i++) {
				int packetSize = packet[i].GetPacketSize();
				if (packetSize > 0) {
					int startIdx = packet[i].GetStartIndex();
					int endIdx = packet[i].GetEndIndex();
					// 유효하지 않은 시작 위치
					if (startIdx == (float) Integer.MAX_VALUE) {
						startIdx = 0;
					}
					if (endIdx > 0) {
						Math.min(endIdx, packetSize);
					}
					for (int j = 0; j < nCalcPacketSize; j++) {
						if (j < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, packet[i].GetValue(j), true);
						}
					}
				}
			}

		} else if (logicName.equals(OpenScreenInfo.decodeString(""))
				|| logicName.equals(LAYOUT.unscrambleString(""))
				|| logicName.equals(OpenScreenInfo.decodeString(""))) {
			Packet[] packet = new Packet[objCount];
			// The main series comes from Calculate, and the second element is a signal line
			// derived from it, using param[1] as the period or, for the one name tested here,
			// param[2].
			packet[0] = pCalcParse.Calculate(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY, -1, 0);

			if (!logicName.equals(LAYOUT.unscrambleString(""))) {
				packet[1] = pCalcParse.Basic_Signal(logicName, packet[0],(int) param[1].dValue);
			} else {
				packet[1] = pCalcParse.Basic_Signal(logicName, packet[0],(int) param[2].dValue);
			}

			for (int i = 0; i < objCount; i++) {
				int packetSize = packet[i].GetPacketSize();
				if (packetSize > 0) {
					int startIdx = packet[i].GetStartIndex();
					int endIdx = packet[i].GetEndIndex();
					// 유효하지 않은 시작 위치
					if (startIdx == (float) Integer.MAX_VALUE) {
						startIdx = 0;
					}
					if (endIdx > 0) {
						Math.min(endIdx, packetSize);
					}
					for (int j = 0; j < nCalcPacketSize; j++) {
						/**
						 * 계산된 결과 값중 유효한 인덱스 이전은 의미없는 값들이므로 Double Max Value로
						 * 설정한다.
						 **/
						if (j < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, packet[i].GetValue(j), true);
						}
					}
				}
			}

		} else if (logicName.equals(OpenScreenInfo.decodeString(""))) {
			Packet[] packet = new Packet[objCount];

			for (int i = 0; i < objCount; i++) {
				if (packet[i] == null) {
					packet[i] = new Packet();
				}
				// Each element is a separate disparity series whose period is that element's own
				// parameter.
				pCalcParse.HTS_Basic_Disparity(packet[i], (int) param[i].dValue, 0);
			}

			for (int i = 0; i < objCount; i++) {
				int packetSize = packet[i].GetPacketSize();
				if (packetSize > 0) {
					int startIdx = packet[i].GetStartIndex();
					int endIdx = packet[i].GetEndIndex();
					// 유효하지 않은 시작 위치
					if (startIdx == (float) Integer.MAX_VALUE) {
						startIdx = 0;
					}
					if (endIdx > 0) {
						Math.min(endIdx, packetSize);
					}
					for (int j = 0; j < nCalcPacketSize; j++) {
						if (j < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, packet[i].GetValue(j), true);
						}
					}
				}
			}

		} else if (logicName.equals(LAYOUT.unscrambleString(""))) {
			Packet[] packet = new Packet[objCount];
			// Element positions follow this open, high, low, close order.
			GlobalEnums.ENPacketDataType[] coreType = {
					GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN,
					GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH,
					GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW,
					GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE };

			// 값이 없는 시세 항목 수
			int skipCount = 0;
			// A series counts as missing when its first value is Double.MAX_VALUE.
			for (int i = 0; i < objCount; i++) {
				if (packetMemory.GetValue(coreType[i], 0) == Double.MAX_VALUE) {
					skipCount++;
				}
			}

			// Shrinks the element count by the number of missing series and fills elements from
			// coreType[skipCount] onward. With skipCount 1, the three elements receive high, low
			// and close.
			obj.setObjElementCount(objCount - skipCount);
			int elementCount = obj.GetObjElementCount();

			for (int i = 0; i < elementCount; i++) {
				if (packet[i] == null) {
					packet[i] = new Packet();
				}

				packet[i].Copy(packetMemory.GetPacket(coreType[i + skipCount]),
								packetMemory.GetPacketSize(coreType[i + skipCount]));
			}

			for (int i = 0; i < elementCount; i++) {
				if (packet[i].GetPacketSize() > 0) {
					int startIdx = packet[i].GetStartIndex();
					packet[i].GetEndIndex();

					// 유효하지 않은 시작 위치
					if (startIdx == (float) Integer.MAX_VALUE) {
						startIdx = 0;
					}
					for (int k = 0; k < nCalcPacketSize; k++) {
						/**
						 * 계산된 결과 값중 유효한 인덱스 이전은 의미없는 값들이므로 Double Max Value로
						 * 설정한다.
						 **/
						if (k < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, packet[i].GetValue(k), true);
						}
					}
				}
			}
		} else {
			Packet[] packet = new Packet[objCount];

			for (int i = 0; i < objCount; i++) {
				// Each element gets its own Calculate call with the same arguments.
				packet[i] = pCalcParse.Calculate(GlobalEnums.ENDataParsingType.GE_DATA_PARSING_QUERY, -1, 0);
			}

			if (packet.length == 0) {
				return false;
			}

			for (int i = 0; i < objCount; i++) {
				int packetSize = packet[i].GetPacketSize();
				if (packetSize > 0) {
					int startIdx = packet[i].GetStartIndex();
					int endIdx = packet[i].GetEndIndex();
					// 유효하지 않은 시작 위치
					if (startIdx == (float) Integer.MAX_VALUE) {
						startIdx = 0;
					}
					if (endIdx > 0) {
						Math.min(endIdx, packetSize);
					}
					for (int k = 0; k < nCalcPacketSize; k++) {
						/**
						 * 계산된 결과 값중 유효한 인덱스 이전은 의미없는 값들이므로 Double Max Value로
						 * 설정한다.
						 **/
						if (k < startIdx) {
							obj.AddObjLogicData(i, Double.MAX_VALUE, true);
						} else {
							obj.AddObjLogicData(i, packet[i].GetValue(k), true);
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Empties the shared packet store, resets the size and window markers to the no-data state,
	 * and clears each pane's data. Panes and their objects remain.
	 */
	public void ClearAllBlockData() {
		if (packetMemory != null) {
			packetMemory.ClearPacket();
		}

		packetTotSize = 0;
		startIndex = -1;
		endIndex = -1;

		DrawBlock block = null;
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			block = blocks.get(i);
			block.ClearBlockData();
		}
	}

	/**
	 * Converts a screen point to a data value through the first pane whose region contains it,
	 * passing y relative to that pane's top. It returns Double.MAX_VALUE when no pane contains the
	 * point.
	 */
	public double CalcYVal(Point point) {
		DrawBlock block;
		GlobalRect rect;
		double ret;

		int size = blocks.size();
		if (size <= 0) {
			return Double.MAX_VALUE;
		}

		for (int i = 0; i < size; i++) {
			block = blocks.get(i);

			rect = block.GetBlockRegion();
			if (rect.PtInRect(point) == true) {
				ret = block.CalcYVal(point.y - rect.top);
				return ret;
			}
		}

		return Double.MAX_VALUE;
	}

	/**
	 * Returns null when no pane holds a price object.
	 */
	public GlobalEnums.ENPriceKindType GetObjPriceType() {
		DrawBlock block = GetPriceChtBlock();
		if (block != null) {
			return block.GetObjPriceType();
		}
		return null;
	}

	public Paint getPaint() {
		return paint;
	}

	public GlobalStructs.ST_PACKET_COREDATA getPacketCoreData(int index) {
		return packetMemory.GetBasic(index);
	}

	/**
	 * With yOnly, only the vertical range is tested, inclusive at both edges. If no pane matches,
	 * the result is 0, the same as a hit on the first pane.
	 */
	public int GetChtBlockIndex(Point point, boolean yOnly) {
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			DrawBlock block = blocks.get(i);
			if (yOnly) {
				if (block.GetBlockRegion().top <= point.y && block.GetBlockRegion().bottom >= point.y) {
					return i;
				}
			} else if (block.GetBlockRegion().PtInRect(point)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Horizontal conversions here and in CalcXPos, CalcXCenter and CalcXIdx all go through pane 0,
	 * since every pane shares the first pane's horizontal extent. With no panes they return
	 * Double.MAX_VALUE or -1.
	 */
	public double CalcXWidth(int xSize) {
		DrawBlock block;
		int size;
		double xWidth;

		size = blocks.size();
		if (size <= 0) {
			return Double.MAX_VALUE;
		}

		block = blocks.get(0);
		xWidth = block.CalcXWidth(xSize);
		return xWidth;
	}

	public void Calculate() {
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			DrawBlock block = blocks.get(i);
			block.Calculate();
		}
	}

	public void CalculateReal(GlobalEnums.ENDataParsingType dataParseType, int packetSize, boolean isDel) {
		int size = blocks.size();
		for (int i = 0; i < size; i++) {
			DrawBlock block = blocks.get(i);
			block.CalculateReal(dataParseType, packetSize, isDel);
		}
	}

	/**
	 * Overrides the stored count without touching the list; every other change to blocks resets it
	 * to blocks.size().
	 */
	public void SetBlockCount(int count) {
		blockCount = count;
	}

	public void SetBlockBGColor(int color) {
		blockBGColor = color;
	}

	public void SetBlockTextColor(int color) {
		blockTextColor = color;
	}

	public void SetMarketCategory(GlobalEnums.ENMarketCategoryType category) {
		marketCategory = category;
	}

	/**
	 * Shifts the total and both window bounds by the same amount, so the visible range stays on
	 * the same data after addSize items are inserted before it.
	 */
	public void RePacketSize(int addSize) {
		packetTotSize += addSize;
		startIndex += addSize;
		endIndex += addSize;
	}

	public void SetObjPriceType(GlobalEnums.ENPriceKindType priceKind) {
		DrawBlock chtBlock;
		chtBlock = GetPriceChtBlock();
		if (chtBlock != null) {
			chtBlock.SetObjPriceType(priceKind);
		}
	}

	/**
	 * Positions other than left or right return -1.
	 */
	final public int GetYLayerWidth(GlobalEnums.ENYLayerPosType pos) {
		int width = 0;

		if (pos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT) {
			width = yLayerLeftWidth;

		} else if (pos == GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT) {
			width = yLayerRightWidth;
		} else {
			width = -1;
		}

		return width;
	}

	public GlobalEnums.ENPacketPeriodType GetPacketPeriodType() {
		return packetPeriodType;
	}

	public void SetYLayerExist(GlobalEnums.ENYLayerExistType yLayerExist) {
		int size = blocks.size();

		for (int i = 0; i < size; i++) {
			DrawBlock block = blocks.get(i);
			block.SetYLayerExistType(yLayerExist);
		}
	}

	public void SetPriceDependYScale(boolean dependYScale) {
		priceDependYScale = dependYScale;
	}

	/**
	 * Reads pane 0, so at least one pane must exist.
	 */
	public GlobalEnums.ENYLayerExistType GetYLayerExist() {
		DrawBlock block = blocks.get(0);
		GlobalEnums.ENYLayerExistType yLayerExist = block.GetYLayerExistType();
		return yLayerExist;
	}

	public PacketMemory GetPacket() {
		return packetMemory;
	}

	public void SetPacketViewSize(int viewSize) {
		packetViewSize = viewSize;
	}

	public int GetPacketViewSize() {
		return packetViewSize;
	}

	public void SetPacketFullSize(int fullSize) {
		packetTotSize = fullSize;
	}

	public int CalcXPos(int xIndex) {
		DrawBlock block;
		int size, xPos;

		size = blocks.size();
		if (size <= 0) {
			return -1;
		}

		block = blocks.get(0);
		xPos = block.CalcXPos(xIndex);
		return xPos;
	}

	public int CalcXCenter(int xVal) {
		DrawBlock block;
		int size, xcent;

		size = blocks.size();
		if (size <= 0) {
			return -1;
		}

		block = blocks.get(0);
		xcent = block.CalcXCenter_EquiItem(xVal);

		return xcent;
	}

	public int CalcXIdx(int xPos) {
		DrawBlock block;
		int size;

		size = blocks.size();
		if (size <= 0) {
			return -1;
		}

		block = blocks.get(0);
		return block.CalcXIdx(xPos);
	}

	/**
	 * yPos is a pane index, not a coordinate: the value is converted using that pane's y scale.
	 */
	public int CalcYPos(int yPos, double YVal) {
		DrawBlock block;

		block = blocks.get(yPos);
		return block.CalcYPos(YVal, null);
	}

	/**
	 * The memory type argument is not consulted; all packet helpers below act on the single
	 * packetMemory.
	 */
	public void InsertPacket(GlobalEnums.ENPacketMemoryType memoryType, int idx, GlobalStructs.ST_PACKET_COREDATA coreData) {
		packetMemory.InsertBasic(idx, coreData);
	}

	public void AddShiftPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalStructs.ST_PACKET_COREDATA coreData) {
		packetMemory.AddShiftBasic(coreData, true);
	}

	public void AddShiftPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value) {
		packetMemory.AddShift(coreType, value, true);
	}

	public void SetPacketFloatingPoint(int pointValue) {
		packetFloatingPoint = pointValue;
	}

	public int GetPacketFloatingPoint() {
		return packetFloatingPoint;
	}

	public void SetPacketPeriodType(GlobalEnums.ENPacketPeriodType periodType) {
		packetPeriodType = periodType;
	}

	public void SetPacketFreqValues(GlobalEnums.ENPacketPeriodType periodType, int val) {
		int index = GlobalEnums.ChangePeriodToInt(periodType);

		packetFreqValues[index] = val;
	}

	public int GetPacketFreqValues(GlobalEnums.ENPacketPeriodType periodType) {
		int index = GlobalEnums.ChangePeriodToInt(periodType);

		return packetFreqValues[index];
	}

	public boolean IsShowUpperLower() {
		return showUpperLower;
	}

	public void SetShowUpperLower(boolean showUpper) {
		showUpperLower = showUpper;
	}

	public boolean IsShowMaxMin() {
		return showMaxMin;
	}

	public void SetShowMaxMin(boolean showMax) {
		showMaxMin = showMax;
	}

	public void UpdatePrevPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value) {
		packetMemory.UpdatePrev(coreType, value);
	}

	public void UpdatePrevPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalStructs.ST_PACKET_COREDATA coreData) {
		packetMemory.UpdatePrevBasic(coreData);
	}

	public double UpdateSumLastPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value) {
		return packetMemory.UpdateSum(coreType, value, -1);
	}

	/**
	 * A negative idx updates through the overload without an index.
	 */
	public void UpdatePacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value, int idx) {
		if (idx >= 0) {
			packetMemory.Update(idx, coreType, value);
		} else {
			packetMemory.Update(coreType, value);
		}
	}

	public void UpdatePacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value) {
		packetMemory.Update(coreType, value);
	}

	public void UpdatePacket(GlobalEnums.ENPacketMemoryType memoryType,
			GlobalStructs.ST_PACKET_COREDATA coreData) {
		packetMemory.UpdateBasic(coreData);
	}

	public void UpdatePacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalStructs.ST_PACKET_COREDATA coreData, int index) {
		packetMemory.UpdateBasic(index, coreData);
	}

	public void AddPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalEnums.ENPacketDataType coreType, double value, boolean shiftPacket) {
		packetMemory.Add(coreType, value, shiftPacket);
	}

	public void AddPacket(GlobalEnums.ENPacketMemoryType memoryType, GlobalStructs.ST_PACKET_COREDATA coreData) {
		packetMemory.AddBasic(coreData);
	}

	public double getLastPacketData(GlobalEnums.ENPacketDataType coreType) {
		return packetMemory.GetLastValue(coreType);
	}

	public double getLastPrevPacketData(GlobalEnums.ENPacketDataType coreType) {
		return packetMemory.GetLastPrevValue(coreType);
	}

	public GlobalRect GetBasicBlockRegion() {
		return basicBlockRegion;
	}

	public GlobalRect GetBlockRegion() {
		return blockRegion;
	}

	public final int GetBlockCount() {
		return blockCount;
	}

	public int GetBlockTextColor() {
		return blockTextColor;
	}

	public void SetPrevClose(double value) {
		prevClose = value;
	}

	/**
	 * For daily, weekly, monthly and yearly data, returns the close of the item before idx, or
	 * before endIndex when idx is negative. For other periods it returns the stored prevClose.
	 */
	public double GetPrevCloseValue(int idx) {
		double value = 0.0f;

		if (packetPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_DAILY
				|| packetPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_WEEKLY
				|| packetPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_MONTHLY
				|| packetPeriodType == GlobalEnums.ENPacketPeriodType.GE_PACKET_PERIOD_YEARLY) {
			if (idx < 0) {
				value = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, endIndex - 1);
			} else {
				value = packetMemory.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, idx - 1);
			}
		} else {
			value = prevClose;
		}

		return value;
	}

	public double GetPrevClose() {
		return prevClose;
	}

	public void SetTodayHighest(double value) {
		todayHighest = value;
	}

	public double GetTodayHighest() {
		return todayHighest;
	}

	public void SetTodayLowest(double value) {
		todayLowest = value;
	}

	public double GetTodayLowest() {
		return todayLowest;
	}

	public boolean IsFullSizeStatus() {
		return fullSizeStatus;
	}

	public void SetFullSizeStatus(boolean status) {
		fullSizeStatus = status;
	}

	public boolean isStandardLine() {
		return standardLine;
	}

	public void setStandardLine(boolean line) {
		standardLine = line;
	}

	public void set_StandardValue(String value) {
		standardValue = __String.todouble(value);
	}

	public double get_StandardValue() {
		return standardValue;
	}

	public int GetStartIndex() {
		return startIndex;
	}

	public int GetEndIndex() {
		return endIndex;
	}

	public void SetStartIndex(int index) {
		startIndex = index;
	}

	public void SetEndIndex(int index) {
		endIndex = index;
	}

	public int GetPacketTotSize() {
		return packetTotSize;
	}

	/**
	 * Places the visible window over the last packetViewSize items. For example, 200 items with a
	 * view of 50 give startIndex 150 and endIndex 199.
	 */
	public void InitPacketSize() {
		int pSize = packetMemory.GetPacketSize();
		packetTotSize = pSize;
		startIndex = packetTotSize - packetViewSize;
		endIndex = packetTotSize - 1;
	}

	public int GetPacketSize(GlobalEnums.ENPacketDataType retPacketSize) {
		return packetMemory.GetPacketSize(retPacketSize);
	}

	public boolean IsPriceDependYScale() {
		return priceDependYScale;
	}

	public int GetBlockBGColor() {
		return blockBGColor;
	}

	public int getUpColor() {
		return upColor;
	}

	public void setUpColor(int upColor) {
		this.upColor = upColor;
	}

	public int getDnColor() {
		return dnColor;
	}

	public void setDnColor(int dnColor) {
		this.dnColor = dnColor;
	}

	public int getSteadyColor() {
		return steadyColor;
	}

	public void setSteadyColor(int steadyColor) {
		this.steadyColor = steadyColor;
	}

	public boolean isToolTip() {
		return toolTip;
	}

	/**
	 * While useToolTip is false the request is ignored and toolTip is forced to false. Turning
	 * useToolTip off later leaves toolTip as it was until this method is called again.
	 */
	public void SetToolTip(boolean isToolTip) {
		if (useToolTip == false) {
			toolTip = false;
		} else {
			toolTip = isToolTip;
		}
	}

	public void SetUseToolTip(boolean useToolTip) {
		this.useToolTip = useToolTip;
	}

	public boolean isDrawMaemuldae() {
		return drawMaemuldae;
	}

	public void setDrawMaemuldae(boolean drawMaemuldae) {
		this.drawMaemuldae = drawMaemuldae;
	}

	public int GetClickPos() {
		return clickPos;
	}

	public void SetClickPos(int clickPos) {
		this.clickPos = clickPos;
	}

	public int GetCurrentDataIndex() {
		return currentDataIndex;
	}

	public void SetCurrentDataIndex(int currentDataIndex) {
		this.currentDataIndex = currentDataIndex;
	}

	/**
	 * 그리기에 사용할 Canvas 를 지정한다.
	 */
	public void SetMemDibDC(Canvas dibDC) {
		memDibDC = dibDC;
	}

	public Canvas GetMemDibDC() {
		return memDibDC;
	}

	/**
	 * 지정된 위치의 DrawBlock 을 얻는다. 범위를 벗어나면 null.
	 */
	public DrawBlock GetDrawBlock(int index) {
		// Returns null for an index outside the list.
		DrawBlock ret = null;

		if (index < 0 || index >= blocks.size()) {
			return ret;
		}

		if (blocks.size() <= 0)
			return ret;
		else
			ret = blocks.get(index);

		return ret;
	}

	/**
	 * Returns the first pane, from the top, whose price object index is not negative, or null.
	 */
	public DrawBlock GetPriceChtBlock() {
		DrawBlock block = null;
		int objIndex;
		boolean ret = false;

		int size = blocks.size();
		for (int index = 0; index < size; index++) {
			block = blocks.get(index);

			objIndex = block.GetPriceObjIndex();
			if (objIndex >= 0) {
				ret = true;
				break;
			}
		}

		return ret ? block : null;
	}

	public DrawBlock GetVolumeChtBlock() {
		DrawBlock block = null;
		int objIndex;
		boolean ret = false;

		int size = blocks.size();
		for (int index = 0; index < size; index++) {
			block = blocks.get(index);

			objIndex = block.GetVolumeObjIndex();
			if (objIndex >= 0) {
				ret = true;
				break;
			}
		}

		return ret ? block : null;
	}

	/**
	 * Returns blocks.size() rather than -1 when no pane holds a volume object.
	 */
	public int GetVolumeChtBlockIndex() {
		DrawBlock block = null;
		int objIndex;
		int index = 0;

		int size = blocks.size();

		for (index = 0; index < size; index++) {
			block = blocks.get(index);

			objIndex = block.GetVolumeObjIndex();
			if (objIndex >= 0) {
				break;
			}
		}

		return index;
	}

	/**
	 * 지표 계산을 위한 CalcFast 를 준비하고 결과를 계산한다.
	 */
	public boolean CalcFMObjectPrepare(ObjectIndex obj, int packetSize) {
		// A negative packetSize means use the full packet count, failing when no data is loaded. A
		// new CalcFast is bound to the shared packet memory on each call.
		if (packetSize < 0) {
			packetSize = packetTotSize;
			if (packetSize <= 0)
				return false;
		}

		CalcFast pCalcParse = new CalcFast();
		pCalcParse.SetPacketMemory(packetMemory);
		pCalcParse.m_nPacketTotSize = packetSize;

		return CalcFMIndicaResult(obj, pCalcParse, packetSize);
	}

	public void SetBaseMarketName(String mktName) {
		baseMarketName = mktName;
	}

	public String GetBaseMarketName() {
		return baseMarketName;
	}

	public ST_DATE_CHANGE_INFO GetDateChangeInfo(int index) {
		return dateChangeInfos.get(index);
	}

	public void AddDateChangeInfo(int dateIndex, double date) {
		ST_DATE_CHANGE_INFO info = new ST_DATE_CHANGE_INFO();
		info.dateIndex = dateIndex;
		info.date = date;

		dateChangeInfos.add(info);
	}

	public void ClearDateChange() {
		dateChangeInfos.clear();
	}

	public int GetDateChangeIndex(int index) {
		return dateChangeInfos.get(index).dateIndex;
	}

	/**
	 * Returns the position in the list of the first entry whose date is exactly equal, not that
	 * entry's dateIndex, or -1 if none matches.
	 */
	public int GetDateChangeIndex(double date) {
		int ret = -1;

		for (int i = 0; i < dateChangeInfos.size(); i++) {
			ST_DATE_CHANGE_INFO info = dateChangeInfos.get(i);
			if (info.date == date) {
				ret = i;
				break;
			}
		}

		return ret;
	}

	public int GetDateChangeSize() {
		return dateChangeInfos.size();
	}

	/**
	 * Adds index to every stored dateIndex, for example turning 5 into 25 when 20 is added; 0
	 * changes nothing.
	 */
	public void AddContinueDateChangeInfo(int index) {
		if (index == 0)
			return;

		ST_DATE_CHANGE_INFO info;

		for (int i = 0; i < dateChangeInfos.size(); i++) {
			info = dateChangeInfos.get(i);
			info.dateIndex += index;

			dateChangeInfos.set(i, info);
		}
	}

	public GlobalEnums.ENMarketCategoryType GetMarketCategory() {
		return marketCategory;
	}

	public void SetYLayerLeftWidth(int width) {
		yLayerLeftWidth = width;
	}

	public void SetYLayerRightWidth(int rightSize) {
		yLayerRightWidth = rightSize;
	}

	/**
	 * Same bottom strip that splitXLayerRegion hands to the x layer, computed from blockRegion
	 * without notifying the x layer.
	 */
	public GlobalRect getXLayerRect() {
		GlobalRect rect = new GlobalRect(blockRegion);
		rect.top = blockRegion.bottom - GlobalDefines.GD_DEFAULT_XLAYER_HEIGHT;
		return rect;
	}

	/**
	 * Unlike DelFMChartObj, the match is exact and case-sensitive, and it returns the matching
	 * object's kind or null when no pane holds the name.
	 */
	public GlobalEnums.ENObjectKindType FindFmChartObj(String objName) {
		for (int i = blocks.size() - 1; i >= 0; i--) {
			DrawBlock block = blocks.get(i);
			int objCount = block.GetBlockObjectCount();
			for (int j = 0; j < objCount; j++) {
				ObjectIndex objIndex = block.GetBlockChtObject(j);
				String logicName = objIndex.GetObjLogicName();
				if (objName == null ? logicName == null : objName.equals(logicName)) {
					return objIndex.GetObjectKindType();
				}
			}
		}
		return null;
	}

	/**
	 * One recorded date change: the date value and the data index where it occurs. The value field
	 * is set only by reset; AddDateChangeInfo fills the other two fields directly without calling
	 * reset.
	 */
	private class ST_DATE_CHANGE_INFO {
		public double date;
		public int dateIndex;
		public double value;

		public void reset() {
			this.date = Double.MAX_VALUE;
			this.dateIndex = -1;
			this.value = 0.0;
		}
	}

}
