package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 갠라인: 첫 점에서 둘째 점 방향으로 그래프 끝까지 뻗는 선.
 */
public class AGannLineTool extends AnalTool {
	public AGannLineTool(Block ac) {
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
		int ex = p2.x >= p1.x ? in.right : in.left;
		_ac._cvm.drawLine(g, p1.x, p1.y, ex, yAt(p1.x, p1.y, p2.x, p2.y, ex), at_col, 1);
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
		return "갠라인";
	}
}
