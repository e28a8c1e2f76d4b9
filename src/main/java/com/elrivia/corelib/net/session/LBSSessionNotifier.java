package com.elrivia.corelib.net.session;

import android.os.Handler;
import android.os.Looper;

/**
 * LBS 세션 상태 통보. 메인 쓰레드에서 불린다.
 */
public abstract class LBSSessionNotifier extends Handler
{
	public LBSSessionNotifier()
	{
		super(Looper.getMainLooper());
	}

	/**
	 * LBS 접속 결과 (0: 성공)
	 */
	public void onConnected(int nError)
	{
	}

	public void onDisconnected(int nError)
	{
	}

	/**
	 * 서버 목록 수신 결과 (0: 성공, 서버 주소가 세션정보에 들어감)
	 */
	public void onGetMCAServerList(int nError)
	{
	}
}
