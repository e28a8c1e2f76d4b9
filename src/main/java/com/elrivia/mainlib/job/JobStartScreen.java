/*
 * Opens the first screen. When a user is logged in and the login level meets the screen's required
 * level, the configured start screen opens; otherwise the login screen opens with the start screen
 * passed as its second argument. Finish with 0 is reported right after either screen is opened.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.view.MainView;

public class JobStartScreen extends JobBase {

	/**
	 * Both fields are read in onCreate, so onBegin uses their values from when the job was
	 * created.
	 */
	public String m_sStartScreen = "";
	public int  m_nLoginLevel = 0;

	@Override
	public void onCreate() {
		m_sStartScreen = ConfigUtil.getCurrentStartScreen();
		m_nLoginLevel = SessionInfo.getLoginResult();
	}

	@Override
	public void onBegin() {
		String strUserID = SessionInfo.getUserID();
		// A null or empty user id counts as not logged in.
		if(strUserID == null || strUserID.equals("")) {
			// 미로그인
			MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO, m_sStartScreen);
		} else {
			// 로그인
			MainMenuItem oMainMenuItem = MenuManager.getInstance().getMainMenuItem(m_sStartScreen);
			if(oMainMenuItem != null) {
				// For example, a screen needing level 2 with login level 1 goes to the login
				// screen, while a login level of 2 opens it directly.
				if(oMainMenuItem.m_nScreenAuth > m_nLoginLevel) {
					MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO, m_sStartScreen);
				} else {
					MainView.getInstance().openScreen(m_sStartScreen, "");
				}
			} else {
				// A start screen with no menu item also falls back to the login screen.
				MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO, m_sStartScreen);
			}
		}
		this.notifyJobFinished(0);
	}

	@Override
	public void onEnd() {

	}

}
