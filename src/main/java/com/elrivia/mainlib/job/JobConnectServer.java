/*
 * Connects to the main server at the IP and port held in SessionInfo, and passes this object's
 * notifier so that the result comes back through onConnected. A connection with error 0 resets the
 * connect reason, sets up connection info and finishes the job with ERR_NONE. A failed connection
 * closes the session and asks the session whether another attempt is allowed. If not, the job ends
 * with ERR_CONNECT_SERVER. If so, it reports state with nResult 1 and calls connectToServer again
 * 640 ms later.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.net.util.NetEnv;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.job.base.JobBase;

public class JobConnectServer extends JobBase
{
	private String			m_strConnectType		= "0";		// 서버 접속 타입

	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void onBegin()
	{
		connectToServer();
	}
	
	@Override
	public void onEnd()
	{
		
	}
	
	/**
	 * 접속할 서버 정보(IP, port)를 가져오고 접속 시도
	 */
	private void connectToServer()
	{
		String	ip = SessionInfo.ms_strServerIP;
		int		port = SessionInfo.ms_nServerPort;

		// This runs on every attempt, including each delayed retry, so the session is
		// re-initialised before each connectSession call.
		NetSessionStandAlone.initNetSession(Util.getMainActivity(), true, DevDefine.isConnectFormServ());
		
		try
		{
			NetSessionStandAlone.connectSession(ip, port, m_sessionNotifier);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final SessionNotifier m_sessionNotifier = new SessionNotifier()
	{
		@Override
		public void onConnected(int nError)
		{
			if (nError == 0)
			{
				NetEnv.resetConnectReason();
				SystemUtil.initConnectionInfo(getContext().getApplicationContext());

				notifyJobFinished(JobError.ERR_NONE);
			}
			else
			{
				try
				{
					NetSessionStandAlone.closeSession();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// A false result ends the job with an error and returns before the state report.
				// The isRetry check below it is therefore always true when reached.
				boolean isRetry = NetSessionStandAlone.incConnectRetry();
				if (!isRetry)
				{
					notifyJobErrorFinished(JobError.ERR_CONNECT_SERVER);
					return;
				}
				
				m_oState.nResult = 1;
				notifyJobState(JobError.ERR_CONNECT_SERVER);
				
				if (isRetry)
				{
					// The retry calls connectToServer again, which reads SessionInfo again, so a
					// changed IP or port takes effect on the next attempt.
					m_sessionNotifier.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							connectToServer();
						}
					}, 640);
				}
			}
		}
	};
}
