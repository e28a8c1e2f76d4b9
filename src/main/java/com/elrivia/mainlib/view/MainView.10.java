package com.elrivia.mainlib.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.RequestTranInfo;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.dialog.MessageDialogCustom;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import net.melvivio.ap.AppProtect;

/**
 * Main view. Among its duties are the app-integrity, OTP, ID/PW and FATCA
 * checks, security-policy notices and edge-swipe gesture handling.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner{

    private static String CODE_THREAT_MIRRORING         = "01000000";

    private int nRqID_APPCHECK1;
    private int m_nSendMode;
    private int nRqID_APPCHECK2;
    private int nRqID_OTP;
    private int nRqID_IDPW;
    private int nRqID_FATCA;
    private String m_sPatternData;
    private String m_sClientUniqId;
    public ITranDataLink tranDataLink;

    /**
     * 앱 위변조 검증 요청
     *
     * @param nSendMode 1: 패턴 요청(HMCM100050S1), 2: 검증값 전송(HMCM100050S2, 직전 요청이 1일 때만)
     */
    public void requestAppCheck(int nSendMode) {
        // Mode 2 is sent only right after a mode 1 request. Otherwise the call returns without
        // sending and m_nSendMode stays unchanged.
        if(nSendMode == 2 && m_nSendMode != 1) return;
        // Recording the mode lets processAppCheck1's call to requestAppCheck(2) pass the guard
        // above.
        m_nSendMode = nSendMode;

        if (nSendMode == 1) {
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "앱 위변조 검증을 실행합니다.", "");
            // A failed library check shows a non-cancelable dialog whose only button ends the app.
            // The pattern request below is still sent.
            if (!AppProtect.verifySharedLibraries(getContext(), true)) {
                new AlertDialog.Builder(SmartBaseActivity.getInstance()).setTitle("알림").setMessage("앱 변조 사항이 검출 되었습니다. \n<문의 : 샘플금융 고객센터 ☎ 0000-0000>").setPositiveButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                }).setCancelable(false).show();
            }
        }

        if(nSendMode == 1) {
            // Mode 2 can only follow mode 1, so this context is always set before GetVerify runs.
            AppProtect.setContext(getContext());

            DataBuilder dBuilder = new DataBuilder(2);
            dBuilder.setAttrUse(false);
            dBuilder.setString("A", 1);
            dBuilder.setString("B", 1);

            byte[] pReqData = dBuilder.getBuffer();
            RequestTranInfo requestTransInfo = new RequestTranInfo();
            requestTransInfo.setTranDataLink(tranDataLink);
            requestTransInfo.setTrCode("HMCM100050S1");
            requestTransInfo.setEncrypt(true);
            requestTransInfo.setServerDest("H");
            requestTransInfo.setDataMode(".func");
            requestTransInfo.setTimeOutInterval(20L);
            requestTransInfo.setReqData(pReqData);
            nRqID_APPCHECK1 = NetSessionStandAlone.requestData(requestTransInfo);

            dBuilder.clearData();
        }
        else {
            // 1060 = 36 (client id) + 1024 (verify value). processAppCheck2 skips the same 1060
            // bytes.
            DataBuilder dBuilder = new DataBuilder(1060);
            dBuilder.setAttrUse(false);

            dBuilder.setString(m_sClientUniqId, 36);

            String strUserID = SessionInfo.getUserID();
            // With no logged-in user, a fixed placeholder ID is used so the verify value can still
            // be built.
            if(strUserID == null || strUserID.equals("")) strUserID = "NEWGLOBALA";
            String strDevice = GetVerify(m_sPatternData, strUserID);

            dBuilder.setString(strDevice, 1024);

            byte[] pReqData = dBuilder.getBuffer();

            RequestTranInfo requestTransInfo = new RequestTranInfo();
            requestTransInfo.setTranDataLink(tranDataLink);
            requestTransInfo.setTrCode("HMCM100050S2");
            requestTransInfo.setEncrypt(true);
            requestTransInfo.setServerDest("H");
            requestTransInfo.setDataMode(".func");
            requestTransInfo.setTimeOutInterval(20L);
            requestTransInfo.setReqData(pReqData);
            nRqID_APPCHECK2 = NetSessionStandAlone.requestData(requestTransInfo);

            dBuilder.clearData();
        }
    }

    public void processAppCheck1(byte[] szRecvData, int nRecvLength) {

        nRqID_APPCHECK1 = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            // Responses start with an echo of the request block. This skips the 2-byte request, so
            // the next byte is the result.
            dBuilder.seek(2, 1);
            String sRslt = dBuilder.getString(1);

            // On "2" the chain stops. No mode 2 request is sent and m_nSendMode stays 1.
            if(sRslt.equals("2")) return; //에러시 종료

            // Response body after the result: 512-char pattern, then 36-char client id. Both are
            // reused by the mode 2 request.
            m_sPatternData = dBuilder.getString(512);
            m_sClientUniqId = dBuilder.getString(36);

            requestAppCheck(2);

            dBuilder.clearData();
        }
	}

    public void processAppCheck2(byte[] szRecvData, int nRecvLength) {

        nRqID_APPCHECK2 = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {
            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            // Skips the 1060-byte echo of the mode 2 request before reading the one-char result.
            dBuilder.seek(1060, 1);
            String sRslt = dBuilder.getString(1); //Result

            if(sRslt.equals("2")) return; //에러시 종료

            // "2" never reaches here. Any other code, including "1", is handled by resultForgery.
            resultForgery(sRslt);
            dBuilder.clearData();
        }
	}

    private String EncodeString(String in) throws UnsupportedEncodingException {
        byte[] data = in.getBytes("UTF-8");
        String out = Base64.encodeToString(data, Base64.DEFAULT);
        return out;
    }

    private String DecodeString(String in) throws UnsupportedEncodingException {
        String out = "";
        // A null or empty input returns "" without decoding.
        if(in != null && !in.equals("")) {
            byte[] b64decoded = Base64.decode(in, Base64.DEFAULT);
            out = new String(b64decoded, "UTF-8");
        }
        return out;
    }

	public void resultForgery(String No){

        // Only "1" counts as success. Every other code shows a non-cancelable dialog whose button
        // terminates the app. "3" also adds the contact line.
        if( No.equals("1"))
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "앱 위변조 검증이 완료되었습니다. ["+ No + "]", "");
        else {

            String sMsg = "";
            if( No.equals("5"))
                sMsg = "루팅된 단말입니다.["+ No + "]";
             else if( No.equals("3"))
                sMsg = "앱 위변조 검증이 실패하였습니다.["+ No + "]"+"\n"+"<문의 : 샘플금융 고객센터 ☎ 0000-0000>";
            else
                sMsg = "앱 위변조 검증이 실패하였습니다.["+ No + "]"+"\n";

            new AlertDialog.Builder(SmartBaseActivity.getInstance()).setTitle("알림").setMessage(sMsg).setNeutralButton("종료", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    SmartBaseActivity.getInstance().terminateApp();
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * OTP 확인 요청 (TAC6905U)
     */
    public void requestOTPCheck() {
        DataBuilder dBuilder = new DataBuilder(31);
        dBuilder.setAttrUse(true);
        dBuilder.setString("01", 2);
        dBuilder.setString(SessionInfo.getUserID(), 8);
        dBuilder.setString("", 9);
        dBuilder.setString("", 8);

        byte[] pReqData = dBuilder.getBuffer();

        RequestTranInfo requestTransInfo = new RequestTranInfo();
        requestTransInfo.setTranDataLink(tranDataLink);
        requestTransInfo.setTrCode("TAC6905U");
        requestTransInfo.setEncrypt(true);
        requestTransInfo.setServerDest("C");
        requestTransInfo.setDataMode(".func");
        requestTransInfo.setTimeOutInterval(20L);
        requestTransInfo.setReqData(pReqData);
        nRqID_OTP = NetSessionStandAlone.requestData(requestTransInfo);

        dBuilder.clearData();
    }

    public void processOTPCheck(byte[] szRecvData, int nRecvLength) {

        nRqID_OTP = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            // Skips the 31-byte request echo, then 2 more bytes. The next char is the popup flag.
            dBuilder.seek(31, 1);

            dBuilder.seek(2, 1);

            String sRslt = dBuilder.getString(1);  //"Y" 이면 팝업을 띄운다.

            if(sRslt.equals("Y")){

                // Skips one byte after the flag. The 8-char date is then trimmed and passed to the
                // popup.
                dBuilder.seek(1, 1);
                String strDate = dBuilder.getString(8).trim();
                if(getViewManager() != null) {
                    getViewManager().getMainFormManager().openPopup("900003", strDate, "2");
                }
            }
            dBuilder.clearData();
        }
    }

    /**
     * ID/PW 확인 요청 (TCI0674R)
     */
    public void requestIDPWCheck() {
        // 16 = 8-char user ID + 8 blank chars. processIDPWCheck skips the same 16 bytes.
        DataBuilder dBuilder = new DataBuilder(16);
        dBuilder.setAttrUse(false);
        dBuilder.setString(SessionInfo.getUserID(), 8);
        dBuilder.setString("", 8);

        byte[] pReqData = dBuilder.getBuffer();

        RequestTranInfo requestTransInfo = new RequestTranInfo();
        requestTransInfo.setTranDataLink(tranDataLink);
        requestTransInfo.setTrCode("TCI0674R");
        requestTransInfo.setEncrypt(true);
        requestTransInfo.setServerDest("C");
        requestTransInfo.setDataMode(".func");
        requestTransInfo.setTimeOutInterval(20L);
        requestTransInfo.setReqData(pReqData);
        nRqID_IDPW = NetSessionStandAlone.requestData(requestTransInfo);

        dBuilder.clearData();
    }

    public void processIDPWCheck(byte[] szRecvData, int nRecvLength) {
        nRqID_IDPW = -1;  //초기화한다.
        if(szRecvData != null && nRecvLength > 0 ) {
            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            // After the 16-byte echo, 69 bytes are skipped to reach a 32-char date field in
            // yyyyMMdd form.
            dBuilder.seek(16, 1);
            dBuilder.seek(69, 1);
            // After trim this must be all digits. An empty or non-numeric value makes
            // Long.parseLong throw NumberFormatException.
            String sDay = dBuilder.getString(32).trim();

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sm = new SimpleDateFormat("yyyyMMdd");
            // 1000*60*60*24 = 86,400,000 fits in an int. Multiplying by the long -90 promotes to
            // long, so the 90-day offset does not overflow.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + Long.parseLong("-90") *  (1000 * 60 * 60  * 24));

            // yyyyMMdd read as a number keeps calendar order (year, then month, then day digits),
            // so plain < compares dates.
            long nCurrntDay = Long.parseLong(sm.format(calendar.getTime()));//현재일자에서 90일을 감산한 내역

            //서버에서 전송된 일자가 현재일자에서 90일을 감산한 일자보다 이전이면
            if(Long.parseLong(sDay) < nCurrntDay) {
                //해당 일부터  7일 있다가  호출하라.
                String strLastDay = ConfigUtil.getString("idpw.check.day", "");

                // Without a stored check day the popup opens at once. With one, it waits out the
                // 7-day window below.
                if(strLastDay.equals("")){ //저장된 확인일자가 없다면.
                    if(getViewManager() != null && getViewManager().getMainFormManager() != null) {
                        getViewManager().getMainFormManager().openPopup("900004", "", "2");
                    }
                } else {
                    Calendar calToday   = Calendar.getInstance();
                    String strCDay      = sm.format(calToday.getTime());

                    Calendar calLatest  = Calendar.getInstance();
                    // The stored value must have at least 8 chars in yyyyMMdd form, or
                    // substring/parseInt throws.
                    int nYear      = Integer.parseInt(strLastDay.substring(0, 4));
                    int nMonth     = Integer.parseInt(strLastDay.substring(4, 6)) - 1; //Calendar 월은 0부터 시작
                    int nDay     = Integer.parseInt(strLastDay.substring(6, 8));
                    // set() changes only the date fields. The time of day stays at the current
                    // time.
                    calLatest.set(nYear, nMonth, nDay);
                    calLatest.setTimeInMillis(calLatest.getTimeInMillis() + Long.parseLong("7") *  (1000 * 60 * 60  * 24));

                    String strTDay = sm.format(calLatest.getTime());

                    // The popup opens only when stored day + 7 is strictly before today. With
                    // stored day D, it reappears from D + 8 on.
                    if(Long.parseLong(strTDay) < Long.parseLong(strCDay) && getViewManager() != null) {
                        getViewManager().getMainFormManager().openPopup("900004", "", "2");
                    }
                }
            }

            dBuilder.clearData();
        }
    }

    public void requestFATCACheck() {
        // 35 = 25 blank + 9-char customer number + "Y". processFATCACheck skips the same 35 bytes.
        DataBuilder dBuilder = new DataBuilder(35);
        dBuilder.setAttrUse(false);

        dBuilder.setString("", 25);
        dBuilder.setString(SessionInfo.getCustomNo(), 9);
        dBuilder.setString("Y", 1);

        byte[] pReqData = dBuilder.getBuffer();

        RequestTranInfo requestTransInfo = new RequestTranInfo();
        requestTransInfo.setTranDataLink(tranDataLink);
        requestTransInfo.setTrCode("TCIF902C");
        requestTransInfo.setEncrypt(true);
        requestTransInfo.setServerDest("C");
        requestTransInfo.setDataMode(".func");
        requestTransInfo.setTimeOutInterval(20L);
        requestTransInfo.setReqData(pReqData);
        nRqID_FATCA = NetSessionStandAlone.requestData(requestTransInfo);

        dBuilder.clearData();
    }

    public void processFATCACheck(byte[] szRecvData, int nRecvLength) {
        nRqID_FATCA = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            // After the 35-byte echo, 25 more bytes are skipped. The next char is the flag, and
            // "Y" or "P" triggers the check.
            dBuilder.seek(35, 1);

            dBuilder.seek(25, 1);

            String sRslt = dBuilder.getString(1);

            if(sRslt.equals("Y") || sRslt.equals("P")) {
                String strLastDay = ConfigUtil.getString("fatca.check.day", "");

                if(strLastDay.equals("")){ //저장된 확인일자가 없다면.
                    if(getViewManager() != null && getViewManager().getMainFormManager() != null) {
                        getViewManager().getMainFormManager().openPopup("900005", "", "2");
                    }
                } else {
                    SimpleDateFormat sm = new SimpleDateFormat("yyyyMMdd");
                    Calendar calToday = Calendar.getInstance();
                    String strCDay = sm.format(calToday.getTime());

                    Calendar calLatest = Calendar.getInstance();
                    int nYear = Integer.parseInt(strLastDay.substring(0, 4));
                    int nMonth = Integer.parseInt(strLastDay.substring(4, 6)) - 1; //Calendar 월은 0부터 시작
                    int nDay = Integer.parseInt(strLastDay.substring(6, 8));

                    calLatest.set(nYear, nMonth, nDay);
                    // Same 7-day rule as the ID/PW check. The popup returns only from stored day +
                    // 8 on.
                    calLatest.setTimeInMillis(calLatest.getTimeInMillis() + Long.parseLong("7") * (1000 * 60 * 60 * 24));

                    String strTDay = sm.format(calLatest.getTime());

                    if (Long.parseLong(strTDay) < Long.parseLong(strCDay) && getViewManager() != null) {
                        if(getViewManager() != null && getViewManager().getMainFormManager() != null) {
                            getViewManager().getMainFormManager().openPopup("900005", "", "2");
                        }
                    }
                }
            }

            dBuilder.clearData();
        }
    }

    /**
     * Only nType 1 acts, and a null strData shows nothing. The mirroring code shows the custom
     * dialog with strMsg2 as the package name. Any other code shows a dialog whose button exits
     * the app.
     */
    public static void Scanrisk(int nType, String strData, String strMsg1, String strMsg2, String strMsg) {
        String strMsg3 = "정책위반 =[" + strMsg1 + "] \n 내용=[" + strMsg2 + "]";
        if (nType == 1) {

            if (strData != null && strData.equals(CODE_THREAT_MIRRORING)) {  // 미러링 위협
                MessageDialogCustom dialogC = new MessageDialogCustom(SmartBaseActivity.getInstance());
                dialogC.setCancelable(false);
                dialogC.setPackageName(strMsg2);
                dialogC.show();
            } else if (strData != null) {
                MessageDialog msgDlg = new MessageDialog(SmartBaseActivity.getInstance());
                msgDlg.setMessageGravity(Gravity.CENTER);
                msgDlg.setTitle("보안정책 위반");
                msgDlg.setMessage(strMsg3);
                msgDlg.setCancelable(false);
                msgDlg.setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SmartBaseActivity.getInstance().exitApplication(false);
                    }
                });
                msgDlg.show();
            }
        }
    }

    /**
     * Edge-swipe state in GestureLis. Anywhere: no swipe pending. Ummmmm: edge touch waiting for
     * direction. InYourMind: horizontal swipe confirmed. GoAway: cancelled by a tap or press.
     */
    enum WhereMyBabyGo {
        Anywhere,
        Ummmmm,
        InYourMind,
        GoAway;
    }

    /**
     * Any value other than the three rotations maps to 0, including normal, flipped and undefined.
     */
    public int exifOrientationToDegrees(int exifOrientation) {
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
            return 90;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
            return 180;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
            return 270;
        return 0;
    }

    @Override
    public FrameLayout getSecKeyPadLayout() {
        return null;
    }

    @Override
    public RelativeLayout getSecKeyhelpBallonLayout() {
        return null;
    }

    @Override
    public void onHttpPageResponse(int nType, String strURL, int nResposeLen, String strMsg, String strResponse, String strReqPageType) {
    }

    @Override
    public void onHttpdownloading(int nType, String strURL, int nRecvDataLen, String strMsg, ByteArrayOutputStream recvData, String strReqPageType) {
    }

    @Override
    public void onHttpuploading(int nType, String strFile, String strURL, String strMsg) {
    }

    public class NewsListData {
        private int m_type;
        private String m_sCode;

        public NewsListData(int nType, String sCode) {
            m_type = nType;
            m_sCode = sCode;
        }
        public int getType() { return m_type; }
        public String getCode() { return m_sCode; }
    }

    public class GestureLis implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        private WhereMyBabyGo whereMyBabyGo = WhereMyBabyGo.Anywhere;
        private final Point touchDownLocation = new Point();

        /**
         * Every tap or press callback sets GoAway, so a later scroll in the same gesture cannot
         * become a swipe.
         */
        @Override
        public void onShowPress(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; }

        @Override
        public boolean onSingleTapUp(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; return false; }

        @Override
        public boolean onDown(MotionEvent e) {
            whereMyBabyGo = WhereMyBabyGo.Anywhere;

            if (Util.isLandscape()) return false;
            // Touches in landscape or in the bottom strip of height BottomMenuView.LAYOUT_HEIGHT
            // never start tracking.
            if ((e.getY()) > Util.GetScreenHeight(false) - BottomMenuView.LAYOUT_HEIGHT) return false; //화면 하단 영역에서는 무조건 false

            // The screen number must be non-null here for substring below. "1007" itself is
            // handled safely by equals.
            String stscreenNoTmp = getViewManager().getMainFormManager().getScreenNo();   //최신 스크린번호를 확보한다.

            if ("1007".equals(stscreenNoTmp)) return true;

            // 왼쪽 가장자리 터치
            if (Util.calcResize(30, 1) > e.getX()) {
                // The left 30-unit strip is ignored on screens whose number starts with 4, 9 or 3.
                // The right strip excludes only 4 and 9.
                if ("4".equals(stscreenNoTmp.substring(0, 1))
                        || "9".equals(stscreenNoTmp.substring(0, 1))
                        || "3".equals(stscreenNoTmp.substring(0, 1))
                        ) return true;

                whereMyBabyGo = WhereMyBabyGo.Ummmmm;
            }
            // 오른쪽 가장자리 터치
            else if (getWidth() - Util.calcResize(30, 1) < e.getX()) {
                if ("4".equals(stscreenNoTmp.substring(0, 1)) || "9".equals(stscreenNoTmp.substring(0, 1))) {
                    return true;
                }

                whereMyBabyGo = WhereMyBabyGo.Ummmmm;
            } else {
                // A touch away from both edges records no location. onScroll only reads
                // touchDownLocation in the Ummmmm state.
                whereMyBabyGo = WhereMyBabyGo.Anywhere;
                return true;
            }

            // The down point is kept so onScroll measures total drift from the edge, not just the
            // last step.
            touchDownLocation.x = (int) e.getX();
            touchDownLocation.y = (int) e.getY();

            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            whereMyBabyGo = WhereMyBabyGo.GoAway;
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; }

        @Override
        public boolean onDoubleTap(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; return false; }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; return false; }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (WhereMyBabyGo.Ummmmm == whereMyBabyGo) {
                final float fAbsSubY = Math.abs(Math.abs(touchDownLocation.y) - Math.abs(e2.getY()));
                final float fAbsSubX = Math.abs(Math.abs(touchDownLocation.x) - Math.abs(e2.getX()));

                // 세로 이동이 작고 가로 이동이 충분하면 가로 스와이프로 판단
                if (Util.calcFloatResize(50.0F, 0) > fAbsSubY) {
                    if (Util.calcFloatResize(30.0F, 1) < fAbsSubX)
                        if (Math.abs(distanceY) * 1.5 < Math.abs(distanceX))
                            whereMyBabyGo = WhereMyBabyGo.InYourMind;
                }
                else {
                    // Too much vertical drift drops to Anywhere. Only onDown sets Ummmmm, so the
                    // swipe cannot resume in this gesture.
                    whereMyBabyGo = WhereMyBabyGo.Anywhere;
                }
            }
            if (WhereMyBabyGo.InYourMind == whereMyBabyGo) {
                // Once confirmed, the state holds for the rest of the gesture. True is returned on
                // each scroll where horizontal distance from the down point is at least 30 scaled
                // units.
                return Math.abs((int)e2.getX() - touchDownLocation.x) >= Util.calcResize(30, 1);
            }

            return false;
        }
    }

    private interface HANDEL_ORDER {
        public static final int SHOW_POPUP_ORDER                = 10001;
        public static final int HIDE_POPUP_ORDER                = 10002;
        public static final int RUN_POPUP_ORDER                 = 10003;
        public static final int REMOVE_POPUP_ORDER              = 10004;
    }

    private interface STRING {
        public static final String FF_SCRNO                     = "1110";
        public static final String FX_SCRNO                     = "2110";
    }

}
