/*
 * Refreshes the session on the activity and reports the job finished with 0 straight away.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.util.TRACE;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

public class JobRefreshSession extends JobBase {

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onBegin() {
		SmartBaseActivity.getInstance().refreshSession();
		this.notifyJobFinished(0);
	}

	@Override
	public void onEnd() {

	}

	/**
	 * A message carrying this job's id is forwarded only while it is current; it is logged and the
	 * finish is reported with that id as the code.
	 */
	@Override
	public void procMsgFromHandler(int what, int data) {
		TRACE.d(getClass(), String.format("procMsgFromHandler %d, %d", what, data));
		notifyJobFinished(what);
	}

}
