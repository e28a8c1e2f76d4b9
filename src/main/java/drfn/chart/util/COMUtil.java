/*
 * Static shared state for the chart library, plus helpers that format numbers, compute rates,
 * expose settings flags, save analysis tools and per-period settings to SharedPreferences, and
 * tear down views. getAnalInfoStr and getAnalInfos are a pair: the first writes tools into one
 * delimited string, and the second splits that string back into per-tool tables.
 * setSavePeriodChartSave and getCloudData both use the analPref store and do nothing useful while
 * it is null. getRTHandler hands out one lazily created RTHandler that all callers share.
 */
package drfn.chart.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import drfn.chart.NeoChart2;
import drfn.chart.anal.ATextTool;
import drfn.chart.anal.AnalTool;
import drfn.chart.base.MainBase;
import drfn.chart.base.MainFrame;
import drfn.chart.net.RTHandler;

/**
 * 차트 라이브러리 공용 상태와 도우미. 호스트는 시작할 때 apiView, _chartMain 과
 * (분석도구를 저장하려면) analPref / analPrefEditor 를 채운다.
 */
public class COMUtil {
	/** _cvm.chartType 값: 비교차트 */
	public static final int COMPARE_CHART = 2;

	/** 조회 TR 코드 (TrData 가 헤더를 푸는 기준) */
	public static final String TR_CHART_STOCK = "CHARTSTK";
	public static final String TR_CHART_FUTURE = "CHARTFUT";
	public static final String TR_CHART_UPJONG = "CHARTUPJ";
	public static final String TR_CHART_INVESTOR = "CHARTINV";
	public static final String TR_COMPARE_STOCK = "COMPRSTK";
	public static final String TR_COMPARE_UPJONG = "COMPRUPJ";
	public static final String TR_COMPARE_FUTURE = "COMPRFUT";

	/** UserProtocol.requestInfo 태그 */
	public static final int _TAG_REQUEST_MARKET_TYPE = 1;
	public static final int _TAG_STORAGE_TYPE = 2;
	public static final int _TAG_NEWS_DATE = 3;
	public static final int _TAG_SEND_YSCALEDRAGPRICE = 4;
	public static final int _TAG_SET_SAVECHART = 5;
	public static final int _TAG_SAVE_CLOUD = 6;
	public static final int _TAG_VIEWCNT_CONFIG = 7;
	public static final int _TAG_SELECT_VIEW = 8;
	public static final int _TAG_SELECTED_CHART = 9;
	/** Base11.sendTR 이 호스트에 TR 전송을 요청할 때 {trcode} */
	public static final int _TAG_SEND_TR = 10;

	/** 시장지표 (호스트가 setMarketData 로 채워주는 계열) */
	private static final String[] MARKET_INDICATORS = { "외국인 보유비중", "신용잔고율", "KOSPI지수", "KOSDAQ지수", "KOSPI200지수",
			"원-달러", "엔-달러", "금", "두바이유", "서부텍사스유", "BaseMarket", "(선물)베이시스", "팔때" };

	/** 지표 이름 영문 표기 */
	private static final String[][] JIPYO_ENG = { { "종가", "Close" }, { "시가", "Open" }, { "고가", "High" }, { "저가", "Low" },
			{ "기본거래량", "Volume" }, { "거래대금", "Value" }, { "이평1", "MA1" }, { "이평2", "MA2" }, { "이평3", "MA3" }, { "이평4", "MA4" } };

	// 호스트 연결
	public static View apiView = null;
	public static boolean apiMode = false;
	public static Activity _chartMain = null;
	public static MainFrame _mainFrame = new MainFrame();
	public static NeoChart2 _neoChart = null;
	public static Dialog g_chartDialog = null;
	public static Rect currentFrame = null;

	// 종목, 조회 정보
	public static String deviceMode = "";
	public static String apCode = TR_CHART_STOCK;
	public static String symbol = "";
	public static String preSymbol = "";
	public static String lcode = null;
	public static String codeName = "";
	public static String nkey = "";
	public static String market = "";
	public static String unit = "";
	public static String dataTypeName = "";
	public static String count = "";
	public static String selectedJipyo = "";

	// 상태
	public static boolean isProcessData = false;
	public static boolean isAnalToolbar = true;
	public static boolean isTrendType = false;
	public static boolean isAfterType = false;
	public static boolean bIsForeignFuture = false;
	public static boolean bIsAutoTheme = false;
	public static boolean doubleTouchToggle = false;

	// 화면
	public static int currentTheme = 1;
	/**
	 * Screen size and default font size are read from the system display metrics once, when the
	 * class is loaded.
	 */
	public static int g_nDisWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int g_nDisHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	public static float nFontSize_paint = getPixel(12);
	/** setGlobalFont 가 적용할 글꼴. null 이면 바꾸지 않는다. */
	public static Typeface g_typeface = null;

	// 자동추세, 이름 표시
	public static int autoTrendWaveType = 0;
	public static int autoTrendHighType = 0;
	public static int autoTrendLowType = 0;
	public static int autoTrendWType = 0;
	public static int preName = 3;
	public static int endName = 3;

	// 환경설정
	public static boolean bAdjustedStock = true;
	public static boolean bZoomCenterView = false;
	public static boolean bChuseLineValueTextShow = true;
	public static boolean bSetScreenViewPanel = false;
	public static boolean bPeriodConfigSave = false;

	/** 분석도구 저장소 (키 "<종목코드>:<주기>") */
	public static SharedPreferences analPref = null;
	public static SharedPreferences.Editor analPrefEditor = null;

	/**
	 * Created on first use by getRTHandler.
	 */
	private static RTHandler s_rtHandler = null;

	public static float getPixel(float n) {
		// Converts dp to pixels. For example, at density 2.0, getPixel(12) returns 24.
		return n * Resources.getSystem().getDisplayMetrics().density;
	}

	public static void showMessage(Context context, String msg) {
		if (context == null || msg == null)
			return;
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 숫자 문자열을 소수점 dec 자리, group 자리마다 쉼표로 만든다. 숫자가 아니면 그대로 돌려준다.
	 * 예) format("-12345.6", 2, 3) -> "-12,345.60"
	 */
	public static String format(String value, int dec, int group) {
		if (value == null)
			return "";
		String v = value.trim();
		BigDecimal bd;
		try {
			// Drops a leading plus before parsing. A value that fails to parse is returned as
			// given, untrimmed.
			bd = new BigDecimal(v.startsWith("+") ? v.substring(1) : v);
		} catch (NumberFormatException e) {
			return value;
		}
		// Rounds half up to dec places before grouping.
		bd = bd.setScale(dec, BigDecimal.ROUND_HALF_UP);
		// Groups the digits of the absolute value and adds the sign back only when the rounded
		// value is negative. For example, "-0.001" with dec 2 becomes "0.00".
		String s = bd.abs().toPlainString();
		String intPart = s;
		String decPart = "";
		int dot = s.indexOf('.');
		if (dot >= 0) {
			intPart = s.substring(0, dot);
			decPart = s.substring(dot);
		}
		StringBuilder sb = new StringBuilder();
		int len = intPart.length();
		for (int i = 0; i < len; i++) {
			sb.append(intPart.charAt(i));
			// left counts the digits still to come, so a comma follows each position where that
			// count is a multiple of group. For "12345", a comma follows "12". A group of 0
			// disables commas.
			int left = len - i - 1;
			if (group > 0 && left > 0 && left % group == 0)
				sb.append(',');
		}
		return (bd.signum() < 0 ? "-" : "") + sb + decPart;
	}

	/** base 대비 cur 의 등락률 "x.xx%". 기준이 0 이거나 숫자가 아니면 "0.00%" */
	public static String getRate(String cur, String base) {
		try {
			double c = Double.parseDouble(cur.trim());
			double b = Double.parseDouble(base.trim());
			if (b == 0)
				return "0.00%";
			// Dividing by abs(b) makes the sign follow the direction of change even for a negative
			// base. For example, 110 against 100 gives "10.00%". The catch also covers null
			// inputs.
			return String.format("%.2f%%", (c - b) / Math.abs(b) * 100.0);
		} catch (Exception e) {
			return "0.00%";
		}
	}

	/** 거래량 증감률 */
	public static String getRate_Vol(String cur, String base) {
		// Uses the same calculation as getRate.
		return getRate(cur, base);
	}

	/** 앞의 0 을 없앤다. 부호는 남기고, 모두 0 이면 "0". null 은 "". */
	public static String removeFrontZero(String value) {
		if (value == null)
			return "";
		String v = value.trim();
		String sign = "";
		if (v.startsWith("-") || v.startsWith("+")) {
			sign = v.substring(0, 1);
			v = v.substring(1);
		}
		int i = 0;
		// Stops one character before the end so that all zeros leave "0", and keeps a zero that
		// precedes a point. For example, "000.5" becomes "0.5", "-00120" becomes "-120" and "+007"
		// becomes "7".
		while (i < v.length() - 1 && v.charAt(i) == '0' && v.charAt(i + 1) != '.')
			i++;
		v = v.substring(i);
		if (sign.equals("+"))
			sign = "";
		return sign + v;
	}

	public static String removeString(String src, String remove) {
		if (src == null)
			return "";
		if (remove == null || remove.length() == 0)
			return src;
		// Removes every occurrence, not just the first.
		return src.replace(remove, "");
	}

	/** 오늘 날짜를 SimpleDateFormat 형식으로 */
	public static String getSaveDate(String format) {
		// Builds a new formatter on each call in the default locale. An invalid pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(format).format(new Date());
	}

	public static String jipyoNameToEng(String name) {
		if (name == null)
			return "";
		// Names not in the table are returned unchanged.
		for (String[] pair : JIPYO_ENG) {
			if (pair[0].equals(name))
				return pair[1];
		}
		return name;
	}

	public static boolean isMarketIndicator(String title) {
		if (title == null)
			return false;
		for (String s : MARKET_INDICATORS) {
			if (s.equals(title))
				return true;
		}
		return false;
	}

	/** 수정주가 사용 */
	public static boolean isAdjustedStock() {
		return bAdjustedStock;
	}

	/** 확대/축소 때 가운데를 기준으로 */
	public static boolean isZoomCenterView() {
		return bZoomCenterView;
	}

	/** 추세선 값 표시 */
	public static boolean isChuseLineValueTextShow() {
		return bChuseLineValueTextShow;
	}

	/** 길게 누를 때 지표목록 대신 수치조회창 */
	public static boolean isSetScreenViewPanel() {
		return bSetScreenViewPanel;
	}

	/** 블럭 크기를 주기별로 저장 */
	public static boolean isPeriodConfigSave() {
		return bPeriodConfigSave;
	}

	/**
	 * 현재 차트의 주기별 설정(지표 목록, 보이는 개수, 블럭 비율)을 저장한다.
	 * 키 "period:<주기>"
	 */
	public static void setSavePeriodChartSave() {
		// Does nothing when there is no editor or chart. The stored value is graph names joined by
		// commas, then the view count and the size info, separated by semicolons. For example,
		// graphs A and B, 120 visible bars and no size info give "A,B;120;".
		if (analPrefEditor == null || _neoChart == null || _neoChart.blocks == null)
			return;
		Vector<String> graphs = _neoChart.getGraphList();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < graphs.size(); i++) {
			if (i > 0)
				sb.append(',');
			sb.append(graphs.get(i));
		}
		sb.append(';').append(_neoChart._cvm.getViewNum());
		sb.append(';').append(_neoChart.m_strSizeInfo == null ? "" : _neoChart.m_strSizeInfo);
		analPrefEditor.putString("period:" + dataTypeName, sb.toString());
		analPrefEditor.commit();
	}

	public static String getSendTrType() {
		if (_mainFrame == null || _mainFrame.sendTrType == null)
			return "";
		return _mainFrame.sendTrType;
	}

	public static void setSendTrType(String type) {
		if (_mainFrame != null)
			_mainFrame.sendTrType = type;
	}

	public static MainBase getMainBase() {
		return _mainFrame.mainBase;
	}

	public static synchronized RTHandler getRTHandler() {
		// The method is synchronized, so concurrent first calls still create only one handler.
		if (s_rtHandler == null)
			s_rtHandler = new RTHandler();
		return s_rtHandler;
	}

	/**
	 * 차트의 분석도구를 저장 문자열로 만든다. 도구는 "|" 로, 항목은 ";" 로 나눈다.
	 * 제목;x,y^x,y;선굵기;r:g:b;가격표시(1/0). 문자 도구와 점이 없는 도구는 빠진다.
	 */
	public static String getAnalInfoStr(NeoChart2 chart) {
		if (chart == null || chart.analTools == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chart.analTools.size(); i++) {
			AnalTool at = chart.analTools.get(i);
			// Text tools are not saved. A tool whose points are all null produces an empty point
			// list and is skipped further down.
			if (at instanceof ATextTool)
				continue;
			StringBuilder pts = new StringBuilder();
			// BigDecimal.toPlainString writes coordinates without exponents, so 1.5E7 becomes
			// "15000000".
			for (int j = 0; at.data != null && j < at.data.length; j++) {
				DoublePoint dp = at.data[j];
				if (dp == null)
					continue;
				if (pts.length() > 0)
					pts.append('^');
				pts.append(BigDecimal.valueOf(dp.x).toPlainString()).append(',').append(BigDecimal.valueOf(dp.y).toPlainString());
			}
			if (pts.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append('|');
			// Produces an entry such as "T;1,2^3,4;2;255:0:0;1". The last field comes from the
			// chart's view model, so every tool in one string carries the same flag.
			sb.append(at.getTitle()).append(';').append(pts).append(';').append(at.line_t).append(';')
					.append(at.at_col[0]).append(':').append(at.at_col[1]).append(':').append(at.at_col[2]).append(';')
					.append(chart._cvm.getUsePrice() ? "1" : "0");
		}
		return sb.toString();
	}

	/**
	 * getAnalInfoStr 로 만든 문자열을 도구별 Hashtable 목록으로 푼다.
	 * 항목: title, location (Vector of String[]{x, y}), lineThick, color, useprice
	 */
	public static Vector<Hashtable<String, Object>> getAnalInfos(String str) {
		Vector<Hashtable<String, Object>> tools = new Vector<Hashtable<String, Object>>();
		if (str == null || str.length() == 0)
			return tools;
		// "|" and "^" are regex metacharacters, so they are escaped for split.
		String[] entries = str.split("\\|");
		for (String entry : entries) {
			// The limit of -1 keeps trailing empty fields so that positions 2 to 4 stay fixed.
			String[] f = entry.split(";", -1);
			// Skips entries that have an empty title or no point field.
			if (f.length < 2 || f[0].length() == 0)
				continue;
			Hashtable<String, Object> tool = new Hashtable<String, Object>();
			tool.put("title", f[0]);
			Vector<String[]> location = new Vector<String[]>();
			for (String pt : f[1].split("\\^")) {
				String[] xy = pt.split(",");
				// Points without a comma are dropped. The remaining fields are stored as strings,
				// and only when they are non-empty.
				if (xy.length >= 2)
					location.add(new String[] { xy[0], xy[1] });
			}
			tool.put("location", location);
			if (f.length > 2 && f[2].length() > 0)
				tool.put("lineThick", f[2]);
			if (f.length > 3 && f[3].length() > 0)
				tool.put("color", f[3]);
			if (f.length > 4 && f[4].length() > 0)
				tool.put("useprice", f[4]);
			tools.add(tool);
		}
		return tools;
	}

	/**
	 * 저장된 차트 설정 전체(분석도구, 주기별 설정)를 한 문자열로. 저장소가 없으면 "".
	 * 클라우드 저장이 필요한지 비교하는 데 쓴다.
	 */
	public static String getCloudData(Context context, String key) {
		if (analPref == null)
			return "";
		// The TreeMap sorts the keys, so the same stored settings always produce the same string
		// to compare. A null key includes every entry.
		TreeMap<String, Object> sorted = new TreeMap<String, Object>(analPref.getAll());
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : sorted.entrySet()) {
			if (key != null && !e.getKey().equals(key))
				continue;
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}

	public static void setGlobalFont(View view) {
		if (view == null || g_typeface == null)
			return;
		// TextView subclasses such as buttons match here. Any other ViewGroup is walked
		// recursively.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(g_typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++)
				setGlobalFont(vg.getChildAt(i));
		}
	}

	/** 뷰와 그 아래 뷰의 배경 콜백을 끊고 자식을 떼어낸다. */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		// Clears the background's callback so the drawable no longer refers back to the view.
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++)
				unbindDrawables(vg.getChildAt(i));
			// Children are processed before they are detached, so the whole tree is cleared.
			vg.removeAllViews();
		}
	}

	/** 열려 있는 차트 대화상자와 지표 팝업을 닫는다. */
	public static void closeAllView() {
		// The reference is cleared even when the dialog was no longer showing.
		if (g_chartDialog != null) {
			if (g_chartDialog.isShowing())
				g_chartDialog.dismiss();
			g_chartDialog = null;
		}
		if (_neoChart != null && _neoChart.popupJipyoList != null) {
			_neoChart.popupJipyoList.dismiss();
			_neoChart.popupJipyoList = null;
		}
	}
}
