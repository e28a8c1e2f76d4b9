/*
 * Finishes the job with ERR_NONE at once, then opens form "E99008M0" through FormFactory. An
 * exception there is only printed, and the job has already finished. A handler message finishes
 * the job, using msg1 as the code.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.job.base.JobBase;

public class JobGongji extends JobBase
{
	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void onBegin()
	{
		notifyJobFinished( JobError.ERR_NONE );
		
		try
		{
			// 공지사항 호출
			FormFactory.getFormManagerWithLoad(Util.getMainActivity(), null, null, "E99008M0", "");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onEnd()
	{
		
	}

	@Override
	public void procMsgFromHandler(int msg1, int msg2)
	{
		TRACE.d(getClass(), String.format("procMsgFromHandler %d, %d", msg1, msg2));
		notifyJobFinished(msg1);
	}
	
}
