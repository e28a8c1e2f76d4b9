/*
 * Draws one horizontal line across the full graph width at the stored price and writes that price
 * on it; both drawing and hit testing depend only on the price.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;

/**
 * 수평선: 한 점의 가격에 그래프 폭 전체 수평선과 가격.
 */
public class AHLineTool extends AnalTool {
	public AHLineTool(Block ac) {
		super(ac, 1);
	}

	public void draw(Canvas g) {
		if (!prepare(1))
			return;
		// The point's date only places the selection mark; the line itself ignores it.
		int y = priceToY(data[0].y);
		g.save();
		g.clipRect(in);
		_ac._cvm.drawLine(g, in.left, y, in.right, y, at_col, 1);
		String price = drfn.chart.util.ChartUtil.getFormatedData("" + data[0].y, _ac._cdm.getPriceFormat());
		_ac._cvm.drawString(g, at_col, in.left + (int) drfn.chart.util.COMUtil.getPixel(10), y - 2, price);
		drawSelectedRects(g, new Point(dateToX(data[0].x), y));
		g.restore();
	}

	public boolean isSelected(Point pt) {
		if (!prepare(1))
			return false;
		int y = priceToY(data[0].y);
		// Passing true picks the band test: x within the span plus tolerance and y within
		// selectAreaWidth/2 of the line.
		if (isSelectedLine(pt, in.left, y, in.right, y, true)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	public String getTitle() {
		return "수평선";
	}
}
