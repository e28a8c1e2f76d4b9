package com.elrivia.mainlib.job.base;

/**
 * 프로세스 상태 : 어느 프로세스의 어느 작업이 어떤 결과로 끝났는지
 */
public class JobProcessState
{
	public JobState	oJobData		= null;		// 작업 상태
	public int		nProcessId		= -1;		// 프로세스 ID (JobProcessManager.PROC_*)
	public int		nProcessResult	= 0;		// 0 : 완료, 1 : 실패, 2 : 작업 상태 변경
}
