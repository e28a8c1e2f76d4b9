/*
 * Draws an ellipse inside the box spanned by two points; hit testing tries the two corner handles
 * and the box diagonal first, then the outline.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 원형: 두 점을 맞꼭짓점으로 하는 사각형에 내접하는 타원.
 */
public class AOvalTool extends AnalTool {
	public AOvalTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawCircle(g, p1.x, p1.y, p2.x, p2.y, false, at_col);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// 타원 둘레에서 selectAreaWidth/2 안
		double cx = (p1.x + p2.x) / 2.0, cy = (p1.y + p2.y) / 2.0;
		// Centre and semi-axes of the box; e.g. p1 (0,0) and p2 (40,20) give centre (20,10), a=20
		// and b=10.
		double a = Math.abs(p2.x - p1.x) / 2.0, b = Math.abs(p2.y - p1.y) / 2.0;
		// A box under one pixel of half-width on either axis has no selectable outline, which also
		// keeps the divisions below from using zero.
		if (a < 1 || b < 1)
			return false;
		double r = Math.hypot((pt.x - cx) / a, (pt.y - cy) / b);
		// r is 1 on the outline; scaling its gap by the shorter semi-axis turns it into a rough
		// pixel distance.
		if (Math.abs(r - 1) * Math.min(a, b) <= selectAreaWidth / 2.0) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "원형";
	}
}
