/*
 * A LinearLayout stacks an upper Graph, a bordered label and a lower Graph, and the public setters
 * forward values, maxima and colours to whichever Graph they name. The upper Graph grows bars up
 * from its bottom edge and the lower one grows them down from its top edge, so both meet at the
 * label. Maxima should be set before nonzero values are drawn, because each bar is scaled as a
 * share of its own maximum. Hit tests check the children's frames in this view's coordinates, or
 * this view's own span in the parent.
 */
package com.elrivia.corelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.shared.ItemMaster.Global_OptionUnderLying;

/**
 * Vertical view made of an upper bar graph, a centered label and a lower bar graph.
 * Each graph draws two bars (a wide one for value 1 and a narrow one for value 2),
 * scaled against their own maximum values.
 */
public class BarGraphView extends LinearLayout {

    private Graph upperGraph;
    private Graph lowerGraph;
    private TextView labelView;
    private String atmGb;
    private int value;

    public BarGraphView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        upperGraph = new Graph(context, Graph.GROW_UPPER);
        lowerGraph = new Graph(context, Graph.GROW_LOWER);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);

        // A stroke-only rectangle gives the label an outline with no fill.
        RectShape shape = new RectShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        labelView.setBackgroundDrawable(drawable);

        // Height 0 with weight 1 on both graphs makes them split equally whatever height is left
        // after the label takes its wrapped height.
        LinearLayout.LayoutParams barGraphParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        barGraphParams.weight = 1.0f;

        addView(upperGraph, barGraphParams);
        addView(labelView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams lowerGraphParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        lowerGraphParams.weight = 1.0f;

        addView(lowerGraph, lowerGraphParams);
    }

    private CharSequence getLabel() { return labelView.getText(); }
    public long getUpperValue1() { return upperGraph.getValue1(); }
    public long getLowerValue2() { return lowerGraph.getValue2(); }
    public long getUpperValue2() { return upperGraph.getValue2(); }
    public long getLowerValue1() { return lowerGraph.getValue1(); }

    public void setLowerMaxValue(long value) { lowerGraph.setMaxValue1(value); }
    public void setUpperMaxValue(long value) { upperGraph.setMaxValue1(value); }
    public void setUpperMaxValue2(long value) { upperGraph.setMaxValue2(value); }
    public void setLowerMaxValue2(long value) { lowerGraph.setMaxValue2(value); }

    public void setUpperValue1(long value) { upperGraph.setValue1(value); }
    public void setUpperValue2(long value) { upperGraph.setValue2(value); }
    public void setLowerValue1(long value) { lowerGraph.setValue1(value); }
    public void setLowerValue2(long value) { lowerGraph.setValue2(value); }

    private void setLabel(CharSequence label) { labelView.setText(label); }

    public void setUpperBar1Color(int color) { upperGraph.setValue1Color(color); }
    public void setUpperBar2Color(int color) { upperGraph.setValue2Color(color); }
    public void setLowerBar1Color(int color) { lowerGraph.setValue1Color(color); }
    public void setLowerBar2Color(int color) { lowerGraph.setValue2Color(color); }

    public int getValue()
    {
        return value;
    }

    /**
     * The label shows the value divided by 100 with int division, so 12345 reads "123" and 99
     * reads "0".
     */
    public void setValue(int value)
    {
        this.value = value;
        setLabel(String.valueOf(value/100));
    }

    /**
     * atmGb must not be null, as equals is called on it; a match with the decoded marker turns the
     * label blue, anything else black.
     */
    public void setAtmGb(String atmGb)
    {
        this.atmGb = atmGb;
        if(atmGb.equals(Global_OptionUnderLying.decode("")))
        {
            labelView.setTextColor(Color.BLUE);
        }
        else
        {
            labelView.setTextColor(Color.BLACK);
        }
    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * returns true if the point is inside of the bargraph view
     */
    public boolean hitTest(int x, int y) {
        if (upperGraph.containsPoint(x, y)) return true;
        if (lowerGraph.containsPoint(x, y)) return true;

        Rect rect = new Rect();

        labelView.getHitRect(rect);
        if (rect.contains(x, y)) return true;

        return false;
    }

    /**
     * Unlike hitTest, x here is in the parent's coordinates, and both edges are excluded by the
     * strict comparisons.
     */
    public boolean hitTestHorizontal(int x) {
        return (x > getLeft() && x < getRight());
    }

    /**
     * One bar area that draws a wide bar for value 1 and a narrow bar for value 2 around a shared
     * centre line, growing up or down by growDirection.
     */
    class Graph extends View {
        public static final int GROW_UPPER = 2;
        public static final int GROW_LOWER = 1;

        public int growDirection;
        public Rect bounds;
        public Rect hitArea;

        public long value1;
        public long value2;
        public long maxValue1;
        public long maxValue2;

        public Paint value1Paint;
        public Paint value2Paint;

        public Graph(Context context, int growDirection) {
            super(context);
            this.growDirection = growDirection;
            bounds = new Rect();
            hitArea = new Rect();
            value1Paint = new Paint();
            value2Paint = new Paint();
        }

        /**
         * A value equal to maxValue1 fills 90% of the height; for example, a height of 200, a
         * value of 50 and a max of 100 give 200 * 0.5 * 0.9 = 90.
         */
        private float scaleValue1(int height, long value) {
            return ((float) height * ((float)value / (float) maxValue1)) * .9f;
        }

        public void setValue1Color(int color) { value1Paint.setColor(color); }
        public void setValue2Color(int color) { value2Paint.setColor(color); }

        private float scaleValue2(int height, long value) {
            return ((float) height * ((float) value / (float) maxValue2)) * .9f;
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Bounds are rebuilt each draw in local coordinates, so a resize is picked up without
            // extra code.
            bounds.set(
                    0, 0,
                    getRight() - getLeft(),
                    getBottom() - getTop());

            int width = bounds.width();
            int height = bounds.height();

            // The + .5f rounds before the later int casts; for a width of 100, bar 1 is 80.5 wide
            // with a left of (int)(9.75 + .5) = 10, and it is drawn from 10 to 90.
            final float value1Width = (float) width * .8f + .5f;
            final int value1Left = (int) ((width - value1Width) / 2.0f + .5f);

            // For a width of 100, bar 2 is 40.5 wide with a left of 30 and is drawn from 30 to 70,
            // so it sits centred inside bar 1.
            final float value2Width = (float) width * .4f + .5f;
            final int value2Left = (int) ((width - value2Width) / 2.0f + .5f);


            float value1Height = 0;
            float value2Height = 0;

            // Only GROW_UPPER grows upward; any other direction, GROW_LOWER included, takes the
            // downward branch.
            if (growDirection == GROW_UPPER) {
                // A zero value draws nothing, which also skips the scale division for that bar.
                if (this.value1 != 0) {
                    value1Height = scaleValue1(height, value1);
                    canvas.drawRect(bounds.left + value1Left,
                            Math.round((float) bounds.bottom - value1Height),
                            bounds.left + value1Left + (int) value1Width,
                            bounds.bottom,
                            value1Paint);
                }

                // Bar 2 is drawn after bar 1, so the narrow bar paints over the wide one, and
                // Math.abs makes a negative value2 the same height as a positive one.
                if (this.value2 != 0) {
                    value2Height = scaleValue2(height, Math.abs(value2));
                    canvas.drawRect(bounds.left + value2Left,
                            Math.round((float) bounds.bottom - value2Height),
                            bounds.left + value2Left + (int) value2Width,
                            bounds.bottom,
                            value2Paint);
                }
            } else {
                // Bars here hang from the top edge, mirroring the upper branch, so they extend
                // away from the label.
                if (this.value1 != 0)  {
                    value1Height = scaleValue1(height, value1);
                    canvas.drawRect(bounds.left + value1Left,
                            bounds.top,
                            bounds.left + value1Left + (int) value1Width,
                            Math.round((float) bounds.top + value1Height),
                            value1Paint);
                }

                if (this.value2 != 0) {
                    value2Height = scaleValue2(height, Math.abs(value2));
                    canvas.drawRect(bounds.left + value2Left,
                            bounds.top,
                            bounds.left + value2Left + (int) value2Width,
                            Math.round((float) bounds.top + value2Height),
                            value2Paint);
                }
            }
        }

        public long getValue1() { return value1; }
        public long getValue2() { return value2; }
        public void setValue1(long value) { this.value1 = value; }
        public void setValue2(long value) { this.value2 = value; }
        public void setMaxValue1(long max) { maxValue1 = max; }
        public void setMaxValue2(long max) { maxValue2 = max; }

        /**
         * The frame is in the parent BarGraphView's coordinates, not this Graph's own, and the
         * hitArea Rect is reused on each call.
         */
        public boolean containsPoint(int x, int y) {
            hitArea.set(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            return hitArea.contains(x, y);
        }
    }

    /**
     * The ShapeDrawable draws the stroke outline first; the shape is then shrunk by twice the
     * stroke width and drawn again with the fill paint, offset by one stroke width so the fill
     * sits inside the outline.
     */
    class StrokeAndFillShapeDrawable extends ShapeDrawable {
        private Paint fillPaint = new Paint();

        public StrokeAndFillShapeDrawable(Shape shape) {
            super(shape);
            this.getPaint().setStyle(Paint.Style.STROKE);
            fillPaint.setStyle(Paint.Style.FILL);
            // The fill starts transparent, so only the stroke shows until a caller recolours
            // getFillPaint.
            fillPaint.setColor(Color.TRANSPARENT);
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            Shape shape = this.getShape();
            float strokeWidth = this.getPaint().getStrokeWidth();
            shape.resize(
                    shape.getWidth() - (strokeWidth * 2.0f),
                    shape.getHeight() - (strokeWidth * 2.0f));
            // save and restore keep the translate from moving whatever is drawn on this canvas
            // afterwards.
            canvas.save();
            canvas.translate(strokeWidth, strokeWidth);
            shape.draw(canvas, fillPaint);
            canvas.restore();
        }

        public Paint getStrokePaint() { return this.getPaint(); }
        public Paint getFillPaint() { return fillPaint; }
    }
}
