/*
 * Draws a ray from the first point through the second out to the graph edge, clipped to the graph
 * area, with price labels and selection marks at both points.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 갠라인: 첫 점에서 둘째 점 방향으로 그래프 끝까지 뻗는 선.
 */
public class AGannLineTool extends AnalTool {
	public AGannLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		// The ray runs right when the second point is at or right of the first, otherwise left;
		// yAt returns p2.y when both share an x.
		int ex = p2.x >= p1.x ? in.right : in.left;
		_ac._cvm.drawLine(g, p1.x, p1.y, ex, yAt(p1.x, p1.y, p2.x, p2.y, ex), at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "갠라인";
	}
}
