/*
 * Draws a line through two chart points, extended across the whole clip area.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 양측연장선: 두 점을 지나는 선을 양쪽 끝까지 늘인다.
 */
public class ABothLineTool extends AnalTool {
	public ABothLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		// Working out the line's y at both edges makes it span the full width, whatever order the
		// points were placed in.
		int lx = in.left, rx = in.right;
		_ac._cvm.drawLine(g, lx, yAt(p1.x, p1.y, p2.x, p2.y, lx), rx, yAt(p1.x, p1.y, p2.x, p2.y, rx), at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "양측연장선";
	}
}
