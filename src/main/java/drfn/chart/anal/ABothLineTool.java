package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 양측연장선: 두 점을 지나는 선을 양쪽 끝까지 늘인다.
 */
public class ABothLineTool extends AnalTool {
	public ABothLineTool(Block ac) {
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
		int lx = in.left, rx = in.right;
		_ac._cvm.drawLine(g, lx, yAt(p1.x, p1.y, p2.x, p2.y, lx), rx, yAt(p1.x, p1.y, p2.x, p2.y, rx), at_col, 1);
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
		return "양측연장선";
	}
}
