/*
 * Draws horizontal lines at six price fractions between two points, from the leftmost point to the
 * right edge, each labelled with its percent.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 피보나치조정대: 두 점의 가격 폭을 0, 23.6, 38.2, 50, 61.8, 100% 로 나눈 수평선.
 */
public class APivoRetTool extends AnalTool {
	public APivoRetTool(Block ac) {
		super(ac, 2);
	}

	private static final double[] LEVELS = { 0, 0.236, 0.382, 0.5, 0.618, 1 };

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		int lx = Math.min(p1.x, p2.x);
		for (double lv : LEVELS) {
			// Level 0 is the second point's price and 1 the first's; e.g. first 100, second 200
			// give 200 at 0, 161.8 at 0.382 and 100 at 1.
			double price = data[1].y + (data[0].y - data[1].y) * lv;
			int y = priceToY(price);
			_ac._cvm.drawLine(g, lx, y, in.right, y, at_col, 1);
			_ac._cvm.drawString(g, at_col, lx + 2, y - 2, String.format("%.1f%%", lv * 100));
		}
		_ac._cvm.drawLine(g, p1.x, p1.y, p2.x, p2.y, at_col, 1);
		drawSelectedRects(g, p1, p2);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "피보나치조정대";
	}
}
