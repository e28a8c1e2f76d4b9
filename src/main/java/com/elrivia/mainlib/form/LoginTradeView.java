/*
 * Handles the login form's server replies and its login-related UI events. fireEvent turns a login
 * button click, or completion of a non-empty certificate password edit, into a LOGIN_START event
 * after clearing the client unique ID. Before a send whose value contains the login transaction
 * code, fireEvent also releases the real user. When a transaction finishes, onReceiveTranComplete
 * matches its ID against five transaction codes and copies the reply fields into the shared
 * SessionInfo, LinkData, ConfigUtil and AccntManager objects before handing on to the parent form.
 * Every branch reads through m_oDataManager, which is set only in onInitialUpdate, so that hook
 * must run before any completion arrives.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;

import com.lanvatix.engine.parser.TBXML;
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
import com.elrivia.corelib.util.TRACE;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.fds.FdsAgent;
import com.elrivia.mainlib.job.base.IProcessListener;
import com.elrivia.mainlib.job.base.JobProcessState;

/**
 * Works through FormManager callbacks only. Its own state is the activity and the cached data
 * manager; everything a reply yields is written to shared static or singleton stores.
 */
public class LoginTradeView extends FormManager
{
	/**
	 * Transaction IDs compared with sTranID in onReceiveTranComplete, each selecting one branch.
	 * The login code also appears as a literal in fireEvent's OnSendTranBefore check, so changing
	 * TR_LOGIN alone would leave that check matching the old code.
	 */
	private final String TR_LOGIN = "HMCM100031H0";
	private final String TR_CERT_STATUS = "HMCM100013S0";
	private final String TR_ACCOUNT_INFO = "TAC6850R";
	private final String TR_POSSIBLE_AMOUNT = "TIV1302R";
	private final String TR_DELEGATION_ACCOUNT = "TAC6321R";

	/**
	 * Field names in the login reply. RECT, NAME, EN_PSNO, CUST_NO and PERM are read through these
	 * constants. DUP_EXEC, CONN_ID, DUP_CONN and CLIENT_UNIQ_ID are read with literal strings, so
	 * editing their constants here does not change what is read.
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
	private final String LOGIN_OUTPUT_CLIENT_UNIQ_ID= "CLIENT_UNIQ_ID";
	private final String LOGIN_OUTPUT_FILLER = "FILLER";

	/**
	 * The three fields read from the certificate status reply's Output block; DN, STATUS and TCNT
	 * are stored only when STATUS passes the check in onReceiveTranComplete.
	 */
	private final String CERT_STATUS_OUTPUT = "Output";
	private final String CERT_STATUS_OUTPUT_DN = "DN";
	private final String CERT_STATUS_OUTPUT_STATUS = "STATUS";
	private final String CERT_STATUS_OUTPUT_TCOUNT = "TCNT";

	/**
	 * The account list reply is a repeated block named OCCURS_OUT1. Each constant below names a
	 * column that is read once per row index.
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
	 * Uses the same OCCURS_OUT1 block name as the account list. Rows of the two replies are told
	 * apart only by the transaction ID passed to GetDataValue and GetDataCount.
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

	/**
	 * In the delegated account reply, ACNO10 carries the account number and product code joined
	 * together; onReceiveTranComplete splits it after the eighth character.
	 */
	private final String DELEGATION_ACCOUNT_OUTPUT = "OCCURS_OUT1";
	private final String DELEGATION_ACCOUNT_OUTPUT_ACNO10 = "ACNO10";
	private final String DELEGATION_ACCOUNT_OUTPUT_ACNAME = "CSAC_NAME";
	private final String DELEGATION_ACCOUNT_OUTPUT_ENDDATE = "MDTE_END_DT";
	private final String DELEGATION_ACCOUNT_OUTPUT_OPENORGNO = "ACNT_OPEN_ORGNO";
	private final String DELEGATION_ACCOUNT_OUTPUT_POSSIBLEQTY = "TRAD_PSBL_QTY";
	private final String DELEGATION_ACCOUNT_OUTPUT_DBNB = "DBNB";
	private final String DELEGATION_ACCOUNT_OUTPUT_MDTEYN = "MDTE_YN";
	private final String DELEGATION_ACCOUNT_OUTPUT_DVSNCD = "AFRS_PMSS_RNGE_DVSN_CD";
	private final String DELEGATION_ACCOUNT_OUTPUT_ADMINORGNO = "ACNT_ADMN_ORGNO";
	private final String DELEGATION_ACCOUNT_OUTPUT_SEQ = "ACNT_INQR_SEQ";
	private final String DELEGATION_ACCOUNT_OUTPUT_PSBLYN = "OVRS_SCTY_TR_PSBL_YN";
	private final String DELEGATION_ACCOUNT_OUTPUT_AGRMYN = "SMPH_AGRM_YN";


	private Activity m_oActivity = null;
	/**
	 * Assigned in onInitialUpdate and dereferenced without a null check in every branch of
	 * onReceiveTranComplete.
	 */
	private DataManager m_oDataManager = null;

	/**
	 * Hands the activity, parent form and layout reader to FormManager, and keeps the activity.
	 */
	public LoginTradeView(Activity _obj, FormManager _oParentForm, TBXML _oReader) {
		super(_obj, _oParentForm, _oReader);
		m_oActivity = _obj;
	}

	@Override
	public void onInitialUpdate()
	{
		// Cached once here; all reply handling in this class reads through this reference.
		m_oDataManager = getDataManager();
	}

	@Override
	public void onReceiveTranData(String sTranID)
	{
		// Only forwards to FormManager. This class does its per-transaction work in
		// onReceiveTranComplete instead.
		super.onReceiveTranData(sTranID);
	}

	@Override
	public void onReceiveTranComplete(String sTranID)
	{
		// Login reply. Whatever the result code, this branch ends by resetting the account
		// manager.
		if (sTranID.equals(TR_LOGIN))
		{
			// RECT is the result code: "0" takes the success path and any other value the failure
			// path. USID is read from the request's Input block, so both paths use the ID that was
			// sent rather than a reply field.
			String sCode = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT, LOGIN_OUTPUT_RECT, 0);
			String sInputUserID = m_oDataManager.GetDataValue(0, sTranID, "Input", "USID", 0);
			if (sCode.equals("0")){
				String name = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT,
						LOGIN_OUTPUT_NAME, 0);
				String userSSN = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT,
						LOGIN_OUTPUT_EN_PSNO, 0);
				String custNum = m_oDataManager.GetDataValue(0, sTranID, LOGIN_OUTPUT,
						LOGIN_OUTPUT_CUST_NO, 0);
				String custGrade = m_oDataManager.GetDataValue(0, sTranID,
						LOGIN_OUTPUT,
						LOGIN_OUTPUT_PERM, 0);
				String grant = m_oDataManager.GetDataValue(0, sTranID, "Output",
						"DUP_EXEC", 0);
				String connID = m_oDataManager.GetDataValue(0, sTranID, "Output",
						"CONN_ID", 0);
				String dupConn = m_oDataManager.GetDataValue(0, sTranID, "Output",
						"DUP_CONN", 0);
				String clientUniqID = m_oDataManager.GetDataValue(0, sTranID, "Output",
						"CLIENT_UNIQ_ID", 0);


				// The user ID, password, customer number and customer type are written to both
				// SessionInfo and LinkData. Name, EN_PSNO, permission and the connection fields go
				// only to SessionInfo.
				SessionInfo.setUserID(sInputUserID);
				LinkData.setData(LinkDataInfo.USER_ID, sInputUserID);
				// PASSWD also comes from the request's Input block, so the stored value is
				// whatever the client sent, not a field of the reply.
				String sEncPwd = m_oDataManager.GetDataValue(0, sTranID, "Input",
						"PASSWD", 0);
				SessionInfo.setUserEncPwd(sEncPwd);
				LinkData.setData(LinkDataInfo.USER_PWD, sEncPwd);
				SessionInfo.setUserName(name);
				SessionInfo.setJuminNo(userSSN);
				SessionInfo.setCustomNo(custNum);
				LinkData.setData(LinkDataInfo.CUST_NUM, custNum);
				// PERM is stored twice, through setUserPermission and setPerm, so code reading
				// either getter sees the same value.
				SessionInfo.setUserPermission(custGrade);
				SessionInfo.setPerm(custGrade);
				SessionInfo.setDuplicateExec(grant);
				// Every successful login here marks the user as a full customer: semi-customer is
				// turned off and CUST_TYPE is set to "1".
				SessionInfo.setSemiCust(false);
				LinkData.setData(LinkDataInfo.CUST_TYPE, "1");

				SessionInfo.setConnectID(connID);
				SessionInfo.setDuplicateConn(dupConn);
				// Only the client unique ID is trimmed. The other reply values are stored exactly
				// as received.
				SessionInfo.setClientUniqID(clientUniqID.trim());

				// Saved under the auto-login keys, so these values persist in config beyond this
				// session. The password is kept only when auto-login is on; otherwise one stored
				// earlier is cleared.
				ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, sInputUserID);
				ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERPW, ConfigUtil.getAutoLogin().equals("1") ? sEncPwd : "");

				// Called only after all SessionInfo and LinkData writes for this reply are done;
				// moving it earlier would run it before those values are in place.
				LinkData.setSessionInfo();

				// FDS collection is skipped under the dev setting. On success it gets the user ID
				// and at most the first seven characters of the stored EN_PSNO value.
				if(!DevDefine.isDevSetting()) {
					// len caps the substring at 7 but shrinks to the value's length so substring
					// cannot run past the end. For example, a 5-character value gives len 5 and
					// the whole string, while a 13-character value gives its first 7 characters.
					int len = 7;
					if (SessionInfo.getJuminNo().length() < 7) {
						len = SessionInfo.getJuminNo().length();
					}

					FdsAgent fdsAgentAgent = new FdsAgent(SmartBaseActivity.getInstance(), sInputUserID, SessionInfo.getJuminNo().substring(0, len));
					fdsAgentAgent.collect(true);
				}

			} else {
				if(!DevDefine.isDevSetting()) {
					// The failure path passes an empty string in place of the EN_PSNO prefix and
					// calls collect(false).
					FdsAgent fdsAgentAgent = new FdsAgent(SmartBaseActivity.getInstance(), sInputUserID, "");
					fdsAgentAgent.collect(false);
				}
			}
			
			// Reached for every login reply, whether RECT was "0" or not.
			AccntManager.getInstance().resetManager();
		}
		else if (sTranID.equals(TR_CERT_STATUS))
		{
			// Certificate status reply. All three fields are read before the status check, but
			// they are used only inside it.
			String sDN = m_oDataManager.GetDataValue(0, sTranID, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_DN, 0);
			String sStatus = m_oDataManager.GetDataValue(0, sTranID, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_STATUS, 0);
			String sTCode =  m_oDataManager.GetDataValue(0, sTranID, CERT_STATUS_OUTPUT, CERT_STATUS_OUTPUT_TCOUNT, 0);
			// Only STATUS "0" or "6" stores the DN, status and TCNT and saves the certificate
			// password. Any other status leaves the session, the config and the stored password as
			// they were.
			if(sStatus.equals("0") || sStatus.equals("6")){
				SessionInfo.setCertDN(sDN);
				SessionInfo.setCertStatus(sStatus);
				SessionInfo.setCertTCount(sTCode);
				ConfigUtil.setString(ConfigUtil.ETC_LOGIN_CERT_DN, sDN);

				CtlEditText oEdtView = null;
				// The encrypted password comes from ConBasic.EdtCertPass first. ConCert.EdtCertPwd
				// is tried only when the first control is absent or gives an empty string. If
				// neither control gives a value, an empty string is saved to both config and
				// session.
				oEdtView = (CtlEditText)getControlObject("ConBasic.EdtCertPass");
				String sEncPassword = "";
				if (oEdtView != null)
				{
					sEncPassword = oEdtView.getEncData();
				}
				if (sEncPassword.equals(""))
				{
					oEdtView = (CtlEditText)getControlObject("ConCert.EdtCertPwd");
					if (oEdtView != null)
					{
						sEncPassword = oEdtView.getEncData();
					}
				}
				ConfigUtil.setCertEncPassword(sEncPassword);
				SessionInfo.setCertEncPwd(sEncPassword);

			}
		}
		else if (sTranID.equals(TR_ACCOUNT_INFO))
		{
			// Account list reply. Each row becomes one AccountInfo added to the singleton account
			// manager.
			AccntManager instance = AccntManager.getInstance();
			// GetDataCount gives the number of OCCURS_OUT1 rows. A count of zero adds no accounts
			// but still sets the login result below.
			int nCount = m_oDataManager.GetDataCount(0, TR_ACCOUNT_INFO, ACCOUNT_INFO_OUTPUT);
			for (int i=0; i<nCount; i++)
			{
				AccountInfo oInfo = new AccountInfo();
				oInfo.m_sAccCANo = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CANO, i);
				oInfo.m_sAccPRCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_CD, i);
				oInfo.m_sAccPRNAME = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_PRDT_NAME, i);
				oInfo.m_sAccCAName = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CSAC_NAME, i);
				oInfo.m_sOpenORGCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORGNO, i);
				oInfo.m_sOpenORGNM = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OPEN_ORG_NAME, i);
				oInfo.m_sAdminORGCD = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORGNO, i);
				oInfo.m_sAdminORGNM = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_ADMN_ORG_NAME, i);
				oInfo.m_sOverSeaAble = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_OVRS_SCTY_TR_PSBL_YN, i);
				oInfo.m_sAbleRange = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD, i);
				oInfo.m_sSmartAble = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_SMPH_AGRM_YN, i);
				oInfo.m_sCMA = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_CMA_ACNT_YN, i);
				oInfo.m_sAccByName = m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_BYNM_NAME, i);
				// Long.parseLong throws NumberFormatException on an empty or non-numeric
				// ACNT_INQR_SEQ. That ends the loop with the earlier rows already added and skips
				// setLoginResult.
				oInfo.m_lAccSeq = Long.parseLong(m_oDataManager.GetDataValue(0, sTranID, ACCOUNT_INFO_OUTPUT, ACCOUNT_INFO_OUTPUT_ACNT_INQR_SEQ, i));
				instance.addAccount(oInfo);
			}

			// Set only after every row has been added.
			SessionInfo.setLoginResult(5);
		}
		else if (sTranID.equals(TR_POSSIBLE_AMOUNT)) {

			AccntManager instance = AccntManager.getInstance();
			// Second account reply with a wider column set. Rows go into the same manager as the
			// account list.
			int nCount = m_oDataManager.GetDataCount(0, TR_POSSIBLE_AMOUNT, POSSIBLE_AMOUNT_OUTPUT);
			for (int i=0; i<nCount; i++)
			{
				// A fresh AccountInfo is built for each row. Only the columns listed here are set,
				// so fields this branch does not read, such as m_lAccSeq, are not filled from this
				// reply.
				AccountInfo oInfo = new AccountInfo();
				oInfo.m_sAccCANo = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CANO, i);
				oInfo.m_sAccPRCD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ACNT_PRDT_CD, i);
				oInfo.m_sPRDTContract = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_CTRT_NO, i);
				oInfo.m_sAccCAName = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CSAC_NAME, i);
				oInfo.m_sRNCNo = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CUST_RNCNO25, i);
				oInfo.m_sPDNO = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PDNO, i);
				oInfo.m_sProTypeCD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_CD, i);
				oInfo.m_sPRDTName = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_TYPE_NAME, i);
				oInfo.m_sPRDTABRVName = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PRDT_ABRV_NAME, i);
				oInfo.m_sCTRTSTCD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_DVSN_CD, i);
				oInfo.m_sCTRTSTNAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_STAT_NAME, i);
				oInfo.m_sFIRPCHS_DT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FRST_PCHS_DT, i);
				oInfo.m_sLAST_TR_DT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_LAST_TR_DT, i);
				oInfo.m_sCTRL_EX_DT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CTRT_EXPD_DT, i);
				oInfo.m_sPCHS_AVG_UNPR = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_PCHS_AVG_UNPR, i);
				oInfo.m_sBSPR = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BSPR, i);
				oInfo.m_sCBLC_PRCA = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CBLC_PRCA, i);
				oInfo.m_sSTTL_PRAR_DT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_STTL_PRAR_DT, i);
				oInfo.m_sFSTX = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FSTX, i);
				oInfo.m_sRSDX = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_RSDX, i);
				oInfo.m_sICTX = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ICTX, i);
				oInfo.m_sRPCH_FEE = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_RPCH_FEE, i);
				oInfo.m_sDRWG_PSBL_AMT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_DRWG_PSBL_AMT, i);
				oInfo.m_sBFTX_EVLU_AMT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BFTX_EVLU_AMT, i);
				oInfo.m_sCBLC_SHQT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_CBLC_SHQT, i);
				oInfo.m_sTAX_RDEM_KIND_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD, i);
				oInfo.m_sTAX_RDEM_KIND_CD_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_TAX_RDEM_KIND_CD_NAME, i);
				oInfo.m_sMGCO_EXONO = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_MGCO_EXONO, i);
				oInfo.m_sEXORG_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_EXORG_NAME, i);
				oInfo.m_sFUND_TYPE_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD, i);
				oInfo.m_sFUND_TYPE_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_NAME, i);
				oInfo.m_sAFTX_EVLU_AMT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFTX_EVLU_AMT, i);
				oInfo.m_sAFRS_PMSS_RNGE_DVSN_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD, i);
				oInfo.m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_AFRS_PMSS_RNGE_DVSN_CD_NAME, i);
				oInfo.m_sACNT_ADMN_ORGNO = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ACNT_ADMN_ORGNO, i);
				oInfo.m_sBSPR_APLY_DT = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_BSPR_APLY_DT, i);
				oInfo.m_sSVNG_KIND_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_CD, i);
				oInfo.m_sSVNG_KIND_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_SVNG_KIND_NAME, i);
				oInfo.m_sFUND_SALE_TYPE_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_SALE_TYPE_CD, i);
				oInfo.m_sFUND_TYPE_CD_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_FUND_TYPE_CD_NAME, i);
				oInfo.m_sMFND_TYPE_CD = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_MFND_TYPE_CD, i);
				oInfo.m_sCOM_TYPE_CD_NAME = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_COM_TYPE_CD_NAME, i);
				oInfo.m_sADD_PCHS_PSBL_YN = m_oDataManager.GetDataValue(0, sTranID, POSSIBLE_AMOUNT_OUTPUT, POSSIBLE_AMOUNT_OUTPUT_ADD_PCHS_PSBL_YN, i);

				// keep the smartphone agreement flag of an already known account
				AccountInfo oAccount = instance.getAccount(oInfo.m_sAccCANo, oInfo.m_sAccPRCD);
				if(oAccount != null){
					oInfo.m_sSmartAble = oAccount.m_sSmartAble;
				}
				// The lookup above matches on this row's CANO and product code. addAccount
				// receives the new object whether or not a match was found.
				instance.addAccount(oInfo);
			}
		}

		else if (sTranID.equals(TR_DELEGATION_ACCOUNT)) {

			AccntManager instance = AccntManager.getInstance();
			// Delegated account reply. Every entry built here is flagged as a delegation account.
			int nCount = m_oDataManager.GetDataCount(0, sTranID, DELEGATION_ACCOUNT_OUTPUT);
			for (int i=0; i<nCount; i++)
			{
				String sCANO10 = "";
				AccountInfo oInfo = new AccountInfo();
				sCANO10 = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_ACNO10, i);
				oInfo.m_isDelegationAccount = true;
				// ACNO10 longer than 8 characters is split: for example "1234567801" gives CANO
				// "12345678" and product code "01". At 8 characters or fewer, the whole string
				// becomes CANO and m_sAccPRCD is not set by this branch.
				if (sCANO10.length() > 8) {
					oInfo.m_sAccCANo = sCANO10.substring(0, 8);
					oInfo.m_sAccPRCD = sCANO10.substring(8);
				}else{
					oInfo.m_sAccCANo = sCANO10;
				}
				oInfo.m_sAccCAName = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_ACNAME, i);
				oInfo.m_sMDTE_END_DT = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_ENDDATE, i);
				oInfo.m_sOpenORGCD = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_OPENORGNO, i);
				oInfo.m_sTRAD_PSBL_QTY = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_POSSIBLEQTY, i);
				oInfo.m_sDBNB = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_DBNB, i);
				oInfo.m_sMDTE_YN = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_MDTEYN, i);
				oInfo.m_sAbleRange = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_DVSNCD, i);
				oInfo.m_sAdminORGCD = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_ADMINORGNO, i);
				// Parsed with Long.parseLong just as in the account list, so a non-numeric
				// sequence throws partway through the rows.
				oInfo.m_lAccSeq = Long.parseLong(m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_SEQ, i));
				oInfo.m_sOverSeaAble = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_PSBLYN, i);
				oInfo.m_sSmartAble = m_oDataManager.GetDataValue(0, sTranID, DELEGATION_ACCOUNT_OUTPUT, DELEGATION_ACCOUNT_OUTPUT_AGRMYN, i);
				instance.addAccount(oInfo);
			}
		}
		// Forwarded after the branch for every transaction ID, including IDs that match none of
		// the five codes.
		super.onReceiveTranComplete(sTranID);
	}

	@Override
	public void fireEvent(String _ID, String _Event, String _Param, String _Value)
	{
		// The parent handles each event before the checks below run, so its handling always
		// happens even for events this class acts on.
		super.fireEvent(_ID, _Event, _Param, _Value);

		// A click on BtnLogin starts login without any check of the input fields.
		if (_ID.equals("BtnLogin")){
			if(_Event.equals("OnClick"))
			{
				loginProcess();
			}
		} else if(_ID.equals("ConCert_EdtCertPwd")) {

			if(_Event.equals("OnEditComplete"))
			{
				// The event ID uses an underscore while the control lookup uses a dot path for the
				// same edit. Login starts only when the edit exists and its caption is non-empty;
				// an empty caption does nothing.
				CtlEditText oEdtView = (CtlEditText)getControlObject("ConCert.EdtCertPwd");

				if (oEdtView != null && oEdtView.getCaption().length() > 0) {
					loginProcess();
				}
			}

		}
		else if(_ID.equals("DATAMANAGER")){
			// This is a substring match on the event value, so any OnSendTranBefore value that
			// contains the login transaction code releases the real user before the send.
			if(_Event.equals("OnSendTranBefore") && _Value.contains("HMCM100031H0"))
			{
				SmartBaseActivity.getInstance().releaseRealUser();
			}
		}
	}

	/**
	 * Clears the client unique ID before raising LOGIN_START, so it stays empty until a successful
	 * login reply sets it from CLIENT_UNIQ_ID.
	 */
	public void loginProcess()
	{
		SessionInfo.setClientUniqID("");
		triggerEvent("", "LOGIN_START", "");
	}


	/**
	 * Receives job progress and results. onNotifyJobState logs each reported job's ID and result
	 * at error level, and onNotifyResult reads the process result.
	 */
	private final IProcessListener m_oProcessListener = new IProcessListener()
	{
		@Override
		public void onNotifyResult(JobProcessState oProcessState)
		{
			int nResult = oProcessState.nProcessResult;
		}

		@Override
		public void onNotifyJobState(JobProcessState oProcessState)
		{
			TRACE.e("LoginTradeView", "onNotifyJobState() : ID = " + oProcessState.oJobData.nId + ", Result = " + oProcessState.oJobData.nResult);
		}
	};
}
