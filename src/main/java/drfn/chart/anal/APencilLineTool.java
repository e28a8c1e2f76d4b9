/*
 * Freehand drawing: each point added while dragging is appended to the path, growing the arrays,
 * and the path is drawn as a connected polyline.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;
import drfn.chart.util.DoublePoint;

/**
 * 그리기(연필): 끄는 동안 지나간 점들을 차례로 잇는다. 점 개수는 정해져 있지 않다.
 */
public class APencilLineTool extends AnalTool {
	public APencilLineTool(Block ac) {
		// Starts with no points; ncount follows the growing count.
		super(ac, 0);
	}

	/** 점은 늘 뒤에 붙는다. */
	@Override
	protected void setNextPoint(DoublePoint dp) {
		// Both arrays are rebuilt one slot longer, so each added point copies the whole path;
		// data_org keeps its own copy so changePoint can measure moves from it.
		DoublePoint[] d = new DoublePoint[data.length + 1];
		DoublePoint[] o = new DoublePoint[data.length + 1];
		System.arraycopy(data, 0, d, 0, data.length);
		System.arraycopy(data_org, 0, o, 0, data_org.length);
		d[data.length] = dp;
		o[data.length] = new DoublePoint(dp.x, dp.y);
		data = d;
		data_org = o;
		ncount = data.length;
	}

	public void draw(Canvas g) {
		// prepare(0) checks no points at all, so the length check is what keeps p[0] from failing
		// on an empty path.
		if (!prepare(0) || data.length < 1)
			return;
		g.save();
		g.clipRect(in);
		Point[] p = screenPoints();
		drawPolyline(g, p);
		drawSelectedRects(g, p[0], p[p.length - 1]);
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(0) || data.length < 1)
			return false;
		Point prev = screen(0);
		// A single-point path has no segment here and is never selected.
		for (int i = 1; i < data.length; i++) {
			Point p = screen(i);
			if (isSelectedLine(pt, prev.x, prev.y, p.x, p.y, false)) {
				select_type = 0;
				return true;
			}
			prev = p;
		}
		return false;
	}

	public String getTitle() {
		return "그리기";
	}
}
