/*
 * Starts the main screen in two steps: onBegin runs the activity's main routine and posts
 * JOB_RUN_MAIN. When the manager delivers that message, the view manager is initialized and the
 * finish is reported with that id.
 */
package com.elrivia.mainlib.job;

import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.view.MainView;
import com.elrivia.mainlib.view.ViewManager;

public class JobRunMain extends JobBase {

	@Override
	public void onCreate() {

	}

	@Override
	public void onBegin() {
		SmartBaseActivity.getInstance().runMain();
		JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_RUN_MAIN, 0, 0);
	}

	@Override
	public void onEnd() {

	}

	@Override
	public void procMsgFromHandler(int what, int data) {
		MainView ma = SmartBaseActivity.getInstance().getMainView();
		// With no main view or view manager the method returns before notifyJobFinished, so no
		// finish is reported for this message.
		if(ma == null) return;
		ViewManager vm = ma.getViewManager();
		if(vm == null) return;
		vm.initView();
		notifyJobFinished(what);
	}
}
