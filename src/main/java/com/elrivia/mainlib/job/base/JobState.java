package com.elrivia.mainlib.job.base;

/**
 * 작업 하나의 상태 (작업 ID 와 결과값)
 */
public class JobState
{
	public int		nId			= -1;		// 작업 ID (JobProcessManager.JOB_*)
	public int		nResult		= 0;		// 결과 (0 : 정상, 1 : 실패로 프로세스 종료, 그 외 : 오류코드)
}
