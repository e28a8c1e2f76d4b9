/*
 * Keeps every chart series by name, each a ChartPacketDataModel, in creation order, as the one
 * store that graphs read from and write to. setData splits fixed-width query records into columns.
 * Live trades go through addData, which uses realTimeCheck and the period type to append a new bar
 * or update the last one, then notifies DataChangedListeners. Display formats are remembered per
 * name, so they survive clearData and apply to series created later. Most methods synchronize on
 * the model, but addData and setRealData notify listeners after releasing the lock.
 */
package drfn.chart.model;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Vector;

import drfn.chart.util.COMUtil;
import drfn.chart.util.ChartUtil;

/**
 * 차트 데이터 모델. 이름 붙은 계열(자료일자, 시가, 고가, 저가, 종가, 기본거래량, 거래대금,
 * 지표값 ...)을 가지고, 조회 레코드를 풀고, 실시간 체결로 마지막 봉을 갱신하거나 새 봉을 붙인다.
 *
 * 조회 레코드 (setData, 고정 길이 문자):
 *   일반 : 자료일자 8, 시가 10, 고가 10, 저가 10, 종가 10, 기본거래량 12, 거래대금 12
 *   비교 : 자료일자 8, 종가 10 (종가는 COMUtil.symbol 이름의 계열로)
 *
 * 자료 주기(dateType): 1 일, 2 주, 3 월, 4 분, 5 틱, 6 문자, 7 초, 8 년.
 * 자료일자 형식(dateFormat): 0 YYYYMMDD, 1 YYMMDD, 7 DDHHMMSS, 8 HHMMSS, 20 MMDDHHMM.
 */
public class ChartDataModel {
	public static final String DATE = "자료일자";
	public static final String OPEN = "시가";
	public static final String HIGH = "고가";
	public static final String LOW = "저가";
	public static final String CLOSE = "종가";
	public static final String VOLUME = "기본거래량";
	public static final String VALUE = "거래대금";

	/**
	 * Parallel to RECORD_LENS. A normal record is 8 + 4 × 10 + 2 × 12 = 72 characters, and a
	 * compare record 18.
	 */
	private static final String[] RECORD_NAMES = { DATE, OPEN, HIGH, LOW, CLOSE, VOLUME, VALUE };
	private static final int[] RECORD_LENS = { 8, 10, 10, 10, 10, 12, 12 };
	private static final int[] COMPARE_LENS = { 8, 10 };

	public CodeItem codeItem = new CodeItem();
	/** 비교차트 기준선 위치 */
	public int baseLineIndex = 0;
	/** 거래량 단위 */
	public int m_nVolumeUnit = 1;

	/**
	 * Creation order is kept, so initAppendData and clearData walk the series in that order.
	 */
	private final LinkedHashMap<String, ChartPacketDataModel> m_packets = new LinkedHashMap<String, ChartPacketDataModel>();
	/** 아직 없는 계열에 줄 표시 단위 */
	private final Hashtable<String, String> m_htFormat = new Hashtable<String, String>();
	private final Vector<DataChangedListener> m_listeners = new Vector<DataChangedListener>();
	private Vector<ChartRealPacketDataModel> m_vRealInfo = null;

	private int m_nDateType = 1;
	private int m_nDateFormat = 0;
	private int m_nRealAddTerm = 0;
	private int m_nRealAddType = 1;
	/**
	 * Trades already in the last tick bar. A new bar resets it to 1 and each update adds 1.
	 */
	private int m_nTickCount = 0;
	private String m_strOpenTime = "";
	private String m_strPriceFormat = "× 1";
	private int m_nMargin = 0;
	/** 과거 데이터 추가 때 앞에 넣을 레코드 수 */
	private int m_nAppendCount = 0;
	private boolean m_bCompare = false;

	public void addDataChangedListener(DataChangedListener l) {
		// Adding the same listener twice has no effect.
		if (!m_listeners.contains(l))
			m_listeners.addElement(l);
	}

	// ------------------------------------------------------------------ 초기화

	public synchronized void initData(int count) {
		// Drops every series and leaves append and compare modes, ready for a fresh query.
		clearData();
		m_nAppendCount = 0;
		m_bCompare = false;
	}

	public synchronized void initAppendData(int count) {
		m_nAppendCount = count;
		// Series created later while this count is positive get the same call from getOrCreate.
		for (ChartPacketDataModel p : m_packets.values())
			p.initAppendData(count);
	}

	public synchronized void initCompareData(int count) {
		m_nAppendCount = 0;
		// From here on, setData reads two-column records.
		m_bCompare = true;
	}

	public synchronized void resetCnt() {
		m_nAppendCount = 0;
	}

	public synchronized void clearData() {
		for (ChartPacketDataModel p : m_packets.values()) {
			// Formats are saved before the series are dropped, so recreated series get them back.
			m_htFormat.put(p.getTitle(), p.getFormat());
		}
		m_packets.clear();
		m_nTickCount = 0;
	}

	public synchronized void destroy() {
		clearData();
		m_listeners.removeAllElements();
	}

	public synchronized int getCount() {
		// The bar count is the date series' length. Other series can be shorter.
		ChartPacketDataModel p = m_packets.get(DATE);
		return p == null ? 0 : p.getDataCount();
	}

	// ------------------------------------------------------------------ 조회 데이터

	/**
	 * 조회 레코드 count 개를 푼다. 과거 데이터 추가(initAppendData) 중이면 앞에 붙는다.
	 */
	public synchronized void setData(int count, byte[] data) {
		if (data == null || count <= 0)
			return;
		int[] lens = m_bCompare ? COMPARE_LENS : RECORD_LENS;
		int recLen = 0;
		for (int l : lens)
			recLen += l;
		// Only whole records are read. For example, 200 bytes with count 5 gives n = 2 (200 / 72).
		int n = Math.min(count, data.length / recLen);
		String[][] cols = new String[lens.length][n];
		Charset cs = Charset.forName("EUC-KR");
		int pos = 0;
		for (int r = 0; r < n; r++) {
			for (int c = 0; c < lens.length; c++) {
				// Each field is decoded as EUC-KR and stripped of its padding.
				cols[c][r] = new String(data, pos, lens[c], cs).trim();
				pos += lens[c];
			}
		}
		if (m_bCompare) {
			setData_data(DATE, cols[0]);
			// In compare mode the close goes under the current symbol's name, not under the close
			// key.
			setData_data(COMUtil.symbol, cols[1]);
		} else {
			for (int c = 0; c < lens.length; c++)
				setData_data(RECORD_NAMES[c], cols[c]);
		}
	}

	public synchronized void setData_data(String name, String[] values) {
		if (name == null || values == null)
			return;
		getOrCreate(name).setData(values);
	}

	public synchronized void setData_data(String name, double[] values) {
		if (name == null || values == null)
			return;
		getOrCreate(name).setData(values);
	}

	private ChartPacketDataModel getOrCreate(String name) {
		ChartPacketDataModel p = m_packets.get(name);
		if (p == null) {
			p = new ChartPacketDataModel(name, isStringPacket(name));
			// A saved format wins. Otherwise price series take the current price format.
			String fmt = m_htFormat.get(name);
			if (fmt != null)
				p.setFormat(fmt);
			else if (isPricePacket(name))
				p.setFormat(m_strPriceFormat);
			// A series created in the middle of an append gets the same pending count as the
			// others.
			if (m_nAppendCount > 0)
				p.initAppendData(m_nAppendCount);
			m_packets.put(name, p);
		}
		return p;
	}

	private static boolean isStringPacket(String name) {
		return name.endsWith(DATE) || name.endsWith("스트링") || name.equals("매매내역");
	}

	private static boolean isPricePacket(String name) {
		return name.equals(OPEN) || name.equals(HIGH) || name.equals(LOW) || name.equals(CLOSE);
	}

	// ------------------------------------------------------------------ 읽기

	public synchronized ChartPacketDataModel getChartPacket(String name) {
		return name == null ? null : m_packets.get(name);
	}

	public synchronized double[] getSubPacketData(String name) {
		ChartPacketDataModel p = getChartPacket(name);
		return p == null ? null : p.getDoubles();
	}

	/**
	 * index 부터 viewNum 개의 창. 창의 앞 startIdx 개와 자료 밖 자리는 0 이다.
	 */
	public synchronized double[] getSubPacketData(String name, int index, int viewNum, int startIdx) {
		ChartPacketDataModel p = getChartPacket(name);
		if (p == null || viewNum < 0)
			return null;
		double[] win = new double[viewNum];
		// For example, index 10, viewNum 3 and startIdx 1 give {0, value 11, value 12}.
		for (int i = Math.max(0, startIdx); i < viewNum; i++)
			win[i] = p.getValue(index + i);
		return win;
	}

	public synchronized void setSubPacketData(String name, double[] values) {
		if (name == null || values == null)
			return;
		ChartPacketDataModel p = m_packets.get(name);
		// A string series of that name is replaced by a numeric one.
		if (p == null || p.isString()) {
			p = new ChartPacketDataModel(name, false);
			String fmt = m_htFormat.get(name);
			if (fmt != null)
				p.setFormat(fmt);
			m_packets.put(name, p);
		}
		// Unlike getOrCreate, this path sets the series' append count to 0 before writing.
		p.initAppendData(0);
		p.setData(values);
	}

	public synchronized String[] getStringData(String name) {
		ChartPacketDataModel p = getChartPacket(name);
		return p == null ? null : p.getStrings();
	}

	public synchronized String getLastStringData(String name) {
		ChartPacketDataModel p = getChartPacket(name);
		if (p == null || p.getDataCount() == 0)
			return null;
		return p.getString(p.getDataCount() - 1);
	}

	/** 계열 값(가공하지 않은 글자). 없으면 "". */
	public synchronized String getData(String name, int index) {
		ChartPacketDataModel p = getChartPacket(name);
		if (p == null || index < 0 || index >= p.getDataCount())
			return "";
		return p.getString(index);
	}

	/** {자료일자, 시가, 고가, 저가, 종가, 기본거래량} 가공하지 않은 값 */
	public synchronized String[] getDatas(int index) {
		String[] names = { DATE, OPEN, HIGH, LOW, CLOSE, VOLUME };
		String[] ret = new String[names.length];
		for (int i = 0; i < names.length; i++)
			ret[i] = getData(names[i], index);
		return ret;
	}

	/** {자료일자, 시가, 고가, 저가, 종가, 기본거래량} 표시 형식. 자료 밖이면 빈 배열. */
	public synchronized String[] getFormatDatas(int index) {
		if (index < 0 || index >= getCount())
			return new String[0];
		String[] names = { DATE, OPEN, HIGH, LOW, CLOSE, VOLUME };
		String[] ret = new String[names.length];
		for (int i = 0; i < names.length; i++)
			ret[i] = getFormatData(names[i], index);
		return ret;
	}

	public synchronized String getFormatData(String name, int index) {
		ChartPacketDataModel p = getChartPacket(name);
		if (p == null || index < 0 || index >= p.getDataCount())
			return "";
		// String series ending in the date key go through formatDate and other strings are
		// returned raw. Volume goes through COMUtil.format, and everything else uses the series
		// format.
		if (p.isString())
			return name.endsWith(DATE) ? formatDate(p.getString(index)) : p.getString(index);
		if (name.equals(VOLUME))
			return COMUtil.format(p.getString(index), 0, 3);
		return ChartUtil.getFormatedData(p.getString(index), p.getFormat());
	}

	/** 자료일자를 형식에 맞춰 나눈다. 예) 20240105 -> 2024/01/05, 093000 -> 09:30:00 */
	public String formatDate(String d) {
		if (d == null)
			return "";
		d = d.trim();
		try {
			switch (m_nDateFormat) {
			case 0:
				if (d.length() >= 8)
					return (m_nDateType == 3 ? d.substring(0, 4) + "/" + d.substring(4, 6) : d.substring(0, 4) + "/" + d.substring(4, 6) + "/" + d.substring(6, 8));
				break;
			case 1:
				if (d.length() >= 6)
					return d.substring(0, 2) + "/" + d.substring(2, 4) + "/" + d.substring(4, 6);
				break;
			case 7:
				if (d.length() >= 8)
					return d.substring(0, 2) + " " + d.substring(2, 4) + ":" + d.substring(4, 6) + ":" + d.substring(6, 8);
				break;
			case 8:
				if (d.length() >= 6)
					return d.substring(0, 2) + ":" + d.substring(2, 4) + ":" + d.substring(4, 6);
				break;
			case 20:
				if (d.length() >= 8)
					return d.substring(0, 2) + "/" + d.substring(2, 4) + " " + d.substring(4, 6) + ":" + d.substring(6, 8);
				break;
			}
		} catch (Exception e) {
		}
		// Unknown formats and too-short values come back trimmed but unsplit.
		return d;
	}

	public synchronized void setPacketFormat(String name, String format) {
		// Stored even before the series exists, so getOrCreate applies it later.
		m_htFormat.put(name, format);
		ChartPacketDataModel p = m_packets.get(name);
		if (p != null)
			p.setFormat(format);
	}

	public void setSyncPriceFormat(String name) {
		setPacketFormat(name, m_strPriceFormat);
	}

	public String getPriceFormat() {
		return m_strPriceFormat;
	}

	public void setPriceFormat(String format) {
		if (format == null)
			return;
		m_strPriceFormat = format;
		for (String name : new String[] { OPEN, HIGH, LOW, CLOSE })
			setPacketFormat(name, format);
	}

	/** 소수점 after 자리 가격. after 가 0 이하면 format 을 그대로 쓴다. */
	public void setPriceFormat(String format, int integer, int after) {
		setPriceFormat(makeFormat(format, after));
	}

	public void setPriceFormatCompare(String format, int integer, int after, String code) {
		// Formats only the compare series named code, leaving the price series alone.
		setPacketFormat(code, makeFormat(format, after));
	}

	private static String makeFormat(String format, int after) {
		if (after <= 0)
			return format;
		// For example, after = 2 gives "× 0.01" and after = 1 gives "× 0.1".
		StringBuilder sb = new StringBuilder("× 0.");
		for (int i = 1; i < after; i++)
			sb.append('0');
		return sb.append('1').toString();
	}

	// ------------------------------------------------------------------ 주기, 형식

	public void setDateType(int type) {
		m_nDateType = type;
	}

	public int getDateType() {
		return m_nDateType;
	}

	public int getDataType() {
		return m_nDateType;
	}

	public void setDateFormat(int format) {
		m_nDateFormat = format;
	}

	public int getDateFormat() {
		return m_nDateFormat;
	}

	/** 봉 간격: 분봉은 분, 틱/초봉은 개수. 없으면 1. */
	public int getTerm() {
		if (m_nRealAddTerm <= 0)
			return 1;
		// For minute bars the term is divided by 60000. For example, 300000 gives 5, and anything
		// under 60000 gives 1.
		if (m_nDateType == 4)
			return Math.max(1, m_nRealAddTerm / 60000);
		return m_nRealAddTerm;
	}

	public void setRealAddTerm(int term) {
		m_nRealAddTerm = term;
	}

	public void setRealAddType(int type) {
		m_nRealAddType = type;
	}

	/** 마지막 틱봉에 이미 들어 있는 체결 수 */
	public void setTickCount(int count) {
		m_nTickCount = count;
	}

	/** 장 시작 시각 HHMMSS (분봉 구간의 기준) */
	public void setOpenTime(String time) {
		m_strOpenTime = time == null ? "" : time.trim();
	}

	public int getMargin() {
		return m_nMargin;
	}

	public int getMargine() {
		return getMargin();
	}

	// ------------------------------------------------------------------ 실시간

	/** (key, field, "") 세 개씩. 같은 key 의 필드를 하나의 실시간 구분으로 모은다. */
	public synchronized void setRealPacketData(String[] data) {
		Vector<ChartRealPacketDataModel> v = new Vector<ChartRealPacketDataModel>();
		// Reads triples, ignoring the third item. i + 1 < length guarantees the field exists.
		for (int i = 0; data != null && i + 1 < data.length; i += 3) {
			String key = data[i];
			if (key == null)
				continue;
			ChartRealPacketDataModel m = null;
			// Fields with an equal key join the existing entry.
			for (ChartRealPacketDataModel r : v) {
				if (r.getPacketTitle().equals(key))
					m = r;
			}
			if (m == null) {
				m = new ChartRealPacketDataModel(key);
				v.addElement(m);
			}
			m.addField(data[i + 1]);
		}
		m_vRealInfo = v;
	}

	public Vector<ChartRealPacketDataModel> getRealPacketInfo() {
		return m_vRealInfo;
	}

	/**
	 * 실시간 체결 시각(HHMMSS)이 새 봉을 시작하면 true.
	 * 일/주/월/년은 오늘이 마지막 봉과 다른 기간일 때, 분/초는 구간이 바뀔 때,
	 * 틱은 마지막 봉의 체결 수가 봉 간격에 찼을 때.
	 */
	public synchronized boolean realTimeCheck(String time) {
		String last = getLastStringData(DATE);
		// With no bars yet, any trade starts one.
		if (last == null || last.length() == 0)
			return true;
		switch (m_nDateType) {
		case 1:
		case 2:
		case 3:
		case 8: {
			// Compares today's calendar with the last bar's date, not the trade time. A different
			// year always starts a new bar, and yearly bars (8) never start one within the same
			// year.
			Calendar today = Calendar.getInstance();
			Calendar lastDay = parseDay(last);
			// An unparsable last date starts a new bar.
			if (lastDay == null)
				return true;
			if (today.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR))
				return true;
			if (m_nDateType == 8)
				return false;
			if (m_nDateType == 3)
				return today.get(Calendar.MONTH) != lastDay.get(Calendar.MONTH);
			if (m_nDateType == 2)
				return today.get(Calendar.WEEK_OF_YEAR) != lastDay.get(Calendar.WEEK_OF_YEAR);
			return today.get(Calendar.DAY_OF_YEAR) != lastDay.get(Calendar.DAY_OF_YEAR);
		}
		case 4:
		case 7:
			// For example, with 5-minute bars and a last date of 091000, a trade at 091459 buckets
			// to 091000 and updates it, while one at 091500 starts a new bar.
			return !makeRealDate(time).equals(last);
		case 5:
			// For example, with a term of 10, the eleventh trade starts a new bar.
			return m_nTickCount >= getTerm();
		default:
			return true;
		}
	}

	private Calendar parseDay(String d) {
		try {
			String f = m_nDateFormat == 1 ? "yyMMdd" : "yyyyMMdd";
			// Parses only the first 6 or 8 characters, so trailing time digits are ignored.
			Date date = new SimpleDateFormat(f).parse(d.substring(0, f.length()));
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c;
		} catch (Exception e) {
			return null;
		}
	}

	private static int toSeconds(String hhmmss) {
		try {
			// Short input is zero-padded, so "0930" reads as 093000. Bad input counts as 0.
			String t = (hhmmss.trim() + "000000").substring(0, 6);
			return Integer.parseInt(t.substring(0, 2)) * 3600 + Integer.parseInt(t.substring(2, 4)) * 60 + Integer.parseInt(t.substring(4, 6));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 체결 시각이 들어갈 봉의 자료일자. 분/초봉은 장 시작부터 봉 간격으로 자른 구간의 시작 시각이다.
	 * 예) 5분봉, 시작 090000, 체결 091234 -> 091000
	 */
	public String makeRealDate(String time) {
		switch (m_nDateType) {
		case 4:
		case 5:
		case 7: {
			int t = toSeconds(time);
			if (m_nDateType != 5) {
				// The bucket size is in seconds: the term times 60 for minutes, the term itself
				// for seconds.
				int unit = m_nDateType == 4 ? getTerm() * 60 : getTerm();
				int base = m_strOpenTime.length() > 0 ? toSeconds(m_strOpenTime) : 0;
				// Trades before the open are not bucketed. For example, with 30-second bars and an
				// open of 090000, a trade at 090045 maps to 090030.
				if (t >= base)
					t = base + ((t - base) / unit) * unit;
			}
			String hms = String.format("%02d%02d%02d", t / 3600, (t / 60) % 60, t % 60);
			// Format 7 prefixes the day, format 20 prefixes month and day and drops the seconds,
			// and all others give HHMMSS.
			switch (m_nDateFormat) {
			case 7:
				return COMUtil.getSaveDate("dd") + hms;
			case 20:
				return COMUtil.getSaveDate("MMdd") + hms.substring(0, 4);
			default:
				return hms;
			}
		}
		default:
			// Daily and longer bars take today's date in the current date format.
			return COMUtil.getSaveDate(m_nDateFormat == 1 ? "yyMMdd" : "yyyyMMdd");
		}
	}

	/**
	 * 실시간 체결 {시각, 시가, 고가, 저가, 현재가, 거래량, 거래대금, 매수체결량, 매도체결량}.
	 * dateIdx/priceIdx 는 시각과 현재가 위치. 새 봉이면 붙이고, 아니면 마지막 봉을 갱신한다.
	 * 분/틱/초봉은 거래량과 거래대금을 더하고, 일/주/월/년은 받은 값(하루 누적)으로 바꾼다.
	 */
	public void addData(String[] vals, int dateIdx, int priceIdx) {
		boolean isNew;
		// The lock covers only the update, so listeners run unlocked.
		synchronized (this) {
			if (vals == null || vals.length <= Math.max(dateIdx, priceIdx))
				return;
			double price = ChartPacketDataModel.parse(vals[priceIdx]);
			// A zero price drops the update entirely.
			if (price == 0)
				return;
			double open = val(vals, 1), high = val(vals, 2), low = val(vals, 3);
			double vol = val(vals, 5), value = val(vals, 6);
			boolean intraday = (m_nDateType == 4 || m_nDateType == 5 || m_nDateType == 7);
			isNew = realTimeCheck(vals[dateIdx]);
			if (isNew) {
				getOrCreate(DATE).addRealData(makeRealDate(vals[dateIdx]));
				// Intraday bars start all four prices at the trade price. Longer bars use the
				// received day values when they are non-zero, and widen the high and low to
				// include the price.
				append(OPEN, intraday || open == 0 ? price : open);
				append(HIGH, intraday || high == 0 ? price : Math.max(high, price));
				append(LOW, intraday || low == 0 ? price : Math.min(low, price));
				append(CLOSE, price);
				append(VOLUME, vol);
				append(VALUE, value);
				m_nTickCount = 1;
			} else {
				// The last bar comes from the date count.
				int last = getCount() - 1;
				setLast(CLOSE, last, price);
				if (intraday || high == 0)
					setLast(HIGH, last, Math.max(get(HIGH, last), price));
				else
					setLast(HIGH, last, high);
				if (intraday || low == 0)
					setLast(LOW, last, get(LOW, last) == 0 ? price : Math.min(get(LOW, last), price));
				else
					setLast(LOW, last, low);
				// Intraday bars keep their first open.
				if (!intraday && open != 0)
					setLast(OPEN, last, open);
				// For example, a minute bar at 100 plus a trade of 5 becomes 105. Daily bars take
				// the received cumulative value as is.
				setLast(VOLUME, last, intraday ? get(VOLUME, last) + vol : vol);
				setLast(VALUE, last, intraday ? get(VALUE, last) + value : value);
				m_nTickCount++;
			}
		}
		fireDataAdded(isNew ? DataChangeEvent.DATA_ADDED : DataChangeEvent.DATA_UPDATED);
	}

	/** 실시간 값 하나. 자료일자는 새 봉이면 붙이고, 다른 계열은 자료일자보다 짧으면 붙이고 아니면 마지막을 바꾼다. */
	public synchronized void addData(String name, String value) {
		if (name == null)
			return;
		if (name.equals(DATE)) {
			// A date value appends only when it starts a new bar.
			if (realTimeCheck(value))
				getOrCreate(DATE).addRealData(makeRealDate(value));
			return;
		}
		ChartPacketDataModel p = getOrCreate(name);
		// Other series catch up one value per call until they match the date count, then update
		// the last value.
		if (p.getDataCount() < getCount())
			p.addRealData(value);
		else
			p.setData(value);
	}

	/** 비교차트 실시간: 시각이 마지막 봉에 들어가면 true (새 봉이 필요 없다). */
	public synchronized boolean addCompareData(String name, String time) {
		if (getCount() == 0)
			return false;
		// True means the time still falls in the last bar.
		return !realTimeCheck(time);
	}

	/** 시퀀스 99: 마지막 봉을 받은 값으로 덮어쓴다. {시각, 시가, 고가, 저가, 현재가, 거래량, ...} */
	public void setRealData(String[] vals) {
		synchronized (this) {
			int last = getCount() - 1;
			if (last < 0 || vals == null || vals.length < 6)
				return;
			String[] names = { null, OPEN, HIGH, LOW, CLOSE, VOLUME };
			for (int i = 1; i < names.length; i++) {
				double v = val(vals, i);
				// Zero fields are skipped, except volume, which may really be 0.
				if (v != 0 || i == 5)
					setLast(names[i], last, v);
			}
		}
		fireDataAdded(DataChangeEvent.DATA_UPDATED);
	}

	/** 매매내역 한 건을 남긴다. */
	public synchronized void addTradePacketData(String data) {
		if (data != null)
			getOrCreate("매매내역").addRealData(data);
	}

	private static double val(String[] vals, int i) {
		return i < vals.length ? ChartPacketDataModel.parse(vals[i]) : 0;
	}

	private void append(String name, double v) {
		getOrCreate(name).addRealData(String.valueOf(v));
	}

	private double get(String name, int index) {
		ChartPacketDataModel p = m_packets.get(name);
		return p == null ? 0 : p.getValue(index);
	}

	private void setLast(String name, int index, double v) {
		ChartPacketDataModel p = getOrCreate(name);
		// Pads with "0" so the index exists before it is written.
		while (p.getDataCount() <= index)
			p.addRealData("0");
		p.setValue(index, v);
	}

	private void fireDataAdded(int state) {
		DataChangeEvent evt = new DataChangeEvent(this, state);
		for (int i = 0; i < m_listeners.size(); i++)
			m_listeners.get(i).DataAdded(evt);
	}
}
