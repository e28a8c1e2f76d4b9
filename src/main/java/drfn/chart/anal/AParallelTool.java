/*
 * Draws the segment between two points plus a full-width horizontal line at each point's height.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 평행선: 두 점을 잇는 선과 두 점 높이의 수평선.
 */
public class AParallelTool extends AnalTool {
	public AParallelTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, at_col, 1);
		_ac._cvm.drawLine(g, in.left, p1.y, in.right, p1.y, at_col, 1);
		_ac._cvm.drawLine(g, in.left, p2.y, in.right, p2.y, at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		// Handles and the connecting segment are tested first and set select_type 1, 2 or 0; a hit
		// on either horizontal line moves the whole tool.
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// horizontal=true uses the band test, so touches just past the line ends within tolerance
		// also count.
		if (isSelectedLine(pt, in.left, p1.y, in.right, p1.y, true) || isSelectedLine(pt, in.left, p2.y, in.right, p2.y, true)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "평행선";
	}
}
