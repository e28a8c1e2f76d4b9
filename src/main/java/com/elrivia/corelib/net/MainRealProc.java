package com.elrivia.corelib.net;

import android.content.Context;

import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.data.AccountInfo;

/**
 * 앱 전체의 실시간 처리 상태.
 * 체결 알림을 켜면 보유 계좌의 푸시를 서버에 등록하고, 끄면 해제한다.
 */
public class MainRealProc
{
	private static MainRealProc ms_instance = null;

	private Context m_context = null;

	private MainRealProc(Context context)
	{
		m_context = context;
	}

	public static void initInstance(Context context)
	{
		if (ms_instance == null)
			ms_instance = new MainRealProc(context);
		else
			ms_instance.m_context = context;
	}

	public static MainRealProc getInstance()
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
	 * 체결 알림(계좌 푸시) 등록/해제
	 */
	public void setRealAlarm(boolean isOn)
	{
		AccntManager manager = AccntManager.getInstance();
		for (int i = 0; i < manager.getAccountCount(); i++)
		{
			AccountInfo account = manager.getAccount(i);
			if (account != null)
				NetSessionStandAlone.regPushServerData(account.m_sAccCANo, isOn);
		}
	}

	/**
	 * 세션을 끊을 때 실시간 등록을 모두 지운다 (화면과 작업은 새 세션에서 다시 등록한다).
	 */
	public void clearProc()
	{
		NetSessionStandAlone.clearRealRequest(null);
	}
}
