/*
 * Extends the line through two points leftwards to the graph's left edge, starting from the
 * rightmost point.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 좌측연장선: 두 점을 지나는 선을 왼쪽 끝까지 늘인다.
 */
public class ALeftLineTool extends AnalTool {
	public ALeftLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		// 오른쪽 점에서 왼쪽 끝까지
		Point r = p1.x >= p2.x ? p1 : p2;
		int ex = in.left;
		// Starting at the point with the larger x (p1 on a tie) also draws the part between the
		// points; e.g. x 50 and 80 draws from 80 to in.left.
		_ac._cvm.drawLine(g, r.x, r.y, ex, yAt(p1.x, p1.y, p2.x, p2.y, ex), at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "좌측연장선";
	}
}
