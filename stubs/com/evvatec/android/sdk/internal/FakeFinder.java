/*
 * Stand-in for the fake-app detection SDK's FakeFinder (outside library, not available here).
 * The SDK works only after its licence (site id + licence key) is confirmed by the vendor's
 * licence server. That server can't be had: this stand-in refuses every licence, so the SDK never
 * becomes ready, the ready callback reports the refusal and every fetch reports failure.
 * Callbacks arrive on the main thread.
 */
package com.evvatec.android.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvatec.android.sdk.base.FakeFinderReadyCallback;
import com.evvatec.android.sdk.base.listener.FakeAppDetectListener;
import com.evvatec.android.sdk.base.listener.RemoteAppDetectListener;

import java.util.UUID;

public class FakeFinder
{
	/** site id 또는 licence key 가 설정되지 않음 */
	public static final int ERROR_LICENSE_NOT_SET = 1001;
	/** 라이선스 확인 거부 */
	public static final int ERROR_LICENSE_REFUSED = 1002;
	/** 준비되지 않은 상태에서 조회 */
	public static final int ERROR_NOT_READY = 1003;

	private static FakeFinder ms_instance = null;

	private final Handler m_handler = new Handler(Looper.getMainLooper());
	private String m_strSiteId = "";
	private String m_strLicenseKey = "";
	private FakeAppDetectListener m_fakeAppDetectListener = null;
	private RemoteAppDetectListener m_remoteAppDetectListener = null;

	public static FakeFinder getInstance()
	{
		if (ms_instance == null)
			ms_instance = new FakeFinder();
		return ms_instance;
	}

	private FakeFinder()
	{
	}

	public void setSiteId(String siteId)
	{
		m_strSiteId = (siteId == null) ? "" : siteId;
	}

	public void setLicenseKey(String licenseKey)
	{
		m_strLicenseKey = (licenseKey == null) ? "" : licenseKey;
	}

	public void registerFakeAppDetectListener(FakeAppDetectListener listener)
	{
		m_fakeAppDetectListener = listener;
	}

	public void registerRemoteAppDetectListener(RemoteAppDetectListener listener)
	{
		m_remoteAppDetectListener = listener;
	}

	/**
	 * 라이선스를 확인하고 탐지 서비스를 시작한다. 결과는 callback 으로 온다(라이선스 거부로 항상 실패).
	 */
	public void startRemoteAppLoopService(Context context, long intervalSec, final FakeFinderReadyCallback callback)
	{
		final int nError = checkLicense();
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (callback != null)
					callback.onFakeFinderReadyFail(nError);
			}
		});
	}

	/** 탐지 결과 조회: 준비되지 않았으므로(라이선스 거부) 실패를 알린다 */
	public void fetchFakeAppResult()
	{
		final String strRequestId = UUID.randomUUID().toString();
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_fakeAppDetectListener != null)
					m_fakeAppDetectListener.onResultFail(strRequestId, ERROR_NOT_READY);
			}
		});
	}

	public void fetchRemoteAppResult()
	{
		final String strRequestId = UUID.randomUUID().toString();
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_remoteAppDetectListener != null)
					m_remoteAppDetectListener.onResultFail(strRequestId, ERROR_NOT_READY);
			}
		});
	}

	public void stopFakeFinder()
	{
		m_handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 라이선스 확인. 라이선스 서버가 없으므로 어떤 값도 통과시키지 않는다.
	 * @return ERROR_LICENSE_NOT_SET 또는 ERROR_LICENSE_REFUSED
	 */
	private int checkLicense()
	{
		if (m_strSiteId.isEmpty() || m_strLicenseKey.isEmpty())
			return ERROR_LICENSE_NOT_SET;
		return ERROR_LICENSE_REFUSED;
	}
}
