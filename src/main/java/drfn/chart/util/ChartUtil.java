package drfn.chart.util;

import android.graphics.Point;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 차트 공용 계산과 형식 변환.
 */
public class ChartUtil {

	/** 보조메시지 이름. 배열 첨자가 NeoChart2.processTheCmdMsg 의 분기 번호다. */
	private static final String[] BOJO_MSG_NAMES = {
		"REALMODE",		// 0 실시간 갱신 방식 (E/A)
		"DATATYPE",		// 1 자료 주기
		"ADDTERM",		// 2 실시간 봉 간격
		"REALKEY",		// 3
		"DATEFORMAT",	// 4 자료일자 형식
		"BASEPRICE",	// 5 기준가
		"PREVCLOSE",	// 6
		"UPPERLIMIT",	// 7
		"LOWERLIMIT",	// 8
		"HIGHLOW",		// 9 최고/최저/기준
		"REALUSE",		// 10 실시간 사용 여부
		"PRICEFORMAT",	// 11 가격 표시 단위
		"MARKET",		// 12 시장 구분
		"DIGITS",		// 13 소수점 자리
		"VOLUMEUNIT",	// 14 거래량 단위
		"TICKCOUNT",	// 15 틱 봉 개수
		"OPENTIME",		// 16 장 시작 시각
	};

	/** 자료일자 형식 이름과 번호 */
	private static final String[] PACKET_FORMAT_NAMES = { "YYYYMMDD", "YYMMDD", "YYYYMM", "YYMM", "MMDD", "DDHH", "DDHHMM", "DDHHMMSS", "HHMMSS", "HHMM" };
	private static final int[] PACKET_FORMAT_INDEX = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private static final String FORMAT_MMDDHHMM = "MMDDHHMM";
	public static final int FORMAT_INDEX_MMDDHHMM = 20;

	public static int getBojoMsgIndex(String name) {
		if (name == null)
			return -1;
		String key = name.trim().toUpperCase();
		for (int i = 0; i < BOJO_MSG_NAMES.length; i++) {
			if (BOJO_MSG_NAMES[i].equals(key))
				return i;
		}
		return -1;
	}

	/**
	 * 자료일자 형식 이름을 번호로 바꾼다. 0 YYYYMMDD, 1 YYMMDD, 7 DDHHMMSS, 8 HHMMSS, 20 MMDDHHMM.
	 * 모르는 이름은 0.
	 */
	public static int getPacketFormatIndex(String format) {
		if (format == null)
			return 0;
		String f = format.trim().toUpperCase();
		if (f.equals(FORMAT_MMDDHHMM))
			return FORMAT_INDEX_MMDDHHMM;
		for (int i = 0; i < PACKET_FORMAT_NAMES.length; i++) {
			if (PACKET_FORMAT_NAMES[i].equals(f))
				return PACKET_FORMAT_INDEX[i];
		}
		return 0;
	}

	/**
	 * 표시 단위("× 0.01" 등)에서 소수점 자리수를 구한다. 1 이상이면 0.
	 */
	public static int getDecimalCount(String format) {
		if (format == null)
			return 0;
		String f = format.replace("×", "").replace("x", "").replace("X", "").trim();
		if (f.length() == 0)
			return 0;
		try {
			BigDecimal unit = new BigDecimal(f);
			if (unit.compareTo(BigDecimal.ONE) >= 0)
				return 0;
			return unit.stripTrailingZeros().scale();
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 값을 표시 단위에 맞춰 천단위 구분과 소수점 자리로 만든다. 숫자가 아니면 그대로 돌려준다.
	 * 예) "1234.5", "× 0.01" -> "1,234.50"
	 */
	public static String getFormatedData(String value, String format) {
		if (value == null)
			return "";
		double d;
		try {
			d = Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return value;
		}
		int dec = getDecimalCount(format);
		StringBuilder pattern = new StringBuilder("#,##0");
		if (dec > 0) {
			pattern.append('.');
			for (int i = 0; i < dec; i++)
				pattern.append('0');
		}
		return new DecimalFormat(pattern.toString()).format(d);
	}

	/**
	 * p1 에서 p2 로 가는 선분의 수평선 기준 각도(도). 화면 y 는 아래로 커지므로 위로 가는 선이 양수다.
	 */
	public static double getAngle(Point p1, Point p2) {
		double dx = p2.x - p1.x;
		double dy = p1.y - p2.y;
		return Math.toDegrees(Math.atan2(dy, dx));
	}
}
