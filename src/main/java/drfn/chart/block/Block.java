/*
 * Holds one chart area: graphs built from title strings, a single right-hand YScale, an optional
 * delete button, and a legend row. setBounds and setHBounds lay out the scale strip and the
 * legend. draw fits the y-range to the visible window, then draws grid lines, the graphs clipped
 * to the out bounds, the scale, the legend, and the optional view count and change handle.
 * getYScale reuses the last fit until a graph, visibility or log change marks it dirty or the view
 * index, view count or data count moves.
 */
package drfn.chart.block;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Vector;

import drfn.chart.NeoChart2;
import drfn.chart.draw.DrawTool;
import drfn.chart.draw.SignalDraw;
import drfn.chart.graph.AbstractGraph;
import drfn.chart.graph.AverageGraph;
import drfn.chart.graph.BandBGraph;
import drfn.chart.graph.KagiGraph;
import drfn.chart.graph.PriceGraph;
import drfn.chart.graph.VolumeGraph;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.scale.XScale;
import drfn.chart.scale.YScale;
import drfn.chart.signal.CCIOverSoldOverBoughtSignal;
import drfn.chart.signal.GoldenDeadCrossEMASignal;
import drfn.chart.signal.GoldenDeadCrossSignal;
import drfn.chart.signal.MACDBaseLineSignal;
import drfn.chart.signal.SonarMomentumSignalSignal;
import drfn.chart.util.COMUtil;

/**
 * 차트의 한 영역(블럭). 그래프들과 오른쪽 세로축, 범례(제목)를 가진다.
 * 블럭 종류: 0 지표, 1 기본(가격), 2 표준차트(전체 영역).
 *
 * 영역: getBounds 는 블럭 전체, getOutBounds 는 세로축 띠를 뺀 곳, getGraphBounds 는 그 안에서
 * 범례 줄과 왼쪽 여백을 뺀 자료 영역이다.
 */
public class Block {
	/**
	 * The view index, view count and data count from these models decide both the fitted y-range
	 * and which data index the legend shows.
	 */
	public ChartViewModel _cvm;
	public ChartDataModel _cdm;

	private final NeoChart2 m_chart;
	private final String m_strTitle;
	private int m_nBlockType;
	private int m_nIndex;

	private final Vector<AbstractGraph> m_graphs = new Vector<AbstractGraph>();
	/**
	 * Holds exactly one YScale, created in the constructor, and all code uses element 0.
	 */
	private final YScale[] m_yscales;
	private XScale m_xscale = null;

	private Rect m_rBounds = new Rect();
	private boolean m_bPivot = false;
	private int m_nPaddingRight = 0;
	private String m_strDataName = "";
	private int m_nScaleLineType = 1;
	private boolean m_bLog = false;

	/** 세로축 범위를 다시 맞출지 (자료, 그래프, 보이는 구간이 바뀌면) */
	private boolean m_bScaleDirty = true;
	/**
	 * Values of view index, view count and data count at the last fit; getYScale compares them to
	 * decide whether to refit.
	 */
	private int m_nFitIndex = -1;
	private int m_nFitViewNum = -1;
	private int m_nFitCount = -1;

	/**
	 * -1 means the legend shows the last visible data; setGraphDataTitle can pin another index.
	 */
	private int m_nTitleIndex = -1;
	/**
	 * Block count and position for the "title (pos+1/count)" prefix; a count of 0 hides the
	 * prefix.
	 */
	private int m_nTitleNum = 0;
	private int m_nTitlePos = 0;

	private boolean m_bHideDel = false;
	/**
	 * The change handle and the view count start hidden until setChangeBlockBtn or
	 * setViewNumTextViewInYScale runs, while the delete button starts visible.
	 */
	private boolean m_bHideChange = true;
	private boolean m_bHideViewNum = true;
	private Button m_btnDel = null;

	public Block(NeoChart2 chart, ChartViewModel cvm, ChartDataModel cdm, int type, int index, String id) {
		m_chart = chart;
		_cvm = cvm;
		_cdm = cdm;
		m_nBlockType = type;
		m_nIndex = index;
		m_strTitle = id == null ? "" : id;
		m_yscales = new YScale[] { new YScale(cvm, cdm) };
	}

	// ------------------------------------------------------------------ 그래프

	/**
	 * 제목에 맞는 그래프를 만들어 붙인다. 모르는 제목은 아무것도 붙이지 않는다.
	 */
	public void add(String title) {
		if (title == null)
			return;
		AbstractGraph g = null;
		// Both price titles build the same PriceGraph with a single close-price tool.
		if (title.equals("가격차트") || title.equals("일본식봉")) {
			g = new PriceGraph(_cvm, _cdm);
			DrawTool dt = new DrawTool(this, ChartDataModel.CLOSE, ChartDataModel.CLOSE, DrawTool.PRICE, new int[] { 0, 0, 0 });
			dt.subTitle = "가격";
			g.getDrawTool().add(dt);
		} else if (title.equals("거래량")) {
			g = new VolumeGraph(_cvm, _cdm);
			DrawTool dt = new DrawTool(this, ChartDataModel.VOLUME, ChartDataModel.VOLUME, DrawTool.BAR, new int[] { 0, 0, 0 });
			dt.subTitle = "거래량";
			g.getDrawTool().add(dt);
		} else if (title.equals("주가이동평균")) {
			g = new AverageGraph(_cvm, _cdm, title, ChartDataModel.CLOSE);
			// Periods come from the view model, one line each, and colors repeat every four, so a
			// fifth period gets the first color again.
			g.interval = _cvm.getAverage();
			int[][] colors = { { 255, 102, 0 }, { 0, 153, 0 }, { 153, 51, 204 }, { 0, 102, 204 } };
			for (int i = 0; i < g.interval.length; i++)
				g.getDrawTool().add(new DrawTool(this, "이평" + (i + 1), title + (i + 1), DrawTool.LINE, colors[i % colors.length]));
		} else if (title.equals("거래량이동평균")) {
			g = new AverageGraph(_cvm, _cdm, title, ChartDataModel.VOLUME);
			g.interval = new int[] { 5, 20 };
			g.getDrawTool().add(new DrawTool(this, "거래량이평1", title + "1", DrawTool.LINE, new int[] { 255, 102, 0 }));
			g.getDrawTool().add(new DrawTool(this, "거래량이평2", title + "2", DrawTool.LINE, new int[] { 0, 153, 0 }));
		} else if (title.equals("Band %B")) {
			g = new BandBGraph(_cvm, _cdm);
			g.interval = new int[] { 20, 200, 9 };
			g.getDrawTool().add(new DrawTool(this, "%B", title, DrawTool.LINE, new int[] { 204, 0, 0 }));
			g.getDrawTool().add(new DrawTool(this, "Signal", title + "_Signal", DrawTool.LINE, new int[] { 0, 102, 204 }));
		} else if (title.equals("Kagi")) {
			g = new KagiGraph(_cvm, _cdm);
			g.getDrawTool().add(new DrawTool(this, "Kagi", title, DrawTool.LINE, new int[] { 0, 0, 0 }));
		} else {
			// Any other title is tried as a trading signal, and if that also fails nothing is
			// added.
			g = makeSignal(title);
		}
		if (g == null)
			return;
		// removeGraph, setVisible and setVisibleUserGraph match on this title.
		g.graphTitle = title;
		m_graphs.addElement(g);
		// A new graph invalidates the cached y-range and re-lays the legend.
		m_bScaleDirty = true;
		resetTitleBounds();
	}

	/** 매매신호: "<이름>신호" 또는 "<이름>강세약세" */
	private AbstractGraph makeSignal(String title) {
		// The "강세약세" suffix gives strategy type 1 and anything else gives 0. A two-character "신호"
		// or four-character "강세약세" suffix is cut to get the base name, so "MACDBaseLine신호" gives
		// "MACDBaseLine" with type 0 and "MACDBaseLine강세약세" gives the same name with type 1. A
		// title with neither suffix is matched whole.
		int type = title.endsWith("강세약세") ? 1 : 0;
		String name = title.endsWith("신호") ? title.substring(0, title.length() - 2)
				: (type == 1 ? title.substring(0, title.length() - 4) : title);
		AbstractGraph g;
		if (name.equals("GoldenDeadCross")) {
			g = new GoldenDeadCrossSignal(_cvm, _cdm);
			g.interval = new int[] { 5, 20 };
		} else if (name.equals("GoldenDeadCrossEMA")) {
			g = new GoldenDeadCrossEMASignal(_cvm, _cdm);
			g.interval = new int[] { 5, 20 };
		} else if (name.equals("MACDBaseLine")) {
			g = new MACDBaseLineSignal(_cvm, _cdm);
			g.interval = new int[] { 12, 26 };
		} else if (name.equals("CCIOverSoldOverBought")) {
			g = new CCIOverSoldOverBoughtSignal(_cvm, _cdm);
			g.interval = new int[] { 20 };
		} else if (name.equals("SonarMomentumSignal")) {
			g = new SonarMomentumSignalSignal(_cvm, _cdm);
			g.interval = new int[] { 20, 9, 9 };
		} else {
			return null;
		}
		g.m_nStrategyType = type;
		// Signals draw through SignalDraw, which layoutTitles leaves out of the legend.
		g.getDrawTool().add(new SignalDraw(this, title, title));
		return g;
	}

	public void removeGraph(String title) {
		// Walking backwards lets remove(i) run without skipping the following element, and every
		// graph matching by title or by name is removed, not only the first.
		for (int i = m_graphs.size() - 1; i >= 0; i--) {
			AbstractGraph g = m_graphs.get(i);
			if (g.getGraphTitle().equals(title) || g.getName().equals(title))
				m_graphs.remove(i);
		}
		m_bScaleDirty = true;
		resetTitleBounds();
	}

	public Vector<AbstractGraph> getGraphs() {
		return m_graphs;
	}

	/** 세로축. 자료나 보이는 구간이 바뀌었으면 범위를 먼저 다시 맞춘다. */
	public YScale[] getYScale() {
		// Scrolling changes the view index, so the next call refits even though nothing set the
		// dirty flag.
		if (m_bScaleDirty || m_nFitIndex != _cvm.getIndex() || m_nFitViewNum != _cvm.getViewNum() || m_nFitCount != _cdm.getCount())
			fitScale();
		return m_yscales;
	}

	public XScale getXScale() {
		return m_xscale;
	}

	public void setXScale(XScale xscale) {
		m_xscale = xscale;
	}

	/** 조회 뒤 모든 그래프를 다시 계산한다. */
	public void makeGraphData() {
		// A graph that throws is logged and skipped so the rest still compute.
		for (int i = 0; i < m_graphs.size(); i++) {
			try {
				m_graphs.get(i).reFormulateData();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		m_bScaleDirty = true;
	}

	/** 실시간으로 마지막 봉이 바뀐 뒤 다시 계산한다. */
	public void makeGraphDataReal() {
		// A real-time update recomputes every graph exactly as after a full query.
		makeGraphData();
	}

	// ------------------------------------------------------------------ 속성

	public String getTitle() {
		return m_strTitle;
	}

	public int getIndex() {
		return m_nIndex;
	}

	public void setIndex(int index) {
		m_nIndex = index;
	}

	public int getBlockType() {
		return m_nBlockType;
	}

	public void setBlockType(int type) {
		m_nBlockType = type;
	}

	public boolean isBasicBlock() {
		return m_nBlockType == 1;
	}

	/** 자료 이름, 세로축 개수(1), 눈금선 종류 */
	public void setProperties(String dataName, int yscaleCount, int scaleLineType) {
		m_strDataName = dataName;
		m_nScaleLineType = scaleLineType;
	}

	public void setLog(boolean log) {
		m_bLog = log;
		// Log mode is passed to the scale and forces a refit.
		m_yscales[0].setLog(log);
		m_bScaleDirty = true;
	}

	/** 피봇 값을 오른쪽에 적을 자리를 둔다. */
	public void setBounds_Pivot(boolean pivot) {
		m_bPivot = pivot;
	}

	public int getPivotGab() {
		// The pivot gap is subtracted from the out bounds' right edge.
		return m_bPivot ? (int) COMUtil.getPixel(40) : 0;
	}

	/** 세로축 위치: 1 오른쪽 */
	public int getYScalePos() {
		return 1;
	}

	public void setPaddingRight(int right) {
		m_nPaddingRight = right;
	}

	public void setVisible(String title, boolean visible) {
		for (AbstractGraph g : m_graphs) {
			// A match on the graph title toggles all its lines; otherwise only lines whose own
			// title matches are toggled.
			boolean all = g.getGraphTitle().equals(title);
			for (DrawTool dt : g.getDrawTool()) {
				if (all || dt.getTitle().equals(title))
					dt.setVisible(visible);
			}
		}
		m_bScaleDirty = true;
		resetTitleBounds();
	}

	/** userKey "1"/"true" 면 보이고 아니면 숨긴다. */
	public void setVisibleUserGraph(String title, String userKey) {
		// Any other value, null included, hides the lines.
		boolean visible = "1".equals(userKey) || "true".equalsIgnoreCase(userKey);
		for (AbstractGraph g : m_graphs) {
			if (g.getGraphTitle().equals(title)) {
				for (DrawTool dt : g.getDrawTool())
					dt.setVisible(visible);
			}
		}
		m_bScaleDirty = true;
		resetTitleBounds();
	}

	// ------------------------------------------------------------------ 영역

	/** (x1, y1)-(x2, y2). */
	public void setBounds(int x1, int y1, int x2, int y2, boolean resetTitle) {
		m_rBounds = new Rect(x1, y1, x2, y2);
		// Scale bounds depend on the new rect, so they are recomputed before the legend.
		layoutScale();
		if (resetTitle)
			resetTitleBounds();
	}

	/** 위치 y 와 높이 h 만 바꾼다. */
	public void setHBounds(int y, int h) {
		m_rBounds = new Rect(m_rBounds.left, y, m_rBounds.right, y + h);
		layoutScale();
		resetTitleBounds();
	}

	private void layoutScale() {
		Rect out = getOutBounds();
		Rect graph = getGraphBounds();
		// The scale takes the strip from out.right to the block's right edge, and the graph area's
		// top and bottom set the price-to-pixel range.
		m_yscales[0].setBounds(new Rect(out.right, out.top, m_rBounds.right, out.bottom), graph.top, graph.bottom);
	}

	public Rect getBounds() {
		return m_rBounds;
	}

	public Rect getOutBounds() {
		// For example, right 500, Margin_R 60, no padding and no pivot gives 440. Clamping to left
		// yields zero width rather than negative width on a narrow block.
		int right = m_rBounds.right - (_cvm.Margin_R + m_nPaddingRight + getPivotGab());
		return new Rect(m_rBounds.left, m_rBounds.top, Math.max(m_rBounds.left, right), m_rBounds.bottom);
	}

	public Rect getGraphBounds() {
		Rect out = getOutBounds();
		// The data area starts one text line plus 2 below the top, leaving room for the legend,
		// and each edge is clamped inside the out bounds.
		int titleH = _cvm.getTextHeight() + (int) COMUtil.getPixel(2);
		int pad = (int) COMUtil.getPixel(2);
		return new Rect(out.left + _cvm.Margin_L + pad, Math.min(out.bottom, out.top + titleH), out.right, Math.max(out.top, out.bottom - pad));
	}

	/** 블럭 교체 손잡이 (세로축 띠 위쪽). 숨겼으면 빈 영역. */
	public Rect getUpBounds() {
		// An empty rect when hidden, so contains() on it is always false.
		if (m_bHideChange)
			return new Rect();
		Rect out = getOutBounds();
		int s = (int) COMUtil.getPixel(16);
		return new Rect(out.right + 1, out.top + 1, out.right + 1 + s, out.top + 1 + s);
	}

	/** 아래 경계 (크기 조절) */
	public Rect getDnBounds() {
		Rect out = getOutBounds();
		int s = (int) COMUtil.getPixel(6);
		// The resize zone straddles the bottom edge by getPixel(6) on each side.
		return new Rect(out.left, m_rBounds.bottom - s, out.right, m_rBounds.bottom + s);
	}

	public int getX() {
		return m_rBounds.left;
	}

	public int getY() {
		return m_rBounds.top;
	}

	public int getRight() {
		return m_rBounds.right;
	}

	public int getBottom() {
		return m_rBounds.bottom;
	}

	public int getHeight() {
		return m_rBounds.height();
	}

	// ------------------------------------------------------------------ 제목(범례)

	/** 순환 블럭 번호: count 개 중 pos 번째 (count 0 이면 표시 안 함) */
	public void setTitleNumber(int count, int pos) {
		m_nTitleNum = count;
		m_nTitlePos = pos;
	}

	/** 범례 값을 index 번째 자료로 (-1 이면 보이는 마지막 자료) */
	public void setGraphDataTitle(int index) {
		m_nTitleIndex = index;
	}

	/** 범례 자리를 다시 잡고 값은 보이는 마지막 자료로 돌린다. */
	public void resetTitleBounds() {
		m_nTitleIndex = -1;
		layoutTitles();
	}

	private int titleDataIndex() {
		if (m_nTitleIndex >= 0)
			return m_nTitleIndex;
		// For example, count 100, index 90 and viewNum 20 gives 99; with no data it gives -1.
		return Math.min(_cdm.getCount(), _cvm.getIndex() + _cvm.getViewNum()) - 1;
	}

	private String titleText(DrawTool dt, int index) {
		String v = dt.getTitleValue(index);
		// An empty value shows only the view title.
		return v.length() > 0 ? dt.getViewTitle() + " " + v : dt.getViewTitle();
	}

	/** 범례를 왼쪽 위부터 가로로 놓고 각 선의 범례 영역을 정한다. */
	private void layoutTitles() {
		Rect out = getOutBounds();
		int x = out.left + _cvm.Margin_L + (int) COMUtil.getPixel(3);
		int h = _cvm.getTextHeight();
		int index = titleDataIndex();
		// When numbering is on, the legend starts after the prefix plus a gap.
		if (m_nTitleNum > 0) {
			x += _cvm.GetTextLength(titlePrefix()) + (int) COMUtil.getPixel(6);
		}
		for (AbstractGraph g : m_graphs) {
			for (DrawTool dt : g.getDrawTool()) {
				// Hidden lines and signals get empty bounds, which drawTitle skips.
				if (!dt.isVisible() || dt instanceof SignalDraw) {
					dt.setTitleBounds(new Rect());
					continue;
				}
				int w = _cvm.GetTextLength(titleText(dt, index));
				// Each entry is one text line tall at the top of the out bounds, and entries are 8
				// apart.
				dt.setTitleBounds(new Rect(x, out.top, x + w, out.top + h));
				x += w + (int) COMUtil.getPixel(8);
			}
		}
	}

	private String titlePrefix() {
		// For example, title "A", pos 0 and count 3 gives "A (1/3)".
		return m_strTitle + " (" + (m_nTitlePos + 1) + "/" + m_nTitleNum + ")";
	}

	// ------------------------------------------------------------------ 버튼

	public void setHideDelButton(boolean hide) {
		m_bHideDel = hide;
		if (m_btnDel != null)
			m_btnDel.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	public void setHideChangeBlockButton(boolean hide) {
		m_bHideChange = hide;
	}

	public void setHideViewNumTextView(boolean hide) {
		m_bHideViewNum = hide;
	}

	/**
	 * 삭제 버튼. x, y 는 차트를 담은 레이아웃 좌표로 세로축 띠의 오른쪽 끝과 블럭 위쪽이다.
	 * 기본 블럭에는 버튼이 없다. 누르면 NeoChart2.closeButtonClicked(제목).
	 */
	public void setBlockBtn(int x, int y, final String title) {
		// The basic block, or a chart without a layout, gets no delete button.
		if (isBasicBlock() || m_chart == null || m_chart.layout == null)
			return;
		int s = (int) COMUtil.getPixel(18);
		// The button is created once and reused; its click uses the title from the first call, and
		// later calls only move it.
		if (m_btnDel == null) {
			m_btnDel = new Button(m_chart.getContext());
			m_btnDel.setText("×");
			m_btnDel.setPadding(0, 0, 0, 0);
			m_btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_chart.closeButtonClicked(title);
				}
			});
			m_chart.layout.addView(m_btnDel, new RelativeLayout.LayoutParams(s, s));
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(s, s);
		// The button sits left of x by its size plus 4, just below y.
		lp.leftMargin = x - s - (int) COMUtil.getPixel(4);
		lp.topMargin = y + (int) COMUtil.getPixel(1);
		m_btnDel.setLayoutParams(lp);
		// Visibility follows any earlier setHideDelButton.
		m_btnDel.setVisibility(m_bHideDel ? View.GONE : View.VISIBLE);
	}

	/** 블럭 교체 손잡이를 보인다 (자리는 getUpBounds). */
	public void setChangeBlockBtn(int x, int y) {
		m_bHideChange = false;
	}

	/** 세로축 띠 아래쪽에 보기 개수를 적는다. */
	public void setViewNumTextViewInYScale(int x, int y) {
		m_bHideViewNum = false;
	}

	public void destroy() {
		if (m_btnDel != null) {
			// The button is detached from the chart layout before the reference is dropped, so it
			// is not left on screen.
			ViewGroup parent = (ViewGroup) m_btnDel.getParent();
			if (parent != null)
				parent.removeView(m_btnDel);
			m_btnDel = null;
		}
		m_graphs.removeAllElements();
	}

	// ------------------------------------------------------------------ 그리기

	/** 보이는 구간의 최소/최대로 세로축을 맞춘다. */
	private void fitScale() {
		int from = _cvm.getIndex();
		int to = Math.min(_cdm.getCount(), from + _cvm.getViewNum());
		// The range starts inverted, so max < min afterwards means no tool reported values.
		double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		boolean bar = false;
		for (AbstractGraph g : m_graphs) {
			// Unformulated graphs are computed on demand so their tools have data to measure.
			if (!g.formulated)
				g.FormulateData();
			for (DrawTool dt : g.getDrawTool()) {
				double[] mm = dt.getMinMax(from, to);
				if (mm == null)
					continue;
				min = Math.min(min, mm[0]);
				max = Math.max(max, mm[1]);
				bar |= dt.getKind() == DrawTool.BAR;
			}
		}
		// With no values the range defaults to 0 to 1.
		if (max < min) {
			min = 0;
			max = 1;
		}
		// Padding is 5% of the span. For min 100 and max 200 the range is 95 to 205, or 100 to 205
		// when a bar tool is present, so bars rise from the minimum.
		double pad = (max - min) * 0.05;
		m_yscales[0].setMinMax(bar && min >= 0 ? min : min - pad, max + pad);
		m_bScaleDirty = false;
		m_nFitIndex = from;
		m_nFitViewNum = _cvm.getViewNum();
		m_nFitCount = _cdm.getCount();
	}

	public void draw(Canvas c) {
		// draw always refits, whatever the cached values say.
		fitScale();
		Rect out = getOutBounds();
		Rect graph = getGraphBounds();
		YScale ys = m_yscales[0];
		int[] lineCol = _cvm.getScaleLineColor();
		// Grid lines appear only when both the block and the view model enable them, and ticks
		// outside the data area are skipped.
		if (m_nScaleLineType != 0 && _cvm.getScaleLineType() != 0) {
			_cvm.setLineWidth_Fix(1);
			Vector<Double> ticks = ys.getTicks();
			for (int i = 0; i < ticks.size(); i++) {
				int y = ys.priceToY(ticks.get(i));
				if (y >= graph.top && y <= graph.bottom)
					_cvm.drawLine(c, out.left, y, out.right, y, lineCol, 1f);
			}
			if (m_xscale != null) {
				Vector<Integer> xs = m_xscale.getLabelIndexes();
				for (int i = 0; i < xs.size(); i++) {
					float x = m_xscale.getDateToX(xs.get(i));
					_cvm.drawLine(c, x, out.top, x, out.bottom, lineCol, 1f);
				}
			}
			_cvm.setLineWidth(1);
		}

		// Clipping to the out bounds keeps graphs off the scale strip, and restore removes the
		// clip before the scale and legend are drawn.
		c.save();
		c.clipRect(out);
		for (int i = 0; i < m_graphs.size(); i++) {
			try {
				m_graphs.get(i).drawGraph(c);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		c.restore();

		ys.draw(c);
		drawTitle(c);
		if (!m_bHideViewNum) {
			String s = String.valueOf(_cvm.getViewNum());
			_cvm.drawString(c, _cvm.getScaleTextColor(), out.right + (int) COMUtil.getPixel(4), out.bottom - (int) COMUtil.getPixel(3), s);
		}
		if (!m_bHideChange) {
			Rect r = getUpBounds();
			_cvm.drawRect(c, r.left, r.top, r.width(), r.height(), _cvm.getBlockBoundLineColor());
			// Three lines at quarter heights form the grip.
			for (int k = 1; k <= 3; k++) {
				int y = r.top + r.height() * k / 4;
				_cvm.drawLine(c, r.left + 3, y, r.right - 3, y, _cvm.getBlockBoundLineColor(), 1f);
			}
		}
	}

	private void drawTitle(Canvas c) {
		// The legend is laid out again on every frame because its values follow the data index.
		layoutTitles();
		Rect out = getOutBounds();
		int baseline = out.top + _cvm.getTextHeight() - (int) COMUtil.getPixel(2);
		if (m_nTitleNum > 0)
			_cvm.drawString(c, _cvm.getScaleTextColor(), out.left + _cvm.Margin_L + (int) COMUtil.getPixel(3), baseline, titlePrefix());
		int index = titleDataIndex();
		for (AbstractGraph g : m_graphs) {
			for (DrawTool dt : g.getDrawTool()) {
				Rect r = dt.getTitleBounds();
				if (r.isEmpty())
					continue;
				// Line tools use their up color for the legend text; other kinds use the scale
				// text color.
				int[] col = dt.getKind() == DrawTool.LINE ? dt.getUpColor() : _cvm.getScaleTextColor();
				_cvm.drawString(c, col, r.left, baseline, titleText(dt, index));
			}
		}
	}

	/** 블럭 테두리 */
	public void drawBound(Canvas c) {
		Rect out = getOutBounds();
		_cvm.setLineWidth_Fix(1);
		// Width and height are reduced by 1 so the right and bottom edges stay inside the block.
		_cvm.drawRect(c, out.left, out.top, out.width() - 1, out.height() - 1, _cvm.getBlockBoundLineColor());
		_cvm.setLineWidth(1);
	}

	/** 블럭 아래 경계선 (다음 블럭과의 구분) */
	public void drawBoundLine(Canvas c) {
		_cvm.setLineWidth_Fix(1);
		_cvm.drawLine(c, m_rBounds.left, m_rBounds.bottom, m_rBounds.right, m_rBounds.bottom, _cvm.getBlockBoundLineColor(), 1f);
		_cvm.setLineWidth(1);
	}
}
