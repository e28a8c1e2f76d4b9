package com.elrivia.mainlib.view;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.EmgScreenInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.alarm.AlarmChegyulPopup;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;
import java.util.ArrayList;

import net.meltelix.lib.__String;

/**
 * View that receives pushed real-time records (emergency notices, market events, order fills) and
 * shows them as alerts or popups; ms_viewMain is passed as the parent to every popup.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner {
    private static MainView ms_viewMain;
    public IRealDataLink realDataLink;
    public Handler m_oRunOrderHandler;
    private ArrayList<RequestRealData> m_arrRealOrderGlobal;

    /**
     * Stores the emergency notice and shows it when its show flag asks for it, then shows any
     * notice stored for the screen currently open.
     */
    public void processRealEmergencyVersion(RequestRealData p_oRealData) {
        String strEmgCode = "";
        String strEmgSeq = "";
        String strEmgDate = "";
        String strShowFlag = "";
        String strEmgStatus = "";
        String strScreenNo = "";
        String strEmgTitle = "";
        String strEmgMessage = "";
        String strEmgScreenMessage = "";
        // Null or empty data skips parsing but still runs the screen lookup below.
        if (p_oRealData.getData() != null && p_oRealData.getDataLength() > 0) {
            DataBuilder oDataBuilder = new DataBuilder(p_oRealData.getData(), p_oRealData.getDataLength());
            // Fields are read one after another from a fixed-width record, so the order and widths
            // of these reads define the layout.
            strEmgCode = oDataBuilder.getString(7);                 //수신코드
            strEmgSeq = oDataBuilder.getString(8);                  //긴급메시지 순번
            strEmgDate = oDataBuilder.getString(6);                 //등록일자
            strShowFlag = oDataBuilder.getString(1);                //표시구분
            strEmgStatus = oDataBuilder.getString(1);               //메시지처리상태
            strScreenNo = __String.toString(oDataBuilder.getBytes(500)).trim();     //표시화면번호
            strEmgTitle = __String.toString(oDataBuilder.getBytes(500)).trim();     //긴급 메시지 타이틀
            strEmgMessage = __String.toString(oDataBuilder.getBytes(2000)).trim();  //긴급 메시지 본문

            EmgScreenInfo.getInstance().setData(strEmgCode, strEmgSeq, strEmgDate, strShowFlag, strEmgStatus, strScreenNo, strEmgTitle, strEmgMessage);

            // Both "Y" and "1" mean the broadcast should be shown.
            if (strShowFlag.equals("Y") || strShowFlag.equals("1")) {
                if (EmgScreenInfo.getInstance().getShowEmgMessage())
                    getViewManager().getMainFormManager().showAlert("긴급 메세지", strEmgMessage);

                // Cleared even when no alert was shown, so later broadcasts stay silent until a
                // screen-specific alert sets the flag back to true.
                EmgScreenInfo.getInstance().setShowEmgMessage(false);
            }

            oDataBuilder.clearData();
        }

        // Runs even when the record carried no data, so an alert already stored for the current
        // screen number is still shown.
        strEmgScreenMessage = EmgScreenInfo.getInstance().findScreenNo(getViewManager().getMainFormManager().getScreenNo());
        if (strEmgScreenMessage.length() > 0) {
            getViewManager().getMainFormManager().showAlert("긴급 메세지", strEmgScreenMessage);
            EmgScreenInfo.getInstance().setShowEmgMessage(true);
        }
    }

    /**
     * Parsing and popups run on the UI thread. Unknown type codes are ignored.
     */
    public void processRealMarket(final RequestRealData p_oRealData) {
        SmartBaseActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (p_oRealData.getData() != null && p_oRealData.getDataLength() > 0) {
                    DataBuilder oDataBuilder = new DataBuilder(p_oRealData.getData(), p_oRealData.getDataLength());
                    String useCode = oDataBuilder.getString(4);             //유형코드
                    String alimTitle = oDataBuilder.getString(40);             //메시지타이틀
                    String alimBody = oDataBuilder.getString(128);           //알림메시지
                    String useDivision = oDataBuilder.getString(1);                 //구분
                    String showMsg = "";                          //화면에 보여질 시장 메시지

                    AlarmMsgPopup alarmMsgPopup = AlarmMsgPopup.getInstance(getContext());

                    if (useCode.equals("P000")) {   //P000	정규장 장전 동시호가 시작
                        // Each event is shown only when its setting is exactly "1". A missing
                        // setting defaults to "" and stays silent.
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P000, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "정규장 장전 동시호가가 시작되었습니다.", 1, "black");
                            }
                        }

                    } else if (useCode.equals("P010")) {    //P010	정규장 시작10분전
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P010, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain,"정규장 시작 10분 전 입니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P005")) { //P005	정규장 시작5분전
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P005, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain,"정규장 시작 5분 전 입니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P100")) { //P100	정규장 시작
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P100, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "정규장이 시작되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P110")) { //P110	정규장 장마감전 동시호가시작
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P110, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "정규장 장마감전 동시호가가 시작되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P105")) { //P105	정규장 종료5분전
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P105, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "정규장 종료 5분 전 입니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P199")) { //P199	정규장 종료
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P199, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "정규장이 종료되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("F110")) { //F110	선물옵션시장 장마감전 동시호가시작
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_F110, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "선물옵션시장 장마감전 동시호가가 시작되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("F105")) { //F105	선물옵션시장 장종료5분전
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_F105, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "선물옵션시장 장종료 5분전입니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("F199")) { //F199	선물옵션시장 정규장 종료
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_F199, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "선물옵션시장 정규장이 종료되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P800")) { //P800	시간외종가 매매시작
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P800, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "시간외종가 매매가 시작되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P900")) { //P900	시간외단일가 매매시작
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P900, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "시간외단일가 매매가 시작되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("P999")) { //P999	시간외단일가 매매종료
                        if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_P999, "").equals("1")) {
                            if(alarmMsgPopup != null) {
                                alarmMsgPopup.showMessage(ms_viewMain, "시간외단일가 매매가 종료되었습니다.", 1, "black");
                            }
                        }
                    } else if(useCode.equals("XX01")) { //장운영 관련

                        // Only divisions "I" and "S" are shown, each under its own setting. Any
                        // other division is dropped.
                        if(useDivision.equals("I")) {
                            if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_XX01_I, "").equals("1")) {
                                // Title and body are joined with the platform line separator.
                                showMsg = alimTitle + System.getProperty("line.separator") + alimBody;
                                if(alarmMsgPopup != null) {
                                    alarmMsgPopup.showMessage(ms_viewMain, showMsg, 0, "black");
                                }
                            }
                        } else if(useDivision.equals("S")) {
                            if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_XX01_S, "").equals("1")) {
                                showMsg = alimTitle + System.getProperty("line.separator") + alimBody;
                                if(alarmMsgPopup != null) {
                                    alarmMsgPopup.showMessage(ms_viewMain, showMsg, 0, "black");
                                }
                            }
                        }
                    }

                    oDataBuilder.clearData();
                }
            }
        });
    }

    /**
     * Queues the record and posts message 10003 to m_oRunOrderHandler instead of processing it
     * here.
     */
    public void processGlobalRealOrder(RequestRealData p_oRealData) {
        m_arrRealOrderGlobal.add(p_oRealData);

        // The message carries no payload; the record itself waits in m_arrRealOrderGlobal.
        Message oMessage = m_oRunOrderHandler.obtainMessage(10003, null);
        m_oRunOrderHandler.sendMessage(oMessage);
    }

    /**
     * Null or empty payloads are ignored.
     */
    public void runOnGlobalRealOrder(RequestRealData p_oRealData) {
        if (p_oRealData.getData() == null || p_oRealData.getDataLength() <= 0) {
            return;
        }

        DataBuilder dataBuilder = new DataBuilder(p_oRealData.getData(), p_oRealData.getDataLength());

        String bcCode = p_oRealData.getBcCode();

        // Fixed-width record read in sequence: each read continues where the previous one stopped,
        // so the order and widths here must match the record layout exactly.
        String u_key = dataBuilder.getString(8).trim();             //고유키
        String odno = dataBuilder.getString(10).trim();             //입력번호
        String acnt_seq = dataBuilder.getString(8).trim();          //계좌일련번호
        String orgn_odno = dataBuilder.getString(10).trim();        //원입력번호
        String par_acnt_seq = dataBuilder.getString(8).trim();      //모계좌일련번호
        String par_odno = dataBuilder.getString(10).trim();         //모입력번호
        String main_code = dataBuilder.getString(32).trim();        //주종목번호
        String sell_or_buy = dataBuilder.getString(2).trim();       //매도매수구분
        String order_kind = dataBuilder.getString(2).trim();        //주문종류
        String order_condi = dataBuilder.getString(1).trim();       //주문조건
        String order_type = dataBuilder.getString(1).trim();        //시장가구분
        String trade_state = dataBuilder.getString(2).trim();       //거래상태
        String order_prc = dataBuilder.getString(18).trim();        //주문단가
        String f_order_prc = dataBuilder.getString(21).trim();      //평균체결가
        String rprc = dataBuilder.getString(21).trim();             //평균가
        String oqty = dataBuilder.getString(18).trim();             //주문수량
        String fqty = dataBuilder.getString(21).trim();             //체결수량
        String tamt = dataBuilder.getString(21).trim();             //거래금액
        // Fields that are read but not kept still have to be consumed so the fields after them
        // line up.
        dataBuilder.getString(8).trim();
        dataBuilder.getString(12).trim();
        String logkind = dataBuilder.getString(17).trim();
        dataBuilder.getString(17).trim();
        dataBuilder.getString(8).trim();
        String odrd_date = dataBuilder.getString(8).trim();
        dataBuilder.getString(11).trim();
        dataBuilder.getString(20).trim();
        String fwdg_orgn_bno = dataBuilder.getString(18).trim();
        String fwdg_orgn_busnid = dataBuilder.getString(21).trim();

        // Blank values become "0" so the trade record and the message below never carry an empty
        // amount.
        if (fwdg_orgn_bno.trim().equals(""))
            fwdg_orgn_bno = "0";

        if (fwdg_orgn_busnid.trim().equals(""))
            fwdg_orgn_busnid = "0";

        // Needs logkind to be at least 14 characters, otherwise substring throws
        // StringIndexOutOfBoundsException. It takes characters 4-13, so logkind "ABCD1122334455"
        // gives "11/22 33:44:55".
        String userTime = logkind.substring(4, 6) + "/" + logkind.substring(6, 8) + " " +
                logkind.substring(8, 10) + ":" + logkind.substring(10, 12) + ":" + logkind.substring(12, 14);

        String sell_or_buy_flag = "";
        // Together with the next test, this gives "0" for HDFFF2C0 and HDFXX2C0 and "1" for every
        // other code.
        if (! (  p_oRealData.getBcCode().equals("HDFFF2C0") || p_oRealData.getBcCode().equals("HDFXX2C0")) )
            sell_or_buy_flag = "1";

        if ( p_oRealData.getBcCode().equals("HDFFF2C0") || p_oRealData.getBcCode().equals("HDFXX2C0")) {
            sell_or_buy_flag = "0";
        }

        // 실시간 항목 표시 scale 변환
        if( ( p_oRealData.getBcCode().equals("HDFFF2C0")
                || p_oRealData.getBcCode().equals("HDFFF1C0") )
                && getViewManager() != null
                && getViewManager().getMainFormManager() != null ) {
            // Scaling applies only to HDFFF2C0 and HDFFF1C0 and only when the view manager is
            // available. order_prc, oqty and tamt are never scaled.
            MaskInfo info = new MaskInfo(); // 십진수 마스크

            info.setMaskInfo("0,0,,,0,,0,1,1,0,2");

            String dispScale = ItemMaster.getItemCodeInfo(main_code.trim(), "dispscale");
            String dispDecimal = ItemMaster.getItemCodeInfo(main_code.trim(), "dispdecimal");

            // If the item master lacks either attribute, the values stay as received. A
            // non-numeric attribute makes parseInt throw NumberFormatException.
            if( dispScale != null && !dispScale.isEmpty() && dispDecimal != null && !dispDecimal.isEmpty()  ) {
                int disp_scale = Integer.parseInt(dispScale);
                int disp_decimal = Integer.parseInt(dispDecimal);

                f_order_prc = info.getScaleNumberMaskData(f_order_prc, disp_scale, 0, disp_decimal);
                rprc = info.getScaleNumberMaskData(rprc, disp_scale, 0, disp_decimal);
                fqty = info.getScaleNumberMaskData(fqty, disp_scale, 0, disp_decimal);
                fwdg_orgn_busnid = info.getScaleNumberMaskData(fwdg_orgn_busnid, disp_scale, 0, disp_decimal);
                info.clear();
            }
        }

        // Adds a leading zero to a bare fraction, so ".5" becomes "0.5".
        if( !f_order_prc.isEmpty() && f_order_prc.charAt(0) == '.') {
            f_order_prc = "0" + f_order_prc;
        }

        // 거래금액이 0인 매수/매도 건은 알림 없이 체결창만 갱신
        if ( bcCode.equals("HDFFF1C0")
                && tamt.equals("0")
                && sell_or_buy.equals("00")
                && !trade_state.equals("03") ) {
            getViewManager().getExtraView().refreshChegyul();
            dataBuilder.clearData();
            return;
        }
        // The four blocks are the same test for HDFFF1C0 and HDFXX1C0, each with sell_or_buy "00"
        // or "01". tamt is compared as text, so only an exact "0" matches. The 2C0 codes never
        // take this path.
        if ( bcCode.equals("HDFFF1C0")
                && tamt.equals("0")
                && sell_or_buy.equals("01")
                && !trade_state.equals("03") ) {
            getViewManager().getExtraView().refreshChegyul();
            dataBuilder.clearData();
            return;
        }
        if ( bcCode.equals("HDFXX1C0")
                && tamt.equals("0")
                && sell_or_buy.equals("00")
                && !trade_state.equals("03") ) {
            getViewManager().getExtraView().refreshChegyul();
            dataBuilder.clearData();
            return;
        }
        if ( bcCode.equals("HDFXX1C0")
                && tamt.equals("0")
                && sell_or_buy.equals("01")
                && !trade_state.equals("03") ) {
            getViewManager().getExtraView().refreshChegyul();
            dataBuilder.clearData();
            return;
        }
        AlarmChegyulPopup chegyulAlarmPopup = AlarmChegyulPopup.getInstance(getContext());
        // Twenty-one positional fields joined with backticks. A backtick inside any field would
        // shift every field after it.
        String message = bcCode + "`" + u_key + "`" + odno + "`" + acnt_seq + "`" + orgn_odno + "`" + par_acnt_seq + "`" + par_odno + "`" + main_code + "`" + sell_or_buy + "`" + order_kind + "`" + order_condi + "`" + order_type
                + "`" + trade_state + "`" + order_prc + "`" + f_order_prc + "`" + rprc + "`" + oqty + "`" + fqty + "`" + tamt + "`" + fwdg_orgn_bno + "`" + fwdg_orgn_busnid;

        // The trade record is added and the extra alarm started only when a popup instance exists.
        // The fill view below is refreshed either way.
        if(chegyulAlarmPopup != null) {
            if(chegyulAlarmPopup != null)
                chegyulAlarmPopup.showMessage(ms_viewMain, message);
            LinkData.addTradeRealItem(userTime.trim(), acnt_seq.trim(), odrd_date.trim(), main_code.trim(), sell_or_buy.trim(), order_kind.trim(), trade_state.trim(), order_prc.trim(), f_order_prc.trim(), rprc.trim(), fwdg_orgn_bno.trim(), fwdg_orgn_busnid.trim(), odno.trim(), sell_or_buy_flag.trim());
            getViewManager().getBottomMenuView().startExtraAlarm();
        }

        getViewManager().getExtraView().refreshChegyul();

        dataBuilder.clearData();
    }

    /**
     * Shows a centered one-button dialog. Both the button and cancel only dismiss it.
     */
    public void showMessage(String sTitle, String sMessage) {
        MessageDialog msgDlg = new MessageDialog(SmartBaseActivity.getInstance());
        msgDlg.setTitle(sTitle);
        msgDlg.setMessageGravity(Gravity.CENTER);
        msgDlg.setMessage(sMessage);
        msgDlg.setNeutralButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        msgDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();

            }
        });
        msgDlg.show();
    }

    // 팝업창 호출
    public void openPopup(String sFileName) {
        // Opens the screen with position "2" and no opener data, through main-view message 34.
        OpenScriptInfo openInfo = new OpenScriptInfo();

        openInfo.m_nOpenType = 1;               // 화면 open 형태
        openInfo.m_strFileName = sFileName;     // 화면 파일명
        openInfo.m_strOpenData = "";
        openInfo.m_strScreenPos = "2";          // 화면위치
        openInfo.m_formOpener = null;

        // Same message id as the two-argument overload. Only the screen position differs.
        Util.getIMainView().sendMessage(34, openInfo);
    }

    public void openPopup(String sFileName, String sScreenPos) {
        OpenScriptInfo openInfo = new OpenScriptInfo();

        openInfo.m_nOpenType = 1;           // 화면 open 형태
        openInfo.m_strFileName = sFileName; // 화면 파일명
        openInfo.m_strOpenData = "";
        openInfo.m_strScreenPos = sScreenPos;// 화면위치
        openInfo.m_formOpener = null;

        Util.getIMainView().sendMessage(34, openInfo);

    }


    public void requestDualReal() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스

        rri.setBcCode("H0XXDUA1");    // 등록할 타입

        int nKeyLength = 8;

        rri.setKeyLength(nKeyLength);

        String strKeyList = LinkData.getData(LinkDataInfo.USER_ID);
        // Right-pads the user id with spaces to the 8-character key. A longer id is passed
        // unchanged and then exceeds the key length.
        for (int i = strKeyList.length(); i < 8; i++) {
            strKeyList += " ";
        }

        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    /**
     * Builds the key exactly as requestDualReal does. Keep the two the same.
     */
    public void releaseDualReal() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스

        rri.setBcCode("H0XXDUA1");    // 등록할 타입

        int nKeyLength = 8;

        rri.setKeyLength(nKeyLength);

        String strKeyList = LinkData.getData(LinkDataInfo.USER_ID);
        for (int i = strKeyList.length(); i < 8; i++) {
            strKeyList += " ";
        }

        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.releaseReal(rri);
    }

    public void requestTestReal() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        // Six characters plus three spaces fill the 9-character key length set below.
        String strKeyList = "000660   ";

        rri.setBcCode("H0STCNT0");    // 등록할 타입
        rri.setKeyLength(9);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    public void requestEmergencyMsg() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        // A single "*" padded with spaces. Its length must match setKeyLength.
        String strKeyList = "*                   ";

        rri.setBcCode("H0XXEMG6");    // 긴급메세지
        rri.setKeyLength(20);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    public void requestEmergencyAll() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        String strKeyList = "*                   ";

        rri.setBcCode("H0XXEMG0");    // 긴급메세지 ALL
        rri.setKeyLength(20);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    public void releaseEmergencyAll() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        String strKeyList = "*                   ";

        rri.setBcCode("H0XXEMG0");    // 긴급메세지 ALL
        rri.setKeyLength(20);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.releaseReal(rri);
    }


    public void requestEmergencyServer() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스

        rri.setBcCode("H0XXEMG2");    // 서버긴급메세지 등록
        rri.setKeyLength(20);

        String serverCode = SessionInfo.getServerNo();

        // A null or empty server number registers nothing. Otherwise it is padded with spaces to
        // 20 characters.
        if (serverCode != null && !serverCode.equals("")) {
            for (int i = serverCode.length(); i < 20; i++) {
                serverCode += " ";
            }
            rri.setKeyListData(serverCode);
            NetSessionStandAlone.requestReal(rri);
        }

    }
}
