/*
 * Connects to the LBS server and, once connected, asks it for the MCA server list. It sets
 * SessionInfo.ms_strServerIP on failure paths and finishes the job with ERR_NONE on every outcome
 * in this class. A failed connection closes the session and retries after 640 ms while
 * incConnectRetry allows it. When retries run out, or when the list request reports an error, a
 * fallback IP is chosen: the fixed development address, then the "server.connect.ip" config value,
 * then the IP the LBS session reports.
 */
package com.elrivia.mainlib.job;

import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.net.session.LBSSessionNotifier;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.job.base.JobBase;

public class JobGetServerIP extends JobBase
{
	/**
	 * Created once and reused across retries, so incConnectRetry and getServerIP are always called
	 * on the same session.
	 */
	private LBSSession		ms_Instance		= null;

	@Override
	public void onCreate()
	{
	}
	
	@Override
	public void onBegin()
	{
		connectToLBSServer();
	}
	
	@Override
	public void onEnd()
	{
		
	}

	/**
	 * LBS 서버 정보(IP, port)를 가져와서 접속 시도
	 */
	private void connectToLBSServer()
	{
		int		port = SessionInfo.ms_nLBSServerPort;
		
		if( ms_Instance == null )
		{
			ms_Instance = new LBSSession(Util.getMainActivity());
			ms_Instance.initLBSSession(ms_Instance);
		}
		String ipLBS = ms_Instance.getLBSServerIP();
		// A null or empty LBS IP falls back to the fixed default address.
		if( ipLBS == null || ipLBS.equals("") )
		{
			ipLBS = "203.0.113.10";		// 기본 LBS 서버 IP
		}

		try
		{
			ms_Instance.connectSession(ipLBS, port, m_sessionNotifier);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final LBSSessionNotifier m_sessionNotifier = new LBSSessionNotifier()
	{
		@Override
		public void onConnected(int nError)
		{
			if (nError == 0)
			{
				// The list result arrives later in onGetMCAServerList.
				ms_Instance.procGetMCAServerList();
			}
			else
			{
				TRACE.e("JobGetServerIP", "onConnected() : " + nError);
				try
				{
					ms_Instance.closeSession();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				boolean isRetry = ms_Instance.incConnectRetry();
				TRACE.e("JobGetServerIP", "onConnected() : isRetry = " + isRetry);
				if (!isRetry)
				{
					// Retries are exhausted, but the job still succeeds because a fallback server
					// IP is set here.
					if( DevDefine.isDevSetting() )
						SessionInfo.ms_strServerIP = "203.0.113.11";			// 개발계 IP
					else {
						String strConnectIP = ConfigUtil.getString("server.connect.ip", "");
						if( strConnectIP.equals("") )
							SessionInfo.ms_strServerIP = ms_Instance.getServerIP();			// LBS로부터 받은 IP
						else
							SessionInfo.ms_strServerIP = strConnectIP;
					}
					notifyJobFinished( JobError.ERR_NONE );
					return;
				}
				
				m_oState.nResult = 1;
				notifyJobState(JobError.ERR_CONNECT_SERVER);
				
				if (isRetry)
				{
					m_sessionNotifier.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							connectToLBSServer();
						}
					}, 640);
				}
			}
		}
		
		@Override
		public void onDisconnected(int nError)
		{
			TRACE.e("JobGetServerIP", "onDisconnected( " + nError + " )");
		}
		
		@Override
		public void onGetMCAServerList(int nError)
		{
			// Error 0 leaves ms_strServerIP untouched here; only a non-zero error applies the same
			// fallback chain as above.
			if (nError != 0)
			{
				if( DevDefine.isDevSetting() )
					SessionInfo.ms_strServerIP = "203.0.113.11";			// 개발계 IP
				else {
					String strConnectIP = ConfigUtil.getString("server.connect.ip", "");
					if( strConnectIP.equals("") )
						SessionInfo.ms_strServerIP = ms_Instance.getServerIP();			// LBS로부터 받은 IP
					else
						SessionInfo.ms_strServerIP = strConnectIP;
				}
			}
			
			// The job finishes before the LBS session is closed, and a close failure is only
			// printed.
			notifyJobFinished(JobError.ERR_NONE);

			try {
				ms_Instance.closeSession();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
}
