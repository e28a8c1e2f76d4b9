/*
 * Keeps one process-wide status flag for the app and refreshes it on demand from the system's
 * process list, and also checks whether another package is installed. The flag starts as closed,
 * and checkAppStatusChanged only updates it after setAppStatusActivated has been called;
 * setAppStatusClosed freezes it again until the next activation. Installed-package lookups go
 * through the main activity held by Util, so they return false before that activity exists.
 */
package com.elrivia.corelib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 앱 상태 (활성/백그라운드/종료) 추적과 설치 앱 확인
 */
public class AppUtil
{
	public static final int APP_STATUS_ACTIVATED	= 0;	// 화면에 떠 있음
	public static final int APP_STATUS_BACKGROUND	= 1;	// 다른 앱에 가려짐
	public static final int APP_STATUS_CLOSED		= 2;	// 종료 처리됨

	private static String ms_strMainClass			= "";
	/**
	 * Starting at closed means status polling reports closed, and never queries the system, until
	 * an activation is recorded.
	 */
	private static int ms_nLastAppStatus			= APP_STATUS_CLOSED;

	/** 메인 액티비티 클래스명 등록 */
	public static void initAppInfo(String strMainClass)
	{
		ms_strMainClass = strMainClass;
	}

	public static void setAppStatusActivated()
	{
		ms_nLastAppStatus = APP_STATUS_ACTIVATED;
	}

	public static void setAppStatusClosed()
	{
		ms_nLastAppStatus = APP_STATUS_CLOSED;
	}

	public static int getLastAppStatus()
	{
		return ms_nLastAppStatus;
	}

	/**
	 * 앱의 현재 상태를 확인해 기록한다. 0 활성, 1 백그라운드, 종료 처리된 뒤에는 2
	 */
	public static int checkAppStatusChanged(Context context)
	{
		// A closed status is sticky: the process list is not consulted, so only
		// setAppStatusActivated can move the flag out of this state.
		if (ms_nLastAppStatus == APP_STATUS_CLOSED)
			return APP_STATUS_CLOSED;
		ms_nLastAppStatus = isForeground(context) ? APP_STATUS_ACTIVATED : APP_STATUS_BACKGROUND;
		return ms_nLastAppStatus;
	}

	/** 앱 프로세스가 전면(foreground)에 있는지 */
	private static boolean isForeground(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// When the service, the process list or this process's entry is unavailable, the app is
		// treated as foreground rather than background.
		if (am == null)
			return true;
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		if (list == null || list.isEmpty())
			return true;
		for (ActivityManager.RunningAppProcessInfo info : list)
		{
			if (info.pid == android.os.Process.myPid())
				return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return true;
	}

	public static boolean isInstalledPackage(String strPackage)
	{
		Context context = Util.getMainActivity();
		if (context == null)
			return false;
		try
		{
			context.getPackageManager().getPackageInfo(strPackage, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}
}
