package com.elrivia.mainlib.job.base;

import android.content.Context;

import com.elrivia.mainlib.job.JobProcessManager;

/**
 * 작업 기본 클래스. JobHandler 가 순서대로 생성(onCreate) 시작(onBegin) 하고,
 * 작업은 끝나면 notifyJobFinished / notifyJobErrorFinished 로 알린다.
 */
public abstract class JobBase
{
	protected JobState		m_oState	= new JobState();
	private JobHandler		m_oHandler	= null;

	public abstract void onCreate();
	public abstract void onBegin();
	public abstract void onEnd();

	/**
	 * JobProcessManager 의 핸들러로 이 작업 ID 의 메시지가 왔을 때
	 */
	public void procMsgFromHandler(int nArg1, int nArg2)
	{
	}

	void setJobInfo(JobHandler oHandler, int nJobID)
	{
		m_oHandler = oHandler;
		m_oState.nId = nJobID;
	}

	public int getJobID()
	{
		return m_oState.nId;
	}

	public JobState getState()
	{
		return m_oState;
	}

	public Context getContext()
	{
		return JobProcessManager.getInstance().getContext();
	}

	/**
	 * 작업 완료 : 결과를 저장하고 다음 작업으로 넘어간다 (결과 1 이면 프로세스 종료)
	 */
	protected void notifyJobFinished(int nResult)
	{
		m_oState.nResult = nResult;
		if (m_oHandler != null)
			m_oHandler.onJobFinished(this, false);
	}

	/**
	 * 오류로 작업 종료 : 상태를 알리고 이후 작업은 진행하지 않는다
	 */
	protected void notifyJobErrorFinished(int nError)
	{
		m_oState.nResult = nError;
		if (m_oHandler != null)
			m_oHandler.onJobFinished(this, true);
	}

	/**
	 * 진행중 상태 변경 알림 (재시도 등). 결과값은 m_oState.nResult 에 둔다.
	 */
	protected void notifyJobState(int nState)
	{
		if (m_oHandler != null)
			m_oHandler.onJobStateChanged(this);
	}
}
