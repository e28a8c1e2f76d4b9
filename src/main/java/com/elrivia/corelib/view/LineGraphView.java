/*
 * Plots one or more polylines inside a bordered rectangle, with dashed grid lines, numeric axis
 * labels and a legend. addDataArray widens the shared min/max bounds and the X and Y ranges as
 * lines are registered, while removeDataArray and recalcDistanceXY rebuild those bounds from the
 * list. onDraw derives the graph rectangle and scale factors from the view size and ranges, then
 * draws the grid, the axes, each visible line's path and the legend, in that order. Until both
 * ranges are nonzero, only the border is drawn.
 */
package com.elrivia.corelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.elrivia.corelib.control.grid.GridDataManager;
import com.elrivia.corelib.control.grid.GridInfoDefault;

import java.util.ArrayList;
import java.util.List;

public class LineGraphView extends View {
	private List<LineDescription> mDataList;

	/**
	 * Graph area in view pixels; onDraw rebuilds it on every pass and drawBorder then shrinks it,
	 * so all scaling and clipping use the shrunken rectangle.
	 */
	private Rect mGrahRect;
	private Paint mGridPaint;
	private Paint mAxisPaint;
	private Paint mLinePaint;

	private Paint mTextDescPaint;
	/**
	 * Measured once in the constructor; Paint ascent is negative, so halving it gives a negative
	 * offset.
	 */
	private float mTextWidth;
	private float mTextAscent;
	private float mDensity;
	
	private int mMinPointX;
	private int mMaxPointX;
	private int mMinPointY;
	private int mMaxPointY;
	
	private int mRangeX;
	private int mRangeY;

	private static final int INITIAL_CAPACITY = 4;
	
	/**
	 * Insets the passed rectangle itself by 2 px per side, so the caller keeps the smaller
	 * rectangle afterwards.
	 */
	private void drawBorder(Canvas canvas, Rect rect, Paint paint) {
		rect.inset(2, 2);
		canvas.drawRect(rect, paint);
	}

	/**
	 * After the translate, screen x is rect.left + (x - left) * scaleX, so x equal to left lands
	 * on the left edge.
	 */
	private void drawVerticalLine(Canvas canvas, float scaleX, float x, Rect rect, int left, Paint paint) {
		float mappedX = x * scaleX;

		canvas.save();

		canvas.translate(rect.left - left * scaleX, 0);
		canvas.drawLine(mappedX, rect.top, mappedX, rect.bottom, paint);

		canvas.restore();
	}

	/**
	 * Screen y works out to rect.top + (y + bottom) * scaleY; save and restore keep the translate
	 * from reaching later drawing.
	 */
	private void drawHorizontalLine(Canvas canvas, float scaleY, float y, Rect rect, int bottom, Paint paint) {
		float mappedY = y * scaleY;

		canvas.save();

		canvas.translate(0, rect.top + bottom * scaleY);
		canvas.drawLine(rect.left, mappedY, rect.right, mappedY, paint);

		canvas.restore();
	}

	// Truncates the value to its leading digit, e.g. 4321 -> 4000, -87 -> -80
	private int roundToPowerOfTen(int value) {
		int sign = (value >= 0 ? 1 : 0);
		value = Math.abs(value);
		// Digit count minus one: 4321 gives 3 and a divisor of 1000, while 0 gives 0 and a divisor
		// of 1.
		int length = String.valueOf(value).length() - 1;
		int localPowerOfTen = powerOfTen(length);
		int destBoundary = value / localPowerOfTen;
		int roundValue = destBoundary * localPowerOfTen;

		return sign == 0 ? -roundValue : roundValue;
	}

	private int powerOfTen(int length) {
		int result = 1;

		for (int i = 0; i < length; i++) {
			result *= 10;
		}

		return result;
	}

	private void drawGridLines(Canvas canvas, Rect rect, float scaleX, float scaleY, float xInterval, float yInterval, int left, int bottom, int top, Paint paint) {
		mTextDescPaint.setTextAlign(Paint.Align.CENTER);
		
		canvas.save();
		canvas.translate(rect.left - left * scaleX, 0);
		
		// Labels every 500 units past left, stopping before left + range; left 0 and range 2000
		// give steps 500, 1000 and 1500, formatted as 5.0, 10.0 and 15.0.
		for (int step = left + 500; step < left + xInterval; step += 500) {
			float textX = step * scaleX;
			float value = (float) step / 100;
			
			String format = String.format(GridInfoDefault.decode(""), value);
			
			canvas.drawLine(textX, rect.top, textX, rect.bottom, paint);
			// Subtracting the negative ascent puts the baseline one ascent below the bottom edge,
			// so the text starts at that edge.
			canvas.drawText(format, textX, rect.bottom - mTextAscent, mTextDescPaint);
		}
		
		canvas.restore();
		mTextDescPaint.setTextAlign(Paint.Align.LEFT);

		canvas.save();

		canvas.translate(0, rect.top + bottom * scaleY - mTextAscent / 2);
		
		// The Y step is a fifth of the range cut to its leading digit, at least 1: a range of 4321
		// gives 864, then 800. Bottom 1234 makes the labels start at 1000.
		int mulValue = Math.max(1, roundToPowerOfTen((int) yInterval / 5));
		int boundLeft = roundToPowerOfTen(bottom);
		int boundRight = roundToPowerOfTen((int) yInterval + top);
		int step = boundLeft;
		
		while (step <= boundRight) {
			// Same mapping as the path points: step equal to bottom lands on the bottom edge, and
			// bottom + range lands on the top edge.
			float textY = (yInterval - step) * scaleY;

			String drawFormat = String.format(GridDataManager.decodeString(""), step);
			canvas.drawLine(rect.left, textY, rect.right, textY, paint);
			canvas.drawText(drawFormat, rect.right, textY - mTextAscent / 2, mTextDescPaint);

			step += mulValue;
		}

		canvas.restore();
	}

	private void drawLinePath(Canvas canvas, Rect rect, float scaleX, float scaleY, int left, int bottom, Path path, Paint paint) {
		if (path == null || path.isEmpty()) {
			return;
		}

		canvas.save();
		// With points built as (x * scaleX, (rangeY - y) * scaleY), this puts x = left on the left
		// edge, y = bottom on the bottom edge and y = bottom + rangeY on the top edge.
		canvas.translate(rect.left - left * scaleX, rect.top + bottom * scaleY);
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	private void drawLegend(Canvas canvas, List<LineDescription> dataList) {
		int paddingLeft = 0;
		int paddingTop = 0;

		// Entries start 10 dp right and 14 dp down from the view origin and run left to right,
		// each advancing by its own measured width; hidden lines take no space.
		float left = paddingLeft + (10 * mDensity);
		float top = paddingTop + (14 * mDensity);

		Paint paint;
		LineDescription lineDescription;
		int size = dataList.size();

		for (int i = 0; i < size; i++) {
			lineDescription = dataList.get(i);

			if (lineDescription.getLineVisibility()) {
				paint = lineDescription.getDescPaint();
				
				canvas.drawText(lineDescription.getLineDesc(), left, top + lineDescription.getDescHeight() / 2.0f, paint);
				left += lineDescription.getDescWidth();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int paddingLeft = 0;
		int paddingBottom = 0;

		// Shift the graph area by half a label width and half the text ascent
		paddingLeft = (int) (mTextWidth / 2);
		paddingBottom = (int) (mTextAscent / 2);
 
		// For a 400x300 view with label width 40 and ascent -20, paddingLeft is 20 and
		// paddingBottom is -10; inset gives (20,10,380,290) and offset gives (0,0,360,280),
		// leaving a label-wide strip on the right and an ascent-high strip below.
		mGrahRect.set(0, 0, getWidth(), getHeight());
		mGrahRect.inset(paddingLeft, -paddingBottom);
		mGrahRect.offset(-paddingLeft, paddingBottom);

		// This also shrinks mGrahRect by 2 px per side, to (2,2,358,278) in that example, before
		// the scales are taken from it.
		drawBorder(canvas, mGrahRect, mAxisPaint);

		// A zero range, as with no visible lines or a single point, would make a scale infinite,
		// so only the border is shown.
		if (mRangeX * mRangeY == 0) {
			return;
		}

		float scaleX = (float) mGrahRect.width() / mRangeX;
		float scaleY = (float) mGrahRect.height() / mRangeY;

		if (mDataList != null && mDataList.size() > 0) {
			int left = mMinPointX;
			int bottom = mMinPointY;
			int top = mMaxPointY;
			
			drawGridLines(canvas, mGrahRect, scaleX, scaleY, mRangeX, mRangeY, left, bottom, top, mGridPaint);
			drawHorizontalLine(canvas, scaleY, mRangeY, mGrahRect, bottom, mAxisPaint);
			// left + rangeX / 2 places this axis at the middle of the graph area; integer division
			// drops half a unit on odd ranges.
			drawVerticalLine(canvas, scaleX, left + mRangeX / 2, mGrahRect, left, mAxisPaint);

			// The clip stays in force for the rest of onDraw, so the legend is clipped to the
			// graph area too.
			canvas.clipRect(mGrahRect);
			int size = mDataList.size();
			for (int i = 0; i < size; i++) {
				LineDescription lineDescription = mDataList.get(i);
				if (lineDescription.getLineVisibility() && lineDescription != null && lineDescription.size() > 0) {
					// Each line reuses its own Path, and the reset keeps earlier frames from
					// piling up in it.
					int desIdx = lineDescription.size() - 1;
					Path drawPath = lineDescription.getLinePath();

					drawPath.reset();

					// Points are walked from the last one back to the first
					drawPath.moveTo(lineDescription.get(desIdx).x * scaleX, (mRangeY - lineDescription.get(desIdx).y) * scaleY );
					for (int j = desIdx - 1; j >= 0; j--) {
						drawPath.lineTo(lineDescription.get(j).x * scaleX, (mRangeY - lineDescription.get(j).y) * scaleY);
					}

					mLinePaint.setStrokeWidth(lineDescription.getLineStrokeWidth());
					mLinePaint.setColor(lineDescription.getLineColor());
					drawLinePath(canvas, mGrahRect, scaleX, scaleY, left, bottom, drawPath, mLinePaint);
				}
			}

			drawLegend(canvas, mDataList);
		}
	}

	/**
	 * Every mode yields the size carried in the spec; resolveHeight follows the same steps for the
	 * height.
	 */
	private int resolveWidth(int widthMeasureSpec) {
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

		int resultWidth = widthSize;

		switch (widthMode) {

			case View.MeasureSpec.UNSPECIFIED:
			case View.MeasureSpec.EXACTLY:

				// Use the exact width given
				resultWidth = widthSize;

				break;
			case View.MeasureSpec.AT_MOST:
				// Fit within this width
				resultWidth = Math.min(widthSize, widthSize);

				break;
		}

		return resultWidth;
	}

	private int resolveHeight(int heightMeasureSpec) {
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

		int resultHeight = heightSize;
		switch (heightMode) {

			case View.MeasureSpec.UNSPECIFIED:
			case View.MeasureSpec.EXACTLY:
				// Use the exact height given
				resultHeight = heightSize;

				break;
			case View.MeasureSpec.AT_MOST:
				// Fit within this height
				resultHeight = Math.min(heightSize, heightSize);

				break;
		}

		return resultHeight;
	}
	
	public LineGraphView(Context context) {
		super(context);
		
		mMinPointX = Integer.MAX_VALUE;
		mMaxPointX = Integer.MIN_VALUE;
		mMinPointY = Integer.MAX_VALUE;
		mMaxPointY = Integer.MIN_VALUE;

		mGrahRect = new Rect();
		mDataList = new ArrayList<LineDescription>(INITIAL_CAPACITY);

		// Grid
		mGridPaint = new Paint();
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setColor(Color.GRAY);
		mGridPaint.setStrokeWidth(0.5f);
		mGridPaint.setPathEffect(new DashPathEffect(new float[] { 2, 4 }, 0)); //dash line

		// Axis
		mAxisPaint = new Paint();
		mAxisPaint.setStyle(Paint.Style.STROKE);
		mAxisPaint.setColor(Color.GRAY);
		mAxisPaint.setStrokeWidth(1);

		// Line
		mLinePaint = new Paint();
		mLinePaint.setStyle(Paint.Style.STROKE);

		mDensity = context.getResources().getDisplayMetrics().density;

		// Text
		mTextDescPaint = new Paint();
		mTextDescPaint.setColor(Color.BLACK);
		mTextDescPaint.setTextSize(10 * mDensity + 0.5f);

		mTextAscent = mTextDescPaint.ascent();
		mTextWidth = mTextDescPaint.measureText(GridInfoDefault.decode(""));

		setBackgroundColor(Color.WHITE);
		setPadding(3, 3, 3, 3);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
		setMeasuredDimension(resolveWidth(widthMeasureSpec), resolveHeight(heightMeasureSpec));
	}

	private void updateBounds(LineDescription lineDescription) {
		// Bounds count only lines visible when this runs, and they only ever widen here, so a
		// later visibility change shows up only after recalcDistanceXY.
		if (!lineDescription.getLineVisibility()) {
			return;
		}

		int minPointX = lineDescription.getMinPointX();
		int maxPointX = lineDescription.getMaxPointX();
		int minPointY = lineDescription.getMinPointY();
		int maxPointY = lineDescription.getMaxPointY();

		if (mMinPointX > minPointX) {
			mMinPointX = minPointX;
		}

		if (mMaxPointX < maxPointX) {
			mMaxPointX = maxPointX;
		}

		if (mMinPointY > minPointY) {
			mMinPointY = minPointY;
		}

		if (mMaxPointY < maxPointY) {
			mMaxPointY = maxPointY;
		}

		mRangeX = Math.abs(mMaxPointX - mMinPointX);
		mRangeY = Math.abs(mMaxPointY - mMinPointY);
	}

	public void addDataArray(LineDescription lineDescription) {
		updateBounds(lineDescription);

		mDataList.add(lineDescription);
	}

	public void removeDataArray(LineDescription lineDescription) {
		mDataList.remove(lineDescription);

		// Removing a line can shrink the bounds, so they are rebuilt from the lines that remain.
		recalcDistanceXY();
	}

	public void recalcDistanceXY() {
		clearDistanceXY();
		if (mDataList != null && mDataList.size() > 0) {
			int size = mDataList.size();
			for (int i = 0; i < size; i++) {
				updateBounds(mDataList.get(i));
			}
		}
	}

	public void clearDistanceXY() {
		mMinPointX = mMinPointY = Integer.MAX_VALUE;
		mMaxPointX = mMaxPointY = Integer.MIN_VALUE;

		// Zero ranges make onDraw stop right after the border.
		mRangeX = mRangeY = 0;
	}

	public void clearDataArrayList() {
		clearDistanceXY();
		
		if (mDataList != null) {
			mDataList.clear();
		}
	}
}
