package com.elrivia.corelib.net;

import android.content.Context;

import com.elrivia.corelib.net.session.NetSessionStandAlone;

/**
 * 앱 전체의 TR 처리 상태. 세션을 끊을 때 대기중인 요청을 정리한다.
 */
public class MainTranProc
{
	private static MainTranProc ms_instance = null;

	private Context m_context = null;

	private MainTranProc(Context context)
	{
		m_context = context;
	}

	public static void initInstance(Context context)
	{
		if (ms_instance == null)
			ms_instance = new MainTranProc(context);
		else
			ms_instance.m_context = context;
	}

	public static MainTranProc getInstance()
	{
		return ms_instance;
	}

	public static void cleanInstance()
	{
		if (ms_instance != null)
		{
			ms_instance.clearProc();
			ms_instance = null;
		}
	}

	/**
	 * 응답을 기다리는 TR 요청을 모두 버린다 (끊어진 세션의 응답은 오지 않는다).
	 */
	public void clearProc()
	{
		NetSessionStandAlone.clearTranRequest(null);
	}
}
