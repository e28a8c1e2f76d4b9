/*
 * Shows one trade at the last bar: it parses "side^amount^price", stores a point at the last bar's
 * date and draws a filled triangle and the amount, coloured by side. It is never selectable.
 */
package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.Point;

import drfn.chart.block.Block;
import drfn.chart.util.COMUtil;

/**
 * 체결(매매) 표시. "구분^수량^가격" (구분 1 매수, 2 매도) 을 마지막 봉에 삼각형과 수량으로 보인다.
 */
public class ATradeTool extends AnalTool {
	private String m_strSide = "1";
	private String m_strAmount = "";

	public ATradeTool(Block ac) {
		super(ac, 1);
	}

	/** 체결 한 건. 날짜는 지금 마지막 봉의 자료일자다. */
	public void addAnalInfo(String info) {
		if (info == null || _ac == null)
			return;
		// Missing fields: side defaults to "1", amount to empty, and price to the last close.
		String[] f = info.split("\\^");
		m_strSide = f.length > 0 ? f[0].trim() : "1";
		m_strAmount = f.length > 1 ? f[1].trim() : "";
		double price = 0;
		// If the price or date does not parse, it returns before adding, so the previous point
		// stays.
		try {
			price = f.length > 2 ? Double.parseDouble(f[2].trim()) : Double.parseDouble(_ac._cdm.getLastStringData("종가"));
		} catch (Exception e) {
			return;
		}
		double date = 0;
		try {
			date = Double.parseDouble(_ac._cdm.getLastStringData("자료일자"));
		} catch (Exception e) {
			return;
		}
		// With one slot, setNextPoint replaces a set point, so only the latest trade is kept.
		addAnalInfo(date, price);
	}

	/**
	 * 0 until a point is set.
	 */
	public double getDate() {
		return data[0] == null ? 0 : data[0].x;
	}

	public void changeAmount(String amount) {
		m_strAmount = amount == null ? "" : amount.trim();
	}

	public void draw(Canvas g) {
		if (!prepare(1))
			return;
		Point p = screen(0);
		// Any side other than "2" counts as a buy.
		boolean buy = !m_strSide.equals("2");
		int[] col = buy ? new int[] { 230, 30, 30 } : new int[] { 30, 70, 230 };
		float w = COMUtil.getPixel(10);
		// Buy and sell pass opposite signs for the triangle height.
		if (buy)
			_ac._cvm.drawFillTriangle(g, p.x - w / 2, p.y, w, w, col);
		else
			_ac._cvm.drawFillTriangle(g, p.x - w / 2, p.y, w, -w, col);
		// Canvas y grows downward, so a buy's amount sits below the point and a sell's just above
		// it.
		_ac._cvm.drawString(g, col, p.x + w, buy ? p.y + w : p.y - 2, COMUtil.format(m_strAmount, 0, 3));
	}

	public boolean isSelected(Point pt) {
		return false;
	}

	public String getTitle() {
		return "매매";
	}
}
