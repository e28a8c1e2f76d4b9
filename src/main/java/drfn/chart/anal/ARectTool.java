package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 사각형: 두 점을 맞꼭짓점으로 하는 사각형.
 */
public class ARectTool extends AnalTool {
	public ARectTool(Block ac) {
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
		_ac._cvm.drawRect(g, Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y), at_col);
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
		if (isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y))
			return true;
		// 네 변
		if (isSelectedLine(pt, p1.x, p1.y, p2.x, p1.y, false) || isSelectedLine(pt, p1.x, p2.y, p2.x, p2.y, false)
				|| isSelectedLine(pt, p1.x, p1.y, p1.x, p2.y, false) || isSelectedLine(pt, p2.x, p1.y, p2.x, p2.y, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "사각형";
	}
}
