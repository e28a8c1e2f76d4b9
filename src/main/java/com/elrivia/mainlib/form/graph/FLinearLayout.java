/*
 * A LinearLayout that, when float mode is on, draws a marker over its already-drawn children. In
 * vertical orientation the marker is a horizontal line at the float Y. In horizontal orientation
 * it is a vertical line at the float X plus a translucent box listing name/value rows. Callers
 * switch the mode with setFloatMode, move the marker with setFloatPosXY and fill the box with
 * clearBoxData/addBoxData. None of these setters invalidates the view, so a redraw has to be
 * requested separately before changes show.
 */
package com.elrivia.mainlib.form.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.elrivia.mainlib.R;

import java.util.ArrayList;

import net.meltelix.lib.__String;

public class FLinearLayout extends LinearLayout {

    private boolean mFloatMode;
    private float mFloatPosX;
    private float mFloatPosY;

    private Paint mLinePaint;
    private Paint mBoxPaint;
    private Paint mBoxTextPaint;
    private Drawable mBoxDrawable;
    private float mScale;
    private ArrayList<NameValuePair> mBoxDatas;

    private Rect mClipRect;

    public FLinearLayout(Context context) {
	super(context);
	// Clears the skip-drawing flag so the layout takes part in drawing even without a background
	// of its own.
	setWillNotDraw(false);
	// Screen density converts the 13 text size and the 110 box width into pixels; at density 2 the
	// text is 26px and the box 220px wide.
	mScale = context.getResources().getDisplayMetrics().density;
	mClipRect = new Rect();
	mBoxTextPaint = new Paint();
	mBoxTextPaint.setTextSize(13 * mScale);
	mLinePaint = new Paint();
	mLinePaint.setColor(Color.BLACK);
	mLinePaint.setStrokeWidth(2.0f);
	mLinePaint.setStyle(Paint.Style.STROKE);
	mBoxPaint = new Paint();
	mBoxPaint.setColor(Color.argb(221, 170, 170, 34));
	mBoxPaint.setStyle(Paint.Style.FILL_AND_STROKE);

	mBoxDrawable = getResources().getDrawable(
		R.drawable.input_bg_n);
	// Alpha 207 of 255 keeps the box partly see-through, so the content behind it stays visible.
	mBoxDrawable.setAlpha(207);

	mBoxDatas = new ArrayList<NameValuePair>(5);
    }

    public void setFloatMode(boolean floatMode) {
	mFloatMode = floatMode;
    }

    public boolean isFloatMode() {
	return mFloatMode;
    }

    public void setFloatPosXY(float x, float y) {
	mFloatPosX = x;
	mFloatPosY = y;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
	// Children are drawn first so the line and box end up on top of them.
	super.dispatchDraw(canvas);

	if (!isFloatMode())
	    return;

	// The current clip bounds define how far the line runs, edge to edge of the drawn area.
	canvas.getClipBounds(mClipRect);
	if (getOrientation() == LinearLayout.VERTICAL) {
	    drawVerticalFloat(canvas, mClipRect);
	} else {
	    drawHorizontalFloat(canvas, mClipRect);
	}
    }

    /**
     * 수직방향 floating line 그리기
     */
    private void drawVerticalFloat(Canvas canvas, Rect r) {
	lineHoriaontal(canvas, r);
    }
    
    /**
     * 수평선 그리기
     */
    private void lineHoriaontal(Canvas canvas, Rect r) {
	canvas.drawLine(r.left, mFloatPosY, r.right, mFloatPosY, mLinePaint);
    }

    /**
     * 수평방향 floating line, text box 그리기
     */
    private void drawHorizontalFloat(Canvas canvas, Rect r) {
	lineVerticalal(canvas, r);
	box(canvas, r);
    }

    /**
     * 수직선 그리기
     */
    private void lineVerticalal(Canvas canvas, Rect r) {
	canvas.drawLine(mFloatPosX, r.top, mFloatPosX, r.bottom, mLinePaint);
    }

    public void clearBoxData() {
	mBoxDatas.clear();
    }

    public void addBoxData(NameValuePair data) {
	mBoxDatas.add(data);
    }

    /**
     * 텍스트 박스 그리기
     */
    private void box(Canvas canvas, Rect r) {
	if (mBoxDatas.size() == 0)
	    return;

	// Width is 110dp rounded to whole pixels; height gives each row the text ascent plus 12px.
	// With an ascent of -12 and 3 rows: (12+12)*3 = 72px.
	int width = (int) ((110 * mScale) + 0.5f);
	int height = (int) ((-mBoxTextPaint.ascent() + 12) * mBoxDatas.size() + 0.5f);

	// The box goes on the side of the marker with more room: to its right when the marker is left
	// of centre, to its left otherwise. When the truncated X equals centerX exactly, neither
	// branch runs and no box is drawn.
	if ((int) mFloatPosX < r.centerX()) {
	    mBoxDrawable.setBounds((int) mFloatPosX + 10, 10,
		    (int) mFloatPosX + 10 + width, 10 + height);
	    mBoxDrawable.draw(canvas);

	    String val;
	    int j = 0;
	    int size = mBoxDatas.size();
	    for (int i = 0; i < size; i++) {
		NameValuePair data = mBoxDatas.get(i);
		try {
		    // A row with exactly this name prints its value as given. Other rows parse as an
		    // integer with grouping, so "1234567" becomes "1,234,567".
		    if(data.getName().equals("시간") ) {
			val = String.format("%s  %s", data.getName(), data.getValue());
		    } else {
			val = String.format("%s  %,d", data.getName(),
				Integer.parseInt(data.getValue()));
		    }
		} catch (NumberFormatException e) {
		    // A value that is not an integer falls back to a float printed with one decimal in a
		    // width of 5.
		    val = String.format("%s  %5.1f", data.getName(),
			    __String.tofloat(data.getValue()));
		}
		// j is one-based, so the first baseline sits one line below the top offset of 10.
		// Baselines step by ascent plus 4, while the box reserves ascent plus 12 per row.
		j = i + 1;
		canvas.drawText(val, mFloatPosX + 10 + 10, 10
			+ (j * (-mBoxTextPaint.ascent() + 4)), mBoxTextPaint);
	    }
	} else 	if ((int) mFloatPosX > r.centerX()) {
	    // Mirror of the right-side case: the box ends 10px left of the marker.
	    mBoxDrawable.setBounds((int) mFloatPosX-10-width, 10,
		    (int) mFloatPosX - 10, 10 + height);
	    mBoxDrawable.draw(canvas);

	    String val;
	    int j = 0;
	    int size = mBoxDatas.size();
	    for (int i = 0; i < size; i++) {
		NameValuePair data = mBoxDatas.get(i);
		try {
		    if(data.getName().equals("시간") ) {
			val = String.format("%s  %s", data.getName(), data.getValue());
		    } else {
			val = String.format("%s  %,d", data.getName(),
					Integer.parseInt(data.getValue()));
		    }
		} catch (NumberFormatException e) {
		    val = String.format("%s  %5.1f", data.getName(),
			    __String.tofloat(data.getValue()));
		}
		j = i + 1;
		// Text starts 10px inside the box's left edge, which lies at markerX - 10 - width.
		canvas.drawText(val, mFloatPosX - 10 - width+10, 10
			+ (j * (-mBoxTextPaint.ascent() + 4)), mBoxTextPaint);
	    }
	}
    }
}
