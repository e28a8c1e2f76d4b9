/*
 * Draws a Gann fan of nine lines from the first point. Their slopes are scaled from the 1x1 slope
 * of the two points, and the lines run toward the clip edge on the second point's side.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 갠팬: 첫 점에서 두 점이 정하는 1x1 기울기를 기준으로 1x8 ~ 8x1 선을 편다. 하향이면 아래로 편다.
 */
public class AGannFanTool extends AnalTool {
	public AGannFanTool(Block ac) {
		super(ac, 2);
	}

	/** 가격:시간 비율 */
	private static final double[] RATIOS = { 1 / 8.0, 1 / 4.0, 1 / 3.0, 1 / 2.0, 1, 2, 3, 4, 8 };
	private boolean m_bDown = false;

	public void setIsDown(boolean down) {
		m_bDown = down;
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		int dx = p2.x - p1.x, dy = Math.abs(p2.y - p1.y);
		// A zero x span is treated as 1 px, so the slope never divides by zero.
		if (dx == 0)
			dx = 1;
		int ex = dx > 0 ? in.right : in.left;
		// Screen y grows downward, so -1 makes the fan rise unless setIsDown turned it down.
		int sign = m_bDown ? 1 : -1;
		g.save();
		g.clipRect(in);
		for (double r : RATIOS) {
			double slope = dy * r / Math.abs(dx);
			int ey = (int) Math.round(p1.y + sign * slope * Math.abs(ex - p1.x));
			_ac._cvm.drawLine(g, p1.x, p1.y, ex, ey, at_col, 1);
		}
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return m_bDown ? "하향갠팬" : "갠팬";
	}
}
