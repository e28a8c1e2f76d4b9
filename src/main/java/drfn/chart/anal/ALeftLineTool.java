package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 좌측연장선: 두 점을 지나는 선을 왼쪽 끝까지 늘인다.
 */
public class ALeftLineTool extends AnalTool {
	public ALeftLineTool(Block ac) {
		super(ac);
		ncount = 2;
		data = new DoublePoint[ncount];
		data_org = new DoublePoint[ncount];
	}

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		Point p1 = screen(0), p2 = screen(1);
		g.save();
		g.clipRect(in);
		// 오른쪽 점에서 왼쪽 끝까지
		Point r = p1.x >= p2.x ? p1 : p2;
		int ex = in.left;
		_ac._cvm.drawLine(g, r.x, r.y, ex, yAt(p1.x, p1.y, p2.x, p2.y, ex), at_col, 1);
		drawSelectedPointData(g, p1.x, p1.y, getIndexWithDate(data[0].x), "" + data[0].y);
		drawSelectedPointData(g, p2.x, p2.y, getIndexWithDate(data[1].x), "" + data[1].y);
		if (isSelect) {
			_ac._cvm.setLineWidth(rectLine_t);
			drawSelectedPointRect(g, p1.x, p1.y);
			drawSelectedPointRect(g, p2.x, p2.y);
		}
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		return isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y);
	}

	public String getTitle() {
		return "좌측연장선";
	}
}
