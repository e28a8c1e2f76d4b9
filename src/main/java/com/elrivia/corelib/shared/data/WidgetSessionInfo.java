/*
 * Holds the widget's connection values in static fields, apart from the app session. The two port
 * fields start from SessionInfo's values when the class loads. initSession rereads
 * SessionInfo.ms_nServerPort, so it picks up any later change there, while ms_nLBSServerPort is
 * copied only once. The string setters store "" for null.
 */
package com.elrivia.corelib.shared.data;

/**
 * 홈 화면 위젯의 접속 세션 정보 (앱 세션과 따로 관리)
 */
public class WidgetSessionInfo
{
	public static int ms_nLBSServerPort		= SessionInfo.ms_nLBSServerPort;

	private static String ms_strUserID		= "";
	private static String ms_strServerIP	= "";
	private static int ms_nServerPort		= SessionInfo.ms_nServerPort;
	private static String ms_strPubIPAddress = "";
	private static String ms_strServerNo	= "";

	public static void initSession()
	{
		ms_strUserID = "";
		ms_strServerIP = "";
		ms_nServerPort = SessionInfo.ms_nServerPort;
		ms_strPubIPAddress = "";
		ms_strServerNo = "";
	}

	public static String getUserID()				{ return ms_strUserID; }
	public static void setUserID(String str)		{ ms_strUserID = (str == null) ? "" : str; }
	public static String getServerIP()				{ return ms_strServerIP; }
	public static void setServerIP(String str)		{ ms_strServerIP = (str == null) ? "" : str; }
	public static int getServerPort()				{ return ms_nServerPort; }
	public static void setServerPort(int n)			{ ms_nServerPort = n; }
	public static String getPubIPAddress()			{ return ms_strPubIPAddress; }
	public static void setPubIPAddress(String str)	{ ms_strPubIPAddress = (str == null) ? "" : str; }
	public static void setServerNo(String str)		{ ms_strServerNo = (str == null) ? "" : str; }
}
