/*
 * Draws a vertical value scale for a DrawBlock. DrawYLayer draws the axis line on the region edge
 * facing the chart (the left edge when the axis sits on the right, the right edge otherwise). It
 * splits the range from min to max into equal steps and, for each step, draws an outward tick and
 * a formatted label at the Y position from DrawBlock.CalcYPos. SetYRegion must supply a non-empty
 * region before anything is drawn, and SetExistType can switch the side at any time.
 */
package com.elrivia.corelib.control.chart.ChartDraw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.elrivia.corelib.control.chart.KernelCore.GlobalDefines;
import com.elrivia.corelib.control.chart.KernelCore.GlobalEnums;
import com.elrivia.corelib.control.chart.KernelCore.GlobalRect;
import com.elrivia.corelib.control.chart.KernelCore.Globalutils;

/**
 * DrawBlock 의 세로축(값 눈금) 영역. 블록의 최대/최소값 사이를 등간격으로 나눠 눈금과 값을 그린다.
 */
public class YLayer
{
	private DrawBlock						drawBlock;
	private GlobalEnums.ENYLayerExistType	existType;
	/**
	 * Holds its own copy of the rect, set through SetYRegion; while it is empty, DrawYLayer draws
	 * nothing.
	 */
	private GlobalRect						yRegion		= new GlobalRect();

	public YLayer(DrawBlock block, GlobalEnums.ENYLayerExistType type)
	{
		drawBlock = block;
		existType = type;
	}

	public void SetExistType(GlobalEnums.ENYLayerExistType type)
	{
		existType = type;
	}

	public void SetYRegion(GlobalRect rect)
	{
		yRegion.CopyRect(rect);
	}

	/**
	 * 눈금 수는 영역 높이에 맞춰 GD_YLAYER_MIN_SCALE ~ GD_YLAYER_MAX_SCALE 사이 간격으로 정한다.
	 */
	public void DrawYLayer(Canvas canvas, Paint paint, double maxValue, double minValue, int floatPoint, int textColor)
	{
		if (canvas == null || yRegion.IsRectEmpty())
			return;
		// A max of negative infinity or a min of positive infinity is taken as having no range, so
		// nothing is drawn.
		if (maxValue == Double.NEGATIVE_INFINITY || minValue == Double.POSITIVE_INFINITY)
			return;

		paint.setColor(textColor);
		paint.setTextSize(GlobalDefines.GD_CHART_TEXT_SIZE_S);
		// On the right-side axis the labels are left-aligned so they grow away from the line; on
		// the left side they are right-aligned.
		paint.setTextAlign(existType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT ? Paint.Align.LEFT : Paint.Align.RIGHT);

		int lineX = (existType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT) ? yRegion.left : yRegion.right;
		canvas.drawLine(lineX, yRegion.top, lineX, yRegion.bottom, paint);

		// The label count is the region height over twice the text size, clamped to 1..4: height
		// 200 with text 20 gives 5, so 4; height 30 gives 0, so 1.
		int count = Math.max(1, Math.min(4, yRegion.Height() / Math.max(1, (int)paint.getTextSize() * 2)));
		// With count intervals, count + 1 labels run from min to max inclusive; equal max and min
		// give a step of 0, and every label shows the same value.
		double step = (maxValue - minValue) / count;
		for (int i = 0; i <= count; i++)
		{
			double value = minValue + step * i;
			int y = drawBlock.CalcYPos(value, null);
			// Ticks are 4 px long and point away from the chart.
			int mark = (existType == GlobalEnums.ENYLayerExistType.GE_YLAYER_EXIST_RIGHT) ? lineX + 4 : lineX - 4;
			canvas.drawLine(lineX, y, mark, y, paint);
			// Decimals are clamped to 0..3; the label starts 2 px past the tick, and its baseline
			// drops by a third of the text size so it sits near the tick.
			canvas.drawText(Globalutils.GetYPacketStringOfFormat(value, floatPoint > 0 ? Math.min(floatPoint, 3) : 0, true),
					mark + ((mark > lineX) ? 2 : -2), y + paint.getTextSize() / 3, paint);
		}
		// Puts back the default alignment on the caller's paint.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	public static String decode(String str)
	{
		return str;
	}

	public static String decodeString(String str)
	{
		return str;
	}
}
