/*
 * Maps bar numbers to x pixels for the date axis and draws its labels. setBounds stores the axis
 * rect and passes its width to the view model through setGraphWidth. getDateToX and getXToDate
 * convert in opposite directions using the view model's first visible index and per-bar width.
 * draw takes label positions from getLabelIndexes, formats each with getLabel, and keeps the text
 * between the bounds' left edge and the outer rect's right edge.
 */
package drfn.chart.scale;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Vector;

import drfn.chart.model.ChartDataModel;
import drfn.chart.model.ChartViewModel;
import drfn.chart.util.COMUtil;

/**
 * 가로축(자료일자). 보이는 구간 [index, index + viewNum) 를 bounds 폭에 고르게 펴고,
 * 봉 번호와 x 좌표를 서로 바꾼다.
 */
public class XScale {
	private final ChartDataModel _cdm;
	private final ChartViewModel _cvm;

	private String m_strDateName = ChartDataModel.DATE;
	private String m_strDateSep = "/";
	private String m_strTimeSep = ":";
	private int m_nScaleLineType = 1;

	private Rect m_rBounds = new Rect();
	private Rect m_rOuter = new Rect();

	public XScale(ChartDataModel cdm, ChartViewModel cvm) {
		_cdm = cdm;
		_cvm = cvm;
	}

	/** 자료일자 계열 이름, 날짜 구분자, 시간 구분자 */
	public void setProperties(String dateName, String dateSep, String timeSep) {
		m_strDateName = dateName;
		m_strDateSep = dateSep;
		m_strTimeSep = timeSep;
	}

	/** 데이터가 바뀌었다: 보이는 구간이 자료 밖으로 나가지 않게 맞춘다. */
	public void dataChanged() {
		int count = _cdm.getCount();
		// Pulls the window back so it ends at the last bar. For example, count 100, viewNum 40 and
		// index 70 give index 60, and count 30 gives index 0.
		if (_cvm.getIndex() + _cvm.getViewNum() > count)
			_cvm.setIndex(Math.max(0, count - _cvm.getViewNum()));
	}

	public Rect getBounds() {
		return m_rBounds;
	}

	public void setBounds(int x1, int y1, int x2, int y2) {
		m_rBounds = new Rect(x1, y1, x2, y2);
		_cvm.setGraphWidth(m_rBounds.width());
	}

	public void setOuterBounds(int x1, int y1, int x2, int y2) {
		m_rOuter = new Rect(x1, y1, x2, y2);
	}

	public void setScaleLineType(int type) {
		m_nScaleLineType = type;
	}

	public int getScaleLineType() {
		return m_nScaleLineType;
	}

	/** index 번째 봉의 가운데 x */
	public float getDateToX(int index) {
		float dw = _cvm.getDataWidth();
		// Centre of the bar's slot. For example, left 10, index 50 and width 8 put bar 52 at 10 +
		// 2*8 + 4 = 30.
		return m_rBounds.left + (index - _cvm.getIndex()) * dw + dw / 2;
	}

	/** x 에 있는 봉 번호 (자료 밖일 수 있다) */
	public int getXToDate(float x) {
		float dw = _cvm.getDataWidth();
		if (dw <= 0)
			return _cvm.getIndex();
		// floor, not a cast, so an x left of the bounds maps to a bar before index. Continuing the
		// example, x 30 gives 50 + floor(20/8) = 52.
		return _cvm.getIndex() + (int) Math.floor((x - m_rBounds.left) / dw);
	}

	/** 전체 폭에 count 개를 편 계열에서 x 의 위치 */
	public int getXToDateWithCount(float x, int count) {
		int w = m_rBounds.width();
		if (w <= 0 || count <= 0)
			return 0;
		// Spreads count items evenly over the width and clamps the result to [0, count-1]. For
		// example, width 200, count 10 and x 45 past left give item 2.
		int idx = (int) ((x - m_rBounds.left) * count / w);
		return Math.max(0, Math.min(count - 1, idx));
	}

	/** 눈금 글자를 찍을 봉 번호들 (글자가 겹치지 않는 간격) */
	public Vector<Integer> getLabelIndexes() {
		Vector<Integer> v = new Vector<Integer>();
		float dw = _cvm.getDataWidth();
		int count = _cdm.getCount();
		if (dw <= 0 || count == 0)
			return v;
		// Width of a sample YYYY/MM/DD label plus a 10dp gap, used as the minimum spacing between
		// labels.
		int labelW = _cvm.GetTextLength("0000" + m_strDateSep + "00" + m_strDateSep + "00") + (int) COMUtil.getPixel(10);
		// Bars per label, rounded up. For example, a label width of 70 with bar width 8 gives step
		// 9.
		int step = Math.max(1, (int) Math.ceil(labelW / dw));
		int start = _cvm.getIndex();
		int end = Math.min(count, start + _cvm.getViewNum());
		// 자료 번호가 step 의 배수인 곳에 찍어서 스크롤해도 눈금이 따라 움직인다
		int first = ((start + step - 1) / step) * step;
		// For example, with start 50 and step 9 the loop begins at 54 and continues at 63, 72 and
		// so on, stopping before end.
		for (int i = first; i < end; i += step)
			v.add(i);
		return v;
	}

	/** 가로축 글자 */
	public String getLabel(int index) {
		String d = _cdm.getData(m_strDateName, index);
		if (d.length() == 0)
			return "";
		// The case numbers follow ChartUtil.getPacketFormatIndex: 0 YYYYMMDD, 1 YYMMDD, 7
		// DDHHMMSS, 8 HHMMSS and 20 MMDDHHMM. The time formats show only hours and minutes.
		// Unknown formats and strings that are too short fall through and return the raw value.
		switch (_cdm.getDateFormat()) {
		case 0:
			// When getDateType is 3 or 8, only year and month are shown. Otherwise the output is
			// YY/MM/DD.
			if (d.length() >= 8)
				return _cdm.getDateType() == 3 || _cdm.getDateType() == 8 ? d.substring(0, 4) + m_strDateSep + d.substring(4, 6)
						: d.substring(2, 4) + m_strDateSep + d.substring(4, 6) + m_strDateSep + d.substring(6, 8);
			break;
		case 1:
			if (d.length() >= 6)
				return d.substring(0, 2) + m_strDateSep + d.substring(2, 4) + m_strDateSep + d.substring(4, 6);
			break;
		case 7:
			if (d.length() >= 6)
				return d.substring(2, 4) + m_strTimeSep + d.substring(4, 6);
			break;
		case 8:
			if (d.length() >= 4)
				return d.substring(0, 2) + m_strTimeSep + d.substring(2, 4);
			break;
		case 20:
			if (d.length() >= 8)
				return d.substring(4, 6) + m_strTimeSep + d.substring(6, 8);
			break;
		}
		return d;
	}

	public void draw(Canvas c) {
		int[] textColor = _cvm.getScaleTextColor();
		int th = _cvm.getTextHeight();
		// Puts the text baseline near the vertical middle of the axis band, then raises it by 2dp.
		float baseY = m_rBounds.top + (m_rBounds.height() + th) / 2f - (int) COMUtil.getPixel(2);
		Vector<Integer> idx = getLabelIndexes();
		for (int i = 0; i < idx.size(); i++) {
			String label = getLabel(idx.get(i));
			float x = getDateToX(idx.get(i));
			int w = _cvm.GetTextLength(label);
			float tx = x - w / 2f;
			// Moves the label right if it would start before the axis, then left if it would run
			// past the outer right edge. The second check wins when the label is wider than the
			// space.
			if (tx < m_rBounds.left)
				tx = m_rBounds.left;
			if (tx + w > m_rOuter.right)
				tx = m_rOuter.right - w;
			_cvm.drawLine(c, x, m_rBounds.top, x, m_rBounds.top + (int) COMUtil.getPixel(3), _cvm.getBlockBoundLineColor(), 1f);
			_cvm.drawString(c, textColor, tx, baseY, label);
		}
	}
}
