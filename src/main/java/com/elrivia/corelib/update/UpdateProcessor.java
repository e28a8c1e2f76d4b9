/*
 * Forwards update requests to UpdateProcess through a single lazily created instance that keeps
 * the activity it was first given. requestOverDay runs the shared UpdateProcess, while
 * requestMaster builds a fresh one whose completion writes the static result flag and then calls
 * the caller's listener. releaseInstance clears this instance and the shared UpdateProcess
 * together.
 */
package com.elrivia.corelib.update;

import com.elrivia.corelib.baseintrf.BaseActivity;

/**
 * 갱신 작업의 다른 이름. 하는 일은 모두 UpdateProcess 에 넘긴다.
 */
public class UpdateProcessor
{
	public interface OnUpdateListener
	{
		void onUpdateCompleted(boolean bResult);
	}

	/** 마지막 마스터 갱신이 성공했는지 */
	public static boolean m_isUpdateCompleted	= false;

	private static UpdateProcessor ms_instance	= null;

	private final BaseActivity m_activity;

	private UpdateProcessor(BaseActivity activity)
	{
		m_activity = activity;
	}

	public static UpdateProcessor getInstance(BaseActivity activity)
	{
		// The activity matters only on the first call; later calls return the existing instance
		// and ignore it.
		if (ms_instance == null)
			ms_instance = new UpdateProcessor(activity);
		return ms_instance;
	}

	public static void releaseInstance()
	{
		ms_instance = null;
		UpdateProcess.releaseInstance();
	}

	/** 날짜가 바뀐 뒤 갱신 정보를 다시 받는다 */
	public void requestOverDay()
	{
		// Reset before the run; this path never sets the flag back to true.
		m_isUpdateCompleted = false;
		UpdateProcess.getInstance(m_activity).startUpdate();
	}

	/** 종목 마스터만 갱신하고 결과를 알린다 */
	public void requestMaster(final OnUpdateListener listener)
	{
		new UpdateProcess(m_activity, new UpdateProcess.OnUpdateProcessListener()
		{
			@Override
			public void onUpdateStart(int fileSize)
			{
			}

			@Override
			public void onUpdateDownload(int fileSize)
			{
			}

			@Override
			public void onUpdateCompleted(boolean success)
			{
				// Set before the listener runs, so the listener already sees the new result.
				m_isUpdateCompleted = success;
				if (listener != null)
					listener.onUpdateCompleted(success);
			}

			@Override
			public void onUpdateScreen(boolean isScreen)
			{
			}

			@Override
			public void onUpdateMaster(boolean isMaster)
			{
			}
		}).startMasterUpdate();
	}
}
