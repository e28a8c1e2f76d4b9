/*
 * Holds a chart's view state: the visible window (start index and bar count), pixel margins,
 * option flags, configured colors, and the Paint objects its drawing helpers use. Bar width is the
 * graph width set from outside divided by viewNum plus futureMargin. setViewNum records a
 * user-chosen count only while setIsQuery(false) is in effect, so counts set during a query change
 * what is drawn without changing getSetViewNum. The stroke helpers share one stroke Paint and the
 * filled helpers one fill Paint; each call sets its own color, while the width from setLineWidth
 * stays for every later stroke.
 */
package drfn.chart.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Hashtable;
import java.util.Vector;

import drfn.chart.util.COMUtil;

/**
 * 화면 쪽 상태: 보이는 구간(index, viewNum), 여백, 색상, 모드 플래그와 그리기 도구.
 * 색은 {r, g, b}, 그리기의 마지막 float 는 불투명도(0~1)이다.
 */
public class ChartViewModel {
	// 여백 (픽셀). Margin_R 은 오른쪽 Y축 폭이다.
	public int Margin_T = (int) COMUtil.getPixel(4);
	public int Margin_B = 0;
	public int Margin_L = 0;
	public int Margin_R = (int) COMUtil.getPixel(56);
	public int PADDING_RIGHT = 0;
	public int XSCALE_H = (int) COMUtil.getPixel(20);
	public int SCROLL_B = (int) COMUtil.getPixel(2);
	public int TOOLBAR_B = 0;

	/** 0 일반, COMUtil.COMPARE_CHART 비교 */
	public int chartType = 0;
	/** 십자선/뉴스 현재 위치 */
	public int curIndex = -1;
	/** 전체보기 전의 보기 개수 (-1 은 없음) */
	public int preViewNum = -1;
	/** 오른쪽 빈 봉 개수 */
	public int futureMargin = 0;
	/** 0 이면 터치를 기본 처리에 맡기고, 2 면 스크롤과 길게 누르기를 하지 않는다 */
	public int nTouchEventType = 1;
	public int nChartHeight = 0;

	public int[] CST = { 0, 0, 0 };
	/**
	 * Created in the constructor with COMUtil.nFontSize_paint; drawString, GetTextLength and
	 * getTextHeight all use it, so changing its size here changes both drawing and measuring.
	 */
	public Paint mPaint_Text;

	/** 저장된 분석도구 (Hashtable 목록) */
	public Vector<Hashtable<String, Object>> analItem = null;
	/** 설정된 지표 목록 */
	public Vector<String> indicatorItem = new Vector<String>();

	public boolean isLog = false;
	public boolean isInverse = false;
	public boolean isGapRevision = false;
	public boolean isCrosslineMode = false;
	public boolean useJipyoSign = false;
	public boolean m_bCurrentChart = false;

	public boolean bIsNewsChart = false;
	public boolean bIsLineChart = false;
	public boolean bIsLine2Chart = false;
	public boolean bIsLineFillChart = false;
	public boolean bIsMiniBongChart = false;
	public boolean bIsHighLowSign = false;
	public boolean bIsInnerText = false;
	public boolean bIsTransparent = false;
	public boolean bInvestorChart = false;
	public boolean bNetBuyChart = false;
	public boolean bRateCompare = false;
	public boolean bStandardLine = false;
	public boolean bSubChart = false;

	private int m_nIndex = 0;
	/**
	 * m_nViewNum is the count currently drawn and m_nSetViewNum the last positive count set
	 * outside a query; both start at 40.
	 */
	private int m_nViewNum = 40;
	private int m_nSetViewNum = 40;
	private int m_nInquiryNum = 200;
	private boolean m_bQuery = false;
	/**
	 * setBounds replaces this Rect instead of changing it, so a Rect obtained earlier from
	 * getBounds keeps the old values.
	 */
	private Rect m_rBounds = new Rect();
	private int m_nGraphWidth = 0;

	/**
	 * Stored and returned as given; nothing here reads the value.
	 */
	private int m_nToolbarState = 9999;
	private boolean m_bResize = false;
	private boolean m_bChange = false;
	private boolean m_bStandGraph = false;
	private String m_strStandGraphName = "";
	/**
	 * isOnePage is true only when this is exactly 1.
	 */
	private int m_nOnePage = 0;
	private boolean m_bVerticalMode = false;
	private boolean m_bSimpleMenu = false;
	private boolean m_bUsePrice = false;
	private String m_strDragPrice = "";

	private int m_nSkinType = 1;
	private int m_nScaleLineType = 1;
	/**
	 * Colors are {r, g, b} arrays kept by reference: setters store the caller's array and getters
	 * return the same one, so editing it on either side changes what is drawn next.
	 */
	private int[] m_backColor = { 255, 255, 255 };
	private int[] m_analToolColor = { 0, 0, 255 };
	private int[] m_scaleLineColor = { 225, 225, 225 };
	private int[] m_scaleTextColor = { 90, 90, 90 };
	private int[] m_blockBoundLineColor = { 150, 150, 150 };

	private int m_nCandleBasePrice = 1;
	private int m_nCandleSameColorType = 1;
	private int m_nVolDrawType = 3;
	private boolean m_bCandleMinMax = false;
	/**
	 * getAverage hands out a copy, so callers cannot change these periods; initAverage restores
	 * the starting set.
	 */
	private int[] m_nAverage = { 5, 20, 60, 120 };

	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint m_fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Held in pixels, already converted from dp by setLineWidth.
	 */
	private float m_fLineWidth = 1;

	public ChartViewModel() {
		m_paint.setStyle(Paint.Style.STROKE);
		m_fillPaint.setStyle(Paint.Style.FILL);
		mPaint_Text = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint_Text.setTextSize(COMUtil.nFontSize_paint);
		// Converts 1 dp to pixels and applies it to the stroke Paint before any drawing.
		setLineWidth(1);
	}

	// ------------------------------------------------------------------ 보이는 구간

	public int getIndex() {
		return m_nIndex;
	}

	public void setIndex(int index) {
		// A negative start is clamped to 0; there is no upper bound here.
		m_nIndex = Math.max(0, index);
	}

	public int getViewNum() {
		return m_nViewNum;
	}

	/** 조회 처리 중(setIsQuery)이 아닐 때 바꾼 개수는 사용자가 정한 개수로 남는다. */
	public void setViewNum(int num) {
		// The drawn count is clamped to 0, but only positive counts are recorded, so setViewNum(0)
		// outside a query keeps the previous user count.
		m_nViewNum = Math.max(0, num);
		if (!m_bQuery && num > 0)
			m_nSetViewNum = num;
	}

	public int getSetViewNum() {
		return m_nSetViewNum;
	}

	public void setInquiryNum(int num) {
		m_nInquiryNum = num;
	}

	public void setIsQuery(boolean query) {
		m_bQuery = query;
	}

	public Rect getBounds() {
		return m_rBounds;
	}

	public void setBounds(int x1, int y1, int x2, int y2) {
		m_rBounds = new Rect(x1, y1, x2, y2);
	}

	/** XScale 이 알려주는 그래프 폭 */
	public void setGraphWidth(int width) {
		m_nGraphWidth = width;
	}

	/** 봉 하나의 폭 (픽셀) */
	public float getDataWidth() {
		// Graph width 400 with viewNum 40 and futureMargin 10 gives 8 px per bar; a zero or
		// negative total or an unset width returns 0 instead of dividing.
		int n = m_nViewNum + futureMargin;
		if (n <= 0 || m_nGraphWidth <= 0)
			return 0;
		return m_nGraphWidth / (float) n;
	}

	// ------------------------------------------------------------------ 상태

	public int getToolbarState() {
		return m_nToolbarState;
	}

	public void setToolbarState(int state) {
		m_nToolbarState = state;
	}

	public boolean isResize() {
		return m_bResize;
	}

	public void setResizeState(boolean b) {
		m_bResize = b;
	}

	public boolean isChange() {
		return m_bChange;
	}

	public void setChangeState(boolean b) {
		m_bChange = b;
	}

	public boolean isStandGraph() {
		return m_bStandGraph;
	}

	public void setStandGraph(boolean b) {
		m_bStandGraph = b;
	}

	public void setStandGraphName(String name) {
		m_strStandGraphName = name;
	}

	public boolean isOnePage() {
		return m_nOnePage == 1;
	}

	public void setOnePage(int onePage) {
		m_nOnePage = onePage;
	}

	public void setVerticalMode(boolean mode) {
		m_bVerticalMode = mode;
	}

	public void setUseSimpleMenu(boolean use) {
		m_bSimpleMenu = use;
	}

	public void setUsePrice(boolean use) {
		m_bUsePrice = use;
	}

	public boolean getUsePrice() {
		return m_bUsePrice;
	}

	public void setDragPrice(String price) {
		m_strDragPrice = price == null ? "" : price;
	}

	public String getDragPrice() {
		return m_strDragPrice;
	}

	public void setMarginB(int margin) {
		Margin_B = margin;
	}

	/**
	 * These three return fixed answers whatever state the object holds.
	 */
	public boolean useUnderToolbar() {
		return false;
	}

	public boolean useTooltip() {
		return true;
	}

	public boolean useStatusBar() {
		return false;
	}

	// ------------------------------------------------------------------ 환경설정

	public int getSkinType() {
		return m_nSkinType;
	}

	public void setSkinType(int type) {
		m_nSkinType = type;
	}

	public boolean getIsLog() {
		return isLog;
	}

	public void setIsLog(boolean b) {
		isLog = b;
	}

	public boolean getIsInverse() {
		return isInverse;
	}

	public void setIsInverse(boolean b) {
		isInverse = b;
	}

	public boolean getIsGapRevision() {
		return isGapRevision;
	}

	public void setIsGapRevision(boolean b) {
		isGapRevision = b;
	}

	public boolean getIsCandleMinMax() {
		return m_bCandleMinMax;
	}

	public void setIsCandleMinMax(boolean b) {
		m_bCandleMinMax = b;
	}

	/** 캔들 색 기준: 0 전일종가, 1 당일시가 */
	public int getCandle_basePrice() {
		return m_nCandleBasePrice;
	}

	public void setCandle_basePrice(int n) {
		m_nCandleBasePrice = n;
	}

	public int getCandle_sameColorType() {
		return m_nCandleSameColorType;
	}

	public void setCandle_sameColorType(int n) {
		m_nCandleSameColorType = n;
	}

	/** 거래량 색 기준: 0 한 색, 1 전일종가 대비, 2 전일거래량 대비, 3 당일 캔들 색 */
	public int getVolDrawType() {
		return m_nVolDrawType;
	}

	public void setVolDrawType(int n) {
		m_nVolDrawType = n;
	}

	/** 이동평균 기간을 처음 값(5, 20, 60, 120)으로 */
	public void initAverage() {
		m_nAverage = new int[] { 5, 20, 60, 120 };
	}

	public int[] getAverage() {
		return m_nAverage.clone();
	}

	public int getScaleLineType() {
		return m_nScaleLineType;
	}

	public void setScaleLineType(int type) {
		m_nScaleLineType = type;
	}

	public void setBackColor(int[] c) {
		m_backColor = c;
	}

	public void setAnalToolColor(int[] c) {
		m_analToolColor = c;
	}

	public int[] getAnalToolColor() {
		return m_analToolColor;
	}

	public void setScaleLineColor(int[] c) {
		m_scaleLineColor = c;
	}

	public int[] getScaleLineColor() {
		return m_scaleLineColor;
	}

	public void setScaleTextColor(int[] c) {
		m_scaleTextColor = c;
	}

	public int[] getScaleTextColor() {
		return m_scaleTextColor;
	}

	public void setBlockBoundLineColor(int[] c) {
		m_blockBoundLineColor = c;
	}

	public int[] getBlockBoundLineColor() {
		return m_blockBoundLineColor;
	}

	public void destroy() {
		// analItem starts as null and is guarded; indicatorItem is created with the object.
		if (analItem != null)
			analItem.removeAllElements();
		indicatorItem.removeAllElements();
	}

	// ------------------------------------------------------------------ 그리기

	private static int color(int[] rgb, float alpha) {
		// Opacity 0..1 is scaled to 0..255 and clamped, so 0.5 gives 127 and anything above 1
		// gives 255; a null or short rgb draws black at that opacity.
		int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
		if (rgb == null || rgb.length < 3)
			return Color.argb(a, 0, 0, 0);
		return Color.argb(a, rgb[0], rgb[1], rgb[2]);
	}

	/** 선 굵기 (dp) */
	public void setLineWidth(float width) {
		m_fLineWidth = COMUtil.getPixel(width);
		m_paint.setStrokeWidth(m_fLineWidth);
	}

	/** 선 굵기 (픽셀 그대로) */
	public void setLineWidth_Fix(float width) {
		m_fLineWidth = width;
		m_paint.setStrokeWidth(m_fLineWidth);
	}

	public void drawLine(Canvas c, float x1, float y1, float x2, float y2, int[] rgb, float alpha) {
		m_paint.setColor(color(rgb, alpha));
		c.drawLine(x1, y1, x2, y2, m_paint);
	}

	public void drawFillRect(Canvas c, float x, float y, float w, float h, int[] rgb, float alpha) {
		m_fillPaint.setColor(color(rgb, alpha));
		// Corners are sorted so a negative width or height extends left or up; x 10 with w -4
		// spans 6 to 10.
		c.drawRect(Math.min(x, x + w), Math.min(y, y + h), Math.max(x, x + w), Math.max(y, y + h), m_fillPaint);
	}

	public void drawRect(Canvas c, float x, float y, float w, float h, int[] rgb) {
		m_paint.setColor(color(rgb, 1));
		c.drawRect(Math.min(x, x + w), Math.min(y, y + h), Math.max(x, x + w), Math.max(y, y + h), m_paint);
	}

	/** (x1, y1)-(x2, y2) 사각형에 내접하는 타원 */
	public void drawCircle(Canvas c, float x1, float y1, float x2, float y2, boolean fill, int[] rgb) {
		Paint p = fill ? m_fillPaint : m_paint;
		p.setColor(color(rgb, 1));
		// The corners may be given in any order.
		c.drawOval(new RectF(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)), p);
	}

	/** y 는 글자 바닥선 */
	public void drawString(Canvas c, int[] rgb, float x, float y, String text) {
		if (text == null)
			return;
		mPaint_Text.setColor(color(rgb, 1));
		c.drawText(text, x, y, mPaint_Text);
	}

	/** 중심 pt, 반지름 |r| 의 반원. r 이 양수면 위쪽, 음수면 아래쪽. */
	public void drawArc(Canvas c, int r, Point pt, boolean fill, int[] rgb) {
		int ar = Math.abs(r);
		Paint p = fill ? m_fillPaint : m_paint;
		p.setColor(color(rgb, 1));
		RectF oval = new RectF(pt.x - ar, pt.y - ar, pt.x + ar, pt.y + ar);
		// Android measures angles clockwise from three o'clock, so start 180 sweeping 180 passes
		// through the top and start 0 sweeping 180 passes through the bottom.
		c.drawArc(oval, r >= 0 ? 180 : 0, 180, false, p);
	}

	/** 중심 pt, 반지름 r, start 도에서 위쪽(반시계)으로 angle 도 만큼의 호 */
	public void drawArc1(Canvas c, int r, Point pt, boolean fill, int[] rgb, int start, double angle) {
		Paint p = fill ? m_fillPaint : m_paint;
		p.setColor(color(rgb, 1));
		RectF oval = new RectF(pt.x - r, pt.y - r, pt.x + r, pt.y + r);
		// Negating start and sweep turns counter-clockwise angles into Android's clockwise ones;
		// start 30 with angle 60 runs from 30 degrees above the right horizontal up to the top.
		c.drawArc(oval, -start, (float) -angle, false, p);
	}

	/** 꼭짓점 (x + w/2, y), 밑변 y + h 의 삼각형 */
	public void drawTriangle(Canvas c, float x, float y, float w, float h, int[] rgb) {
		// With a positive h the apex is at the top; a negative h flips the triangle upward.
		Path path = new Path();
		path.moveTo(x + w / 2, y);
		path.lineTo(x, y + h);
		path.lineTo(x + w, y + h);
		path.close();
		m_paint.setColor(color(rgb, 1));
		c.drawPath(path, m_paint);
	}

	public void drawFillTriangle(Canvas c, float x, float y, float w, float h, int[] rgb) {
		Path path = new Path();
		path.moveTo(x + w / 2, y);
		path.lineTo(x, y + h);
		path.lineTo(x + w, y + h);
		path.close();
		m_fillPaint.setColor(color(rgb, 1));
		c.drawPath(path, m_fillPaint);
	}

	public void drawImage(Canvas c, int x, int y, int w, int h, Bitmap bitmap, int alpha) {
		if (bitmap == null)
			return;
		// A new Paint per call with bitmap filtering; alpha here is 0..255, not 0..1 as in the
		// other helpers, and the whole bitmap is scaled into w by h.
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		p.setAlpha(alpha);
		c.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + h), p);
	}

	public int GetTextLength(String text) {
		if (text == null)
			return 0;
		// The measured width is truncated to whole pixels.
		return (int) mPaint_Text.measureText(text);
	}

	public int getTextHeight() {
		Paint.FontMetrics fm = mPaint_Text.getFontMetrics();
		// Ascent is negative, so descent minus ascent is the full line height; 2.9 minus -11.2 is
		// 14.1, rounded up to 15.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
