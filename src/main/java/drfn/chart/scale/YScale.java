/*
 * Converts values to y pixels inside one chart block. setMinMax fixes the value range, and
 * setBounds fixes the pixel span from m_nTop to m_nBottom; priceToY and getChartPrice invert each
 * other over that span. Log mode interpolates between logarithms, and invert mode flips the
 * position. getTicks picks round tick values that draw labels, and drawPriceLimit marks the drag,
 * highest and lowest prices with dashed lines. Both drawing paths skip values that fall outside
 * the scale.
 */
package drfn.chart.scale;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;

/**
 * 블럭 하나의 세로축. 보이는 자료의 최소/최대를 그래프 높이에 펴고 가격과 y 를 서로 바꾼다.
 * 로그와 뒤집기를 지원한다.
 */
public class YScale {
	private final ChartViewModel _cvm;
	private final ChartDataModel _cdm;

	/** 가격 표시 형식 번호 */
	public int format_index = 0;

	/** 눈금 글자가 들어가는 띠 */
	private Rect m_rBounds = new Rect();
	/** 값을 펼 높이 (그래프 영역의 위/아래) */
	private int m_nTop = 0;
	private int m_nBottom = 0;

	private double m_dMin = 0;
	private double m_dMax = 1;
	private boolean m_bLog = false;
	private boolean m_bInvert = false;

	public YScale(ChartViewModel cvm, ChartDataModel cdm) {
		_cvm = cvm;
		_cdm = cdm;
	}

	public Rect getBounds() {
		return m_rBounds;
	}

	/** bounds 는 눈금 띠, top/bottom 은 값을 펼 범위 */
	public void setBounds(Rect bounds, int top, int bottom) {
		m_rBounds = bounds;
		m_nTop = top;
		m_nBottom = bottom;
	}

	public void setLog(boolean log) {
		m_bLog = log;
	}

	public void setInvertScale(boolean invert) {
		m_bInvert = invert;
	}

	public void setMinMax(double min, double max) {
		// Swaps the arguments so that min is never greater than max.
		if (max < min) {
			double t = min;
			min = max;
			max = t;
		}
		// Widens a zero range so that conversions never divide by zero. For example, 100..100
		// becomes 95..105, and 0..0 becomes -1..1.
		if (max == min) {
			double pad = max == 0 ? 1 : Math.abs(max) * 0.05;
			min -= pad;
			max += pad;
		}
		m_dMin = min;
		m_dMax = max;
	}

	public double getMin() {
		return m_dMin;
	}

	public double getMax() {
		return m_dMax;
	}

	private double conv(double v) {
		// In log mode a non-positive value would give NaN or -infinity, so it is mapped to
		// log(min), which puts it at the bottom. It is mapped to 0 when min is not positive
		// either.
		if (m_bLog)
			return v > 0 ? Math.log(v) : (m_dMin > 0 ? Math.log(m_dMin) : 0);
		return v;
	}

	private double unconv(double v) {
		return m_bLog ? Math.exp(v) : v;
	}

	public int priceToY(double price) {
		double lo = conv(m_dMin), hi = conv(m_dMax);
		if (hi == lo)
			return m_nBottom;
		double rate = (conv(price) - lo) / (hi - lo);
		if (m_bInvert)
			rate = 1 - rate;
		// For example, top 0, bottom 200 and range 100..200 put price 150 at rate 0.5, which gives
		// y 100. Price 175 gives rate 0.75, which gives y 50.
		return (int) Math.round(m_nBottom - rate * (m_nBottom - m_nTop));
	}

	public double getChartPrice(int y) {
		if (m_nBottom == m_nTop)
			return m_dMin;
		// Inverse of priceToY. Continuing the example, y 50 gives rate 0.75 and returns 175.
		double rate = (m_nBottom - y) / (double) (m_nBottom - m_nTop);
		if (m_bInvert)
			rate = 1 - rate;
		double lo = conv(m_dMin), hi = conv(m_dMax);
		return unconv(lo + rate * (hi - lo));
	}

	/** 보기 좋은 간격의 눈금 값들 */
	public Vector<Double> getTicks() {
		Vector<Double> v = new Vector<Double>();
		int h = m_nBottom - m_nTop;
		if (h <= 0)
			return v;
		// Aims for one tick per 40dp of height, kept between 2 and 8 ticks.
		int n = Math.max(2, Math.min(8, h / (int) COMUtil.getPixel(40)));
		double range = m_dMax - m_dMin;
		double raw = range / n;
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double step = mag;
		// Rounds the raw step up to 1, 2, 2.5, 5 or 10 times a power of ten. For example, range
		// 95..105 with 5 ticks gives raw 2 and step 2, so the ticks are 96, 98 and so on up to
		// 104.
		for (double m : new double[] { 1, 2, 2.5, 5, 10 }) {
			if (m * mag >= raw) {
				step = m * mag;
				break;
			}
		}
		double first = Math.ceil(m_dMin / step) * step;
		// The small tolerance keeps a tick equal to max that repeated float addition would
		// overshoot by a rounding error.
		for (double t = first; t <= m_dMax + step * 1e-9; t += step)
			v.add(t);
		return v;
	}

	private String format(double v) {
		String fmt = _cdm.getPriceFormat();
		// When the format has no decimals but the range is under 10 and max is under 1000, two
		// decimals are shown. Otherwise neighbouring ticks could print the same integer.
		if (ChartUtil.getDecimalCount(fmt) == 0 && Math.abs(m_dMax - m_dMin) < 10 && Math.abs(m_dMax) < 1000)
			fmt = "× 0.01";
		return ChartUtil.getFormatedData(String.valueOf(v), fmt);
	}

	/** 눈금 글자 */
	public void draw(Canvas c) {
		int th = _cvm.getTextHeight();
		Vector<Double> ticks = getTicks();
		for (int i = 0; i < ticks.size(); i++) {
			int y = priceToY(ticks.get(i));
			if (y < m_nTop || y > m_nBottom)
				continue;
			_cvm.drawLine(c, m_rBounds.left, y, m_rBounds.left + (int) COMUtil.getPixel(3), y, _cvm.getBlockBoundLineColor(), 1f);
			_cvm.drawString(c, _cvm.getScaleTextColor(), m_rBounds.left + (int) COMUtil.getPixel(5), y + th / 3f, format(ticks.get(i)));
		}
	}

	/**
	 * 세로축을 끌어 고른 가격선과 조회 구간의 최고/최저가(보조메시지)를 점선으로 그린다.
	 */
	public void drawPriceLimit(Canvas c) {
		Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);
		dash.setStyle(Paint.Style.STROKE);
		dash.setStrokeWidth(COMUtil.getPixel(1));
		dash.setPathEffect(new DashPathEffect(new float[] { COMUtil.getPixel(4), COMUtil.getPixel(3) }, 0));
		// Lines run from the view model's left margin to one pixel before the scale band.
		int left = m_rBounds.left - 1;
		String[] prices = { _cvm.getDragPrice(), _cdm.codeItem.strHighest, _cdm.codeItem.strLowest };
		int[][] colors = { { 255, 140, 0 }, { 230, 0, 0 }, { 0, 0, 230 } };
		for (int i = 0; i < prices.length; i++) {
			if (prices[i] == null || prices[i].trim().length() == 0)
				continue;
			double p;
			try {
				// Commas are removed so that grouped values such as "1,234" parse; any value that
				// still fails to parse is skipped.
				p = Double.parseDouble(prices[i].trim().replace(",", ""));
			} catch (NumberFormatException e) {
				continue;
			}
			// Prices outside the current range are not drawn.
			if (p < m_dMin || p > m_dMax)
				continue;
			int y = priceToY(p);
			dash.setColor(android.graphics.Color.rgb(colors[i][0], colors[i][1], colors[i][2]));
			c.drawLine(_cvm.Margin_L, y, left, y, dash);
			_cvm.drawString(c, colors[i], m_rBounds.left + (int) COMUtil.getPixel(5), y - (int) COMUtil.getPixel(2), format(p));
		}
	}
}
