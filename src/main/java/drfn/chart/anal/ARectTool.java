/*
 * Draws the rectangle with opposite corners at the two points; a corner handle moves that corner,
 * while the diagonal or any edge moves the whole rectangle.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 사각형: 두 점을 맞꼭짓점으로 하는 사각형.
 */
public class ARectTool extends AnalTool {
	public ARectTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		// Min and abs turn any corner order into left, top, width and height.
		_ac._cvm.drawRect(g, Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y), at_col);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		// This also tests the diagonal between the corners, which is not drawn.
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// 네 변
		if (isSelectedLine(pt, p1.x, p1.y, p2.x, p1.y, false) || isSelectedLine(pt, p1.x, p2.y, p2.x, p2.y, false)
				|| isSelectedLine(pt, p1.x, p1.y, p1.x, p2.y, false) || isSelectedLine(pt, p2.x, p1.y, p2.x, p2.y, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "사각형";
	}
}
