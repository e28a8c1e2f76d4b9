/*
 * Draws a triangle with its apex at the first point's height, midway between the two x positions,
 * and its base at the second point's height, spanning both x positions.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 삼각형: 첫 점 높이에 꼭짓점(두 점 가운데), 둘째 점 높이에 밑변.
 */
public class ATriangleTool extends AnalTool {
	public ATriangleTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		int x = Math.min(p1.x, p2.x);
		// The height keeps its sign, so the apex stays at the first point's height above or below
		// the base.
		_ac._cvm.drawTriangle(g, x, p1.y, Math.abs(p2.x - p1.x), p2.y - p1.y, at_col);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// The same three edges are rebuilt for hit testing; e.g. x 10 and 50 give an apex at x 30
		// and base corners at 10 and 50.
		int x = Math.min(p1.x, p2.x), w = Math.abs(p2.x - p1.x);
		int ax = x + w / 2;
		if (isSelectedLine(pt, ax, p1.y, x, p2.y, false) || isSelectedLine(pt, ax, p1.y, x + w, p2.y, false)
				|| isSelectedLine(pt, x, p2.y, x + w, p2.y, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "삼각형";
	}
}
