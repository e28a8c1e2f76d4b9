package com.elrivia.mainlib.job.base;

/**
 * 프로세스 결과 / 작업 상태 변경 리스너
 */
public interface IProcessListener
{
	public void onNotifyResult(JobProcessState oProcessState);
	public void onNotifyJobState(JobProcessState oProcessState);
}
