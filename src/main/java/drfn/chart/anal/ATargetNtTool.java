package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 목표치NT: 1→2 의 움직임을 3 에서 되풀이한 N 파동 목표치 (가격 3 + (2 - 1)).
 */
public class ATargetNtTool extends AnalTool {
	public ATargetNtTool(Block ac) {
		super(ac);
		ncount = 3;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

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
			double target = data[2].y + (data[1].y - data[0].y);
			int tx = p[2].x + (p[1].x - p[0].x);
			int ty = priceToY(target);
			drawDotLine(g, p[2].x, p[2].y, tx, ty, false);
			_ac._cvm.drawLine(g, p[2].x, ty, in.right, ty, at_col, 1);
			_ac._cvm.drawString(g, at_col, in.right - _ac._cvm.GetTextLength("NT 0000000") , ty - 2,
					"NT " + drfn.chart.util.ChartUtil.getFormatedData("" + target, _ac._cdm.getPriceFormat()));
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
		return "목표치NT";
	}
}
