package com.elrivia.corelib.net.util;

/**
 * 네트워크 환경 정보.
 * 인스턴스는 한 시점의 연결 상태(3G/WiFi), 정적 값은 세션 전체의 신호세기, 타임아웃/재접속 횟수와
 * 접속 사유(0 최초접속, 1~3 재접속, 4~6 망전환, 7 네트워크 없음)를 담는다.
 */
public class NetEnv
{
	public static int ms_n3GStrength		= 0;
	public static int ms_nWifiStrength		= 0;
	public static int ms_nTimeoutCount		= 0;
	public static int ms_nReconnect			= 0;

	private static int ms_nConnectReason	= 0;
	private static boolean ms_isConnecting	= false;

	public boolean m_isConnection3G		= false;
	public boolean m_isConnectionWifi	= false;
	public String m_strWifiSSID			= "";
	public String m_strWifiBSSID		= "";

	public static int getConnectReason()
	{
		return ms_nConnectReason;
	}

	public static void setConnectReason(int nReason)
	{
		ms_nConnectReason = nReason;
	}

	public static void resetConnectReason()
	{
		ms_nConnectReason = 0;
	}

	/**
	 * 접속 진행중 여부 (connectSession 부터 접속 결과 통보까지)
	 */
	public static boolean isConnecting()
	{
		return ms_isConnecting;
	}

	public static void setConnecting(boolean isConnecting)
	{
		ms_isConnecting = isConnecting;
	}
}
