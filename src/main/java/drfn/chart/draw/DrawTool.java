/*
 * Draws one series of a graph and answers questions about it. Each tool holds its kind (line,
 * price or bar), its draw types, colors, thickness and visibility, and reads values from the
 * shared ChartDataModel by packet name. It paints onto a Canvas using the owning Block's X scale
 * and the first Y scale. plot chooses a painter by kind, getMinMax supplies the vertical range for
 * the visible window, and isSelected and getTitleValue serve hit tests and legend text. Colors and
 * thickness are first set by reSet, which the constructor calls.
 */
package drfn.chart.draw;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartPacketDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.scale.XScale;
import drfn.chart.scale.YScale;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;

/**
 * 그래프의 선 하나를 그린다. 종류는 선(LINE), 가격봉(PRICE), 막대(BAR).
 * 가격봉은 drawType1 0 이 봉 (drawType2 0 캔들, 1 미국식, 2 바(시고저종), 3 영역라인, 4 플로우),
 * drawType1 1 이 종가선이다.
 */
public class DrawTool {
	/**
	 * Kind codes for the constructor. plot draws any value other than PRICE or BAR as a line.
	 */
	public static final int LINE = 0;
	public static final int PRICE = 1;
	public static final int BAR = 2;

	protected final Block _block;
	protected final ChartViewModel _cvm;
	protected final ChartDataModel _cdm;

	private final String m_strTitle;
	/**
	 * Key of the series this tool reads from ChartDataModel. For PRICE, most reads go to the open,
	 * high, low and close series instead.
	 */
	private final String m_strPacketTitle;
	private final int m_nKind;
	/** 범례 이름 */
	public String subTitle;
	/**
	 * When set, getViewTitle returns it ahead of subTitle and the fixed title.
	 */
	private String m_strViewTitle = null;

	private int m_nDrawType1 = 0;
	private int m_nDrawType2 = 0;
	private int m_nLineT = 1;
	/**
	 * RGB triples. The second variants start as copies of the first in reSet and are only handed
	 * out through getters here.
	 */
	private int[] m_upColor;
	private int[] m_upColor2;
	private int[] m_downColor;
	private int[] m_downColor2;
	/**
	 * Used for candles that close level with their base and as the stroke for PRICE close lines.
	 */
	private int[] m_sameColor = { 0, 0, 0 };
	private boolean m_bFillUp = true;
	private boolean m_bFillUp2 = false;
	private boolean m_bFillDown = true;
	private boolean m_bFillDown2 = false;
	private boolean m_bVisible = true;
	private boolean m_bUpVisible = true;
	private boolean m_bDownVisible = true;
	private boolean m_bLog = false;
	private boolean m_bInverse = false;
	private boolean m_bSelected = false;
	private boolean m_bStandScaleLabelShow = false;
	private int m_nDataType = 0;
	private int m_nAverageCalcType = 0;
	/**
	 * Legend bounds, stored by reference and filled in by whoever lays out the legend.
	 */
	private Rect m_rTitle = new Rect();
	/**
	 * Only LINE tools take their colors from this. Other kinds use fixed red and blue.
	 */
	private final int[] m_defColor;

	public DrawTool(Block block, String title, String packetTitle, int kind, int[] color) {
		_block = block;
		_cvm = block._cvm;
		_cdm = block._cdm;
		m_strTitle = title;
		m_strPacketTitle = packetTitle;
		m_nKind = kind;
		subTitle = title;
		m_defColor = color;
		// Must run here so the color arrays are non-null before any plot.
		reSet();
	}

	/** 색과 굵기를 처음 값으로 */
	public void reSet() {
		// LINE tools draw up and down in the default color. Every other kind uses red for up and
		// blue for down.
		if (m_nKind == LINE) {
			// Separate clones keep in-place edits, such as the one SignalDraw makes on
			// getDownColor, from changing the up color or the caller's array.
			m_upColor = m_defColor.clone();
			m_downColor = m_defColor.clone();
		} else {
			m_upColor = new int[] { 230, 30, 30 };
			m_downColor = new int[] { 30, 70, 230 };
		}
		m_upColor2 = m_upColor.clone();
		m_downColor2 = m_downColor.clone();
		m_nLineT = 1;
	}

	public int getKind() {
		return m_nKind;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getPacketTitle() {
		return m_strPacketTitle;
	}

	public void setViewTitle(String title) {
		m_strViewTitle = title;
	}

	/** 범례 글자 */
	public String getViewTitle() {
		// Priority is the explicit view title, then subTitle (which AverageGraph rewrites with the
		// period), then the fixed title.
		if (m_strViewTitle != null)
			return m_strViewTitle;
		return subTitle != null ? subTitle : m_strTitle;
	}

	public Rect getTitleBounds() {
		return m_rTitle;
	}

	public void setTitleBounds(Rect r) {
		m_rTitle = r;
	}

	public boolean isVisible() {
		return m_bVisible;
	}

	public void setVisible(boolean b) {
		m_bVisible = b;
	}

	public boolean isUpVisible() {
		return m_bUpVisible;
	}

	public boolean isDownVisible() {
		return m_bDownVisible;
	}

	public boolean isSelected() {
		return m_bSelected;
	}

	public void setSelected(boolean b) {
		m_bSelected = b;
	}

	public int getDrawType1() {
		return m_nDrawType1;
	}

	public void setDrawType1(int t) {
		m_nDrawType1 = t;
	}

	public int getDrawType2() {
		return m_nDrawType2;
	}

	public void setDrawType2(int t) {
		m_nDrawType2 = t;
	}

	public boolean isLog() {
		return m_bLog;
	}

	public void setLog(boolean b) {
		m_bLog = b;
	}

	public boolean isInverse() {
		return m_bInverse;
	}

	public void setInvertScale(boolean b) {
		m_bInverse = b;
	}

	public int getLineT() {
		return m_nLineT;
	}

	public void setLineT(int t) {
		// Clamped so the stroke never vanishes. For example, setLineT(0) and setLineT(-3) both
		// give 1.
		m_nLineT = Math.max(1, t);
	}

	public int[] getUpColor() {
		return m_upColor;
	}

	public void setUpColor(int[] c) {
		// Arrays shorter than three are ignored, because drawing reads indices 0 to 2. An accepted
		// array is kept by reference, not copied.
		if (c != null && c.length >= 3)
			m_upColor = c;
	}

	public int[] getUpColor2() {
		return m_upColor2;
	}

	public int[] getDownColor() {
		return m_downColor;
	}

	public int[] getDownColor2() {
		return m_downColor2;
	}

	public int[] getSameColor() {
		return m_sameColor;
	}

	public boolean isFillUp() {
		return m_bFillUp;
	}

	public boolean isFillUp2() {
		return m_bFillUp2;
	}

	public boolean isFillDown() {
		return m_bFillDown;
	}

	public boolean isFillDown2() {
		return m_bFillDown2;
	}

	public boolean isStandScaleLabelShow() {
		return m_bStandScaleLabelShow;
	}

	/** 이동평균 원자료 (0 종가, 1 시가, 2 고가, 3 저가, 4 거래량) */
	public int getDataType() {
		return m_nDataType;
	}

	/** 이동평균 계산 방식 (0 단순, 1 지수) */
	public int getAverageCalcType() {
		return m_nAverageCalcType;
	}

	// ------------------------------------------------------------------ 값

	public String getFormatData(int index) {
		return _cdm.getFormatData(m_strPacketTitle, index);
	}

	/** key 이름의 계열이 있으면 그 값을, 없으면 이 선의 값 */
	public String getFormatData(int index, String key) {
		// The key is checked for existence first, so an unknown key falls back to this tool's own
		// series rather than the model's "" for a missing series.
		if (key != null && _cdm.getChartPacket(key) != null)
			return _cdm.getFormatData(key, index);
		return getFormatData(index);
	}

	/** 비교차트: 기준선 위치 값 대비 등락률 */
	public String getCompareData(int index) {
		// Percentage change from the value at baseLineIndex. For example, a base of 200 and a
		// value of 210 give (210/200 - 1) * 100 = "5.00". A missing series or a zero base returns
		// "0.00" instead of dividing by zero.
		ChartPacketDataModel p = _cdm.getChartPacket(m_strPacketTitle);
		if (p == null)
			return "0.00";
		double base = p.getValue(_cdm.baseLineIndex);
		if (base == 0)
			return "0.00";
		return String.format("%.2f", (p.getValue(index) / base - 1) * 100);
	}

	/**
	 * 보이는 구간 [from, to) 의 최소/최대. 없으면 null.
	 */
	public double[] getMinMax(int from, int to) {
		// Hidden tools do not widen the scale.
		if (!m_bVisible)
			return null;
		// Starts inverted. If no value is read, max stays below min and the method returns null.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		// Candle mode spans high to low. A bar whose high and low are both 0 is treated as empty
		// and skipped.
		if (m_nKind == PRICE && m_nDrawType1 == 0) {
			double[] high = _cdm.getSubPacketData(ChartDataModel.HIGH);
			double[] low = _cdm.getSubPacketData(ChartDataModel.LOW);
			if (high == null || low == null)
				return null;
			for (int i = Math.max(0, from); i < to && i < high.length && i < low.length; i++) {
				if (high[i] == 0 && low[i] == 0)
					continue;
				max = Math.max(max, high[i]);
				min = Math.min(min, low[i]);
			}
		} else {
			// Close-line mode and the other kinds use a single series; PRICE reads the close.
			double[] data = _cdm.getSubPacketData(m_nKind == PRICE ? ChartDataModel.CLOSE : m_strPacketTitle);
			if (data == null)
				return null;
			// Leading zeros from an indicator's warm-up are skipped so they do not pull the
			// minimum to 0. Zeros later in the series still count.
			int first = firstValid(data);
			for (int i = Math.max(first, from); i < to && i < data.length; i++) {
				max = Math.max(max, data[i]);
				min = Math.min(min, data[i]);
			}
			// Bars grow from zero, so 0 is always in range. For example, values 300 to 500 give
			// {0, 500}.
			if (m_nKind == BAR)
				min = Math.min(0, min);
		}
		// Null when the window held no usable value, for example when from is at or past to.
		if (max < min)
			return null;
		return new double[] { min, max };
	}

	/** 지표 계산 앞부분(0 으로 채워진 자리)을 건너뛴 첫 위치 */
	private static int firstValid(double[] data) {
		// Counts leading zeros. An all-zero series gives 0, so it is scanned from the start and
		// yields a 0..0 range.
		int i = 0;
		while (i < data.length && data[i] == 0)
			i++;
		return i == data.length ? 0 : i;
	}

	// ------------------------------------------------------------------ 그리기

	/**
	 * data 가 전체 계열(자료 개수와 같은 길이)이면 보이는 구간을, 아니면 보이는 구간부터 시작하는 창으로 본다.
	 */
	public void plot(Canvas c, double[] data) {
		// Needs the data and both scales; any one missing draws nothing.
		if (!m_bVisible || data == null || _block.getXScale() == null || _block.getYScale() == null)
			return;
		int count = _cdm.getCount();
		int index = _cvm.getIndex();
		// Clipped to the data count. For example, count 100, index 90 and viewNum 20 give end 100.
		int end = Math.min(count, index + _cvm.getViewNum());
		// A full-length series is indexed by bar number. A shorter window is shifted by index, so
		// its element k is bar index + k.
		int offset = data.length == count ? 0 : index;
		XScale xs = _block.getXScale();
		YScale ys = _block.getYScale()[0];
		// The view model's line width is set for this draw and put back to 1 at the end.
		_cvm.setLineWidth(m_nLineT);
		switch (m_nKind) {
		case PRICE:
			// Close-line mode, area line (drawType2 3) and flow (4) all draw the close series as a
			// line. Only area line in bar mode also fills under it.
			if (m_nDrawType1 == 1 || m_nDrawType2 == 3 || m_nDrawType2 == 4)
				plotLine(c, _cdm.getSubPacketData(ChartDataModel.CLOSE), 0, index, end, xs, ys, m_nDrawType1 == 0 && m_nDrawType2 == 3);
			else
				plotCandle(c, index, end, xs, ys);
			break;
		case BAR:
			plotBar(c, data, offset, index, end, xs, ys);
			break;
		default:
			plotLine(c, data, offset, index, end, xs, ys, false);
			break;
		}
		_cvm.setLineWidth(1);
	}

	private void plotLine(Canvas c, double[] data, int offset, int index, int end, XScale xs, YScale ys, boolean fill) {
		if (data == null)
			return;
		// Only a full series skips warm-up zeros. A window is already positioned, so it starts at
		// 0.
		int first = offset == 0 ? firstValid(data) : 0;
		Path path = new Path();
		boolean started = false;
		float firstX = 0, lastX = 0;
		for (int i = index; i < end; i++) {
			int k = i - offset;
			// Skips bars outside the array and warm-up positions.
			if (k < 0 || k >= data.length || i < first)
				continue;
			float x = xs.getDateToX(i);
			float y = ys.priceToY(data[k]);
			if (!started) {
				path.moveTo(x, y);
				firstX = x;
				started = true;
			} else {
				path.lineTo(x, y);
			}
			lastX = x;
		}
		if (!started)
			return;
		// The area is the line closed down to the graph's bottom between the first and last x,
		// painted in the up color at alpha 60.
		if (fill) {
			Path area = new Path(path);
			int bottom = _block.getGraphBounds().bottom;
			area.lineTo(lastX, bottom);
			area.lineTo(firstX, bottom);
			area.close();
			android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
			p.setColor(android.graphics.Color.argb(60, m_upColor[0], m_upColor[1], m_upColor[2]));
			c.drawPath(area, p);
		}
		android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
		p.setStyle(android.graphics.Paint.Style.STROKE);
		p.setStrokeWidth(COMUtil.getPixel(m_nLineT));
		// PRICE close lines take the same-color triple; other kinds use the up color.
		int[] col = m_nKind == PRICE ? m_sameColor : m_upColor;
		p.setColor(android.graphics.Color.rgb(col[0], col[1], col[2]));
		// A selected tool is drawn 2 units thicker to highlight it.
		if (m_bSelected)
			p.setStrokeWidth(COMUtil.getPixel(m_nLineT + 2));
		c.drawPath(path, p);
	}

	private void plotCandle(Canvas c, int index, int end, XScale xs, YScale ys) {
		double[] open = _cdm.getSubPacketData(ChartDataModel.OPEN);
		double[] high = _cdm.getSubPacketData(ChartDataModel.HIGH);
		double[] low = _cdm.getSubPacketData(ChartDataModel.LOW);
		double[] close = _cdm.getSubPacketData(ChartDataModel.CLOSE);
		if (open == null || high == null || low == null || close == null)
			return;
		float dw = _cvm.getDataWidth();
		// Half body width is 35% of the bar slot, at least 1. For example, dataWidth 10 gives half
		// 3.5 and a 7px body.
		float half = Math.max(1, dw * 0.35f);
		for (int i = index; i < end && i < close.length && i < open.length && i < high.length && i < low.length; i++) {
			// A zero close marks a bar with no data.
			if (close[i] == 0)
				continue;
			// 기준: 1 당일시가, 0 전일종가
			double base = _cvm.getCandle_basePrice() == 0 && i > 0 ? close[i - 1] : open[i];
			// Color is judged against the base, but fill against the open. For example, a previous
			// close of 100, open 105 and close 103 give the up color (103 > 100) with the down
			// fill setting (103 < 105), when the base is the previous close.
			int[] col = close[i] > base ? m_upColor : (close[i] < base ? m_downColor : m_sameColor);
			boolean fill = close[i] >= open[i] ? m_bFillUp : m_bFillDown;
			float x = xs.getDateToX(i);
			int yo = ys.priceToY(open[i]);
			int yh = ys.priceToY(high[i]);
			int yl = ys.priceToY(low[i]);
			int yc = ys.priceToY(close[i]);
			// Wicks use a fixed width of 1dp, whatever the tool's thickness.
			_cvm.setLineWidth_Fix(Math.max(1, COMUtil.getPixel(1)));
			_cvm.drawLine(c, x, yh, x, yl, col, 1f);
			if (m_nDrawType2 == 0) {
				float top = Math.min(yo, yc), bot = Math.max(yo, yc);
				// Keeps a flat body at least 1px tall so a doji stays visible.
				if (bot - top < 1)
					bot = top + 1;
				if (fill)
					_cvm.drawFillRect(c, x - half, top, half * 2, bot - top, col, 1f);
				else
					_cvm.drawRect(c, x - half, top, half * 2, bot - top, col);
			} else {
				// Type 1 adds a left open tick. Every other non-zero type reaching here draws only
				// the right close tick.
				if (m_nDrawType2 == 1)
					_cvm.drawLine(c, x - half, yo, x, yo, col, 1f);
				_cvm.drawLine(c, x, yc, x + half, yc, col, 1f);
			}
		}
		// Restores the width that setLineWidth_Fix changed.
		_cvm.setLineWidth(1);
	}

	private void plotBar(Canvas c, double[] data, int offset, int index, int end, XScale xs, YScale ys) {
		double[] close = _cdm.getSubPacketData(ChartDataModel.CLOSE);
		double[] open = _cdm.getSubPacketData(ChartDataModel.OPEN);
		float dw = _cvm.getDataWidth();
		float half = Math.max(1, dw * 0.35f);
		// Bars rise from zero, or from the axis minimum when that minimum is above zero.
		int y0 = ys.priceToY(Math.max(0, ys.getMin()));
		for (int i = index; i < end; i++) {
			int k = i - offset;
			if (k < 0 || k >= data.length)
				continue;
			int[] col = m_upColor;
			// Coloring rule: 0 always uses up. 1 compares the close with the previous close. 2
			// compares this bar's value with the previous one. Any other value compares close with
			// open. When the data is missing, and for the first bar, the color stays up.
			switch (_cvm.getVolDrawType()) {
			case 0:
				col = m_upColor;
				break;
			case 1:
				if (close != null && i > 0 && i < close.length)
					col = close[i] >= close[i - 1] ? m_upColor : m_downColor;
				break;
			case 2:
				if (k > 0)
					col = data[k] >= data[k - 1] ? m_upColor : m_downColor;
				break;
			default:
				if (close != null && open != null && i < close.length && i < open.length)
					col = close[i] >= open[i] ? m_upColor : m_downColor;
				break;
			}
			float x = xs.getDateToX(i);
			int y = ys.priceToY(data[k]);
			// The top is the smaller y and the height an absolute value, so negative values draw
			// below the baseline.
			_cvm.drawFillRect(c, x - half, Math.min(y, y0), half * 2, Math.abs(y0 - y), col, 1f);
		}
	}

	/** 점 가까이(세로 5dp)에 index 번째 값이 있으면 true */
	public boolean isSelected(Point pt, int index) {
		if (!m_bVisible || _block.getYScale() == null)
			return false;
		YScale ys = _block.getYScale()[0];
		// Only vertical distance is tested, because index already fixes the bar horizontally.
		int tol = (int) COMUtil.getPixel(5);
		if (m_nKind == PRICE && m_nDrawType1 == 0) {
			// A missing high or low series reads as 0.
			double h = valueAt(ChartDataModel.HIGH, index);
			double l = valueAt(ChartDataModel.LOW, index);
			int yh = ys.priceToY(h), yl = ys.priceToY(l);
			// In candle mode a hit is anywhere from high to low, widened by the tolerance on both
			// ends.
			return pt.y >= Math.min(yh, yl) - tol && pt.y <= Math.max(yh, yl) + tol;
		}
		ChartPacketDataModel p = _cdm.getChartPacket(m_nKind == PRICE ? ChartDataModel.CLOSE : m_strPacketTitle);
		if (p == null || index < 0 || index >= p.getDataCount())
			return false;
		// Other modes compare the y of the single value with the touch point.
		return Math.abs(ys.priceToY(p.getValue(index)) - pt.y) <= tol;
	}

	private double valueAt(String name, int index) {
		ChartPacketDataModel p = _cdm.getChartPacket(name);
		return p == null ? 0 : p.getValue(index);
	}

	/** 범례에 붙일 값 (index 가 자료 밖이면 "") */
	public String getTitleValue(int index) {
		String name = m_nKind == PRICE ? ChartDataModel.CLOSE : m_strPacketTitle;
		ChartPacketDataModel p = _cdm.getChartPacket(name);
		if (p == null || index < 0 || index >= p.getDataCount())
			return "";
		// BAR values go through COMUtil.format; all other kinds use the series' own display
		// format.
		if (m_nKind == BAR)
			return COMUtil.format(p.getString(index), 0, 3);
		return ChartUtil.getFormatedData(p.getString(index), p.getFormat());
	}
}
