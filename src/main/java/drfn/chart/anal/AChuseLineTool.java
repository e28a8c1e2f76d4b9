/*
 * Draws a trend-line segment between two chart points, clipped to the chart area, with marks at
 * both points; selection uses the shared two-point test.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 추세선: 두 점을 잇는 선.
 */
public class AChuseLineTool extends AnalTool {
	public AChuseLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "추세선";
	}
}
