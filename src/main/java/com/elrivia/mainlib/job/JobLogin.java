/*
 * Decides whether an automatic login is needed and starts it through MainView. A previous process
 * ID of 2, 3 or 4 marks the run as a reconnect, and the stored login result then selects the path.
 * Otherwise the run needs the auto-login setting "1" and a non-empty user ID. Without them the job
 * finishes with 0. When a login is started, the job finishes from procMsgFromHandler with the job
 * value it receives.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.view.MainView;

public class JobLogin extends JobBase
{
	protected boolean	m_isReconnect = false;
	
	@Override
	public void onCreate()
	{
		int prevID = JobProcessManager.getInstance().getCurrentProcessID();
		if (prevID == 4 || prevID == 3 || prevID == 2)
		{
			m_isReconnect = true;
		}
	}
	
	@Override
	public void onBegin()
	{
		if (m_isReconnect)
		{
			int loginResult = SessionInfo.getLoginResult();
			
			// Example: result 4 clears the auto-login flag, dismisses the error message and calls
			// startAutoLogin(false). Result 5 or above calls startAutoLogin(true). Below 3, the
			// job finishes with 0.
			if (loginResult >= 3)
			{
				MainView.getInstance().setAutoLoginProcess(false);
				MainView.getInstance().dismissLoginErrorMessage();
			}
			
			if (loginResult >= 5)
			{
				MainView.getInstance().startAutoLogin(true);
			}
			else if (loginResult >= 3)
			{
				MainView.getInstance().startAutoLogin(false);
			}
			else
			{
				notifyJobFinished(0);
			}
		}
		else
		{
			if (!ConfigUtil.getAutoLogin().equals("1"))
			{
				notifyJobFinished(0);
				return;
			}
			
			String userID = SessionInfo.getUserID();
			if (userID == null || userID.equals(""))
			{
				// 자동로그인 아이디가 없는 경우이므로 로그인 종료.
				notifyJobFinished(0);
				return;
			}
			
			if (SessionInfo.getInstance().restoredConnect) 
			{
				int nLoginResult = SessionInfo.getLoginResult();
				
				if( nLoginResult >= 3 )
				{
					MainView.getInstance().setAutoLoginProcess(false);
					MainView.getInstance().dismissLoginErrorMessage();
				}
				
				if ( nLoginResult >= 5)
				{
					MainView.getInstance().startAutoLogin(true);
				}
				else if (nLoginResult >= 3)
				{
					MainView.getInstance().startAutoLogin(false);
				}
				else 
				{
					notifyJobFinished(0);
				}
				
				// Cleared so the next non-reconnect run takes the plain auto-login path.
				SessionInfo.getInstance().restoredConnect = false;
			}
			else 
			{
				MainView.getInstance().startAutoLogin(false);
			}
		}
	}
	
	@Override
	public void onEnd()
	{
		
	}
	
	@Override
	public void procMsgFromHandler(int job, int status)
	{
		notifyJobFinished(job);
	}
	
}
