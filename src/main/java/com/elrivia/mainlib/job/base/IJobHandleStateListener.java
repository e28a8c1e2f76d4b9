package com.elrivia.mainlib.job.base;

/**
 * JobHandler 가 작업을 진행하면서 알리는 상태 리스너
 */
public interface IJobHandleStateListener
{
	public void onHandleStarted(JobHandler handler);
	public void onHandleFinished(JobHandler handler);
	public void onJobStateChanged(JobState oState);
	public int onJobFinished(JobState oState);
}
