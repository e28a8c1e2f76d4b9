package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 피보나치목표치: 셋째 점에서 1→2 가격 폭의 61.8, 100, 161.8% 만큼 간 목표 수평선.
 */
public class AFiboTargetTool extends AnalTool {
	public AFiboTargetTool(Block ac) {
		super(ac);
		ncount = 3;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	private static final double[] LEVELS = { 0.618, 1, 1.618 };

	public void draw(Canvas g) {
		if (_ac == null)
			return;
		prepare(0);
		int n = 0;
		while (n < 3 && data[n] != null)
			n++;
		g.save();
		g.clipRect(in);
		Point[] p = new Point[n];
		for (int i = 0; i < n; i++)
			p[i] = screen(i);
		for (int i = 1; i < n; i++)
			_ac._cvm.drawLine(g, p[i - 1].x, p[i - 1].y, p[i].x, p[i].y, at_col, 1);
		if (n == 3) {
			double move = data[1].y - data[0].y;
			for (double lv : LEVELS) {
				double target = data[2].y + move * lv;
				int ty = priceToY(target);
				_ac._cvm.drawLine(g, p[2].x, ty, in.right, ty, at_col, 1);
				_ac._cvm.drawString(g, at_col, p[2].x + 2, ty - 2, String.format("%.1f%% ", lv * 100)
						+ drfn.chart.util.ChartUtil.getFormatedData("" + target, _ac._cdm.getPriceFormat()));
			}
		}
		if (isSelect) {
			_ac._cvm.setLineWidth(rectLine_t);
			for (Point q : p)
				drawSelectedPointRect(g, q.x, q.y);
		}
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(3))
			return false;
		for (int i = 0; i < 3; i++) {
			Point q = screen(i);
			if (Math.abs(pt.x - q.x) <= selectAreaWidth / 2 && Math.abs(pt.y - q.y) <= selectAreaWidth / 2) {
				select_type = i + 1;
				return true;
			}
		}
		Point p0 = screen(0), p1 = screen(1), p2 = screen(2);
		if (isSelectedLine(pt, p0.x, p0.y, p1.x, p1.y, false) || isSelectedLine(pt, p1.x, p1.y, p2.x, p2.y, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "피보나치목표치";
	}
}
