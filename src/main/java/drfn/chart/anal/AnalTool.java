package drfn.chart.anal;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import drfn.chart.block.Block;
import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartPacketDataModel;
import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;
import drfn.chart.util.CoSys;
import drfn.chart.util.DoublePoint;

/**
 * 분석도구(추세선 등)의 바탕. 점은 (자료일자, 가격)으로 가지고 그릴 때마다 화면 좌표로 바꾼다.
 * select_type 0 은 도구 전체, 1 부터는 그 번호의 점을 옮긴다.
 */
public abstract class AnalTool {
	/** 도구가 놓인 블럭 */
	public Block _ac;
	public DoublePoint[] data = new DoublePoint[0];
	/** 선택했을 때의 점 (옮기기 기준) */
	public DoublePoint[] data_org = new DoublePoint[0];
	public int ncount = 0;
	/** 블럭의 그래프 영역과 차트 영역 (draw 에서 갱신) */
	public Rect in = new Rect();
	public Rect out = new Rect();
	public int[] at_col;
	public int line_t = 1;
	public int rectLine_t = 1;
	public boolean isSelect = false;
	public int select_type = 0;
	public int selectAreaWidth = (int) COMUtil.getPixel(16);

	public AnalTool(Block ac) {
		_ac = ac;
		at_col = (ac != null ? ac._cvm.getAnalToolColor() : CoSys.at_col).clone();
		if (ac != null) {
			in = ac.getOutBounds();
			out = ac._cvm.getBounds();
		}
	}

	/** 점 n 개짜리 도구 */
	public AnalTool(Block ac, int n) {
		this(ac);
		ncount = n;
		data = new DoublePoint[n];
		data_org = new DoublePoint[n];
	}

	public abstract void draw(Canvas g);

	public abstract boolean isSelected(Point pt);

	public abstract String getTitle();

	// ------------------------------------------------------------------ 점

	private double dateAt(int index) {
		ChartPacketDataModel p = _ac._cdm.getChartPacket(ChartDataModel.DATE);
		if (p == null || p.getDataCount() == 0)
			return 0;
		index = Math.max(0, Math.min(p.getDataCount() - 1, index));
		return p.getValue(index);
	}

	/** 화면 점을 (자료일자, 가격)으로 바꾼다. */
	protected DoublePoint toData(Point pt) {
		int idx = _ac.getXScale() == null ? 0 : _ac.getXScale().getXToDate(pt.x);
		return new DoublePoint(dateAt(idx), _ac.getYScale()[0].getChartPrice(pt.y));
	}

	/** 빈 자리에 점을 넣는다. 다 찼으면 마지막 점을 바꾼다. */
	public void addPoint(Point pt) {
		if (_ac == null || pt == null)
			return;
		setNextPoint(toData(pt));
	}

	/** 저장된 점 (자료일자, 가격) */
	public void addAnalInfo(double x, double y) {
		setNextPoint(new DoublePoint(x, y));
	}

	protected void setNextPoint(DoublePoint dp) {
		if (data.length == 0)
			return;
		int k = data.length - 1;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				k = i;
				break;
			}
		}
		data[k] = dp;
		data_org[k] = new DoublePoint(dp.x, dp.y);
	}

	/** 누른 점에서 지금 점까지 움직인 만큼 선택된 점(또는 전체)을 옮긴다. */
	public void changePoint(Point press, Point cur) {
		if (_ac == null || _ac.getXScale() == null)
			return;
		int dIdx = _ac.getXScale().getXToDate(cur.x) - _ac.getXScale().getXToDate(press.x);
		double dPrice = _ac.getYScale()[0].getChartPrice(cur.y) - _ac.getYScale()[0].getChartPrice(press.y);
		for (int k = 0; k < data.length; k++) {
			if (data_org[k] == null || (select_type != 0 && select_type != k + 1))
				continue;
			int idx = getIndexWithDate(data_org[k].x);
			data[k] = new DoublePoint(dateAt(idx + dIdx), data_org[k].y + dPrice);
		}
	}

	/** 옮긴 점을 기준점으로 굳힌다. */
	public void resetPoint() {
		for (int k = 0; k < data.length; k++)
			data_org[k] = data[k] == null ? null : new DoublePoint(data[k].x, data[k].y);
	}

	public void setColor(int[] color) {
		if (color != null && color.length >= 3)
			at_col = color;
	}

	public void setLineT(int t) {
		line_t = Math.max(1, t);
	}

	// ------------------------------------------------------------------ 좌표

	/** 자료일자 값의 봉 번호. 같은 값이 없으면 그 앞의 마지막 봉, 맨 앞보다 이르면 -1. */
	public int getIndexWithDate(double date) {
		if (_ac == null)
			return -1;
		ChartPacketDataModel p = _ac._cdm.getChartPacket(ChartDataModel.DATE);
		if (p == null)
			return -1;
		int n = p.getDataCount();
		for (int i = n - 1; i >= 0; i--) {
			if (p.getValue(i) == date)
				return i;
		}
		int found = -1;
		for (int i = 0; i < n; i++) {
			if (p.getValue(i) <= date)
				found = i;
			else
				break;
		}
		return found;
	}

	public int getDateToX(int index) {
		if (_ac == null || _ac.getXScale() == null)
			return 0;
		return (int) _ac.getXScale().getDateToX(index);
	}

	public int dateToX(double date) {
		return getDateToX(getIndexWithDate(date));
	}

	public int priceToY(double price) {
		if (_ac == null)
			return 0;
		return _ac.getYScale()[0].priceToY(price);
	}

	/** 두 봉 사이의 {최고가, 최저가} */
	public double[] getMinMax(int i0, int i1) {
		double[] high = _ac._cdm.getSubPacketData(ChartDataModel.HIGH);
		double[] low = _ac._cdm.getSubPacketData(ChartDataModel.LOW);
		double max = 0, min = 0;
		if (high == null || low == null || high.length == 0)
			return new double[] { max, min };
		int s = Math.max(0, Math.min(i0, i1));
		int e = Math.min(Math.min(high.length, low.length) - 1, Math.max(i0, i1));
		max = -Double.MAX_VALUE;
		min = Double.MAX_VALUE;
		for (int i = s; i <= e; i++) {
			max = Math.max(max, high[i]);
			min = Math.min(min, low[i]);
		}
		if (max < min)
			return new double[] { 0, 0 };
		return new double[] { max, min };
	}

	// ------------------------------------------------------------------ 그리기 도우미

	/** 선택된 점 표시 */
	public void drawSelectedPointRect(Canvas g, int x, int y) {
		int h = selectAreaWidth / 4;
		_ac._cvm.drawRect(g, x - h, y - h, h * 2, h * 2, at_col);
	}

	/** 선택되었거나 가격표시를 켰으면 점 옆에 날짜와 가격을 적는다. */
	public void drawSelectedPointData(Canvas g, int x, int y, int index, String price) {
		if (!isSelect && !_ac._cvm.getUsePrice())
			return;
		String p = ChartUtil.getFormatedData(price, _ac._cdm.getPriceFormat());
		String d = _ac._cdm.getFormatData(ChartDataModel.DATE, index);
		String text = d.length() > 0 ? d + " " + p : p;
		_ac._cvm.drawString(g, at_col, x + (int) COMUtil.getPixel(4), y - (int) COMUtil.getPixel(4), text);
	}

	/** 점이 선분 (x1,y1)-(x2,y2) 에서 selectAreaWidth/2 안에 있는가 */
	public boolean isSelectedLine(Point pt, int x1, int y1, int x2, int y2, boolean horizontal) {
		double tol = selectAreaWidth / 2.0;
		if (horizontal) {
			return pt.x >= Math.min(x1, x2) - tol && pt.x <= Math.max(x1, x2) + tol && Math.abs(pt.y - y1) <= tol;
		}
		double dx = x2 - x1, dy = y2 - y1;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : ((pt.x - x1) * dx + (pt.y - y1) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		double px = x1 + t * dx, py = y1 + t * dy;
		return Math.hypot(pt.x - px, pt.y - py) <= tol;
	}

	/** 점선 */
	public void drawDotLine(Canvas g, int x1, int y1, int x2, int y2, boolean thick) {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(COMUtil.getPixel(thick ? line_t + 1 : line_t));
		p.setColor(android.graphics.Color.rgb(at_col[0], at_col[1], at_col[2]));
		p.setPathEffect(new DashPathEffect(new float[] { COMUtil.getPixel(4), COMUtil.getPixel(3) }, 0));
		g.drawLine(x1, y1, x2, y2, p);
	}

	/** 두 점 도구의 점 선택 (1, 2) 또는 선 선택 (0) */
	protected boolean isSelectedTwoPoint(Point pt, int x1, int y1, int x2, int y2) {
		Rect r1 = new Rect(x1 - selectAreaWidth / 2, y1 - selectAreaWidth / 2, x1 + selectAreaWidth / 2, y1 + selectAreaWidth / 2);
		Rect r2 = new Rect(x2 - selectAreaWidth / 2, y2 - selectAreaWidth / 2, x2 + selectAreaWidth / 2, y2 + selectAreaWidth / 2);
		if (r1.contains(pt.x, pt.y)) {
			select_type = 1;
			return true;
		}
		if (r2.contains(pt.x, pt.y)) {
			select_type = 2;
			return true;
		}
		if (isSelectedLine(pt, x1, y1, x2, y2, false)) {
			select_type = 0;
			return true;
		}
		return false;
	}

	/** 두 점 도구의 선택: 점 (1, 2) 또는 두 점을 잇는 선 (0) */
	protected boolean isSelectedTwoPoint(Point pt) {
		if (!prepare(2))
			return false;
		Point p1 = screen(0), p2 = screen(1);
		return isSelectedTwoPoint(pt, p1.x, p1.y, p2.x, p2.y);
	}

	/** 앞의 점 n 개 중 pt 가까이 있는 점을 고른다 (select_type 1 ~ n) */
	protected boolean isSelectedPoint(Point pt, int n) {
		for (int i = 0; i < n; i++) {
			Point q = screen(i);
			if (Math.abs(pt.x - q.x) <= selectAreaWidth / 2 && Math.abs(pt.y - q.y) <= selectAreaWidth / 2) {
				select_type = i + 1;
				return true;
			}
		}
		return false;
	}

	/** 점 n 개 도구의 선택: 점 (1 ~ n) 또는 점들을 차례로 잇는 선 (0) */
	protected boolean isSelectedPolyline(Point pt, int n) {
		if (!prepare(n))
			return false;
		if (isSelectedPoint(pt, n))
			return true;
		for (int i = 1; i < n; i++) {
			Point a = screen(i - 1), b = screen(i);
			if (isSelectedLine(pt, a.x, a.y, b.x, b.y, false)) {
				select_type = 0;
				return true;
			}
		}
		return false;
	}

	/** 점들을 차례로 잇는다 */
	protected void drawPolyline(Canvas g, Point[] p) {
		for (int i = 1; i < p.length; i++)
			_ac._cvm.drawLine(g, p[i - 1].x, p[i - 1].y, p[i].x, p[i].y, at_col, 1);
	}

	/** 선택되었으면 점들에 표시한다 */
	protected void drawSelectedRects(Canvas g, Point... p) {
		if (!isSelect)
			return;
		_ac._cvm.setLineWidth(rectLine_t);
		for (Point q : p)
			drawSelectedPointRect(g, q.x, q.y);
	}

	/** 점 i 의 화면 좌표 p[i] 옆에 날짜와 가격을 적고, 선택되었으면 점들에 표시한다 */
	protected void drawPointMarks(Canvas g, Point... p) {
		for (int i = 0; i < p.length; i++)
			drawSelectedPointData(g, p[i].x, p[i].y, getIndexWithDate(data[i].x), "" + data[i].y);
		drawSelectedRects(g, p);
	}

	/** draw 들머리: 영역과 굵기를 갱신하고 점 n 개가 다 있으면 true */
	protected boolean prepare(int n) {
		if (_ac == null)
			return false;
		in = _ac.getOutBounds();
		out = _ac._cvm.getBounds();
		_ac._cvm.setLineWidth(line_t);
		for (int i = 0; i < n; i++) {
			if (i >= data.length || data[i] == null)
				return false;
		}
		return true;
	}

	/** 점 i 의 화면 좌표 */
	protected Point screen(int i) {
		return new Point(getDateToX(getIndexWithDate(data[i].x)), priceToY(data[i].y));
	}

	/** 앞에서부터 놓인 점들의 화면 좌표 (그리는 중에는 점이 모자랄 수 있다) */
	protected Point[] screenPoints() {
		int n = 0;
		while (n < data.length && data[n] != null)
			n++;
		Point[] p = new Point[n];
		for (int i = 0; i < n; i++)
			p[i] = screen(i);
		return p;
	}

	/** (x1,y1)-(x2,y2) 직선을 x 까지 늘인 y */
	protected static int yAt(int x1, int y1, int x2, int y2, int x) {
		if (x2 == x1)
			return y2;
		return (int) Math.round(y1 + (double) (y2 - y1) * (x - x1) / (x2 - x1));
	}
}
