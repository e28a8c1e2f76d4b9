package com.elrivia.mainlib.view;
import android.widget.FrameLayout;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.EmgScreenInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.SystemUtil;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This view sends real-time subscribe and release requests and transaction requests through
 * NetSessionStandAlone and parses their replies. Each nRqID_ field holds the ID of its outstanding
 * request, and the processing methods set it to -1.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner {
    public ITranDataLink tranDataLink;
    public IRealDataLink realDataLink;
    private int nRqID_EVENTNOTICE;
    public boolean m_bEventNoticeError;
    public boolean m_bCertLogin;

    private int nRqID_SCREENMESSAGE;

    private int nRqID_MARKETUSE;

    // ======================================================================
    // 로그아웃 및 사용자 운영 상태
    private int nRqID_LOGOUT;

    /**
     * Nothing is released when no server number is known. The key is padded on the right with
     * spaces to the 20-byte key length, so "12" becomes "12" plus 18 spaces. A longer value is not
     * cut.
     */
    public void releaseEmergencyServer() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG2");
        requestInfo.setKeyLength(20);

        String sServerNo = SessionInfo.getServerNo();
        if ((sServerNo == null) || (sServerNo.equals("")))
            return;

        // 맨 뒤에 space 20자리 사용
        int nLen = sServerNo.length();
        // 크기 맞추어주기
        for (int i = nLen; i < 20; i++) {
            sServerNo += " ";
        }
        requestInfo.setKeyListData(sServerNo);

        NetSessionStandAlone.releaseReal(requestInfo);
    }

    /**
     * The user ID is left-aligned and padded with spaces to 20 bytes. Request and release build
     * the same key for each code.
     */
    public void requestEmergencyUser() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG1");
        requestInfo.setKeyLength(20);

        String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
        // 사용자 ID는 좌측 정렬
        // 맨 뒤에 space 사용
        int nLen = sUserID.length();
        // 크기 맞추어주기
        for (int i = nLen; i < 20; i++) {
            sUserID += " ";
        }
        requestInfo.setKeyListData(sUserID);

        NetSessionStandAlone.requestReal(requestInfo);
    }

    public void releaseEmergencyMsg() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG6");
        requestInfo.setKeyLength(20);

        // "*" 뒤에 space를 붙여 20자리로 맞춤
        String sKeyListData = "*";
        // "*" plus 19 spaces fills the 20-byte key.
        for (int i = 1; i < 20; i++)
            sKeyListData += " ";
        requestInfo.setKeyListData(sKeyListData);

        NetSessionStandAlone.releaseReal(requestInfo);
    }

    public void releaseEmergencyUser() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG1");
        requestInfo.setKeyLength(20);

        String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
        // 사용자 ID는 좌측 정렬
        // 맨 뒤에 space 사용
        int nLen = sUserID.length();
        // 크기 맞추어주기
        for (int i = nLen; i < 20; i++) {
            sUserID += " ";
        }
        requestInfo.setKeyListData(sUserID);

        NetSessionStandAlone.releaseReal(requestInfo);
    }

    public void requestEmergencyMember()
    {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG5");
        requestInfo.setKeyLength(20);

        String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
        // 사용자 ID는 좌측 정렬
        // 맨 뒤에 space 사용
        int nLen = sUserID.length();
        // 크기 맞추어주기
        for (int i = nLen; i < 20; i++) {
            sUserID += " ";
        }
        requestInfo.setKeyListData(sUserID);
        NetSessionStandAlone.requestReal(requestInfo);
    }

    public void releaseEmergencyMember() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG5");
        requestInfo.setKeyLength(20);

        String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
        // 사용자 ID는 좌측 정렬
        // 맨 뒤에 space 사용
        int nLen = sUserID.length();
        // 크기 맞추어주기
        for (int i = nLen; i < 20; i++) {
            sUserID += " ";
        }
        requestInfo.setKeyListData(sUserID);
        NetSessionStandAlone.releaseReal(requestInfo);
    }

    public void requestEmergencyScreen() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG3");
        // The 7-byte key is the screen number, the same width as the screen-number field read in
        // processScreenMessage.
        requestInfo.setKeyLength(7);
        requestInfo.setKeyListData(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN);
        NetSessionStandAlone.requestReal(requestInfo);
    }

    public void releaseEmergencyScreen() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG3");
        requestInfo.setKeyLength(7);
        requestInfo.setKeyListData(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN);
        NetSessionStandAlone.releaseReal(requestInfo);
    }

    public void requestMarketState() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXMKO0");
        requestInfo.setKeyLength(4);
        // "*" plus three spaces fills the 4-byte key.
        requestInfo.setKeyListData("*   ");
        NetSessionStandAlone.requestReal(requestInfo);
    }

    public void requestGlobalTradeReal() {
        String[] arrBcCodes = new String[]{
                "HDFFF1C0",
                "HDFFF2C0",
                "HDFXX1C0",
                "HDFXX2C0",
        };
        for (int nIndex = 0; nIndex < arrBcCodes.length; nIndex++) {
            RequestRealInfo requestInfo = new RequestRealInfo();
            requestInfo.setRealDataLink(realDataLink);
            requestInfo.setBcCode(arrBcCodes[nIndex]);
            // These codes use an 8-byte key. A user ID of 8 or more characters is sent as it is,
            // without cutting.
            requestInfo.setKeyLength(8);

            String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
            // 사용자 ID는 좌측 정렬
            // 맨 뒤에 space 사용
            int nLen = sUserID.length();
            // 크기 맞추어주기
            for (int i = nLen; i < 8; i++) {
                sUserID += " ";
            }
            requestInfo.setKeyListData(sUserID);
            NetSessionStandAlone.requestReal(requestInfo);
        }
    }

    public void releaseGlobalTradeReal() {
        String[] arrBcCodes = new String[]{
                "HDFFF1C0",
                "HDFFF2C0",
                "HDFXX1C0",
                "HDFXX2C0",
        };
        for (int nIndex = 0; nIndex < arrBcCodes.length; nIndex++) {
            RequestRealInfo requestInfo = new RequestRealInfo();
            requestInfo.setRealDataLink(realDataLink);
            requestInfo.setBcCode(arrBcCodes[nIndex]);
            requestInfo.setKeyLength(8);

            String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
            // 사용자 ID는 좌측 정렬
            // 맨 뒤에 space 사용
            int nLen = sUserID.length();
            // 크기 맞추어주기
            for (int i = nLen; i < 8; i++) {
                sUserID += " ";
            }
            requestInfo.setKeyListData(sUserID);
            NetSessionStandAlone.releaseReal(requestInfo);
        }
    }

    public void requestTradeReal(Boolean bIsMOTU) {
        String[] arrBcCodes;
        // One code is subscribed when bIsMOTU is true and four otherwise. releaseTradeReal
        // releases all five, so it covers either case.
        if (bIsMOTU) {
            arrBcCodes = new String[]{
                    "H0STCNI9",
            };
        } else {
            arrBcCodes = new String[]{
                    "H0STCNI0",
                    "H0IFCNI0",
                    "H0MFCNI0",
                    "H0EUCNI0",
            };
        }

        for (int nIndex = 0; nIndex < arrBcCodes.length; nIndex++) {
            RequestRealInfo requestInfo = new RequestRealInfo();
            requestInfo.setRealDataLink(realDataLink);
            requestInfo.setBcCode(arrBcCodes[nIndex]);
            requestInfo.setKeyLength(8);

            String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
            // 사용자 ID는 좌측 정렬
            // 맨 뒤에 space 사용
            int nLen = sUserID.length();
            // 크기 맞추어주기
            for (int i = nLen; i < 8; i++) {
                sUserID += " ";
            }
            requestInfo.setKeyListData(sUserID);
            NetSessionStandAlone.requestReal(requestInfo);
        }
    }

    public void releaseTradeReal() {
        String[] arrBcCodes = new String[]{
                "H0STCNI0",
                "H0IFCNI0",
                "H0MFCNI0",
                "H0EUCNI0",
                "H0STCNI9",
        };

        for (int nIndex = 0; nIndex < arrBcCodes.length; nIndex++) {
            RequestRealInfo requestInfo = new RequestRealInfo();
            requestInfo.setRealDataLink(realDataLink);
            requestInfo.setBcCode(arrBcCodes[nIndex]);
            requestInfo.setKeyLength(8);

            String sUserID = LinkData.getData(LinkDataInfo.USER_ID);
            // 사용자 ID는 좌측 정렬
            // 맨 뒤에 space 사용
            int nLen = sUserID.length();
            // 크기 맞추어주기
            for (int i = nLen; i < 8; i++) {
                sUserID += " ";
            }
            requestInfo.setKeyListData(sUserID);
            NetSessionStandAlone.releaseReal(requestInfo);
        }
    }

    public void requestScreenMessage(String sContKey) {
        // The 22 bytes hold an 8-character date followed by a 14-character continuation key.
        DataBuilder reqData = new DataBuilder(22);
        reqData.setAttrUse(false);

        String sDate = LinkData.getData("&HOST_DATE");
        if (sDate == null || sDate.equals("")) {
            Calendar now = Calendar.getInstance();
            int nY = now.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so January (0) becomes 1. The device date is used as
            // yyyyMMdd only when the host date is missing.
            int nM = now.get(Calendar.MONTH) - Calendar.JANUARY + 1;
            int nD = now.get(Calendar.DAY_OF_MONTH);

            sDate = String.format("%04d%02d%02d", nY, nM, nD);
        }

        // The date must have at least 8 characters or substring throws. Only the first 8 are sent.
        reqData.setString(sDate.substring(0, 8), 8);              // 쿼리 실행 일자 (yyyyMMdd)
        reqData.setString(sContKey, 14);                          // 컨티뉴 키

        byte[] sRequest = reqData.getBuffer();

        RequestTranInfo requestTranInfo = new RequestTranInfo();
        requestTranInfo.setTranDataLink(tranDataLink);
        requestTranInfo.setTrCode("HMCM900900C0");
        requestTranInfo.setEncrypt(true);
        requestTranInfo.setServerDest("H");
        requestTranInfo.setDataMode(".func");
        requestTranInfo.setReqData(sRequest);
        nRqID_SCREENMESSAGE = NetSessionStandAlone.requestData(requestTranInfo);

        reqData.clearData();
    }

    /**
     * The request ID is reset first, so it is cleared even for an empty reply. A 22-byte header is
     * followed by a 4-digit count, then records of 14 + 7 + 14 + 500 + 10 + 4000 = 4545 bytes
     * each. Two records take 9090 bytes.
     */
    public void processScreenMessage(String sContKey, byte[] sRecvData, int nRecvLen) {
        nRqID_SCREENMESSAGE = -1;

        if (sRecvData != null && nRecvLen > 0) {
            String sItemCount = "";

            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            recvData.seek(22, 1);                  // 공통 헤더 이동
            sItemCount = recvData.getString(4);
            // Integer.parseInt throws NumberFormatException unless the field holds only digits,
            // and nothing here catches it.
            int nCount = Integer.parseInt(sItemCount);
            for (int i = 0; i < nCount; i++) {
                String sMsgNo = recvData.getString(14);
                String sPrgNo = recvData.getString(7);     // 화면번호
                String sMsgDt = recvData.getString(14);
                String sMessage = recvData.getString(500).trim();
                String sCoTel = recvData.getString(10).trim();
                String sPlainTxt = recvData.getString(4000).trim();

                // Only records for this screen number reach EmgScreenInfo. If several records
                // match, the last one read wins.
                if (sPrgNo.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN)) {
                    EmgScreenInfo.getInstance().setScreenNo(sMessage, sPlainTxt);
                }
            }

            // A non-empty continuation key requests the next page with the same key, and that
            // reply comes back through this method.
            if (sContKey.length() > 0) {
                requestScreenMessage(sContKey);
            }

            recvData.clearData();
        }
    }

    public void requestMarketUse() {
        ArrayList<AccountInfo> arrAccountInfos = AccntManager.getInstance().getTFM1030RAccountList();

        // A null list sends nothing, but an empty list still sends a request with count "0000".
        if (arrAccountInfos == null) {
            return;
        }

        // The length is 21 fixed bytes plus 12 per account (8-byte account number, space, 2-byte
        // product code, space), so two accounts give 45 bytes. The 4 bytes reserved for the
        // trailing count assume setInt writes 4 bytes.
        DataBuilder reqData = new DataBuilder((4 + 2 + 1 + (arrAccountInfos.size() * (8 + 1 + 2 + 1)) + 8 + 1 + 4 + 1));
        reqData.setAttrUse(false);
        reqData.setString(String.format("%04d", arrAccountInfos.size()), 4);

        for (int i = 0; i < arrAccountInfos.size(); i++) {
            AccountInfo entryInfo = (AccountInfo) arrAccountInfos.get(i);

            reqData.setString(entryInfo.getAccCANo(), 8);            // 계좌일련번호
            reqData.setByte((byte) 0x20);                            // 1글자 공백
            reqData.setString(entryInfo.getAccPRCD(), 2);            // 계좌상품코드
            reqData.setByte((byte) 0x20);                            // 1글자 공백
        }

        // 20, 주식 ( MarketUsingManager내 OMT_FORM_ID_TFM1030R 상수값 )
        reqData.setString("20", 2);
        reqData.setByte((byte) 0x20);                                 // 1글자 공백

        // The user ID comes from the auto-login setting, not from SessionInfo.
        reqData.setString(ConfigUtil.getString(ConfigUtil.LOGIN_AUTO_USERID, ""), 8);   // 사용자 아이디
        reqData.setByte((byte) 0x20);                                 // 1글자 공백

        reqData.setInt(arrAccountInfos.size());                       // 조회 결과 수량
        reqData.setByte((byte) 0x20);                                 // 1글자 공백

        byte[] sRequest = reqData.getBuffer();

        RequestTranInfo requestTranInfo = new RequestTranInfo();
        requestTranInfo.setTranDataLink(tranDataLink);
        requestTranInfo.setTrCode("TFM1030R");
        requestTranInfo.setEncrypt(true);
        requestTranInfo.setServerDest("O");
        requestTranInfo.setDataMode(".func");
        requestTranInfo.setReqData(sRequest);
        nRqID_MARKETUSE = NetSessionStandAlone.requestData(requestTranInfo);

        // The flags are cleared right after the request is sent, so processMarketUse refills them
        // only from this reply.
        ItemMaster.clearMarketUse();

        reqData.clearData();
    }

    /**
     * Each market-use entry is 5 bytes: a 2-character market code, a space, a 1-character flag and
     * a space. Any exception is printed and swallowed, so entries already passed to ItemMaster
     * stay set.
     */
    public void processMarketUse(byte[] sRecvData, int nRecvLen) {
        nRqID_MARKETUSE = -1;

        if (sRecvData != null && nRecvLen > 0) {
            ArrayList<AccountInfo> arrAccountInfos = AccntManager.getInstance().getTFM1030RAccountList();

            if (arrAccountInfos == null) {
                return;
            }

            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            // The reply repeats the request body first, so this skip recomputes the request length
            // from the current account list. If that list changes between request and reply,
            // parsing starts at the wrong byte. With two accounts the skip is 21 + 2 × 12 = 45
            // bytes.
            recvData.seek((4 + 2 + 1 + (arrAccountInfos.size() * (8 + 1 + 2 + 1)) + 8 + 1 + 4 + 1), 1);    // 공통 헤더 이동

            try {
                String sCount = recvData.getString(4).trim();          // 조회 건수
                int nCount = Integer.parseInt(sCount);
                for (int i = 0; i < nCount; i++) {

                    // A space where an entry should start ends the loop, even if fewer entries
                    // than the count have been read.
                    if (recvData.getByteNM() == (byte) 0x20) {
                        break;
                    }

                    String sMarketCode = recvData.getString(2).trim();     // 시장구분코드

                    recvData.seek(1, 1);                            // 1글자 공백

                    String sMarketGB = recvData.getString(1);               // 시세사용여부구분코드

                    recvData.seek(1, 1);                            // 1글자 공백

                    ItemMaster.setMarketUse(sMarketCode, sMarketGB);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestEventNotice() {
        DataBuilder reqData = new DataBuilder(17);
        reqData.setAttrUse(true);
        reqData.setString("SA", 2);
        String sDate = LinkData.getData("&HOST_DATE");
        if (sDate == null || sDate.equals("")) {
            Calendar now = Calendar.getInstance();
            int nY = now.get(Calendar.YEAR);
            int nM = now.get(Calendar.MONTH) - Calendar.JANUARY + 1;
            int nD = now.get(Calendar.DAY_OF_MONTH);
            sDate = String.format("%04d%02d%02d", nY, nM, nD);
        }
        reqData.setString(sDate.substring(0, 8), 8);

        byte[] sRequest = reqData.getBuffer();

        RequestTranInfo requestTranInfo = new RequestTranInfo();
        requestTranInfo.setTranDataLink(tranDataLink);
        requestTranInfo.setTrCode("HPDB54301000");
        requestTranInfo.setEncrypt(true);
        requestTranInfo.setServerDest("H");
        requestTranInfo.setDataMode(".func");
        requestTranInfo.setReqData(sRequest);

        // The flag is cleared before sending so a value left from an earlier request does not drop
        // this reply. If it is set before the reply is processed, processEventNotice discards the
        // reply.
        m_bEventNoticeError = false;
        nRqID_EVENTNOTICE = NetSessionStandAlone.requestData(requestTranInfo);

        reqData.clearData();
    }

    public void processEventNotice(byte[] sRecvData, int nRecvLen) {
        nRqID_EVENTNOTICE = -1;

        if (m_bEventNoticeError) {
            return;
        }

        if (sRecvData != null && nRecvLen > 0) {
            String sContent = "";
            String sMarket = "";
            String sDate = "";

            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            // The 12-byte header is followed by 4000 bytes of content, one skipped byte, a
            // 1-character market, one skipped byte and a 6-character date.
            recvData.seek(12, 1);            // 공통 헤더 이동

            sContent = recvData.getString(4000).trim();
            recvData.seek(1, 1);                // 1글자 스킵
            sMarket = recvData.getString(1).trim();
            recvData.seek(1, 1);                // 1글자 스킵
            sDate = recvData.getString(6).trim();

            // Market and date together form the never-show key, so a reply missing either one
            // opens no popup.
            if (sMarket == null || sMarket.equals("")) {
                recvData.clearData();
                return;
            }
            if (sDate == null || sDate.equals("")) {
                recvData.clearData();
                return;
            }
            // "다시 보지 않기"가 설정된 공지는 띄우지 않음
            String sNoticeKey = sMarket + sDate + ".never.show";
            String sNoticeValue = ConfigUtil.getString(sNoticeKey, "");
            if (!sNoticeValue.equals("1")) {
                if (getViewManager() != null) {
                    if (getViewManager().getMainFormManager() != null) {
                        // The popup argument joins content, market and date with backticks, so a
                        // backtick inside the content adds an extra field.
                        getViewManager().getMainFormManager().openPopup("900007", sContent + "`" + sMarket + "`" + sDate, "2");
                    }
                }
            }
            recvData.clearData();
        }
    }

    public void requestLogout() {
        DataBuilder reqData = new DataBuilder(104);
        reqData.setAttrUse(false);

        reqData.setString(SystemUtil.MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL, 1);                        // 매체코드
        reqData.setString("", 1);                                 // IP Address( 종류별 서버 사용유무 )
        reqData.setString("", 1);                                 // IP Address( 근접센터 접속확인 )
        reqData.setString("", 4);                                 // 접속회원 고유ID ( 추가 )
        reqData.setString("", 4);                                 // 접속자 유형 ( 추가 )
        reqData.setString(SessionInfo.getServerNo(), 12);             // 이전접속서버번호
        reqData.setString(SessionInfo.getUserID(), 12);               // 고객ID
        reqData.setString(SessionInfo.getPubIPAddress(), 16);         // 접속기기공인IPAddress
        reqData.setString(SessionInfo.getLoginTime(), 14);            // 로그인시간
        //===================================================================
        // 사용자 정의
        long lUseTime = SessionInfo.getRunningTime();
        // The two integer divisions give the same result as one division by 60000. For example,
        // 7,200,000 ms becomes 120 minutes.
        lUseTime /= 60;               // 밀리초를 분으로 변경 ( / 60 / 1000 )
        lUseTime /= 1000;
        String sUseTime = "";
        // The cap keeps the value within the 5 characters of its field.
        if (lUseTime > 99999) {
            sUseTime = "99999";
        } else {
            sUseTime = String.valueOf(lUseTime);
        }
        reqData.setString(sUseTime, 5);             // 이용시간
        //===================================================================
        reqData.setString("0001", 4);                // 버전정보
        reqData.setString("", 6);                                 // 요청원환번호
        reqData.setString("", 4);                                 // 접속회선번호
        reqData.setString("", 5);                                 // 처리프로세스번호

        byte[] sRequest = reqData.getBuffer();

        RequestTranInfo requestTranInfo = new RequestTranInfo();
        requestTranInfo.setTranDataLink(tranDataLink);
        requestTranInfo.setTrCode("HMCM100041C0");
        requestTranInfo.setEncrypt(true);                        // 암호화 구분
        requestTranInfo.setServerDest("H");                        // 서버구분코드( O / H / M / V )
        requestTranInfo.setDataMode(".func");
        requestTranInfo.setReqData(sRequest);
        nRqID_LOGOUT = NetSessionStandAlone.requestData(requestTranInfo);

        reqData.clearData();
    }

    public void processLogout(byte[] sRecvData, int nRecvLen) {
        nRqID_LOGOUT = -1;
        if (sRecvData != null && nRecvLen > 0) {
            String sLoginRet = "";
            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            // A 104-byte header is skipped before the 1-byte login result.
            recvData.seek(104, 1);                        // 공통 헤더 이동

            sLoginRet = recvData.getString(1);
            recvData.clearData();
        }
    }

    private int nRqID_SCREENLOG;

    public void requestScreenLog() {
        ArrayList<ViewManager.SCREEN_LOG> arrSL = getViewManager().getScreenLog();
        if (arrSL == null) {
            return;
        }

        // This request uses the device date, not &HOST_DATE as the other requests here do.
        Calendar date = Calendar.getInstance();
        String sYear = String.format("%04d", date.get(Calendar.YEAR));
        String sMonth = String.format("%02d", date.get(Calendar.MONTH) - Calendar.JANUARY + 1);
        String sDay = String.format("%02d", date.get(Calendar.DATE));
        String sCurDate = sYear + sMonth + sDay;

        // The length is 30 fixed bytes plus 63 per log entry (1 + 4 + 40 + 12 + 6), so three
        // entries give 219 bytes.
        DataBuilder reqData = new DataBuilder((4 + 16 + 8 + 2 + (arrSL.size() * (1 + 4 + 40 + 12 + 6))));
        reqData.setAttrUse(false);
        reqData.setString(SystemUtil.MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL, 2);       // 매체구분코드
        reqData.setString(SessionInfo.getUserID(), 16);     // 사용자ID
        reqData.setString(sCurDate, 8);                     // 기준일자
        reqData.setString(String.format("%04d", arrSL.size()), 4);   // 통계수량(화면수)

        for (int i = 0; i < arrSL.size(); i++) {
            ViewManager.SCREEN_LOG screenLog = (ViewManager.SCREEN_LOG) arrSL.get(i);
            if (screenLog == null)
                continue;
            reqData.setString(screenLog.m_sScreenGB, 1); // 화면구분
            reqData.setString(screenLog.m_sScreenNo, 4); // 화면번호
            reqData.setString(screenLog.m_sScreenName, 40); // 화면명
            reqData.setString(String.valueOf(screenLog.m_nScreenCount), 12);     // 화면 접속건수
            reqData.setString(String.valueOf(screenLog.m_nScreenTime), 6);  // 화면 사용시간
        }

        byte[] sRequest = reqData.getBuffer();

        RequestTranInfo requestTranInfo = new RequestTranInfo();
        requestTranInfo.setTranDataLink(tranDataLink);
        requestTranInfo.setTrCode("HKDB79790000");
        requestTranInfo.setEncrypt(true);
        requestTranInfo.setServerDest("H");
        requestTranInfo.setDataMode(".func");
        requestTranInfo.setReqData(sRequest);

        nRqID_SCREENLOG = NetSessionStandAlone.requestData(requestTranInfo);

        // The log is cleared as soon as the request is queued, not when a reply arrives, so the
        // same counts are not sent twice.
        getViewManager().clearScreenLog();

        reqData.clearData();
    }

    // 로그인함수
    public void startAutoLogin(boolean bCert) {
        // The method returns at once while an auto-login is already running. The flag is set
        // before any check, so a second call made during validation is also ignored.
        if (getAutoLoginProcess()) {
            return;
        }

        setAutoLoginProcess(true);
        if (getViewManager() != null && getViewManager().getMainFormManager() != null) {
            getViewManager().getMainFormManager().addWaitCursor();
        }

        // This is recorded before the ID and password checks, so it is kept even when the attempt
        // fails.
        m_bCertLogin = bCert;

        String sUserID = com.elrivia.corelib.util.ConfigUtil.getString(com.elrivia.corelib.util.ConfigUtil.LOGIN_AUTO_USERID, "");
        String sPassWord = com.elrivia.corelib.util.ConfigUtil.getString(com.elrivia.corelib.util.ConfigUtil.LOGIN_AUTO_USERPW, "");

        if (sUserID == null || sUserID.equals("")) {
            // A missing ID or password records login result 0 and goes to processAutoLoginError
            // without sending a login request.
            com.elrivia.corelib.shared.data.SessionInfo.setLoginResult(0);
            String sMessage = "자동 로그인에 실패하였습니다.\n[ID 오류]";
            processAutoLoginError(sMessage);
            return;
        }

        if (sPassWord == null || sPassWord.equals("")) {
            com.elrivia.corelib.shared.data.SessionInfo.setLoginResult(0);
            String sMessage = "자동 로그인에 실패하였습니다.\n[패스워드 오류]";
            processAutoLoginError(sMessage);
            return;
        }

        // The ID and password are stored in both SessionInfo and LinkData before requestLogin. The
        // real-time subscriptions in this class read the user ID from LinkData.
        com.elrivia.corelib.shared.data.SessionInfo.setUserID(sUserID);
        LinkData.setData(LinkDataInfo.USER_ID, sUserID);         // 아이디

        com.elrivia.corelib.shared.data.SessionInfo.setUserEncPwd(sPassWord);
        LinkData.setData(LinkDataInfo.USER_PWD, sPassWord);      // 패스워드

        requestLogin(sUserID, sPassWord);
    }
}
