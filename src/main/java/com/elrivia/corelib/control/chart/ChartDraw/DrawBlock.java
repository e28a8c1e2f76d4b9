/*
 * One chart pane that holds a list of ObjectIndex items and draws them on a single shared vertical
 * scale. The price object is read from BasicBlock's packet and drawn as candles or a line, while
 * indicator objects are drawn from their element packets. ResizeDrawBlock sets the regions first.
 * DrawDrawBlock then recomputes min/max over BasicBlock's visible index range, draws the Y layer,
 * and draws the objects in list order, so later ones paint over earlier ones. Calculate recomputes
 * indicator packets through BasicBlock.CalcFMObjectPrepare, and Double.MAX_VALUE marks a missing
 * value throughout.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.control.chart.DataObject.ObjectIndex;
import com.elrivia.corelib.control.chart.KernelCore.GlobalDefines;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.PacketMemory;

import java.util.ArrayList;

/**
 * BasicBlock 안의 차트 블록 하나. 시세(캔들) 또는 지표 오브젝트들을 담고, 같은 Y 축 눈금으로 그린다.
 * 데이터는 BasicBlock 의 패킷(시세)과 각 지표 오브젝트의 요소 패킷(계산 결과)에서 읽는다.
 */
public class DrawBlock
{
	private BasicBlock						basicBlock;
	/**
	 * The canvas that all drawing goes to. While it is null, DrawDrawBlock and DrawChartBoundary
	 * return without drawing.
	 */
	private Canvas							memDibDC;
	private int								blockIndex;

	private GlobalRect						blockRegion		= new GlobalRect();	// Y 축 포함 영역
	private GlobalRect						drawRegion		= new GlobalRect();	// 그래프 영역
	/**
	 * Both ratios stay at MAX_VALUE until SetBlockRatio; this class only stores and returns them.
	 */
	private double							fromRatio		= Double.MAX_VALUE;
	private double							toRatio			= Double.MAX_VALUE;

	private ArrayList<ObjectIndex>			objects			= new ArrayList<ObjectIndex>();
	private YLayer							yLayer			= null;
	private GlobalEnums.ENYLayerExistType	yLayerExistType	= GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT;
	private GlobalEnums.ENPriceKindType		priceKind		= GlobalEnums.ENPriceKindType.GE_PRICE_KIND_CANDLE;
	private int								blockFloatPoint	= 0;

	/** 표시 구간의 최대/최소값(Y 축 눈금 기준) */
	private double							maxValue		= Double.NEGATIVE_INFINITY;
	/**
	 * The infinite starting values mean no value has been seen yet. A max still at
	 * NEGATIVE_INFINITY after CalcMinMax tells DrawDrawBlock there is nothing to draw.
	 */
	private double							minValue		= Double.POSITIVE_INFINITY;

	public DrawBlock(BasicBlock block, Canvas dibDC, int index)
	{
		basicBlock = block;
		memDibDC = dibDC;
		blockIndex = index;
	}

	public void CreateYLayer(GlobalEnums.ENYLayerExistType existType)
	{
		yLayerExistType = existType;
		// Until this runs, yLayer is null, so no axis is drawn and ResizeDrawBlock gives no axis
		// its region, though drawRegion still leaves room for it.
		yLayer = new YLayer(this, existType);
	}

	public GlobalEnums.ENYLayerExistType GetYLayerExistType()
	{
		return yLayerExistType;
	}

	public void SetYLayerExistType(GlobalEnums.ENYLayerExistType existType)
	{
		yLayerExistType = existType;
		if (yLayer != null)
			yLayer.SetExistType(existType);
		// Layout is redone with the current blockRegion, so the axis changes side and width at
		// once.
		ResizeDrawBlock(blockRegion);
	}

	public void SetObjPriceType(GlobalEnums.ENPriceKindType kind)
	{
		if (kind != null)
			priceKind = kind;
	}

	public GlobalEnums.ENPriceKindType GetObjPriceType()
	{
		return priceKind;
	}

	public void SetBlockFloatPoint(int point)
	{
		blockFloatPoint = point;
	}

	public void SetMemDibDC(Canvas dibDC)
	{
		memDibDC = dibDC;
	}

	// ------------------------------------------------------------------ 오브젝트

	/** 시세 등 기본 오브젝트를 추가한다. */
	public void AddBasicObject(GlobalEnums.ENObjectKindType kind)
	{
		ObjectIndex obj = new ObjectIndex();
		obj.SetObjectKindType(kind);
		// Basic objects get the price Y-scale and the price logic name whatever kind is passed.
		obj.SetObjYScaleType(GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_PRICE);
		obj.SetObjLogicName(GlobalDefines.GD_INDICA_PRICE);
		objects.add(obj);
	}

	/** 지표 오브젝트를 추가하고 설정(ConfigUtil)에서 요소/변수를 읽어 온다. */
	public void AddLogicObject(GlobalEnums.ENObjectKindType kind, GlobalEnums.ENObjectYScaleType yScaleType, String logicName)
	{
		ObjectIndex obj = new ObjectIndex();
		obj.SetObjectKindType(kind);
		obj.SetObjYScaleType(yScaleType);
		obj.SetObjLogicName(logicName);
		obj.LoadNewObjLogicDB();
		objects.add(obj);
	}

	public ObjectIndex GetLastLogicObject(GlobalEnums.ENObjectKindType kind)
	{
		// The search runs from the end, so the most recently added object of that kind is
		// returned.
		for (int i = objects.size() - 1; i >= 0; i--)
		{
			if (objects.get(i).GetObjectKindType() == kind)
				return objects.get(i);
		}
		return null;
	}

	public int GetBlockObjectCount()
	{
		return objects.size();
	}

	public ObjectIndex GetBlockChtObject(int index)
	{
		if (index < 0 || index >= objects.size())
			return null;
		return objects.get(index);
	}

	public int GetPriceObjIndex()
	{
		for (int i = 0; i < objects.size(); i++)
		{
			if (objects.get(i).GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
				return i;
		}
		return -1;
	}

	public int GetVolumeObjIndex()
	{
		for (int i = 0; i < objects.size(); i++)
		{
			// The volume object is found by its volume Y-scale, not by its kind.
			if (objects.get(i).GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME)
				return i;
		}
		return -1;
	}

	public void DeleteObjAt(int index, boolean update)
	{
		if (index < 0 || index >= objects.size())
			return;
		objects.get(index).ClearAllObjPacket();
		objects.remove(index);
	}

	/** 모든 오브젝트를 지운다. 블록이 비었으므로 true. */
	public boolean DeleteObjAll()
	{
		for (int i = 0; i < objects.size(); i++)
			objects.get(i).ClearAllObjPacket();
		objects.clear();
		return true;
	}

	public void ClearBlockData()
	{
		for (int i = 0; i < objects.size(); i++)
			objects.get(i).ClearAllObjPacket();
		// Resetting to the sentinels makes CalcYPos return the vertical middle until CalcMinMax
		// runs again.
		maxValue = Double.NEGATIVE_INFINITY;
		minValue = Double.POSITIVE_INFINITY;
	}

	/** 지표 오브젝트의 값을 패킷 전체로 다시 계산한다. */
	public void Calculate()
	{
		for (int i = 0; i < objects.size(); i++)
		{
			ObjectIndex obj = objects.get(i);
			// Only indicator objects are recalculated, because the price object reads BasicBlock's
			// packet directly.
			if (obj.GetObjectKindType() != GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_INDICA)
				continue;
			// Packets are cleared first, so each recalculation starts from empty packets.
			obj.ClearAllObjPacket();
			basicBlock.CalcFMObjectPrepare(obj, -1);
		}
	}

	/** 실시간으로 패킷이 바뀐 뒤 지표를 다시 계산한다(마지막 봉 갱신/추가 모두 전체 재계산). */
	public void CalculateReal(GlobalEnums.ENDataParsingType dataParseType, int packetSize, boolean isDel)
	{
		Calculate();
	}

	// ------------------------------------------------------------------ 영역과 비율

	public double GetBlockFromRatio()
	{
		return fromRatio;
	}

	public double GetBlockToRatio()
	{
		return toRatio;
	}

	public void SetBlockRatio(double from, double to)
	{
		fromRatio = from;
		toRatio = to;
	}

	public GlobalRect GetBlockRegion()
	{
		return blockRegion;
	}

	/** 블록 영역을 정하고, Y 축 너비를 뺀 나머지를 그래프 영역으로 한다. */
	public void ResizeDrawBlock(GlobalRect rect)
	{
		// Both regions start as copies of rect, and then one side of drawRegion is trimmed by the
		// axis width. E.g. rect 0..500 with a right axis 60 wide gives a drawRegion of 0..440 and
		// an axis of 440..500.
		blockRegion.CopyRect(rect);
		drawRegion.CopyRect(rect);

		GlobalRect yRect = new GlobalRect(rect);
		if (yLayerExistType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_LEFT)
		{
			drawRegion.left = rect.left + basicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_LEFT);
			yRect.right = drawRegion.left;
		}
		else
		{
			drawRegion.right = rect.right - basicBlock.GetYLayerWidth(GlobalEnums.ENYLayerPosType.GE_YLAYER_POS_RIGHT);
			yRect.left = drawRegion.right;
		}
		// An axis wider than the block collapses drawRegion to zero width instead of inverting it.
		if (drawRegion.right < drawRegion.left)
			drawRegion.right = drawRegion.left;
		if (yLayer != null)
			yLayer.SetYRegion(yRect);
	}

	// ------------------------------------------------------------------ 좌표 변환

	private int getViewStart()
	{
		return Math.max(0, basicBlock.GetStartIndex());
	}

	private int getViewCount()
	{
		int count = basicBlock.GetEndIndex() - getViewStart() + 1;
		// The count is at least 1, so CalcXWidth never divides by zero, even when the end index is
		// below the start.
		return Math.max(1, count);
	}

	/** 데이터 한 개가 차지하는 폭. xSize 가 0 이하이면 화면의 표시 개수로 나눈다. */
	public double CalcXWidth(int xSize)
	{
		int count = (xSize > 0) ? xSize : getViewCount();
		// Example: a 440 px region showing indices 0..109 gives 110 items of 4.0 px each.
		return (double)drawRegion.Width() / count;
	}

	/** 데이터 인덱스의 왼쪽 X 좌표 */
	public int CalcXPos(int xIndex)
	{
		return drawRegion.left + (int)((xIndex - getViewStart()) * CalcXWidth(0));
	}

	/** 데이터 인덱스의 가운데 X 좌표 */
	public int CalcXCenter_EquiItem(int xIndex)
	{
		double width = CalcXWidth(0);
		// Example: with view start 0 and width 4, index 10 is centred at left + 42, because the
		// slot starts at 40 and half a slot is 2.
		return drawRegion.left + (int)((xIndex - getViewStart()) * width + width / 2);
	}

	/** X 좌표에 놓인 데이터 인덱스. 영역 밖이면 가장 가까운 끝 인덱스. */
	public int CalcXIdx(int xPos)
	{
		int idx = getViewStart() + (int)((xPos - drawRegion.left) / CalcXWidth(0));
		// The result is clamped to the visible range. E.g. left + 41 with width 4 gives index 10,
		// and positions left of the region give the start index.
		return Math.max(getViewStart(), Math.min(basicBlock.GetEndIndex(), idx));
	}

	/** 값의 Y 좌표(현재 눈금 기준). obj 는 쓰지 않는다(블록이 한 눈금을 공유). */
	public int CalcYPos(double value, ObjectIndex obj)
	{
		// An empty or unset scale maps every value to the vertical middle.
		if (maxValue <= minValue)
			return drawRegion.top + drawRegion.Height() / 2;
		// The mapping is linear, with the max at the top and the min at the bottom. E.g. max 110,
		// min 90 and height 200 put 100 at top + 100.
		return drawRegion.top + (int)((maxValue - value) * drawRegion.Height() / (maxValue - minValue));
	}

	/** 블록 위쪽에서 y 만큼 아래인 위치의 값 */
	public double CalcYVal(int y)
	{
		if (maxValue <= minValue || drawRegion.Height() <= 0)
			return Double.MAX_VALUE;
		// y is measured from blockRegion.top. ResizeDrawBlock gives both regions the same top, so
		// there the offset equals y. E.g. max 110, min 90, height 200 and y 50 give 105.
		int offset = y - (drawRegion.top - blockRegion.top);
		return maxValue - (maxValue - minValue) * offset / drawRegion.Height();
	}

	// ------------------------------------------------------------------ 그리기

	/** 표시 구간(StartIndex ~ EndIndex)의 최대/최소값을 모든 오브젝트에서 구한다. */
	public void CalcMinMax()
	{
		maxValue = Double.NEGATIVE_INFINITY;
		minValue = Double.POSITIVE_INFINITY;
		int start = getViewStart();
		int end = basicBlock.GetEndIndex();
		// With no visible range the sentinels stay, so only the Y layer is drawn.
		if (end < start)
			return;

		PacketMemory packet = basicBlock.GetPacket();
		for (int i = 0; i < objects.size(); i++)
		{
			ObjectIndex obj = objects.get(i);
			if (obj.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
			{
				for (int j = start; j <= end; j++)
				{
					// The price object adds each visible bar's high and low to the range.
					includeValue(packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, j));
					includeValue(packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, j));
				}
				continue;
			}
			for (int e = 0; e < obj.GetObjElementCount(); e++)
			{
				PacketMemory elm = obj.GetObjElement(e).GetElementPacket();
				if (elm == null)
					continue;
				// Element packets shorter than the view are read only up to their own size.
				int last = Math.min(end, elm.GetPacketSize() - 1);
				for (int j = start; j <= last; j++)
					includeValue(elm.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, j));
				if (isBarType(obj, obj.GetObjElement(e)))
					includeValue(0);
			}
		}
		// A flat series is widened by 1 on each side so CalcYPos has a nonzero span. E.g. all
		// values 100 give a scale of 99..101 with the line in the middle.
		if (maxValue == minValue && maxValue != Double.NEGATIVE_INFINITY)
		{
			maxValue += 1;
			minValue -= 1;
		}
		// Every object gets the same block-wide max and min.
		applyObjMaxMin();
	}

	private void applyObjMaxMin()
	{
		for (int i = 0; i < objects.size(); i++)
		{
			objects.get(i).SetObjMaxValue(maxValue);
			objects.get(i).SetObjMinValue(minValue);
		}
	}

	private void includeValue(double value)
	{
		// The missing-value marker, NaN and infinities are kept out of the range.
		if (value == Double.MAX_VALUE || Double.isNaN(value) || Double.isInfinite(value))
			return;
		if (value > maxValue) maxValue = value;
		if (value < minValue) minValue = value;
	}

	private boolean isBarType(ObjectIndex obj, ObjectElement elm)
	{
		return obj.GetObjYScaleType() == GlobalEnums.ENObjectYScaleType.GE_OBJECT_YSCALE_VOLUME
				|| elm.GetElmIndicaType() == GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_BAR
				|| elm.GetElmIndicaType() == GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR;
	}

	/** 블록을 그린다: 눈금 계산, Y 축, 오브젝트(시세 캔들/선, 지표 선/막대/점). */
	public void DrawDrawBlock(int index)
	{
		if (memDibDC == null || drawRegion.IsRectEmpty())
			return;

		// The range is recomputed on every draw, so the scale follows the current visible window.
		CalcMinMax();
		Paint paint = basicBlock.getPaint();
		if (yLayer != null)
			yLayer.DrawYLayer(memDibDC, paint, maxValue, minValue, blockFloatPoint, basicBlock.GetBlockTextColor());
		if (maxValue == Double.NEGATIVE_INFINITY)
			return;

		for (int i = 0; i < objects.size(); i++)
		{
			ObjectIndex obj = objects.get(i);
			if (obj.GetObjectKindType() == GlobalEnums.ENObjectKindType.GE_OBJECT_KIND_PRICE)
				drawPrice(paint);
			else
				drawIndicator(paint, obj);
		}
		// The paint is left in FILL for the next user of the shared paint.
		paint.setStyle(Paint.Style.FILL);
	}

	private void drawPrice(Paint paint)
	{
		PacketMemory packet = basicBlock.GetPacket();
		int start = getViewStart();
		int end = Math.min(basicBlock.GetEndIndex(), packet.GetPacketSize() - 1);
		double width = CalcXWidth(0);
		int prevX = -1, prevY = -1;

		for (int i = start; i <= end; i++)
		{
			double open = packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_OPEN, i);
			double high = packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_HIGH, i);
			double low = packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_LOW, i);
			double close = packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
			// A missing close skips the bar. In line mode prevX is not reset, so the line bridges
			// the gap.
			if (close == Double.MAX_VALUE)
				continue;

			int center = CalcXCenter_EquiItem(i);
			if (priceKind == GlobalEnums.ENPriceKindType.GE_PRICE_KIND_LINE)
			{
				int y = CalcYPos(close, null);
				paint.setColor(basicBlock.getSteadyColor());
				if (prevX >= 0)
					memDibDC.drawLine(prevX, prevY, center, y, paint);
				prevX = center;
				prevY = y;
				continue;
			}

			// The colour comes from close against open, and an equal close and open use the steady
			// colour.
			int color = (close > open) ? basicBlock.getUpColor() : (close < open) ? basicBlock.getDnColor() : basicBlock.getSteadyColor();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			memDibDC.drawLine(center, CalcYPos(high, null), center, CalcYPos(low, null), paint);

			// The body half-width is 35% of a slot, at least 1 px. E.g. a 10 px slot gives
			// half-width 3 and a 6 px body, and a 4 px slot gives 1.
			int half = Math.max(1, (int)(width * 0.35));
			int top = CalcYPos(Math.max(open, close), null);
			int bottom = CalcYPos(Math.min(open, close), null);
			// When open equals close, the body still gets 1 px of height.
			if (bottom <= top)
				bottom = top + 1;
			memDibDC.drawRect(center - half, top, center + half, bottom, paint);
		}
	}

	private void drawIndicator(Paint paint, ObjectIndex obj)
	{
		int start = getViewStart();
		double width = CalcXWidth(0);
		for (int e = 0; e < obj.GetObjElementCount(); e++)
		{
			ObjectElement elm = obj.GetObjElement(e);
			PacketMemory packet = elm.GetElementPacket();
			if (packet == null)
				continue;
			int end = Math.min(basicBlock.GetEndIndex(), packet.GetPacketSize() - 1);
			paint.setColor(elm.GetLineColor());
			// The stroke is at least 1 px wide and is set back to 1 after each element.
			paint.setStrokeWidth(Math.max(1, elm.GetLineWeight()));
			boolean bar = isBarType(obj, elm);
			// The zero line is kept within the current max and min before it is mapped to a pixel.
			int zeroY = CalcYPos(Math.max(minValue, Math.min(maxValue, 0)), null);
			int prevX = -1, prevY = -1;

			for (int i = start; i <= end; i++)
			{
				double value = packet.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, i);
				if (value == Double.MAX_VALUE)
				{
					// A missing value breaks the line, so the next point starts a new segment.
					prevX = -1;
					continue;
				}
				int x = CalcXCenter_EquiItem(i);
				int y = CalcYPos(value, obj);
				if (bar)
				{
					if (elm.GetElmIndicaType() == GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_OSCBAR)
						paint.setColor(value >= 0 ? elm.GetUpSideColor() : elm.GetDnSideColor());
					int half = Math.max(1, (int)(width * 0.35));
					// The rectangle spans from the value to the zero line, with 1 px added so a
					// zero-height bar still shows.
					memDibDC.drawRect(x - half, Math.min(y, zeroY), x + half, Math.max(y, zeroY) + 1, paint);
				}
				else if (elm.GetElmIndicaType() == GlobalEnums.ENObjectIndicaType.GE_OBJECT_INDICA_DOT)
				{
					memDibDC.drawCircle(x, y, 2, paint);
				}
				else
				{
					if (prevX >= 0)
						memDibDC.drawLine(prevX, prevY, x, y, paint);
					prevX = x;
					prevY = y;
				}
			}
			paint.setStrokeWidth(1);
		}
	}

	/** 블록 테두리 */
	public void DrawChartBoundary()
	{
		if (memDibDC == null || blockRegion.IsRectEmpty())
			return;
		Paint paint = basicBlock.getPaint();
		paint.setColor(GlobalDefines.GC_Gray);
		paint.setStyle(Paint.Style.STROKE);
		// The frame is drawn around drawRegion, while the emptiness test above checks blockRegion.
		memDibDC.drawRect(drawRegion.left, drawRegion.top, drawRegion.right, drawRegion.bottom, paint);
		paint.setStyle(Paint.Style.FILL);
	}

	public static String decodeString(String str)
	{
		return str;
	}

	public static String decode(String str)
	{
		return str;
	}
}
