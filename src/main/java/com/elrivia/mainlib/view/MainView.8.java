package com.elrivia.mainlib.view;
import android.widget.FrameLayout;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.meltelix.lib.__String;

/**
 * Drives auto-login as a chain of requests: login, optional certificate check and error count,
 * then a paged account list. Each process method parses its reply by fixed byte offsets.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner
{
	public ITranDataLink tranDataLink;

	/**
	 * Each ID holds the outstanding request of its step and is set to -1 once its reply is
	 * processed.
	 */
	private int nRqID_AUTOLOGIN;
	private int nRqID_PUBLICCERT;
	private int nRqID_ERRORCOUNT;
	private int nRqID_MISTAKE;
	public boolean m_bCertLogin;
	private int nRqID_ACCOUNTLIST;

	public String m_sCustomerNo;
	public String m_sInfoUpdate;
	public CertManager.ICertInterface m_oCertInterface;

	public void requestLogin(String sUserID, String sPassword)
	{
		String sLoginMode = "1";
		if (m_bCertLogin) // 공동인증서 사용
			sLoginMode = "C";
		// The fields add up to the 134-byte buffer: 12+44+1+1+1+1+10+1+63 = 134.
		DataBuilder builder = new DataBuilder(134);
		builder.setAttrUse(false);
		builder.setString(sUserID, 12);
		builder.setString(sPassword, 44);
		builder.setString(LinkData.getData(LinkDataInfo.MEDIA_TYPE), 1);
		builder.setString(sLoginMode, 1);
		builder.setString("1", 1);
		builder.setString("N", 1);
		builder.setString("", 10);
		builder.setString("Y", 1);
		builder.setString("", 63); // FILLER
		byte[] szBuffer = builder.getBuffer();
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(tranDataLink);
		requestInfo.setTrCode("HMCM100031H0");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("H");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(szBuffer);
		nRqID_AUTOLOGIN = NetSessionStandAlone.requestData(requestInfo);
		// A negative ID means the request was not sent. The login result is reset to 0 before the
		// error is reported.
		if (nRqID_AUTOLOGIN < 0)
		{
			SessionInfo.setLoginResult(0);
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[HMCM100031H0]TR 전송 오류");
		}
		builder.clearData();
	}

	public void processAutoLogin(byte[] szRecvData, int nRecvLength)
	{
		// The pending request ID is cleared before the null check, so an empty reply also ends the
		// wait.
		nRqID_AUTOLOGIN = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		// Skips the first 134 bytes, the same length as the request block, before reading the
		// one-byte result flag.
		builder.seek(134, 1); // HEADER
		String sLoginResultFlag = builder.getString(1);
		if (sLoginResultFlag.equals("0"))
		{
			// On success the 129 bytes skipped here are the same span the failure branch reads as
			// 1 skipped byte plus a 128-byte message.
			builder.seek(129, 1);
			// User ID and encrypted password come from LinkData, not from this reply.
			String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
			String sUserEncPwd = LinkData.getData(LinkDataInfo.USER_PWD);
			String sUserName = builder.getString(60).trim();
			String sJuminNO = builder.getString(31).trim();
			SessionInfo.setJuminNo(sJuminNO);
			m_sCustomerNo = builder.getString(9).trim();
			String sUserPermission = builder.getString(1).trim();
			String sDuplicateExec = builder.getString(1).trim();
			builder.seek(2, 1);
			String sConnectID = builder.getString(4).trim();
			String sDuplicateConnect = builder.getString(1).trim();
			builder.seek(1, 1);
			String sClientUniqID = builder.getString(36).trim();
			SessionInfo.setUserID(sUserID);
			SessionInfo.setUserEncPwd(sUserEncPwd);
			SessionInfo.setUserName(sUserName);
			SessionInfo.setCustomNo(m_sCustomerNo);
			LinkData.setData(LinkDataInfo.CUST_NUM, m_sCustomerNo);
			SessionInfo.setUserPermission(sUserPermission);
			SessionInfo.setPerm(sUserPermission);
			SessionInfo.setDuplicateExec(sDuplicateExec);
			SessionInfo.setSemiCust(false);
			LinkData.setData(LinkDataInfo.CUST_TYPE, "1");
			SessionInfo.setConnectID(sConnectID);
			SessionInfo.setDuplicateConn(sDuplicateConnect);
			SessionInfo.setClientUniqID(sClientUniqID);
			LinkData.setSessionInfo();
			// Certificate login adds a certificate lookup step. Password login marks the result as
			// 3 and fetches accounts directly.
			if (m_bCertLogin)
				this.requestPublicCert();
			else
			{
				SessionInfo.setLoginResult(3);
				requestAccoutList(LinkData.getData(LinkDataInfo.USER_ID), "1101", "00", "", "");
			}
		}
		else
		{
			builder.seek(1, 1);
			String sResultMessage = builder.getString(128).trim();
			SessionInfo.setLoginResult(0);
			processAutoLoginError(sResultMessage);
		}
		builder.clearData();
	}

	public void requestPublicCert()
	{
		// With attributes on, one 12-byte field plus one extra byte gives 13.
		DataBuilder builder = new DataBuilder(13);
		builder.setAttrUse(true);
		builder.setString(LinkData.getData(LinkDataInfo.USER_ID), 12);
		byte[] szBuffer = builder.getBuffer();
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(tranDataLink);
		requestInfo.setTrCode("HMCM100013S0");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("H");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(szBuffer);
		nRqID_PUBLICCERT = NetSessionStandAlone.requestData(requestInfo);
		if (nRqID_PUBLICCERT < 0)
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[HMCM100013S0]TR 전송 오류");
		builder.clearData();
	}

	public void processPublicCert(byte[] szRecvData, int nRecvLength)
	{
		nRqID_PUBLICCERT = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		builder.seek(13, 1);
		String sCertDN = builder.getString(200).trim();
		builder.seek(1, 1);
		String sCertStatus = builder.getString(1);
		builder.seek(1, 1);
		String sTCount = builder.getString(2);
		builder.seek(1, 1);
		if (sCertStatus.equals("0")) // 정상공동인증서
		{
			String sEncPassword = SessionInfo.getCertEncPwd();
			SessionInfo.setCertDN(sCertDN);
			SessionInfo.setCertStatus(sCertStatus);
			SessionInfo.setCertTCount(sTCount);
			ConfigUtil.setString(ConfigUtil.ETC_LOGIN_CERT_DN, sCertDN);
			// The flag is compared as the string "true".
			if (ConfigUtil.IS_FINGER_LOGIN.equals("true"))
			{
				if (CertManager.isExistPublicPrintCert(getContext(), sCertDN))
				{
					CertManager.requestPrintSignData(getContext(), sCertDN, m_oCertInterface);
				}
				else
				{
					processAutoLoginError("인증서가 존재하지 않습니다.");
				}
			}
			else
			{
				if (CertManager.isExistPublicCert(getContext(), sCertDN))
				{
					if (sEncPassword != null && sEncPassword.equals("") == false)
					{
						if (CertManager.requestValidEncPassword(sCertDN, sEncPassword))
						{
							// 성공
							this.requestPublicCertErrorCount(0);
							CertManager.requestSignDataEnc(getContext(), sCertDN, sEncPassword, m_oCertInterface);
						}
						else
						{
							// 비밀번호 틀림
							this.requestPublicCertErrorCount(1);
						}
					}
					else
					{
						// 비밀번호 없음
						this.requestPublicCertErrorCount(1);
					}
				}
				else
				{
					processAutoLoginError("인증서가 존재하지 않습니다.");
				}
			}
		}
		else if (sCertStatus.equals("A"))
		{
			requestAccoutList(LinkData.getData(LinkDataInfo.USER_ID), "1101", "00", "", "");
		}
		else if (sCertStatus.equals("1")) // 폐지
			processAutoLoginError("인증서가 폐지 되었습니다.");
		else if (sCertStatus.equals("2")) // 정지
			processAutoLoginError("인증서가 정지 되었습니다.");
		else if (sCertStatus.equals("3")) // 만료
			processAutoLoginError("인증서가 만료 되었습니다.");
		else if (sCertStatus.equals("4")) // 미등록
			processAutoLoginError("인증서가 미등록 되었습니다.");
		else if (sCertStatus.equals("6")) // 7회오류
			processAutoLoginError("공동인증서 7회 오류 고객 입니다.");
		else if (sCertStatus.equals("8")) // 7회오류 락
			processAutoLoginError("공동인증서 7회 오류 락 고객 입니다.");
		else if (sCertStatus.equals("B")) // 7회오류 해지
			processAutoLoginError("공동인증서 7회 오류 해지 고객 입니다.");
		else if (sCertStatus.equals("C")) // 미발급
			processAutoLoginError("미발급 뱅키스 고객 입니다.");
		else
			processAutoLoginError("자동 로그인에 실패하였습니다.");
		builder.clearData();
	}

	public void requestPublicCertErrorCount(int nErrorCount)
	{
		DataBuilder builder = new DataBuilder(34);
		// With attributes on, the sizes allow one extra byte per field: 12+1+15+2 = 30 data bytes
		// plus 4 = 34.
		builder.setAttrUse(true);
		builder.setString(LinkData.getData(LinkDataInfo.USER_ID), 12);
		builder.setString(LinkData.getData(LinkDataInfo.MEDIA_TYPE), 1);
		builder.setString(LinkData.getData(LinkDataInfo.CLIENT_IP), 15);
		// %02d pads the count to two digits, e.g. 1 becomes "01".
		builder.setString(String.format("%02d", nErrorCount), 2);
		byte[] szBuffer = builder.getBuffer();
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(tranDataLink);
		requestInfo.setTrCode("HMCM100012S0");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("H");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(szBuffer);
		nRqID_ERRORCOUNT = NetSessionStandAlone.requestData(requestInfo);
		if (nRqID_ERRORCOUNT < 0)
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[HMCM100012S0]TR 전송 오류");
		builder.clearData();
	}

	public void processPublicCertErrorCount(byte[] szRecvData, int nRecvLength)
	{
		nRqID_ERRORCOUNT = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		builder.seek(34, 1);
		String sErrorCount = builder.getString(2);
		// A blank count is treated as 0. Any count above 0 ends auto-login with an error.
		if (sErrorCount == null || sErrorCount.equals(""))
			sErrorCount = "0";
		if (Integer.parseInt(sErrorCount) > 0)
		{
			processAutoLoginError(String.format("공동인증 로그인 오류 횟수가 %s회 입니다.", sErrorCount));
		}
		builder.clearData();
	}

	public void requestMistakeTradeTarget()
	{
		DataBuilder builder = new DataBuilder(9);
		builder.setAttrUse(false);
		builder.setString(m_sCustomerNo, 9); // 고객번호
		byte[] szBuffer = builder.getBuffer();
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(tranDataLink);
		requestInfo.setTrCode("TAC6846R");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("C");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(szBuffer);
		nRqID_MISTAKE = NetSessionStandAlone.requestData(requestInfo);
		if (nRqID_MISTAKE < 0)
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[TAC6846R]TR 전송 오류");
		builder.clearData();
	}

	public void processMistakeTradeTarget(byte[] szRecvData, int nRecvLength)
	{
		nRqID_MISTAKE = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		builder.seek(9, 1);
		String sMistakeTradeRegYN = builder.getString(1);
		String sMistakeTradeUseYN = Util.loadConfigData("LoginSaveData", "MisTakeTrade");
		String investInfoDate = Util.loadConfigData("LoginSaveData", "InvestInfo");
		// Both popup branches stop auto-login and clear the wait cursor. Only the remaining case
		// goes on to the account list.
		if (sMistakeTradeRegYN.equals("Y") && sMistakeTradeUseYN.equals("1"))
		{
			// 대상 고객이고 사용인-> 오류
			setAutoLoginProcess(false);
			this.openPopup("900001.xms");
			if (getViewManager() != null && getViewManager().getMainFormManager() != null)
				getViewManager().getMainFormManager().removeWaitCursor();
			sendMessage("AutoLoginProcessEnd", "", "");
			SmartBaseActivity.getInstance().sendMessage(190, 1, 0);
		}
		else if (m_sInfoUpdate.equals("Y") && investInfoDate.length() != 0 && checkOffsetDate("7", investInfoDate) == 1)
		{
			setAutoLoginProcess(false);
			this.openPopup("900002.xms");
			if (getViewManager() != null && getViewManager().getMainFormManager() != null)
				getViewManager().getMainFormManager().removeWaitCursor();
			sendMessage("AutoLoginProcessEnd", "", "");
			SmartBaseActivity.getInstance().sendMessage(190, 1, 0);
		}
		else
			this.requestAccoutList(LinkData.getData(LinkDataInfo.USER_ID), "1101", "00", "", "");
		builder.clearData();
	}

	public int checkOffsetDate(String sOffset, String sTargetDay)
	{
		String sLoginDate = LinkData.getData("&HOST_DATE");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar tmpCal = Calendar.getInstance();
		// Calendar months are zero-based
		tmpCal.set(Integer.parseInt(sLoginDate.substring(0, 4)), Integer.parseInt(sLoginDate.substring(4, 6)) - 1,
				Integer.parseInt(sLoginDate.substring(6, 8)));
		// Adds the offset in whole days (86400000 ms each) to the host login date.
		tmpCal.setTimeInMillis(tmpCal.getTimeInMillis() + (Long.parseLong(sOffset) * (long) 86400000));
		String sTmpDate = dateFormat.format(tmpCal.getTime());
		// A yyyyMMdd string read as a long keeps calendar order, so plain numeric comparison
		// works. The result is 0 when equal, 1 when the shifted host date is earlier than the
		// target, and 2 when it is later.
		long lTarget = Long.parseLong(sTargetDay);
		long lTmpDate = Long.parseLong(sTmpDate);
		if (lTarget == lTmpDate)
			return 0;
		if (lTmpDate < lTarget)
			return 1;
		if (lTmpDate > lTarget)
			return 2;
		return -1;
	}

	/**
	 * Unlike checkOffsetDate, this shifts the from date and compares it against the host date. The
	 * result is 1 when the shifted date has already passed.
	 */
	public int checkFromDate(String sOffset, String sFromDate)
	{
		String sLoginDate = LinkData.getData("&HOST_DATE");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar tmpCal = Calendar.getInstance();
		// Calendar months are zero-based
		tmpCal.set(Integer.parseInt(sFromDate.substring(0, 4)), Integer.parseInt(sFromDate.substring(4, 6)) - 1,
				Integer.parseInt(sFromDate.substring(6, 8)));
		tmpCal.setTimeInMillis(tmpCal.getTimeInMillis() + (Long.parseLong(sOffset) * (long) 86400000));
		String sTmpDate = dateFormat.format(tmpCal.getTime());
		long lTarget = Long.parseLong(sLoginDate);
		long lTmpDate = Long.parseLong(sTmpDate);
		if (lTarget == lTmpDate) // 오늘날짜
			return 0;
		if (lTmpDate < lTarget) // 지나간 날짜
			return 1;
		if (lTmpDate > lTarget) // 아직 안 온 날짜
			return 2;
		return -1;
	}

	public void requestAccoutList(String sHMID, String sServiceCode, String sCMACode, //
			String sFK, String sNK)
	{
		// 8+4+2+200+200 = 414, the buffer size.
		DataBuilder builder = new DataBuilder(414);
		builder.setAttrUse(false);
		builder.setString(sHMID, 8);
		builder.setString(sServiceCode, 4);
		builder.setString(sCMACode, 2);
		builder.setString(sFK, 200);
		builder.setString(sNK, 200);
		byte[] szBuffer = builder.getBuffer();
		RequestTranInfo requestInfo = new RequestTranInfo();
		requestInfo.setTranDataLink(tranDataLink);
		requestInfo.setTrCode("TAC6850R");
		requestInfo.setEncrypt(true);
		requestInfo.setServerDest("C");
		requestInfo.setDataMode(".func");
		requestInfo.setTimeOutInterval(5);
		requestInfo.setReqData(szBuffer);
		nRqID_ACCOUNTLIST = NetSessionStandAlone.requestData(requestInfo);
		if (nRqID_ACCOUNTLIST < 0)
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[TAC6850R]TR 전송 오류");
		builder.clearData();
	}

	public void processAccountList(String sContKey, byte[] szRecvData, int nRecvLength)
	{
		nRqID_ACCOUNTLIST = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		// The reply first echoes the 414-byte request fields, then gives a 4-character record
		// count.
		String sHMID = builder.getString(8);
		String sServiceCode = builder.getString(4);
		String sCMACode = builder.getString(2);
		String sFK = builder.getString(200);
		String sNK = builder.getString(200);
		int nCount = __String.toint(builder.getString(4));
		AccntManager accntManager = AccntManager.getInstance();
		// Each record consumes 369 bytes: 329 bytes of fields plus 40 skipped. Accounts are added
		// to AccntManager page after page and are not cleared here.
		for (int nIndex = 0; nIndex < nCount; nIndex++)
		{
			AccountInfo account = new AccountInfo();
			account.m_sAccCANo = builder.getString(8);
			account.m_sAccPRCD = builder.getString(2);
			account.m_sAccPRNAME = builder.getString(60).trim();
			account.m_sAccCAName = builder.getString(60).trim();
			account.m_sOpenORGCD = builder.getString(5);
			account.m_sOpenORGNM = builder.getString(60).trim();
			account.m_sAdminORGCD = builder.getString(5);
			account.m_sAdminORGNM = builder.getString(60).trim();
			account.m_sOverSeaAble = builder.getString(1);
			account.m_sAbleRange = builder.getString(2);
			account.m_sSmartAble = builder.getString(1);
			account.m_sCMA = builder.getString(1);
			account.m_sAccByName = builder.getString(60).trim();
			account.m_lAccSeq = __String.tolong(builder.getString(4));
			builder.seek(40, 1);
			accntManager.addAccount(account);
		}
		// An empty continuation key ends paging and moves on to delegation accounts. Otherwise the
		// same query is sent again with the sFK and sNK echoed in this reply.
		if (sContKey == null || sContKey.equals(""))
			requestDelegationAccount();
		else
			requestAccoutList(sHMID, sServiceCode, sCMACode, sFK, sNK);
		builder.clearData();
	}
}
