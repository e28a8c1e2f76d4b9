/*
 * Three-point tool: draws the path 1-2-3, and once all three exist a dotted line from point 3 to
 * the N target, a horizontal line from there to the right edge, and the target price.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 목표치NT: 1→2 의 움직임을 3 에서 되풀이한 N 파동 목표치 (가격 3 + (2 - 1)).
 */
public class ATargetNtTool extends AnalTool {
	public ATargetNtTool(Block ac) {
		super(ac, 3);
	}

	public void draw(Canvas g) {
		// prepare(0) lets the partial path draw while fewer than three points are set.
		if (!prepare(0))
			return;
		g.save();
		g.clipRect(in);
		Point[] p = screenPoints();
		drawPolyline(g, p);
		if (p.length == 3) {
			// E.g. prices 100, 120, 110 give target 130; tx moves the same pixel distance from
			// point 3 as from 1 to 2.
			double target = data[2].y + (data[1].y - data[0].y);
			int tx = p[2].x + (p[1].x - p[0].x);
			int ty = priceToY(target);
			drawDotLine(g, p[2].x, p[2].y, tx, ty, false);
			_ac._cvm.drawLine(g, p[2].x, ty, in.right, ty, at_col, 1);
			// The label is placed left of the right edge by the width of a fixed sample string.
			_ac._cvm.drawString(g, at_col, in.right - _ac._cvm.GetTextLength("NT 0000000") , ty - 2,
					"NT " + drfn.chart.util.ChartUtil.getFormatedData("" + target, _ac._cdm.getPriceFormat()));
		}
		drawSelectedRects(g, p);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedPolyline(pt, 3);
	}

	public String getTitle() {
		return "목표치NT";
	}
}
