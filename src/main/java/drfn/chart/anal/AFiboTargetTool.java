/*
 * Draws Fibonacci targets. Once three points are placed, horizontal lines run from the third point
 * to the right edge at price targets projected from the first move.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 피보나치목표치: 셋째 점에서 1→2 가격 폭의 61.8, 100, 161.8% 만큼 간 목표 수평선.
 */
public class AFiboTargetTool extends AnalTool {
	public AFiboTargetTool(Block ac) {
		super(ac, 3);
	}

	private static final double[] LEVELS = { 0.618, 1, 1.618 };

	public void draw(Canvas g) {
		if (!prepare(0))
			return;
		g.save();
		g.clipRect(in);
		Point[] p = screenPoints();
		drawPolyline(g, p);
		if (p.length == 3) {
			double move = data[1].y - data[0].y;
			for (double lv : LEVELS) {
				// Targets are computed in prices, not pixels: a move from 1000 to 1200 with a
				// third point at 1100 gives 1223.6, 1300 and 1423.6.
				double target = data[2].y + move * lv;
				int ty = priceToY(target);
				_ac._cvm.drawLine(g, p[2].x, ty, in.right, ty, at_col, 1);
				_ac._cvm.drawString(g, at_col, p[2].x + 2, ty - 2, String.format("%.1f%% ", lv * 100)
						+ drfn.chart.util.ChartUtil.getFormatedData("" + target, _ac._cdm.getPriceFormat()));
			}
		}
		drawSelectedRects(g, p);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		return isSelectedPolyline(pt, 3);
	}

	public String getTitle() {
		return "피보나치목표치";
	}
}
