/*
 * Runs a list of JobBase instances one after another. addJob creates and registers each job, and
 * beginHandler starts the first. Each job's notify calls come back through onJobFinished, which
 * ends the job, asks the listener whether to go on, and posts the next start on the main thread.
 * m_nCurrent and m_isStopped are shared by these paths, and either stopJobs or a non-zero listener
 * answer halts the chain.
 */
package com.elrivia.mainlib.job.base;

import android.os.Handler;
import android.os.Looper;

import com.elrivia.mainlib.job.JobProcessManager;

import java.util.ArrayList;

/**
 * 한 프로세스의 작업들을 순서대로 실행한다. 작업이 끝날 때마다 리스너에 상태를 알리고,
 * 다음 작업은 메인 스레드에서 시작한다.
 */
public class JobHandler
{
	private IJobHandleStateListener				m_oListener		= null;
	private JobProcessManager					m_oProcessMngr	= null;
	private final ArrayList<JobBase>			m_arrJobs		= new ArrayList<JobBase>();
	private final Handler						m_handler		= new Handler(Looper.getMainLooper());
	/**
	 * -1 means no job has started yet; startNextJob advances it before each run.
	 */
	private int									m_nCurrent		= -1;
	private boolean								m_isStopped		= false;

	public JobHandler(IJobHandleStateListener oListener)
	{
		m_oListener = oListener;
	}

	public void setProcessManager(JobProcessManager oProcessMngr)
	{
		m_oProcessMngr = oProcessMngr;
	}

	public void addJob(Class<? extends JobBase> clsJob, int nJobID) throws Exception
	{
		// newInstance needs an accessible no-argument constructor, and its exceptions pass to the
		// caller.
		JobBase oJob = clsJob.newInstance();
		oJob.setJobInfo(this, nJobID);
		m_arrJobs.add(oJob);
	}

	public void beginHandler()
	{
		m_isStopped = false;
		if (m_oListener != null)
			m_oListener.onHandleStarted(this);
		startNextJob();
	}

	public void stopJobs()
	{
		m_isStopped = true;
		// Drops a pending next-job post, so a stop right after a finish starts nothing.
		m_handler.removeCallbacksAndMessages(null);
	}

	public JobBase getCurrentJob()
	{
		if (m_nCurrent < 0 || m_nCurrent >= m_arrJobs.size())
			return null;
		return m_arrJobs.get(m_nCurrent);
	}

	private void startNextJob()
	{
		// Posting instead of calling directly means a job that finishes inside onBegin does not
		// recurse into the next job on the same stack.
		m_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (m_isStopped)
					return;
				if (m_nCurrent + 1 >= m_arrJobs.size())
				{
					if (m_oListener != null)
						m_oListener.onHandleFinished(JobHandler.this);
					return;
				}
				m_nCurrent++;
				JobBase oJob = m_arrJobs.get(m_nCurrent);
				oJob.onCreate();
				oJob.onBegin();
			}
		});
	}

	void onJobStateChanged(JobBase oJob)
	{
		// Ignores reports from a job that is no longer current, such as one reporting after its
		// successor started.
		if (m_isStopped || oJob != getCurrentJob())
			return;
		if (m_oListener != null)
			m_oListener.onJobStateChanged(oJob.getState());
	}

	void onJobFinished(JobBase oJob, boolean isError)
	{
		if (m_isStopped || oJob != getCurrentJob())
			return;
		oJob.onEnd();
		int nNext = 0;
		if (m_oListener != null)
		{
			m_oListener.onJobStateChanged(oJob.getState());
			// For example, a listener that returns 1 here stops the chain even after a normal
			// finish, while 0 lets it continue.
			nNext = m_oListener.onJobFinished(oJob.getState());
		}
		// 오류 종료, 또는 리스너가 0 이 아닌 값을 돌려주면 이후 작업은 진행하지 않는다
		if (isError || nNext != 0)
		{
			m_isStopped = true;
			return;
		}
		startNextJob();
	}
}
