/*
 * Draws a dotted line between the two points and three arcs centred on the second point, with
 * radii 38.2, 50 and 61.8 percent of the pixel distance between them.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 피보나치아크: 둘째 점을 중심으로 두 점 거리의 38.2, 50, 61.8% 반지름 반원.
 */
public class APivoArcTool extends AnalTool {
	public APivoArcTool(Block ac) {
		super(ac, 2);
	}

	private static final double[] LEVELS = { 0.382, 0.5, 0.618 };

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		double dist = Math.hypot(p2.x - p1.x, p2.y - p1.y);
		g.save();
		g.clipRect(in);
		drawDotLine(g, p1.x, p1.y, p2.x, p2.y, false);
		for (double lv : LEVELS) {
			// The cast truncates; e.g. points 100 px apart give radii 38, 50 and 61.
			int r = (int) (dist * lv);
			// 첫 점 쪽으로 호를 그린다
			_ac._cvm.drawArc(g, p1.y < p2.y ? r : -r, p2, false, at_col);
		}
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "피보나치아크";
	}
}
