/*
 * Reports a login outcome, together with device information gathered by I3GServiceProc, to one of
 * two collection servers, and retries once if that fails. collect(boolean) uses m_bPrimary to pick
 * the server and URL, counts the attempt and starts the asynchronous call. The library then calls
 * i3GProcessFinish. On a non-"0" result, that method flips m_bPrimary and calls collect() again,
 * as long as fewer than two attempts have been made.
 */
package com.elrivia.mainlib.fds;

import android.content.Context;

import com.bradevan.mobile.android.I3GAsyncResponse;
import com.bradevan.mobile.android.I3GServiceProc;
import com.bradevan.mobile.android.info.DeviceResult;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.TRACE;

/**
 * FDS 정보 수집 및 전송
 *
 */
public class FdsAgent implements I3GAsyncResponse{

    private Context     m_Context;
    private String      m_UserID;
    private String      m_sData;
    private boolean     m_bLoginSuccess;

    private boolean	    m_bPrimary	 = true;
    /**
     * Counts attempts over the agent's life. collect increments it before the retry check runs, so
     * a first failure gives exactly one retry on the other server and a second failure stops.
     */
    private int	        m_nTryCount	 = 0;

    public FdsAgent(Context context, String sUserID, String sData) {
        m_Context 	= context;
        m_UserID	= sUserID;
        m_sData 	= sData;
    }

    private void collect() {
        collect(m_bLoginSuccess);
    }
    public void collect(boolean bLoginSuccess) {
        String			ip			= m_UserID;
        String			data		= m_sData;
        String			v_info		= "1.0.0";
        String			appPatchType= "A28-00";
        String			result		= "";
        String			url			= "";
        String			serverIP	= "";
        int				nTimeOut	= 1000;

        if(bLoginSuccess){
            result = "1";
        }else{
            result = "0";
        }

        // Stored so that the no-argument collect used for the retry resends the same result.
        m_bLoginSuccess	= bLoginSuccess;

        if(m_bPrimary){
            serverIP	= "203.0.113.15";
            url 		= "https://fds2.example/ipinside/mobilerv.jsp";
        }else{
            serverIP 	= "203.0.113.121";
            url 		= "https://fds1.example/ipinside/mobilerv.jsp";
        }
        // 설정이 있으면 그 수집 서버로 보낸다 (시험 서버 등)
        serverIP	= ConfigUtil.getString("fds.server.ip", serverIP);
        int nPort	= ConfigUtil.getInt("fds.server.port", 80);

        m_nTryCount++;

        I3GServiceProc fdsProc = new I3GServiceProc();
        String sMDUInfo = fdsProc.GetMDUInfo(m_Context, 400, 1000, 31);
        TRACE.e("FDSAgent", "FDS Collect sMDUInfo ["+sMDUInfo+"]");
        fdsProc.setWidevineTimeoutMs(nTimeOut);
        // Registers this agent as the callback, which is how i3GProcessFinish receives the
        // outcome.
        fdsProc.delegate = this;

        fdsProc.i3GServiceCall(m_Context, serverIP, "", url, nPort, 0, 2000, ip, nTimeOut, v_info, appPatchType, result, data);
    }

    /**
     * Any result other than "0" counts as failure; the retry goes through collect(), which reuses
     * the stored login flag.
     */
    @Override
    public void i3GProcessFinish(DeviceResult deviceResult) {
        // Async Task 종료 후 자동호출됨
        if(deviceResult.getResult().equals("0")) {
            TRACE.e("FDSAgent", "FDS Collect Success");
        }else {
            TRACE.e("FDSAgent", "FDS Collect Failed ["+deviceResult.getResult()+"]");

            // 1차 SERVER - 2차 SERVER로 연결 시도
            if(m_bPrimary) m_bPrimary = false;
            else m_bPrimary = true;

            // 2회까지만 시도
            if(m_nTryCount < 2)
                collect();
        }
    }
}
