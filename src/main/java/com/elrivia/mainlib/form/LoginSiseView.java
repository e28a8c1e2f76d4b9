/*
 * Handles a login form's server replies and button events, turning transaction results into
 * session state. A successful login reply (result code "0") copies output fields into SessionInfo
 * and LinkData, saves the user ID for auto-login, and outside dev settings reports the login to
 * FdsAgent. A failed reply reports only the failure. Every login reply resets AccntManager, and
 * each account-info reply then appends one AccountInfo per returned row, so account data only
 * survives if it arrives after the login reply. The login click and the pre-send hook prepare
 * state before the login transaction goes out.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.fds.FdsAgent;
import com.elrivia.mainlib.job.base.IProcessListener;
import com.elrivia.mainlib.job.base.JobProcessState;

public class LoginSiseView extends FormManager
{
	/**
	 * Transaction ID matched exactly against sTranID in onReceiveTranComplete to select the login
	 * branch.
	 */
	private final String TR_LOGIN 					= "HMCM100031H0";
	/**
	 * Transaction ID that selects the account-list branch; it is also passed to GetDataCount to
	 * size the row loop.
	 */
	private final String TR_ACCOUNT_INFO 			= "TAC6850R";
	
	private final String LOGIN_OUTPUT 				= "Output"; 
	private final String LOGIN_OUTPUT_RECT 			= "RECT";
	private final String LOGIN_OUTPUT_RECT2 		= "RETC2";
	private final String LOGIN_OUTPUT_MSG 			= "MSG";
	private final String LOGIN_OUTPUT_NAME 			= "NAME"; 
	private final String LOGIN_OUTPUT_EN_PSNO 		= "EN_PSNO";
	private final String LOGIN_OUTPUT_CUST_NO 		= "CUST_NO";
	private final String LOGIN_OUTPUT_PERM 			= "PERM";
	private final String LOGIN_OUTPUT_DUP_EXEC 		= "DUP_EXEC";
	private final String LOGIN_OUTPUT_DUP_CONN_MSG 	= "DUP_CONN_MSG";
	private final String LOGIN_OUTPUT_PRE_CONN_CUST_MSG = "PRE_CONN_CUST_MSG";
	private final String LOGIN_OUTPUT_MEMBER_GB 	= "MEMBER_GB";
	private final String LOGIN_OUTPUT_CONN_ID 		= "CONN_ID";
	private final String LOGIN_OUTPUT_DUP_CONN 		= "DUP_CONN";
	private final String LOGIN_OUTPUT_PRE_CONN 		= "PRE_CONN";
	private final String LOGIN_OUTPUT_CLIENT_UNIQ_ID 	= "CLIENT_UNIQ_ID";
	private final String LOGIN_OUTPUT_FILLER 		= "FILLER";
	
	/**
	 * Name of the repeating output block; its row count bounds the loop and each row index i picks
	 * one account.
	 */
	private final String ACCOUNT_INFO_OUTPUT 			= "OCCURS_OUT1";
	private final String ACCOUNT_INFO_OUTPUT_CANO 		= "CANO";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_PRDT_CD = "ACNT_PRDT_CD";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_PRDT_NAME = "ACNT_PRDT_NAME";
	private final String ACCOUNT_INFO_OUTPUT_CSAC_NAME 	= "CSAC_NAME";
	private final String ACCOUNT_INFO_OUTPUT_OPEN_ORGNO = "OPEN_ORGNO";
	private final String ACCOUNT_INFO_OUTPUT_OPEN_ORG_NAME 			= "OPEN_ORG_NAME";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORGNO 		= "ACNT_ADMN_ORGNO";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORG_NAME 	= "ACNT_ADMN_ORG_NAME";
	private final String ACCOUNT_INFO_OUTPUT_OVRS_SCTY_TR_PSBL_YN 	= "OVRS_SCTY_TR_PSBL_YN";
	private final String ACCOUNT_INFO_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD = "AFRS_PMSS_RNGE_DVSN_CD";
	private final String ACCOUNT_INFO_OUTPUT_SMPH_AGRM_YN 	= "SMPH_AGRM_YN";
	private final String ACCOUNT_INFO_OUTPUT_CMA_ACNT_YN 	= "CMA_ACNT_YN";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_BYNM_NAME = "ACNT_BYNM_NAME";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_INQR_SEQ 	= "ACNT_INQR_SEQ";
	private final String ACCOUNT_INFO_OUTPUT_RSRV_FIELD40 	= "RSRV_FIELD40";
	
	private Activity 	m_oActivity = null;
	private DataManager m_oDataManager = null;
	
	/**
	 * Logs each job-state notification at error level; the result notification reads
	 * nProcessResult and does nothing else with it.
	 */
	private IProcessListener m_oProcessListener = new IProcessListener() 
	{
		@Override
		public void onNotifyResult(JobProcessState oJobState) 
		{
			int nProcessResult = oJobState.nProcessResult;
		}

		@Override
		public void onNotifyJobState(JobProcessState oJobState) 
		{
			TRACE.e("LoginSiseView", "onNotifyJobState() : ID = " + oJobState.oJobData.nId + ", Result = " + oJobState.oJobData.nResult);
		}
	};
	
	public LoginSiseView(Activity oActivity, FormManager oFmtParent, TBXML oReader)
	{
		super(oActivity, oFmtParent, oReader);
		
		m_oActivity = oActivity;
	}

	@Override
	public void onInitialUpdate()
	{
		// The data manager is fetched here, and onReceiveTranComplete dereferences it, so this
		// must run before any transaction reply arrives.
		m_oDataManager = getDataManager();			
	}

	@Override
	public void onReceiveTranComplete(String sTranID)
	{
		// The base handler runs first, so any shared completion work happens before this form
		// reads the reply fields.
		super.onReceiveTranComplete(sTranID);
		
		if(sTranID.equals(TR_LOGIN) == true)
		{
			// RECT is the login result code: exactly "0" takes the success branch, and any other
			// value takes the failure branch.
			String sRet = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_RECT, 0);
			// The user ID is read from the request's Input block, not the reply, so both branches
			// can pass it to FdsAgent.
			String userId = m_oDataManager.GetDataValue(0, sTranID, "Input", "USID", 0);
			
			if(sRet.equals("0") == true)
			{
				String userPwd = m_oDataManager.GetDataValue(0, sTranID, "Input", "PASSWD", 0);
				String userName = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_NAME, 0); 
				String custNo = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_CUST_NO, 0);
				String perm = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_PERM, 0);
				String dupExec = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_DUP_EXEC, 0);
				String connId = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_CONN_ID, 0);
				String dupConn = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_DUP_CONN, 0);
				String clientId = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_CLIENT_UNIQ_ID, 0);
					
				SessionInfo.setUserID(userId);
				LinkData.setData(LinkDataInfo.USER_ID,userId);
				SessionInfo.setUserEncPwd(userPwd);
				LinkData.setData(LinkDataInfo.USER_PWD, userPwd);
				SessionInfo.setUserName(userName);
				SessionInfo.setJuminNo(m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_EN_PSNO, 0));
				SessionInfo.setCustomNo(custNo);
				LinkData.setData(LinkDataInfo.CUST_NUM, custNo);
				SessionInfo.setUserPermission(perm);
				SessionInfo.setPerm(perm);
				SessionInfo.setDuplicateExec(dupExec);
				// A full login always clears the semi-customer flag and publishes customer type
				// "1" through LinkData.
				SessionInfo.setSemiCust(false);
				LinkData.setData(LinkDataInfo.CUST_TYPE, "1");
				SessionInfo.setConnectID(connId);
				SessionInfo.setDuplicateConn(dupConn);
				// Trimmed because the field may carry surrounding whitespace; for example, " AB12
				// " is stored as "AB12".
				SessionInfo.setClientUniqID(clientId.trim());

	 			// The user ID is saved unconditionally; only the password depends on the
	 			// auto-login setting.
	 			ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, userId);
				// 비밀번호는 자동로그인을 쓸 때만 남기고, 아니면 전에 남긴 것도 지운다.
				ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERPW, ConfigUtil.getAutoLogin().equals("1") ? userPwd : "");
				
				SessionInfo.setLoginResult(4);
				
				// Runs after every SessionInfo setter above, so it works with this login's values
				// rather than the previous session's.
				LinkData.setSessionInfo();
				
				if(!DevDefine.isDevSetting())
				{
					// fds 에는 주민번호 앞 7자리까지만 전달
					int length = SessionInfo.getJuminNo().length();
					// With length 13, substring(0, 7) sends the first 7 characters; with length 5,
					// the whole value is sent; with an empty value, "" is sent.
					new FdsAgent(SmartBaseActivity.getInstance(), userId, SessionInfo.getJuminNo().substring(0, length > 7 ? 7 : length)).collect(true);
				}
			}
			else
			{
				// 실패로그 생성
				if(!DevDefine.isDevSetting())
				{
					// A failed login reports an empty second argument and collect(false); dev
					// settings skip reporting on both paths.
					new FdsAgent(SmartBaseActivity.getInstance(), userId, "").collect(false);
				}
			}
			
			// Runs on success and failure alike, clearing accounts from any earlier login before
			// the account-info reply refills the list.
			AccntManager.getInstance().resetManager();
			
		}
		else if(sTranID.equals(TR_ACCOUNT_INFO) == true)
		{
			AccountInfo acc;
			AccntManager accnt = AccntManager.getInstance();
			
			// With a count of 0 the loop adds nothing, and since this branch never resets the
			// manager, repeated replies append to existing accounts.
			int nCount = m_oDataManager.GetDataCount(0, TR_ACCOUNT_INFO, ACCOUNT_INFO_OUTPUT);
			for(int i = 0 ; i < nCount;i ++)
			{
				acc = new AccountInfo();
				
				acc.m_sAccCANo = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CANO, i);
				acc.m_sAccPRCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_CD, i);
				acc.m_sAccPRNAME = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_NAME, i);
				acc.m_sAccCAName = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CSAC_NAME, i);
				acc.m_sOpenORGCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORGNO, i);
				acc.m_sOpenORGNM = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORG_NAME, i);
				acc.m_sAdminORGCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORGNO, i);
				acc.m_sAdminORGNM = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORG_NAME, i);
				acc.m_sOverSeaAble = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OVRS_SCTY_TR_PSBL_YN, i);
				acc.m_sAbleRange = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD, i);
				acc.m_sSmartAble = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_SMPH_AGRM_YN, i);
				acc.m_sCMA = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CMA_ACNT_YN, i);
				acc.m_sAccByName = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_BYNM_NAME, i);
				// Long.parseLong throws NumberFormatException on a non-numeric or padded value,
				// which ends the loop with the earlier rows already added.
				acc.m_lAccSeq = Long.parseLong(m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_INQR_SEQ, i));
				
				// Fields are filled before the object is added, so the manager never sees a partly
				// built AccountInfo.
				accnt.addAccount(acc);
			}						
		}
	}
	
	@Override
	public void fireEvent(String sCtlName, String sEventName, String sParamType,String sParamValue)
	{
		super.fireEvent(sCtlName, sEventName, sParamType, sParamValue);

		// The base class handles the event first; the checks then dispatch on control name and
		// event name.
		if(sCtlName.equals("BtnLogin") == true && sEventName.equals("OnClick") == true)
		{
			// Clears the previous login's client ID so it doesn't linger until the new reply sets
			// it again at the success branch.
			SessionInfo.setClientUniqID("");
			triggerEvent("", "LOGIN_START", "");		
		}
		else if(sCtlName.equals("DATAMANAGER") == true 
				&& sEventName.equals("OnSendTranBefore") == true
				&& sParamValue.contains(TR_LOGIN) == true)
		{
			SmartBaseActivity.getInstance().releaseRealUser();
		}
		
	}
}
