/*
 * Plots every visible LineDescription as a path inside a framed plot area, with y-axis labels in a
 * strip on the right and a legend along the top. Combined data bounds (minX..maxY) and the spans
 * rangeX and rangeY are kept across visible series: addDataArray widens them, removeDataArray and
 * recalcDistanceXY rebuild them, and clearDataArrayList resets them. Changing a series' visibility
 * or points does not update these bounds until recalcDistanceXY runs. onDraw scales data to pixels
 * with ratios derived from these spans, so it draws only the frame when either span is zero.
 */
package com.elrivia.corelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.elrivia.corelib.control.TRInfo;
import com.elrivia.corelib.security.PermissionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 시간축 라인 그래프 뷰
 */
public class LineGraphTimeView extends View {
    /**
     * The x range.
     */
    private int rangeX;

    /**
     * The y range.
     */
    private int rangeY;

    /**
     * These sentinels let the first included series overwrite all four bounds.
     */
    private int minX = Integer.MAX_VALUE;
    private int maxX = Integer.MIN_VALUE;
    private int minY = Integer.MAX_VALUE;
    private int maxY = Integer.MIN_VALUE;

    private float labelWidth;
    private float fontAscent;
    private float density;
    private static final int INITIAL_LINE_CAPACITY = 4;
    /**
     * Real chart drawing area.
     */
    private Rect plotRect = new Rect();

    /**
     * Paint for drawing dash.
     */
    private Paint dashPaint;

    private Paint borderPaint;
    /**
     * Paint for drawing lines.
     */
    private Paint linePaint;

    /**
     * Paint for axis labels.
     *
     */
    private Paint labelPaint;

    /**
     * Pixels reserved at the top of the plot area. They are subtracted from the height when
     * computing ratioY and are inset before paths are drawn.
     */
    private static final int HEADER_HEIGHT = 80;
    /**
     * Lines drawn in this view.
     */
    private List<LineDescription> lineDescriptions;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public LineGraphTimeView(Context context) {
        super(context);
        lineDescriptions = new ArrayList<LineDescription>(INITIAL_LINE_CAPACITY);
        dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(Color.GRAY);
        dashPaint.setStrokeWidth(0.5f);
        // The dash pattern is 2 pixels on, 4 pixels off.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{2, 4}, 0));

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        borderPaint.setStrokeWidth(1);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);

        density = context.getResources().getDisplayMetrics().density;
        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        // Ten density-independent pixels converted to pixels, plus 0.5 for rounding; at density 2
        // this gives 20.5.
        labelPaint.setTextSize(density * 10 + 0.5f);
        // ascent() is negative, and onDraw and drawAxisLabels rely on that sign.
        fontAscent = labelPaint.ascent();
        // The measured width of a fixed sample label sets how much horizontal room onDraw reserves
        // for y-axis labels.
        labelWidth = labelPaint.measureText(TRInfo.decodeScrambled(""));

        setBackgroundColor(Color.WHITE);

        int padding = 3;
        setPadding(padding, padding, padding, padding);

    }

    /**
     * Draw legend.
     *
     */
    private void drawLegend(final Canvas canvas, final List<LineDescription> dataSets) {
        // Legend entries start 10 dp from the left and 14 dp from the top and run left to right.
        // Each entry advances by its own measured width, and hidden series take no space.
        float sx = 10 * density;
        float sy = 14 * density;

        for (int i = 0, count = dataSets.size(); i < count; ++i) {
            final LineDescription dataSet = dataSets.get(i);
            if (dataSet.getLineVisibility()) {
                final Paint paint = dataSet.getDescPaint();
                canvas.drawText(dataSet.getLineDesc(), sx, sy + dataSet.getDescHeight() / 2, paint);

                // 계산된 텍스트 길이를 더해준다.
                sx += dataSet.getDescWidth();
            }
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // With labelWidth 60 and ascent -20, insetValX is 30 and insetValY is -10. Inset then
        // offset turns a 400x300 view into (0,0,340,280), leaving a 60 px label strip on the right
        // and 20 px at the bottom.
        int insetValX = (int) (labelWidth / 2.0f);
        int insetValY = (int) (fontAscent / 2.0f);
        plotRect.set(0, 0, getWidth(), getHeight());

        plotRect.inset(insetValX, -insetValY);
        plotRect.offset(-insetValX, insetValY);

        // drawFrame insets plotRect by 2 more pixels on each side, so every later ratio and
        // translation uses the framed area.
        drawFrame(canvas, plotRect, borderPaint);

        // 범위가 0 이면 비율을 구할 수 없으므로 리턴한다.
        if (rangeX * rangeY == 0) {
            return;
        }

        // 비율값...
        float ratioX = (float) plotRect.width() / rangeX;
        // Vertical scale: pixels per data unit over the height left after the header.
        float ratioY = (float) (plotRect.height() - HEADER_HEIGHT) / rangeY;

        final List<LineDescription> dataSets = lineDescriptions;

        if (dataSets != null && dataSets.size() > 0) {

            drawAxisLabels(canvas, plotRect, ratioX, ratioY, rangeX, rangeY, minX, minY, maxY, dashPaint);

            // No save or restore surrounds this clip, so it also limits the line paths and the
            // legend drawn below.
            canvas.clipRect(plotRect);

            // Top and bottom each move in by HEADER_HEIGHT, and drawLinePath uses the new top as
            // its vertical origin.
            plotRect.inset(0, HEADER_HEIGHT);

            for (int i = 0, count = dataSets.size(); i < count; i++) {
                final LineDescription dataSet = dataSets.get(i);
                if (dataSet.getLineVisibility()) {
                    if (dataSet == null || dataSet.size() <= 0) {
                        continue;
                    }

                    final int dataLen = dataSet.size() - 1;
                    final Path linePath = dataSet.getLinePath();

                    // Each series owns its path, so the path is rebuilt from the current points on
                    // every draw.
                    linePath.reset();

                    // The path runs from the last point back to the first, and y is flipped as
                    // rangeY - y. After drawLinePath's translation, a point at maxY lands on the
                    // plot top and a point at minY lands rangeY*ratioY below it.
                    linePath.moveTo(dataSet.get(dataLen).x * ratioX, (rangeY - dataSet.get(dataLen).y) * ratioY);
                    for (int j = dataLen - 1; j >= 0; j--) {
                        linePath.lineTo(dataSet.get(j).x * ratioX, (rangeY - dataSet.get(j).y) * ratioY);
                    }
                    // One Paint is shared by all series and reconfigured per series before each
                    // path is drawn.
                    linePaint.setStrokeWidth(dataSet.getLineStrokeWidth());
                    linePaint.setColor(dataSet.getLineColor());
                    drawLinePath(canvas, plotRect, ratioX, ratioY, minX, minY, linePath, linePaint);
                }

            }

            drawLegend(canvas, dataSets);

        }// end if

    }// end of method

    /**
     * Y축 라벨을 rangeY / 5 단위로 그린다.
     */
    private void drawAxisLabels(final Canvas canvas, final Rect canvasChartRect, final float ratioX, final float ratioY,
                                final float rangeX, final float rangeY, final int minXPointsTrans, final int minYPointsTrans, final int maxYPointsTrans, final Paint dashPaint) {

        // Labels are left-aligned at the rect's right edge, so they fall into the strip that
        // onDraw reserved.
        labelPaint.setTextAlign(Paint.Align.LEFT);

        canvas.save();
        // This origin matches the one drawLinePath uses for lines (top plus minY*ratioY), with
        // HEADER_HEIGHT added here directly.
        canvas.translate(0.0f, canvasChartRect.top + minYPointsTrans * ratioY + HEADER_HEIGHT);

        final float textHalf = fontAscent / 2.0f;

        // With minY 120, maxY 570 and rangeY 450, the step is 90, the start is 100 and the end is
        // 1020 rounded to 1000. The loop then labels 100, 190, ... up to 1000.
        final int startY = (int) rangeY / 5;
        final int startY2 = minYPointsTrans;
        final int endY = (int) rangeY + maxYPointsTrans;
        // roundToMagnitude of a span under 5 gives 0, so the step is raised to 1 to keep the loop
        // finite.
        final int yIncrement = Math.max(1, roundToMagnitude(startY));
        final int yStartPlot = roundToMagnitude(startY2);
        final int yEndPlot = roundToMagnitude(endY);

        for (int i = yStartPlot; i <= yEndPlot; i += yIncrement) {

            // textHalf is negative, so subtracting it moves the baseline down by half the ascent
            // and centers the text on its value's line.
            canvas.drawText(String.format(PermissionManager.decodeFormat(""), i), canvasChartRect.right, (rangeY - i) * ratioY - textHalf,
                    labelPaint);
        }

        canvas.restore();

    }

    /**
     * Every branch returns the spec's size, so the view always takes exactly what the parent
     * offers.
     */
    private int measureWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(size, size);
        } else {
            return size;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height are measured the same way, each straight from its own spec.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else if (mode == MeasureSpec.AT_MOST) {
            return Math.min(size, size);
        } else {
            return size;
        }
    }

    @Override
    public float getScaleX() {
        // This override replaces the View scale property with the last drawn plot's pixels per x
        // unit, so its value depends on the most recent onDraw.
        float ratioX = (float) plotRect.width() / rangeX;
        return ratioX;
    }

    /**
     * 범위의 interval값 구하기 예) range가 45일 때, interval는 40이된다.
     *
     * @param range
     *            전체 범위
     * @return interval
     */
    private int roundToMagnitude(final int range) {
        // Keeps only the leading digit at its magnitude, with the sign kept: 45 gives 40, -372
        // gives -300, and 0 gives 0.
        final boolean isPositive = (range >= 0);
        int interval = range;
        interval = Math.abs(interval);
        // The digit count minus one is the power of ten; 372 has 3 digits, giving factor 2 and a
        // divisor of 100.
        int factor = String.valueOf(interval).length() - 1;
        int roundedInterval = powerOfTen(factor);

        // Integer division drops the lower digits, so 372 / 100 * 100 is 300.
        interval = (interval / roundedInterval) * roundedInterval;

        return isPositive ? interval : -interval;
    }

    /**
     * 10의 제곱꼴의 배수를 구한다.
     *
     * @param n
     *            배수값
     * @return 계산된 10의 제곱꼴
     */
    private int powerOfTen(final int n) {
        // Repeated multiplication, so n=0 gives 1 and n=2 gives 100.
        int result = 1;

        for (int i = 0; i < n; i++) {
            result *= 10;
        }

        return result;
    }

    /**
     * Shrinks the frame by 2 pixels on each side and draws it on the given canvas.
     *
     * @param canvas the canvas to draw
     * @param frame  the frame bounds
     * @param paint  the paint to use
     */
    private void drawFrame(final Canvas canvas, final Rect frame, final Paint paint) {
        // The passed rect is changed in place, which is how onDraw's plotRect ends up 2 pixels
        // smaller on each side.
        frame.inset(2, 2);
        canvas.drawRect(frame, paint);
    }

    private void drawLinePath(final Canvas canvas, final Rect canvasRect, final float ratioX, final float ratioY,
                              final int startX, final int startY, final Path linePath, final Paint linePaint) {

        if (linePath != null && !linePath.isEmpty()) {
            canvas.save();
            // Data x is drawn unshifted in the path, so the origin moves left by minX*ratioX to
            // put minX at the rect's left edge.
            canvas.translate(canvasRect.left - startX * ratioX, canvasRect.top + startY * ratioY);
            canvas.drawPath(linePath, linePaint);
            canvas.restore();
        }
    }

    public void recalcDistanceXY() {
        // Bounds are reset first so that a removed or hidden series cannot keep them wide.
        clearDistanceXY();
        final List<LineDescription> list = lineDescriptions;
        if (list == null || list.size() <= 0) {
            return;
        }

        for (final LineDescription lineDescription : lineDescriptions) {
            final LineDescription dataSet = lineDescription;
            includeDescription(dataSet);
        }
    }

    public void clearDistanceXY() {

        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;

        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;

        rangeY = 0;
        rangeX = 0;
    }

    /**
     * A series' cached min and max are merged in. An empty series still holds its sentinels and
     * leaves the combined bounds unchanged.
     */
    private void includeDescription(final LineDescription ds) {

        // 보이지 않는 라인은 범위 계산에서 제외한다.
        if (ds.getLineVisibility() == false) {
            return;
        }

        int _minX = ds.getMinPointX();
        int _maxX = ds.getMaxPointX();

        int _minY = ds.getMinPointY();
        int _maxY = ds.getMaxPointY();

        if (minX > _minX) {
            minX = _minX;
        }

        if (maxX < _maxX) {
            maxX = _maxX;
        }

        if (minY > _minY) {
            minY = _minY;
        }

        if (maxY < _maxY) {
            maxY = _maxY;
        }

        // Spans are recomputed from the combined bounds after each merge; x ranges 0..100 and
        // 50..300 give rangeX 300.
        rangeX = Math.abs(maxX - minX);
        rangeY = Math.abs(maxY - minY);
    }

    /**
     * 라벨 폭의 절반 값을 반환한다.
     *
     * @return Inset value
     */
    public int getInsetValX() {
        // This is the same truncated half label width that onDraw uses as insetValX.
        float insetValX = labelWidth / 2.0f;
        return (int) insetValX;
    }

    /**
     * LineDescription 를 추가하는 메소드
     *
     * @param lineDescription LineDescription
     */
    public void addDataArray(final LineDescription lineDescription) {
        // Bounds widen before the series is stored, and only if it is visible at that moment.
        includeDescription(lineDescription);

        lineDescriptions.add(lineDescription);
    }

    /**
     * LineDescription 를 삭제하는 메소드
     *
     * @param lineDescription LineDescription
     */
    public void removeDataArray(final LineDescription lineDescription) {
        // List.remove uses equals, and for ArrayList subclasses that compares contents. The first
        // series with equal points in the same order is the one removed.
        lineDescriptions.remove(lineDescription);

        recalcDistanceXY();
    }


    /**
     * LineDescription 를 비우기 위한 메소드
     */
    public void clearDataArrayList() {
        // With both spans back at zero, the next onDraw draws only the frame.
        clearDistanceXY();

        if (lineDescriptions != null) {
            lineDescriptions.clear();
        }
    }

    /**
     * LineDescription 를 가져오는 메소드
     * @return LineDescription
     */
    public List<LineDescription> getDataList() {
        if (lineDescriptions == null) {
            return null;
        }

        // The live list is returned, so changes made through it bypass the bound updates done by
        // addDataArray and removeDataArray.
        return lineDescriptions;
    }
}
