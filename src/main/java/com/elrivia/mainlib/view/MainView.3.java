package com.elrivia.mainlib.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.update.UpdateProcessor;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.interest.IntrDBManager;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;

public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner {

    public static Uri MY_PROFILE_URI = null;
    private ViewManager m_mgrView = null;
    private String REQUEST_IMAGE_NAME;
    private String REQUEST_FILEUPLOAD_FUNCTION;
    private boolean m_isBackkeyEnable;

    @Override
    public void sendMessage(String strMsgId, String strArg1, String strArg2) {
        if (strMsgId.equals("DATA_MESSAGE")) {
            String szMsg = strArg1 + (strArg2 != null ? " " + strArg2 : "");
            AlarmMsgPopup alarmMsg = AlarmMsgPopup.getInstance(getContext());
            if (alarmMsg != null) {
                if (alarmMsg != null) {
                    alarmMsg.showMessage(this, szMsg, 0, "black");
                }
            }
        } else if (strMsgId.equals("CUSTOM_TOAST_MESSAGE")) {
            AlarmMsgPopup alarmMsg = AlarmMsgPopup.getInstance(getContext());
            if (alarmMsg != null) {
                if (alarmMsg != null) {
                    alarmMsg.showMessage(this, strArg1, 0, "black");
                }
            }
        } else if (strMsgId.equals("ACCOUNT_PWD_CHECK_DATA_MESSAGE")) {
            String szMsg = strArg1 + (strArg2 != null ? " " + strArg2 : "");
            MessageDialog dlg = new MessageDialog(getContext());
            dlg.setTitle("비밀번호 확인");
            dlg.setMessage(szMsg);
            dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dlg.show();
        } else if (strMsgId.equals("CHANGED_GWANSIM_GROUP")) {
            String strScrNo = getViewManager().getMainFormManager().getScreenNo();
            if (strScrNo.equals("1110")) {
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, strArg1);
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_RANK, IntrDBManager.getDataRank(strArg1));
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_NAME, IntrDBManager.getDataName(strArg1));
            } else if (strScrNo.equals("2110")) {
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, strArg1);
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_RANK, IntrDBManager.getDataRank(strArg1));
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_NAME, IntrDBManager.getDataName(strArg1));
            }
        } else if (strMsgId.equalsIgnoreCase("CALL_PHONE")) {
            TelephonyManager tm = (TelephonyManager)SmartBaseActivity.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tm.getSimState();
            if(simState== TelephonyManager.SIM_STATE_ABSENT){
                MessageDialog msgDialog = new MessageDialog(getContext());
                msgDialog.setTitle("전화걸기");
                msgDialog.setMessage("USIM 장착 후 시도해주세요");

                msgDialog.setNeutralButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                msgDialog.show();

            }
            else{
                try
                {
                    Intent phone_intent = new Intent(Intent.ACTION_CALL, Uri.parse(strArg1));
                    getContext().startActivity(phone_intent);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else if (strMsgId.equalsIgnoreCase("SEND_SMS")) {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(strArg1, null, strArg2, null, null);
        } else if (strMsgId.equals("START_LOGIN")) {
            SmartBaseActivity.getInstance().startLogin();
        } else if (strMsgId.equals("MAIN_CONFIG")) {
            if (strArg1.equals("START_LOGIN")) {
                SmartBaseActivity.getInstance().startLogin();
            } else if (strArg1.equals("BOTTOM_REFRESH")) {
                if (strArg2.equals("1")) {
                    m_mgrView.getBottomMenuView().initView();
                }
            } else if (strArg1.equals("START_MASTER")) {
                final ProgressDialog dlgProgress = new ProgressDialog(getContext(), R.style.TranProgDialog);
                dlgProgress.setMessage("마스터파일 다운로드중입니다.");
                dlgProgress.setIndeterminate(true);
                dlgProgress.setCancelable(false);
                dlgProgress.show();
                UpdateProcessor mUpdatecProcessor = UpdateProcessor.getInstance(SmartBaseActivity.getInstance());
                mUpdatecProcessor.requestMaster(new UpdateProcessor.OnUpdateListener() {
                    @Override
                    public void onUpdateCompleted(boolean bResult) {
                        ItemMaster.initInstance(SmartBaseActivity.getInstance());
                        ItemMaster.loadCodeList();
                        ItemMaster itemMaster = ItemMaster.getInstance(SmartBaseActivity.getInstance());
                        itemMaster.initLoad(new ItemMaster.OnLoadMasterListener() {
                            @Override
                            public void onLoadMasterCompleted(String strResult) {
                                dlgProgress.dismiss();
                            }
                        });
                    }
                });
            } else if (strArg1.equals("CLOSE")) {
                SmartBaseActivity.getInstance().activateKeepScreenOn(false);
                if (!ConfigUtil.getBoolean(ConfigUtil.MAIN_KEEP_ORDERPWD, true)) {
                    AccntManager accntMgr = AccntManager.getInstance();
                    if (accntMgr == null) {
                        return;
                    }
                    for (int i = 0; i < accntMgr.getAccountCount(); i++) {
                        AccountInfo ai = accntMgr.getAccount(i);
                        ai.m_sAccPWD = "";
                        ai.m_sAccEncPWD = "";
                    }
                }
                refreshSession();
            } else {
                String strKeepLight = ConfigUtil.getEnvData("common.keep_light", "0");
                if (strKeepLight.equals("0")) {
                    SmartBaseActivity.getInstance().activateKeepScreenOn(false);
                } else {
                    SmartBaseActivity.getInstance().activateKeepScreenOn(true);
                }
            }
        } else if (strMsgId.equals("MainTranProc")) {
            if (strArg1.equals("PushReg")) {
                SmartBaseActivity.getInstance().sendMessage(9114, 0, 0);
            }
        } else if (strMsgId.equals("LOGIN_POPUP")) {
            if (strArg1.equals("CERT_LOGIN")) {
                MessageDialog dlg = new MessageDialog(this.getContext());
                dlg.setTitle(SystemUtil.getAppNameKor());
                dlg.setMessage("공동인증 로그인이 필요한 화면입니다. 공동인증 로그인 하시겠습니까?");
                dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dlg.show();
            }
        }
        else if (strMsgId.equals("AUTHCODE_COMPLETE")) {
            if ("0".equals(strArg1)) {
                LinkData.setData("AUTHCODE_SUCCESS", strArg2);
            }
            if( getViewManager().getMainFormManager() == null )
            {
                getViewManager().getLastFormPopup().getFormManager()
                        .onCertEvent("AUTHCODE", strArg1, strArg2);
            }
            else
            {
                getViewManager().getMainFormManager().onCertEvent("AUTHCODE", strArg1, strArg2);
            }
        } else if (strMsgId.equals("QUICK_CLOSE")) {
            try {
                if (strArg1.equals("1")) {
                    SmartBaseActivity.getInstance().QuickAddView(false);
                }
                if (strArg1.equals("2")) {
                    SmartBaseActivity.getInstance().QuickAddView(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (strMsgId.equals("CERT_IMPORT_COMPLETE")) {
            if( getViewManager().getMainFormManager() == null )
            {
                getViewManager().getLastFormPopup().getFormManager()
                        .onCertEvent("CERTIMPORT", strArg1, strArg2);
            }else
            {
                getViewManager().getMainFormManager()
                        .onCertEvent("CERTIMPORT", strArg1, strArg2);
            }
        } else if (strMsgId.equals("ORDER_ALRIM")) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            Vibrator vibe = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (ConfigUtil.getBoolean(ConfigUtil.MAIN_ALRIM_VIBRATOR, true)) {
                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        vibe.vibrate(500);
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        vibe.vibrate(500);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        SmartBaseActivity.getInstance().playSound("alram.wav");
                        break;
                }
            }
        } else if (strMsgId.equals("V3_OPEN")) {
            SmartBaseActivity.getInstance().startMgrVaccine();

        } else if (strMsgId.equals("APPLY_SCREEN_CONFIG")) {
            sendMessage(9112, 1, 0);
        } else if (strMsgId.equals("SET_FLOATING")) {
        } else if (strMsgId.equals("WEB_SCROLL")) {
            String[] szArr = strArg1.split("`");
            if (szArr.length == 4) {
                getViewManager().getFixedFormView().onScrollChanged(Integer.parseInt(szArr[0]), Integer.parseInt(szArr[1]), Integer.parseInt(szArr[2]), Integer.parseInt(szArr[3]));
            }
        } else if(strMsgId.equals("WEB_COMPUTE_SCROLL")){
            if( strArg1.equals("END_OF_SCROLL")) {
                getViewManager().getFixedFormView().endOfScroll();
            }
        }  else if (strMsgId.equals("OPEN_SCREEN_AFTER_LOGIN")) {
            SmartBaseActivity.getInstance().openScreenAfterLoginProcess();
        } else if (strMsgId.equals("TOP_SCROLL")) {
            getViewManager().scrollTo(strArg1);
        } else if (strMsgId.equals("SHOW_NOTICE")) {
        } else if (strMsgId.equals("AutoLoginProcessEnd")) {
            if (getViewManager().getNavigationView().m_isShow) {
                getViewManager().getNavigationView().afterLoginProcess();
            }
            if (strArg1.equals("0") ) // 팝업창 등 띄우기 처리 방지용
            {
                return;
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int nLogin = SessionInfo.getLoginResult();
                    if( nLogin >= 5)
                    {
                        boolean isShow = true;
                        String strWeek = ConfigUtil.getString(SessionInfo.getUserID()+"otheraccweekshow", "");
                        String strToday = ConfigUtil.getString(SessionInfo.getUserID()+"otheracctodayshow", "");

                        int nHostDate = Integer.parseInt(LinkData.getHostDateStr());
                        if(strToday != null && strToday.length() > 0)
                        {
                            int nLocalToday = Integer.parseInt(strToday);
                            if( nHostDate == nLocalToday)
                            {
                                isShow = false;
                            }
                        }

                        if (isShow == true) {
                            if (strWeek != null && strWeek.length() > 0 ) {
                                int nResult = checkFromDate("7" , strWeek);
                                if( nResult == 0 ||nResult == 2 ){
                                isShow = false;
                                }
                            }
                        }

                        if(isShow == true)
                        {
                        requestDelegationPopup();
                        }
                        boolean bValue = false;

                        AccntManager accntMgr =  AccntManager.getInstance();
                        for (int i = 0; i < accntMgr.getAccountCount(); i++) {
                            AccountInfo info = accntMgr.getAccount(i);
                            if (info == null)
                                continue;

                            if ((info.getAccPRCD().equals("08") || info.getAccPRCD().equals("09"))&& info.m_sSmartAble.equals("Y")) {
                                bValue = true;
                                break;
                            }
                        }
                        if (bValue == false) {
                            MessageDialog dlg = new MessageDialog(getContext());
                            dlg.setTitle("");
                            dlg.setMessage("스마트폰 약정된 계좌가 없습니다.\n스마트폰 서비스 이용 신청 화면으로 이동하시겠습니까?");
                            dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    openScreen("7420", "");
                                }
                            });
                            dlg.show();
                        }

                        requestScreenMessage("");
                        requestMarketUse();

                    }
                    else if( nLogin >= 3)
                    {
                        requestScreenMessage("");
                        requestMarketUse();
                    }



                    loginProcessEnd();
                }

            }, 700);
        } else if (strMsgId.equals("LoginProcessEnd")) {
            if (getViewManager().getNavigationView().m_isShow) {
                getViewManager().getNavigationView().afterLoginProcess();
            }
            if (strArg1.equals("0")) // 팝업창 등 띄우기 처리 방지용
            {
                return;
            }

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    int nLogin = SessionInfo.getLoginResult();
                    if( nLogin >= 5)
                    {
                        boolean isShow = true;
                        String strWeek = ConfigUtil.getString(SessionInfo.getUserID()+"otheraccweekshow", "");
                        String strToday = ConfigUtil.getString(SessionInfo.getUserID()+"otheracctodayshow", "");

                        int nHostDate = Integer.parseInt(LinkData.getHostDateStr());
                        if(strToday != null && strToday.length() > 0)
                        {
                            int nLocalToday = Integer.parseInt(strToday);
                            if( nHostDate == nLocalToday)
                            {
                                isShow = false;
                            }
                        }

                        if (isShow == true) {
                            if (strWeek != null && strWeek.length() > 0 ) {
                                int nResult = checkFromDate("7" , strWeek);
                                if( nResult == 0 ||nResult == 2 ){
                                    isShow = false;
                                }
                            }
                        }

                        if(isShow == true)
                        {
                            requestDelegationPopup();
                        }
                        boolean bValue = false;

                        AccntManager accntMgr =  AccntManager.getInstance();
                        for (int i = 0; i < accntMgr.getAccountCount(); i++) {
                            AccountInfo info = accntMgr.getAccount(i);
                            if (info == null)
                                continue;

                            if ((info.getAccPRCD().equals("08") || info.getAccPRCD().equals("09"))&& info.m_sSmartAble.equals("Y")) {
                                bValue = true;
                                break;
                            }
                        }
                        if (bValue == false) {
                            MessageDialog dlg = new MessageDialog(getContext());
                            dlg.setTitle("");
                            dlg.setMessage("스마트폰 약정된 계좌가 없습니다.\n스마트폰 서비스 이용 신청 화면으로 이동하시겠습니까?");
                            dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    openScreen("7420", "");
                                }
                            });
                            dlg.show();
                        }

                        requestOTPCheck();
                        requestIDPWCheck();
                        requestFATCACheck();

                        requestScreenMessage("");
                        requestMarketUse();

                    }
                    else if( nLogin >= 3)
                    {
                        requestOTPCheck();
                        requestIDPWCheck();
                        requestFATCACheck();

                        requestScreenMessage("");
                        requestMarketUse();
                    }

                    loginProcessEnd();

                }
            }, 700);
        } else if (strMsgId.equals("showbottom")) {
            if( strArg1.equals("1"))
            {
                getViewManager().getBottomMenuView().setVisibility(View.VISIBLE);
            }
            else
            {
                getViewManager().getBottomMenuView().setVisibility(View.INVISIBLE);
            }

        } else if (strMsgId.equals("WEB_LOGIN_RESULT")) {
            String strURL = DevDefine.getDomain();
            int nValue = Integer.parseInt(strArg1);
            String sParam = "";
            // 0 : 로그아웃
            // 4 : 아이디 비밀번호 로그인
            // 5 : 공동인증 로그인
            switch (nValue) {
                case 0:
                    strURL += "funmarket/common/LoginController.jsp?cmd=logout";
                    break;
                case 1:
                    break;
                case 4:
                {
                    strURL += "funmarket/common/LoginController.jsp";
                    sParam = "loginId=" + SessionInfo.getUserID();
                    sParam += "&loginPw=" + SessionInfo.getUserEncPwd();
                    sParam += "&isCertLogin=N";
                    sParam += "&member_gb=" + (SessionInfo.getSemiCust() ? "2" : "1");
                    sParam += "&name=" + SessionInfo.getUserName();
                    sParam += "&psrNo=";
                    sParam += "&custNo=";
                }
                    break;
                case 5:
                {
                    strURL += "funmarket/common/LoginController.jsp";
                    sParam = "loginId=" + SessionInfo.getUserID();
                    sParam += "&loginPw=" + SessionInfo.getUserEncPwd();
                    sParam += "&isCertLogin=Y";
                    sParam += "&member_gb=" + (SessionInfo.getSemiCust() ? "2" : "1");
                    sParam += "&name=" + SessionInfo.getUserName();
                    sParam += "&psrNo=";
                    sParam += "&custNo=";
                    sParam += "&DN=" + SessionInfo.getCertDN();
                    sParam += "&STATUS=" + SessionInfo.getCertStatus();
                    sParam += "&TCNT=" + SessionInfo.getCertTCount();
                }
                    break;
                default:
                    sParam = "";
                    break;
            }
            LanvaTixHttpClient.getInstance().requestURLPage(strURL, 0, sParam, "", this);

        } else if (strMsgId.equals("PICKER_CHANGE")
                || strMsgId.equals("PICKER_COUNTTEXT")) {
        } else if (strMsgId.equals("CHANGE_CAPTION")) {
            getViewManager().getCaptionView().setScreenCaption(strArg1);
        } else if (strMsgId.equals("CHOICEIMAGE_GALLERY")) {
            try {
                if (strArg1.equals("")) {
                    REQUEST_IMAGE_NAME = "myProfile.png";
                } else {
                    REQUEST_IMAGE_NAME = strArg1;
                }

                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                Util.getMainActivity().startActivityForResult(intent,
                        201);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (strMsgId.equals("CHOICEIMAGE_CAMERA")) {
            try {
                if (strArg1.equals("")) {
                    REQUEST_IMAGE_NAME = "myProfile.png";
                } else {
                    REQUEST_IMAGE_NAME = strArg1;
                }
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                MY_PROFILE_URI = getFileUri(REQUEST_IMAGE_NAME);

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        MY_PROFILE_URI);

                if (Build.VERSION.SDK_INT < 21) {
                    intent.setClipData(ClipData.newRawUri("", MY_PROFILE_URI));
                }

                Util.getMainActivity().startActivityForResult(intent,
                        205);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (strMsgId.equals("OPEN_URL")) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(strArg1));
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            Util.getMainActivity().startActivity(myIntent);

            if (strArg2.equals("1")) {
                SmartBaseActivity.getInstance().terminateApp();
            }
        } else if (strMsgId.equals("BACKKEY_ENABLE")) {
            m_isBackkeyEnable = strArg1.equals("1");
        } else if (strMsgId.equals("LOGOUT_LOGIN")) {
            SmartBaseActivity.getInstance().startLogout(false, true);
            postDelayed(new Runnable() {
                @Override
                public void run() {

                    if(getViewManager() != null) {
                        getViewManager().openScreen(MainMenuItem.LOGIN_SCREENNO,
                                "", null,false);
                    }
                }

            }, 100);

        } else if (strMsgId.equals("GET_SNS_PROFILE")) {
            getViewManager().getMainFormManager().triggerEvent("", strArg1,
                    strArg2);
        } else if (strMsgId.equals("OPEN_HTTPLINK")) {
            Intent browse = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(strArg1));
            SmartBaseActivity.getInstance().startActivity(browse);
        } else if (strMsgId.equals("SET_BASKET_COUNT")) {
        } else if (strMsgId.equals("BASKET_DOWNLOAD")) {
            if( getViewManager() != null && getViewManager().getMainFormManager() != null )
            {
                getViewManager().getMainFormManager().triggerEvent("","BASKET_DOWNLOAD","");
            }

        } else if (strMsgId.equals("CHANGE_ITEMCODE")) {
            if( getViewManager() != null )
            {
                getViewManager().getCaptionView().setItemCode(strArg1);
            }
        } else if (strMsgId.equals("CHANGE_ITEMCODEEVENT")) {
            if( getViewManager() != null )
            {
                getViewManager().getCaptionView().setItemCodeEvent(strArg1);
            }
        } else if (strMsgId.equals("SET_ITEMTYPE")) {
            if( getViewManager() != null )
            {
                getViewManager().getCaptionView().setItemType(strArg1);
            }
        } else if (strMsgId.equals("TOUCH_CHANGE")) {
            if( getViewManager() != null )
            {
                if( getViewManager().getScrollRotateFormView() != null ) {
                    getViewManager().getScrollRotateFormView().setRotateRect(strArg1, strArg2);
                }
                if( getViewManager().getFixedRotateFormView() != null ) {
                    getViewManager().getFixedRotateFormView().setRotateRect(strArg1, strArg2);
                }

            }
        } else if (strMsgId.equals("SET_ORIENTATION")) {
            if( getViewManager() != null )
            {
                getViewManager().setViewOrientation(strArg1);
            }
        } else if( strMsgId.equals("START_SCREEN"))
        {
            sendMessage(802, 0, 0);
        }
        else if( strMsgId.equals("START_MASTER"))
        {
            sendMessage(803, 0, 0);
        }
        else if( strMsgId.equals("CHANGE_USERMENU"))
        {
            if( getViewManager() != null )
            {
                getViewManager().getBottomMenuView().refreshUserMenu();
            }
        }
        else if( strMsgId.equals("ADD_INTR_ITEM"))
        {
            if( !strArg1.equals(""))
            {
                LinkData.setData("ADD_INTR",strArg1);
            }
        } else if( strMsgId.equals("ADD_TAB_SCREENLOG")) {
            if( getViewManager() != null )
            {
                getViewManager().addScreenLog(strArg1, strArg2);
            }
        } else if( strMsgId.equals("SHOW_UNDERLINE"))
        {
            if( getViewManager() != null )
            {
                getViewManager().getCaptionView().showUnderLine(strArg1.equals("1"));
            }
        }
        else if (strMsgId.equals("FILE_UPLOAD")) {
            try {
                if( strArg1 == null || strArg1.equals(""))
                {
                    return;
                }

                if( getViewManager() != null )
                {
                    if( getViewManager().getLastFormPopup() != null ) {
                        FormManager manager = getViewManager().getLastFormPopup().getFormManager();
                        if(manager != null ) {
                            manager.addWaitCursor();
                        }
                    }
                }

                REQUEST_FILEUPLOAD_FUNCTION = strArg1;

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Util.getMainActivity().startActivityForResult(intent, 203);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if( strMsgId.equals("CHANGE_MYMENU"))
        {
            if( getViewManager() != null )
            {
                if( getViewManager().getNavigationView() != null ) {
                    getViewManager().getNavigationView().changeMyMenu();
                }
            }
        }
        else if( strMsgId.equals("TERMINATE_APP"))
        {
            if( SmartBaseActivity.getInstance() != null ) {
                SmartBaseActivity.getInstance().terminateApp();
            }
        }
        else if( strMsgId.equals("EXIT_APP"))
        {
            if( SmartBaseActivity.getInstance() != null ) {
                SmartBaseActivity.getInstance().exitApplication(true);
            }
        }
        else if( strMsgId.equals("CHANGE_MENUTYPE"))
        {
            if( getViewManager() != null ) {
                if (getViewManager().getBottomMenuView() != null) {
                    getViewManager().getBottomMenuView().changeMenuType(Integer.parseInt(strArg1) , strArg2);
                }
            }
        }
        else if( strMsgId.equals("CLEAR_LOGIN"))
        {
            SessionInfo.setLogoutUser();
            SessionInfo.setUserID("");

            ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, "");
            ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERPW, "");
        }
        else if( strMsgId.equals("close_extra"))
        {
            if( getViewManager() != null )
            {
                getViewManager().showExtraView(false);
            }
        }
        else if( strMsgId.equals("AGREE_QUERYALLPACKAGES"))
        {
            Util.getMainActivity().sendMessage(1200,0,0);
        }
        else {
            final AlertDialog.Builder x = new AlertDialog.Builder(this.getContext());
            x.setTitle("메시지 [" + strMsgId + "]");
            x.setMessage((strArg1 + "\n" + strArg2).trim());
            x.setNeutralButton("확인", null);
            AlertDialog alert = x.create();
            alert.show();
        }
    }
}
