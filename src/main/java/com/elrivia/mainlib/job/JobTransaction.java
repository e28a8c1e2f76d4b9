/*
 * Routes network responses back to whoever asked for them, over two channels. Requests sent
 * through NetSessionStandAlone carry their NetSessionListener as the user parameter and this
 * object as the data link, so data, timeouts, errors and warnings come back here keyed by request
 * id. Responses from the MainDataManager built in the constructor are keyed by transaction code;
 * the listener is looked up with getUserParam and cast to DataManagerListener. In both channels,
 * failures go to a single error callback, and the RECV_ constants tell timeout, error and warning
 * apart.
 */
package com.elrivia.mainlib.job;

import android.content.Context;

import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.data.MVDataManager.OnReceiveTranDataListener;
import com.lanvatix.engine.data.MVDataManager.OnReceiveTranErrorListener;
import com.lanvatix.engine.data.MVDataManager.OnReceiveTranWarningListener;
import com.lanvatix.engine.data.MVDataManager.OnRequestTimeOutListener;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestCmdInfo;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.elrivia.corelib.net.MainDataManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.mainlib.job.base.IJobTranListener.DataManagerListener;
import com.elrivia.mainlib.job.base.IJobTranListener.NetSessionListener;

/**
 * Used as a single shared instance; getInstance returns null until initInstance has run.
 */
public class JobTransaction implements ITranDataLink, OnReceiveTranDataListener, OnReceiveTranErrorListener, OnRequestTimeOutListener, OnReceiveTranWarningListener {
	/**
	 * Kinds passed to the listeners' error callbacks; timeouts arrive with empty code and message
	 * strings.
	 */
	public static final int RECV_OK    = 0;
	public static final int RECV_TIMEOUT = 1;
	public static final int RECV_ERROR = 2;
	public static final int RECV_WARNING = 3;
	public static final int REQUEST_ERROR = 4;
	
	private static JobTransaction ms_instance = null;
	
	private Context m_oContext = null;
	private MainDataManager m_oMainDataMngr = null;
	
	/**
	 * Registers itself for all four MainDataManager callbacks. The data manager is built with this
	 * first context, and setContext does not rebuild it.
	 */
	public JobTransaction(Context oContext) {
		m_oContext = oContext;
		m_oMainDataMngr = new MainDataManager(m_oContext);
		m_oMainDataMngr.setOnReceiveTranDataListener(this);
		m_oMainDataMngr.setOnReceiveTranErrorListener(this);
		m_oMainDataMngr.setOnReceiveTranWarningListener(this);
		m_oMainDataMngr.setOnRequestTimeOutListener(this);
	}
	
	/**
	 * Only the first call creates the instance; later calls just swap its context.
	 */
	public static void initInstance(Context oContext) {
		if (ms_instance == null)
			ms_instance = new JobTransaction(oContext);
		else
			ms_instance.setContext(oContext);
	}
	
	public static JobTransaction getInstance() {
		return ms_instance;
	}
	
	/**
	 * Pending session requests linked to this object are cleared before the instance is dropped.
	 */
	public static void cleanInstance() {
		if (ms_instance != null) {
			ms_instance.clearTransaction();
			ms_instance = null;
		}
	}
	
	public void setContext(Context oContext) {
		m_oContext = oContext;
	}

	public void clearTransaction() { NetSessionStandAlone.clearTranRequest(this); }
	public MainDataManager getDataManager(){ return m_oMainDataMngr; }

	/**
	 * The listener rides on the request as its user parameter and is cast back in the callbacks
	 * below. The result of requestCommand is returned unchanged.
	 */
	public int requestCommandData(byte nCmd, byte[] reqData, NetSessionListener oListener) {
		RequestCmdInfo oReqData = new RequestCmdInfo();
		oReqData.setTranDataLink(this);
		oReqData.setUserParam(oListener);
		oReqData.setCommand(nCmd);
		oReqData.setReqData(reqData);
		return NetSessionStandAlone.requestCommand(oReqData);
	}

	/**
	 * Same flow as requestCommandData, but the request is addressed by transaction code through
	 * requestData.
	 */
	public int requestTranData(String sTranCode, byte[] reqData, NetSessionListener oListener) {
		RequestTranInfo oReqData = new RequestTranInfo();
		oReqData.setTranDataLink(this);
		oReqData.setUserParam(oListener);
	    oReqData.setTrCode(sTranCode);
	    oReqData.setReqData(reqData);
	    return NetSessionStandAlone.requestData(oReqData);
	}

	/**
	 * Delivers data to the request's listener; unlike the timeout, error and warning paths, this
	 * path does not release the request.
	 */
	@Override
	public void onRequestData(RequestTranData oReq) {
        int nReqID = oReq.getRqID();
        
        Object oUserParam = oReq.getUserParam();
        if (oUserParam != null)
            ((NetSessionListener)oUserParam).onReceivedData(nReqID, oReq.getData(), oReq.getDataLength());
	}

	@Override
	public void onRequestTimeout(int nReqID) {
		// Only the id arrives here, so the listener is fetched from the session by id. The request
		// is released even when no listener is found.
		Object oUserParam = NetSessionStandAlone.getUserParam(nReqID);

		if (oUserParam != null)
			((NetSessionListener)oUserParam).onReceivedError(nReqID, RECV_TIMEOUT, "", "");

        NetSessionStandAlone.releaseRequest(nReqID);
	}

	@Override
	public void onSystemError(MessageDataInfo oReq) {
		int nReqID = oReq.getRqID();
		
		Object oUserParam = oReq.getUserParam();
        if (oUserParam != null)
        	((NetSessionListener)oUserParam).onReceivedError(nReqID, RECV_ERROR,
        			oReq.getMessageCode(), oReq.getMessage());

        NetSessionStandAlone.releaseRequest(nReqID);
	}

	/**
	 * Warnings go through the same onReceivedError callback as errors and are told apart only by
	 * RECV_WARNING.
	 */
	@Override
	public void onSystemWarning(MessageDataInfo oReq) {
		int nReqID = oReq.getRqID();
		
		Object oUserParam = oReq.getUserParam();
        if (oUserParam != null)
        	((NetSessionListener)oUserParam).onReceivedError(nReqID, RECV_WARNING,
        			oReq.getMessageCode(), oReq.getMessage());

        NetSessionStandAlone.releaseRequest(nReqID);
	}

	@Override
	public void onMessageData(MessageDataInfo oReq) {
		
	}

	@Override
	public void onReleaseData(int nRqID) {
        NetSessionStandAlone.releaseRequest(nRqID);
	}
	
	/**
	 * OnReceiveTranDataListener
	 */
	@Override
	public void onReceiveTranData(String szCode, int nRqID) {
		// A transaction code with no stored user parameter is ignored.
		Object oUserParam = m_oMainDataMngr.getUserParam(szCode);
		if (oUserParam != null)
			((DataManagerListener)oUserParam).onReceivedDataByDM(nRqID, szCode);
	}

	/**
	 * OnRequestTimeOutListener
	 */
	@Override
	public void onRequestTimeOut(String szCode, int nRqID) {
		Object oUserParam = m_oMainDataMngr.getUserParam(szCode);
		if (oUserParam != null)
			((DataManagerListener)oUserParam).onReceivedErrorByDM(nRqID, szCode, RECV_TIMEOUT, "", "");
	}
	
	/**
	 * OnReceiveTranErrorListener
	 */
	@Override
	public void onReceiveTranError(String szCode, int nRqID) {
		// The message code and text come from the data manager for the same transaction code.
		Object oUserParam = m_oMainDataMngr.getUserParam(szCode);
		if (oUserParam != null) {
            m_oMainDataMngr.GetDataMsgCode(szCode);
        	((DataManagerListener)oUserParam).onReceivedErrorByDM(nRqID, szCode,
        			RECV_ERROR, m_oMainDataMngr.GetDataMsgCode(szCode), m_oMainDataMngr.GetDataMsgText(szCode));
		}
	}
	
	/**
	 * OnReceiveTranWarningListener
	 */
	@Override
	public void onReceiveTranWarning(String szCode, int nRqID) {
		Object oUserParam = m_oMainDataMngr.getUserParam(szCode);
		if (oUserParam != null) {
            m_oMainDataMngr.GetDataMsgCode(szCode);
        	((DataManagerListener)oUserParam).onReceivedErrorByDM(nRqID, szCode,
        			RECV_WARNING, m_oMainDataMngr.GetDataMsgCode(szCode), m_oMainDataMngr.GetDataMsgText(szCode));
		}
	}
}
