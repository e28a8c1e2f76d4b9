/*
 * Draws horizontal lines that split the price range of the bars between two dated points into
 * thirds, with the range values labelled at each end.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 삼등분선: 두 점 사이 봉들의 최고/최저를 세 칸으로 나누는 수평선.
 */
public class ADivTTool extends AnalTool {
	public ADivTTool(Block ac) {
		super(ac, 2);
	}

	/** 칸 수 */
	private final int gab = 3;

	public void draw(Canvas g) {
		if (!prepare(2))
			return;
		int i0 = getIndexWithDate(data[0].x), i1 = getIndexWithDate(data[1].x);
		// Nothing is drawn only when both dates miss the data; one valid index is enough.
		if (i0 < 0 && i1 < 0)
			return;
		int x0 = getDateToX(i0), x1 = getDateToX(i1);
		double[] mm = getMinMax(i0, i1);
		int ty = priceToY(mm[0]), by = priceToY(mm[1]);
		g.save();
		g.clipRect(in);
		for (int i = 0; i <= gab; i++) {
			// gab 3 gives four lines, e.g. ty 100 and by 400 yield y 100, 200, 300 and 400 in
			// integer arithmetic.
			int y = ty + (by - ty) * i / gab;
			_ac._cvm.drawLine(g, x0, y, x1, y, at_col, 1);
		}
		drawSelectedPointData(g, x0, ty, i0, "" + mm[0]);
		drawSelectedPointData(g, x1, by, i1, "" + mm[1]);
		drawSelectedRects(g, new Point(x0, ty), new Point(x1, by));
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(2))
			return false;
		int i0 = getIndexWithDate(data[0].x), i1 = getIndexWithDate(data[1].x);
		if (i0 < 0 && i1 < 0)
			return false;
		int x0 = getDateToX(i0), x1 = getDateToX(i1);
		double[] mm = getMinMax(i0, i1);
		int ty = priceToY(mm[0]), by = priceToY(mm[1]);
		// Corner handles are checked before the lines, and a line hit sets select_type to 0.
		if (isSelectedTwoPoint(pt, x0, ty, x1, by))
			return true;
		for (int i = 0; i <= gab; i++) {
			int y = ty + (by - ty) * i / gab;
			if (isSelectedLine(pt, x0, y, x1, y, true)) {
				select_type = 0;
				return true;
			}
		}
		return false;
	}

	public String getTitle() {
		return "삼등분선";
	}
}
