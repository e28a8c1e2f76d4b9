/*
 * Runs the activity's main setup and initializes AccntManager with the activity, then posts
 * JOB_SETUP_MAIN, so the finish, with code 6, comes on a later pass of the manager's handler.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

public class JobSetupMain extends JobBase {

	@Override
	public void onCreate() {

	}

	@Override
	public void onBegin() {
		SmartBaseActivity.getInstance().setupMain();
		AccntManager.initManager(SmartBaseActivity.getInstance());
		JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_SETUP_MAIN, 0, 0);
	}

	@Override
	public void onEnd() {

	}

	@Override
	public void procMsgFromHandler(int what, int data) {
		notifyJobFinished(what);
	}
}
