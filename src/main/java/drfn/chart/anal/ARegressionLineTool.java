/*
 * Fits a least-squares line of close price against bar index over the bars between the two points
 * and draws it between their x positions.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 직선회귀선: 두 점 사이 종가의 최소제곱 직선.
 */
public class ARegressionLineTool extends AnalTool {
	public ARegressionLineTool(Block ac) {
		super(ac, 2);
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		int i0 = getIndexWithDate(data[0].x), i1 = getIndexWithDate(data[1].x);
		// Nothing is drawn when there is no close data or the range is empty.
		double[] ab = regression(i0, i1);
		if (ab == null)
			return;
		int s = Math.min(i0, i1), e = Math.max(i0, i1);
		int xs = getDateToX(s), xe = getDateToX(e);
		// The fitted line is evaluated at bar indices, so it is exact at both ends of the range.
		int ys = priceToY(ab[0] + ab[1] * s), ye = priceToY(ab[0] + ab[1] * e);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, xs, ys, xe, ye, at_col, 1);
		drawSelectedRects(g, new Point(xs, ys), new Point(xe, ye));
		g.restore();
	}

	/** {절편, 기울기} (봉 번호에 대한 종가). 구간이 없으면 null. */
	private double[] regression(int i0, int i1) {
		double[] close = _ac._cdm.getSubPacketData("종가");
		if (close == null)
			return null;
		// The range is clamped to the data; e.g. i0 = -1 (date before the first bar) and i1 = 5
		// give s 0 and e 5.
		int s = Math.max(0, Math.min(i0, i1)), e = Math.min(close.length - 1, Math.max(i0, i1));
		int n = e - s + 1;
		if (n < 1)
			return null;
		double sx = 0, sy = 0;
		for (int i = s; i <= e; i++) {
			sx += i;
			sy += close[i];
		}
		double mx = sx / n, my = sy / n, sxy = 0, sxx = 0;
		for (int i = s; i <= e; i++) {
			sxy += (i - mx) * (close[i] - my);
			sxx += (i - mx) * (i - mx);
		}
		// A single bar gives sxx 0, so the slope is 0 and the intercept is that close.
		double b = sxx == 0 ? 0 : sxy / sxx;
		// E.g. bars 0 to 2 with closes 10, 12, 14: mx 1, my 12, sxy 4, sxx 2, slope 2, intercept
		// 10.
		return new double[] { my - b * mx, b };
	}

	public boolean isSelected(Point pt) {
		// Selection uses the stored points, not the drawn regression ends.
		return isSelectedTwoPoint(pt);
	}

	public String getTitle() {
		return "직선회귀선";
	}
}
