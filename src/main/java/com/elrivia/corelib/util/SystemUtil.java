/*
 * Gathers app and device details into static fields and answers queries about the network.
 * initSystemInfo stores the application context and reads the version name, code and label. It
 * then derives the media-code fields from one code string and records the current network state in
 * ms_envNet. The device-id and phone-number getters return "" until a context is stored, and most
 * lookups turn failures into "" instead of throwing.
 */
package com.elrivia.corelib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elrivia.corelib.net.util.NetEnv;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 단말/앱 정보 : 버전, 이름, 단말 식별값, 주소, 네트워크 상태, 접속 매체 코드
 */
public class SystemUtil
{
	public static int ms_nSdkVersion				= Build.VERSION.SDK_INT;

	/** 마지막으로 확인한 네트워크 상태 */
	public static NetEnv ms_envNet					= null;

	/** 접속 매체 코드 (앱 리소스의 접속 매체 코드로 initSystemInfo 에서 정한다) */
	public static String MTS_HANKOOK_MEDIA_SCREEN			= "";
	public static String MTS_HANKOOK_MEDIA_NEWGLOBAL		= "";
	public static String MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL	= "";
	/**
	 * Initial values are space-filled arrays of fixed length: 2 or 5 bytes for the media codes and
	 * 5 or 6 for the employee fields, so these fields have their full width before initialization.
	 */
	public static byte[] MTS_HANKOOK_MEDIA_CD				= fixedBytes("", 2);
	public static byte[] MTS_HANKOOK_MEDIA_CD_NEWGLOBAL		= fixedBytes("", 5);
	public static byte[] MTS_HANKOOK_EMP_DEPT				= fixedBytes("", 5);
	public static byte[] MTS_HANKOOK_EMP_ID					= fixedBytes("", 6);

	private static Context ms_context				= null;
	private static String ms_strVersionName			= "";
	private static int ms_nVersionCode				= 0;
	private static String ms_strAppName				= "";

	/** 앱 정보와 접속 매체 코드 초기화. strMediaCode 의 앞 두 자리는 매체구분, 끝 자리는 매체유형 */
	public static void initSystemInfo(Context context, String strMediaCode)
	{
		ms_context = context.getApplicationContext();
		getVersionName(context);

		String code = (strMediaCode == null) ? "" : strMediaCode.trim();
		MTS_HANKOOK_MEDIA_SCREEN = code;
		MTS_HANKOOK_MEDIA_NEWGLOBAL = code;
		// The type is the code's last character; for a code "12345" the type is "5", the two-byte
		// code is "12" and the five-byte code is "12345".
		MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL = (code.length() > 0) ? code.substring(code.length() - 1) : "";
		MTS_HANKOOK_MEDIA_CD = fixedBytes(code.length() > 2 ? code.substring(0, 2) : code, 2);
		MTS_HANKOOK_MEDIA_CD_NEWGLOBAL = fixedBytes(code, 5);

		initConnectionInfo(ms_context);
	}

	/**
	 * Copies the string's bytes, in the platform default charset, into a space-filled array of
	 * exactly nLen bytes; a shorter string is space-padded, so "7" with length 2 gives "7 ", and a
	 * longer one is cut off.
	 */
	private static byte[] fixedBytes(String str, int nLen)
	{
		byte[] buf = new byte[nLen];
		java.util.Arrays.fill(buf, (byte) ' ');
		byte[] src = str.getBytes();
		System.arraycopy(src, 0, buf, 0, Math.min(src.length, nLen));
		return buf;
	}

	/** 앱 버전명을 읽어 보관하고 돌려준다 */
	public static String getVersionName(Context context)
	{
		if (ms_context == null)
			ms_context = context.getApplicationContext();
		try
		{
			// On failure the previous values stay, so repeated calls keep the last successful
			// read.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ms_strVersionName = (info.versionName == null) ? "" : info.versionName;
			ms_nVersionCode = info.versionCode;
			ApplicationInfo ai = context.getApplicationInfo();
			CharSequence label = context.getPackageManager().getApplicationLabel(ai);
			ms_strAppName = (label == null) ? "" : label.toString();
		}
		catch (Exception e)
		{
			TRACE.e("SystemUtil", "getVersionName : " + e.getMessage());
		}
		return ms_strVersionName;
	}

	public static String getAppVersion()
	{
		return ms_strVersionName;
	}

	public static int getAppVersionCode()
	{
		return ms_nVersionCode;
	}

	public static String getAppVersionText()
	{
		return "Ver " + ms_strVersionName;
	}

	public static String getAppName()
	{
		return ms_strAppName;
	}

	public static String getAppNameKor()
	{
		return ms_strAppName;
	}

	public static String getDeviceId()
	{
		if (ms_context == null)
			return "";
		String id = Settings.Secure.getString(ms_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (id == null) ? "" : id;
	}

	/** 단말의 IPv4 주소 (루프백 제외). 없으면 "" */
	public static String getLocalIP()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				for (InetAddress addr : Collections.list(ni.getInetAddresses()))
				{
					// Returns the first non-loopback IPv4 address in interface enumeration order;
					// IPv6 addresses are passed over.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
						return addr.getHostAddress();
				}
			}
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/** 구분자 없는 12자리 MAC 주소. 알 수 없으면 "" */
	public static String getMacAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0 || ni.isLoopback())
					continue;
				StringBuilder sb = new StringBuilder();
				// Each byte becomes two uppercase hex digits, so a six-byte address gives 12
				// characters; only the first non-loopback interface with a non-empty hardware
				// address is used.
				for (byte b : mac)
					sb.append(String.format("%02X", b));
				return sb.toString();
			}
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/** 전문에 넣을 전화번호 (숫자만). 알 수 없으면 "" */
	public static String getPhoneNoToPacket()
	{
		if (ms_context == null)
			return "";
		try
		{
			TelephonyManager tm = (TelephonyManager) ms_context.getSystemService(Context.TELEPHONY_SERVICE);
			String no = (tm == null) ? null : tm.getLine1Number();
			if (no == null)
				return "";
			no = no.replaceAll("[^0-9]", "");
			// A leading country code is turned into a domestic prefix; for example, "+82
			// 10-1234-5678" becomes "821012345678" and then "01012345678".
			if (no.startsWith("82"))
				no = "0" + no.substring(2);
			return no;
		}
		catch (SecurityException e)
		{
			return "";
		}
	}

	public static boolean isPhoneNoValid()
	{
		String no = getPhoneNoToPacket();
		// Valid means at least 10 digits starting with "01"; an unknown number gives "" and so
		// false.
		return no.length() >= 10 && no.startsWith("01");
	}

	/** 현재 네트워크 상태를 읽어 ms_envNet 에 보관 */
	public static void initConnectionInfo(Context context)
	{
		ms_envNet = getConnectionState(context);
	}

	public static NetEnv getConnectionState(Context context)
	{
		// A fresh NetEnv is returned even without a context, so callers always get an object.
		NetEnv env = new NetEnv();
		if (context == null)
			return env;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected())
			{
				// Only Wi-Fi and mobile connections set a flag; any other active network type
				// leaves both flags false.
				env.m_isConnectionWifi = (info.getType() == ConnectivityManager.TYPE_WIFI);
				env.m_isConnection3G = (info.getType() == ConnectivityManager.TYPE_MOBILE);
			}
		}
		if (env.m_isConnectionWifi)
		{
			try
			{
				WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wi = (wm == null) ? null : wm.getConnectionInfo();
				if (wi != null)
				{
					// Network names are read only for Wi-Fi; a SecurityException leaves them as
					// NetEnv initialized them.
					env.m_strWifiSSID = wi.getSSID();
					env.m_strWifiBSSID = wi.getBSSID();
				}
			}
			catch (SecurityException e)
			{
			}
		}
		return env;
	}
}
