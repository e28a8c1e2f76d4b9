/*
 * Draws vertical lines at bar offsets from the first point, using the bar gap between the two
 * points as the unit and Fibonacci steps as multipliers.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 피보나치시간대: 첫 점부터 두 점의 봉 간격을 단위로 피보나치 수(1, 2, 3, 5, 8 ...)만큼 떨어진 수직선.
 */
public class APivoTimeZoneTool extends AnalTool {
	public APivoTimeZoneTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		int i0 = getIndexWithDate(data[0].x), i1 = getIndexWithDate(data[1].x);
		// At least one bar, so two points on the same bar still spread the lines out.
		int unit = Math.max(1, Math.abs(i1 - i0));
		// Lines stop before the bar just past the visible range.
		int end = _ac._cvm.getIndex() + _ac._cvm.getViewNum();
		g.save();
		g.clipRect(in);
		int x0 = getDateToX(i0);
		_ac._cvm.drawLine(g, x0, in.top, x0, in.bottom, at_col, 1);
		// Trace of the loop: f takes 1, 2, 3, 5, 8, 13 ..., with a and b holding the last two
		// values.
		int a = 1, b = 2;
		for (int f = a; i0 + f * unit < end; ) {
			int x = getDateToX(i0 + f * unit);
			_ac._cvm.drawLine(g, x, in.top, x, in.bottom, at_col, 1);
			f = b;
			b = a + b;
			a = f;
		}
		drawSelectedRects(g, new Point(x0, priceToY(data[0].y)));
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		int x0 = dateToX(data[0].x);
		// Only the line at the first point is hit-tested, and it always moves the whole tool.
		if (isSelectedLine(pt, x0, in.top, x0, in.bottom, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "피보나치시간대";
	}
}
