/*
 * Asks the main view for working-day and emergency data when both the activity and its main view
 * exist. Finish with 0 is reported in every case, so a missing view does not hold up the sequence.
 */
package com.elrivia.mainlib.job;

import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.view.MainView;

public class JobRequestTranReal extends JobBase {

	@Override
	public void onCreate() {

	}

	@Override
	public void onBegin() {
		if(SmartBaseActivity.getInstance() != null && SmartBaseActivity.getInstance().getMainView() != null) {
			MainView mainView = SmartBaseActivity.getInstance().getMainView();
			mainView.requestWorkingDay();
			mainView.requestEmergencyAll();
			mainView.requestEmergencyServer();
			mainView.requestEmergencyScreen();
			mainView.requestEmergencyMsg();
		}
		this.notifyJobFinished(0);
	}

	@Override
	public void onEnd() {

	}

	@Override
	public void procMsgFromHandler(int what, int data) {

	}

}
