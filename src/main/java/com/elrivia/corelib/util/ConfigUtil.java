/*
 * Stores app settings as strings in one private SharedPreferences file, with typed getters and
 * setters built on getString and setString. initConfig must run first; until then every getter
 * returns its default and every setter does nothing. Integers are written as decimal text and
 * booleans as "1" or "0", and the getters parse those strings back, so any key can be read with
 * any getter. The named helpers below fix the key and default for common settings such as the
 * start screen, auto-login flags, first-run state and hidden event notices.
 */
package com.elrivia.corelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 앱 환경설정 저장소 (SharedPreferences).
 * 모든 값은 문자열로 저장하며 boolean 은 "1"/"0" 으로 저장한다.
 * getString/getEnvData 등 어느 쪽으로 저장한 값이든 같은 키로 읽을 수 있다.
 */
public class ConfigUtil
{
	public static final String CONFIG_NAME					= "config";

	// 관심종목 그룹
	public static final String FF_GWANSIM_GROUP				= "gwansim.ff.group";
	public static final String FF_GWANSIM_NAME				= "gwansim.ff.name";
	public static final String FF_GWANSIM_RANK				= "gwansim.ff.rank";
	public static final String FX_GWANSIM_GROUP				= "gwansim.fx.group";
	public static final String FX_GWANSIM_NAME				= "gwansim.fx.name";
	public static final String FX_GWANSIM_RANK				= "gwansim.fx.rank";

	// 로그인
	public static final String LOGIN_AUTO					= "autologin.autologin";
	public static final String LOGIN_AUTO_USERID			= "autologin.userid";
	public static final String LOGIN_AUTO_USERPW			= "autologin.userpw";
	public static final String LOGIN_AUTO_KEY				= "autologin.autokey";
	public static final String LOGIN_CERT_ENCPWD			= "autologin.certencpwd";
	public static final String ETC_LOGIN_CERT_DN			= "etc.login.certdn";
	public static final String AUTO_CERT_LOGOUT				= "common.autocertlogout";
	public static final String AUTO_CERT_LOGOUT_TIME		= "common.autocertlogout.time";

	// 공통
	public static final String LAST_SCREEN_NO				= "common.last_screen_no";
	public static final String START_SCREEN_NO				= "common.start_screen_no";
	public static final String MAIN_COMMON_KEEPLIGHT		= "common.keep_light";
	public static final String MAIN_COMMON_INQUIRY_LOGIN	= "common.inquiry_login";
	public static final String MAIN_COMMON_MONITORING		= "common.monitoring";
	public static final String MAIN_COMMON_USERMENU			= "common.usermenu";
	public static final String MAIN_COMMON_MOTU				= "common.motu";
	public static final String MAIN_ALRIM_VIBRATOR			= "alrim.vibrator";
	public static final String MAIN_KEEP_ORDERPWD			= "common.keep_orderpwd";
	public static final String CURRENT_VERSION				= "common.current_version";
	public static final String FIRST_RUN					= "common.first_run";
	public static final String EVENT_NOTICE_HIDE			= "common.event_notice_hide";

	// 전체 앱 검색 권한 동의
	public static final String QUERYALLPACKAGE_PERMISSION_FAKEAPP			= "queryallpackage.fakeapp";
	public static final String QUERYALLPACKAGE_PERMISSION_REMOTEAPP			= "queryallpackage.remoteapp";
	public static final String QUERYALLPACKAGE_PERMISSION_VISIBLE_DATETODAY	= "queryallpackage.visible.today";
	public static final String QUERYALLPACKAGE_PERMISSION_VISIBLE_DATEWEEK	= "queryallpackage.visible.week";

	// 시장 알림
	public static final String ALRIM_MARKET_TRADE_REAL		= "alrim.market.trade_real";
	public static final String ALRIM_MARKET_P000			= "alrim.market.p000";
	public static final String ALRIM_MARKET_P005			= "alrim.market.p005";
	public static final String ALRIM_MARKET_P010			= "alrim.market.p010";
	public static final String ALRIM_MARKET_P100			= "alrim.market.p100";
	public static final String ALRIM_MARKET_P105			= "alrim.market.p105";
	public static final String ALRIM_MARKET_P110			= "alrim.market.p110";
	public static final String ALRIM_MARKET_P199			= "alrim.market.p199";
	public static final String ALRIM_MARKET_F105			= "alrim.market.f105";
	public static final String ALRIM_MARKET_F110			= "alrim.market.f110";
	public static final String ALRIM_MARKET_F199			= "alrim.market.f199";
	public static final String ALRIM_MARKET_P800			= "alrim.market.p800";
	public static final String ALRIM_MARKET_P900			= "alrim.market.p900";
	public static final String ALRIM_MARKET_P999			= "alrim.market.p999";
	public static final String ALRIM_MARKET_XX01_I			= "alrim.market.xx01_i";
	public static final String ALRIM_MARKET_XX01_S			= "alrim.market.xx01_s";

	/** 지문 로그인 여부 ("true"/"false") : 로그인 결과로 바뀌는 값 */
	public static String IS_FINGER_LOGIN					= "false";

	/**
	 * Null until initConfig runs; getString and setString check it, so early calls fall back to
	 * defaults instead of failing.
	 */
	private static SharedPreferences ms_prefConfig			= null;

	public static void initConfig(Context context)
	{
		// The application context is used so the stored reference does not keep a passed-in
		// activity alive.
		ms_prefConfig = context.getApplicationContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String strKey, String strDefault)
	{
		if (ms_prefConfig == null || strKey == null)
			return strDefault;
		try
		{
			// A key written earlier as a non-string type makes this throw ClassCastException; that
			// case also yields the default.
			return ms_prefConfig.getString(strKey, strDefault);
		}
		catch (ClassCastException e)
		{
			return strDefault;
		}
	}

	public static void setString(String strKey, String strValue)
	{
		if (ms_prefConfig == null || strKey == null)
			return;
		// commit writes synchronously on the calling thread, so the value is on disk when this
		// returns.
		ms_prefConfig.edit().putString(strKey, strValue).commit();
	}

	public static int getInt(String strKey, int nDefault)
	{
		try
		{
			// The default is passed in as text so that a missing key parses back to nDefault;
			// surrounding spaces are trimmed, and non-numeric text such as "abc" also yields
			// nDefault.
			return Integer.parseInt(getString(strKey, String.valueOf(nDefault)).trim());
		}
		catch (NumberFormatException e)
		{
			return nDefault;
		}
	}

	public static void setInt(String strKey, int nValue)
	{
		setString(strKey, String.valueOf(nValue));
	}

	public static boolean getBoolean(String strKey, boolean bDefault)
	{
		// Passing null as the default tells a missing key apart from a stored value; an empty
		// stored string also falls back to bDefault.
		String str = getString(strKey, null);
		if (str == null || str.length() == 0)
			return bDefault;
		// Only "1", or "true" in any letter case, counts as true; any other stored text, such as
		// "0", "yes" or "2", reads as false.
		return str.equals("1") || str.equalsIgnoreCase("true");
	}

	public static void setBoolean(String strKey, boolean bValue)
	{
		setString(strKey, bValue ? "1" : "0");
	}

	/** 환경 데이터 : 설정과 같은 저장소 */
	public static String getEnvData(String strKey, String strDefault)
	{
		return getString(strKey, strDefault);
	}

	public static void setEnvData(String strKey, String strValue)
	{
		setString(strKey, strValue);
	}

	public static void setEnvData(String strKey, int nValue)
	{
		setString(strKey, String.valueOf(nValue));
	}

	/** 설정된 시작화면 번호. 지정이 없으면 마지막으로 연 화면 */
	public static String getCurrentStartScreen()
	{
		// An empty start-screen setting means none was chosen, so the last opened screen is used;
		// if both are empty the result is "".
		String str = getString(START_SCREEN_NO, "");
		if (str.length() == 0)
			str = getString(LAST_SCREEN_NO, "");
		return str;
	}

	/** 자동로그인 사용 여부 "1"/"0" */
	public static String getAutoLogin()
	{
		return getString(LOGIN_AUTO, "0");
	}

	/** 공동인증 자동 로그아웃 사용 여부 "1"/"0" */
	public static String getAutoCertLogout()
	{
		return getString(AUTO_CERT_LOGOUT, "0");
	}

	/** 공동인증 자동 로그아웃 시간(분) */
	public static String getAutoCertLogoutTime()
	{
		return getString(AUTO_CERT_LOGOUT_TIME, "");
	}

	/** 저장된 세션 사용자 ID (자동로그인 ID) */
	public static String getSessionUserId()
	{
		return getString(LOGIN_AUTO_USERID, "");
	}

	/** 모의투자 여부 */
	public static boolean getMotu()
	{
		return getBoolean(MAIN_COMMON_MOTU, false);
	}

	public static void setCertEncPassword(String strEncPwd)
	{
		setString(LOGIN_CERT_ENCPWD, strEncPwd);
	}

	public static void setCurrentVersion(String strVersion)
	{
		setString(CURRENT_VERSION, strVersion);
	}

	/**
	 * 최초 실행 여부. bRecord 가 true 이면 최초 실행을 마친 것으로 기록한다 (돌려주는 값은 기록 전의 상태).
	 */
	public static boolean isFirstRun(boolean bRecord)
	{
		// A missing key counts as a first run; for example, the first call with bRecord true
		// returns true and stores "0", so later calls return false.
		boolean isFirst = getBoolean(FIRST_RUN, true);
		if (bRecord && isFirst)
			setBoolean(FIRST_RUN, false);
		return isFirst;
	}

	/** 다시 보지 않기로 한 이벤트 공지 목록 ("msgid#yyyyMMdd") */
	public static ArrayList<String> getNotDisplayEventNoticeList()
	{
		ArrayList<String> arrList = new ArrayList<String>();
		String str = getString(EVENT_NOTICE_HIDE, "");
		if (str.length() == 0)
			return arrList;
		// Entries are separated by '|', so an entry must not itself contain '|'; empty pieces from
		// doubled separators are dropped.
		for (String item : str.split("\\|"))
		{
			if (item.length() > 0)
				arrList.add(item);
		}
		return arrList;
	}

	public static void setNotDisplayEventNoticeList(ArrayList<String> arrList)
	{
		StringBuilder sb = new StringBuilder();
		// A null list writes an empty string, which reads back as an empty list.
		for (int i = 0; arrList != null && i < arrList.size(); i++)
		{
			if (i > 0)
				sb.append('|');
			sb.append(arrList.get(i));
		}
		// The whole list replaces the stored value, so callers read, change and write back the
		// full list.
		setString(EVENT_NOTICE_HIDE, sb.toString());
	}
}
