/*
 * Hides the intro progress indicator when the intro view exists, then starts the update process.
 * It posts no message itself, so the finish, with code 4, is reported only when a message carrying
 * JOB_VERSION_CHECK reaches it while it is the current job.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.update.UpdateProcess;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;

public class JobVersionCheck extends JobBase {

	@Override
	public void onCreate() {

	}

	@Override
	public void onBegin() {
		if(SmartBaseActivity.getInstance().getIntroView() != null){
			SmartBaseActivity.getInstance().getIntroView().hideProgress();
		}
		UpdateProcess.getInstance(SmartBaseActivity.getInstance()).startUpdate();
	}

	@Override
	public void onEnd() {

	}

	@Override
	public void procMsgFromHandler(int what, int data) {
		notifyJobFinished(what);
	}
}
