/*
 * Handles the login form's button click and the completed server transactions behind login,
 * copying response fields into the shared SessionInfo, LinkData, ConfigUtil and AccntManager
 * stores. onInitialUpdate caches the form's DataManager, which every transaction branch reads
 * from, so it must run before any response arrives. A click on btnLogin records the semi-login
 * checkbox in m_bSemiLogin and clears the client unique ID; the login response later reads that
 * flag and refills the ID. onReceiveTranComplete dispatches on the transaction code: the login
 * reply fills the session, starts FdsAgent collection and calls resetManager on AccntManager, and
 * the certificate reply saves the DN and encrypted password. Two list replies then build
 * AccountInfo rows into AccntManager, and the second one copies m_sSmartAble from rows the first
 * one added.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlChkButton;
import com.elrivia.corelib.control.CtlEditText;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.fds.FdsAgent;

/**
 * 로그인 TR 처리
 */
@SuppressWarnings("unused")
public class LoginScreenView extends FormManager {
	/**
	 * Transaction codes compared against sTrCode in onReceiveTranComplete; a code with an empty
	 * branch there gets only the base class handling from super.
	 */
	private final String TR_LOGIN = "HMCM100031H0";
	private final String TR_BEFORE_INFO = "HMCM100064C0";
	private final String TR_CERT_STATUS = "HMCM100013S0";
	private final String TR_CERT_PASS_FAIL_COUNT = "HMCM100012S0";
	private final String TR_CERT_SIGN_CHECK = "HMCM100019S0";
	private final String TR_ACCOUNT_INFO = "TAC6850R";
	private final String TR_FOE_WARING_NOTICE = "TRI0061R";
	private final String TR_SEC_KEYPAD_DECRYPT = "HMCM100051S0";
	private final String TR_POSSIBLE_AMOUNT = "TIV1302R";
	
	/**
	 * Block and field keys for the TR_LOGIN response; each value is read from the "Output" block
	 * at row index 0.
	 */
	private final String LOGIN_OUTPUT = "Output";
	private final String LOGIN_OUTPUT_RECT = "RECT";
	private final String LOGIN_OUTPUT_RECT2 = "RETC2";
	private final String LOGIN_OUTPUT_MSG = "MSG";
	private final String LOGIN_OUTPUT_NAME = "NAME";
	private final String LOGIN_OUTPUT_EN_PSNO = "EN_PSNO";
	private final String LOGIN_OUTPUT_CUST_NO = "CUST_NO";
	private final String LOGIN_OUTPUT_PERM = "PERM";
	private final String LOGIN_OUTPUT_DUP_EXEC = "DUP_EXEC";
	private final String LOGIN_OUTPUT_DUP_CONN_MSG = "DUP_CONN_MSG";
	private final String LOGIN_OUTPUT_PRE_CONN_CUST_MSG = "PRE_CONN_CUST_MSG";
	private final String LOGIN_OUTPUT_MEMBER_GB = "MEMBER_GB";
	private final String LOGIN_OUTPUT_CONN_ID = "CONN_ID";
	private final String LOGIN_OUTPUT_DUP_CONN = "DUP_CONN";
	private final String LOGIN_OUTPUT_PRE_CONN = "PRE_CONN";
	private final String LOGIN_OUTPUT_CLIENT_UNIQ_ID = "CLIENT_UNIQ_ID";
	private final String LOGIN_OUTPUT_FILLER = "FILLER";
	
	/**
	 * Block and field keys for the secure keypad transaction's output block.
	 */
	private final String SEC_KEYPAD_DECRYPT_OUTPUT = "OutBlock1";
	private final String SEC_KEYPAD_DECRYPT_OUTPUT_RETC = "retc";
	private final String SEC_KEYPAD_DECRYPT_OUTPUT_VALUE = "output_value";
	
	/**
	 * Keys for the certificate status response; DN, STATUS and TCNT are read and stored only when
	 * STATUS is "0".
	 */
	private final String CERT_STATUS_OUTPUT = "Output";
	private final String CERT_STATUS_OUTPUT_DN = "DN";
	private final String CERT_STATUS_OUTPUT_STATUS = "STATUS";
	private final String CERT_STATUS_OUTPUT_TCOUNT = "TCNT";
	
	/**
	 * Keys for the TR_BEFORE_INFO response block.
	 */
	private final String BEFORE_INFO_OUTPUT = "Oudb0850q0";
	private final String BEFORE_INFO_OUTPUT_INFO = "INFO";
	private final String BEFORE_INFO_OUTPUT_SYS_GB = "SYS_GB";
	private final String BEFORE_INFO_OUTPUT_INFO2 = "INFO2";

	/**
	 * Keys for the certificate password fail count response.
	 */
	private final String CERT_PASS_FAIL_COUNT_OUTPUT = "Output";
	private final String CERT_PASS_FAIL_COUNT_OUTPUT_TCNT = "TCNT";
	private final String CERT_PASS_FAIL_COUNT_OUTPUT_FLAG = "FLAG";

	/**
	 * Keys for the certificate signature check response.
	 */
	private final String CERT_SIGN_CHECK_OUTPUT = "Output";
	private final String CERT_SIGN_CHECK_OUTPUT_PUB_KEY = "PUB_KEY";
	private final String CERT_SIGN_CHECK_OUTPUT_PKEY_LEN = "PKEY_LEN";
	private final String CERT_SIGN_CHECK_OUTPUT_FLAG = "FLAG";
	private final String CERT_SIGN_CHECK_OUTPUT_MSG = "MSG";
	
	/**
	 * Keys for the repeated rows of the TR_ACCOUNT_INFO response; each row becomes one
	 * AccountInfo, indexed by the loop counter.
	 */
	private final String ACCOUNT_INFO_OUTPUT = "OCCURS_OUT1";
	private final String ACCOUNT_INFO_OUTPUT_CANO = "CANO";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_PRDT_CD = "ACNT_PRDT_CD";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_PRDT_NAME = "ACNT_PRDT_NAME";
	private final String ACCOUNT_INFO_OUTPUT_CSAC_NAME = "CSAC_NAME";
	private final String ACCOUNT_INFO_OUTPUT_OPEN_ORGNO = "OPEN_ORGNO";
	private final String ACCOUNT_INFO_OUTPUT_OPEN_ORG_NAME = "OPEN_ORG_NAME";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORGNO = "ACNT_ADMN_ORGNO";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORG_NAME = "ACNT_ADMN_ORG_NAME";
	private final String ACCOUNT_INFO_OUTPUT_OVRS_SCTY_TR_PSBL_YN = "OVRS_SCTY_TR_PSBL_YN";
	private final String ACCOUNT_INFO_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD = "AFRS_PMSS_RNGE_DVSN_CD";
	private final String ACCOUNT_INFO_OUTPUT_SMPH_AGRM_YN = "SMPH_AGRM_YN";
	private final String ACCOUNT_INFO_OUTPUT_CMA_ACNT_YN = "CMA_ACNT_YN";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_BYNM_NAME = "ACNT_BYNM_NAME";
	private final String ACCOUNT_INFO_OUTPUT_ACNT_INQR_SEQ = "ACNT_INQR_SEQ";
	private final String ACCOUNT_INFO_OUTPUT_RSRV_FIELD40 = "RSRV_FIELD40";
	
	/**
	 * Keys for the TR_FOE_WARING_NOTICE response block.
	 */
	private final String FOE_WARING_NOTICE_OUTPUT = "TRI0061RO2";
	private final String FOE_WARING_NOTICE_OUTPUT_IVST_INFO_CFMS_RNWL_YN = "IVST_INFO_CFMS_RNWL_YN";
	private final String FOE_WARING_NOTICE_OUTPUT_AFRS_PSBL_YN = "AFRS_PSBL_YN";
	private final String FOE_WARING_NOTICE_OUTPUT_PSNL_CRP_DVSN_CD = "PSNL_CRP_DVSN_CD";
	private final String FOE_WARING_NOTICE_OUTPUT_STOP_YN = "STOP_YN";
	private final String FOE_WARING_NOTICE_OUTPUT_NTFR_DVSN = "NTFR_DVSN";
	private final String FOE_WARING_NOTICE_OUTPUT_NTFR_DVSN_CD = "NTFR_DVSN_CD";
	private final String FOE_WARING_NOTICE_OUTPUT_RISK_GRAD_CLSF_CD = "RISK_GRAD_CLSF_CD"; 
	private final String FOE_WARING_NOTICE_OUTPUT_CUST_RNCNO = "CUST_RNCNO"; 
	private final String FOE_WARING_NOTICE_OUTPUT_CUST_RNCNO_TYPE_CD = "CUST_RNCNO_TYPE_CD"; 
	private final String FOE_WARING_NOTICE_OUTPUT_CUST_TYPE_CD = "CUST_TYPE_CD";
	private final String FOE_WARING_NOTICE_OUTPUT_IVST_ICLN_CUST_AGGR_CD = "IVST_ICLN_CUST_AGGR_CD";
	private final String FOE_WARING_NOTICE_OUTPUT_AGE_65_OVER_YN = "AGE_65_OVER_YN";
	private final String FOE_WARING_NOTICE_OUTPUT_BRDT = "BRDT"; 
	private final String FOE_WARING_NOTICE_OUTPUT_AGE_CMPT_YN = "AGE_CMPT_YN"; 
	private final String FOE_WARING_NOTICE_OUTPUT_BTHD_SCAL_LCAL_DVSN_CD = "BTHD_SCAL_LCAL_DVSN_CD";
	private final String FOE_WARING_NOTICE_OUTPUT_RISK_NTFG_OBJT_YN = "RISK_NTFG_OBJT_YN";
	private final String FOE_WARING_NOTICE_OUTPUT_ORD_END_DT = "ORD_END_DT";
	private final String FOE_WARING_NOTICE_OUTPUT_DAMG_RLF_RCIT_YN = "DAMG_RLF_RCIT_YN";
	
	/**
	 * Keys for the repeated rows of the TR_POSSIBLE_AMOUNT response; the block name matches
	 * ACCOUNT_INFO_OUTPUT, but lookups are always paired with this transaction's own code.
	 */
	private final String POSSIBLE_AMOUNT_OUTPUT = "OCCURS_OUT1";
	private final String POSSIBLE_AMOUNT_OUTPUT_CANO = "CANO";
	private final String POSSIBLE_AMOUNT_OUTPUT_ACNT_PRDT_CD = "ACNT_PRDT_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_PRDT_CTRT_NO = "PRDT_CTRT_NO";
	private final String POSSIBLE_AMOUNT_OUTPUT_CSAC_NAME = "CSAC_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_CUST_RNCNO25 = "CUST_RNCNO25";
	private final String POSSIBLE_AMOUNT_OUTPUT_PDNO = "PDNO";
	private final String POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_CD = "PRDT_TYPE_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_NAME = "PRDT_TYPE_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_PRDT_ABRV_NAME = "PRDT_ABRV_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_DVSN_CD = "CTRT_STAT_DVSN_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_NAME = "CTRT_STAT_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_FRST_PCHS_DT = "FRST_PCHS_DT";
	private final String POSSIBLE_AMOUNT_OUTPUT_LAST_TR_DT = "LAST_TR_DT";
	private final String POSSIBLE_AMOUNT_OUTPUT_CTRT_EXPD_DT = "CTRT_EXPD_DT";
	private final String POSSIBLE_AMOUNT_OUTPUT_PCHS_AVG_UNPR = "PCHS_AVG_UNPR";
	private final String POSSIBLE_AMOUNT_OUTPUT_BSPR = "BSPR";
	private final String POSSIBLE_AMOUNT_OUTPUT_CBLC_PRCA = "CBLC_PRCA";
	private final String POSSIBLE_AMOUNT_OUTPUT_STTL_PRAR_DT = "STTL_PRAR_DT";
	private final String POSSIBLE_AMOUNT_OUTPUT_FSTX = "FSTX";
	private final String POSSIBLE_AMOUNT_OUTPUT_RSDX = "RSDX";
	private final String POSSIBLE_AMOUNT_OUTPUT_ICTX = "ICTX";
	private final String POSSIBLE_AMOUNT_OUTPUT_RPCH_FEE = "RPCH_FEE";
	private final String POSSIBLE_AMOUNT_OUTPUT_DRWG_PSBL_AMT = "DRWG_PSBL_AMT";
	private final String POSSIBLE_AMOUNT_OUTPUT_BFTX_EVLU_AMT = "BFTX_EVLU_AMT";
	private final String POSSIBLE_AMOUNT_OUTPUT_CBLC_SHQT = "CBLC_SHQT";
	private final String POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD = "TAX_RDEM_KIND_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD_NAME = "TAX_RDEM_KIND_CD_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_MGCO_EXONO = "MGCO_EXONO";
	private final String POSSIBLE_AMOUNT_OUTPUT_EXORG_NAME = "EXORG_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD = "FUND_TYPE_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_NAME = "FUND_TYPE_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_AFTX_EVLU_AMT = "AFTX_EVLU_AMT";
	private final String POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD = "AFRS_PMSS_RNGE_DVSN_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD_NAME = "AFRS_PMSS_RNGE_DVSN_CD_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_ACNT_ADMN_ORGNO = "ACNT_ADMN_ORGNO";
	private final String POSSIBLE_AMOUNT_OUTPUT_BSPR_APLY_DT = "BSPR_APLY_DT";
	private final String POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_CD = "SVNG_KIND_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_NAME = "SVNG_KIND_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_FUND_SALE_TYPE_CD = "FUND_SALE_TYPE_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD_NAME = "FUND_TYPE_CD_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_MFND_TYPE_CD = "MFND_TYPE_CD";
	private final String POSSIBLE_AMOUNT_OUTPUT_COM_TYPE_CD_NAME = "COM_TYPE_CD_NAME";
	private final String POSSIBLE_AMOUNT_OUTPUT_ADD_PCHS_PSBL_YN = "ADD_PCHS_PSBL_YN";
	
	private Activity		m_oActivity		= null;
	/**
	 * Assigned in onInitialUpdate; onReceiveTranComplete dereferences it on every branch that
	 * reads data, so a response arriving before that call fails.
	 */
	private DataManager		m_oDataManager	= null;
	/**
	 * Set on each login click from the checkbox and read when the login response succeeds, so the
	 * value from the most recent click decides the login result.
	 */
	private boolean			m_bSemiLogin	= false;

	/**
	 * Passes the activity, parent form and parsed layout to FormManager and keeps the activity in
	 * m_oActivity.
	 */
	public LoginScreenView(Activity activity, FormManager oParent, TBXML oTBXML) {
		super(activity, oParent, oTBXML);
		m_oActivity = activity;
	}

	@Override
	public void onInitialUpdate() {
		m_oDataManager = getDataManager();
	}

	@Override
	public void onReceiveTranComplete(String sTrCode) {
		// The base handling runs first, then this method dispatches on the transaction code; a
		// code matching none of the constants gets only that base handling.
		super.onReceiveTranComplete(sTrCode);
		if (sTrCode.equals(TR_LOGIN)) {
			// Only a RECT of "0" takes the branch that fills the session; any other value goes to
			// the else branch.
			String rect = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_RECT, 0);
			// The user ID comes from the request's "Input" block, not the response, so both the
			// success and failure branches can pass it to FdsAgent.
			String userID = m_oDataManager.GetDataValue(0, sTrCode, "Input", "USID", 0);
			if (rect.equals("0")) {
				// The password is likewise read back from the request's Input block and stored in
				// both SessionInfo and LinkData under USER_PWD.
				String userPWD = m_oDataManager.GetDataValue(0, sTrCode, "Input", "PASSWD", 0);
				String name = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_NAME, 0);
				String encPSNo = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_EN_PSNO, 0);
				String customNo = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_CUST_NO, 0);
				String perm = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_PERM, 0);
				String duplicateExec = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_DUP_EXEC, 0);
				String connID = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_CONN_ID, 0);
				String duplicateConn = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_DUP_CONN, 0);
				String clientUniqID = m_oDataManager.GetDataValue(0, sTrCode, LOGIN_OUTPUT, LOGIN_OUTPUT_CLIENT_UNIQ_ID, 0);
				
				// Most values go to SessionInfo; user ID, password and customer number are also
				// mirrored into LinkData under their LinkDataInfo keys.
				SessionInfo.setUserID(userID);
				LinkData.setData(LinkDataInfo.USER_ID, userID);
				SessionInfo.setUserEncPwd(userPWD);
				LinkData.setData(LinkDataInfo.USER_PWD, userPWD);
				SessionInfo.setUserName(name);
				SessionInfo.setJuminNo(encPSNo);
				SessionInfo.setCustomNo(customNo);
				
				LinkData.setData(LinkDataInfo.CUST_NUM, customNo);
				
				// The permission string is written through two separate SessionInfo setters, so
				// readers of either one see this login's value.
				SessionInfo.setUserPermission(perm);
                SessionInfo.setPerm(perm);
				SessionInfo.setDuplicateExec(duplicateExec);
				// A successful login here always clears the semi-customer flag and sets CUST_TYPE
				// to "1", whatever the checkbox said; the checkbox only affects the login result
				// below.
				SessionInfo.setSemiCust(false);
				LinkData.setData(LinkDataInfo.CUST_TYPE, "1");
				
				SessionInfo.setConnectID(connID);
				SessionInfo.setDuplicateConn(duplicateConn);
				
				// Surrounding whitespace is trimmed before storing. fireEvent cleared this ID on
				// the click, so after a successful login it holds the value from this response.
				SessionInfo.setClientUniqID(clientUniqID.trim());
				// Sets result 4 only when the checkbox was checked at the last click; otherwise
				// the login result is not changed in this branch.
				if (m_bSemiLogin == true)
					SessionInfo.setLoginResult(4);
				// Runs after all the SessionInfo setters above, so anything it reads from
				// SessionInfo already includes this login's values.
				LinkData.setSessionInfo();
				
				// FDS 
				if (!DevDefine.isDevSetting()) {
					// The value stored by setJuminNo above is cut to at most its first 7
					// characters: a 13-character value yields characters 0–6, and a 5-character
					// value is passed whole, so substring never runs past the end.
					int len = SessionInfo.getJuminNo().length();
					FdsAgent oAgent = new FdsAgent(SmartBaseActivity.getInstance(), userID, SessionInfo.getJuminNo().substring(0, len > 7 ? 7 : len));
					// collect(true) on the success path; the failure path below passes false
					// instead.
					oAgent.collect(true);
				}
			} else {
				// Collection is skipped entirely when DevDefine.isDevSetting() is true, on both
				// the success and the failure path.
				if (!DevDefine.isDevSetting()) {
					// On failure the agent gets the user ID from the request and an empty string
					// for the second argument, since no response data was stored.
					FdsAgent oAgent = new FdsAgent(SmartBaseActivity.getInstance(), userID, "");
					oAgent.collect(false);
				}
			}
			
			// resetManager runs after every login response, success or failure, before the account
			// list transactions add rows to the same singleton.
			AccntManager accMgr = AccntManager.getInstance();
			accMgr.resetManager();
		} else if (sTrCode.equals(TR_BEFORE_INFO)) {
			
		} else if (sTrCode.equals(TR_CERT_STATUS)) {
			String dn = m_oDataManager.GetDataValue(0, sTrCode, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_DN, 0);
			String status = m_oDataManager.GetDataValue(0, sTrCode, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_STATUS, 0);
			String tCount = m_oDataManager.GetDataValue(0, sTrCode, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_TCOUNT, 0);
			
			// Only status "0" stores anything; any other status leaves the earlier certificate
			// fields in SessionInfo and ConfigUtil unchanged.
			if (status.equals("0")) {
				SessionInfo.setCertDN(dn);
				SessionInfo.setCertStatus(status);
				SessionInfo.setCertTCount(tCount);
				
				// The DN is also written through ConfigUtil under ETC_LOGIN_CERT_DN, in addition
				// to the session copy.
				ConfigUtil.setString(ConfigUtil.ETC_LOGIN_CERT_DN, dn);
				
				String encData = "";
				// Controls are looked up by dotted container.control path; the ID/password
				// container's certificate password field is tried first.
				CtlEditText certPWDEdt = (CtlEditText) getControlObject("contIDPWD.editPublicPwd");
				if (certPWDEdt != null) {
					encData = certPWDEdt.getEncData();
				}
				
				// Falls back to the certificate panel's password field only when the first field
				// is missing or returned an empty string.
				if (encData.equals("")) {
					certPWDEdt = (CtlEditText) getControlObject("ctnPublicCert.edtCertPassword");
					if (certPWDEdt != null)
						encData = certPWDEdt.getEncData();					
				}
				
				// If neither control exists or both return empty, the empty string is stored in
				// both places.
				ConfigUtil.setCertEncPassword(encData);
				SessionInfo.setCertEncPwd(encData);
			}
		} else if (sTrCode.equals(TR_CERT_PASS_FAIL_COUNT)) {
			
		} else if (sTrCode.equals(TR_CERT_SIGN_CHECK)) {
			
		} else if (sTrCode.equals(TR_ACCOUNT_INFO)) {
			AccntManager accMgr = AccntManager.getInstance();
			// The row count drives the loop; a count of zero adds no accounts, but the login
			// result below is still set to 5.
			int nCount = m_oDataManager.GetDataCount(0, sTrCode, ACCOUNT_INFO_OUTPUT);
			for (int i = 0 ; i < nCount ; i++) {
				AccountInfo oInfo = new AccountInfo();
				oInfo.m_sAccCANo = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CANO, i);
				oInfo.m_sAccPRCD = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_CD, i);
				oInfo.m_sAccPRNAME = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_NAME, i);
				oInfo.m_sAccCAName = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CSAC_NAME, i);
				oInfo.m_sOpenORGCD = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORGNO, i);
				oInfo.m_sOpenORGNM = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORG_NAME, i);
				oInfo.m_sAdminORGCD = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORGNO, i);
				oInfo.m_sAdminORGNM = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORG_NAME, i);
				oInfo.m_sOverSeaAble = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OVRS_SCTY_TR_PSBL_YN, i);
				oInfo.m_sAbleRange = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD, i);
				oInfo.m_sSmartAble = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_SMPH_AGRM_YN, i);
				oInfo.m_sCMA = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CMA_ACNT_YN, i);
				oInfo.m_sAccByName = m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_BYNM_NAME, i);

				// Long.parseLong throws NumberFormatException on a blank or non-numeric sequence
				// value, which ends the branch early: rows already added stay in AccntManager and
				// setLoginResult(5) is not reached.
				oInfo.m_lAccSeq = Long.parseLong(m_oDataManager.GetDataValue(0, sTrCode, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_INQR_SEQ, i));
				
				accMgr.addAccount(oInfo);
			}
			// Set once after the loop, so it follows all rows of this response.
			SessionInfo.setLoginResult(5);
		} else if (sTrCode.equals(TR_FOE_WARING_NOTICE)) {

		} else if (sTrCode.equals(TR_SEC_KEYPAD_DECRYPT)) {
			
		} else if (sTrCode.equals(TR_POSSIBLE_AMOUNT)) {
			AccntManager accMgr = AccntManager.getInstance();
			// Walks every row of this transaction and adds one AccountInfo per row to the same
			// AccntManager that TR_ACCOUNT_INFO filled.
			int nCount = m_oDataManager.GetDataCount(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT);
			for (int i = 0 ; i < nCount ; i++) {
				AccountInfo oInfo = new AccountInfo();
				
				oInfo.m_sAccCANo = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CANO, i);
				oInfo.m_sAccPRCD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ACNT_PRDT_CD, i);
				oInfo.m_sPRDTContract = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_CTRT_NO, i);
				oInfo.m_sAccCAName = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CSAC_NAME, i);
				oInfo.m_sRNCNo = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CUST_RNCNO25, i);
				oInfo.m_sPDNO = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PDNO, i);
				oInfo.m_sProTypeCD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_CD, i);
				oInfo.m_sPRDTName = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_NAME, i);
				oInfo.m_sPRDTABRVName = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_ABRV_NAME, i);
				oInfo.m_sCTRTSTCD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_DVSN_CD, i);
				oInfo.m_sCTRTSTNAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_NAME, i);
				oInfo.m_sFIRPCHS_DT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FRST_PCHS_DT, i);
				oInfo.m_sLAST_TR_DT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_LAST_TR_DT, i);
				oInfo.m_sCTRL_EX_DT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_EXPD_DT, i);
				oInfo.m_sPCHS_AVG_UNPR = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PCHS_AVG_UNPR, i);
				oInfo.m_sBSPR = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BSPR, i);
				oInfo.m_sCBLC_PRCA = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CBLC_PRCA, i);
				oInfo.m_sSTTL_PRAR_DT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_STTL_PRAR_DT, i);
				oInfo.m_sFSTX = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FSTX, i);
				oInfo.m_sRSDX = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_RSDX, i);
				oInfo.m_sICTX = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ICTX, i);
				oInfo.m_sRPCH_FEE = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_RPCH_FEE, i);
				oInfo.m_sDRWG_PSBL_AMT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_DRWG_PSBL_AMT, i);
				oInfo.m_sBFTX_EVLU_AMT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BFTX_EVLU_AMT, i);
				oInfo.m_sCBLC_SHQT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CBLC_SHQT, i);
				oInfo.m_sTAX_RDEM_KIND_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD, i);
				oInfo.m_sTAX_RDEM_KIND_CD_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD_NAME, i);
				oInfo.m_sMGCO_EXONO = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_MGCO_EXONO, i);
				oInfo.m_sEXORG_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_EXORG_NAME, i);
				oInfo.m_sFUND_TYPE_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD, i);
				oInfo.m_sFUND_TYPE_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_NAME, i);
				oInfo.m_sAFTX_EVLU_AMT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFTX_EVLU_AMT, i);
				oInfo.m_sAFRS_PMSS_RNGE_DVSN_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD, i);
				oInfo.m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD_NAME, i);
				oInfo.m_sACNT_ADMN_ORGNO = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ACNT_ADMN_ORGNO, i);
				oInfo.m_sBSPR_APLY_DT = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BSPR_APLY_DT, i);
				oInfo.m_sSVNG_KIND_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_CD, i);
				oInfo.m_sSVNG_KIND_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_NAME, i);
				oInfo.m_sFUND_SALE_TYPE_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_SALE_TYPE_CD, i);
				oInfo.m_sFUND_TYPE_CD_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD_NAME, i);
				oInfo.m_sMFND_TYPE_CD = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_MFND_TYPE_CD, i);
				oInfo.m_sCOM_TYPE_CD_NAME = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_COM_TYPE_CD_NAME, i);
				oInfo.m_sADD_PCHS_PSBL_YN = m_oDataManager.GetDataValue(0, sTrCode, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ADD_PCHS_PSBL_YN, i);
				
				// This response has no SMPH_AGRM_YN field, so m_sSmartAble is carried over from an
				// existing account with the same account number and product code. If
				// TR_ACCOUNT_INFO has not added such an account yet, the lookup returns null and
				// the field keeps the new object's default.
				AccountInfo oOldInfo = accMgr.getAccount(oInfo.m_sAccCANo, oInfo.m_sAccPRCD);
				if (oOldInfo != null)
					oInfo.m_sSmartAble = oOldInfo.m_sSmartAble;
				
				accMgr.addAccount(oInfo);
			}
		}
	}

	@Override
	public void fireEvent(String sCtrlName, String sEventName, String sEventType, String sEventValue) {
		// The base handler runs before the login checks for every event.
		super.fireEvent(sCtrlName, sEventName, sEventType, sEventValue);
		
		// Control and event names are compared exactly, so only an OnClick on btnLogin updates the
		// semi-login flag.
		if (sCtrlName.equals("btnLogin")) {
			if (sEventName.equals("OnClick")) {
				CtlChkButton control = (CtlChkButton) getControlObject("contIDPWD.ChkSemiLogin");
				// Only the string "1" counts as checked; any other state value sets the flag to
				// false.
				m_bSemiLogin = control.isCheckState().equals("1");
				
				// The client unique ID is cleared before the login request; a successful login
				// response sets it again from CLIENT_UNIQ_ID, and a failed one leaves it empty.
				SessionInfo.setClientUniqID("");
			}
		}
	}
}
