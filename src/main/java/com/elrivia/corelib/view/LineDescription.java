package com.elrivia.corelib.view;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.elrivia.corelib.control.chart.ChartDataItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Line data container class.
 *
 */
public class LineDescription extends ArrayList<Point> {

    private static final long serialVersionUID = 6705551676218479589L;

    /**
     * Left bounds for data in the lineDescriptions.
     */
    private int minPointX;

    /**
     * Right bounds for data in the lineDescriptions.
     */
    private int maxPointX;

    /**
     * Top bounds for data in the lineDescriptions.
     */
    private int minPointY;

    /**
     * Bottom bounds for data in the lineDescriptions.
     */
    private int maxPointY;

    /**
     * If true, the line will be displayed.
     */
    private boolean lineVisibility;

    /**
     * Line description string for legend.
     */
    private String lineDesc;

    /**
     * Paint for the description.
     */
    private Paint descPaint;

    private float descWidth;
    private float descHeight;

    /**
     * Path for drawing the line.
     */
    private Path linePath;

    private int lineColor;
    private float lineStrokeWidth;

    /**
     * Constructor for empty lineDescriptions.
     *
     * @param size         the initial capacity
     * @param descColor    the desc color
     * @param textSize     the text size
     * @param strokeWidth  the stroke width
     * @param descContents the desc contents
     */
    public LineDescription(int size, int descColor, float textSize, float strokeWidth, String descContents) {
        super(size);
        this.lineVisibility = true;
        initDescription(descColor, textSize, strokeWidth, descContents);
        resetBounds();
    }

    /**
     * Constructor for predefined lineDescriptions.
     *
     * @param data         the dataset
     * @param descColor    the desc color
     * @param textSize     the text size
     * @param strokeWidth  the stroke width
     * @param descContents the desc contents
     */
    public LineDescription(Collection<? extends Point> data, int descColor, float textSize,
                           float strokeWidth, String descContents) {
        super(data);
        this.lineVisibility = true;
        initDescription(descColor, textSize, strokeWidth, descContents);
        resetBounds();
        updateBounds(data);
    }

    public LineDescription(int descColor, float textSize, float lineStrokeWidth, String descContents) {
        this.lineVisibility = true;
        initDescription(descColor, textSize, lineStrokeWidth, descContents);
        resetBounds();
    }

    /**
     * scale 에 따라 텍스트 크기 변경
     */
    private float scaleTextSize(float fontSize) {
        float txtSize = fontSize * 12.0f;

        return txtSize;
    }

    private void initDescription(int descColor, float textSize, float lineStrokeWidth, String descContents) {
        lineDesc = new StringBuilder().insert(0, ChartDataItem.decodeScrambled("")).append(descContents).toString();

        linePath = new Path();
        descPaint = new Paint();
        descPaint.setTextSize(scaleTextSize(textSize));

        descPaint.setColor(descColor);

        descWidth = descPaint.measureText(lineDesc);
        //텍스트의 위, 아래에 여백이 있으므로 높이를 보정한다.
        descHeight = Math.abs(descPaint.descent()) + Math.abs(descPaint.ascent());

        lineColor = descColor;
        this.lineStrokeWidth = lineStrokeWidth;
    }

    /**
     * Updates bounds of lineDescriptions with a given collection of points.
     *
     * @param data the collection of points
     */
    private void updateBounds(final Collection<? extends Point> data) {
        for (final Point p : data) {
            updateXBounds(p);
            updateYBounds(p);
        }
    }

    @Override
    public boolean add(final Point object) {
        updateXBounds(object);
        updateYBounds(object);
        return super.add(object);
    }

    @Override
    public void add(final int index, final Point object) {
        updateXBounds(object);
        updateYBounds(object);
        super.add(index, object);
    }

    @Override
    public boolean addAll(final Collection<? extends Point> collection) {
        updateBounds(collection);
        return super.addAll(collection);
    }

    @Override
    public boolean addAll(final int index, final Collection<? extends Point> collection) {
        updateBounds(collection);
        return super.addAll(index, collection);
    }

    @Override
    public void clear() {
        resetBounds();
        super.clear();
    }

    @Override
    public Point remove(int location) {
        final Point p = super.remove(location);
        if (null == p) {
            return p;
        }
        if (0 == size()) {
            resetBounds();
        } else {
            if (p.x == maxPointX || p.x == minPointX || p.y == maxPointY || p.y == minPointY) {
                resetBounds();
                updateBounds(this);
            }
        }
        return p;
    }

    @Override
    public boolean remove(final Object object) {
        final boolean remove = super.remove(object);
        if (remove) {
            if (0 == size()) {
                resetBounds();
            } else {
                final Point p = (Point) object;
                if (p.x == maxPointX || p.x == minPointX || p.y == maxPointY || p.y == minPointY) {
                    resetBounds();
                    updateBounds(this);
                }
            }
        }
        return remove;
    }

    @Override
    public Point set(int location, Point object) {

        final Point p = super.set(location, object);

        updateXBounds(object);
        updateYBounds(object);
        if (p.x == maxPointX || p.x == minPointX || p.y == maxPointY || p.y == minPointY) {
            resetBounds();
            updateBounds(this);
        }

        return p;
    }

    /**
     * Updates x bounds with a given point.
     *
     * @param p the point
     */
    private void updateXBounds(final Point p) {
        if (minPointX > p.x) {
            minPointX = p.x;
        }
        if (maxPointX < p.x) {
            maxPointX = p.x;
        }
    }

    /**
     * Updates y bounds with a given point.
     *
     * @param p the point
     */
    private void updateYBounds(final Point p) {
        if (minPointY > p.y) {
            minPointY = p.y;
        }
        if (maxPointY < p.y) {
            maxPointY = p.y;
        }
    }

    /**
     * Resets all boundary values.
     */
    private void resetBounds() {
        minPointX = Integer.MAX_VALUE;
        maxPointX = Integer.MIN_VALUE;
        minPointY = Integer.MAX_VALUE;
        maxPointY = Integer.MIN_VALUE;

        linePath.reset();
    }

    /**
     * Left bounds value.
     *
     * @return left bounds
     */
    public int getMinPointX() {
        return minPointX;
    }

    /**
     * Right bounds value.
     *
     * @return right bounds
     */
    public int getMaxPointX() {
        return maxPointX;
    }

    /**
     * Top bounds value.
     *
     * @return top bounds
     */
    public int getMinPointY() {
        return minPointY;
    }

    /**
     * Bottom bounds value.
     *
     * @return bottom bounds
     */
    public int getMaxPointY() {
        return maxPointY;
    }

    /**
     * Line visibility.
     *
     * @return if visible then true
     */
    public boolean getLineVisibility() {
        return lineVisibility;
    }

    /**
     * A method to set the line visibility value.
     *
     * @param display the lineVisibility to set
     */
    public void setLineVisibility(boolean display) {
        this.lineVisibility = display;
    }

    /**
     * Line description.
     *
     * @return line description
     */
    public String getLineDesc() {
        return lineDesc;
    }

    /**
     * A method to set the line description value.
     *
     * @param lineDesc the lineDesc to set
     */
    public void setLineDesc(String lineDesc) {
        this.lineDesc = lineDesc;
    }

    /**
     * Line path.
     *
     * @return line path
     */
    public Path getLinePath() {
        return linePath;
    }

    /**
     * Line paint.
     *
     * @return line paint instance
     */
    public Paint getDescPaint() {
        return descPaint;
    }

    /**
     * Width of the description.
     *
     * @return the descWidth
     */
    public float getDescWidth() {
        return descWidth;
    }

    /**
     * @return the descHeight
     */
    public float getDescHeight() {
        return descHeight;
    }

    /**
     * @param lineColor the lineColor to set
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * @return the lineColor
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * @param lineStrokeWidth the lineStrokeWidth to set
     */
    public void setLineStrokeWidth(float lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    /**
     * @return the lineStrokeWidth
     */
    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    /**
     * XORs characters from the end: odd positions from the end with 0x27, the others with 0x65.
     */
    public static String xorString(String value) {
        int j = value.length();
        char[] chars = new char[j];
        int i = j - 1;
        while (i >= 0) {
            chars[i] = ((char) (value.charAt(i) ^ 0x27));
            j = i - 1;
            if (j < 0) {
                break;
            }
            chars[j] = ((char) (value.charAt(j) ^ 0x65));
            i = j - 1;
        }
        return new String(chars);
    }

}// end of class
