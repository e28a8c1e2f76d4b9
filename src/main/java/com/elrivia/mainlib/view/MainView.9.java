package com.elrivia.mainlib.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.evvatec.android.sdk.base.model.fake_app.FakeAppResult;
import com.evvatec.android.sdk.base.model.remote_app.RemoteAppResult;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;
import java.util.ArrayList;

import net.meltelix.lib.__String;
import net.melvivio.ap.AppProtect;

/**
 * This class holds the login-time requests and reply handlers. Each request stores the ID returned
 * by requestData, and each handler resets that ID to -1 before parsing.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner {
    private int nRqID_TAU5133C;
    private int nRqID_ACCOUNTAsset;

    private int nRqID_WORK;
    public boolean m_bWorkError;
    public int m_nRetryCount;
    private int nRqID_DELEGATIONACCOUNT;
    private int nRqID_DELEGATIONPOPUP;
    public boolean m_bCertLogin;
    private int inputDataLength;

    public ITranDataLink tranDataLink;

    public void requestAccountAsset(String sInputValue, String sCaNO, String sAcntPrdt,
                                    String sPrdtCtrt, String sBsprAply, String sHMID,
                                    String sRRNO, String sINQRCD, String sAFRSCD, String sFK,
                                    String sNK) {
        // 172 is the 161 bytes of the 11 fixed-width fields below plus 11 more, one per field.
        // This matches setAttrUse(true) and the one-byte gap the reply parser skips after every
        // field.
        DataBuilder dataBuilder = new DataBuilder(172);
        dataBuilder.setAttrUse(true);

        dataBuilder.setString(sInputValue, 1);
        dataBuilder.setString(sCaNO, 8); // 계좌번호
        dataBuilder.setString(sAcntPrdt, 2); // 상품구분
        dataBuilder.setString(sPrdtCtrt, 4);
        dataBuilder.setString(sBsprAply, 8);
        dataBuilder.setString(sHMID, 8);
        dataBuilder.setString(sRRNO, 25);
        dataBuilder.setString(sINQRCD, 2);
        dataBuilder.setString(sAFRSCD, 3);
        dataBuilder.setString(sFK, 50);
        dataBuilder.setString(sNK, 50);

        byte[] pReqData = dataBuilder.getBuffer();

        RequestTranInfo reqData = new RequestTranInfo();
        reqData.setTranDataLink(tranDataLink);
        reqData.setTrCode("TIV1302R");
        reqData.setEncrypt(true);
        reqData.setServerDest("C");
        reqData.setDataMode(".func");
        reqData.setTimeOutInterval(5);
        reqData.setReqData(pReqData);

        nRqID_ACCOUNTAsset = NetSessionStandAlone.requestData(reqData);
        // A negative ID means the send failed. Auto-login is then ended through the error path
        // instead of waiting for a reply.
        if (nRqID_ACCOUNTAsset < 0) {
            processAutoLoginError("자동 로그인에 실패하였습니다.\n[TIV1302R]TR 전송 오류");
        }

        dataBuilder.clearData();
    }

    public void processAccountAsset(String sContKey, byte[] pData, int nDataLength) {
        // Setting the ID to -1 marks that no asset request is outstanding. A continuation request
        // below stores a new ID.
        nRqID_ACCOUNTAsset = -1;

        do {
            // An empty or null reply stops here without ending the auto-login process or removing
            // the wait cursor.
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }

            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

            // The reply first echoes the 11 request inputs in the request's layout: 161 data bytes
            // plus a one-byte separator after each field, 172 in all. They are kept so a
            // continuation request can resend them unchanged.
            String sInputValue = dataBuilder.getString(1);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sCaNO = dataBuilder.getString(8); // 계좌번호
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sAcntPrdt = dataBuilder.getString(2); // 상품구분
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sPrdtCtrt = dataBuilder.getString(4);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sBsprAply = dataBuilder.getString(8);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sHMID = dataBuilder.getString(8);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sRRNO = dataBuilder.getString(25);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sINQRCD = dataBuilder.getString(2);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sAFRSCD = dataBuilder.getString(3);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sFK = dataBuilder.getString(50);
            dataBuilder.seek(1, 1); // 구분자 Pass

            String sNK = dataBuilder.getString(50);
            dataBuilder.seek(1, 1); // 구분자 Pass


            // The record count is a 4-character field with no separator after it. The first record
            // starts right at the next byte.
            int nDataCount = __String.toint(dataBuilder.getString(4));

            AccntManager accnManager = AccntManager.getInstance();

            // Each record is 43 fields holding 831 data bytes, plus one separator byte after each
            // field, so 874 bytes per record. The fields must be read in exactly this order. One
            // wrong width shifts every field after it and every record after it.
            for (int i = 0; i < nDataCount; i++) {
                AccountInfo accInfo = new AccountInfo();
                accInfo.m_sAccCANo = dataBuilder.getString(8); // 계좌 CA 번호
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sAccPRCD = dataBuilder.getString(2); // 계좌 상품 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sPRDTContract = dataBuilder.getString(4); // 계좌 상품 계약
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sAccCAName = dataBuilder.getString((60)).trim(); // 계좌명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sRNCNo = dataBuilder.getString((25));
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sPDNO = dataBuilder.getString((12));
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sProTypeCD = dataBuilder.getString(3);
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sPRDTName = dataBuilder.getString((60)).trim(); // 계좌 상품
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sPRDTABRVName = dataBuilder.getString((60)).trim(); // 계좌 상품 약어
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCTRTSTCD = dataBuilder.getString((2)); // 상품 계약 상태 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCTRTSTNAME = dataBuilder.getString((40)).trim();
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFIRPCHS_DT = dataBuilder.getString(8); // 최초 매입 거래년월일
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sLAST_TR_DT = dataBuilder.getString(8); // 최종거래일자
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCTRL_EX_DT = dataBuilder.getString(8); // 제어해제일자
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sPCHS_AVG_UNPR = dataBuilder.getString((25)); // 매입 평균 단가
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sBSPR = dataBuilder.getString((8)); // 기준가격
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCBLC_PRCA = dataBuilder.getString((8)); //잔고금액

                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sSTTL_PRAR_DT = dataBuilder.getString(8); // 결제예정일자
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFSTX = dataBuilder.getString((8)); // 이자소득세
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sRSDX = dataBuilder.getString((8)); // 배당소득세
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sICTX = dataBuilder.getString((8)); // 교통목적세
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sRPCH_FEE = dataBuilder.getString((8)); // 재매입수수료
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sDRWG_PSBL_AMT = dataBuilder.getString((8)); // 인출가능금액
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sBFTX_EVLU_AMT = dataBuilder.getString((8)); // 세전평가금액
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCBLC_SHQT = dataBuilder.getString((8)); // 잔고좌수
                dataBuilder.seek(1, 1); // 구분자 Pass
                accInfo.m_sTAX_RDEM_KIND_CD = dataBuilder.getString(2); // 세금 환매 종류 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sTAX_RDEM_KIND_CD_NAME = dataBuilder.getString((60)).trim(); // 세금 환매 종류 명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sMGCO_EXONO = dataBuilder.getString((12)); // 운용사 대행사 번호
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sEXORG_NAME = dataBuilder.getString((60)).trim(); // 대행사 명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFUND_TYPE_CD = dataBuilder.getString((2)); // 펀드 유형 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFUND_TYPE_NAME = dataBuilder.getString((40)).trim(); // 펀드 유형 명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sAFTX_EVLU_AMT = dataBuilder.getString((8)); // 세후 평가금액
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sAFRS_PMSS_RNGE_DVSN_CD = dataBuilder.getString(2); // 투자 허용 범위 구분 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sAFRS_PMSS_RNGE_DVSN_CD_NAME = dataBuilder.getString((40)).trim();
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sACNT_ADMN_ORGNO = dataBuilder.getString((5)); // 계좌 관리 기관 번호
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sBSPR_APLY_DT = dataBuilder.getString(8); // 기준가 적용 일자
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sSVNG_KIND_CD = dataBuilder.getString(2); // 적립 종류 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sSVNG_KIND_NAME = dataBuilder.getString((60)).trim(); // 적립 종류 명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFUND_SALE_TYPE_CD = dataBuilder.getString(2); // 펀드 판매 유형 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sFUND_TYPE_CD_NAME = dataBuilder.getString((60)).trim(); // 펀드 유형 명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sMFND_TYPE_CD = dataBuilder.getString(2); // 모펀드 유형 코드
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sCOM_TYPE_CD_NAME = dataBuilder.getString((60)).trim(); // 펀드 유형명
                dataBuilder.seek(1, 1); // 구분자 Pass

                accInfo.m_sADD_PCHS_PSBL_YN = dataBuilder.getString(1); // 추가 매입 여부
                dataBuilder.seek(1, 1); // 구분자 Pass

                // 기존 계좌의 스마트 가능 여부 유지
                AccountInfo accInfo2 = accnManager.getAccount(accInfo.m_sAccCANo, accInfo.m_sAccPRCD);
                if (accInfo2 != null) {
                    accInfo.m_sSmartAble = accInfo2.m_sSmartAble;
                }

                accnManager.addAccount(accInfo);
            }

            // While the reply carries a non-empty continuation key, the same request is sent again
            // and more accounts are appended. The wait cursor is removed and the end messages are
            // sent only on the last page.
            do {
                if ((sContKey == null) || sContKey.equals("")) {
                    setAutoLoginProcess(false);

                    if (getViewManager() != null && getViewManager().getMainFormManager() != null)
                        getViewManager().getMainFormManager().removeWaitCursor();

                    sendMessage("AutoLoginProcessEnd", "", "");
                    SmartBaseActivity.getInstance().sendMessage(190, 2, 0);

                    break;
                }

                // 연속 조회
                requestAccountAsset(sInputValue, sCaNO, sAcntPrdt,
                        sPrdtCtrt, sBsprAply,
                        sHMID,
                        sRRNO, sINQRCD,
                        sAFRSCD, sFK, sNK);
            } while(false);

            dataBuilder.clearData();
        } while(false);
    }

    public void requestDelegationAccount() {
        // 52 is exactly the 8-byte ID plus the 44-byte password. With attributes off, no extra
        // bytes are added per field.
        DataBuilder dataBuilder = new DataBuilder(52);
        dataBuilder.setAttrUse(false);

        dataBuilder.setString(LinkData.getData(LinkDataInfo.USER_ID), 8); // 사용자 아이디
        dataBuilder.setString(LinkData.getData(LinkDataInfo.USER_PWD), 44); // 사용자 비밀번호

        byte[] pReqData = dataBuilder.getBuffer();

        RequestTranInfo reqData = new RequestTranInfo();
        reqData.setTranDataLink(tranDataLink);
        reqData.setTrCode("TAC6321R");
        reqData.setEncrypt(true);
        reqData.setServerDest("C");
        reqData.setDataMode(".func");
        reqData.setTimeOutInterval(5);
        reqData.setReqData(pReqData);

        nRqID_DELEGATIONACCOUNT = NetSessionStandAlone.requestData(reqData);
        if (nRqID_DELEGATIONACCOUNT < 0) {
            processAutoLoginError("자동 로그인에 실패하였습니다.\n[TAC6321R]TR 전송 오류");
        }

        dataBuilder.clearData();
    }

    public void processDelegationAccount(String sContKey, byte[] pData, int nDataLength) {
        nRqID_DELEGATIONACCOUNT = -1;

        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }

            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

            dataBuilder.getString(8); // 사용자 아이디
            dataBuilder.getString(44); // 사용자 비밀번호

            int nDataCount = __String.toint(dataBuilder.getString(4));

            AccntManager accnManager = AccntManager.getInstance();

            // Delegation records have no separators because the request turns attributes off. Each
            // record is a fixed 109 bytes: 10+60+8+5+4+8+1+2+5+4+1+1.
            for (int i = 0; i < nDataCount; i++) {
                AccountInfo accInfo = new AccountInfo();
                // The 10-character key is split into the 8-character CA number and the remaining
                // product code. This is the same pair that getAccount uses for lookup.
                String sAccountKey = dataBuilder.getString(10);

                accInfo.m_sAccCANo = sAccountKey.substring(0, 8);
                accInfo.m_sAccPRCD = sAccountKey.substring(8);
                accInfo.m_isDelegationAccount = true;

                accInfo.m_sAccCAName = dataBuilder.getString(60).trim();
                accInfo.m_sMDTE_END_DT = dataBuilder.getString(8).trim();

                accInfo.m_sOpenORGCD = dataBuilder.getString(5).trim();
                accInfo.m_sTRAD_PSBL_QTY = dataBuilder.getString(4).trim();

                accInfo.m_sDBNB = dataBuilder.getString(8).trim();
                accInfo.m_sMDTE_YN = dataBuilder.getString(1);

                accInfo.m_sAbleRange = dataBuilder.getString(2).trim();
                accInfo.m_sAdminORGCD = dataBuilder.getString(5).trim();

                accInfo.m_lAccSeq = __String.tolong(dataBuilder.getString(4));
                accInfo.m_sOverSeaAble = dataBuilder.getString(1);
                accInfo.m_sSmartAble = dataBuilder.getString(1);

                accnManager.addAccount(accInfo);
            }

            do {
                if ((sContKey == null) || sContKey.equals("")) {
                    // The login result and the second message argument depend on m_bCertLogin: 2
                    // when it is set, 1 otherwise. The asset flow always sends 2.
                    if (m_bCertLogin) {
                        SessionInfo.setLoginResult(5);
                    }
                    setAutoLoginProcess(false);

                    if (getViewManager() != null && getViewManager().getMainFormManager() != null)
                        getViewManager().getMainFormManager().removeWaitCursor();

                    sendMessage("AutoLoginProcessEnd", "", "");
                    SmartBaseActivity.getInstance().sendMessage(190, m_bCertLogin ? 2 : 1, 0);

                    break;
                }

                requestDelegationAccount();
            } while(false);

            dataBuilder.clearData();
        } while(false);
    }

    public void requestDelegationPopup() {
        // 54 is the 8-byte ID, the 44-byte password and the 2-byte menu code, with no attribute
        // bytes.
        DataBuilder dataBuilder = new DataBuilder(54);
        dataBuilder.setAttrUse(false);

        dataBuilder.setString(LinkData.getData(LinkDataInfo.USER_ID), 8); // 사용자Id
        dataBuilder.setString(LinkData.getData(LinkDataInfo.USER_PWD), 44); // 사용자비밀번호
        dataBuilder.setString("00", 2); // 메뉴구분

        byte[] pReqData = dataBuilder.getBuffer();

        RequestTranInfo reqData = new RequestTranInfo();
        reqData.setTranDataLink(tranDataLink);
        reqData.setTrCode("TAC2070U");
        reqData.setEncrypt(true);
        reqData.setServerDest("C");
        reqData.setDataMode(".func");
        reqData.setTimeOutInterval(5);
        reqData.setReqData(pReqData);

        nRqID_DELEGATIONPOPUP = NetSessionStandAlone.requestData(reqData);

        dataBuilder.clearData();
    }

    public void processDelegationPopup(byte[] pData, int nDataLength) {
        nRqID_DELEGATIONPOPUP = -1;
        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }
            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

            // The reply first echoes the 54 request bytes. Only the single flag after them
            // matters, and only "Y" opens the popup.
            dataBuilder.getString(8); // 사용자Id
            dataBuilder.getString(44); // 사용자비밀번호
            dataBuilder.getString(2); // 메뉴구분

            String sData = dataBuilder.getString(1);
            if (sData.equals("Y")) {
                openPopup("sn_0100p15");
            }

            dataBuilder.clearData();
        } while(false);
    }


    public void requestTAU5133C(ArrayList<Object> keepApps, String day, String time, boolean isAppRun) {
        // A null or empty list sends nothing and leaves nRqID_TAU5133C unchanged.
        if (keepApps == null || keepApps.isEmpty())
            return;

        int appCount = keepApps.size();
        String appCountString = String.format("%04d", appCount);
        // Each app record is 50+2+60 = 112 bytes, wrapped by the 4-byte count and a 23-byte
        // trailer: date 8, time 6, user ID 8, flag 1. For example, 3 apps give 4 + 336 + 23 = 363.
        inputDataLength = 4 + (appCount * (50 + 2 + 60)) + 8 + 6 + 8 + 1;
        DataBuilder dataBuilder = new DataBuilder(inputDataLength);
        dataBuilder.setAttrUse(false);
        dataBuilder.setString(appCountString, 4); // 사기의심앱개수
        for (int i = 0; i < appCount; i++) {
            Object keepItem = keepApps.get(i);
            String pkgName = "";
            String reason = "";
            String appName = "";
            if (keepItem instanceof FakeAppResult) {
                FakeAppResult item = (FakeAppResult)keepItem;
                pkgName = item.getPackageId();

                reason = item.getReasonCode();
                // Only the last two characters of the reason code are sent. A missing or shorter
                // code is sent as empty and padded to the 2-byte field.
                if (reason != null && reason.length() >= 2)
                    reason = reason.substring((reason.length() - 2)); // 사기의심판단코드
                else
                    reason = "";
            } else if (keepItem instanceof RemoteAppResult) {
                RemoteAppResult item = (RemoteAppResult)keepItem;
                pkgName = item.getPackageId(); // 사기의심앱패키지명
                // Remote-control apps have no reason code of their own and are always reported as
                // "04".
                reason = "04"; // 사기의심판단코드, 원격제어앱
            } else {
                continue;
            }

            dataBuilder.setString(pkgName, 50); // 사기의심앱패키지명

            dataBuilder.setString(reason, 2); // 탐지코드

            PackageManager pm = Util.getMainActivity().getPackageManager();
            ApplicationInfo ai;
            try {
                // MATCH_UNINSTALLED_PACKAGES also finds packages that were removed but kept their
                // data. If the package cannot be found, appName stays empty, yet the 60-byte field
                // is still written so the record stays 112 bytes.
                ai = pm.getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                appName = pm.getApplicationLabel(ai).toString(); // 사기의심앱이름
            } catch (PackageManager.NameNotFoundException ignored) { }
            dataBuilder.setString(appName, 60);
        }
        dataBuilder.setString(day, 8); // 탐지일자
        dataBuilder.setString(time, 6); // 탐지시간
        dataBuilder.setString(LinkData.getData(LinkDataInfo.USER_ID), 8); // 사용자ID

        if (isAppRun) {
            dataBuilder.setString("Y", 1); // 앱종료여부
        } else {
            dataBuilder.setString("N", 1); // 앱종료여부
        }

        byte[] reqData = dataBuilder.getBuffer();

        RequestTranInfo reqTranInfo = new RequestTranInfo();
        reqTranInfo.setTranDataLink(tranDataLink);
        reqTranInfo.setTrCode("TAU5133C");
        reqTranInfo.setEncrypt(true);
        reqTranInfo.setCompress(true);
        reqTranInfo.setServerDest("D");
        reqTranInfo.setDataMode(".func");
        reqTranInfo.setTimeOutInterval(5);
        reqTranInfo.setReqData(reqData);

        nRqID_TAU5133C = NetSessionStandAlone.requestData(reqTranInfo);
        dataBuilder.clearData();
    }

    public void processTAU5133C(byte[] pData, int nDataLength) {
        nRqID_TAU5133C = -1;
        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }
            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);
            // The one-byte reply is read and discarded. Receiving it only clears the outstanding
            // request ID.
            dataBuilder.getString(1);
            dataBuilder.clearData();
        } while(false);
    }

    public void requestWorkingDay() {
        byte[] reqData = new byte[0];
        RequestTranInfo reqTranInfo = new RequestTranInfo();
        reqTranInfo.setTranDataLink(tranDataLink);
        reqTranInfo.setTrCode("HMCM000002C0");
        reqTranInfo.setEncrypt(true);
        reqTranInfo.setCompress(true);
        reqTranInfo.setServerDest("H");
        reqTranInfo.setDataMode(".func");
        reqTranInfo.setTimeOutInterval(20);
        reqTranInfo.setReqData(reqData);

        // The error flag is cleared before each send, so processWorkingDay sees only an error
        // raised for this request.
        m_bWorkError = false;
        nRqID_WORK = NetSessionStandAlone.requestData(reqTranInfo);
        // The send-failure count is shared across calls and reset only by a successful reply in
        // processWorkingDay. Failed sends stop once it reaches 5.
        if (nRqID_WORK < 0) {
            m_nRetryCount++;
            if (m_nRetryCount < 5) {
                requestWorkingDay();
            }
        }
    }

    public void processWorkingDay(byte[] pData, int nDataLength) {
        nRqID_WORK = -1;
        do {
            // When an error is flagged, the request is sent again right away. This path does not
            // add to m_nRetryCount.
            if (m_bWorkError) { // 에러
                requestWorkingDay();
                break;
            }
            m_nRetryCount = 0;

            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }

            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

            // The reply is five 8-byte dates, then an 8-byte date and a 6-byte time, 54 bytes in
            // all. The host time is their 14-character join. Note which LinkData key each field is
            // stored under below; the order of the keys does not follow the variable names.
            String sPPRD = dataBuilder.getString(8);
            String sNXT = dataBuilder.getString(8);
            String sCURR = dataBuilder.getString(8);
            String sSNXT = dataBuilder.getString(8);
            String sSSNXT = dataBuilder.getString(8);
            String sStartDateTime = dataBuilder.getString(8);
            String sStartTime = dataBuilder.getString(6);
            LinkData.setHostTime(sStartDateTime + sStartTime);
            LinkData.setData(LinkDataInfo.HOST_DATE, sStartDateTime);

            LinkData.setData(LinkDataInfo.WORKING_DAY, sCURR);
            LinkData.setData(LinkDataInfo.PREPRE_WORKING_DAY, sPPRD);
            LinkData.setData(LinkDataInfo.PRE_WORKING_DAY, sNXT);
            LinkData.setData(LinkDataInfo.NEXT_WORKING_DAY, sSNXT);
            LinkData.setData(LinkDataInfo.NEXTNEXT_WORKING_DAY, sSSNXT);

            dataBuilder.clearData();
        } while(false);
    }

    private boolean canReadPhone() {
        String readPhoneState = "";
        // getLine1Number needs READ_PHONE_NUMBERS above API 29 and READ_PHONE_STATE at or below
        // it.
        if (Build.VERSION.SDK_INT > 29) {
            readPhoneState = Manifest.permission.READ_PHONE_NUMBERS;
        } else {
            readPhoneState = Manifest.permission.READ_PHONE_STATE;
        }
        return (getContext().checkCallingOrSelfPermission(readPhoneState)
                == PackageManager.PERMISSION_GRANTED);
    }

    private boolean canAccessWifi() {
        String accessWifi = Manifest.permission.ACCESS_WIFI_STATE;
        return (getContext().checkCallingOrSelfPermission(accessWifi)
                == PackageManager.PERMISSION_GRANTED);
    }

    public String GetVerify(String PatternData, String sID) {
        String phoneNumber = "";
        // Without the permission, or when the number is null, an empty phone number is passed on
        // instead.
        if (canReadPhone()) {
            TelephonyManager tMgr = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String number = tMgr.getLine1Number();
            if (number != null) {
                phoneNumber = number;
            }
        }

        String macAddress = "";
        // The MAC address likewise falls back to empty when the permission is missing or the value
        // is null.
        if (canAccessWifi()) {
            WifiManager wManager = (WifiManager) Util.getMainActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wManager.getConnectionInfo();
            String mac = wInfo.getMacAddress();
            if (mac != null) {
                macAddress = mac;
            }
        }

        String verifyData = null;
        // Any exception or a null result becomes an empty string, so this method never returns
        // null.
        try {
            verifyData = AppProtect.getInstance().getApVerifyData(PatternData, "APP_ID_PLACEHOLDER", sID, phoneNumber, macAddress, AppProtect.HashAlgorithm.HASH_MD5);
        } catch (Exception e) {
            // 검증값 생성 실패 시 빈 문자열 반환
        }

        if (verifyData == null) {
            verifyData = "";
        }

        return verifyData;
    }

}
