/*
 * Starts the activity's vaccine manager, then posts JOB_VACCINE_START, so the finish, with code
 * 19, is reported on a later pass of the manager's handler.
 */
package com.elrivia.mainlib.job;

import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

public class JobRunVaccine extends JobBase {

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onBegin() {
		SmartBaseActivity.getInstance().startMgrVaccine();
		JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_VACCINE_START, 0, 0);
	}

	@Override
	public void onEnd() {

	}

	@Override
	public void procMsgFromHandler(int what, int data) {
		notifyJobFinished(what);
	}
}
