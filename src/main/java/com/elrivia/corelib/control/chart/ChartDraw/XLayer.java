/*
 * Draws the horizontal date and time axis strip of a chart onto an off-screen canvas. DrawXLayer
 * fills the region with the block's background colour, draws a border along its top edge, then
 * steps through the block's visible index range, drawing a tick and a formatted date label at each
 * chosen index's X centre as BasicBlock computes it. The region comes either from the caller or
 * from the copy stored by SetXBlockRegion, and the canvas can be replaced later through
 * SetMemDibDC.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrivia.corelib.control.chart.KernelCore.GlobalDefines;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.Globalutils;

/**
 * 차트 하단의 가로축(날짜/시간) 영역. 첫 블록의 X 좌표 계산을 따라 일정 간격으로 눈금과 날짜를 그린다.
 */
public class XLayer
{
	/**
	 * Supplies the paint, colours, visible index range, X positions and packet data; XLayer keeps
	 * no chart data of its own.
	 */
	private BasicBlock	basicBlock;
	private Canvas		memDibDC;
	/**
	 * Holds its own copy of the rect, so later changes to the caller's rect do not move the axis.
	 */
	private GlobalRect	xBlockRegion	= new GlobalRect();

	public XLayer(BasicBlock block, Canvas dibDC)
	{
		basicBlock = block;
		memDibDC = dibDC;
	}

	public void SetXBlockRegion(GlobalRect rect)
	{
		xBlockRegion.CopyRect(rect);
	}

	public void SetMemDibDC(Canvas dibDC)
	{
		memDibDC = dibDC;
	}

	/**
	 * 가로축을 그린다. rect 가 비어 있으면 SetXBlockRegion 으로 정한 영역을 쓴다.
	 */
	public void DrawXLayer(GlobalRect rect)
	{
		// An empty argument rect falls back to the stored region, so callers can pass an empty
		// rect to reuse it.
		GlobalRect region = rect.IsRectEmpty() ? xBlockRegion : rect;
		if (memDibDC == null || region.IsRectEmpty())
			return;

		// The block's shared Paint is changed here; only text alignment is put back at the end,
		// while colour, style and text size stay as set.
		Paint paint = basicBlock.getPaint();
		paint.setColor(basicBlock.GetBlockBGColor());
		paint.setStyle(Paint.Style.FILL);
		memDibDC.drawRect(region.left, region.top, region.right, region.bottom, paint);

		paint.setColor(basicBlock.GetBlockTextColor());
		memDibDC.drawLine(region.left, region.top, region.right, region.top, paint);

		// A negative start index is clamped to 0; if end is below start, only the background and
		// border are drawn.
		int start = Math.max(0, basicBlock.GetStartIndex());
		int end = basicBlock.GetEndIndex();
		if (end < start)
			return;

		// 라벨이 겹치지 않도록 약 4 등분 간격으로 표시한다.
		int step = Math.max(1, (end - start + 1) / 4);
		paint.setTextSize(GlobalDefines.GD_CHART_TEXT_SIZE_S);
		paint.setTextAlign(Paint.Align.CENTER);
		// Places the baseline so the text sits roughly in the vertical middle: top 100, height 30
		// and text size 12 give 100 + 42 / 2 = 121.
		float textY = region.top + (region.Height() + paint.getTextSize()) / 2;
		GlobalEnums.ENPacketPeriodType period = basicBlock.GetPacketPeriodType();
		// About four labels at most: for start 10 and end 29, step is 20 / 4 = 5, giving labels at
		// 10, 15, 20 and 25; with three indices the step is max(1, 0) = 1.
		for (int i = start; i <= end; i += step)
		{
			int x = basicBlock.CalcXCenter(i);
			// An index whose centre falls outside the region is skipped, but the loop still
			// advances by the full step.
			if (x < region.left || x > region.right)
				continue;
			memDibDC.drawLine(x, region.top, x, region.top + GlobalDefines.GD_XSCALE_LMARK_SIZE + 2, paint);
			double date = basicBlock.GetPacket().GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, i);
			memDibDC.drawText(Globalutils.GetXPacketStringOfFormat(date, period), x, textY, paint);
		}
		// Restores the default alignment on the shared paint for later drawing.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	public static String decodeString(String str)
	{
		return str;
	}

	public static String L(String str)
	{
		return str;
	}
}
