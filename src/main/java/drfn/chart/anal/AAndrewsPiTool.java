/*
 * Draws an Andrews pitchfork from three chart points. A median line runs from the first point
 * through the midpoint of the other two, and parallels pass through those two; all are run out to
 * the clip edge.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 앤드류스피치포크: 첫 점에서 둘째와 셋째 점의 가운데를 지나는 중심선과, 둘째/셋째 점을 지나는 평행선.
 */
public class AAndrewsPiTool extends AnalTool {
	public AAndrewsPiTool(Block ac) {
		super(ac, 3);
	}

	public void draw(Canvas g) {
		if (!prepare(0))
			return;
		g.save();
		g.clipRect(in);
		Point[] p = screenPoints();
		int n = p.length;
		// While only two points are placed, just the first leg is drawn.
		if (n == 2)
			_ac._cvm.drawLine(g, p[0].x, p[0].y, p[1].x, p[1].y, at_col, 1);
		if (n == 3) {
			// Example: p0 (100,300), p1 (200,100) and p2 (200,200) give midpoint (200,150) and
			// direction (100,-150), so the lines run to in.right.
			int mx = (p[1].x + p[2].x) / 2, my = (p[1].y + p[2].y) / 2;
			int dx = mx - p[0].x, dy = my - p[0].y;
			int ex = dx >= 0 ? in.right : in.left;
			_ac._cvm.drawLine(g, p[0].x, p[0].y, ex, yAt(p[0].x, p[0].y, mx, my, ex), at_col, 1);
			_ac._cvm.drawLine(g, p[1].x, p[1].y, ex, yAt(p[1].x, p[1].y, p[1].x + dx, p[1].y + dy, ex), at_col, 1);
			_ac._cvm.drawLine(g, p[2].x, p[2].y, ex, yAt(p[2].x, p[2].y, p[2].x + dx, p[2].y + dy, ex), at_col, 1);
			_ac._cvm.drawLine(g, p[1].x, p[1].y, p[2].x, p[2].y, at_col, 1);
		}
		drawSelectedRects(g, p);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(3))
			return false;
		Point p0 = screen(0), p1 = screen(1), p2 = screen(2);
		// Handles are tested first. Only the median up to the midpoint and the p1-p2 base count as
		// line hits.
		if (isSelectedPoint(pt, 3))
			return true;
		int mx = (p1.x + p2.x) / 2, my = (p1.y + p2.y) / 2;
		if (isSelectedLine(pt, p0.x, p0.y, mx, my, false) || isSelectedLine(pt, p1.x, p1.y, p2.x, p2.y, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "앤드류스피치포크";
	}
}
