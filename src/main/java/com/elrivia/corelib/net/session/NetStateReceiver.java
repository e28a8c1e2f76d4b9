/*
 * Listens for connectivity broadcasts, classifies the network as none, mobile or WiFi, and records
 * a connect reason in NetEnv when the type changes while the standalone session is connected. One
 * static receiver is shared: start registers it once, and stop unregisters it and clears the last
 * state. A last state of -1 means there is no baseline, so the next broadcast only records one.
 */
package com.elrivia.corelib.net.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.elrivia.corelib.net.util.NetEnv;
import com.elrivia.corelib.util.SystemUtil;

/**
 * 단말 네트워크 변경 수신.
 * 변경마다 연결 정보(SystemUtil.ms_envNet)를 새로 읽고, 세션이 붙어 있는 중에 망이 바뀌면
 * 접속 사유(4 WiFi→3G, 5 3G→WiFi, 7 네트워크 없음)를 기록한다.
 */
public class NetStateReceiver extends BroadcastReceiver
{
	private static final int NET_NONE	= 0;
	private static final int NET_3G		= 1;
	private static final int NET_WIFI	= 2;

	private static NetStateReceiver ms_receiver = null;
	private static int ms_nLastState = -1;

	public static void startNetStateReceiver(Context context)
	{
		if (ms_receiver != null)
			return;

		ms_receiver = new NetStateReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.registerReceiver(ms_receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.registerReceiver(ms_receiver, filter);
	}

	public static void stopNetStateReceiver(Context context)
	{
		if (ms_receiver == null)
			return;

		// Unregistering a receiver that this context never registered throws
		// IllegalArgumentException, so the state is still cleared after it is caught.
		try
		{
			context.unregisterReceiver(ms_receiver);
		}
		catch (IllegalArgumentException e)
		{
		}
		ms_receiver = null;
		ms_nLastState = -1;
	}

	/**
	 * 세션이 끊어진 것으로 기록한다. 다음 변경은 새 기준 상태가 된다.
	 */
	public static void setNetStateDisconnected()
	{
		ms_nLastState = -1;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SystemUtil.initConnectionInfo(context);
		NetEnv env = SystemUtil.ms_envNet;

		int nState = NET_NONE;
		// WiFi wins when both flags are set.
		if (env != null && env.m_isConnectionWifi)
			nState = NET_WIFI;
		else if (env != null && env.m_isConnection3G)
			nState = NET_3G;

		// Example: WiFi to mobile sets reason 4, mobile to WiFi sets 5, and either to none sets 7.
		if (ms_nLastState != -1 && nState != ms_nLastState && NetSessionStandAlone.isConnected())
		{
			if (nState == NET_NONE)
				NetEnv.setConnectReason(7);
			else
				NetEnv.setConnectReason(nState == NET_3G ? 4 : 5);
		}
		ms_nLastState = nState;
	}
}
