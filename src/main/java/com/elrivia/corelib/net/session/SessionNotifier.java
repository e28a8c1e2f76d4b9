package com.elrivia.corelib.net.session;

import android.os.Handler;
import android.os.Looper;

/**
 * 메인 세션 상태 통보. 메인 쓰레드에서 불린다.
 */
public abstract class SessionNotifier extends Handler
{
	public SessionNotifier()
	{
		super(Looper.getMainLooper());
	}

	/**
	 * 접속 결과 (0: 성공)
	 */
	public void onConnected(int nError)
	{
	}

	/**
	 * 접속 해제 (0: 정상 해제)
	 */
	public void onDisconnected(int nError)
	{
	}

	/**
	 * 접속 중 서버와의 연결이 끊어짐
	 */
	public void onLostConnection()
	{
	}
}
