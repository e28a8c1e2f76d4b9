/*
 * Draws the segment between two points and three rays from the first point, each aimed at the
 * second point's x at a fraction of the height between them, extended to the graph edge.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 피보나치팬: 첫 점에서 둘째 점 위치의 가격 폭 38.2, 50, 61.8% 지점을 지나는 선.
 */
public class APivoFanTool extends AnalTool {
	public APivoFanTool(Block ac) {
		super(ac, 2);
	}

	private static final double[] LEVELS = { 0.382, 0.5, 0.618 };

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		// Rays extend right when the second point is at or right of the first, otherwise left.
		int ex = p2.x >= p1.x ? in.right : in.left;
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, at_col, 1);
		for (double lv : LEVELS) {
			// Level measured from p2 back toward p1; e.g. p1.y 100, p2.y 200 and 0.382 give 161.8,
			// rounded to 162.
			int y = (int) Math.round(p2.y + (p1.y - p2.y) * lv);
			_ac._cvm.drawLine(g, p1.x, p1.y, ex, yAt(p1.x, p1.y, p2.x, y, ex), at_col, 1);
		}
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "피보나치팬";
	}
}
