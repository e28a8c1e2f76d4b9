/*
 * Draws a full-height vertical line at the stored date's bar, with the formatted date near the
 * bottom.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 수직선: 한 점의 봉에 그래프 높이 전체 수직선과 날짜.
 */
public class AVLineTool extends AnalTool {
	public AVLineTool(Block ac) {
		super(ac, 1);
	}

	public void draw(Canvas g) {
		if (!prepare(1))
			return;
		// The stored date maps to its bar, or to the last earlier bar when there is no exact
		// match.
		int idx = getIndexWithDate(data[0].x);
		int x = getDateToX(idx);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, x, in.top, x, in.bottom, at_col, 1);
		_ac._cvm.drawString(g, at_col, x + 2, in.bottom - (int) drfn.chart.util.COMUtil.getPixel(4), _ac._cdm.getFormatData("자료일자", idx));
		drawSelectedRects(g, new Point(x, priceToY(data[0].y)));
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(1))
			return false;
		int x = dateToX(data[0].x);
		// Only the vertical line is hit-tested, so a hit always moves the whole tool; the price
		// only places the selection mark.
		if (isSelectedLine(pt, x, in.top, x, in.bottom, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "수직선";
	}
}
