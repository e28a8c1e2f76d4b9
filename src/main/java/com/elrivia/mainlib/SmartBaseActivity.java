package com.elrivia.mainlib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatix.engine.util.MVFileIO;
import com.elrivia.corelib.baseintrf.BaseActivity;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.MainRealProc;
import com.elrivia.corelib.net.MainTranProc;
import com.elrivia.corelib.net.session.LBSSession;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.NetStateReceiver;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.net.util.NetEnv;
import com.elrivia.corelib.security.CSecEditText;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.security.KeySecManager;
import com.elrivia.corelib.security.PermissionManager;
import com.elrivia.corelib.security.VaccineManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.AutoCodeRepository;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.shared.sandbox.Sandbox;
import com.elrivia.corelib.update.UpdateProcessor;
import com.elrivia.corelib.update.UpdateUtil;
import com.elrivia.corelib.util.AppUtil;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.SoundUtil;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.dialog.CommonDialog.CertCheckPwdDialog;
import com.elrivia.mainlib.dialog.CommonDialog.OpenCommonDialog;
import com.elrivia.mainlib.job.JobProcessManager;
import com.elrivia.mainlib.job.base.IProcessListener;
import com.elrivia.mainlib.job.base.JobProcessState;
import com.elrivia.mainlib.sns.kakao.KakaoTalkLink;
import com.elrivia.mainlib.sns.pdf.PdfViewActivity;
import com.elrivia.mainlib.view.BaseView;
import com.elrivia.mainlib.view.IntroView;
import com.elrivia.mainlib.view.MainView;
import com.elrivia.mainlib.view.PermissionView;
import com.elrivia.mainlib.view.ViewManager;
import com.elrivia.mainlib.view.data.LoginScreenInfo;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import net.meltelix.file.__File;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

public class SmartBaseActivity extends BaseActivity implements UpdateUtil.OnFolderClearListener, DroidXCallbackListenerV2
{
    /**
     * Dialog ids 12 to 21 belong to the main session. getConnectRetryDialogId and
     * getConnectFailDialogId map a connect reason to one of them, and onCreateDialog and
     * onPrepareDialog build and fill the dialog for each id.
     */
    public static final int DIALOG_CONNECT_RETRY				= 12;
    public static final int DIALOG_CONNECT_RECONNECT			= 13;
    public static final int DIALOG_CONNECT_SWITCHING			= 14;
    public static final int DIALOG_CONNECT_FAIL_CLOSED			= 15;
    public static final int DIALOG_CONNECT_FAIL_3G				= 16;
    public static final int DIALOG_CONNECT_FAIL_WIFI			= 17;
    public static final int DIALOG_CONNECT_FAIL_NORMAL			= 18;
    public static final int DIALOG_CONNECT_FAIL_SWITCHINGAP		= 19;
    public static final int DIALOG_CONNECT_FAIL_NONETWORK		= 20;
    public static final int DIALOG_CONNECT_FAIL_LBS				= 21;
    /**
     * Dialog ids 22 to 31 mirror 12 to 21 for the LBS session. When the reconnect button is
     * pressed, onCreateDialog uses these ids to post message 19 (LBS) instead of 18 (main
     * session).
     */
    public static final int DIALOG_LBS_CONNECT_RETRY			= 22;
    public static final int DIALOG_LBS_CONNECT_RECONNECT		= 23;
    public static final int DIALOG_LBS_CONNECT_SWITCHING		= 24;
    public static final int DIALOG_LBS_CONNECT_FAIL_CLOSED		= 25;
    public static final int DIALOG_LBS_CONNECT_FAIL_3G			= 26;
    public static final int DIALOG_LBS_CONNECT_FAIL_WIFI		= 27;
    public static final int DIALOG_LBS_CONNECT_FAIL_NORMAL		= 28;
    public static final int DIALOG_LBS_CONNECT_FAIL_SWITCHINGAP	= 29;
    public static final int DIALOG_LBS_CONNECT_FAIL_NONETWORK	= 30;
    public static final int DIALOG_LBS_CONNECT_FAIL_LBS			= 31;

    private static final String LOG_TAG = "메인App";

    /**
     * Item ids matched by the static selectMenuItem.
     */
    private static final int MENUID_OPTION_HELP	= 1;
    private static final int MENUID_OPTION_CONFIG = 2;
    private static final int MENUID_OPTION_LOGIN = 3;
    private static final int MENUID_OPTION_EXIT	= 4;

    /**
     * 60 × 60 × 1000 milliseconds.
     */
    static final int MILLISECSPERHOUR = 3600000;
    /**
     * Request code passed by startFindVoice to startActivityForResult and matched again in
     * onActivityResult.
     */
    static final int REQUEST_VOICE_SEARCH = 10;

    /**
     * Static builder that acts as a guard, so the install prompt in startVaccine is built and
     * shown only while this field is null. It is set back to null only inside that prompt's button
     * handler.
     */
    private static AlertDialog.Builder alBuilderShouldInstallVaccine;

    /**
     * Set in the constructor and cleared near the end of onDestroy. After that, getInstance()
     * returns null, and onResume, onPause, onCreateDialog and activateKeepScreenOn check for this
     * and return early.
     */
    public static SmartBaseActivity ms_instance;
    /**
     * Set to true in startApp and when procCheckAppStatus sees the app active (ret 0), and set to
     * false when it sees the app in the background (ret 1). connectSession does nothing while this
     * is false, so no connect starts from the background.
     */
    public static boolean m_isForeground = true;

    /**
     * Application context, stored in onCreate only after the form library has loaded.
     * prepareIntroView and FileIOUtil.initialize read it, so it must be set before they run.
     */
    public static Context m_oContext;
    /**
     * The root frame passed to setContentView. BaseView is its child, and the permission, intro
     * and main views are attached inside BaseView.
     */
    private FrameLayout m_viewDefault					= null;
    private BaseView m_viewBase							= null;
    private PermissionView m_viewPermission				= null;
    private IntroView m_viewIntro						= null;
    private MainView m_viewMain							= null;

    /**
     * Set to true by setMainView once the main view replaces the intro. It makes setMainView run
     * only once, and connectSession uses it to choose a reconnect process instead of a
     * first-connect process.
     */
    private boolean m_isMainMode						= false;
    /**
     * Set by checkResumeLoginState when a day has passed while the session was not connected, so
     * that the over-day update request could not be made.
     */
    private boolean m_isDayOver							= false;
    /**
     * Set only by message 450 before terminateApp. onDestroy reads it to schedule an alarm that
     * relaunches the activity 1000 ms after the process is killed.
     */
    private boolean m_isRestartApp						= false;

    /**
     * Taken from the MainTranProc and MainRealProc singletons in connectSession and set to null in
     * disconnectSession. A null value means no session is active, and the logout paths check for
     * this before calling setRealAlarm.
     */
    private MainTranProc m_procTran						= null;
    private MainRealProc m_procReal						= null;
    /**
     * Created in initProcessManager and passed to every JobProcessManager.beginProcess call in
     * this class, so all job results return to the same handler.
     */
    public IProcessListener m_oProcessListener;

    /**
     * Created lazily in setupMain. Until then playSound (message 51) does nothing.
     */
    private SoundUtil m_utilSound						= null;

    /**
     * Static manager created in startMgrVaccine and released and set to null in onDestroy.
     * startVaccine and onActivityResult do nothing with it while it is null.
     */
    public static VaccineManager m_mgrVaccine;

    /**
     * Gate for onBackPressed. It is cleared before the runnable is posted and set again on every
     * path inside it, so further back presses are ignored until the posted runnable has run.
     */
    private boolean m_isEnableBackProcess				= true;

    /**
     * Moment the app was last seen going to the background (set in procCheckAppStatus when ret is
     * 1). checkResumeLoginState compares it with the current time and clears it, and message 59
     * clears it too.
     */
    private Calendar m_LastPauseDate					= null;
    /**
     * Set in startApp. onKillAppNextMorning compares it with the current time and sets it to null
     * once the shutdown check has taken effect.
     */
    private Calendar m_LastStartDate					= null;

    private Intent m_oStartIntent;

    /**
     * Pending screen from an app link. runScreenFromOthers records it during onCreate, and either
     * runMain or openScreenAfterLoginProcess opens it and clears both fields.
     */
    private boolean m_isOpenScreenFromApp				= false;
    private String m_sOpenScreenMenuNum					= "";

    /**
     * Pending screen from a widget intent. runScreenFromWidget records it during onCreate, and the
     * JOB_START_SCREEN job state opens it and clears all three fields.
     */
    private boolean m_isOpenScreenFromWidget			= false;
    private String m_sOpenScreenNo						= "";
    private String m_sOpenScreenData					= "";

    /**
     * Overlay layers for the secure keypad, built once in makeSecKeyPadLayout and returned through
     * the getSecKey* accessors.
     */
    private FrameLayout m_layoutSecKey;
    private FrameLayout m_layoutSecKeyFrame;
    private RelativeLayout m_layoutSecKeyHelpPopup;
    /**
     * True while the secure keypad is shown. While it is true, onBackPressed and
     * onConfigurationChanged hide the keypad first.
     */
    private boolean m_isSecKeyActive					= false;
    /**
     * How far, in pixels, setSecKeyPadActive moved BaseView upward. Zero means the view is not
     * moved, so the reset runnable only writes setY(0) when this is non-zero.
     */
    private int m_nSecKeyViewOffset						= 0;
    /**
     * Transparent 10x10 popup whose window flags setSecureFlag switches FLAG_SECURE on and off
     * while the keypad is shown.
     */
    private PopupWindow m_popupDummy;

    View[] menuView;

    private View m_oVoiceView;
    /**
     * Set by ApplicationLifeCycleHandler when the UI is hidden, together with the time it
     * happened. onResume reads both and then resets them to false and 0.
     */
    private boolean isApplicationInBackground			= false;
    private long m_nStartTimeBackground					= 0;

    /**
     * Registered with registerComponentCallbacks in onCreate and removed again in onDestroy.
     */
    private ApplicationLifeCycleHandler	applicationHandler = null;

    /**
     * Final field set to 7 in the constructor.
     */
    public final int WEEK_DAY;

    /**
     * Handler created with the no-argument constructor, so it is bound to the Looper of the thread
     * that constructs the activity. All numbered messages are handled here one at a time on that
     * thread, and ids that no case matches are ignored.
     */
    private final Handler m_handlerProc					= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // arg1 0 marks the first start posted by startApp. The connect is started before
                // the storage check, so it runs even when the error dialog is then shown.
                case 1:
                {
                    if (msg.arg1 == 0)
                    {
                        networkConnect(false);

                        // If external storage is not readable and writable, a dialog whose only
                        // button calls terminateApp is shown. The early return skips both the
                        // version record and the ConfigUtil.isFirstRun(true) call below.
                        if (!FileIOUtil.getInstance(SmartBaseActivity.this).isSDCardReadWritable())
                        {
                            AlertDialog.Builder alBuilder = new AlertDialog.Builder(SmartBaseActivity.this);
                            alBuilder.setTitle("프로그램 실행 오류");
                            alBuilder.setMessage("단말기 출시시에 장착한 SD카드가 존재하지 않거나, 마운트되어 있지 않아 실행할 수 없습니다.");
                            alBuilder.setNeutralButton("확인", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    terminateApp();
                                }
                            });
                            AlertDialog alert = alBuilder.create();
                            alert.show();
                            return;
                        }

                        ConfigUtil.setCurrentVersion(SystemUtil.getAppVersion());
                    }

                    ConfigUtil.isFirstRun(true);
                }
                    break;

                case 2:
                    // Posted 500 ms after the permission listener in onCreate reports success. It
                    // removes the permission view and then performs the startApp that was
                    // deferred, using the intent stored in onCreate.
                    SmartBaseActivity.getInstance().releasePermissionView();
                    startApp(m_oStartIntent);
                    break;

                case 16:
                    // arg1 is the opcode and arg2 is value1 for updateProgress. An Integer in obj
                    // becomes value2, and any other obj or a null obj gives 0.
                    updateProgress(msg.arg1, msg.arg2, (msg.obj != null && msg.obj instanceof Integer) ? ((Integer)msg.obj).intValue() : 0);
                    break;

                case 13:
                    // arg1 is the return code and obj must be a String (or null), because it is
                    // cast before finishUpdate decides whether to show the error dialog.
                    finishUpdate(msg.arg1, (String)msg.obj);
                    break;

                case 90:
                    if (msg.obj != null && msg.obj instanceof String)
                    {
                        setIntroProgressText((String)msg.obj);
                    }
                    break;

                case 5:
                    // Releases the update processor before terminating, so no update work is left
                    // referenced while the activity finishes.
                    UpdateProcessor.releaseInstance();
                    terminateApp();
                    break;

                case 17:
                {
                    // obj is cast to String and parsed as the URI to view. The viewer is started
                    // as a new task with FLAG_ACTIVITY_CLEAR_TOP, and then this app terminates.
                    UpdateProcessor.releaseInstance();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse((String)msg.obj));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    terminateApp();
                }
                    break;

                case 18:
                {
                    // Main-session reconnect. The session is closed, and the retry counter is
                    // reset and then increased to 1, so this attempt counts as the first. arg1
                    // becomes the connect reason that the retry and fail dialogs are chosen from.
                    disconnectSession();
                    NetSessionStandAlone.resetConnectRetry();
                    NetSessionStandAlone.incConnectRetry();
                    NetEnv.setConnectReason(msg.arg1);

                    // A retry progress dialog is shown only when the session permits showing it.
                    // The reason picks the variant: reason 1 from the session notifier gives
                    // DIALOG_CONNECT_RECONNECT, and reason 0 from procCheckAppStatus gives
                    // DIALOG_CONNECT_RETRY.
                    if (NetSessionStandAlone.isConnectRetryShow())
                    {
                        Activity act = SmartBaseActivity.this;
                        if (act != null)
                        {
                            act.showDialog(getConnectRetryDialogId(msg.arg1));
                        }
                    }

                    // The real connect happens 1000 ms later through message 11 with arg1 1.
                    // networkConnect then runs with retry true and keeps the counter set above
                    // instead of resetting it again.
                    SmartBaseActivity.this.sendDelayedMessage(11, 1, 0, 1000);

                    SystemUtil.initConnectionInfo(getApplicationContext());
                }
                    break;

                case 19:
                {
                    // LBS reconnect, done only when an LBS session exists. Closing errors are
                    // logged and the steps continue, and a new connect process starts only if the
                    // session is still not connected.
                    if (LBSSession.getInstance() != null)
                    {
                        try
                        {
                            LBSSession.getInstance().closeSession();
                        }
                        catch (Exception e)
                        {
                            Log.e("SmartBaseActivity", "Exception : closeSession()");
                        }
                        LBSSession.getInstance().resetConnectRetry();
                        LBSSession.getInstance().incConnectRetry();
                        NetEnv.setConnectReason(msg.arg1);

                        if (!LBSSession.getInstance().isConnected())
                        {
                            String sCustType = SessionInfo.getCustType();
                            // An empty customer type counts as 0. For example, "" gives
                            // PROC_CONNECT, and "3" gives PROC_CONNECT_AUTO.
                            int nCustType = sCustType.equals("") ? 0 : Integer.parseInt(sCustType);
                            if (nCustType != 0)
                                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_CONNECT_AUTO, m_oProcessListener);
                            else
                                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_CONNECT, m_oProcessListener);
                        }
                    }
                }
                    break;

                case 11:
                    // Any non-zero arg1 means retry, so networkConnect keeps the current retry
                    // count and reason.
                    networkConnect(msg.arg1 == 0 ? false : true);
                    break;

                case 450:
                    // The flag must be set before terminateApp, because onDestroy reads it to
                    // schedule the relaunch alarm.
                    m_isRestartApp = true;
                    terminateApp();
                    break;

                case 451:
                    exitApplication(true);
                    break;

                case 69:
                {
                    try
                    {
                        BaseView view = getBaseView();
                        view.clearWaitCursor();
                    }
                    catch (Exception e)
                    {
                        Log.e("SmartBaseActivity", "Exception : MESSAGE_CLEAR_WAITCURSOR");
                    }
                }
                // 대기 커서 해제 후 아래 처리를 이어서 수행

                case 195:
                {
                    // Reached directly by message 195, or by falling through from message 69.
                    // Emergency and real-time registrations are requested again only when a main
                    // view exists and the login result is above 0.
                    FakeFinderProcMgr.getInstance().showDetectionInfo(true);

                    MainView mainView = getMainView();
                    if(mainView != null && SessionInfo.getLoginResult() > 0)
                    {
                        mainView.requestEmergencyServer();
                        mainView.requestEmergencyUser();
                        mainView.requestEmergencyMember();
                        mainView.requestDualReal();
                        mainView.requestGlobalTradeReal();
                    }
                }
                    break;

                case 65:
                {
                    // Adds or removes a form popup view given in obj. arg1 1 adds it and arg1 2
                    // removes it, and a non-zero arg2 selects the animated call with arg2 passed
                    // through. Any other arg1 removes it without animation.
                    try
                    {
                        BaseView view = getBaseView();
                        // A null view or a missing BaseView ends the message without any change.
                        if((View)msg.obj == null)
                            return;
                        if(view == null)
                            return;

                        if(msg.arg1 == 1)
                        {
                            if(msg.arg2 == 0)
                                view.addView((View)msg.obj);
                            else
                                view.addViewWithAni((View)msg.obj, msg.arg2);
                        }
                        else if(msg.arg1 == 2)
                        {
                            if(msg.arg2 == 0)
                                view.removeView((View)msg.obj);
                            else
                                view.removeViewWithAni((View)msg.obj, msg.arg2);
                        }
                        else
                        {
                            view.removeView((View)msg.obj);
                        }
                    }
                    catch (Exception e)
                    {
                        Log.e("SmartBaseActivity", "Exception : MESSAGE_ADDREMOVE_FORMPOPUP");
                    }
                }
                break;

                case 68:
                {
                    // Same add and remove protocol as message 65 but with no animation. arg1
                    // values other than 1 and 2 are ignored here instead of removing the view.
                    try
                    {
                        BaseView view = getBaseView();
                        if((View)msg.obj == null)
                            return;
                        if(view == null)
                            return;

                        if(msg.arg1 == 1)
                            view.addView((View)msg.obj);
                        else if(msg.arg1 == 2)
                            view.removeView((View)msg.obj);
                    }
                    catch (Exception e)
                    {
                        Log.e("SmartBaseActivity", "Exception : MESSAGE_ADDREMOVE_WAITCURSOR");
                    }
                }
                break;

                case 52:
                    // Forwarded as message 26 to the main view, but only after setMainView has
                    // run.
                    if (isMainMode() && m_viewMain != null)
                        m_viewMain.sendMessage(26, 0, 0);
                    break;

                case 55:
                    // arg1 1 comes from onResume and arg1 0 from onPause, both 500 ms later.
                    // procCheckAppStatus also re-posts this message every 1000 ms with arg1 0
                    // while it sees state 0 or 1, which turns it into a polling loop.
                    procCheckAppStatus(msg.arg1);
                    break;

                case 59:
                    clearPauseLastDate();
                    break;

                case 73:
                    // Forwards arg1 as the job message id and arg2 as its argument to
                    // JobProcessManager.
                    JobProcessManager.getInstance().sendMessage(msg.arg1, msg.arg2, 0);
                    break;

                case 81:
                {
                    // 현재 화면의 레이아웃 모드에 맞춰 화면 방향을 설정
                    if (m_viewMain != null)
                    {
                        FormManager mainFormManager = m_viewMain.getViewManager().getMainFormManager();
                        if (mainFormManager != null)
                        {
                            FormPopup lastFormPopup = m_viewMain.getViewManager().getLastFormPopup();
                            // The topmost form popup's layout mode takes priority over the main
                            // form's. Mode 1 locks portrait, mode 2 allows either landscape
                            // through the sensor, and any other mode unlocks rotation only when
                            // the system auto-rotate setting is on. Each branch first checks the
                            // requested orientation, so no request is repeated.
                            int nLayoutMode;
                            if (lastFormPopup != null)
                                nLayoutMode = lastFormPopup.getFormManager().getLayoutMode();
                            else
                                nLayoutMode = mainFormManager.getLayoutMode();

                            if (nLayoutMode == 1)
                            {
                                if (Util.getMainActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            else if (nLayoutMode == 2)
                            {
                                if (Util.getMainActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                                    Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                            else if (Settings.System.getInt(Util.getMainActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0
                                    && Util.getMainActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            {
                                Util.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                        }
                    }
                }
                break;

                case 190:
                {
                    MainView mainView = getMainView();
                    if (mainView != null && mainView.getViewManager() != null)
                    {
                        FormManager mainFormManager = mainView.getViewManager().getMainFormManager();
                        if (mainFormManager != null)
                        {
                            // For example, a screen whose m_nScreenAuth is 5, reached with login
                            // result 3, sends the form manager back to the configured start
                            // screen.
                            int nAuth = SessionInfo.getLoginResult();
                            MainMenuItem menuItem = MenuManager.getInstance().getMainMenuItem(mainFormManager.getScreenNo());
                            // Falls back to the start screen when the current screen is unknown to
                            // the menu or needs more than the current login result. Message
                            // JOB_LOGIN is sent to the job manager in every case.
                            if (menuItem == null || menuItem.m_nScreenAuth > nAuth)
                            {
                                mainFormManager.openScreen(ConfigUtil.getCurrentStartScreen(), "");
                            }
                        }
                    }
                    JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_LOGIN, 0, 0);
                }
                break;

                case 199:
                    // Same job message as the end of message 190, but with argument 1 and without
                    // checking the current screen.
                    JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_LOGIN, 1, 0);
                    break;

                case 192:
                case 194:
                    // Both ids open any screens that were waiting for login to finish.
                    openScreenAfterLoginProcess();
                    break;

                case 193:
                    Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "계좌리스트 불러오기를 실패하였습니다.", "");
                    break;

                case 310:
                    // Posted 120000 ms (30000 ms in dev settings) after procCheckAppStatus sees
                    // the app go to the background. It is cancelled when the app becomes active
                    // again and in onDestroy.
                    disconnectSession();
                    break;

                case 311:
                    // Runs the morning shutdown check and then posts itself again after 60000 ms,
                    // so once started it repeats every minute.
                    onKillAppNextMorning();
                    m_handlerProc.sendEmptyMessageDelayed(311, 60000);
                    break;

                case 312:
                    // Posted 21,600,000 ms (6 × 3,600,000, that is 6 hours) after the app goes to
                    // the background. It is cancelled when the app becomes active again and in
                    // onDestroy.
                    terminateApp();
                    break;

                case 801:
                {
                    // onResume posts this when the app has been in the background for more than 30
                    // seconds. It is forwarded unchanged to the main view.
                    MainView mainView2 = m_viewMain;
                    if(mainView2 != null)
                        mainView2.sendMessage(801, 0, 0);
                }
                break;

                case 9112:
                    // Forwarded only in main mode, and arg1 is passed through as the first
                    // argument.
                    if (isMainMode() && m_viewMain != null)
                        m_viewMain.sendMessage(9112, msg.arg1, 0);
                    break;

                case 705:
                {
                    // Posted by callbackRoot when the check result is 1 or 2. Both the button and
                    // cancelling the dialog end in terminateApp, so the dialog cannot be dismissed
                    // with the app left running.
                    MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.getInstance());
                    dlgMessage.setTitle("알림");
                    dlgMessage.setMessageGravity(Gravity.LEFT);
                    dlgMessage.setMessage(SmartMessage.getMessage_rooting());
                    dlgMessage.setNeutralButton(SmartMessage.getMessage_exit(), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            SmartBaseActivity.getInstance().terminateApp();
                        }
                    });
                    dlgMessage.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            dialog.dismiss();
                            SmartBaseActivity.getInstance().terminateApp();
                        }
                    });
                    dlgMessage.show();
                }
                break;

                case 702:
                {
                    // Retries the security module start. The boolean result of startVaccine is
                    // ignored here.
                    startVaccine();
                }
                break;

                case 460:
                {
                    // Fires the "FingerShowAlert" form event on the topmost popup's form with arg1
                    // wrapped as text, so arg1 3 becomes "<<3>>". Only the main form manager is
                    // checked for null before getLastFormPopup is used.
                    MainView mainView5 = getMainView();
                    if(mainView5 != null)
                    {
                        ViewManager viewMgr = mainView5.getViewManager();
                        if(viewMgr != null)
                        {
                            if((viewMgr.getMainFormManager() != null))
                            {
                                FormPopup lastFormPopup = viewMgr.getLastFormPopup();
                                lastFormPopup.getFormManager().fireEvent("Form", "FingerShowAlert", "I", String.format("<<%d>>", msg.arg1));
                            }
                        }
                    }
                }
                break;

                case 51:
                {
                    // obj is cast to the sound file path. Nothing plays before setupMain has
                    // created the sound helper.
                    playSound((String)msg.obj);
                }
                break;

                case 64:
                {
                    // obj is cast to the View that startFindVoice stores before launching speech
                    // recognition.
                    startFindVoice((View)msg.obj);
                }
                break;

                case 1200:
                {
                    // Starts a new scan through the FakeFinderProcMgr singleton, which is also
                    // called from onResume and runMain.
                    FakeFinderProcMgr.getInstance().findFakeApp();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered with NetSessionStandAlone only after a successful connect in onConnectJobHandler.
     * Both callbacks end in message 18 with reason 1, which getConnectRetryDialogId maps to
     * DIALOG_CONNECT_RECONNECT.
     */
    private SessionNotifier m_sessionNotifier				= new SessionNotifier()
    {
        @Override
        public void onDisconnected(int nError)
        {
            // Retry dialogs are removed on every disconnect. An error code of 0 stops here without
            // any reconnect.
            dismissNetworkReconnectDialog();

            if (nError != 0)
            {
                // Errors that arrive while a connect is already running are ignored, so a second
                // reconnect does not start alongside it.
                if (NetEnv.isConnecting())
                    return;

                NetStateReceiver.setNetStateDisconnected();
                SmartBaseActivity.this.sendMessage(18, 1, 0);
            }
        }

        @Override
        public void onLostConnection()
        {
            SmartBaseActivity.this.sendMessage(18, 1, 0);
        }
    };

    /**
     * Returns null before construction and after onDestroy. Static callers in this class check for
     * this where it matters.
     */
    public static SmartBaseActivity getInstance() { return ms_instance; }
    public BaseView getBaseView() { return m_viewBase; }
    public IntroView getIntroView() { return m_viewIntro; }
    public MainView getMainView() { return m_viewMain; }
    public void setMainMode(boolean onOff) { m_isMainMode = onOff; }
    public boolean isMainMode() { return m_isMainMode; }

    public MainTranProc getTranProc() { return m_procTran; }

    /**
     * The field initializers for m_handlerProc and m_sessionNotifier run before this body.
     * Publishing ms_instance here, before onCreate, lets the static accessors work during
     * onCreate.
     */
    public SmartBaseActivity()
    {
        super();

        WEEK_DAY = 7;

        ms_instance = this;

        m_isEnableBackProcess = true;
    }

    /**
     * Must run before the first setContentView, because requestWindowFeature is accepted only
     * before content is set. onCreate calls it before prepareDefaultView for that reason. Portrait
     * is only the starting orientation, because message 81 changes it later to match each form's
     * layout mode.
     */
    public void initActivityProperty()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (SystemUtil.ms_nSdkVersion > 11)
        {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * Called from startApp, so it runs only after runtime permissions are granted. The order
     * matters: the item master is created before its code list is loaded, the session is created
     * before the stored user id is written into it, and link data is created before it is filled
     * from the session and system info. The transaction and real-time processors come last.
     */
    public void initCommonObject()
    {
        AppUtil.initAppInfo(SmartActivity.class.getName());
        AppUtil.setAppStatusActivated();
        SystemUtil.initSystemInfo(this, getResources().getString(R.string.app_conn_media_code));
        OpenCommonDialog.initInstance();
        NetSessionStandAlone.initInstance();
        ItemMaster.initInstance(SmartBaseActivity.getInstance());
        ItemMaster.loadCodeList();

        NetStateReceiver.startNetStateReceiver(SmartBaseActivity.this);

        SessionInfo.initSession();
        SessionInfo.setUserID(ConfigUtil.getSessionUserId());
        LinkData.initLinkData();

        LinkData.setSessionInfo();
        LinkData.setSystemInfo();

        MainTranProc.initInstance(SmartBaseActivity.this);
        MainRealProc.initInstance(SmartBaseActivity.this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Sets Korean as the default locale and updates the base context's resources with a
        // configuration that carries it, so resource strings resolve in Korean for the rest of
        // startup.
        super.onCreate(savedInstanceState);

        Locale locale = new Locale("ko");
        Locale.setDefault(locale);

        Configuration config = new Configuration();
        config.setLocale(locale);
        if(Build.VERSION.SDK_INT >= 24)
            createConfigurationContext(config);

        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        // Kept so that a startApp deferred by the permission flow (message 2) still receives the
        // launching intent.
        m_oStartIntent = getIntent();

        applicationHandler = new ApplicationLifeCycleHandler();
        registerComponentCallbacks(applicationHandler);

        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

        __File.initialize(SmartBaseActivity.this);

        // If the form library fails to load, a dialog that terminates the app is shown. The return
        // skips all remaining setup, including the views and the process manager.
        if (!FormFactory.initLibrary(SmartBaseActivity.getInstance(), SmartBaseActivity.class.getPackage().getName()))
        {
            AlertDialog.Builder alBuilder = new AlertDialog.Builder(SmartBaseActivity.getInstance());
            alBuilder.setTitle("라이브러리 읽기 실패");
            alBuilder.setMessage("라이브러리가 존재하지 않거나, 읽기 실패하여 실행할 수 없습니다.");
            alBuilder.setNeutralButton("확인", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    SmartBaseActivity.getInstance().terminateApp();
                }
            });
            AlertDialog alert = alBuilder.create();
            alert.show();
            return;
        }

        FormFactory.underInitControl(SmartBaseActivity.this);

        m_oContext = getApplicationContext();

        initActivityProperty();

        // The process listener must exist before startApp, because every connect process started
        // through messages 1 and 18 passes it to beginProcess.
        initProcessManager();

        ConfigUtil.initConfig(SmartBaseActivity.this);

        MVFileIO.getInstance(SmartBaseActivity.this);
        FileIOUtil.initialize(SmartBaseActivity.m_oContext);
        Util.initDisplayInfo(SmartBaseActivity.this);

        Util.setFormScaleInfo(540, 922, 960, 540);

        ResourceManager.initInstance(SmartBaseActivity.this);
        setNotificationBarColor(ResourceManager.getColor(248));

        SystemUtil.getVersionName(SmartBaseActivity.m_oContext);

        // Order matters: the root frame becomes the content view, BaseView is added into it, the
        // permission view is only constructed, and the intro view is added on top of BaseView.
        // Each later step adds into a view made by the step before.
        prepareDefaultView();
        prepareBaseView();
        preparePermissionView();
        prepareIntroView();

        // 퍼미션 체크
        if(Build.VERSION.SDK_INT >= 23)
        {
            // On API 23 and later, when permissions are missing, the permission view is shown and
            // startApp waits. A granted result posts message 2 after 500 ms, and a refusal
            // finishes the activity. Below API 23 there is no runtime check, so startApp runs at
            // once.
            if(!PermissionManager.getInstance().checkPermission())
            {
                PermissionManager.getInstance().setOnPermissionListener(new PermissionManager.OnPermissionListener()
                {
                    @Override
                    public void onPermissionResult(boolean isSuccess, Object p)
                    {
                        if(isSuccess)
                        {
                            SmartBaseActivity.getInstance().sendDelayedMessage(2, 1, 0, 500);
                        }
                        else
                        {
                            Util.getMainActivity().finish();
                        }
                    }
                });
                SmartBaseActivity.getInstance().setPermissionView();
            }
            else
            {
                startApp(m_oStartIntent);
            }
        }
        else
        {
            startApp(m_oStartIntent);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // While the window has no focus, FLAG_SECURE is set, so the screen content is blocked from
        // screenshots and from the recent-apps thumbnail. The flag is removed again when focus
        // returns.
        if (hasFocus)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Message 1 with arg1 0 starts the first connect. The two runScreen calls with true only
     * record a pending screen, which is opened later by runMain, openScreenAfterLoginProcess or
     * JOB_START_SCREEN.
     */
    public void startApp(Intent startIntent)
    {
        // Creates the shared singletons and the session. This must precede the connect message
        // below, since connectSession reads MainTranProc and MainRealProc.
        initCommonObject();

        // A failure to set up the certificate library is only reported as a toast, and only when a
        // main view interface is already registered. Startup continues either way.
        if (!CertManager.initializeLib(this))
        {
            if (Util.getIMainView() != null)
            {
                Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "공동인증 네이티브 경로지정 실패", "");
            }
        }

        m_isForeground = true;

        sendMessage(1, 0, 0);

        // The start time is the baseline for onKillAppNextMorning.
        m_LastStartDate = Calendar.getInstance();

        runScreenFromOthers(startIntent, true);
        runScreenFromWidget(startIntent, true);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        super.onRestart();

        // Reapplies the stored keep-screen-on choice that onStop cleared. activateKeepScreenOn
        // also writes the value back to the configuration.
        activateKeepScreenOn(ConfigUtil.getBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, true));
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(getInstance() == null)
        {
            return;
        }

        // Posts message 55 with arg1 1 after 500 ms, so that procCheckAppStatus treats this as a
        // resume.
        getInstance().sendDelayedMessage(55, 1, 0, 500);

        if(isApplicationInBackground)
        {
            // 30초 이상 백그라운드에 있던 경우
            if((System.currentTimeMillis() - m_nStartTimeBackground) > (30 * 1000))
            {
                getInstance().sendDelayedMessage(801, 1, 0, 500);
            }

            // If the session dropped while in the background, the scanner's login state is reset
            // before it scans again.
            if(!NetSessionStandAlone.isConnected())
            {
                FakeFinderProcMgr.getInstance().resetLoginState();
            }

            FakeFinderProcMgr.getInstance().findFakeApp();

            if(m_viewMain != null)
            {
                m_viewMain.requestScreenLog();
            }
        }

        // Reset so that the next hiding of the UI records a fresh start time.
        isApplicationInBackground = false;
        m_nStartTimeBackground = 0;
        activateKeepScreenOn(ConfigUtil.getBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, true));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Saves the item history before the null-instance check, so it also runs when the instance
        // has already been cleared.
        LinkData.saveItemHistory(SmartBaseActivity.this);

        if(getInstance() == null)
        {
            return;
        }

        // Posts message 55 with arg1 0, so procCheckAppStatus can detect the move to the
        // background.
        getInstance().sendDelayedMessage(55, 0, 0, 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Results with an empty or null permissions array are not forwarded, so the permission
        // listener set in onCreate only hears about real answers.
        if(permissions != null && permissions.length > 0)
        {
            PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Accepts only intents whose URI has the expected scheme, the host "content" and a non-empty
     * menuNum query parameter; menuNum is the menu number of the screen to open. Any other intent
     * is ignored.
     */
    void runScreenFromOthers(Intent intent, boolean bOnCreate)
    {
        if(intent != null)
        {
            String strAction = intent.getScheme();
            if(strAction != null && strAction.equals("eFriendNewGlobala"))
            {
                Uri uri = intent.getData();
                if(uri != null)
                {
                    String host = uri.getHost();
                    String menuNum = uri.getQueryParameter("menuNum");
                    if(host != null && host.equals("content") && !TextUtils.isEmpty(menuNum))
                    {
                        m_isOpenScreenFromApp = true;
                        m_sOpenScreenMenuNum = menuNum;

                        // null 값 보다 "" 값으로 처리해야, 이 이후에 이 함수 호출할 시 처리됨
                        intent.setData(Uri.parse(""));

                        // From onCreate, only the pending flag is kept, for runMain or
                        // openScreenAfterLoginProcess. Later intents clear the flag first and open
                        // the screen now; if the main view or its manager is missing at that
                        // point, the request is dropped.
                        if(bOnCreate)
                            return;

                        m_isOpenScreenFromApp = false;
                        m_sOpenScreenMenuNum = "";
                        if (getMainView() != null && getMainView().getViewManager() != null)
                            getMainView().getViewManager().openScreen(menuNum, "", null, false);
                    }
                }
            }
        }
    }

    /**
     * intent must be non-null. RUNSCREEN must be non-empty, and RUNOPENDATA may be null. From
     * onCreate the values are stored for JOB_START_SCREEN; otherwise the navigation panel is
     * closed and the screen opened immediately.
     */
    public void runScreenFromWidget(Intent intent, boolean isOnCreate)
    {
        String strMlmid = intent.getStringExtra("RUNSCREEN");

        String strData = intent.getStringExtra("RUNOPENDATA");
        if (strMlmid != null && strMlmid.length() > 0)
        {
            if (isOnCreate)
            {
                m_isOpenScreenFromWidget = true;
                m_sOpenScreenNo = strMlmid;
                m_sOpenScreenData = strData;
            }
            else
            {
                if (getMainView() != null && getMainView().getViewManager() != null)
                {
                    // If the navigation panel is showing, it is closed without animation before
                    // the new screen opens.
                    if (m_viewMain.getViewManager().getNavigationView().m_isShow) {
                        getMainView().getViewManager().showNavigation(false, false);
                    }
                    getMainView().getViewManager().openScreen(strMlmid, strData, null, true);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Intents delivered to the running activity are handled at once (false), unlike the
        // launching intent, which is only stored.
        runScreenFromOthers(intent, false);
        runScreenFromWidget(intent, false);
    }

    @Override
    public void onStop()
    {
        // Clears only the window flag and does not change the stored setting, so onRestart and
        // onResume can restore it.
        deactivateKeepScreenOn();

        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Teardown order: the security module, the network receiver and the permission manager
        // first, then the views from front to back (intro, permission, main, base), and finally
        // the root frame.
        if (m_mgrVaccine != null)
        {
            m_mgrVaccine.releaseInstance();
            m_mgrVaccine = null;
        }

        NetStateReceiver.stopNetStateReceiver(SmartBaseActivity.this);
        PermissionManager.getInstance().release();

        if(m_viewIntro != null)
        {
            m_viewIntro.releaseView();
            Util.unbindDrawables(m_viewIntro);
            m_viewIntro = null;
        }

        if(m_viewPermission != null)
        {
            Util.unbindDrawables(m_viewPermission);
            m_viewPermission = null;
        }

        if(m_viewMain != null)
        {
            m_viewMain.releaseView();
            Util.unbindDrawables(m_viewMain);
            m_viewMain = null;
        }

        if(m_viewBase != null)
        {
            m_viewBase.releaseView();
            Util.unbindDrawables(m_viewBase);
            m_viewBase = null;
        }

        if(m_viewDefault != null)
            m_viewDefault.removeAllViews();
        m_viewDefault = null;

        try
        {
            // Blocks the main thread for 300 ms before the processors, the job manager and the
            // sessions are torn down. Interruption is only logged.
            Thread.sleep(300);
        }
        catch (InterruptedException e)
        {
            Log.e("SmartBaseActivity", "Exception : Tread.sleep");
        }

        MainTranProc.cleanInstance();
        MainRealProc.cleanInstance();
        JobProcessManager.cleanInstance();
        // Runs after the processors' singletons are cleaned. It uses the m_procTran and m_procReal
        // references still held by this activity.
        exitSession();
        deactivateKeepScreenOn();

        ResourceManager.cleanInstance();

        if (m_utilSound != null)
        {
            m_utilSound.relaseSound();
            m_utilSound = null;
        }

        LinkData.releaseLinkData();

        ItemMaster.releaseItemMaser();
        UpdateProcessor.m_isUpdateCompleted = false;
        AccntManager.releaseManager();

        AutoCodeRepository.cleanInstance();
        Sandbox.release();

        if(applicationHandler != null)
            unregisterComponentCallbacks(applicationHandler);
        // After this, getInstance() returns null, and the null checks in onResume, onPause and
        // activateKeepScreenOn stop those methods.
        ms_instance = null;

        if(android.os.Build.VERSION.SDK_INT < 21)
            System.gc();

        // Drops any pending background disconnect or termination timers, so they cannot fire while
        // the activity is being destroyed.
        m_handlerProc.removeMessages(310);
        m_handlerProc.removeMessages(312);

        if(m_isRestartApp)
        {
            // For a restart, a copy of the launching intent is wrapped in an immutable
            // PendingIntent and set on an RTC alarm 1000 ms ahead, so the activity launches again
            // after the process is killed below.
            int restartDelay = 1000;
            PendingIntent intent;
            if (Build.VERSION.SDK_INT >= 23)
            {
                intent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), PendingIntent.FLAG_IMMUTABLE);
            }
            else
            {
                intent = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), PendingIntent.FLAG_IMMUTABLE);
            }

            AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelay, intent);
        }

        if(DevDefine.isDevSetting())
            FormManager.traceGarbageForm();

        FakeFinderProcMgr.getInstance().stopFakeFinder();

        // Kills the process, so all static state (ms_instance, the singletons, the flags) starts
        // fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onBackPressed()
    {
        if (!m_isEnableBackProcess)
            return;

        m_isEnableBackProcess = false;
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Handlers are asked in order: the secure keypad, then BaseView, then MainView.
                // The first one that consumes the press stops the chain, and the gate is restored
                // before each return. The exit prompt appears only when none of them consumes it.
                if ( m_isSecKeyActive )
                {
                    CtlCommon.hideKeypad(Util.getMainActivity());
                    m_isEnableBackProcess = true;
                    return;
                }

                if ( m_viewBase != null && m_viewBase.onBackPressed())
                {
                    m_isEnableBackProcess = true;
                    return;
                }

                if ( m_viewMain != null && m_viewMain.onBackPressed() )
                {
                    m_isEnableBackProcess = true;
                    return;
                }
                m_isEnableBackProcess = true;

                exitApplication(true);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The secure keypad is hidden before the views relayout, so the BaseView offset set by
        // setSecKeyPadActive is undone through the keypad's own deactivate path.
        if(m_isSecKeyActive)
            CtlCommon.hideKeypad(Util.getMainActivity());

        if(m_viewBase != null)
            m_viewBase.onConfigurationChanged(SmartBaseActivity.this, newConfig);

        if(m_viewMain != null)
            m_viewMain.onConfigurationChanged(SmartBaseActivity.this, newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        try
        {
            // The session is saved into the bundle only when auto login is set to "1". Otherwise
            // nothing is stored, and onRestoreInstanceState gets no session entry.
            if (ConfigUtil.getString("autologin.autologin", "").equals("1"))
            {
                outState.putSerializable("SESSIONINFO_DATA", SessionInfo.getInstance());
            }
        }
        catch(Exception e)
        {
            Log.e(getClass().toString(), "Error Msg");
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the saved session and decides whether it may reconnect. restoredConnect stays
        // false for login results below 5 or for finger login. Any exception, such as a login time
        // shorter than 12 characters, is printed and leaves restoredConnect as it was.
        if(savedInstanceState.isEmpty() == false)
        {
            try
            {
                SessionInfo.setSessionInfo((SessionInfo)savedInstanceState.getSerializable("SESSIONINFO_DATA"));
                ConfigUtil.IS_FINGER_LOGIN = SessionInfo.getFingerCertLogin();
                if((SessionInfo.getLoginResult() < 5) ||			// 인증 아닐때
                        (ConfigUtil.IS_FINGER_LOGIN.equals("true")))	// 지문로그인
                {
                    SessionInfo.getInstance().restoredConnect = false;
                }
                else
                {
                    // 이전 공인인증 정보가 현재시간에서 유효한 경우
                    Calendar cal = Calendar.getInstance();
                    // The first eight characters are the date in yyyyMMdd form. Characters 8 to 12
                    // become "HH:mm", so the characters "0930" there give "09:30".
                    String sLoginDate = SessionInfo.getLoginTime().substring(0,8);
                    String sLoginTime = SessionInfo.getLoginTime().substring(8,10) + ":" +SessionInfo.getLoginTime().substring(10,12);

                    // 이전로그인시간이 오늘날짜인지..! YYYYMMDD
                    int nYear = cal.get(Calendar.YEAR);
                    int nMonth = cal.get(Calendar.MONTH) + 1;
                    int nDay = cal.get(Calendar.DAY_OF_MONTH);
                    String sYear = Integer.toString(nYear);
                    String sDay = Integer.toString(nDay);
                    String sMonth = Integer.toString(nMonth);
                    DecimalFormat myFormatter, myFormatter2;
                    // Pads month and day to two digits, so month 3 becomes "03" while day 15 stays
                    // "15". The result is then compared as text with the stored date.
                    if(nMonth < 10)
                    {
                        myFormatter = new DecimalFormat("00");
                        sMonth = myFormatter.format(nMonth);
                    }
                    if(nDay < 10)
                    {
                        myFormatter2 = new DecimalFormat("00");
                        sDay = myFormatter2.format(nDay);
                    }
                    String sCurDate = sYear + sMonth + sDay;

                    int nHour = cal.get(Calendar.HOUR_OF_DAY);
                    int nMin = cal.get(Calendar.MINUTE);
                    String sHour = Integer.toString(nHour);
                    String sMin = Integer.toString(nMin);
                    DecimalFormat hourFormat, minFormat;
                    // Pads the current time the same way, so 9:05 becomes "09:05". This matches
                    // the "HH:mm" form that compareTime parses.
                    if(nHour < 10)
                    {
                        hourFormat = new DecimalFormat("00");
                        sHour = hourFormat.format(nHour);
                    }
                    if(nMin < 10)
                    {
                        minFormat = new DecimalFormat("00");
                        sMin = minFormat.format(nMin);
                    }

                    String sCurTime = sHour + ":" + sMin;
                    // The allowed age of the login, in minutes, as a string. compareTime parses it
                    // with Long.parseLong.
                    String autoCertTime = ConfigUtil.getAutoCertLogoutTime();


                    if(sLoginDate.equals(sCurDate))	// 날자가 같을때
                    {
                        if(compareTime(sLoginTime, sCurTime, autoCertTime))		// 복구 유효시간 이내이면 복구
                        {
                            SessionInfo.getInstance().restoredConnect = true;
                        }
                        else
                        {
                            SessionInfo.getInstance().restoredConnect = false;
                        }
                    }
                    else
                    {
                        SessionInfo.getInstance().restoredConnect = false;
                    }
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts both "HH:mm" values to minutes since midnight and compares them inside one day
     * only; the caller has already checked that the dates match. A setting of 0 means a 360-minute
     * window, and a negative setting gives false. For example, a login at 09:30 (570) and now at
     * 14:00 (840): with setting 0, 840 < 930 gives true; with setting 120, 840 < 690 gives false.
     */
    private boolean compareTime(String sOldTime, String sCurTime, String autoCertTime)
    {
        sCurTime = sCurTime.replace(":", "");
        sOldTime = sOldTime.replace(":", "");
        Long curHour = Long.parseLong(sCurTime.substring(0, 2));
        Long curMin = Long.parseLong(sCurTime.substring(2, 4));
        Long oldHour = Long.parseLong(sOldTime.substring(0, 2));
        Long oldMin = Long.parseLong(sOldTime.substring(2, 4));
        Long curMinute = curHour * 60 + curMin;			// 현재 분단위로 변환
        Long OldMinute = oldHour * 60 + oldMin;			// 이전로그인 분단위로 변환
        Long autoCertMinute = Long.parseLong(autoCertTime);		// 유효시간(분단위)

        if(autoCertMinute == 0 && curMinute < OldMinute + 360)
            return true;
        else if (autoCertMinute > 0 && curMinute < OldMinute + autoCertMinute)
            return true;
        else
            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 백신관련
        if (m_mgrVaccine != null)
        {
            // On every activity result, if the manager exists and no install is needed, the
            // security module is started again before the result is routed.
            if (!VaccineManager.isVaccineInstallRequired())
                m_mgrVaccine.startVaccineModule(this);
        }

        // The main view gets the first chance at each result. Only results it does not consume
        // reach the request-code switch below.
        if (m_viewMain != null && m_viewMain.onActivityResult_2(requestCode, resultCode, data))
            return;

        switch (requestCode)
        {
            case 109:				// 본인계좌 입력
                if (resultCode == RESULT_OK)
                {
                    OpenCommonDialog.getInstance(this).resultTranskey(data);
                    return;
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    OpenCommonDialog.getInstance(this).resultTranskeyCancel();
                    return;
                }
                break;

            case 107:			// 일반 입력
                if (resultCode == RESULT_OK)
                {
                    KeySecManager.procTransKeyEditForm(data);
                    return;
                }
                else if (resultCode == RESULT_CANCELED)
                {
                    KeySecManager.procTransKeyEditCancel();
                    return;
                }
                break;

            case 108:			// 결제 비밀번호 입력
                // Only RESULT_OK is handled for code 108. Any other result falls through to the
                // break with no callback.
                if (resultCode == RESULT_OK)
                {
                    CertCheckPwdDialog dlg = CertCheckPwdDialog.getInstance();
                    if(dlg != null)
                        dlg.procTransKeyForInputCertPwd(data);
                    return;
                }
                break;

            case REQUEST_VOICE_SEARCH:
                if ( resultCode == RESULT_OK )
                {
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected Dialog onCreateDialog(final int id)
    {
        // Managed-dialog factory: the platform calls this the first time showDialog is used for an
        // id and reuses the dialog until removeDialog. That is why every button handler calls
        // removeDialog(id) first. The method returns null once the instance is cleared or for an
        // unknown id.
        if(ms_instance == null)
            return null;

        Resources res = getResources();
        Dialog dialog = null;

        switch (id)
        {
            case DIALOG_CONNECT_FAIL_3G:
            case DIALOG_CONNECT_FAIL_WIFI:
            case DIALOG_CONNECT_FAIL_CLOSED:
            case DIALOG_CONNECT_FAIL_SWITCHINGAP:
            case DIALOG_CONNECT_FAIL_NORMAL:
            case DIALOG_LBS_CONNECT_FAIL_3G:
            case DIALOG_LBS_CONNECT_FAIL_WIFI:
            case DIALOG_LBS_CONNECT_FAIL_CLOSED:
            case DIALOG_LBS_CONNECT_FAIL_SWITCHINGAP:
            case DIALOG_LBS_CONNECT_FAIL_NORMAL:
            {
                MessageDialog dlgMessage = new MessageDialog(this);
                dialog = dlgMessage;
                dlgMessage.setTitle("재접속 실패");
                dlgMessage.setMessageGravity(Gravity.LEFT);
                String sMsg = null;

                // The message is chosen by id. The switching-AP ids share the Wi-Fi text, and
                // NORMAL falls to the default closed text. For the main-session Wi-Fi ids,
                // onPrepareDialog overwrites this text with the AP name filled in.
                switch (id)
                {
                    case DIALOG_CONNECT_FAIL_3G:
                    case DIALOG_LBS_CONNECT_FAIL_3G:
                        sMsg = res.getString(R.string.connect_fail_3gfail);
                        break;

                    case DIALOG_CONNECT_FAIL_WIFI:
                    case DIALOG_CONNECT_FAIL_SWITCHINGAP:
                    case DIALOG_LBS_CONNECT_FAIL_WIFI:
                    case DIALOG_LBS_CONNECT_FAIL_SWITCHINGAP:
                        sMsg = res.getString(R.string.connect_fail_wififail);
                        break;

                    case DIALOG_CONNECT_FAIL_CLOSED:
                    case DIALOG_LBS_CONNECT_FAIL_CLOSED:
                        sMsg = res.getString(R.string.connect_fail_closed);
                        break;

                    default:
                        sMsg = res.getString(R.string.connect_fail_closed);
                        break;
                }
                sMsg += ("\n\n" + res.getString(R.string.connect_fail_warning1));
                sMsg += ("\n\n" + res.getString(R.string.connect_fail_warning2));
                dlgMessage.setMessage(sMsg);

                dlgMessage.setPositiveButton("프로그램 종료", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SmartBaseActivity.getInstance().removeDialog(id);
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });
                dlgMessage.setNegativeButton("재접속", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SmartBaseActivity.getInstance().removeDialog(id);
                        // The LBS fail ids retry through message 19 (LBS session), and every other
                        // id retries through message 18 (main session).
                        if (id != DIALOG_LBS_CONNECT_FAIL_NORMAL
                                && id != DIALOG_LBS_CONNECT_FAIL_CLOSED
                                && id != DIALOG_LBS_CONNECT_FAIL_3G
                                && id != DIALOG_LBS_CONNECT_FAIL_WIFI
                                && id != DIALOG_LBS_CONNECT_FAIL_SWITCHINGAP)
                        {
                            SmartBaseActivity.getInstance().sendMessage(18, 0, 0);
                        }
                        else
                        {
                            SmartBaseActivity.getInstance().sendMessage(19, 0, 0);
                        }
                    }
                });
                dlgMessage.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        SmartBaseActivity.getInstance().removeDialog(id);
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });
            }
            break;

            case DIALOG_CONNECT_FAIL_NONETWORK:
            case DIALOG_LBS_CONNECT_FAIL_NONETWORK:
            {
                // The no-network dialog has only an exit button, and cancelling it also
                // terminates, so there is no retry from it.
                MessageDialog dlgMessage = new MessageDialog(this);
                dialog = dlgMessage;
                dlgMessage.setTitle("재접속 실패");
                dlgMessage.setMessageGravity(Gravity.LEFT);
                String sMsg = res.getString(R.string.connect_fail_nonetwork);
                dlgMessage.setMessage(sMsg);

                dlgMessage.setNeutralButton("프로그램 종료", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        SmartBaseActivity.getInstance().removeDialog(id);
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });
                dlgMessage.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        SmartBaseActivity.getInstance().removeDialog(id);
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });
            }
            break;

            case DIALOG_CONNECT_RETRY:
            case DIALOG_CONNECT_RECONNECT:
            case DIALOG_CONNECT_SWITCHING:
            case DIALOG_LBS_CONNECT_RETRY:
            case DIALOG_LBS_CONNECT_RECONNECT:
            case DIALOG_LBS_CONNECT_SWITCHING:
            {
                ProgressDialog dlg = new ProgressDialog(this, R.style.TranProgDialog);
                dialog = dlg;
                dlg.setMessage("접속을 다시 시도합니다...");
                dlg.setIndeterminate(true);
                // Created cancelable, but onPrepareDialog makes it non-cancelable before each
                // show.
                dlg.setCancelable(true);
            }
            break;

            default:
                break;
        }

        if(dialog != null)
            return dialog;
        else
            return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        // Runs before every show of a cached dialog, so the retry counts and the Wi-Fi name are
        // refreshed on each showDialog.
        switch (id)
        {
            case DIALOG_CONNECT_RETRY:
            case DIALOG_CONNECT_RECONNECT:
            case DIALOG_CONNECT_SWITCHING:
            case DIALOG_LBS_CONNECT_RETRY:
            case DIALOG_LBS_CONNECT_RECONNECT:
            case DIALOG_LBS_CONNECT_SWITCHING:
            {
                if (dialog instanceof ProgressDialog)
                {
                    ProgressDialog dlg = (ProgressDialog) dialog;
                    dlg.setIndeterminate(false);
                    dlg.setIndeterminate(true);
                    dlg.setCancelable(false);
                    dlg.setCanceledOnTouchOutside(false);

                    // The progress dialog's content is replaced on each show by a centred box
                    // holding an image and a single-line message. Its sizes are scaled through
                    // Util.calcResize.
                    FrameLayout layout = new FrameLayout(this);

                    LinearLayout container = new LinearLayout(this);
                    container.setOrientation(LinearLayout.HORIZONTAL);
                    container.setGravity(Gravity.CENTER);
                    container.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_box_change.9"));

                    ImageView imgView = new ImageView(this);
                    imgView.setBackgroundDrawable(ResourceManager.getSingleImage("img_change"));
                    LinearLayout.LayoutParams imgViewParam = new LinearLayout.LayoutParams(Util.calcResize(50, 1), Util.calcResize(73, 0));
                    container.addView(imgView, imgViewParam);

                    TextView message = new TextView(this);
                    message.setTypeface(ResourceManager.getFont());
                    message.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
                    message.setTextColor(Color.rgb(0x44, 0x44, 0x44));
                    message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    message.setSingleLine(true);
                    LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcResize(73, 0));
                    messageParam.leftMargin = Util.calcResize(14, 1);
                    container.addView(message, messageParam);

                    FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(Util.calcResize(334, 1), Util.calcResize(112, 0), Gravity.CENTER);
                    layout.addView(container, dialogParams);
                    dlg.setContentView(layout);

                    switch (id)
                    {
                        case DIALOG_CONNECT_RETRY:
                            message.setText(String.format("접속을 다시 시도합니다. (%d)", NetSessionStandAlone.getConnectRetry(0)));
                            break;

                        case DIALOG_CONNECT_RECONNECT:
                            message.setText(String.format("재접속 중입니다. (%d)", NetSessionStandAlone.getConnectRetry(3)));
                            break;

                        case DIALOG_CONNECT_SWITCHING:
                            if(LBSSession.getInstance() != null)
                                message.setText(String.format("망전환 중입니다. (%d)", LBSSession.getInstance().getConnectRetry(0)));
                            break;

                        case DIALOG_LBS_CONNECT_RETRY:
                            if(LBSSession.getInstance() != null)
                                message.setText(String.format("접속을 다시 시도합니다. (%d)", LBSSession.getInstance().getConnectRetry(0)));
                            break;

                        case DIALOG_LBS_CONNECT_RECONNECT:
                            if(LBSSession.getInstance() != null)
                                message.setText(String.format("재접속 중입니다. (%d)", LBSSession.getInstance().getConnectRetry(3)));
                            break;

                        case DIALOG_LBS_CONNECT_SWITCHING:
                            if(LBSSession.getInstance() != null)
                                message.setText(String.format("망전환 중입니다. (%d)", LBSSession.getInstance().getConnectRetry(0)));
                            break;
                    }
                }
            }
            break;

            case DIALOG_CONNECT_FAIL_WIFI:
            case DIALOG_CONNECT_FAIL_SWITCHINGAP:
            {
                if (dialog instanceof MessageDialog)
                {
                    MessageDialog dlg = (MessageDialog) dialog;
                    Resources res = getResources();
                    // "Unknown" is used when no network environment or SSID is known. It replaces
                    // the "__WIFI_AP__" placeholder in the string resource, and this applies only
                    // to the main-session Wi-Fi and switching-AP ids.
                    String sWifiApName = "Unknown";
                    if(SystemUtil.ms_envNet != null)
                    {
                        if(SystemUtil.ms_envNet.m_strWifiSSID != null)
                        {
                            sWifiApName = SystemUtil.ms_envNet.m_strWifiSSID;
                        }
                    }
                    String sMsg = res.getString(R.string.connect_fail_wififail);
                    if(sMsg != null)
                    {
                        sMsg = sMsg.replace("__WIFI_AP__", sWifiApName);
                        sMsg += ("\n\n" + res.getString(R.string.connect_fail_warning1));
                        sMsg += ("\n\n" + res.getString(R.string.connect_fail_warning2));
                        dlg.setMessage(sMsg);
                    }
                }
            }
            break;
        }
    }

    /**
     * Removes all six retry progress dialogs. Each removal has its own try, so a failure on one id
     * does not stop the others.
     */
    public void dismissNetworkReconnectDialog()
    {
        try
        {
            removeDialog(DIALOG_CONNECT_RETRY);
        }
        catch (Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_RETRY )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_RECONNECT);
        }
        catch (Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_RECONNECT )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_SWITCHING);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_SWITCHING )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_RETRY);
        }
        catch (Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_RETRY )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_RECONNECT);
        }
        catch (Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_RECONNECT )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_SWITCHING);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_SWITCHING )");
        }
    }
    /**
     * Removes the ten fail dialogs (normal, closed, 3G, Wi-Fi and no-network, for both sessions).
     * Each removal is guarded on its own.
     */
    public void dismissNetworkFailDialog()
    {
        try
        {
            removeDialog(DIALOG_CONNECT_FAIL_NORMAL);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_FAIL_NORMAL )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_FAIL_CLOSED);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_FAIL_CLOSED )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_FAIL_3G);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_FAIL_3G )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_FAIL_WIFI);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_FAIL_WIFI )");
        }
        try
        {
            removeDialog(DIALOG_CONNECT_FAIL_NONETWORK);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_CONNECT_FAIL_NONETWORK )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_FAIL_NORMAL);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_FAIL_NORMAL )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_FAIL_CLOSED);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_FAIL_CLOSED )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_FAIL_3G);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_FAIL_3G )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_FAIL_WIFI);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_FAIL_WIFI )");
        }
        try
        {
            removeDialog(DIALOG_LBS_CONNECT_FAIL_NONETWORK);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : removeDialog( DIALOG_LBS_CONNECT_FAIL_NONETWORK )");
        }
    }

    /**
     * Sends a logout request only when logged in, then the screen log and a closing toast, and
     * marks the app closed. finishAffinity finishes this task's activities, and onDestroy then
     * kills the process.
     */
    public void terminateApp()
    {
        if(getMainView() != null)
        {
            if(SessionInfo.getLoginResult() > 0)
            {
                getMainView().requestLogout();
            }
            getMainView().requestScreenLog();
        }

        if(Util.getIMainView() != null)
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", SystemUtil.getAppNameKor() + "이 종료됩니다", "");

        AppUtil.setAppStatusClosed();
        finishAffinity();
    }

    /**
     * Prepares the main screen: item history and menus are loaded, the base URL is stored in link
     * data, and the form factory's waitInitControl is called. The main view is created and its
     * onCreate runs only once. It is then registered as the IMainView, and the keypad overlay is
     * attached to the root frame.
     */
    public void setupMain()
    {
        LinkData.loadItemHistory(getInstance());
        MenuManager.init(getInstance());
        LinkData.setData("&BASE_URL", DevDefine.getDomain());

        FormFactory.waitInitControl();

        if(m_utilSound == null)
        {
            m_utilSound = new SoundUtil();
            m_utilSound.initSound(SmartBaseActivity.this);
        }

        if(m_viewMain == null)
        {
            m_viewMain = new MainView(SmartBaseActivity.this);
            m_viewMain.initView(SmartBaseActivity.this);
            m_viewMain.onCreate();
        }

        Util.setIMainView(m_viewMain);

        // Must follow prepareDefaultView, because the overlay is added into m_viewDefault.
        makeSecKeyPadLayout(SmartBaseActivity.this);
    }

    /**
     * setMainView must come first, because the pending app-link screen opens through m_viewMain.
     * The pending screen opens here only for PROC_CONNECT, or PROC_CONNECT_AUTO with no user id;
     * otherwise openScreenAfterLoginProcess handles it.
     */
    public void runMain()
    {
        AutoCodeRepository.initInstance(SmartBaseActivity.this);

        setMainView();
        FakeFinderProcMgr.getInstance().findFakeApp();

        if((JobProcessManager.getInstance().getCurrentProcessID() == JobProcessManager.PROC_CONNECT
                || (JobProcessManager.getInstance().getCurrentProcessID() == JobProcessManager.PROC_CONNECT_AUTO
                && TextUtils.isEmpty(SessionInfo.getUserID())))
                && m_isOpenScreenFromApp)
        {
            // 푸쉬에 의한 화면 로딩을 아직 안한경우 ..
            ViewManager vm = m_viewMain.getViewManager();
            if(vm != null)
            {
                vm.openScreen(m_sOpenScreenMenuNum, "", null, false);
            }
            m_isOpenScreenFromApp = false;
            m_sOpenScreenMenuNum = "";
        }

        if(m_viewMain != null)
        {
            LinkData.getData("&ANT_TMPR_SKIP_YN");
        }
    }

    /**
     * Requires setupMain to have created m_viewMain. The main view goes behind the intro, and then
     * the intro is removed and released. The main-mode flag makes later calls return at once.
     */
    public void setMainView()
    {
        if(isMainMode())
            return;

        m_viewBase.addViewBack(m_viewMain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        m_viewBase.registerUntouchableView(m_viewMain);

        if(m_viewIntro != null)
        {
            m_viewBase.removeView(m_viewIntro);
            m_viewIntro.releaseView();
            Util.unbindDrawables(m_viewIntro);
            m_viewIntro = null;

            if(android.os.Build.VERSION.SDK_INT < 21)
                System.gc();
        }

        this.setMainMode(true);
    }

    /**
     * Adds the permission view in front of everything. After releasePermissionView it does
     * nothing, because the field is null.
     */
    public void setPermissionView()
    {
        if(m_viewPermission != null)
        {
            m_viewBase.addViewFront(m_viewPermission, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            m_viewBase.registerUntouchableView(m_viewPermission);
        }
    }

    public void releasePermissionView()
    {
        if(m_viewPermission != null)
        {
            m_viewBase.removeView(m_viewPermission);
            Util.unbindDrawables(m_viewPermission);
            m_viewPermission = null;
        }
    }

    /**
     * Does nothing in the background. In main mode the reconnect process follows the login result:
     * 5 or more reconnects with certificate, 3 or 4 query-only, and lower ones a plain reconnect;
     * for example, 4 gives PROC_RECONNECT_ONLY_QUERY. Before main mode, an auto-login value of "1"
     * selects PROC_CONNECT_AUTO.
     */
    public void connectSession()
    {
        if(!m_isForeground)
            return;

        if(m_viewIntro != null)
            m_viewIntro.showProgress("", true);

        m_procTran = MainTranProc.getInstance();
        m_procReal = MainRealProc.getInstance();

        if (isMainMode())
        {
            int nAuth = SessionInfo.getLoginResult();

            if (nAuth >= 5)
            {
                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_RECONNECT_CERT, m_oProcessListener);
            }
            else if (nAuth >= 3)
            {
                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_RECONNECT_ONLY_QUERY, m_oProcessListener);
            }
            else
            {
                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_RECONNECT, m_oProcessListener);
            }
        }
        else
        {
            String sAutoKey = ConfigUtil.getString("autologin.autologin", "");
            if(sAutoKey.equals("1"))
            {
                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_CONNECT_AUTO, m_oProcessListener);
            }
            else
            {
                JobProcessManager.getInstance().beginProcess(JobProcessManager.PROC_CONNECT, m_oProcessListener);
            }
        }
    }

    /**
     * Drops emergency registrations and clears pending work in both processors before closing the
     * socket. Errors while closing are logged and do not stop the steps. The references are set to
     * null so the next connectSession takes the singletons again.
     */
    public void disconnectSession()
    {
        MainView mainView = m_viewMain;
        if(null != mainView)
        {
            mainView.releaseEmergencyAll();
            mainView.releaseEmergencyServer();
            mainView.releaseEmergencyScreen();
            mainView.releaseEmergencyMsg();
        }

        MainRealProc realProc = m_procReal;
        if(null != realProc)
        {
            realProc.clearProc();
        }
        MainTranProc tranProc = m_procTran;
        if(null != tranProc)
        {
            tranProc.clearProc();
        }
        try
        {
            NetSessionStandAlone.closeSession();
        }
        catch (Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : NetSessionStandAlone.closeSession()");
        }

        CertManager.dismissProgressDialog();

        m_procTran = null;
        m_procReal = null;
    }

    /**
     * A single try covers all three steps, so an exception skips any remaining ones and is only
     * logged.
     */
    public void exitSession()
    {
        try
        {
            // 컨트롤러 접속 해제
            disconnectSession();
            NetSessionStandAlone.exitNetSession();

            if(LBSSession.getInstance() != null)
            {
                LBSSession.getInstance().exitLBSSession();
            }
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : exitSession()");
        }
    }

    public void refreshSession()
    {
        if(!isMainMode())
            return;

        try
        {
            m_viewMain.refreshSession();
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : refreshSession()");
        }
    }

    /**
     * Opcode table: 0 shows the spinner; 1 shows it and starts the download bar with value2 then
     * value1; 2 advances it by value1; 3 stops it and reloads colours; 4 shows it and continues
     * from value1. Other opcodes, or a released intro view, do nothing.
     */
    public void updateProgress(int opcode, int value1, int value2)
    {
        if(m_viewIntro == null)
            return;

        if(opcode == 0)
        {
            m_viewIntro.showProgress("", true);
        }
        else if(opcode == 1)
        {
            m_viewIntro.showProgress("", true);
            m_viewIntro.startDownloadProgress(value2, value1);
        }
        else if(opcode == 2)
        {
            m_viewIntro.incDownloadProgress(value1);
        }
        else if(opcode == 3)
        {
            m_viewIntro.stopDownloadProgress();
            ResourceManager.loadColor(SmartBaseActivity.this);
        }
        else if(opcode == 4)
        {
            m_viewIntro.showProgress("", true);
            m_viewIntro.inheritDownloadProgress(value1);
        }
    }

    public void setIntroProgressText(String sValue)
    {
        if(m_viewIntro == null)
            return;

        m_viewIntro.setDownloadProgressText(sValue);
    }

    /**
     * Only return code 8 continues directly. Any other code shows a non-cancelable dialog whose
     * buttons either terminate the app or continue through finishUpdate().
     */
    public void finishUpdate(int rtnCode, String errMsg)
    {
        if(rtnCode != 8)
        {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(SmartBaseActivity.this);
            alertBuilder.setTitle("버전처리 오류");
            alertBuilder.setMessage(
                    "버전처리가 정상적으로 진행되지 않았습니다."+
                            "\n버전처리를 재시도하려면 프로그램 종료 후 재실행하시기 바랍니다."+
                            "\n만약 그대로 접속하려면 [계속] 버튼을 눌러주시기 바랍니다."+
                            "\n단, 버전처리가 정상적이지 않은 경우 프로그램 오동작 가능성이 있으니 주의하시기 바랍니다.");
            alertBuilder.setPositiveButton("프로그램종료", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    terminateApp();
                }
            });
            alertBuilder.setNegativeButton("계속", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                    finishUpdate();
                }
            });
            alertBuilder.setCancelable(false);
            alertBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    dialog.dismiss();
                    terminateApp();
                }
            });
            AlertDialog alert = alertBuilder.create();
            alert.show();
        }
        else
        {
            finishUpdate();
        }
    }

    /**
     * Opcode 3 stops the progress bar and reloads colours. The update processor is then released,
     * and JOB_VERSION_CHECK lets the job manager continue startup.
     */
    public void finishUpdate()
    {
        updateProgress(3, 0, 0);

        if(m_viewIntro != null)
            m_viewIntro.hideProgress();

        UpdateProcessor.releaseInstance();

        if(android.os.Build.VERSION.SDK_INT < 21)
            System.gc();

        JobProcessManager.getInstance().sendMessage(JobProcessManager.JOB_VERSION_CHECK, 0, 0);
    }

    /**
     * Drops the certificate level (when the login result is 5 or more) and then the user login,
     * releases all real-time and emergency registrations, clears the auto-login key and the stored
     * certificate password, closes the navigation panel, and posts "&LOGIN" = "logout" to the main
     * form.
     */
    public void processAllLogout()
    {
        if(SessionInfo.getLoginResult() >= 5)				// 로그아웃
        {
            SessionInfo.setCertLogoutUser();
            m_viewMain.releaseGlobalTradeReal();
        }

        SessionInfo.setLogoutUser();	// 상태 변경
        m_viewMain.requestLogout();
        m_viewMain.releaseDualReal();
        m_viewMain.releaseEmergencyUser();
        m_viewMain.releaseEmergencyMember();
        m_viewMain.requestScreenLog();
        if(m_procReal != null)
            m_procReal.setRealAlarm(false);

        AccntManager.getInstance().resetManager();
        LinkData.setSessionInfo();
        LinkData.getDataClear("CertPass", true);
        ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_KEY, "");

        if(m_viewMain != null)
        {
            if(m_viewMain.getViewManager() != null)
            {
                if (m_viewMain.getViewManager().getNavigationView() != null)
                {
                    if (m_viewMain.getViewManager().getNavigationView().m_isShow)
                    {
                        m_viewMain.getViewManager().getNavigationView().showNavigation(false, false);
                    }
                }
            }
        }

        if (m_viewMain != null)
        {
            if (m_viewMain.getViewManager() != null)
            {
                if (m_viewMain.getViewManager().getMainFormManager() != null)
                {
                    m_viewMain.getViewManager().getMainFormManager().postLinkData("&LOGIN", "logout");		// 오토로그인 정보 처리, 초기화면 리로딩 처리
                }
            }
        }
    }

    @Override
    public void startLogout(boolean bConfirm, boolean bRealTime)
    {
        // With confirmation, a dialog is shown and "yes" calls this method again with bConfirm
        // false. bRealTime is passed along unchanged.
        if(bConfirm)
        {
            MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
            dlgMessage.setTitle("로그아웃");
            dlgMessage.setMessage("로그아웃 하시겠습니까?");
            dlgMessage.setPositiveButton("예", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    SmartBaseActivity.this.startLogout(false, bRealTime);
                }
            });
            dlgMessage.setNegativeButton("아니오", null);
            dlgMessage.show();
        }
        else
        {
            if (m_viewMain != null)
            {
                if (bRealTime == true)
                {
                    m_viewMain.showStartScreen();        // 초기화면으로 돌리기 위해
                }
            }

            // At login result 5 or more, only the certificate level is dropped and the user login
            // stays. Below 5 the user is logged out and the real-time registrations are released.
            // For example, 5 calls setCertLogoutUser, and 3 calls setLogoutUser.
            int nAuth = SessionInfo.getLoginResult();

            if(nAuth >= 5)				// 로그아웃
            {
                SessionInfo.setCertLogoutUser();
                m_viewMain.releaseGlobalTradeReal();
            }
            else
            {
                SessionInfo.setLogoutUser();	// 상태 변경
                m_viewMain.requestLogout();
                m_viewMain.releaseDualReal();
                m_viewMain.releaseEmergencyUser();
                m_viewMain.releaseEmergencyMember();
                m_viewMain.requestScreenLog();
                if(m_procReal != null)
                    m_procReal.setRealAlarm(false);
            }

            AccntManager.getInstance().resetManager();
            processLogout();
        }
    }

    /**
     * Returns to the start screen first and then drops both the certificate level (if held) and
     * the user login, whatever the current level. processLogout finishes the shared cleanup.
     */
    @Override
    public void startAllLogout()
    {
        if(m_viewMain != null)
        {
            MainView mainView = m_viewMain;
            mainView.showStartScreen();
        }

        int nAuth = SessionInfo.getLoginResult();
        if (nAuth >= 5) {
            SessionInfo.setCertLogoutUser();
            m_viewMain.releaseGlobalTradeReal();
        }
        SessionInfo.setLogoutUser();
        m_viewMain.requestLogout();
        m_viewMain.releaseDualReal();
        m_viewMain.releaseEmergencyUser();
        m_viewMain.releaseEmergencyMember();
        m_viewMain.requestScreenLog();
        if (m_procReal != null)
            m_procReal.setRealAlarm(false);

        AccntManager.getInstance().resetManager();
        processLogout();
    }

    /**
     * Releases the real-time and emergency registrations and sends a logout request, but changes
     * no session state.
     */
    public void releaseRealUser()
    {
        if(SessionInfo.getLoginResult() >= 5)
        {
            m_viewMain.releaseGlobalTradeReal();
        }
        LinkData.clearTradeRealItem();                    // 실시간 연동 데이터들 클리어..
        m_viewMain.requestLogout();
        m_viewMain.releaseDualReal();
        m_viewMain.releaseEmergencyUser();
        m_viewMain.releaseEmergencyMember();
        m_viewMain.requestScreenLog();
        if(m_procReal != null)
            m_procReal.setRealAlarm(false);
    }

    /**
     * Shared end of every logout path: link data and the stored auto-login key are cleared, and
     * the main form gets "&LOGIN" = "logout". The navigation panel, if visible, runs its
     * afterLoginProcess. The login screen opens only when the login result has dropped to 0.
     */
    public void processLogout()
    {
        LinkData.setSessionInfo();
        LinkData.getDataClear("CertPass", true);
        LinkData.clearTradeRealItem();                    // 실시간 연동 데이터들 클리어..
        ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_KEY, "");

        if (m_viewMain != null)
        {
            if (m_viewMain.getViewManager() != null)
            {
                if (m_viewMain.getViewManager().getMainFormManager() != null)
                {
                    m_viewMain.getViewManager().getMainFormManager().postLinkData("&LOGIN", "logout");        // 오토로그인 정보 처리, 초기화면 리로딩 처리
                }
            }
        }

        // 로그아웃 할 때 네비게이션 처리
        if (m_viewMain != null)
        {
            if (m_viewMain.getViewManager() != null)
            {
                if (m_viewMain.getViewManager().getNavigationView() != null)
                {
                    if (m_viewMain.getViewManager().getNavigationView().m_isShow)
                    {
                        m_viewMain.getViewManager().getNavigationView().afterLoginProcess();
                    }
                }
            }
        }

        if (SessionInfo.getLoginResult() == 0)
        {
            m_viewMain.openScreen(MainMenuItem.LOGIN_SCREENNO, ConfigUtil.getCurrentStartScreen());
        }
    }

    public void setNotificationBarColor(int nColor)
    {
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, so both flags are set first. Below API 21 nothing
        // changes.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getInstance().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(nColor);
        }
    }

    /**
     * Scan chain: init runs the update, the update result runs the rooting check, and the rooting
     * result runs the malware scan. Each step starts in the callback of the previous one.
     */
    @Override
    public void callbackInit(int result) {
        DroidXApkManager.getInstance().runUpdate();
    }

    public void callbackInit(boolean result) {}

    @Override
    public void callbackUpdate(int result) {
        DroidXApkManager.getInstance().runRootingCheck();
    }

    @Override
    public void callbackRoot(int result) {
        // Results 1 and 2 post the blocking message 705 after 100 ms. The malware scan is still
        // started for every result.
        if (result == 1 || result == 2) {
            SmartBaseActivity.getInstance().sendDelayedMessage(705, result, 0, 100);
        }
        DroidXApkManager.getInstance().runMalwareScan();
    }

    @Override
    public void callbackRoot(boolean result) {}

    @Override
    public void callbackEngineVersion(String[] result, String[] strArray)
    {}

    @Override
    public void updateProgress(int result, String message)
    {}

    @Override
    public void callbackDetailMalware(int result)
    {}

    @Override
    public void callbackMalware(int result)
    {}

    @Override
    public void callbackMalwareResult(int returnCode, int totalCount, Map appMap)
    {}

    @Override
    public void callbackRealTimeMalware(int result)
    {}

    @Override
    public void measureUpdateEngine(String arg0)
    {}

    /**
     * A skip flag of "Y" returns true without creating the manager. Otherwise the manager is
     * created once, initInstance runs on every call, and the result comes from startVaccine.
     */
    public boolean startMgrVaccine()
    {
        if ("Y".equals(LinkData.getData("&VCCN_SKIP_YN")))
            return true;

        if (m_mgrVaccine == null)
            m_mgrVaccine = new VaccineManager();
        m_mgrVaccine.initInstance(SmartBaseActivity.this);

        return startVaccine();
    }

    public void startLogin()
    {
        // The script file depends on whether the login result is below 3. The open data is the
        // required level of any pending login screen, for example "5", or "" when none is pending.
        // The request goes to the main view as message 34.
        LoginScreenInfo info = MainView.getLoginScreenInfo();

        OpenScriptInfo openScriptInfo = new OpenScriptInfo();
        openScriptInfo.m_nOpenType = 1;
        if(SessionInfo.getLoginResult() < 3)
        {
            openScriptInfo.m_strFileName = "ff_0010000";
        }
        else
        {
            openScriptInfo.m_strFileName = "ff_0010p01";
        }

        if(info == null)
            openScriptInfo.m_strOpenData = "";
        else
            openScriptInfo.m_strOpenData = String.format("%d", info.m_nAuthLevel);

        openScriptInfo.m_strScreenPos = "2";
        openScriptInfo.m_formOpener = null;

        Util.getIMainView().sendMessage(34, openScriptInfo);
    }

    /**
     * Saves the choice to the configuration before applying it, so onRestart and onResume later
     * restore it. Turning it off clears only the window flag.
     */
    public void activateKeepScreenOn(boolean onOff)
    {
        if(ms_instance == null)
            return;

        ConfigUtil.setBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, onOff);

        if (onOff)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            deactivateKeepScreenOn();
        }
    }

    /**
     * Clears the flag without touching the stored setting. It does nothing once the instance is
     * cleared.
     */
    public void deactivateKeepScreenOn()
    {
        if(ms_instance == null)
            return;

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN is delivered when all of the app's UI is hidden. It marks the start of
     * a background period that onResume measures against 30 seconds.
     */
    public class ApplicationLifeCycleHandler implements ComponentCallbacks2 {
        @Override
        public void onTrimMemory(int level) {
            if(level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            {
                isApplicationInBackground = true;
                m_nStartTimeBackground = System.currentTimeMillis();
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {}
        @Override
        public void onLowMemory() {}
    }

    public void playSound(String strFilePath)
    {
        if (m_utilSound == null)
            return;

        m_utilSound.playAlarmSound(strFilePath);
    }

    /**
     * Treats the status from AppUtil as 0 for active and 1 for background. On resume (arg1 1), a
     * non-zero status with a non-zero last status is forced back to active.
     */
    private void procCheckAppStatus(int nStatus)
    {
        // 어플리케이션 상태 변화 체크하기
        int ret = AppUtil.checkAppStatusChanged(SmartBaseActivity.this);

        if(nStatus == 1)
        {
            if(ret != 0 && AppUtil.getLastAppStatus() != 0)
            {
                AppUtil.setAppStatusActivated();
                ret = 0;
            }
        }

        // Active: fires "AppActivated" on the topmost popup's form, cancels the background timers,
        // starts the security module, and reconnects through message 18 with reason 0 if
        // disconnected. It then polls again after 1 s. While ConfigUtil.isFirstRun(false) is true
        // it returns first, so there is no timer cancel and no re-poll.
        if(ret == 0)
        {
            MainView mainView = getMainView();
            if(mainView != null)
            {
                ViewManager mgr = mainView.getViewManager();
                if(mgr != null)
                {
                    if(mgr.getLastFormPopup() != null)
                    {
                        FormManager lastForm = mgr.getLastFormPopup().getFormManager();
                        if(lastForm != null)
                            lastForm.fireEvent("Form", "AppActivated", "", "");
                    }
                }
            }

            m_isForeground = true;

            if(ConfigUtil.isFirstRun(false))
                return;

            m_handlerProc.removeMessages(310);
            m_handlerProc.removeMessages(312);

            startVaccine();

            if(!NetSessionStandAlone.isConnected()
                    && AppUtil.getLastAppStatus() == 0)
            {
                dismissNetworkFailDialog();
                sendMessage(18, 0, 0);
            }

            if(m_handlerProc != null)
                m_handlerProc.sendEmptyMessageDelayed(55, 1000);
        }
        else if(ret == 1)
        {
            // Background: records the pause time, keeps polling every second, and schedules the
            // session disconnect (310) and the process termination (312).
            m_isForeground = false;

            m_LastPauseDate = Calendar.getInstance();

            if(m_handlerProc != null)
            {
                m_handlerProc.sendEmptyMessageDelayed(55, 1000);

                if(DevDefine.isDevSetting())
                    m_handlerProc.sendEmptyMessageDelayed(310, 30000);
                else
                    m_handlerProc.sendEmptyMessageDelayed(310, 120000);
                m_handlerProc.sendEmptyMessageDelayed(312, 21600000);								// 6*1h
            }
        }
    }

    /**
     * Drops the certificate login. The customer type becomes "3" when an auto key exists and
     * inquiry login is enabled (default true), and "0" otherwise. If the current menu needs more
     * than the remaining menu level, the start screen is shown; otherwise the session views are
     * refreshed.
     */
    public void setCertLevelDown() throws Exception
    {
        SessionInfo.setLogoutUser();

        AccntManager.getInstance().resetManager();

        if(!SessionInfo.getAutoKey().equals("") && ConfigUtil.getBoolean(ConfigUtil.MAIN_COMMON_INQUIRY_LOGIN, true))
            SessionInfo.setCustType("3");
        else
            SessionInfo.setCustType("0");

        // 공동인증 해지시 해당화면이 접근 권한이 안될 경우 초기화면으로 이동...
        MainMenuItem menuItem = m_viewMain.getViewManager().getCurrentMenu();
        if(menuItem != null && SessionInfo.getMenuLevel() < menuItem.m_nScreenAuth)
        {
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "공동인증 로그인이 해지되었습니다.\n지정된 초기화면으로 돌아갑니다.", "");
            m_viewMain.showStartScreen();
        }
        else
        {
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "공동인증 로그인이 해지되었습니다.", "");
            refreshSession();
        }

        try
        {
            SmartBaseActivity.getInstance().QuickAddView(false);
        }
        catch(Exception e)
        {
            Log.e("SmartBaseActivity", "Exception : QuickAddView()");
        }
    }

    @Override
    public Handler getMsgHandler()
    {
        // Other components post the numbered messages handled above through this handler.
        return m_handlerProc;
    }

    @Override
    public void openCommonDialog(String sDlgName, String sDlgVal, String sDlgSubVal, FormManager formMngr)
    {
        // The dialog singleton is bound to the activity of the requesting form manager, not
        // necessarily to this activity.
        OpenCommonDialog.getInstance(formMngr.getActivity()).OpenDialog(formMngr, sDlgName, sDlgVal, sDlgSubVal);
    }

    @Override
    public void openExternalLink(int nType, String sTitle, String sLink, String sContent, final Activity activity)
    {
        // Type 0 passes the title, then the content, then the link to the share helper. Type 9
        // opens the file at sLink in the PDF viewer when an intent can be built. Other types are
        // ignored.
        switch (nType)
        {
            case 0:
                KakaoTalkLink.sendMessage(sTitle, sContent, sLink, activity);
                break;

            case 9:
                Intent intent = PdfViewActivity.getViewFileIntent(activity, sLink);
                if(intent != null)
                    activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void sendMessage(int msgId, int arg1, int arg2)
    {
        // Messages from any thread are queued and then handled on the handler's thread, in the
        // order they were posted.
        if(m_handlerProc == null)
            return;

        m_handlerProc.sendMessage(m_handlerProc.obtainMessage(msgId, arg1, arg2));
    }

    @Override
    public void sendMessage(int msgId, int arg1, int arg2, Object obj)
    {
        if(m_handlerProc == null)
            return;

        m_handlerProc.sendMessage(m_handlerProc.obtainMessage(msgId, arg1, arg2, obj));
    }

    @Override
    public void sendDelayedMessage(int msgId, int arg1, int arg2, long delayMillis)
    {
        if(m_handlerProc == null)
            return;

        m_handlerProc.sendMessageDelayed(m_handlerProc.obtainMessage(msgId, arg1, arg2), delayMillis);
    }

    /**
     * These interface methods only delegate to the keypad overlay accessors and setSecKeyPadActive
     * below.
     */
    @Override
    public FrameLayout getSecKeyLayout()
    {
        return getSecKeyMainLayout();
    }

    @Override
    public FrameLayout getSecKeyPadLayout()
    {
        return getSecKeyPadFrameLayout();
    }

    @Override
    public RelativeLayout getSecKeyHelpBalloonLayout()
    {
        return getSecKeyPadRelativeLayout();
    }

    @Override
    public void setSecKeyActive(boolean isActive, View focusView)
    {
        setSecKeyPadActive(isActive, focusView);
    }

    public void openScreenAfterLoginProcess()
    {
        // The pending login screen opens only if the current login result reaches its required
        // level. Either way it is released and cleared, so for example a screen that needs 5, seen
        // with result 3, is discarded. The pending app-link screen then opens regardless of login
        // level.
        int nAuth = SessionInfo.getLoginResult();

        LoginScreenInfo info = MainView.getLoginScreenInfo();
        if(info != null && nAuth >= info.m_nAuthLevel)
        {
            MainView mainView2 = getMainView();
            if(mainView2 != null)
            {

                ViewManager vm = mainView2.getViewManager();
                if(vm != null)
                {
                    vm.openScreen(info.m_strScreenNo, info.m_strOpenData, info.m_formParent, true);
                }
            }

            info.releaseData();
        }
        MainView.setLoginScreenInfo(null);

        if(m_isOpenScreenFromApp)
        {
            ViewManager vm = m_viewMain.getViewManager();
            if(vm != null)
            {
                vm.openScreen(m_sOpenScreenMenuNum, "", null, false);
            }

            m_isOpenScreenFromApp = false;
            m_sOpenScreenMenuNum = "";
        }
    }

    /**
     * Reason 0 gives normal, 2 or 6 give 3G, 3 to 5 give Wi-Fi and 7 gives no network. Any other
     * reason, such as 1 from the session notifier, falls back to closed.
     */
    private int getConnectFailDialogId(int nReason)
    {
        int nDlgId = DIALOG_CONNECT_FAIL_CLOSED;

        switch (nReason)
        {
            case 0:
                nDlgId = DIALOG_CONNECT_FAIL_NORMAL; break;

            case 2:
            case 6:
                nDlgId = DIALOG_CONNECT_FAIL_3G; break;

            case 3:
            case 4:
            case 5:
                nDlgId = DIALOG_CONNECT_FAIL_WIFI; break;

            case 7:
                nDlgId = DIALOG_CONNECT_FAIL_NONETWORK; break;
        }

        return nDlgId;
    }

    /**
     * Reasons 1 to 3 give reconnect and 4 to 6 give switching. Reason 0, posted from
     * procCheckAppStatus, and any other value give the plain retry dialog.
     */
    private int getConnectRetryDialogId(int nReason)
    {
        int nDlgId = DIALOG_CONNECT_RETRY;

        switch(nReason)
        {
            case 1:
            case 2:
            case 3:
                nDlgId = DIALOG_CONNECT_RECONNECT; break;

            case 4:
            case 5:
            case 6:
                nDlgId = DIALOG_CONNECT_SWITCHING; break;
        }

        return nDlgId;
    }

    /**
     * Same reason mapping as getConnectFailDialogId, but into the LBS dialog ids.
     */
    private int getLBSConnectFailDialogId(int nReason)
    {
        int nDlgId = DIALOG_LBS_CONNECT_FAIL_CLOSED;

        switch (nReason)
        {
            case 0:
                nDlgId = DIALOG_LBS_CONNECT_FAIL_NORMAL; break;

            case 2:
            case 6:
                nDlgId = DIALOG_LBS_CONNECT_FAIL_3G; break;

            case 3:
            case 4:
            case 5:
                nDlgId = DIALOG_LBS_CONNECT_FAIL_WIFI; break;

            case 7:
                nDlgId = DIALOG_LBS_CONNECT_FAIL_NONETWORK; break;
        }

        return nDlgId;
    }

    /**
     * Same reason mapping as getConnectRetryDialogId, but into the LBS dialog ids.
     */
    private int getLBSConnectRetryDialogId(int nReason)
    {
        int nDlgId = DIALOG_LBS_CONNECT_RETRY;

        switch(nReason)
        {
            case 1:
            case 2:
            case 3:
                nDlgId = DIALOG_LBS_CONNECT_RECONNECT; break;

            case 4:
            case 5:
            case 6:
                nDlgId = DIALOG_LBS_CONNECT_SWITCHING; break;
        }

        return nDlgId;
    }

    public boolean checkResumeLoginState()
    {

        // With no recorded pause time, the method returns false. When the calendar day has changed
        // and it is 07:10 or later, the app terminates and the method returns true.
        if(m_LastPauseDate != null){
            Calendar nowCal = Calendar.getInstance();
            if(nowCal.get(Calendar.YEAR) != m_LastPauseDate.get(Calendar.YEAR)
                    || nowCal.get(Calendar.MONTH) != m_LastPauseDate.get(Calendar.MONTH)
                    || nowCal.get(Calendar.DAY_OF_MONTH) != m_LastPauseDate.get(Calendar.DAY_OF_MONTH))
            {

                // 하루 지나가면
                if(nowCal.get(Calendar.HOUR_OF_DAY) > 7 || (nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10))
                {
                    terminateApp();
                    return true;
                }

                {
                    // 백그라운드 있다가 공동인증 로그인인경우 인증 로그아웃 처리한다.
                    if(SessionInfo.isCertLogin())
                    {
                        try
                        {
                            setCertLevelDown();
                        }
                        catch (Exception e)
                        {
                            Log.e("SmartBaseActivity", "Exception : setCertLevelDown");
                        }
                    }

                    m_LastPauseDate = null;

                    if(NetSessionStandAlone.isConnected())
                    {
                        // 하루가 지났으므로 업데이트 정보를 다시 가져오게 합니다.
                        UpdateProcessor.getInstance(SmartBaseActivity.this).requestOverDay();

                    }
                    else
                    {
                        m_isDayOver = true;
                    }

                    return true;
                }
            }
            else
            {
                // 하루가 안지나감, 아침 7시 10분 이사이만 아래 로직 처리
                if((m_LastPauseDate.get(Calendar.HOUR_OF_DAY) < 7 && nowCal.get(Calendar.HOUR_OF_DAY) > 7)
                        || (m_LastPauseDate.get(Calendar.HOUR_OF_DAY) < 7 && nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10)
                        || (m_LastPauseDate.get(Calendar.HOUR_OF_DAY) == 7 && m_LastPauseDate.get(Calendar.MINUTE) < 10 && nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10))
                {
                    terminateApp();
                    return true;
                }
            }
        }

        m_LastPauseDate = null;
        return false;
    }

    public void clearPauseLastDate()
    {
        // Posted as message 59, so that the next checkResumeLoginState call returns false.
        m_LastPauseDate = null;
    }

    public void exitApplication(boolean isAsk)
    {
        if(isAsk)
        {
            MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
            dlgMessage.setTitle("App 종료");
            dlgMessage.setMessage(SystemUtil.getAppNameKor() + "을 종료하시겠습니까?");
            dlgMessage.setPositiveButton("예", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                    SmartBaseActivity.this.terminateApp();
                }
            });
            dlgMessage.setNegativeButton("아니오", null);
            dlgMessage.show();
        }
        else
        {
            terminateApp();
        }
    }

    protected void networkConnect(boolean retry)
    {
        // A fresh connect resets the retry count to 1 and the reason to 0. A retry keeps both, so
        // the retry limit in onConnectJobHandler builds up over attempts. Nothing happens when the
        // session is already connected.
        if(!retry)
        {
            NetSessionStandAlone.resetConnectRetry();
            NetSessionStandAlone.incConnectRetry();
            NetEnv.setConnectReason(0);
        }

        if(!NetSessionStandAlone.isConnected())
            connectSession();
    }

    /**
     * The white full-size root frame is created once and set as the content view.
     */
    protected void prepareDefaultView()
    {
        if(m_viewDefault == null)
            m_viewDefault = new FrameLayout(SmartBaseActivity.this);

        m_viewDefault.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_viewDefault.setBackgroundColor(Color.rgb(255, 255, 255));
        setContentView(m_viewDefault);
    }

    /**
     * Must run once per activity and after prepareDefaultView, because adding BaseView to the root
     * frame a second time would fail when it already has a parent.
     */
    protected void prepareBaseView()
    {
        if(m_viewBase == null)
        {
            m_viewBase = new BaseView(SmartBaseActivity.this);
            m_viewBase.initView();
        }

        m_viewDefault.addView(m_viewBase);
    }

    protected void prepareIntroView()
    {
        if(m_viewIntro == null)
        {
            m_viewIntro = new IntroView(SmartBaseActivity.this);
            m_viewIntro.initView(m_oContext);
        }

        // The isChild check stops the intro view from being added to BaseView twice.
        if(m_viewIntro != null && !m_viewBase.isChild(m_viewIntro))
        {
            m_viewBase.addViewFront(m_viewIntro, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            m_viewBase.registerUntouchableView(m_viewIntro);
        }
    }

    /**
     * Only constructs the view. setPermissionView attaches it when onCreate finds permissions
     * missing.
     */
    protected void preparePermissionView()
    {
        if(m_viewPermission == null)
        {
            m_viewPermission = new PermissionView(SmartBaseActivity.this);		// 생성자에서 initView 를 호출한다
        }
    }

    /**
     * The overlay fills the root frame above BaseView and starts hidden. The keypad frame is
     * anchored bottom-centre with wrap height, and the help layer fills the overlay. Each layer is
     * created only once, and repeat calls only hide the overlay again.
     */
    public void makeSecKeyPadLayout(Context context)
    {
        if (m_layoutSecKey == null)
        {
            m_layoutSecKey = new FrameLayout(context);
            m_viewDefault.addView(m_layoutSecKey, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        m_layoutSecKey.setVisibility( View.GONE );

        if ( m_layoutSecKeyFrame == null )
        {
            m_layoutSecKeyFrame = new FrameLayout(context);
            m_layoutSecKeyFrame.setFocusable(false);
            m_layoutSecKey.addView(m_layoutSecKeyFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }

        if ( m_layoutSecKeyHelpPopup == null )
        {
            m_layoutSecKeyHelpPopup = new RelativeLayout(context);
            m_layoutSecKeyHelpPopup.setFocusable(false);
            m_layoutSecKey.addView(m_layoutSecKeyHelpPopup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public FrameLayout getSecKeyMainLayout()
    {
        return m_layoutSecKey;
    }

    public FrameLayout getSecKeyPadFrameLayout()
    {
        return m_layoutSecKeyFrame;
    }

    public RelativeLayout getSecKeyPadRelativeLayout()
    {
        return m_layoutSecKeyHelpPopup;
    }

    public synchronized void setSecKeyPadActive(boolean isActive, final View viewMove)
    {
        m_isSecKeyActive = isActive;

        // 보안키패드에 가려지지 않도록 기본 화면을 이동시킨다
        final View vMove = m_viewBase;
        if ( vMove == null )
            return;

        // viewMove must be non-null when activating, because its on-screen bounds are read. The
        // shift is computed in a posted runnable, after layout has given the keypad frame a
        // height. For example, a screen height of 1920 and a keypad height of 600 put the keypad
        // top at 1320; an adjusted view bottom of 1500 gives an offset of 180, so BaseView moves
        // to y = -180.
        if( isActive )
        {
            m_layoutSecKey.setVisibility( View.VISIBLE );
            m_layoutSecKey.bringToFront();

            Rect rc = new Rect();
            viewMove.getGlobalVisibleRect(rc);

            final int nViewBottom = rc.bottom - CSecEditText.KEYLAYOUT_ADJUST;
            m_viewDefault.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if(m_layoutSecKeyFrame == null) return;

                    int nKeyLayoutTop = Util.GetHandsetHeight() - m_layoutSecKeyFrame.getHeight();
                    if ( nViewBottom > nKeyLayoutTop )
                    {
                        m_nSecKeyViewOffset = nViewBottom - nKeyLayoutTop;
                        if ( vMove != null )
                            vMove.setY(-m_nSecKeyViewOffset);
                    }
                }
            }, 1);
            setSecureFlag(true);
        }
        else
        {
            // Deactivating hides the overlay and, in a posted runnable, returns BaseView to y = 0
            // only if it had been moved.
            m_layoutSecKey.setVisibility( View.GONE );
            m_viewDefault.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    if ( m_nSecKeyViewOffset != 0 )
                    {
                        if ( vMove != null )
                            vMove.setY(0);
                        m_nSecKeyViewOffset = 0;
                    }
                }
            }, 1);
            setSecureFlag(false);
        }
    }

    /**
     * Below SDK 11 nothing happens. The popup is built once and, on later calls, dismissed and
     * shown again at the main view's bottom-left. Its window is found as the content view's parent
     * on SDK 22 and below, and as the parent's parent above that. FLAG_SECURE is then set or
     * cleared on its layout parameters. Exceptions from that lookup are only printed.
     */
    public void setSecureFlag(boolean useFlagSecure)
    {
        if ( SystemUtil.ms_nSdkVersion < 11 )
            return;

        if ( m_popupDummy == null )
        {
            m_popupDummy = new PopupWindow(new View(getApplicationContext()), 10, 10);
            m_popupDummy.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            m_popupDummy.setFocusable(false);
            m_popupDummy.setTouchable(false);
        }
        else
        {
            if ( m_popupDummy.isShowing() )
                m_popupDummy.dismiss();
        }
        if ( m_viewMain != null )
        {
            m_popupDummy.showAtLocation(m_viewMain, Gravity.BOTTOM|Gravity.LEFT, 0, 0);
        }

        try
        {
            View dummyContainer;
            if (SystemUtil.ms_nSdkVersion > 22)
                dummyContainer = (View)m_popupDummy.getContentView().getParent().getParent();
            else
                dummyContainer = (View)m_popupDummy.getContentView().getParent();

            WindowManager windowManager = (WindowManager)getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) dummyContainer.getLayoutParams();
            if ( p != null )
            {
                if (useFlagSecure)
                    p.flags |= WindowManager.LayoutParams.FLAG_SECURE;
                else
                    p.flags &= ~WindowManager.LayoutParams.FLAG_SECURE;
                windowManager.updateViewLayout(dummyContainer, p);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the view and launches free-form speech recognition. The result comes back in
     * onActivityResult under REQUEST_VOICE_SEARCH.
     */
    public void startFindVoice(View viewMain)
    {
        m_oVoiceView = viewMain;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "음성 종목검색");

        startActivityForResult(intent, REQUEST_VOICE_SEARCH);
    }

    /**
     * Returns true when skipped by the "Y" flag, when the module is already running, or when it
     * starts and is then running. Returns false when no manager exists, when an install is needed,
     * when the start returns a negative value, or when it is still not running after the start.
     */
    public boolean startVaccine()
    {
        if("Y".equals(LinkData.getData("&VCCN_SKIP_YN")))
            return true;

        if(m_mgrVaccine != null)
        {
            if(VaccineManager.isVaccineInstallRequired())
            {
                // The install prompt cannot be cancelled. Its button starts the install, clears
                // the builder guard and terminates the app.
                if(alBuilderShouldInstallVaccine == null)
                {
                    alBuilderShouldInstallVaccine = new AlertDialog.Builder(SmartBaseActivity.this);
                    alBuilderShouldInstallVaccine.setCancelable(false);
                    alBuilderShouldInstallVaccine.setTitle("Droid-X Vaccine 설치");
                    alBuilderShouldInstallVaccine.setMessage("단말기와 앱의 보안을 위하여\nDroid-X Vaccine이 설치되어 있어야 합니다.\n설치 페이지로 이동합니다.");
                    alBuilderShouldInstallVaccine.setNeutralButton("확인", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            m_mgrVaccine.installVaccine(SmartBaseActivity.this);
                            alBuilderShouldInstallVaccine = null;
                            terminateApp();
                        }
                    });
                    alBuilderShouldInstallVaccine.create().show();
                }
            }
            else
            {
                // 백신 실행중인지 체크하기
                boolean bIsVaccineRunning = m_mgrVaccine.checkRunning();
                if(bIsVaccineRunning)
                {
                    return true;
                }
                else	/* 백신이 실행중이지 않은 경우 */
                {
                    // 백신 모듈 시작하기
                    if(m_mgrVaccine.startVaccineModule(SmartBaseActivity.this) < 0)
                        return false;
                    if(m_mgrVaccine.checkRunning())
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 프로세스 관리자 초기화..
     */
    private void initProcessManager()
    {
        // The job manager must exist before the listener is created, because every connect process
        // started later reports to this listener.
        JobProcessManager.initInstance();
        JobProcessManager.getInstance().initProcessInfo(SmartBaseActivity.this);

        m_oProcessListener = new IProcessListener()
        {
            @Override
            public void onNotifyResult(JobProcessState oProcessState)
            {
                // Only successful reconnect processes (plain, query-only or certificate) produce a
                // toast. Other process results are ignored here.
                if (oProcessState.nProcessResult == 0)
                {
                    switch (oProcessState.nProcessId)
                    {
                        case JobProcessManager.PROC_RECONNECT:
                        case JobProcessManager.PROC_RECONNECT_ONLY_QUERY:
                        case JobProcessManager.PROC_RECONNECT_CERT:
                            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "재접속 되었습니다.", "");
                            break;

                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNotifyJobState(JobProcessState oProcessState)
            {
                if (oProcessState.oJobData == null)
                    return;
                // The server-address job goes to the LBS handler and the connect job to the
                // main-session handler. The start-screen job opens a pending widget screen and
                // then clears the pending values whether or not a screen was opened.
                switch (oProcessState.oJobData.nId)
                {
                    case JobProcessManager.JOB_GET_SERVER_IP:
                        onConnectLBSJobHandler(oProcessState.oJobData.nResult);
                        break;

                    case JobProcessManager.JOB_CONNECT_SERVER:
                        onConnectJobHandler(oProcessState.oJobData.nResult);
                        break;

                    case JobProcessManager.JOB_START_SCREEN:
                    {
                        if(m_isOpenScreenFromWidget && m_viewMain != null)
                        {
                            m_viewMain.openScreen(m_sOpenScreenNo, m_sOpenScreenData);
                        }
                        m_isOpenScreenFromWidget = false;
                        m_sOpenScreenNo = "";
                        m_sOpenScreenData = "";
                    }
                    break;
                }
            }
        };
    }

    // LBS 결과 처리
    public void onConnectLBSJobHandler(int nResult)
    {
        // Retry dialogs are cleared on every result. Success needs nothing more. On failure, once
        // the retry limit is passed the counter is reset and the fail dialog for the current
        // reason is shown; below the limit the retry dialog is shown, but only when the session
        // permits showing it.
        dismissNetworkReconnectDialog();

        if( nResult != 0 )
        {
            if (LBSSession.getInstance() != null)
            {
                if(LBSSession.getInstance().isOverConnectRetry())
                {
                    LBSSession.getInstance().resetConnectRetry();
                    showDialog(getLBSConnectFailDialogId(NetEnv.getConnectReason()));		// 로그아웃 처리는 실패 다이얼로그에서 처리함
                }
                else if(LBSSession.getInstance().isConnectRetryShow())
                {
                    showDialog(getLBSConnectRetryDialogId(NetEnv.getConnectReason()));
                }
            }
        }
    }

    // 접속 결과 처리
    public void onConnectJobHandler(int nResult)
    {
        // Retry dialogs are cleared on every result. Success registers m_sessionNotifier so later
        // disconnects trigger message 18, and it reapplies the stored keep-screen-on setting.
        // Failure shows the fail dialog past the retry limit (after resetting the counter), or the
        // retry dialog when the session permits it.
        dismissNetworkReconnectDialog();

        // 성공..
        if( nResult == 0 )
        {
            // 접속 리스너...
            NetSessionStandAlone.setSessionNotifier(m_sessionNotifier);

            activateKeepScreenOn(ConfigUtil.getBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, true));
        }
        else if( nResult != 0 )
        {
            if(NetSessionStandAlone.isOverConnectRetry())
            {
                NetSessionStandAlone.resetConnectRetry();
                showDialog(getConnectFailDialogId(NetEnv.getConnectReason()));		// 로그아웃 처리는 실패 다이얼로그에서 처리함
            }
            else if(NetSessionStandAlone.isConnectRetryShow())
            {
                showDialog(getConnectRetryDialogId(NetEnv.getConnectReason()));
            }
        }

    }

    public boolean QuickAddView(boolean bShow) throws Exception
    {
        m_viewMain.getViewManager().getMainFormManager();
        boolean bRet = true;

        // Returns false and shows a dialog when the menu level is below 5, so level 3 gives false.
        // Both of its buttons only dismiss it. Level 5 or more returns true with no dialog. The
        // throws clause covers the dereference of the main view, which callers catch.
        int nAuth = SessionInfo.getMenuLevel();					// 로그인된 사용자 권한
        if(nAuth < 5)
        {
            bRet = false;

            MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
            dlgMessage.setTitle(SystemUtil.getAppNameKor());
            dlgMessage.setMessage("공동인증 로그인이 필요한 화면입니다. 공동인증 로그인 하시겠습니까?");
            dlgMessage.setPositiveButton("확인", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            dlgMessage.setNegativeButton("취소", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            dlgMessage.show();
        }
        return bRet;
    }

    /**
     * Does nothing for a null item. The message depends on whether the screen needs level 5.
     * Confirming stores a pending LoginScreenInfo with the screen number and its required level,
     * and openScreenAfterLoginProcess opens it later if the login reaches that level.
     */
    public void CertLoginDialog(final MainMenuItem nMenuitem)
    {
        if(nMenuitem != null)
        {
            MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
            if(nMenuitem.m_nScreenAuth == 5)
            {
                dlgMessage.setTitle(SystemUtil.getAppNameKor());
                dlgMessage.setMessage("공동인증 로그인이 필요한 화면입니다. 공동인증 로그인 하시겠습니까?");
            }
            else
            {
                dlgMessage.setTitle(SystemUtil.getAppNameKor());
                dlgMessage.setMessage("로그인이 필요한 화면입니다. 로그인 하시겠습니까?");
            }

            dlgMessage.setPositiveButton("확인", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    LoginScreenInfo info = new LoginScreenInfo(nMenuitem.m_strScreenNo, "", null, nMenuitem.m_nScreenAuth, "");
                    MainView.getInstance();
                    MainView.setLoginScreenInfo(info);
                    dialog.dismiss();
                }
            });
            dlgMessage.setNegativeButton("취소", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            dlgMessage.show();
        }
    }

    /**
     * Static dispatcher that relies on the live instance and the MainView singleton. The login
     * item logs out with confirmation and a return to the start screen when logged in, and starts
     * login otherwise. The config item opens screen "9003". Unknown ids return false, so the
     * caller's default handling applies.
     */
    public static boolean selectMenuItem(MenuItem item)
    {
        switch (item.getItemId())
        {
            case MENUID_OPTION_HELP:
                MainView.getInstance().getViewManager().getMainFormManager();
                break;

            case MENUID_OPTION_LOGIN:
                if(SessionInfo.isLoginUser())
                    SmartBaseActivity.getInstance().startLogout(true, true);
                else
                    SmartBaseActivity.getInstance().startLogin();
                break;

            case MENUID_OPTION_EXIT:
                SmartBaseActivity.getInstance().exitApplication(true);
                break;

            case MENUID_OPTION_CONFIG:
                MainView.getInstance().openScreen("9003");
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Run every minute by message 311. On the start day it uses the same three 07:00 and 07:10
     * conditions as checkResumeLoginState. A matching case shows a notice whose dismissal, by any
     * means, calls terminateApp, and then clears the start time so the notice is shown only once.
     */
    public void onKillAppNextMorning()
    {
        Calendar nowCal = Calendar.getInstance();

        if(m_LastStartDate != null){

            if(nowCal.get(Calendar.YEAR) == m_LastStartDate.get(Calendar.YEAR)
                    && nowCal.get(Calendar.MONTH) == m_LastStartDate.get(Calendar.MONTH)
                    && nowCal.get(Calendar.DAY_OF_MONTH) == m_LastStartDate.get(Calendar.DAY_OF_MONTH))
            {
                if((m_LastStartDate.get(Calendar.HOUR_OF_DAY) < 7 && nowCal.get(Calendar.HOUR_OF_DAY) > 7)
                        || (m_LastStartDate.get(Calendar.HOUR_OF_DAY) < 7 && nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10)
                        || (m_LastStartDate.get(Calendar.HOUR_OF_DAY) == 7 && m_LastStartDate.get(Calendar.MINUTE) < 10 && nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10))
                {
                    MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
                    dlgMessage.setTitle("알림");
                    dlgMessage.setMessageGravity(Gravity.LEFT);
                    dlgMessage.setMessage("원활한 버전을 받기 위해 프로그램을 종료합니다.\n재실행하여 이용해주시기 바랍니다.");
                    dlgMessage.setNeutralButton("프로그램 종료", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    dlgMessage.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override
                        public void onDismiss(DialogInterface arg0)
                        {
                            terminateApp();
                        }
                    });
                    dlgMessage.show();

                    m_LastStartDate = null;
                }
            }
            else
            {
                // On a later day the notice appears only at 07:10 or after. The start time is
                // cleared either way, so a check made before 07:10 on a later day ends all further
                // checks. For example, a start yesterday and a check at 06:00 clear it without any
                // notice.
                if((nowCal.get(Calendar.HOUR_OF_DAY) > 7)
                        || (nowCal.get(Calendar.HOUR_OF_DAY) == 7 && nowCal.get(Calendar.MINUTE) >= 10)) {

                    MessageDialog dlgMessage = new MessageDialog(SmartBaseActivity.this);
                    dlgMessage.setTitle("알림");
                    dlgMessage.setMessageGravity(Gravity.LEFT);
                    dlgMessage.setMessage("원활한 버전을 받기 위해 프로그램을 종료합니다.\n재실행하여 이용해주시기 바랍니다.");
                    dlgMessage.setNeutralButton("프로그램 종료", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dlgMessage.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            terminateApp();
                        }
                    });
                    dlgMessage.show();
                }

                m_LastStartDate = null;
            }
        }
    }

    @Override
    public void onFolderCleared() {

    }
}
