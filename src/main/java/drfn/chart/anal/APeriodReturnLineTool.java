/*
 * Draws an L from the first point horizontally to the second point's x, then vertically to its
 * price, labelled with the price change and percent.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 가격변화선: 첫 점에서 둘째 점까지의 가격 변화(폭과 %)를 보인다.
 */
public class APeriodReturnLineTool extends AnalTool {
	public APeriodReturnLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p1.y, at_col, 1);
		_ac._cvm.drawLine(g, p2.x, p1.y, p2.x, p2.y, at_col, 1);
		double diff = data[1].y - data[0].y;
		// The percent is left out when the start price is 0 to avoid dividing by zero; e.g. 100 to
		// 110 gives diff 10 and " (10.00%)".
		String rate = data[0].y == 0 ? "" : String.format(" (%.2f%%)", diff / data[0].y * 100);
		String text = drfn.chart.util.ChartUtil.getFormatedData("" + diff, _ac._cdm.getPriceFormat()) + rate;
		// The label sits just right of the vertical leg, at its middle height.
		_ac._cvm.drawString(g, at_col, p2.x + 4, (p1.y + p2.y) / 2, text);
		drawPointMarks(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "가격변화선";
	}
}
