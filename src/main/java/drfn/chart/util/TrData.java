package drfn.chart.util;

import java.nio.charset.Charset;
import java.util.Hashtable;

/**
 * 차트 TR 응답과 실시간 프레임을 항목별 문자열로 푼다. 모든 필드는 고정 길이 문자(EUC-KR)이다.
 *
 * 조회 응답 헤더 (COMUtil.TR_CHART_* / TR_COMPARE_*):
 *   name 20, price 10, sign 1, change 10, chgrate 7, volume 12, open 10, high 10, low 10,
 *   prevol 12, nkey 20, tmp(레코드 수) 5, bojoLen 5, bojomsg(bojoLen 바이트)
 *   헤더 뒤에 레코드가 이어진다 (ChartDataModel.setData).
 *
 * 실시간 (앞 8바이트는 건수 "0001" 과 길이 4자리):
 *   type 3, code 15, time 6, sign 1, change 9, price 9, chgrate 6, open 9, high 9, low 9,
 *   volume(누적) 12, cvolume(체결량) 8, value(누적 거래대금) 12, bidvol(매수체결량) 8, seq 2
 */
public class TrData {
	private static final String[] HEADER_NAMES = { "name", "price", "sign", "change", "chgrate", "volume", "open", "high", "low", "prevol", "nkey", "tmp", "bojoLen" };
	private static final int[] HEADER_LENS = { 20, 10, 1, 10, 7, 12, 10, 10, 10, 12, 20, 5, 5 };

	private static final String[] REAL_NAMES = { "type", "code", "time", "sign", "change", "price", "chgrate", "open", "high", "low", "volume", "cvolume", "value", "bidvol", "seq" };
	private static final int[] REAL_LENS = { 3, 15, 6, 1, 9, 9, 6, 9, 9, 9, 12, 8, 12, 8, 2 };
	/** 실시간 프레임 앞의 건수(4)와 길이(4) */
	private static final int REAL_PREFIX = 8;

	private static Charset s_charset;

	/** 마지막으로 푼 위치 (조회 응답이면 bojomsg 다음, 즉 레코드 시작) */
	private int m_nOffset = 0;

	public TrData() {
	}

	static Charset charset() {
		if (s_charset == null) {
			try {
				s_charset = Charset.forName("EUC-KR");
			} catch (Exception e) {
				s_charset = Charset.defaultCharset();
			}
		}
		return s_charset;
	}

	public static boolean isQueryTR(String code) {
		return code != null && (code.equals(COMUtil.TR_CHART_STOCK) || code.equals(COMUtil.TR_CHART_FUTURE)
				|| code.equals(COMUtil.TR_CHART_UPJONG) || code.equals(COMUtil.TR_CHART_INVESTOR)
				|| code.equals(COMUtil.TR_COMPARE_STOCK) || code.equals(COMUtil.TR_COMPARE_UPJONG)
				|| code.equals(COMUtil.TR_COMPARE_FUTURE));
	}

	/**
	 * 조회 TR 이면 헤더를, 그 밖의 코드는 실시간 프레임으로 푼다. 데이터가 모자라면 있는 만큼만 채운다.
	 */
	public Hashtable<String, String> makeTrData(String trCode, byte[] data) {
		Hashtable<String, String> tbl = new Hashtable<String, String>();
		if (data == null)
			return tbl;
		if (isQueryTR(trCode)) {
			int pos = readFields(data, 0, HEADER_NAMES, HEADER_LENS, tbl);
			int bojoLen = 0;
			try {
				bojoLen = Integer.parseInt(tbl.get("bojoLen").trim());
			} catch (Exception e) {
			}
			if (bojoLen < 0 || pos + bojoLen > data.length)
				bojoLen = Math.max(0, data.length - pos);
			tbl.put("bojomsg", new String(data, pos, bojoLen, charset()).trim());
			tbl.put("bojomsg_Len", String.valueOf(bojoLen));
			m_nOffset = pos + bojoLen;
			// 숫자 항목은 앞뒤 공백을 없앤다
			for (String key : new String[] { "price", "sign", "change", "chgrate", "volume", "open", "high", "low", "tmp", "bojoLen", "nkey", "name" })
				if (tbl.get(key) != null)
					tbl.put(key, tbl.get(key).trim());
		} else {
			m_nOffset = readFields(data, REAL_PREFIX, REAL_NAMES, REAL_LENS, tbl);
			for (String key : REAL_NAMES)
				if (tbl.get(key) != null)
					tbl.put(key, tbl.get(key).trim());
		}
		return tbl;
	}

	private int readFields(byte[] data, int start, String[] names, int[] lens, Hashtable<String, String> tbl) {
		int pos = start;
		for (int i = 0; i < names.length; i++) {
			int len = lens[i];
			if (pos >= data.length) {
				tbl.put(names[i], "");
				continue;
			}
			if (pos + len > data.length)
				len = data.length - pos;
			tbl.put(names[i], new String(data, pos, len, charset()));
			pos += len;
		}
		return pos;
	}

	public int getOffset() {
		return m_nOffset;
	}

	public void destroy() {
		m_nOffset = 0;
	}
}
