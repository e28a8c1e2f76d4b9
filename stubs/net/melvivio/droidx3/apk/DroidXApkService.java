/*
 * Stand-in for the Droid-X anti-malware app's service (a separate app, not available here).
 * A plain service: it takes the app's options (nothing here uses them), answers init/update/engine-version at once,
 * checks the device for rooting (su binaries, test-keys build) and reports an empty malware scan.
 * It has no malware engine; results go to the registered callbacks on the caller's thread.
 */
package net.melvivio.droidx3.apk;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.melvivio.droidx3.aidl.DroidXActionInfoV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteCallbackV2;
import net.melvivio.droidx3.aidl.IDroidX3RemoteV2;

public class DroidXApkService extends Service
{
	// 요청 (DroidXApkManager 와 같은 번호)
	private static final int ACTION_SET_INFOS = 0;
	private static final int ACTION_RUN_INIT = 16;
	private static final int ACTION_RUN_UPDATE = 17;
	private static final int ACTION_RUN_ROOTING_CHECK = 18;
	private static final int ACTION_RUN_MALWARE_SCAN = 19;
	private static final int ACTION_RUN_SDCARD_FULL_SCAN = 20;
	private static final int ACTION_RUN_CURRENT_ENGINE_VERSION = 21;

	// 결과
	private static final int ACTION_GET_INIT = 32;
	private static final int ACTION_GET_UPDATE = 33;
	private static final int ACTION_GET_ROOT = 34;
	private static final int ACTION_GET_MALWARE = 35;
	private static final int ACTION_GET_UPDATE_PROGRESS = 38;
	private static final int ACTION_GET_ROOT_EXTEND = 40;
	private static final int ACTION_GET_CURRENT_ENGINE_VERSION = 41;

	private static final String ENGINE_VERSION = "standin.0";

	private static final String[] SU_PATHS = {
			"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
			"/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk" };

	private final ArrayList<IDroidX3RemoteCallbackV2> m_listCallback = new ArrayList<IDroidX3RemoteCallbackV2>();

	private final IDroidX3RemoteV2.Stub m_binder = new IDroidX3RemoteV2.Stub()
	{
		@Override
		public void registerCallback(IDroidX3RemoteCallbackV2 callback)
		{
			if (callback != null && !m_listCallback.contains(callback))
				m_listCallback.add(callback);
		}

		@Override
		public void unregisterCallback(IDroidX3RemoteCallbackV2 callback)
		{
			m_listCallback.remove(callback);
		}

		@Override
		public void executeAction(String packageName, int action, DroidXActionInfoV2 info) throws RemoteException
		{
			switch (action)
			{
				case ACTION_SET_INFOS:
					break;
				case ACTION_RUN_INIT:
					sendAction(ACTION_GET_INIT, 0);
					break;
				case ACTION_RUN_UPDATE:
					sendActionStr(ACTION_GET_UPDATE_PROGRESS, "100,0,engine " + ENGINE_VERSION);
					sendAction(ACTION_GET_UPDATE, 0);
					break;
				case ACTION_RUN_ROOTING_CHECK:
				{
					int nRoot = checkRooting();
					sendAction(ACTION_GET_ROOT, nRoot == 0 ? 0 : 1);
					sendAction(ACTION_GET_ROOT_EXTEND, nRoot);
					break;
				}
				case ACTION_RUN_MALWARE_SCAN:
				case ACTION_RUN_SDCARD_FULL_SCAN:
					// 악성코드 엔진이 없으므로 탐지 0건
					for (IDroidX3RemoteCallbackV2 callback : new ArrayList<IDroidX3RemoteCallbackV2>(m_listCallback))
						callback.callbackActionMap(ACTION_GET_MALWARE, 0, new HashMap<String, String>());
					sendAction(ACTION_GET_MALWARE, 0);
					break;
				case ACTION_RUN_CURRENT_ENGINE_VERSION:
					sendActionStr(ACTION_GET_CURRENT_ENGINE_VERSION, ENGINE_VERSION + "," + ENGINE_VERSION);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return m_binder;
	}

	/**
	 * 루팅 여부: 0 아님, 1 su 실행파일(또는 Superuser 앱) 있음, 2 테스트 키로 빌드된 시스템
	 */
	static int checkRooting()
	{
		for (String strPath : SU_PATHS)
		{
			if (new File(strPath).exists())
				return 1;
		}
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return 2;
		return 0;
	}

	private void sendAction(int nAction, int nValue) throws RemoteException
	{
		for (IDroidX3RemoteCallbackV2 callback : new ArrayList<IDroidX3RemoteCallbackV2>(m_listCallback))
			callback.callbackAction(nAction, nValue);
	}

	private void sendActionStr(int nAction, String strValue) throws RemoteException
	{
		for (IDroidX3RemoteCallbackV2 callback : new ArrayList<IDroidX3RemoteCallbackV2>(m_listCallback))
			callback.callbackActionStr(nAction, strValue);
	}
}
