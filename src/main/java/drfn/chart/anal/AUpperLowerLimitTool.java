/*
 * Draws a dotted full-width horizontal line at a price given as "name^price" or "price", labelled
 * with the name and price; it skips drawing outside the y scale range and is never selectable.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;

/**
 * 상한가/하한가 수평선. "이름^가격" 또는 "가격".
 */
public class AUpperLowerLimitTool extends AnalTool {
	private String m_strName = "";

	public AUpperLowerLimitTool(Block ac) {
		super(ac, 1);
	}

	public void addAnalInfo(String info) {
		if (info == null)
			return;
		String[] f = info.split("\\^");
		// The last field is the price; e.g. "name^12,500" gives name "name" and 12500 after the
		// commas are removed.
		String price = f[f.length - 1].trim();
		m_strName = f.length > 1 ? f[0].trim() : "";
		try {
			// The date is 0 because only the price matters; an unparsable price keeps the old
			// point, though the name is already updated.
			addAnalInfo(0, Double.parseDouble(price.replace(",", "")));
		} catch (NumberFormatException e) {
		}
	}

	public void draw(Canvas g) {
		if (!prepare(1))
			return;
		double price = data[0].y;
		// Prices outside the scale draw nothing rather than being pinned to an edge.
		if (price < _ac.getYScale()[0].getMin() || price > _ac.getYScale()[0].getMax())
			return;
		int y = priceToY(price);
		drawDotLine(g, in.left, y, in.right, y, false);
		String text = ChartUtil.getFormatedData("" + price, _ac._cdm.getPriceFormat());
		if (m_strName.length() > 0)
			text = m_strName + " " + text;
		_ac._cvm.drawString(g, at_col, in.left + COMUtil.getPixel(4), y - 2, text);
	}

	public boolean isSelected(Point pt) {
		return false;
	}

	public String getTitle() {
		return "상하한가";
	}
}
