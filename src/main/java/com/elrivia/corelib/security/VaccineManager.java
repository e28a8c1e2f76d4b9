package com.elrivia.corelib.security;

import android.app.Activity;

import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

/**
 * 백신(Droid-X) 관리자. 백신 앱의 서비스에 연결하고, 결과(초기화, 업데이트, 루팅, 악성코드)를 받을 리스너를 건다.
 * 리스너는 initInstance 에 넘긴 액티비티가 DroidXCallbackListenerV2 이면 그 액티비티이다.
 */
public class VaccineManager
{
	/** 백신 앱이 (필요한 버전 이상으로) 설치되어 있지 않음 */
	private static boolean ms_isInstallRequired = false;

	private DroidXApkManager m_mgrDroidX = null;
	/** 서비스 연결을 요청했는지 (중복 연결 방지) */
	private boolean m_isServiceStarted = false;

	public VaccineManager()
	{
	}

	/**
	 * 백신 관리자 초기화: 설치 여부를 확인하고 결과 리스너를 건다.
	 */
	public void initInstance(Activity activity)
	{
		m_mgrDroidX = DroidXApkManager.getInstance(activity);
		if (activity instanceof DroidXCallbackListenerV2)
			m_mgrDroidX.setDXCallbackListener((DroidXCallbackListenerV2)activity);

		ms_isInstallRequired = !m_mgrDroidX.getInstalled();
	}

	public static boolean isVaccineInstallRequired()
	{
		return ms_isInstallRequired;
	}

	/**
	 * 백신 서비스에 연결한다. 연결되면 서비스가 초기화를 시작하고 결과가 리스너로 온다.
	 * @return 0 연결 요청됨(또는 이미 연결됨), -1 백신 설치 필요, -2 연결 실패
	 */
	public int startVaccineModule(Activity activity)
	{
		if (m_mgrDroidX == null)
			initInstance(activity);

		if (ms_isInstallRequired)
			return -1;

		if (m_isServiceStarted)
			return 0;

		if (!m_mgrDroidX.startService())
			return -2;

		m_isServiceStarted = true;
		return 0;
	}

	/** 백신 서비스가 실행 중인지 */
	public boolean checkRunning()
	{
		return m_mgrDroidX != null && m_mgrDroidX.chkProc();
	}

	/** 백신 설치 화면(스토어)으로 이동 */
	public void installVaccine(Activity activity)
	{
		DroidXApkManager.getInstance(activity).setInstall();
	}

	public void releaseInstance()
	{
		if (m_mgrDroidX == null)
			return;

		m_mgrDroidX.setDXCallbackListener(null);
		if (m_isServiceStarted)
			m_mgrDroidX.stopService();

		m_isServiceStarted = false;
		m_mgrDroidX = null;
	}
}
