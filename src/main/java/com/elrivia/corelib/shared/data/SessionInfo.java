/*
 * Keeps login and connection state in one shared instance, and every static accessor reads or
 * writes through ms_instance, so initSession or setSessionInfo switch all callers at once. The
 * server address and port fields are static, so they are not part of a serialized instance and a
 * restored session does not bring them back. The login result is a ranked number: isLoginUser,
 * isCertLogin, getMenuLevel and the logout methods compare it with > and >=, so any value from 5
 * up counts as a certificate login.
 */
package com.elrivia.corelib.shared.data;

import com.elrivia.corelib.util.ConfigUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 접속/로그인 세션 정보. 인스턴스 하나를 정적 접근자로 쓰며, 화면 복원 때는 통째로 저장/복원한다.
 * 로그인 결과 : 0 미로그인, 3 자동(조회) 로그인, 4 시세(ID) 로그인, 5 이상 공동인증 로그인
 */
public class SessionInfo implements Serializable
{
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing it makes their
	 * restore fail.
	 */
	private static final long serialVersionUID = 1L;

	public static final int LOGIN_NONE		= 0;
	public static final int LOGIN_AUTO		= 3;
	public static final int LOGIN_SISE		= 4;
	public static final int LOGIN_CERT		= 5;

	/** 접속 서버 주소 (LBS 조회 결과 또는 설정값) */
	public static String ms_strServerIP		= "";
	public static int ms_nServerPort		= 20001;
	public static int ms_nLBSServerPort		= 20000;
	/** LBS 가 알려준 메인 서버 주소 (LBS 세션이 바뀌어도 남는다) */
	public static String ms_strLBSServerIP	= "";

	/**
	 * Created eagerly, and setSessionInfo ignores null, so the static accessors always have an
	 * instance to use.
	 */
	private static SessionInfo ms_instance	= new SessionInfo();

	/** 저장된 세션으로 다시 접속하는 중인지 (화면 복원) */
	public boolean restoredConnect			= false;

	private int m_nLoginResult				= LOGIN_NONE;
	private String m_strUserID				= "";
	private String m_strUserName			= "";
	private String m_strUserEncPwd			= "";
	private String m_strJuminNo				= "";
	private String m_strCustType			= "";
	private String m_strCustomNo			= "";
	private String m_strCertDN				= "";
	private String m_strCertEncPwd			= "";
	private String m_strCertStatus			= "";
	private String m_strCertTCount			= "";
	private String m_strClientUniqID		= "";
	private boolean m_isSemiCust			= false;
	private String m_strPerm				= "";
	private String m_strUserPermission		= "";
	private String m_strConnectID			= "";
	private String m_strDuplicateConn		= "";
	private String m_strDuplicateExec		= "";
	private String m_strServerNo			= "";
	private String m_strPubIPAddress		= "";
	private String m_strLoginTime			= "";
	private long m_lLoginMillis				= 0;
	private String m_strFingerCertLogin		= "false";

	/**
	 * Drops every value at once. A reference taken earlier from getInstance keeps pointing at the
	 * old object.
	 */
	public static void initSession()
	{
		ms_instance = new SessionInfo();
	}

	public static SessionInfo getInstance()
	{
		return ms_instance;
	}

	public static void setSessionInfo(SessionInfo info)
	{
		if (info != null)
			ms_instance = info;
	}

	public static int getLoginResult()
	{
		return ms_instance.m_nLoginResult;
	}

	/** 로그인 결과를 바꾼다. 새로 로그인하면 로그인 시각과 지문 로그인 여부를 남긴다 */
	public static void setLoginResult(int nResult)
	{
		// The time is stamped only on the step out of LOGIN_NONE, so going from 4 to 5 keeps the
		// first time. The string uses the device's default time zone.
		if (nResult > LOGIN_NONE && ms_instance.m_nLoginResult == LOGIN_NONE)
		{
			ms_instance.m_lLoginMillis = System.currentTimeMillis();
			ms_instance.m_strLoginTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(ms_instance.m_lLoginMillis));
		}
		// Copied on every call with a result of 5 or more, not only the first one.
		if (nResult >= LOGIN_CERT)
			ms_instance.m_strFingerCertLogin = ConfigUtil.IS_FINGER_LOGIN;
		ms_instance.m_nLoginResult = nResult;
	}

	public static String getUserID()			{ return ms_instance.m_strUserID; }
	/**
	 * Each setter stores "" for null, so the getters never return null.
	 */
	public static void setUserID(String str)	{ ms_instance.m_strUserID = nvl(str); }
	public static String getUserName()			{ return ms_instance.m_strUserName; }
	public static void setUserName(String str)	{ ms_instance.m_strUserName = nvl(str); }
	public static String getUserEncPwd()		{ return ms_instance.m_strUserEncPwd; }
	public static void setUserEncPwd(String str){ ms_instance.m_strUserEncPwd = nvl(str); }
	public static String getJuminNo()			{ return ms_instance.m_strJuminNo; }
	public static void setJuminNo(String str)	{ ms_instance.m_strJuminNo = nvl(str); }
	public static String getCustType()			{ return ms_instance.m_strCustType; }
	public static void setCustType(String str)	{ ms_instance.m_strCustType = nvl(str); }
	public static String getCustomNo()			{ return ms_instance.m_strCustomNo; }
	public static void setCustomNo(String str)	{ ms_instance.m_strCustomNo = nvl(str); }
	public static String getCertDN()			{ return ms_instance.m_strCertDN; }
	public static void setCertDN(String str)	{ ms_instance.m_strCertDN = nvl(str); }
	public static String getCertEncPwd()		{ return ms_instance.m_strCertEncPwd; }
	public static void setCertEncPwd(String str){ ms_instance.m_strCertEncPwd = nvl(str); }
	public static String getCertStatus()		{ return ms_instance.m_strCertStatus; }
	public static void setCertStatus(String str){ ms_instance.m_strCertStatus = nvl(str); }
	public static String getCertTCount()		{ return ms_instance.m_strCertTCount; }
	public static void setCertTCount(String str){ ms_instance.m_strCertTCount = nvl(str); }
	public static String getClientUniqID()		{ return ms_instance.m_strClientUniqID; }
	public static void setClientUniqID(String str) { ms_instance.m_strClientUniqID = nvl(str); }
	public static boolean getSemiCust()			{ return ms_instance.m_isSemiCust; }
	public static void setSemiCust(boolean b)	{ ms_instance.m_isSemiCust = b; }
	public static void setPerm(String str)		{ ms_instance.m_strPerm = nvl(str); }
	public static void setUserPermission(String str) { ms_instance.m_strUserPermission = nvl(str); }
	public static void setConnectID(String str)	{ ms_instance.m_strConnectID = nvl(str); }
	public static void setDuplicateConn(String str) { ms_instance.m_strDuplicateConn = nvl(str); }
	public static void setDuplicateExec(String str) { ms_instance.m_strDuplicateExec = nvl(str); }
	public static String getServerNo()			{ return ms_instance.m_strServerNo; }
	public static void setServerNo(String str)	{ ms_instance.m_strServerNo = nvl(str); }
	public static String getPubIPAddress()		{ return ms_instance.m_strPubIPAddress; }
	public static void setPubIPAddress(String str) { ms_instance.m_strPubIPAddress = nvl(str); }
	public static String getLoginTime()			{ return ms_instance.m_strLoginTime; }
	public static String getFingerCertLogin()	{ return ms_instance.m_strFingerCertLogin; }

	/** 로그인 후 지난 시간 (ms). 로그인 전이면 0 */
	public static long getRunningTime()
	{
		// 0 before the first login and again after setLogoutUser resets the start time.
		if (ms_instance.m_lLoginMillis == 0)
			return 0;
		return System.currentTimeMillis() - ms_instance.m_lLoginMillis;
	}

	/** 자동로그인 키 */
	public static String getAutoKey()
	{
		return ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_KEY, "");
	}

	/** 메뉴 접근 권한 단계 (MainMenuItem.SCREEN_AUTH_* 와 비교). 준회원은 최소 1 */
	public static int getMenuLevel()
	{
		int nLevel = ms_instance.m_nLoginResult;
		// A semi-customer who has not logged in gets level 1; a logged-in user keeps the login
		// result as the level.
		if (nLevel == LOGIN_NONE && ms_instance.m_isSemiCust)
			nLevel = 1;
		return nLevel;
	}

	public static boolean isLoginUser()
	{
		return ms_instance.m_nLoginResult > LOGIN_NONE;
	}

	public static boolean isCertLogin()
	{
		return ms_instance.m_nLoginResult >= LOGIN_CERT;
	}

	/** 로그인은 했지만 공동인증 로그인을 하지 않은 상태 */
	public static boolean isCertSkipped()
	{
		// True for results 1 to 4.
		return isLoginUser() && !isCertLogin();
	}

	/** 공동인증 로그아웃 : 시세(ID) 로그인 상태로 내린다 */
	public static void setCertLogoutUser()
	{
		// Only a certificate login drops to 4; a lower result stays as it is, but the certificate
		// fields are cleared either way.
		if (ms_instance.m_nLoginResult >= LOGIN_CERT)
			ms_instance.m_nLoginResult = LOGIN_SISE;
		ms_instance.m_strCertDN = "";
		ms_instance.m_strCertEncPwd = "";
		ms_instance.m_strCertStatus = "";
		ms_instance.m_strCertTCount = "";
		ms_instance.m_strFingerCertLogin = "false";
	}

	/** 로그아웃 : 로그인 정보를 지운다 (사용자 ID 는 다음 로그인을 위해 남긴다) */
	public static void setLogoutUser()
	{
		// The certificate cleanup runs first, then the level is forced to LOGIN_NONE. User ID,
		// customer type, server number and public IP are kept.
		setCertLogoutUser();
		ms_instance.m_nLoginResult = LOGIN_NONE;
		ms_instance.m_strUserName = "";
		ms_instance.m_strUserEncPwd = "";
		ms_instance.m_strJuminNo = "";
		ms_instance.m_strCustomNo = "";
		ms_instance.m_strClientUniqID = "";
		ms_instance.m_isSemiCust = false;
		ms_instance.m_strPerm = "";
		ms_instance.m_strUserPermission = "";
		ms_instance.m_strConnectID = "";
		ms_instance.m_strDuplicateConn = "";
		ms_instance.m_strDuplicateExec = "";
		ms_instance.m_strLoginTime = "";
		ms_instance.m_lLoginMillis = 0;
		ms_instance.restoredConnect = false;
	}

	private static String nvl(String str)
	{
		return (str == null) ? "" : str;
	}
}
