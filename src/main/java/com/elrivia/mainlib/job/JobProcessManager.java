/*
 * Runs connection and startup sequences as ordered lists of job ids. A process id selects a row of
 * procList, and each id in that row is mapped through m_jobClasses to a JobBase class and added,
 * in row order, to a new JobHandler. The handler reports back through the IJobHandleStateListener
 * callbacks here, which wrap job states in JobProcessState objects stamped with the current
 * process id and pass them to the IProcessListener. Jobs that need a later step post a message
 * whose what is their own job id, and m_handlerProc hands it to the current job only when the ids
 * match. initProcessInfo must run before beginProcess, because beginProcess uses the
 * JobTransaction instance that initProcessInfo creates.
 */
package com.elrivia.mainlib.job;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.elrivia.mainlib.job.base.IJobHandleStateListener;
import com.elrivia.mainlib.job.base.IProcessListener;
import com.elrivia.mainlib.job.base.JobBase;
import com.elrivia.mainlib.job.base.JobHandler;
import com.elrivia.mainlib.job.base.JobProcessState;
import com.elrivia.mainlib.job.base.JobState;

/**
 * Shared through getInstance; it passes itself to every JobHandler it builds, so all handlers
 * report to this one instance.
 */
public class JobProcessManager implements IJobHandleStateListener {
	/**
	 * Job id to job class table, filled in the static block; an id that was never put there yields
	 * null from get.
	 */
	static SparseArray<Class<? extends JobBase>> m_jobClasses;

	/**
	 * Job ids serve as procList entries, as m_jobClasses keys and as the what of handler messages,
	 * so a job's messages must carry its own id.
	 */
	public static final int JOB_GET_SERVER_IP = 0;
	public static final int JOB_CONNECT_SERVER = 1;
	public static final int JOB_APP_OBFUSCATION = 2;
	public static final int JOB_APP_VERSION = 3;	
	public static final int JOB_VERSION_CHECK = 4;
	public static final int JOB_MASTER_DATA = 5;
	public static final int JOB_SETUP_MAIN = 6;
	public static final int JOB_LOGIN = 7;
	public static final int JOB_ACCT_LIST = 8;
	public static final int JOB_RUN_MAIN = 9;
	public static final int JOB_GONGJI = 10;
	public static final int JOB_REFRESH_SESSION = 11;
	public static final int JOB_ORDER_NEGATIVE_PROCESS = 12;
	public static final int JOB_START_SCREEN = 13;
	public static final int JOB_REQUEST_TRANREAL = 14;
	public static final int JOB_REQUEST_DEVFILTER = 15;
	public static final int JOB_VACCINE_START = 19;

	/**
	 * Process ids index procList directly, so each constant must equal its row position. For
	 * example PROC_RECONNECT, 2, picks the third row: seven jobs from JOB_GET_SERVER_IP to
	 * JOB_REQUEST_TRANREAL. An id outside 0 to 7 throws inside getJobHandler, which then returns
	 * null.
	 */
	public static final int PROC_CONNECT = 0;
	public static final int PROC_CONNECT_AUTO = 1; // 자동접속
	public static final int PROC_RECONNECT  = 2;
	public static final int PROC_RECONNECT_ONLY_QUERY  = 3;
	public static final int PROC_RECONNECT_CERT  = 4; // 인증업데이트 후 재접속
	public static final int PROC_CONNECT_ONLY_QUERY  = 5;
	public static final int PROC_CONNECT_CERT  = 6; // 인증업데이트
	public static final int PROC_CONNECT_AFTER_LOGOUT  = 7; // 로그아웃 후 재접속

	// Job sequence per process id
	final int[][] procList = {
			// PROC_CONNECT
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_REQUEST_DEVFILTER, JOB_APP_VERSION, JOB_VACCINE_START,  JOB_VERSION_CHECK, JOB_MASTER_DATA, JOB_SETUP_MAIN, JOB_START_SCREEN, JOB_RUN_MAIN, JOB_REQUEST_TRANREAL},
			// PROC_CONNECT_AUTO
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_REQUEST_DEVFILTER, JOB_APP_VERSION, JOB_VACCINE_START,  JOB_VERSION_CHECK, JOB_MASTER_DATA, JOB_SETUP_MAIN, JOB_LOGIN, JOB_START_SCREEN, JOB_RUN_MAIN, JOB_REQUEST_TRANREAL},
			// PROC_RECONNECT
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_APP_VERSION, JOB_VACCINE_START,  JOB_VERSION_CHECK, JOB_REFRESH_SESSION, JOB_REQUEST_TRANREAL},
			// PROC_RECONNECT_ONLY_QUERY
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_LOGIN, JOB_APP_VERSION, JOB_VACCINE_START, JOB_VERSION_CHECK, JOB_REFRESH_SESSION, JOB_REQUEST_TRANREAL},
			// PROC_RECONNECT_CERT
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_LOGIN, JOB_APP_VERSION, JOB_VACCINE_START, JOB_VERSION_CHECK, JOB_REFRESH_SESSION, JOB_REQUEST_TRANREAL},
			// PROC_CONNECT_ONLY_QUERY
			{JOB_LOGIN, JOB_REQUEST_TRANREAL},
			// PROC_CONNECT_CERT
			{JOB_LOGIN, JOB_REQUEST_TRANREAL},
			// PROC_CONNECT_AFTER_LOGOUT
			{JOB_GET_SERVER_IP, JOB_CONNECT_SERVER, JOB_APP_VERSION, JOB_VACCINE_START, JOB_VERSION_CHECK, JOB_MASTER_DATA, JOB_SETUP_MAIN, JOB_LOGIN, JOB_RUN_MAIN, JOB_REQUEST_TRANREAL},
	};

	/**
	 * Created lazily by getInstance and dropped by initInstance or cleanInstance.
	 */
	private static JobProcessManager ms_instance;
	private Context m_oContext;
	private JobHandler m_oJobHandler;
	private IProcessListener m_oListener;
	/**
	 * True from a successful beginProcess until stopProcess, handler completion or a job result of
	 * 1.
	 */
	public boolean m_isProcessing = false;
	/**
	 * The no-argument Handler constructor binds delivery to the looper of the thread that
	 * constructs the manager. Messages whose what differs from the current job's id are dropped,
	 * which discards late messages from jobs that are no longer current.
	 */
	private final Handler m_handlerProc = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (m_oJobHandler == null) return;
			if (m_oJobHandler.getCurrentJob() == null || m_oJobHandler.getCurrentJob().getJobID() !=  msg.what)
				return;

			m_oJobHandler.getCurrentJob().procMsgFromHandler(msg.arg1, msg.arg2);
		}
	};
	private int m_nProcessId = -1;

	static {
		if (m_jobClasses == null) m_jobClasses = new SparseArray<Class<? extends JobBase>>();
		else m_jobClasses.clear();
		m_jobClasses.put(JOB_GET_SERVER_IP, JobGetServerIP.class);
		m_jobClasses.put(JOB_CONNECT_SERVER, JobConnectServer.class);
		m_jobClasses.put(JOB_REQUEST_DEVFILTER, JobDevServerDeviceFilter.class);
		m_jobClasses.put(JOB_APP_VERSION, JobAppVersion.class);
		m_jobClasses.put(JOB_VACCINE_START, JobRunVaccine.class);
		m_jobClasses.put(JOB_VERSION_CHECK, JobVersionCheck.class);
		m_jobClasses.put(JOB_MASTER_DATA, JobMasterData.class);
		m_jobClasses.put(JOB_SETUP_MAIN, JobSetupMain.class);
		m_jobClasses.put(JOB_LOGIN, JobLogin.class);
		m_jobClasses.put(JOB_RUN_MAIN, JobRunMain.class);
		m_jobClasses.put(JOB_REFRESH_SESSION, JobRefreshSession.class);
		m_jobClasses.put(JOB_START_SCREEN, JobStartScreen.class);
		m_jobClasses.put(JOB_REQUEST_TRANREAL, JobRequestTranReal.class);
	}


	private JobProcessManager(){

	}

	/**
	 * Creates JobTransaction or updates its context, and drops any previous handler without
	 * stopping its jobs.
	 */
	public void initProcessInfo(Context oContext) {
		m_oContext = oContext;
		m_nProcessId = -1;
		m_oJobHandler = null;
		JobTransaction.initInstance(m_oContext);
	}

	/**
	 * The next getInstance builds a fresh manager, which needs initProcessInfo again before
	 * beginProcess.
	 */
	public static void initInstance() {
		ms_instance = null;
		JobTransaction.cleanInstance();
	}
	
	public static JobProcessManager getInstance() {
		if (ms_instance == null)
			ms_instance = new JobProcessManager();
		return ms_instance;
	}
	
	/**
	 * Unlike initInstance, this leaves the JobTransaction instance in place.
	 */
	public static void cleanInstance() {
		if (ms_instance != null) {
			ms_instance.m_oJobHandler = null;
			ms_instance = null;
		}
	}
	
	public int getCurrentProcessID() {
		return m_nProcessId;
	}
	
	public Context getContext() {
		return m_oContext;
	}
	
	public void setListener(IProcessListener _listener) {
		m_oListener = _listener;
	}
	
	/**
	 * Every job of the chosen row is added in row order. Any exception, including an out-of-range
	 * process id, is printed and the method returns null.
	 */
	public JobHandler getJobHandler(int nProc) {

			try {
				JobHandler oHandler = new JobHandler(this);
				oHandler.setProcessManager(this);			

				for (int i = 0; i < procList[nProc].length; i++) {
					int nJobID = procList[nProc][i];
					oHandler.addJob(m_jobClasses.get(nJobID), nJobID);
				}
				return oHandler;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

	}
	
	/**
	 * Appends the chosen row to the current handler without stopping it. It does nothing when
	 * there is no handler, and an exception ends the loop after the adds that already succeeded.
	 */
	public void addJobHandler(int nProc) {
			try {
				if (m_oJobHandler != null) {
					for (int i = 0; i < procList[nProc].length; i++) {
						int nJobID = procList[nProc][i];
						m_oJobHandler.addJob(m_jobClasses.get(nJobID), nJobID);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public void stopProcess() {
		if (m_oJobHandler != null)
			m_oJobHandler.stopJobs();
		
		m_isProcessing = false;
	}

	/**
	 * Pending requests are cleared and any running process is stopped before the id, handler and
	 * listener are replaced, so later callbacks carry the new process id. If the handler cannot be
	 * built, m_isProcessing stays false and nothing starts.
	 */
	public void beginProcess(int nProc, IProcessListener _listener) {
		JobTransaction.getInstance().clearTransaction();
		if(m_isProcessing) this.stopProcess();

		m_nProcessId = nProc;
		m_oJobHandler = getJobHandler(nProc);
		m_oListener = _listener;

		if(m_oJobHandler != null) {
			m_isProcessing = true;
			m_oJobHandler.beginHandler();
		}
	}

	/**
	 * The reported process id changes even when there is no handler to append to.
	 */
	public void beginNoStopProcess(int nProc) {
	    m_nProcessId = nProc;
		addJobHandler(nProc);
	}
	
	public Handler getHandler() {
		return m_handlerProc;
	}
	
	/**
	 * nWhat must be the target job's id; nArg1 and nArg2 reach procMsgFromHandler as its two
	 * arguments.
	 */
	public void sendMessage(int nWhat, int nArg1, int nArg2) {
		if (m_handlerProc == null) return;
		
		Message msg = m_handlerProc.obtainMessage(nWhat, nArg1, nArg2);
		m_handlerProc.sendMessage(msg);
	}
	
	public void sendDelayedMessage(int nWhat, int nArg1, int nArg2, long nDelayMillis) {
		if (m_handlerProc == null) return;
		
		Message msg = m_handlerProc.obtainMessage(nWhat, nArg1, nArg2);
		m_handlerProc.sendMessageDelayed(msg, nDelayMillis);
	}

	@Override
	public void onHandleStarted(JobHandler handler) {
	}

	/**
	 * Process result 0: the handler has finished, reported with the state of its current job.
	 */
	@Override
	public void onHandleFinished(JobHandler handler) {
		if (m_oListener != null) {
			handler.getCurrentJob();
			m_oListener.onNotifyResult(createProcessState(0, handler.getCurrentJob().getState()));
		}
		
		m_isProcessing = false;
	}

	/**
	 * Process result 2: a progress update carrying the job's state.
	 */
	@Override
	public void onJobStateChanged(JobState oState) {
		if (m_oListener != null) {
			m_oListener.onNotifyJobState(createProcessState(2, oState));
		}
	}
	
	public JobProcessState createProcessState(int nProcResult, JobState oState) {
		JobProcessState oJobData = new JobProcessState();
		oJobData.oJobData = oState;
		oJobData.nProcessId = m_nProcessId;
		oJobData.nProcessResult = nProcResult;
		return oJobData;
	}

	/**
	 * Only a job result of 1 ends the process here, and it is reported as process result 1. Other
	 * results are not reported by this method, and it always returns 0.
	 */
	@Override
	public int onJobFinished(JobState oState) {
		if (oState.nResult == 1) {
			if (m_oListener != null) {
				m_oListener.onNotifyResult(createProcessState(1, oState));
			}
			
			m_isProcessing = false;
		}
		return 0;
	}

	public boolean isProcessing() {
		return m_isProcessing;
	}

	public void addData(){

	}

	public void getData(){

	}

}
