/*
 * Holds one named data series, either as trimmed strings or as doubles, chosen once at
 * construction, and converts between the two forms through parse and toText. Bulk loads go through
 * setData, which either replaces the whole series or, after initAppendData(n), puts only the first
 * n incoming values in front of the existing ones and then resets that count. setData(String)
 * overwrites the last value and addRealData appends one. Reads by index check the range and fall
 * back to 0 or an empty string.
 */
package drfn.chart.model;

import java.util.ArrayList;

/**
 * 이름 붙은 자료 계열 하나 (자료일자, 시가, 종가, 지표값 ...). 문자 계열은 자료일자처럼
 * 글자 그대로, 숫자 계열은 double 로 가진다.
 */
public class ChartPacketDataModel {
	private final String m_strTitle;
	private final boolean m_bString;
	/**
	 * setFormat ignores null, so this text stays until a non-null format is given.
	 */
	private String m_strFormat = "× 1";
	private final ArrayList<String> m_alString = new ArrayList<String>();
	private final ArrayList<Double> m_alData = new ArrayList<Double>();
	/** 다음 setData 가 앞쪽에 넣을 개수 (과거 데이터 추가) */
	private int m_nAppendCount = 0;

	public ChartPacketDataModel(String title, boolean isString) {
		m_strTitle = title;
		m_bString = isString;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public boolean isString() {
		return m_bString;
	}

	public String getFormat() {
		return m_strFormat;
	}

	public void setFormat(String format) {
		if (format != null)
			m_strFormat = format;
	}

	/** 다음 setData 로 들어오는 앞쪽 n 개를 기존 자료 앞에 넣는다. */
	public void initAppendData(int n) {
		m_nAppendCount = n;
	}

	public int getDataCount() {
		// Only the list selected by m_bString is ever written, so the count comes from that list
		// alone.
		return m_bString ? m_alString.size() : m_alData.size();
	}

	public void clear() {
		m_alString.clear();
		m_alData.clear();
		m_nAppendCount = 0;
	}

	/** 전체를 바꾸거나, initAppendData 뒤라면 앞 n 개를 앞에 넣는다. */
	public void setData(String[] values) {
		ArrayList<String> in = new ArrayList<String>();
		// Nulls become empty strings and every value is trimmed, so a numeric series parses "" as
		// 0.
		for (String v : values)
			in.add(v == null ? "" : v.trim());
		if (m_bString) {
			if (m_nAppendCount > 0) {
				// With an append count of 3 and 5 incoming values, the first 3 go in front of the
				// old data and the other 2 are dropped; Math.min covers fewer values than the
				// count.
				m_alString.addAll(0, in.subList(0, Math.min(m_nAppendCount, in.size())));
			} else {
				m_alString.clear();
				m_alString.addAll(in);
			}
		} else {
			double[] d = new double[in.size()];
			for (int i = 0; i < d.length; i++)
				d[i] = parse(in.get(i));
			// The double overload also resets the append count, hence the early return.
			setData(d);
			return;
		}
		m_nAppendCount = 0;
	}

	public void setData(double[] values) {
		if (m_bString) {
			// Doubles become text through toText and go back through the string overload, which
			// does the append handling.
			String[] s = new String[values.length];
			for (int i = 0; i < s.length; i++)
				s[i] = toText(values[i]);
			setData(s);
			return;
		}
		if (m_nAppendCount > 0) {
			int n = Math.min(m_nAppendCount, values.length);
			ArrayList<Double> front = new ArrayList<Double>();
			for (int i = 0; i < n; i++)
				front.add(values[i]);
			m_alData.addAll(0, front);
		} else {
			m_alData.clear();
			for (double v : values)
				m_alData.add(v);
		}
		m_nAppendCount = 0;
	}

	/** 마지막 값을 바꾼다. 자료가 없으면 추가한다. */
	public void setData(String value) {
		// An empty series has no last value to overwrite, so the value is appended instead.
		if (getDataCount() == 0) {
			addRealData(value);
			return;
		}
		if (m_bString)
			m_alString.set(m_alString.size() - 1, value == null ? "" : value.trim());
		else
			m_alData.set(m_alData.size() - 1, parse(value));
	}

	/** 뒤에 값을 하나 붙인다. */
	public void addRealData(String value) {
		if (m_bString)
			m_alString.add(value == null ? "" : value.trim());
		else
			m_alData.add(parse(value));
	}

	/** 투자자 실시간 값을 뒤에 붙인다. */
	public void addRealInvestorData(String value) {
		addRealData(value);
	}

	/**
	 * Unlike getValue, there is no range check here: an index outside 0..count-1 throws
	 * IndexOutOfBoundsException from ArrayList.set.
	 */
	public void setValue(int index, double value) {
		if (m_bString)
			m_alString.set(index, toText(value));
		else
			m_alData.set(index, value);
	}

	public double getValue(int index) {
		if (index < 0 || index >= getDataCount())
			return 0;
		return m_bString ? parse(m_alString.get(index)) : m_alData.get(index);
	}

	public String getString(int index) {
		if (index < 0 || index >= getDataCount())
			return "";
		return m_bString ? m_alString.get(index) : toText(m_alData.get(index));
	}

	public double[] getDoubles() {
		int n = getDataCount();
		double[] d = new double[n];
		for (int i = 0; i < n; i++)
			d[i] = getValue(i);
		return d;
	}

	public String[] getStrings() {
		int n = getDataCount();
		String[] s = new String[n];
		for (int i = 0; i < n; i++)
			s[i] = getString(i);
		return s;
	}

	static double parse(String v) {
		if (v == null)
			return 0;
		// Thousands separators and a leading plus sign are removed, so "+1,234.5" gives 1234.5;
		// text that still fails to parse gives 0.
		String t = v.trim().replace(",", "");
		if (t.startsWith("+"))
			t = t.substring(1);
		if (t.length() == 0)
			return 0;
		try {
			return Double.parseDouble(t);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String toText(double v) {
		// Whole numbers below 1e15 in magnitude print without a fraction, so 1200.0 gives "1200";
		// other values use Double's text, so 12.5 gives "12.5".
		if (v == Math.rint(v) && Math.abs(v) < 1e15)
			return String.valueOf((long) v);
		return String.valueOf(v);
	}
}
