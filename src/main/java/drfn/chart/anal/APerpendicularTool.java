/*
 * Draws the segment between two points plus a full-height vertical line at each point's x.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 수직구간: 두 점을 잇는 선과 두 점 위치의 수직선.
 */
public class APerpendicularTool extends AnalTool {
	public APerpendicularTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, at_col, 1);
		_ac._cvm.drawLine(g, p1.x, in.top, p1.x, in.bottom, at_col, 1);
		_ac._cvm.drawLine(g, p2.x, in.top, p2.x, in.bottom, at_col, 1);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		// Handles and the connecting segment are tested first and set select_type 1, 2 or 0.
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// Vertical lines need the general segment test (horizontal=false); the band test only
		// measures distance in y.
		if (isSelectedLine(pt, p1.x, in.top, p1.x, in.bottom, false) || isSelectedLine(pt, p2.x, in.top, p2.x, in.bottom, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "수직구간";
	}
}
