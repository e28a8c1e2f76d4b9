package com.elrivia.mainlib.view;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanvatix.engine.baseintrf.IFormManager;
import com.lanvatix.engine.baseintrf.IRealDataLink;
import com.lanvatix.engine.baseintrf.ITranDataLink;
import com.lanvatix.engine.net.data.MessageDataInfo;
import com.lanvatix.engine.net.data.RequestRealData;
import com.lanvatix.engine.net.data.RequestTranData;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.security.CertManager;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.alarm.AlarmItemBase;
import com.elrivia.corelib.shared.alarm.AlarmItemChegyul;
import com.elrivia.corelib.shared.alarm.AlarmItemMarket;
import com.elrivia.corelib.shared.data.CaptionButtonItem;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.shared.data.PostLinkInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.update.UpdateProcess;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.FormDialog;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.interest.IntrDBManager;
import com.elrivia.mainlib.view.alarm.AlarmChegyulPopup;
import com.elrivia.mainlib.view.alarm.MessagePopup;
import java.io.IOException;
import java.util.ArrayList;
import android.net.Uri;
import com.elrivia.mainlib.view.data.LoginScreenInfo;
import android.content.ClipData;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.update.UpdateProcessor;
import com.elrivia.corelib.util.SystemUtil;
import com.elrivia.mainlib.view.alarm.AlarmMsgPopup;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.core.content.FileProvider;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.mainlib.dialog.CommonDialog.OpenCommonDialog;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import android.os.StrictMode;
import com.lanvatix.engine.net.util.DataBuilder;
import com.elrivia.corelib.control.CtlWebView;
import com.elrivia.corelib.control.MaskInfo;
import com.elrivia.corelib.util.StringUtil;
import com.elrivia.corelib.view.dialog.EmerDialog;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import net.meltelix.lib.__String;
import com.lanvatix.engine.net.data.RequestRealInfo;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.shared.data.EmgScreenInfo;
import com.lanvatix.engine.net.data.RequestTranInfo;
import java.util.Calendar;
import java.text.SimpleDateFormat;
import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.evvatec.android.sdk.base.model.fake_app.FakeAppResult;
import com.evvatec.android.sdk.base.model.remote_app.RemoteAppResult;
import net.melvivio.ap.AppProtect;
import android.util.Base64;
import android.view.GestureDetector;
import android.widget.RelativeLayout;
import com.elrivia.mainlib.view.dialog.MessageDialogCustom;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Main view. Among its duties are the app-integrity, OTP, ID/PW and FATCA
 * checks, security-policy notices and edge-swipe gesture handling.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner
{
	/**
	 * Created in initView, then released and set to null in releaseView. onBackPressed,
	 * refreshSession, getView and several handler cases call it without a null check, so they are
	 * valid only between those two calls.
	 */
	private ViewManager		m_mgrView = null;

    /**
     * Set by the constructor and cleared by releaseView, so getInstance returns the most recently
     * constructed view, or null after release. A second MainView constructed later replaces the
     * first one here.
     */
    private static MainView	ms_viewMain;
    
    /**
     * Request codes for startActivityForResult. sendMessage and onActivityResult_2 use the literal
     * numbers 201 to 206 rather than these names, so changing a value here changes neither of
     * them.
     */
    private final int REQUEST_ACTIVITY_GALLERY = 201;
    private final int REQUEST_ACTIVITY_CAMERA = 202;
    private final int REQUEST_FILEUPLOAD_GALLERY = 203;
    
	private final int REQUEST_ACTIVITY_GALLERY_CROP = 204;
	private final int REQUEST_ACTIVITY_CAMERA_CROP = 205;
	private final int REQUEST_ACTIVITY_IMAGE_CROP = 206;
	
    /**
     * File name under which onActivityResult_2 saves the next gallery or camera image.
     * CHOICEIMAGE_GALLERY and CHOICEIMAGE_CAMERA set it from their first argument, or to
     * "myProfile.png" when that argument is empty.
     */
    private String REQUEST_IMAGE_NAME = "";    

	private final String MY_PROFILE_IMAGE = "myProfile.png";

    /**
     * Absolute path of the file the camera writes to, set as a side effect of getFileUri(String).
     * The result branch for code 205 reads EXIF orientation from this path, so it must still
     * describe the file the camera was given.
     */
    public String REQUEST_IMAGE_PATH = "";
    
    /**
     * Outcome codes that onActivityResult_2 passes to fileUpload: 0 for a chosen file, 1 when the
     * picker was cancelled, 2 when it returned OK without data, 3 for any other result code.
     * Inside fileUpload only code 1 changes the outcome, adding the error text "CANCEL" when no
     * file is given; whether a file was passed decides the rest.
     */
    private final int FILEUPLOAD_OK = 0;
    private final int FILEUPLOAD_CANCEL = 1;
    private final int FILEUPLOAD_ERROR = 2;
    private final int FILEUPLOAD_UNKNOWN = 3;
    
    /**
     * Name of the script function that receives the upload result. FILE_UPLOAD sets it and
     * sendFileUploadResult puts it in front of the result string, so a second FILE_UPLOAD before
     * the first upload finishes redirects the earlier result as well.
     */
    private String REQUEST_FILEUPLOAD_FUNCTION = "";
    
    /**
     * When false, onBackPressed does not navigate and instead sends "BACKKEY_CLICK" to the main
     * form. It is set by setBackKeyEnable and by the "BACKKEY_ENABLE" command, where "1" enables.
     */
    private boolean m_isBackkeyEnable = true;
    private boolean callCallCenter = false;
    /**
     * Holds the request length computed by the last requestTAU5133C call.
     */
    private int inputDataLength = 0;
    
    /**
     * Real-time codes for foreign order and contract pushes. m_handlerReal, runOnGlobalRealOrder
     * and the global-trade subscribe and release methods repeat these strings as literals, so a
     * code change has to be made in each of those places.
     */
    private final String REALCODE_FOREIGN_ORDER = "HDFFF1C0";
    private final String REALCODE_FOREIGN_CONTRACT = "HDFFF2C0";
    private final String REALCODE_FXMARGIN_ORDER = "HDFXX1C0";
    private final String REALCODE_FXMARGIN_CONTRACT = "HDFXX2C0";
    
    /**
     * Does nothing but record this instance as ms_viewMain; no layout or ViewManager exists until
     * initView is called.
     */
    public MainView(Context context)
    {
    	super(context);
    	ms_viewMain = this;
    }
    
    public static MainView getInstance()
    {
    	return ms_viewMain;
    }

    /**
     * Display metrics are initialised from the activity before the ViewManager is built and asked
     * to create its views. The view is sized to fill its parent.
     */
    public void initView(Context context)
    {
    	setTag("MainView");
    	
    	Util.initDisplayInfo(SmartBaseActivity.getInstance());
    	setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    	m_mgrView = new ViewManager(context, this);
    	m_mgrView.initViewManager();

    	// Registering a listener makes the view clickable, so touches that no child takes are
    	// consumed here instead of reaching whatever lies beneath. The listener itself does
    	// nothing.
    	setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    }
    
    /**
     * Saves the user menu before releasing the menu manager; a failed save is only printed and
     * teardown continues. The message popup is hidden, the ViewManager and the interest DB manager
     * are released, and the static instance is cleared, so getInstance returns null afterwards.
     */
    public void releaseView()
    {
		MenuManager mgrMenu = MenuManager.getInstance();
		try {
			mgrMenu.saveUserMenu(getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mgrMenu.releaseManager();
    	
		MessagePopup msgpopup = MessagePopup.getInstance(getContext(), true);
		if( msgpopup != null )
			msgpopup.hideMessage();
    	
    	if( m_mgrView != null )
    	{
    		m_mgrView.releaseViewManager();
    		m_mgrView = null;
    	}
		
    	IntrDBManager.releaseDBManager();
    
    	ms_viewMain = null;
    }

    public Handler getMsgHandler()
    {
    	return m_handlerProc;
    }
    
    public ViewManager getViewManager()
    {
    	return m_mgrView;
    }
    
	/**
	 * Returns the popup view that the ViewManager reports as current, so callers get the view that
	 * is in front. With no popup open it falls back to this view.
	 */
	@Override
	public View getView()
	{
		View v = m_mgrView.getPopupView();
		
		if( v != null )
		{
			return v;
		}
		
		return this;
	}

	/**
	 * These overloads only post to m_handlerProc. That handler was created without a Looper
	 * argument, so its work runs on the thread that constructed MainView, and callers on other
	 * threads can use these methods to reach that thread.
	 */
	@Override
	public void sendMessage(int nMsg, Object obj)
	{
		Message msg = m_handlerProc.obtainMessage(nMsg, obj);
		m_handlerProc.sendMessage(msg);
	}
	
	@Override
	public void sendMessageDelayed(int nDelayTime, int nMsg, Object obj)
	{
		Message msg = m_handlerProc.obtainMessage(nMsg, obj);
		m_handlerProc.sendMessageDelayed(msg, nDelayTime);
	}

	@Override
	public void sendMessage(int nMsg, int nArg1, int nArg2)
	{
		Message msg = m_handlerProc.obtainMessage(nMsg, nArg1, nArg2);
		m_handlerProc.sendMessage(msg);
	}
	
	@Override
	public void sendMessage(int nMsg, int nArg1, int nArg2, Object obj)
	{
		Message msg = m_handlerProc.obtainMessage(nMsg, nArg1, nArg2, obj);
		m_handlerProc.sendMessage(msg);
	}
		
	/**
	 * Dispatches numbered commands; the comment on each case gives its meaning. Codes not listed
	 * fall through the switch and are ignored. Cases without an instanceof test cast msg.obj
	 * directly, and an object of another type throws ClassCastException on this handler's thread.
	 */
	private final Handler m_handlerProc = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch( msg.what )
			{
			case 21:	// show start screen
				showStartScreen();
				break;
				
			case 22:	// show main menu
				if( m_mgrView != null )
					m_mgrView.showNavigation(true, true);
				break;
				
			case 24:	// run config (환경설정 화면)
				if( m_mgrView != null )
					m_mgrView.openScreen("9003", (String)msg.obj, null, true);
				break;
				
			case 25:	// change user menu
				if( m_mgrView != null && m_mgrView.getBottomMenuView() != null )
					m_mgrView.getBottomMenuView().refreshUserMenu();
				break;
				
			case 26:	// reset user menu
				if( m_mgrView != null && m_mgrView.getBottomMenuView() != null )
					m_mgrView.getBottomMenuView().resetUserMenu();
				break;
				
			// arg1 carries the screen number as an int and String.valueOf turns it into text, so
			// leading zeros are lost: arg1 = 42 opens screen "42", not "0042".
			case 29:	// run popup window : arg1 은 화면번호, 여는 방식은 메뉴의 화면타입을 따른다
				if( m_mgrView != null )
					m_mgrView.openScreen(String.valueOf(msg.arg1), "", null, true);
				break;
				
			// Destroys the form manager carried in obj and drops the message's reference to it.
			case 30:	// destroy form manager
			{
				FormManager formmng = (FormManager)msg.obj;
				if( formmng != null )
				{
					formmng.destroy();
					msg.obj = null;
				}
			}
				break;
				
			// obj must be the screen number as a String. No open data is passed, and the last
			// argument is false, whereas case 33 passes true.
			case 31:	// open screen by number
			{
				String screenNo = (String)msg.obj;
				m_mgrView.openScreen(screenNo, "", null, false);
			}
				break;
				
			case 32:	// open screen by caption button
			{
				CaptionButtonItem item = (CaptionButtonItem)msg.obj;
				m_mgrView.openScreen(item);
			}
				break;
				
			// The Bundle carries the keys SCREEN_NO and OPEN_DATA, as built by openScreen(String,
			// String).
			case 33:	// open screen with data
				if( msg.obj instanceof Bundle )
				{
					Bundle bundle = (Bundle)msg.obj;
					if( bundle != null )
					{
						m_mgrView.openScreen(bundle.getString("SCREEN_NO"), bundle.getString("OPEN_DATA"), null, true);
					}
				}
				break;
				
			case 34:	// open screen by script
			{
				if( msg.obj != null && msg.obj instanceof OpenScriptInfo )
				{
					OpenScriptInfo openinfo = (OpenScriptInfo)msg.obj;
					m_mgrView.openScreenByScript(openinfo);
				}
			}
				break;
				
			case 35:	// close screen by form manager
				if( msg.obj != null && msg.obj instanceof IFormManager )
				{
					m_mgrView.closeScreenByScript((IFormManager)msg.obj);
				}
				break;
				
			// postlink.sendObject is cast to FormManager, so whoever builds the PostLinkInfo must
			// store a FormManager or null there.
			case 36:	// post link data
			{
				if( m_mgrView != null && msg.obj != null && msg.obj instanceof PostLinkInfo )
				{
					PostLinkInfo postlink = (PostLinkInfo)msg.obj;
					m_mgrView.postLinkData(postlink.sKey, postlink.sValue, (FormManager)postlink.sendObject);
				}
			}
				break;
				
			case 38:	// close all sub views
				closeAllSubView();
				break;
				
			// Opens the previous screen from the navigation history, or the start screen when
			// there is none. Any exception is printed and the message is dropped.
			case 39:	// back screen
			{
				try
				{
					if( !m_mgrView.openBackHistoryScreen() )
						showStartScreen();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
				break;
				
			// A null obj passes the test and is forwarded as null to notifyClosedFormPopup; case
			// 41 does the same for dialogs.
			case 40:	// popup closed
				if( msg.obj == null || msg.obj instanceof FormPopup )
				{
					if( m_mgrView != null )
					{
						m_mgrView.notifyClosedFormPopup((FormPopup)msg.obj);
					}
				}
				break;
				
			case 41:	// dialog closed
				if( msg.obj == null || msg.obj instanceof FormDialog )
				{
					if( m_mgrView != null )
					{
						m_mgrView.notifyClosedFormDialog((FormDialog)msg.obj);
					}
				}
				break;
				
			// Triggers FileDownloadCompleted, with arg1 as text, on the main form manager and then
			// on each non-null child form manager. Nothing happens when there is no main form.
			case 63:	// file download completed
			{
				if( m_mgrView != null && m_mgrView.getMainFormManager() != null )
				{
					FormManager mainformmng = m_mgrView.getMainFormManager();
		    		if( mainformmng != null )
		    		{
		    			mainformmng.triggerEvent("", "FileDownloadCompleted", String.valueOf(msg.arg1));
		    			int nSize = mainformmng.getChildSize();
		    			for( int i = 0; i < nSize; ++i )
		    			{
		    				FormManager frmmng = (FormManager)mainformmng.getChild(i);
		    				if( frmmng == null )
		    					continue;

		    				frmmng.triggerEvent("", "FileDownloadCompleted", String.valueOf(msg.arg1));
		    			}
		    		}

				}
			}
				break;
				
			case 74:	// item history
				if( m_mgrView != null )
					m_mgrView.openItemHistory();
				break;

			// Item type 1 is read as an AlarmItemChegyul and shown as "status:item name" above the
			// count and the order number. Type 0 is an AlarmItemMarket whose message is shown.
			// Either one vibrates for 500 ms when MAIN_ALRIM_VIBRATOR is set, which defaults to
			// true. Other types, or a missing MessagePopup instance, show nothing.
			case 60:	// alarm
			{
				AlarmItemBase alarmbase = (AlarmItemBase)msg.obj;
				MessagePopup msgpop = MessagePopup.getInstance(getContext(), false);
				if( msgpop != null )
				{
					if( alarmbase.getItemType() == 1 )
					{
						AlarmItemChegyul alarmchegyul = (AlarmItemChegyul)alarmbase;
						String title = alarmchegyul.getStatusText()+":"+alarmchegyul.m_strItemNm;
						String msg2 = "수량:"+alarmchegyul.getChegyulCount()+"  주문번호:"+alarmchegyul.m_strOrdNo;
						msgpop.showMessage(MainView.getInstance(), title, msg2);
						
						if( ConfigUtil.getBoolean(ConfigUtil.MAIN_ALRIM_VIBRATOR, true) )
						{
							Vibrator vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
							vib.vibrate(500);
						}
					}
					else if( alarmbase.getItemType() == 0 )
					{
						AlarmItemMarket alarmmarket = (AlarmItemMarket)alarmbase;
						msgpop.showMessage(MainView.getInstance(), alarmmarket.m_strMessage);
						
						if( ConfigUtil.getBoolean(ConfigUtil.MAIN_ALRIM_VIBRATOR, true) )
						{
							Vibrator vib = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
							vib.vibrate(500);
						}
					}
				}
			}
				break;
				
			case 61:	// clear all requests
				if( m_mgrView != null )
					m_mgrView.clearAllRequest();
				break;				
			// arg1 == 1 reaches onChangedScreenConfig as true; the "APPLY_SCREEN_CONFIG" command
			// sends this code with arg1 set to 1.
			case 9112:	// screen config changed
	   		
				if( m_mgrView != null )
				{
					m_mgrView.onChangedScreenConfig(msg.arg1 == 1);
				}
		   		break;
				
			// arg1 chooses which duplicate-connection message MultiLoginMessage shows.
			case 400:	// duplicate connection
			{
				MultiLoginMessage(msg.arg1);
				break;
			}
			case 62:	// refresh session
				if( m_mgrView != null )
					m_mgrView.refreshSession();
				break;
			
			// obj is a list: element 0 is a backtick-separated string with at least three parts,
			// and element 1 is the target FormManager. "A`B`C" calls onCertEvent("A", "B", "C");
			// fewer than three parts throws ArrayIndexOutOfBoundsException.
			case 85:	// cert event to a given form manager
			{
				@SuppressWarnings("unchecked")
				ArrayList<Object> arrData = (ArrayList<Object>)msg.obj;
				if(arrData.size()>=2)
				{
					String[] arrayData = ((String)arrData.get(0)).split("[`]");
					FormManager formMng = (FormManager) arrData.get(1);
					formMng.onCertEvent(arrayData[0], arrayData[1],arrayData[2]);
				}			
			}
			break;
			
			// Fires FingerShowAlert on the form of the last popup with one "S" parameter that
			// wraps the integer as "<<n>>", so obj 3 sends "<<3>>". Case 462 does the same for
			// FingerShowAlertDel. A last popup must exist.
			case 461:
			{
				Integer val = (Integer)msg.obj;
				m_mgrView.getLastFormPopup().getFormManager().fireEvent("Form", "FingerShowAlert", "S", String.format("<<%d>>", val));
			}
			break;
			
			case 462:
			{
				Integer val = (Integer)msg.obj;
				m_mgrView.getLastFormPopup().getFormManager().fireEvent("Form", "FingerShowAlertDel", "S", String.format("<<%d>>", val));
			}
			break;
			
			// Splits obj on backticks and fires OnCertEvent with the type string "SSS" and the
			// three parts wrapped as "<<a>><<b>><<c>>". At least three parts and a last popup are
			// required.
			case 460:	// cert result to the last popup
			{
				String[] arrayData = ((String)msg.obj).split("[`]");
				m_mgrView.getLastFormPopup().getFormManager().fireEvent("Form", "OnCertEvent", "SSS",  String.format("<<%s>><<%s>><<%s>>", arrayData[0], arrayData[1],arrayData[2]));
			}
			break;
			
			case 9201:	// event popup
			{
				if( m_mgrView != null )
					m_mgrView.openEventPopup(msg.obj, 0);
			}
			break;
			
			// Shows a non-cancelable progress box and runs the full update; the listener records
			// whether screens and master data changed. On completion, a successful run that
			// changed master data reloads the code list and item master and dismisses the box once
			// that load ends; otherwise the box is dismissed at once. In both paths the start
			// screen is reopened only when screens were updated.
			case 801:	// full update, then reopen the start screen
			{
				final Dialog dlgProgress = new Dialog(SmartBaseActivity.getInstance(), R.style.Theme_CustomMessageDialog);
				dlgProgress.setCancelable(false);
				dlgProgress.setCanceledOnTouchOutside(false);
				FrameLayout layout = new FrameLayout(SmartBaseActivity.getInstance());
				LinearLayout llBox = new LinearLayout(SmartBaseActivity.getInstance());
				llBox.setOrientation(LinearLayout.HORIZONTAL);
				llBox.setGravity(Gravity.CENTER);
				llBox.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_box_change.9"));
				ImageView ivIcon = new ImageView(SmartBaseActivity.getInstance());
				ivIcon.setBackgroundDrawable(ResourceManager.getSingleImage("img_change"));
				llBox.addView(ivIcon, Util.calcResize(50, 1), Util.calcResize(73, 0));
				TextView tvText = new TextView(SmartBaseActivity.getInstance());
				tvText.setTypeface(ResourceManager.getFont());
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				tvText.setTextColor(Color.rgb(68, 68, 68));
				tvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tvText.setSingleLine(true);
				tvText.setText("최신 데이터를 확인중입니다.");
				LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcResize(73, 0));
				lpText.leftMargin = Util.calcResize(14, 1);
				llBox.addView(tvText, lpText);
				layout.addView(llBox, new FrameLayout.LayoutParams(Util.calcResize(334, 1), Util.calcResize(112, 0), Gravity.CENTER));
				dlgProgress.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				dlgProgress.show();
				
				new UpdateProcess(SmartBaseActivity.getInstance(), new UpdateProcess.OnUpdateProcessListener() {
					// Written by onUpdateScreen and onUpdateMaster and read in onUpdateCompleted,
					// so the outcome depends on those two callbacks arriving before completion.
					public boolean m_isScreen = false;
					public boolean m_isMaster = false;
					
					@Override
					public void onUpdateScreen(boolean isScreen)
					{
						m_isScreen = isScreen;
					}
					
					@Override
					public void onUpdateMaster(boolean isMaster)
					{
						m_isMaster = isMaster;
					}
					
					@Override
					public void onUpdateCompleted(boolean isResult)
					{
						// reopen the start screen when screens were updated
						final Runnable runOpenStart = new Runnable() {
							@Override
							public void run()
							{
								// Posted through runOnUiThread, so the screen opens on the UI
								// thread whichever thread delivers the update callbacks. The
								// ViewManager is checked again because the view may have been
								// released during the update.
								if( MainView.this.getViewManager() != null && m_isScreen )
									MainView.this.getViewManager().openScreen(ConfigUtil.getCurrentStartScreen(), "", null, true);
							}
						};
						
						// Master data is reloaded only when the update succeeded and reported a
						// master change. The box is then dismissed from the load callback, so it
						// stays up until the new data is in place.
						if( isResult && m_isMaster )
						{
							ItemMaster.loadCodeList();
							ItemMaster.getInstance(SmartBaseActivity.getInstance()).initLoad(new ItemMaster.OnLoadMasterListener() {
								@Override
								public void onLoadMasterCompleted(String strResult)
								{
									Util.getMainActivity().runOnUiThread(runOpenStart);
									dlgProgress.dismiss();
								}
							});
						}
						else
						{
							Util.getMainActivity().runOnUiThread(runOpenStart);
							dlgProgress.dismiss();
						}
					}
					
					@Override
					public void onUpdateDownload(int nSize)
					{
					}
					
					@Override
					public void onUpdateStart(int nTotal)
					{
					}
				}).startUpdate();
			}
			break;
			
			// Shows the same progress box but runs only the screen update. It reports "SUCCESS" or
			// "FAIL" as END_SCREEN to the form manager of the last popup, if one is open.
			case 802:	// screen update, result sent to the last popup
			{
				final Dialog dlgProgress = new Dialog(SmartBaseActivity.getInstance(), R.style.Theme_CustomMessageDialog);
				dlgProgress.setCancelable(false);
				dlgProgress.setCanceledOnTouchOutside(false);
				FrameLayout layout = new FrameLayout(SmartBaseActivity.getInstance());
				LinearLayout llBox = new LinearLayout(SmartBaseActivity.getInstance());
				llBox.setOrientation(LinearLayout.HORIZONTAL);
				llBox.setGravity(Gravity.CENTER);
				llBox.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_box_change.9"));
				ImageView ivIcon = new ImageView(SmartBaseActivity.getInstance());
				ivIcon.setBackgroundDrawable(ResourceManager.getSingleImage("img_change"));
				llBox.addView(ivIcon, Util.calcResize(50, 1), Util.calcResize(73, 0));
				TextView tvText = new TextView(SmartBaseActivity.getInstance());
				tvText.setTypeface(ResourceManager.getFont());
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				tvText.setTextColor(Color.rgb(68, 68, 68));
				tvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tvText.setSingleLine(true);
				tvText.setText("화면 업데이트 중입니다.");
				LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcResize(73, 0));
				lpText.leftMargin = Util.calcResize(14, 1);
				llBox.addView(tvText, lpText);
				layout.addView(llBox, new FrameLayout.LayoutParams(Util.calcResize(334, 1), Util.calcResize(112, 0), Gravity.CENTER));
				dlgProgress.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				dlgProgress.show();
				
				new UpdateProcess(SmartBaseActivity.getInstance(), new UpdateProcess.OnUpdateProcessListener() {
					@Override
					public void onUpdateCompleted(boolean isResult)
					{
						final String sResult = isResult ? "SUCCESS" : "FAIL";
						Util.getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run()
							{
								if( MainView.this.getViewManager() != null && MainView.this.getViewManager().getLastFormPopup() != null )
								{
									FormManager formManager = MainView.this.getViewManager().getLastFormPopup().getFormManager();
									if( formManager != null )
										formManager.triggerEvent("", "END_SCREEN", sResult);
								}
							}
						});
						dlgProgress.dismiss();
					}
					
					@Override
					public void onUpdateDownload(int nSize)
					{
					}
					
					@Override
					public void onUpdateMaster(boolean isMaster)
					{
					}
					
					@Override
					public void onUpdateScreen(boolean isScreen)
					{
					}
					
					@Override
					public void onUpdateStart(int nTotal)
					{
					}
				}).startScreenUpdate();
			}
			break;
			
			// Runs only the master update. On success the code list and item master are reloaded,
			// and END_MASTER carries "FAIL" when the load result equals "failed" and "SUCCESS"
			// otherwise. A failed update sends "FAIL" at once. The box is dismissed in each path.
			case 803:	// item code update, result sent to the last popup
			{
				final Dialog dlgProgress = new Dialog(SmartBaseActivity.getInstance(), R.style.Theme_CustomMessageDialog);
				dlgProgress.setCancelable(false);
				dlgProgress.setCanceledOnTouchOutside(false);
				FrameLayout layout = new FrameLayout(SmartBaseActivity.getInstance());
				LinearLayout llBox = new LinearLayout(SmartBaseActivity.getInstance());
				llBox.setOrientation(LinearLayout.HORIZONTAL);
				llBox.setGravity(Gravity.CENTER);
				llBox.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_box_change.9"));
				ImageView ivIcon = new ImageView(SmartBaseActivity.getInstance());
				ivIcon.setBackgroundDrawable(ResourceManager.getSingleImage("img_change"));
				llBox.addView(ivIcon, Util.calcResize(50, 1), Util.calcResize(73, 0));
				TextView tvText = new TextView(SmartBaseActivity.getInstance());
				tvText.setTypeface(ResourceManager.getFont());
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				tvText.setTextColor(Color.rgb(68, 68, 68));
				tvText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tvText.setSingleLine(true);
				tvText.setText("종목코드 업데이트 중입니다.");
				LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, Util.calcResize(73, 0));
				lpText.leftMargin = Util.calcResize(14, 1);
				llBox.addView(tvText, lpText);
				layout.addView(llBox, new FrameLayout.LayoutParams(Util.calcResize(334, 1), Util.calcResize(112, 0), Gravity.CENTER));
				dlgProgress.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
				dlgProgress.show();
				
				new UpdateProcess(SmartBaseActivity.getInstance(), new UpdateProcess.OnUpdateProcessListener() {
					@Override
					public void onUpdateCompleted(boolean isResult)
					{
						if( isResult )
						{
							ItemMaster.loadCodeList();
							ItemMaster.getInstance(SmartBaseActivity.getInstance()).initLoad(new ItemMaster.OnLoadMasterListener() {
								@Override
								public void onLoadMasterCompleted(String strResult)
								{
									final String sResult = strResult.equals("failed") ? "FAIL" : "SUCCESS";
									Util.getMainActivity().runOnUiThread(new Runnable() {
										@Override
										public void run()
										{
											if( MainView.this.getViewManager() != null && MainView.this.getViewManager().getLastFormPopup() != null )
											{
												FormManager formManager = MainView.this.getViewManager().getLastFormPopup().getFormManager();
												if( formManager != null )
													formManager.triggerEvent("", "END_MASTER", sResult);
											}
										}
									});
									dlgProgress.dismiss();
								}
							});
						}
						else
						{
							Util.getMainActivity().runOnUiThread(new Runnable() {
								@Override
								public void run()
								{
									if( MainView.this.getViewManager() != null && MainView.this.getViewManager().getLastFormPopup() != null )
									{
										FormManager formManager = MainView.this.getViewManager().getLastFormPopup().getFormManager();
										if( formManager != null )
											formManager.triggerEvent("", "END_MASTER", "FAIL");
									}
								}
							});
							dlgProgress.dismiss();
						}
					}
					
					@Override
					public void onUpdateDownload(int nSize)
					{
					}
					
					@Override
					public void onUpdateMaster(boolean isMaster)
					{
					}
					
					@Override
					public void onUpdateScreen(boolean isScreen)
					{
					}
					
					@Override
					public void onUpdateStart(int nTotal)
					{
					}
				}).startMasterUpdate();
			}
			break;
			}
		}
	};
	
	/**
	 * The single auto-login error dialog. processAutoLoginError dismisses and replaces it, and
	 * dismissLoginErrorMessage dismisses and clears it.
	 */
	public MessageDialog m_dlgMessage = null;
	
	/**
	 * Keeps startAutoLogin from running twice. The chain clears it when it ends in
	 * processMistakeTradeTarget, processAccountAsset or processDelegationAccount.
	 */
	public boolean	m_isAutoLoginProcessing = false;
	/**
	 * Counts consecutive failed sends of the working-day request. requestWorkingDay resends at
	 * once while the count is below 5, and a reply handled by processWorkingDay resets it to 0.
	 */
	public int m_nRetryCount = 0;
	/**
	 * Set by onSystemError for the working-day request and cleared when that request is sent.
	 * processWorkingDay checks it and asks again instead of parsing.
	 */
	public boolean				m_bWorkError = false;
	/**
	 * Set by onSystemError for the event-notice request and cleared by requestEventNotice.
	 * processEventNotice shows nothing while it is set.
	 */
	public boolean				m_bEventNoticeError = false;

	/**
	 * Each nRqID_ field holds the ID that NetSessionStandAlone.requestData returned for one kind
	 * of request, or -1 when none is outstanding. tranDataLink routes replies, errors and timeouts
	 * by comparing against these fields, and each process method resets its field to -1 before
	 * parsing.
	 */
	private int nRqID_WORK = -1;
	private int nRqID_OTP = -1;
	private int nRqID_FATCA = -1;
	private int nRqID_IDPW = -1;
	private int nRqID_EVENT = -1;
	private int nRqID_NOTICE = -1;
	private int nRqID_AUTOLOGIN = -1;
	private int nRqID_NOTICEWARNING = -1;
	private int nRqID_PUBLICCERT = -1;
	private int nRqID_MISTAKE = -1;
	private int nRqID_ERRORCOUNT = -1;
	private int nRqID_SIMULATIONACCOUNT = -1;
	private int nRqID_ACCOUNTLIST = -1;
	private int nRqID_ACCOUNTAsset = -1;
	private int nRqID_DELEGATIONACCOUNT = -1;
	private int nRqID_DELEGATIONPOPUP = -1;
	private int nRqID_APPCHECK1 = -1;
	private int nRqID_APPCHECK2 = -1;
	private int nRqID_LOGOUT = -1;
	private int nRqID_SCREENLOG = -1;
	private int nRqID_EVENTNOTICE = -1;
	private int nRqID_SCREENMESSAGE = -1;
	private int nRqID_DUPLICATECONN = -1;
	private int nRqID_UNIQUEKEY = -1;
	private int nRqID_SSOLOGIN = -1;
	private int nRqID_MARKETUSE = -1;
	private int nRqID_TAU5133C = -1;
	
	private ProgressDialog progressDialog = null;

	/**
	 * onRequestData tests the stored IDs in turn and hands the reply to the first match; a reply
	 * that matches none is dropped. The process methods it calls may send follow-up requests,
	 * which overwrite the IDs for the next round.
	 */
	public ITranDataLink tranDataLink = new ITranDataLink() {

		@Override
		public void onMessageData(MessageDataInfo infoData)
		{

		}

		@Override
		public void onRequestData(RequestTranData infoData)
		{			
			if( infoData.getRqID() == nRqID_WORK )
			{
				processWorkingDay(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_OTP )
			{
				processOTPCheck(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_FATCA )
			{
				processFATCACheck(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_IDPW )
			{
				processIDPWCheck(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_AUTOLOGIN )
			{
				processAutoLogin(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_PUBLICCERT )
			{
				processPublicCert(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_MISTAKE )
			{				
				processMistakeTradeTarget(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_ERRORCOUNT )
			{				
				processPublicCertErrorCount(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_ACCOUNTLIST )
			{
				processAccountList(infoData.getContKey(), infoData.getData(), infoData.getDataLength());				
			}
			else if( infoData.getRqID() == nRqID_ACCOUNTAsset )
			{
				processAccountAsset(infoData.getContKey(), infoData.getData(), infoData.getDataLength());				
			}
			else if( infoData.getRqID() == nRqID_DELEGATIONACCOUNT )
			{				
				processDelegationAccount(infoData.getContKey(), infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_DELEGATIONPOPUP )
			{				
				processDelegationPopup(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_LOGOUT )
			{
				processLogout(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_EVENTNOTICE )
			{
				processEventNotice(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_APPCHECK1 )
			{				
				processAppCheck1(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_APPCHECK2 )
			{
				processAppCheck2(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_SCREENMESSAGE )
			{
				processScreenMessage(infoData.getContKey(), infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_SCREENLOG )
			{
				// Nothing in the screen-log reply is read; the pending ID is cleared.
				nRqID_SCREENLOG = -1;
			}
			else if( infoData.getRqID() == nRqID_MARKETUSE )
			{
				processMarketUse(infoData.getData(), infoData.getDataLength());
			}
			else if( infoData.getRqID() == nRqID_TAU5133C )
			{
				processTAU5133C(infoData.getData(), infoData.getDataLength());
			}
		}

		@Override
		public void onReleaseData(int nRqID)
		{

		}

		// Errors on login-chain requests show the auto-login failure dialog with the server's code
		// and message; for the login request itself, the login result is first reset to 0.
		// App-check errors show the server message in a dialog whose one button terminates the
		// app. Asset and market-use errors are logged and their IDs cleared.
		@Override
		public void onSystemError(MessageDataInfo infoData)
		{		
			if( infoData.getRqID() == nRqID_AUTOLOGIN )
			{
				SessionInfo.setLoginResult(0);
				processAutoLoginError("자동 로그인에 실패하였습니다.\n["+infoData.getMessageCode()+"]"+infoData.getMessage());			
			}			
			else if( infoData.getRqID() == nRqID_NOTICEWARNING || 
					 infoData.getRqID() == nRqID_PUBLICCERT || 
					 infoData.getRqID() == nRqID_MISTAKE || 
					 infoData.getRqID() == nRqID_ACCOUNTLIST || 
					 infoData.getRqID() == nRqID_SIMULATIONACCOUNT ||
					 infoData.getRqID() == nRqID_DELEGATIONACCOUNT )
			{
				processAutoLoginError("자동 로그인에 실패하였습니다.\n["+infoData.getMessageCode()+"]"+infoData.getMessage());
			}
			else if( infoData.getRqID() == nRqID_SCREENMESSAGE )
			{			
				nRqID_SCREENMESSAGE = -1;
			}
			else if( infoData.getRqID() == nRqID_WORK )
			{
				m_bWorkError = true;
			}
			else if( infoData.getRqID() == nRqID_EVENTNOTICE )
			{
				m_bEventNoticeError = true;
			}
			else if( infoData.getRqID() == nRqID_APPCHECK1 )
			{
				String sMsg = infoData.getMessage();
				
				new AlertDialog.Builder(SmartBaseActivity.getInstance())
				.setTitle("알림")
				.setMessage(sMsg)
				.setCancelable(false)
				.setPositiveButton("종료", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( dialog != null )
							dialog.dismiss();
						
						SmartBaseActivity.getInstance().terminateApp();
					}
				})
				.show();
			}
			else if( infoData.getRqID() == nRqID_APPCHECK2 )
			{
				String sMsg = infoData.getMessage();
				
				new AlertDialog.Builder(SmartBaseActivity.getInstance())
				.setTitle("알림")
				.setMessage(sMsg)
				.setCancelable(false)
				.setPositiveButton("종료", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if( dialog != null )
							dialog.dismiss();
						
						SmartBaseActivity.getInstance().terminateApp();
					}
				})
				.show();
			}
			else if( infoData.getRqID() == nRqID_ACCOUNTAsset )
			{
				nRqID_ACCOUNTAsset = -1;
				TRACE.e("MainView", "조회 오류 TIV1302R : ["+infoData.getMessageCode()+"]"+infoData.getMessage());
			}
			else if( infoData.getRqID() == nRqID_MARKETUSE )
			{
				nRqID_MARKETUSE = -1;
				TRACE.e("MainView", "조회 오류 TFM1030R : ["+infoData.getMessageCode()+"]"+infoData.getMessage());
			}
		}

		@Override
		public void onSystemWarning(MessageDataInfo infoData)
		{

		}

		// A login-chain timeout shows the failure dialog naming the transaction code. spTRList
		// stays empty for the notice-warning, simulation and delegation requests, so their message
		// shows "TR()". A working-day timeout sends the request again; m_nRetryCount counts failed
		// sends, so timeouts do not add to it.
		@Override
		public void onRequestTimeout(int nRqID)
		{
			if( nRqID == nRqID_AUTOLOGIN )
			{
				SessionInfo.setLoginResult(0);
				processAutoLoginError("자동 로그인에 실패하였습니다.\n자동 로그인 TR(HMCM100031H0) TimeOut 발생");
			}
			else if( nRqID == nRqID_NOTICEWARNING || 
					 nRqID == nRqID_PUBLICCERT || 
					 nRqID == nRqID_MISTAKE || 
					 nRqID == nRqID_ACCOUNTLIST ||
					 nRqID == nRqID_ACCOUNTAsset ||
					 nRqID == nRqID_SIMULATIONACCOUNT ||
					 nRqID == nRqID_DELEGATIONACCOUNT )
			{
				String spTRList = "";
				if( nRqID == nRqID_PUBLICCERT )
					spTRList = "HMCM100013S0";
				else if( nRqID == nRqID_MISTAKE )
					spTRList = "TAC6846R";
				else if( nRqID == nRqID_ACCOUNTLIST )
					spTRList = "TAC6850R";
				else if( nRqID == nRqID_ACCOUNTAsset )
					spTRList = "TIV1302R";
				
				processAutoLoginError("자동 로그인에 실패하였습니다.\n자동 로그인 TR("+spTRList+") TimeOut 발생");
			}
			else if( nRqID == nRqID_WORK )
			{
				requestWorkingDay();
			}
			else if( nRqID == nRqID_MARKETUSE )
			{
				nRqID_MARKETUSE = -1;
				TRACE.e("MainView", "[TFM1030R] TimeOut 발생");
			}
		}		
	};

    /**
     * The message code m_handlerReal accepts; any other code on that handler is ignored.
     */
    private final int REAL_MESSAGE 	= 1111;
	
	/**
	 * Runs on the thread that constructed MainView, and records reach it after realDataLink's 300
	 * ms delay. Records are routed by broadcast code. The four foreign order and contract codes
	 * are queued only when ALRIM_MARKET_TRADE_REAL is "1", and unknown codes are ignored.
	 */
	private final Handler m_handlerReal = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == REAL_MESSAGE )
			{
				RequestRealData realdata = (RequestRealData)msg.obj;
				if( realdata.getBcCode().equals("H0XXDUA1") )
				{
					processRealDual(realdata);
				}
				else if( realdata.getBcCode().equals("H0XXEMG0") || 
						 realdata.getBcCode().equals("H0XXEMG1") ||
						 realdata.getBcCode().equals("H0XXEMG2") )
				{
					processRealEmergency(realdata);
				}
				else if( realdata.getBcCode().equals("H0XXEMG6") )
				{
					processRealEmergencyMsg(realdata);
				}
				else if( realdata.getBcCode().equals("H0XXEMG5") )
				{
					processRealEmergencyMember(realdata);
				}
				else if( realdata.getBcCode().equals("H0XXEMG3") )
				{
					processRealEmergencyVersion(realdata);
				}
				else if( realdata.getBcCode().equals("H0XXMKO0") )
				{
					processRealMarket(realdata);
				}
				else if( realdata.getBcCode().equals("HDFFF1C0") ||
						 realdata.getBcCode().equals("HDFFF2C0") ||
						 realdata.getBcCode().equals("HDFXX1C0") ||
						 realdata.getBcCode().equals("HDFXX2C0") )
				{
					// 결제/체결 알림사용일 경우
					if( ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_TRADE_REAL, "").equals("1") )
					{
						processGlobalRealOrder(realdata);
					}
				}
			}
		}
	};

	/**
	 * Shows queued alerts from m_arrRealOrderGlobal one at a time. SHOW_POPUP_ORDER shows the
	 * oldest item only if the popup exists and is not already showing, then schedules
	 * HIDE_POPUP_ORDER to hide it after 4000 ms. HIDE_POPUP_ORDER and REMOVE_POPUP_ORDER hide the
	 * popup and restart SHOW_POPUP_ORDER while items remain, so the queue drains in arrival order.
	 * RUN_POPUP_ORDER only starts the cycle.
	 */
	public Handler m_oRunOrderHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case HANDEL_ORDER.SHOW_POPUP_ORDER:
					// While an alert is on screen this case does nothing. The pending
					// HIDE_POPUP_ORDER, or a REMOVE_POPUP_ORDER, is what moves the queue on, so
					// dropping either would leave items waiting.
					if( AlarmChegyulPopup.getInstance(getContext()) != null && !AlarmChegyulPopup.getInstance(getContext()).isShowMessage())
					{
						if( m_arrRealOrderGlobal != null && m_arrRealOrderGlobal.size() > 0 )
						{
							RequestRealData realdata = m_arrRealOrderGlobal.remove(0);
							runOnGlobalRealOrder(realdata);
							// Cancels any earlier hide timer, so only one HIDE_POPUP_ORDER is
							// pending and it is timed from this alert.
							m_oRunOrderHandler.removeMessages(HANDEL_ORDER.HIDE_POPUP_ORDER);
							Message m = m_oRunOrderHandler.obtainMessage(HANDEL_ORDER.HIDE_POPUP_ORDER, null);
							m_oRunOrderHandler.sendMessageDelayed(m, 4000);
						}
					}
					break;

				case HANDEL_ORDER.HIDE_POPUP_ORDER:
					if( AlarmChegyulPopup.getInstance(getContext()) != null )
						AlarmChegyulPopup.getInstance(getContext()).hideMessage();

					if( m_arrRealOrderGlobal.size() > 0 )
					{
						Message m = m_oRunOrderHandler.obtainMessage(HANDEL_ORDER.SHOW_POPUP_ORDER, null);
						m_oRunOrderHandler.sendMessage(m);
					}
					break;

				// processGlobalRealOrder sends one RUN_POPUP_ORDER per queued record, so several
				// SHOW_POPUP_ORDER messages can arrive while an alert is up. Those find the popup
				// showing and do nothing, leaving the queue to the hide timer.
				case HANDEL_ORDER.RUN_POPUP_ORDER:
				{
					Message m = m_oRunOrderHandler.obtainMessage(HANDEL_ORDER.SHOW_POPUP_ORDER, null);
					m_oRunOrderHandler.sendMessage(m);

					break;
				}
				case HANDEL_ORDER.REMOVE_POPUP_ORDER:
				{

					// The pending auto-hide is cancelled first so a stale HIDE_POPUP_ORDER cannot
					// hide the next alert early.
					if( m_oRunOrderHandler != null && m_oRunOrderHandler.hasMessages(HANDEL_ORDER.HIDE_POPUP_ORDER) )
						m_oRunOrderHandler.removeMessages(HANDEL_ORDER.HIDE_POPUP_ORDER);

					if( AlarmChegyulPopup.getInstance(getContext()) != null )
						AlarmChegyulPopup.getInstance(getContext()).hideMessage();

					if( m_arrRealOrderGlobal.size() > 0 )
					{
						Message m = m_oRunOrderHandler.obtainMessage(HANDEL_ORDER.SHOW_POPUP_ORDER, null);
						m_oRunOrderHandler.sendMessage(m);
					}

					break;
				}
			}
		}
	};

	/**
	 * The queue is first in, first out: message SHOW_POPUP_ORDER always takes index 0.
	 */
	private ArrayList<RequestRealData>	m_arrRealOrderGlobal = new ArrayList<RequestRealData>();
	/**
	 * Handed to every real-time subscribe and release request in this class. Each record is posted
	 * with a 300 ms delay through the view's postDelayed, which runs on the UI thread, before it
	 * goes to m_handlerReal.
	 */
	public IRealDataLink realDataLink = new IRealDataLink()
	{
		@Override
		public void onDataReceived(final RequestRealData data)
		{
			// hand the real data to m_handlerReal after a short delay
			postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					Message msg = m_handlerReal.obtainMessage(REAL_MESSAGE, data);
					m_handlerReal.sendMessage(msg);
				}
			}, 300);
		}
	};
	
	/**
	 * Set by startAutoLogin. It selects login mode "C" in requestLogin and the certificate step in
	 * processAutoLogin, and in processDelegationAccount it selects login result 5 and activity
	 * message arg1 2.
	 */
	public boolean					m_bCertLogin = false;
	public boolean					m_bReConnect = false;
	/**
	 * Customer number from the login reply, stored in processAutoLogin and sent by
	 * requestMistakeTradeTarget.
	 */
	public String 					m_sCustomerNo = "";
	/**
	 * processMistakeTradeTarget tests it for "Y". No method in this class assigns it, so that
	 * branch is taken only after an outside assignment.
	 */
	public String					m_sInfoUpdate = "";
	
	
	/**
	 * Receives certificate signing results. "RetSignData" with "Success" continues the login with
	 * the account list. A result such as "Failed`message" shows its text ("Failed`Bad PIN" shows
	 * "Bad PIN"), and any other result shows the generic signing failure. Other keys are ignored.
	 */
	public CertManager.ICertInterface m_oCertInterface = new CertManager.ICertInterface()
	{
		
		@Override
		public void onCertResult(String sKey, String sResult)
		{
			if( sKey.equals("RetSignData") )
			{
				if( sResult.equals("Success") )
				{
					requestAccoutList(LinkData.getData(LinkDataInfo.USER_ID), "1101", "00", "", "");
				}
				else
				{
					String[] arrList = sResult.split("[`]");
					if( arrList.length > 1 && arrList[0].equals("Failed") )
						processAutoLoginError(arrList[1]);
					else
						processAutoLoginError("공동인증 전자서명에 실패하였습니다.");
				}
			}
		}
	};
	
	/**
	 * Set at the start of each accepted requestAppCheck call and read there to decide whether step
	 * two may run.
	 */
	private int						m_nSendMode = 0;
	/**
	 * Client ID from the step-one reply, filled by processAppCheck1 and sent back in the first 36
	 * bytes of step two.
	 */
	private String					m_sClientUniqId = "";	
	/**
	 * Pattern from the step-one reply. GetVerify turns it into the verification value sent in step
	 * two.
	 */
	private String                  m_sPatternData = "";
	/**
	 * Static, so shared across instances: the time of the last accepted screen-opening caption
	 * button. It starts at class load, so a press within 2000 ms of loading is dropped as well.
	 */
	private static long m_nLastMenuTime = System.currentTimeMillis(); // 메뉴 클릭 시간
	/**
	 * Static holder for login screen information, set and read through setLoginScreenInfo and
	 * getLoginScreenInfo.
	 */
	private static LoginScreenInfo ms_infoScreen = null;

	/**
	 * Last touch position in this view's coordinates. dispatchTouchEvent records it before
	 * children see the event, and getLastTouchPos returns it.
	 */
	public int m_posX = 0;
	public int m_posY = 0;

	Dialog m_oDialog = null;							// 진행바

	/**
	 * Content URI given to the camera as its output; the result branch for code 205 decodes the
	 * photo from it.
	 */
	public static Uri MY_PROFILE_URI = null;

	// 단말보안위협코드
	private static String CODE_THREAT_DEXFILE    = "40000000";	//단말 내 유해 dex 파일
	/**
	 * Scanrisk compares its strData argument with this code by string equality, so a threat code
	 * must match exactly, including leading zeros.
	 */
	private static String CODE_THREAT_MIRRORING  = "01000000";	//HDMI 연결(biz5에서는 화면녹화로 표시)
	private static String CODE_THREAT_ATRACE     = "00200000";	//모니터링도구(ATrace)
	private static String CODE_THREAT_MEM        = "00100000";	//메모리 스캔 도구
	private static String CODE_THREAT_LOCATION   = "00020000";	//위치조작도구
	private static String CODE_THREAT_LIBMOD     = "00010000";	//동적 라이브러리 변조(Android Framework)
	private static String CODE_THREAT_ROOTED     = "00004000";	//루팅 사용자
	private static String CODE_THREAT_VM         = "00001000";	//가상 머신 실행
	private static String CODE_THREAT_RISKWARE   = "00000400";	//위험 애플리케이션(악성코드 포함)
	private static String CODE_THREAT_MACRO      = "00000200";	//접근성 서비스(Android Macro)
	private static String CODE_THREAT_HACKTOOL   = "00000100";	//악성 애플리케이션(Hacktool)
	private static String CODE_THREAT_APIHOOK    = "00040000";	//API hooking (jni-hook)
	private static String CODE_THREAT_USBDEBUG   = "00000800";	//USB 디버깅 사용
	private static String CODE_THREAT_APKMOD     = "10000000";	//애플리케이션 변조(Android App)
	private static String CODE_THREAT_ODEX       = "00000040";	//비인가 라이브러리(애플리케이션 재패키징 등)
	private static String CODE_THREAT_VPN        = "00000020";	//VPN 네트워크 사용

    /**
     * Handles named commands. Each branch tests strMsgId and does its work directly on the
     * caller's thread. Several IDs have empty branches, so they are accepted silently, while an
     * unmatched ID falls through to an alert that shows the ID and both arguments.
     */
    @Override
    public void sendMessage(String strMsgId, String strArg1, String strArg2) {
        // strArg2 is appended after a space when it is not null, so ("Saved", "3") shows "Saved
        // 3". CUSTOM_TOAST_MESSAGE shows strArg1 alone.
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
            // Stores the selected interest group, with its rank and name, under the FF keys when
            // the main screen is "1110" and under the FX keys when it is "2110". On other screens
            // nothing is stored.
            String strScrNo = getViewManager().getMainFormManager().getScreenNo();
            if (strScrNo.equals(STRING.FF_SCRNO)) {
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, strArg1);
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_RANK, IntrDBManager.getDataRank(strArg1));
                ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_NAME, IntrDBManager.getDataName(strArg1));
            } else if (strScrNo.equals(STRING.FX_SCRNO)) {
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, strArg1);
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_RANK, IntrDBManager.getDataRank(strArg1));
                ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_NAME, IntrDBManager.getDataName(strArg1));
            }
        } else if (strMsgId.equalsIgnoreCase("CALL_PHONE")) {
            // With no SIM, a dialog asks for one. Otherwise strArg1 is parsed as the call URI,
            // which ACTION_CALL expects in "tel:" form, and is dialled directly. Start failures,
            // such as a missing call permission, are printed.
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
            // strArg1 is the destination and strArg2 the text. No sent or delivery intents are
            // given, so the outcome is not reported back.
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(strArg1, null, strArg2, null, null);
        } else if (strMsgId.equals("START_LOGIN")) {
            SmartBaseActivity.getInstance().startLogin();
        } else if (strMsgId.equals("MAIN_CONFIG")) {
            // strArg1 selects a configuration action; unknown values fall to the last branch,
            // which reapplies the keep-screen-on setting.
            if (strArg1.equals("START_LOGIN")) {
                SmartBaseActivity.getInstance().startLogin();
            } else if (strArg1.equals("BOTTOM_REFRESH")) {
                if (strArg2.equals("1")) {
                    m_mgrView.getBottomMenuView().initView();
                }
            } else if (strArg1.equals("START_MASTER")) {
                // The non-cancelable dialog stays up until the item master has been reinitialised
                // and reloaded. This happens whether or not the download reported success.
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
                // Turns off keep-screen-on, clears the cached account passwords when
                // MAIN_KEEP_ORDERPWD is false, then refreshes the session. With no AccntManager it
                // returns before the refresh.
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
                // "0" in common.keep_light turns keep-screen-on off; any other value turns it on.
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
            // Both buttons of this dialog only dismiss it.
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
            // Result "0" stores strArg2 under AUTHCODE_SUCCESS. The event goes to the main form,
            // or to the last popup's form when there is no main form, so one of the two must
            // exist.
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
            // "1" calls QuickAddView(false) and "2" calls QuickAddView(true); exceptions are
            // printed.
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
            // Nothing happens when MAIN_ALRIM_VIBRATOR is false. Otherwise the silent and vibrate
            // ringer modes give a 500 ms vibration, and normal mode plays the alarm sound.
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
            // Posts handler code 9112 with arg1 set to 1.
            sendMessage(9112, 1, 0);
        } else if (strMsgId.equals("SET_FLOATING")) {
        } else if (strMsgId.equals("WEB_SCROLL")) {
            // strArg1 holds four backtick-separated integers, so "0`120`0`80" calls
            // onScrollChanged(0, 120, 0, 80). Any other count of parts is ignored, and a
            // non-number throws NumberFormatException.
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
            // A visible navigation view is refreshed first. strArg1 "0" stops there, so no popups
            // open; the login chain passes "", which goes on. After 700 ms, a login result of 5 or
            // above runs the delegation-popup and smart-account checks and then the screen-message
            // and market-use requests. A result of 3 or 4 runs just those two requests.
            // loginProcessEnd follows in every case.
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
                        // The delegation popup is suppressed when the stored "today" day equals
                        // the host date. It is also suppressed when, for the stored week day D,
                        // checkFromDate returns 0 or 2, that is while D + 7 is on or after the
                        // host date. From D + 8 onward it shows again.
                        boolean isShow = true;
                        String strWeek = ConfigUtil.getString(SessionInfo.getUserID()+"otheraccweekshow", "");
                        String strToday = ConfigUtil.getString(SessionInfo.getUserID()+"otheracctodayshow", "");

                        // LinkData.getHostDateStr and the stored day strings must be numeric; the
                        // config keys for the stored days are built from the user ID.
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

                        // Looks for an account with product code "08" or "09" that is marked
                        // smart-able "Y". If there is none, the user is offered screen "7420".
                        // AccntManager must exist here.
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
            // Same flow as AutoLoginProcessEnd, with the OTP, ID/PW and FATCA checks added before
            // the screen-message and market-use requests. The two blocks are separate copies, so a
            // change to one has to be repeated in the other.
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

                        // The three checks each send a request. Their popups appear from
                        // processOTPCheck, processIDPWCheck and processFATCACheck when the replies
                        // come in.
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
            // "1" shows the bottom menu. Anything else makes it INVISIBLE, which keeps its layout
            // space.
            if( strArg1.equals("1"))
            {
                getViewManager().getBottomMenuView().setVisibility(View.VISIBLE);
            }
            else
            {
                getViewManager().getBottomMenuView().setVisibility(View.INVISIBLE);
            }

        } else if (strMsgId.equals("WEB_LOGIN_RESULT")) {
            // Builds a request to the login controller on DevDefine.getDomain. 0 logs out; 4 sends
            // the ID/password login fields with isCertLogin=N; 5 adds the certificate DN, status
            // and count with isCertLogin=Y. 1 and any other value request the bare domain with no
            // parameters. strArg1 must be numeric.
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
            // The reply arrives in onHttpPageResponse, which does nothing with it.
            LanvaTixHttpClient.getInstance().requestURLPage(strURL, 0, sParam, "", this);

        } else if (strMsgId.equals("PICKER_CHANGE")
                || strMsgId.equals("PICKER_COUNTTEXT")) {
        } else if (strMsgId.equals("CHANGE_CAPTION")) {
            getViewManager().getCaptionView().setScreenCaption(strArg1);
        } else if (strMsgId.equals("CHOICEIMAGE_GALLERY")) {
            try {
                // The picker result comes back to onActivityResult_2 under code 201, which saves
                // the image under REQUEST_IMAGE_NAME.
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

                // getFileUri also records the file's absolute path in REQUEST_IMAGE_PATH. The
                // result for code 205 reads the photo through this URI and its EXIF data through
                // that path.
                MY_PROFILE_URI = getFileUri(REQUEST_IMAGE_NAME);

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        MY_PROFILE_URI);

                // Before API 21, the grant flags apply to ClipData but EXTRA_OUTPUT is not copied
                // into it, so the URI is added as ClipData by hand.
                if (Build.VERSION.SDK_INT < 21) {
                    intent.setClipData(ClipData.newRawUri("", MY_PROFILE_URI));
                }

                Util.getMainActivity().startActivityForResult(intent,
                        205);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (strMsgId.equals("OPEN_URL")) {
            // strArg1 is opened in an outside app; strArg2 "1" terminates this app right after
            // that app is started.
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
            // Logs out, then opens the login screen 100 ms later if the ViewManager still exists.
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
            // START_SCREEN and START_MASTER reuse handler codes 802 and 803, which report back to
            // the last popup as END_SCREEN and END_MASTER.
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
            // A non-empty item code is stored under ADD_INTR; an empty one is ignored.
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
                // A missing function name ends the command before anything else. The wait cursor
                // shown on the last popup stays until sendFileUploadResult removes it, and the
                // picker result arrives in onActivityResult_2 under code 203.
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
            // Logs the session out and clears the saved auto-login ID and password, so the next
            // startAutoLogin fails with the ID error.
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
            // Fallback for unmatched IDs: an alert titled with the ID that shows strArg1 and
            // strArg2 on two lines, trimmed.
            final AlertDialog.Builder x = new AlertDialog.Builder(this.getContext());
            x.setTitle("메시지 [" + strMsgId + "]");
            x.setMessage((strArg1 + "\n" + strArg2).trim());
            x.setNeutralButton("확인", null);
            AlertDialog alert = x.create();
            alert.show();
        }
    }
	/**
	 * Posts code 29 with the screen number as arg1.
	 */
	public void runPopupWindow(int nPopupID) {
		Message msg = m_handlerProc.obtainMessage(29, nPopupID, 0);
		m_handlerProc.sendMessage(msg);
	}

	/**
	 * Posts code 31, so the screen opens with no open data.
	 */
	public void openScreen(String strScreenNo) {
		Message msg = m_handlerProc.obtainMessage(31, strScreenNo);
		m_handlerProc.sendMessage(msg);
	}
	
	/**
	 * Packs the screen number and open data into a Bundle under the keys that case 33 reads.
	 */
	public void openScreen(String strScreenNo, String strOpenData) {
		Bundle bundle = new Bundle();
		bundle.putString("SCREEN_NO", strScreenNo);
		bundle.putString("OPEN_DATA", strOpenData);
		
		Message msg = m_handlerProc.obtainMessage(33, bundle);
		m_handlerProc.sendMessage(msg);
	}

	/**
	 * Only buttons that open a screen are throttled, and the timestamp moves only on accepted
	 * presses. Presses at 0, 1500 and 2500 ms open at 0 and 2500 and drop the one at 1500.
	 * Accepted presses post code 32.
	 */
	public void openScreenByCaptionButton(CaptionButtonItem itemButton) {
		// 화면을 여는 버튼은 2초이내에 연속 호출하면 호출하지 않는다.

		if (itemButton.isOpenScreen()) {
			if ( System.currentTimeMillis() - m_nLastMenuTime < 2000 ) {
				return;
			}

			m_nLastMenuTime = System.currentTimeMillis();
		}
		
		Message msg = m_handlerProc.obtainMessage(32, itemButton);
		m_handlerProc.sendMessage(msg);
	}

	/**
	 * A null menu item is ignored; otherwise its screen number goes to code 31.
	 */
	public void openScreenByMenuItem(MainMenuItem infoMenu) {
		if (infoMenu == null) {
			return;
		}
		Message msg = m_handlerProc.obtainMessage(31, infoMenu.m_strScreenNo);
		m_handlerProc.sendMessage(msg);
	}
	
	/**
	 * Opens by file name through code 34 with open type 1. No screen position is set here, unlike
	 * openPopup.
	 */
	public void openScreenPopupWithFileName(String strFileName, String strOpenData) {
		final OpenScriptInfo infoScript = new OpenScriptInfo();
		infoScript.m_nOpenType = 1;
		infoScript.m_strFileName = strFileName;
		infoScript.m_strOpenData = strOpenData;
		Message msg = m_handlerProc.obtainMessage(34, infoScript);
		m_handlerProc.sendMessage(msg);
	}

	/**
	 * Refreshes the user menu through code 25, but only once the bottom menu view exists.
	 */
	public void onCreate() {
		if (m_mgrView.getBottomMenuView() == null) {
			return;
		}

		changeUserMenu();
	}
	
	/**
	 * MainView 운영에 필요한 세션관련 정보 갱신
	 */
	public void refreshSession() {
		m_mgrView.refreshSession();
	}
	
	public void fireEvent(String strForm, String strComp, String strEvt) {
		if (m_mgrView != null) {
			m_mgrView.fireEvent(strForm, strComp, strEvt);
		}
	}
	
	@Override
	public void sendMessage(String strMsgId, String strMsgSep, String strMsg, Object objMsgObject) {
		// strMsgSep holds at least three parts separated by "^SEPERATOR^", for example
		// "a^SEPERATOR^b^SEPERATOR^c"; fewer parts end the call. The parts, objMsgObject and
		// m_handlerProc go to CertManager. Other IDs are ignored.
		if (strMsgId.equals("REQCERT_COMMAND")) {
			ArrayList<String> listMsg = Util.split(strMsgSep, "^SEPERATOR^");
			if (listMsg.size() < 3) {
				return;
			}
			CertManager.RequestCertCommand(getContext(), listMsg.get(0), listMsg.get(1), listMsg.get(2), objMsgObject, m_handlerProc);
		} 
			
	}
	
	public int checkCertPwd() {
		int nRet = 0;
		
		MessageDialog comDialog = new MessageDialog(getContext());
		comDialog.setTitle("\uacf5\ub3d9\uc778\uc99d \ube44\ubc00\ubc88\ud638");

		return nRet;
	}

	/**
	 * Closes popups and then dialogs through the ViewManager; after release nothing happens.
	 */
	public void closeAllSubView() {
		if (m_mgrView != null) {
			m_mgrView.closeAllPopup();
			m_mgrView.closeAllDialog();
		}
	}
	
	/**
	 * Sets the media codes and posts "&LOGIN" to the main form. On a positive login result it
	 * opens the post-login screen, notifies the activity with code 195 and opens the login popup.
	 * The monitoring popup follows unless the monitoring setting is "0", there is no user ID, the
	 * user closed it for today's host date, or the user's MONITORING_CLOSE flag is "1".
	 */
	public void loginProcessEnd() {
		LinkData.setData(LinkDataInfo.MEDIA_CODE_CONN, SystemUtil.MTS_HANKOOK_MEDIA_NEWGLOBAL);
		LinkData.setData(LinkDataInfo.MEDIA_TYPE, SystemUtil.MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL);
		
		if (getViewManager() != null && getViewManager().getMainFormManager() != null) {
			getViewManager().getMainFormManager().postLinkData("&LOGIN", "login");
		}
		
		// 로그인 성공시
		if (SessionInfo.getLoginResult() > 0) {
			SmartBaseActivity.getInstance().openScreenAfterLoginProcess();
			SmartBaseActivity.getInstance().sendMessage(195, 0, 0);

			// The login popup opens before the monitoring checks, so it appears even when they
			// return early.
			openPopup("sn_loginPopup", "0");

			// 모니터링 설정에 따라 팝업을 결정한다
			String strVal = ConfigUtil.getString(ConfigUtil.MAIN_COMMON_MONITORING, "1");			
			if (strVal.equals("0")) {
				return;
			}
			
			// 당일닫기 한 화면 인지 확인한다.
			String strUserID = SessionInfo.getUserID();
			if (strUserID == null || strUserID.length() == 0) {
				return;
			}
			
			String strNow = ConfigUtil.getEnvData("MONITORING_TODAYCLOSE^" + strUserID, "");
			if (strNow != null && strNow.equals(LinkData.getHostDateStr())) {
				return;
			}
			
			// 계정변경 한 화면인지 확인한다.
			String strEnableRest = LinkData.getDataClear("MONITORING_CLOSE^" + strUserID, false);
			if (strEnableRest != null && strEnableRest.equals("1")) {
				return;
			}
			openPopup("ff_0220p00", "0");
		}
	}
	
	public void setBackKeyEnable(boolean bEnable) {
		m_isBackkeyEnable = bEnable;
	}

	public boolean getBackKeyEnable() {
		return m_isBackkeyEnable;
	}
	
	/**
	 * popupMainMenu, changeUserMenu and runConfig post codes 22, 25 and 24, so their work runs
	 * later on the handler's thread.
	 */
	public void popupMainMenu() {
		m_handlerProc.sendEmptyMessage(22);
	}

	public void changeUserMenu() {
		m_handlerProc.sendEmptyMessage(25);
	}

	public void runConfig(String strOpenData) {
		Message msg = m_handlerProc.obtainMessage(24, strOpenData);
		m_handlerProc.sendMessage(msg);
	}

	/**
	 * Type 1 shows web content RDP_MSG_1, type 2 shows RDP_MSG_2 and any other type RDP_MSG_3. For
	 * any type other than 1, both confirming and cancelling send activity message 5 after the
	 * dialog is dismissed.
	 */
	public void MultiLoginMessage(final int nType) {
		MessageDialog dlg = new MessageDialog(Util.getMainActivity());
		String strText = nType == 1 ? "RDP_MSG_1" : nType == 2 ? "RDP_MSG_2" : "RDP_MSG_3";
		dlg.setTitle("\ub3d9\uc2dc\uc811\uc18d\uc548\ub0b4");
		dlg.setContentWebView(strText, ViewGroup.LayoutParams.WRAP_CONTENT, Util.calcMainResize(110, 0));
		dlg.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if (nType != 1) {
					Util.getMainActivity().sendMessage(5, 0, 0);
				}
			}
		});
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
				
				if (nType != 1) {
					Util.getMainActivity().sendMessage(5, 0, 0);
				}
			}
		});
		dlg.show();
	}
	
	private Uri getFileUri(File file) {
		return FileProvider.getUriForFile(getContext(), "com.elrivia.newglobala.fileprovider" /*authority*/, file);
	}
	
	/**
	 * Creates the temp folder under the app's files directory when it is missing, and records the
	 * file's absolute path in REQUEST_IMAGE_PATH. The authority string has to match the
	 * FileProvider declared in the manifest, or getUriForFile throws IllegalArgumentException.
	 */
	@SuppressLint("SdCardPath")
	private Uri getFileUri(String strFileName) {
		File captureFolder = new File(getContext().getFilesDir(), "temp");
		if (!captureFolder.exists()) captureFolder.mkdirs();

		File file = new File(captureFolder, strFileName);
		
		REQUEST_IMAGE_PATH = file.getAbsolutePath();
		
		return FileProvider.getUriForFile(getContext(), "com.elrivia.newglobala.fileprovider" /*authority*/, file);
	}
	
	/**
	 * Landscape hides the caption and bottom menu, removes the top margin of the fixed and scroll
	 * form views and goes fullscreen. Portrait shows them again with top margin
	 * CaptionView.LAYOUT_HEIGHT and leaves fullscreen. The common dialog and the ViewManager are
	 * then told the new orientation.
	 */
	public void onConfigurationChanged(Activity act, Configuration newConfig) {
		if (m_mgrView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//	Caption, ButtonView 숨기기
				m_mgrView.showCaptionView(false);
				m_mgrView.showBottomMenuView(false);
				FixedFormView ffCurrent = m_mgrView.getFixedFormView();
				ScrollFormView sfCurrent = m_mgrView.getScrollFormView();
				FrameLayout.LayoutParams llpFix = (FrameLayout.LayoutParams)ffCurrent.getLayoutParams();
				FrameLayout.LayoutParams llpSf = (FrameLayout.LayoutParams)sfCurrent.getLayoutParams();
				llpFix.topMargin = 0;
				llpSf.topMargin = 0;
				SmartBaseActivity.getInstance().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				//	Caption, ButtonView 보이기
				m_mgrView.showCaptionView(true);
				m_mgrView.showBottomMenuView(true);
				FixedFormView ffCurrent = m_mgrView.getFixedFormView();
				ScrollFormView sfCurrent = m_mgrView.getScrollFormView();
				FrameLayout.LayoutParams llpFix = (FrameLayout.LayoutParams)ffCurrent.getLayoutParams();
				FrameLayout.LayoutParams llpSf = (FrameLayout.LayoutParams)sfCurrent.getLayoutParams();
				llpFix.topMargin = CaptionView.LAYOUT_HEIGHT;
				llpSf.topMargin = CaptionView.LAYOUT_HEIGHT;
				SmartBaseActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		
		// 공통대화창에 대하여 갱신한다.
		OpenCommonDialog dialogCommon = OpenCommonDialog.getInstance(getContext());
		if (dialogCommon != null) {
			dialogCommon.changeOrientation(newConfig.orientation);
		}
		
		if (m_mgrView != null) {
			m_mgrView.changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * Returns true when the press is consumed. With the back key disabled, the main form gets
	 * BACKKEY_CLICK instead; otherwise the ViewManager decides.
	 */
	public boolean onBackPressed() {
		
		if (!m_isBackkeyEnable) {
			m_mgrView.getMainFormManager().triggerEvent("", "BACKKEY_CLICK", "");
			return true;
		} else {
			return m_mgrView.onBackPressed();
		}
	}

	/**
	 * Scales down only bitmaps taller than calcResize(175, 0). nRatio is the height in hundreds,
	 * truncated, and f is the limit per hundred, so both sides scale by f / 100: with a limit of
	 * 350, an 800x1000 bitmap gives nRatio 10, f 35 and 280x350. Truncation can leave the result
	 * slightly above the limit; a height of 1050 gives 367. Smaller bitmaps come back as the same
	 * object.
	 */
	public Bitmap getResizeBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int nRatio = 0;
		int nLimit = Util.calcResize(175, 0);
		Bitmap rtnBitmap = bitmap;

		int height = rtnBitmap.getHeight();
		int width = rtnBitmap.getWidth();
		if (height > nLimit) {
			nRatio = (height / 100);
			float f = ((float) nLimit) / (float) nRatio;
			rtnBitmap = Bitmap.createScaledBitmap(rtnBitmap, (int) (width * (f / 100)), (int) (height * (f / 100)), true);
		}

		return rtnBitmap;
	}

	/**
	 * Rotates about the centre with filtering. The input is recycled only when a new bitmap comes
	 * back, so callers must use the return value. On OutOfMemoryError the original is returned
	 * unrotated.
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
			try {

				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != converted) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Returns "" for a null URI, and the URI path when the URI has no scheme or the query gives no
	 * cursor. Otherwise it reads the DATA column. If that is empty and the URI is a document URI,
	 * the part of the document ID after ":" is looked up as a media _ID, so "image:506" queries
	 * _ID 506.
	 */
	@SuppressLint("NewApi")
	public String getImageRealPathFromURI(ContentResolver resolver, Uri contentUri) {
		String strPath = "";
		if ( contentUri == null ) {
			return strPath;
		}

		if ( contentUri.getScheme() == null ) {
			strPath = contentUri.getPath();
			return strPath;
		}
		//"contentUri" might be one of these: content://media/external/images/media/32 or content://com.android.providers.media.documents/document/image%3A506

		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = resolver.query(contentUri, proj, null, null, null);

		if ( cursor == null ) {
			strPath = contentUri.getPath();
			return strPath;
		}

		if ( cursor.moveToFirst() ) {
			int column_idx = cursor.getColumnIndex(proj[0]);
			strPath = cursor.getString(column_idx);
		}
		cursor.close();

		if ( (strPath == null || strPath.equals("")) && DocumentsContract.isDocumentUri(getContext(), contentUri) ) {

			String wholeID = DocumentsContract.getDocumentId(contentUri);

			// Split at colon, use second item in the array
			String id = wholeID.split(":")[1];

			String sel = MediaStore.Images.Media._ID + "=?";

			Cursor cursor2 = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					proj, sel, new String[]{id}, null);

			if ( cursor2 == null ) {
				strPath = contentUri.getPath();
				return strPath;
			}

			if ( cursor2.moveToFirst() ) {
				int column_idx = cursor2.getColumnIndex(proj[0]);
				strPath = cursor2.getString(column_idx);
			}
			cursor2.close();

		}

		return strPath;
	}
	
	/**
	 * Handles the results of the image, camera and upload requests, and every path returns false.
	 * The login-result forwarding and the OnAppResume events at the end run only when no branch
	 * returned early, so a cancelled pick or a failed save skips them.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// Codes 204 and 206 read a bitmap from the "data" extra, shrink it with getResizeBitmap
		// and save it under REQUEST_IMAGE_NAME. A result code of 0 (RESULT_CANCELED) returns at
		// once.
		if (requestCode == 204) {
			//requestCode란 startActivityForResult의 두번째 파라매터값입니다.
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Bundle extra = data.getExtras();
				
				if (extra != null) {
					Bitmap photo = extra.getParcelable("data");
					
					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					
					photo.recycle();
					resizeThumb.recycle();
				}
			}
		} else if (requestCode == 206) {
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Bundle extra = data.getExtras();
				
				if (extra != null) {
					Bitmap photo = extra.getParcelable("data");
					
					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					
					photo.recycle();
					resizeThumb.recycle();
				}
			}
		} else if (requestCode == 203) { 
			// onColse of Image File Chooser
			if (resultCode == -1) {
				// Success
				if (data != null) {
					// For RESULT_OK (-1), the chosen image's path is resolved and uploaded on a
					// new thread, since fileUpload does blocking network I/O; a null path reports
					// failure at once. OK without data sends type 2, RESULT_CANCELED sends type 1,
					// and any other result sends type 3.
					Uri uri = data.getData();
					if (uri == null) {
						return false;
					}
					
					String strFile = getImageRealPathFromURI(Util.getMainActivity().getContentResolver(), uri);
					
					// 파일 전송을 시작한다
					if (strFile == null) {
						fileUpload(0, null);
					} else {
						// fileUpload posts its result back with runOnUiThread, so this worker
						// thread does not touch the views.
						final File uploadFile = new File(strFile);
						new Thread(new Runnable() {
							@Override
							public void run() {
								fileUpload(0, uploadFile);
							}
						}).start();
					}
				} else {
					// Cancel
					fileUpload(2, null);	
				}
			
			} else if (resultCode == 0) {
				// Cancel
				fileUpload(1, null);
			} else {
				// Other case
				fileUpload(3, null);
			}
		} else if(requestCode == 201 || requestCode == 202) {
			// Codes 201 and 202 decode the full image from the URI, rotate it by its EXIF
			// orientation when a local path is known, then shrink it and save it under
			// REQUEST_IMAGE_NAME.
			if (resultCode == 0) {
				return false;
			}
			
			if (data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					return false;
				}
				
				try {

					String strFile = getImageRealPathFromURI(Util.getMainActivity().getContentResolver(), uri);
					
					Bitmap photo = MediaStore.Images.Media.getBitmap(Util.getMainActivity().getContentResolver(), uri);
					
					if (strFile != null && !strFile.equals("")) {
						ExifInterface exif = new ExifInterface(strFile);
						
						int exifDegree = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
						photo = rotate(photo, exifDegree);
					}

					FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
					if (fioUtil == null) {
						return false;
					}

					Bitmap resizeThumb = getResizeBitmap(photo);
					if (resizeThumb == null) {
						return false;
					}
					String strPath = "";
					strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
					if (strPath.equals("")) {
						return false;
					}
					photo.recycle();
					resizeThumb.recycle();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else if (requestCode == 205) {
			//requestCode란 startActivityForResult의 두번째 파라매터값입니다.
			if (resultCode == 0) {
				return false;
			}
			
			// Code 205 reads the photo from MY_PROFILE_URI and its orientation from
			// REQUEST_IMAGE_PATH; both were set when CHOICEIMAGE_CAMERA launched the camera.
			FileIOUtil fioUtil = FileIOUtil.getInstance(getContext());
			if (fioUtil == null) {
				return false;
			}
			
			try {
				Bitmap photo = MediaStore.Images.Media.getBitmap(Util.getMainActivity().getContentResolver(), MY_PROFILE_URI);
				if (photo == null) {
					return false;
				}

				ExifInterface exif = new ExifInterface(REQUEST_IMAGE_PATH);
				
				int exifDegree = exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
				photo = rotate(photo, exifDegree);
				
				Bitmap resizeThumb = getResizeBitmap(photo);
				if (resizeThumb == null) {
					return false;
				}
				String strPath = "";
				strPath = fioUtil.SaveImageFile(resizeThumb, REQUEST_IMAGE_NAME, 0);
				if (strPath.equals("")) {
					return false;
				}
				
				photo.recycle();
				resizeThumb.recycle();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// A LOGIN_RETURN_FLAG extra is replayed as a string command named by its value, with
		// "LOGIN_RESULT" and the result extra as its arguments.
		if (data != null) {
			String strKey = data.getStringExtra("LOGIN_RETURN_FLAG");
			if (strKey != null && strKey.length() > 0) {
				sendMessage(strKey, "LOGIN_RESULT", data.getStringExtra("LOGIN_RESULT"));
			}
		}
	
		// The main form, then each open popup that has a form manager, receives OnAppResume, in
		// list order.
		if ( getViewManager() != null && getViewManager().getMainFormManager() != null ) {
			getViewManager().getMainFormManager().fireEvent("Form", "OnAppResume", "", "");
		}
		
		if ( getViewManager() != null ) {
			List<FormPopup> listPopup = getViewManager().getFormPopupList();
			if ( listPopup != null ) {
				for (int i=0; i<listPopup.size(); i++) {
					FormPopup formPopup = listPopup.get(i);
					if ( formPopup != null && formPopup.getFormManager() != null ) {
						formPopup.getFormManager().fireEvent("Form", "OnAppResume", "", "");
					}
				}
			}
		}
		
		return false;
	}
	
	

	// Key Pad 숨김 - Main View Only
	public boolean keypadHide(MotionEvent ev) {
		// On ACTION_DOWN the keypad is hidden unless an edit control has flagged the touch through
		// setEditActionUp; in that case the flag is cleared and the keypad stays. ACTION_UP clears
		// the flag. Returns whether hiding the keypad consumed the event.
		boolean isConsume = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!CtlCommon.getEditActionUp()) {
				isConsume = CtlCommon.hideKeypad(SmartBaseActivity.getInstance());
			} else {
				CtlCommon.setEditActionUp(false);
			}
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			CtlCommon.setEditActionUp(false);
		}

		return isConsume;
	}

	/**
	 * The position is recorded before dispatch, and children handle the event before the keypad
	 * check, so a touch on an edit control can set its flag first. A consuming keypad hide turns
	 * the result into true.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		m_posX = (int) ev.getX();
		m_posY = (int) ev.getY();
		
		boolean isConsume = super.dispatchTouchEvent(ev);

		if (keypadHide(ev)) {
			return true;
		}
		return isConsume;
	}
	
	@Override
	public Point getLastTouchPos() {
		return new Point(m_posX, m_posY);
	}
	
	@Override
	public boolean openScreenByScript(OpenScriptInfo infoScript) {
		return m_mgrView.openScreenByScript(infoScript);
	}

	@Override
	public void postLinkData(String sKey, String sValue, FormManager sendForm)
	{
		m_mgrView.postLinkData(sKey, sValue, sendForm);
	}

	@Override
	public void triggerEvent(String sFormName, String sEventName, String sParam)
	{
		m_mgrView.triggerEvent(sFormName, sEventName, sParam);
	}

	/**
	 * Layer type 2 means hardware, 1 means software and any other value none. Below Honeycomb
	 * nothing changes.
	 */
	@Override
	public void setViewLayerType(View v,  int nLayerType)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			switch (nLayerType) {
			case 2:
				v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				break;
			case 1:
				v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				break;
			default:
				v.setLayerType(View.LAYER_TYPE_NONE, null);
				break;
			}
		}
	}

	public static void setLoginScreenInfo(LoginScreenInfo infoScreen)
	{
		ms_infoScreen = infoScreen;
	}

	public static LoginScreenInfo getLoginScreenInfo()
	{
		return ms_infoScreen;
	}

	@Override
	public int getCaptionBarHeight() {
		return CaptionView.LAYOUT_HEIGHT;
	}
	
	@Override
	public int getMenuBarHeight() {
		return BottomMenuView.LAYOUT_HEIGHT;
	}

	/**
	 * Closes popups and dialogs before opening the configured start screen.
	 */
	public void showStartScreen()
	{
		if (m_mgrView != null) {
			closeAllSubView();
			String sStartupScreen = ConfigUtil.getCurrentStartScreen();
			m_mgrView.openScreen(sStartupScreen, "", null, true);
		}
	}

	/**
	 * A blocking multipart upload; onActivityResult_2 calls it on a worker thread when there is a
	 * file. A null file reports failure straight away, with the error "CANCEL" only for type 1.
	 * The response decides the outcome, and the result is posted back with runOnUiThread.
	 */
	public void fileUpload(int nType, File file)
	{
		HttpURLConnection httpConn = null;

		final boolean bIsCanceled = nType == 1;

		boolean attached = true;
		String fileName = "";
		String errorM = "";

		if (null == file) {
			if (bIsCanceled == true)
				errorM = "CANCEL";
			attached = false;
			sendFileUploadResult(attached, fileName, errorM);
			return ;
		}
		
		// permitAll lifts the network-on-main-thread check for the calling thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		StringBuffer sb = new StringBuffer();
		boolean ok = false;
		FileInputStream fileInputStream = null;
		DataOutputStream dos = null;
		try
		{
			URL url = new URL("https://upload.example/Storage/uploadhtm_t.do");
			httpConn = (HttpURLConnection)url.openConnection();
			// HTTP Setting
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true); // POST
			httpConn.setUseCaches(false);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Connection", "Keep-Alive");
			// The boundary "*****" must match the separators written below. The body has three
			// text fields and then the file part, closed by "--*****--".
			httpConn.setRequestProperty("Content-Type", "multipart/form-data;"+"boundary="+"*****");

			String strFileNm = "filename";
			String strFormDiv = "mobileForm";
			String strFileDiv = "filename";

			// 로컬 시스템의 파일을 읽습니다.
			fileInputStream = new FileInputStream(file);

			// 파일을 써야하기 때문에 통신 출력 오브젝트를 열어놓습니다.
			dos = new DataOutputStream(httpConn.getOutputStream());

			// Set '--' + BOUNDARY
			dos.writeBytes("--" + "*****" + "\r\n");
			String strVal = "Content-Disposition: form-data; name=\"formdiv\"" + "\r\n";
			strVal += ("\r\n");
			strVal += (strFormDiv + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			strVal = "Content-Disposition: form-data; name=\"filediv\"" + "\r\n";
			strVal += ("\r\n");
			strVal += (strFileDiv + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			strVal = "Content-Disposition: form-data; name=\"filepath\"" + "\r\n";
			strVal += ("\r\n");
			strVal += ("help/customerSound/" + "\r\n");
			dos.writeBytes(strVal);

			dos.writeBytes("--" + "*****" + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"" + strFileNm + "\";filename=\""
					+ file.getName() + "\"\r\n");
			dos.writeBytes("\r\n");

			// The file is copied in chunks sized by available() and capped at 1 MiB, until read
			// returns no more bytes.
			int maxBufferSize = 1024 * 1024;
			int bytesAvailable = fileInputStream.available();
			int bufferSize = Math.min(bytesAvailable, maxBufferSize);

			byte[] buffer = new byte[bufferSize];
			int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

			while (bytesRead > 0) {
				// write file
				dos.write(buffer, 0, bufferSize);
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);

				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}

			dos.writeBytes("\r\n");
			dos.writeBytes("--" + "*****" + "--" + "\r\n");
			fileInputStream.close();

			dos.flush();
			dos.close();

			// Only an HTTP 200 response is read. Any other status, or an exception, leaves ok
			// false and reports failure.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"UTF-8"));
				String line;
				while((line = in.readLine()) != null) {
					sb.append(line);
				}
				in.close();

				ok = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { if (fileInputStream != null) fileInputStream.close(); } catch (Exception e) { }
			try { if (dos != null) dos.close(); } catch (Exception e) { }
			httpConn.disconnect();
		}

		if(ok)
		{
			String strVal2 = sb.toString();
			if(strVal2 != null && strVal2.length() != 0)
			{
				// A response containing "history.go(-1)" is treated as an error, and the text cut
				// between that marker and the first ");" becomes the error message. Otherwise the
				// file name is the text after "&filename=" up to the first "\";", so a response
				// holding &filename=a.png"; gives "a.png". nStart2 >= 10 fails when "&filename="
				// is missing, since -1 + 10 is 9.
				if(strVal2.indexOf("history.go(-1)") > -1) {
					int nStart = 7 + strVal2.indexOf("history.go(-1)");
					int nIdx = strVal2.indexOf(");")-1;
					errorM = strVal2.substring(nStart, nIdx);

					attached = false;
				}
				else {
					int nStart2 = 10 + strVal2.indexOf("&filename=");
					int nIdx2 = strVal2.indexOf("\";");
					if (nStart2 >= 10 && nIdx2 >= nStart2)
						fileName = strVal2.substring(nStart2, nIdx2);
					else
						attached = false;
				}
			}
		}
		else
		{
			attached = false;
		}
		// Copied into final locals so the runnable can capture them.
		final boolean bAttached = attached;
		final String sFileName = fileName;
		final String sErrorM = errorM;
		Util.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendFileUploadResult(bAttached, sFileName, sErrorM);
			}
		});
	}
	/**
	 * Hands the result to the web view of the last popup's form as "function`Y or N:name:error",
	 * with empty parts replaced by a single space. Function "onUp", file "a.png" and no error give
	 * "onUp`Y:a.png: ". The wait cursor from FILE_UPLOAD is removed first; without a popup, form
	 * or web view nothing is sent.
	 */
	public void sendFileUploadResult(boolean attached, String fileName, String errorM)
	{
		if (getViewManager() == null)
			return;

		FormPopup root = getViewManager().getLastFormPopup();
		if (root == null)
			return;

		FormManager mgr = root.getFormManager();
		if (mgr == null)
			return;
		mgr.removeWaitCursor();
		
		CtlWebView cWebView = mgr.getControlManager().findWebView();
		if (cWebView == null)
			return;
		if (fileName == null || fileName.equals(""))
			fileName = " ";
		if (errorM == null || errorM.equals(""))
			errorM = " ";

		// rpc명에 컬럼수 3 (:)로 넘깁니다.
		String sData = REQUEST_FILEUPLOAD_FUNCTION + "`" + (attached?"Y":"N") + ":" + fileName + ":" + errorM;
		cWebView.setJavaScript(sData);
	}
	public void setAutoLoginProcess(boolean bSet)
	{
		m_isAutoLoginProcessing = bSet;
	}
	public boolean getAutoLoginProcess()
	{
		return m_isAutoLoginProcessing;
	}
	public void dismissLoginErrorMessage()
	{
		if(m_dlgMessage != null && m_dlgMessage.isShowing())
			m_dlgMessage.dismiss();
		m_dlgMessage = null;
	}
	
	/**
	 * Removes the main form's wait cursor and swaps in a new error dialog. On confirm or cancel it
	 * sends activity message 199 with arg1 1 and opens the login screen with the start screen
	 * number as open data.
	 */
	public void processAutoLoginError(String sMessage)
	{
		if (getViewManager() != null && getViewManager().getMainFormManager() != null)
			getViewManager().getMainFormManager().removeWaitCursor(); 
		
		if(m_dlgMessage != null && m_dlgMessage.isShowing())
			m_dlgMessage.dismiss();
		m_dlgMessage = null;

		m_dlgMessage = new MessageDialog(SmartBaseActivity.getInstance());
		m_dlgMessage.setTitle("자동 로그인");
		m_dlgMessage.setMessageGravity(Gravity.CENTER);
		m_dlgMessage.setMessage(sMessage);

		m_dlgMessage.setNeutralButton("확인",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dlg, int which)
					{
						dlg.dismiss();
						SmartBaseActivity.getInstance().sendMessage(199, 1, 0);
						String sStartupScreen = ConfigUtil.getCurrentStartScreen();
						MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO,sStartupScreen);
					}
				});
		
		m_dlgMessage.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				SmartBaseActivity.getInstance().sendMessage(199, 1, 0);
				String sStartupScreen = ConfigUtil.getCurrentStartScreen();
				MainView.getInstance().openScreen(MainMenuItem.LOGIN_SCREENNO,sStartupScreen);
			}
		});
		m_dlgMessage.show();
	}
	
	//##=================================================================================================
	// 실시간(이중접속)
	public void processRealDual(RequestRealData realDual) {
		// Record layout: 8-byte date, 1-byte type, 1-byte minute, 36-byte client ID, 15-byte IP,
		// then the message, whose length is the total minus 61. Pushes are ignored when this
		// session's client ID is unknown or equals the sender's. Type "8" shows a toast when
		// &DUP_CONN_MSG_SET is "1"; type "7" shows a dialog whose button logs out.
		if (realDual.getData() == null || realDual.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realDual.getData(), realDual.getDataLength());
		String sDate    = rd.getString(8);
		String sType    = rd.getString(1);
		String sMinute  = rd.getString(1);
		String sID      = rd.getString(36).trim();
		String sIP      = rd.getString(15);
		String sMessage = __String.toString(rd.getBytes(realDual.getDataLength()-61)).trim();
		
		if ( sType.equals("8") ) {
			if ( SessionInfo.getClientUniqID().equals("")) 
				return;
			
			if ( SessionInfo.getClientUniqID().equals(sID)) 
				return;
			
			String sAlertMessage = "";
			// The IP is included only when it contains a "." past the first character, so a blank
			// IP field gives the shorter message.
			if ( sIP.indexOf(".") > 0 )
				sAlertMessage = String.format("IP[%s]의 [%s]에서 동일한 ID로 접속하였습니다.", sIP, sMessage);
			else
				sAlertMessage = String.format("[%s]에서 동일한 ID로 접속하였습니다.", sMessage);
			
			if ( LinkData.getData("&DUP_CONN_MSG_SET").trim().equals("1") ) {
				
				Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", sAlertMessage, "");
			}
		} else if (sType.equals("7")) {
			
			if ( SessionInfo.getClientUniqID().equals("")) 
				return;
			
			if ( SessionInfo.getClientUniqID().equals(sID)) 
				return;
			
			String sAlertMessage = "";
			if ( sIP.indexOf(".") > 0 )
				sAlertMessage = String.format("IP[%s]의 [%s]에서 동일한 ID 접속으로 인해 eFriend Smart 해외선물이 로그아웃됩니다.\n\n동시 접속 사용을 원하시면 환경설정 - 동일ID 동시접속 설정을 이용하시기 바랍니다.", sIP, sMessage);
			else
				sAlertMessage = String.format("[%s]에서 동일한 ID 접속으로 인해 eFriend Smart 해외선물이 로그아웃됩니다.\n\n동시 접속 사용을 원하시면 환경설정 - 동일ID 동시접속 설정을 이용하시기 바랍니다.", sMessage);
			
			
			MessageDialog dlg = new MessageDialog(SmartBaseActivity.getInstance());
			dlg.setTitle("이중접속");
			dlg.setMessageGravity(Gravity.CENTER);
			dlg.setMessage(sAlertMessage);
			dlg.setNeutralButton("확인",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dlg, int which) {
					dlg.dismiss();
					SmartBaseActivity.getInstance().startLogout(false, true);
				}
			});
			dlg.show();
		}
		rd.clearData();
	}
	
	//##=================================================================================================
	// 실시간(긴급메시지)
	public void processRealEmergencyMsg(RequestRealData realEmergencyMsg) {
		// The 20-byte ID must equal MTS_HANKOOK_MEDIA_SCREEN, and two bytes are skipped before the
		// mask flag. With the flag "1", the date and time are formatted by mask and shown in an
		// EmerDialog whose close opens screen "5120"; the text stays empty when the date is blank.
		// Without the flag, a toast shows the title and at most the first 50 characters of the
		// content.
		if (realEmergencyMsg.getData() == null || realEmergencyMsg.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergencyMsg.getData(), realEmergencyMsg.getDataLength());
		String sID        = rd.getString(20).trim();
		
		if ( !sID.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN)) {
			rd.clearData();
			return;
		}
		
		String sDate        = rd.getString(8);
		String sTime     	= rd.getString(6);
		String sTitle       = rd.getString(80);
		String sContent     = __String.toString(rd.getBytes(2000)).trim();
		rd.seek(1, 1);
		rd.seek(1, 1);
		boolean	isMask		= rd.getString(1).equals("1");

		String sMessage = __String.EMPTY_STRING;
		if (isMask) {
			MaskInfo mask = new MaskInfo();
			mask.setMaskInfo( "1,0,,,1,####/##/##,0,1,1,0,0" );
			if (!StringUtil.isEmpty(sDate)) {
				String sDateFmt = mask.getMaskData(sDate);
				mask.setMaskInfo( "1,0,,,1,##:##:##,0,1,1,0,0" );						
				sMessage = String.format("작성일자 : %s\n시간 : %s\n제목 : %s\n%s", sDateFmt, mask.getMaskData(sTime), sTitle, sContent);
			}
			
			new EmerDialog(getContext(), "긴급메시지", sMessage, new EmerDialog.ICloseInterface() {
				@Override
				public void onPopupClose() {
					openScreen("5120");
				}
			}).show();

			mask.clear();
		} else {
			String message = String.format("%s\n%s", sTitle, (!StringUtil.isEmpty(sContent) && sContent.length() > 50) ? sContent.substring(0, 50) : sContent);
			Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", message, "");
		}

		rd.clearData();
	}
	
	//##=================================================================================================
	// 실시간(긴급공지)
	public void processRealEmergency(RequestRealData realEmergency) {
		// All fields are read before the ID test: the 20-byte kind is skipped, then come a 7-byte
		// ID, the skipped date and title, a 6-byte time, 2000 bytes of content and a flag. The ID
		// "*******" or this app's screen code is accepted. The flag is stored as strStrConnect,
		// and the time is shown as hh:mm:ss, so "093015" becomes "09:30:15".
		if (realEmergency.getData() == null || realEmergency.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergency.getData(), realEmergency.getDataLength());
		
		rd.seek(20, 1); // KIND         : C(20)
		String sID       	= rd.getString(7);
		
		rd.seek(8, 1);  // DATE         : C(8)
		String sTime       	= rd.getString(6);
		
		rd.seek(40, 1); // TITLE        : C(40)
		
		String sContent     = __String.toString(rd.getBytes(2000)).trim(); // CONTENT      : C(2000)  (내용)
		String sFlag        = rd.getString(1);
		
		if ( !sID.equals("*******") && !sID.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN))
			return;
		
		LinkData.setData("strStrConnect", sFlag);
		
		String sMessage = "";
		sMessage = "시간 : " + sTime.substring(0,2)+":"+sTime.substring(2,4)+":"+sTime.substring(4,6)+"\n\n"+sContent;
		EmerDialog emerDial = new EmerDialog(getContext(), "긴급공지", sMessage);
		emerDial.show();
		
		rd.clearData();
	}

	//##=================================================================================================
	// 실시간(긴급공지회원별)
	public void processRealEmergencyMember(RequestRealData realEmergencyMember) {
		// The header is 20 + 5 + 6 + 1 = 32 bytes. The message length is the remainder, capped by
		// the declared length: 532 bytes with "00100" reads 100, and an unparsable declared length
		// keeps the remainder. The push is shown only when the sub-code starts with "FT", the
		// length is positive and the ID matches the logged-in user.
		if (realEmergencyMember.getData() == null || realEmergencyMember.getDataLength() <= 0)
			return;
		
		DataBuilder rd = new DataBuilder(realEmergencyMember.getData(), realEmergencyMember.getDataLength());
		
		String sID         	= rd.getString(20).trim();
		String sLength      = rd.getString(5).trim();
		String sSf         	= rd.getString(6).trim();
		rd.getString(1); // MESSAGE_KIND : C(1)
		
		int msgLength = realEmergencyMember.getDataLength() - (20+5+6+1);
		int realLength = 0;
		
		try {
			realLength = Integer.parseInt(sLength);
			
			if ( realLength < msgLength )
				msgLength = realLength;
			
		} catch (Exception e) {
			msgLength = realEmergencyMember.getDataLength() - (20+5+6+1);
		}
		
		String sContent     = __String.toString(rd.getBytes(msgLength)).trim();
		
		if ( !(sSf).startsWith("FT")) {
			return;
		}
		
		if ( msgLength <= 0 ) {
			return;
		}
		
		if ( !LinkData.getData(LinkDataInfo.USER_ID).equals(sID)) {
			return;
		}
		
		String title = "";
		String message = "";

		// The first line is the title. Later lines are joined as HTML when the second line
		// contains an <HTML> tag; otherwise they are wrapped in a pre block with a newline after
		// each line.
		String[] sArr = sContent.split("\r\n");
		if ( sArr.length < 0 )
			return;
		
		title = sArr[0];

		if ( sArr.length > 1 ) {
			if ( sArr[1].contains("<HTML>") || sArr[1].contains("<html>")) {
				for(int i = 1; i < sArr.length; i++) {
					message += sArr[i];
				}
			} else {
				message = "<html><head><style>body {scrollbar-face-color: #EAF2F6;scrollbar-shadow-color: #90A9BB;scrollbar-highlight-color: #90A9BB;scrollbar-3dlight-color: #EAF2F6;scrollbar-darkshadow-color: #EAF2F6;scrollbar-track-color: #FFFFFF;scrollbar-arrow-color: #4D555B;}</style></head><body bgcolor='#ffffff' topmargin='0' marginheight='0' leftmargin='2' marginwidth='2' oncontextmenu'return false'><pre style='font-size:9pt; color:black;'>\n";
				
				for(int i = 1; i < sArr.length; i++) {
					message += sArr[i] + "\n";
				}
				
				message += " \n"+"</pre></body></html>";
			}
		}
		
		EmerDialog emerDial = new EmerDialog(getContext(), title, message, true);
		emerDial.show();
		
		rd.clearData();
	}

    /**
     * A non-empty record is stored in EmgScreenInfo. A show flag of "Y" or "1" displays it when
     * EmgScreenInfo allows, then clears that permission. Whatever the data, a message registered
     * for the current main screen number is then shown and the permission set again. A main form
     * manager must exist.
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
        if (p_oRealData.getData() != null && p_oRealData.getDataLength() > 0) {
            DataBuilder oDataBuilder = new DataBuilder(p_oRealData.getData(), p_oRealData.getDataLength());
            strEmgCode = oDataBuilder.getString(7);                 //수신코드
            strEmgSeq = oDataBuilder.getString(8);                  //긴급메시지 순번
            strEmgDate = oDataBuilder.getString(6);                 //등록일자
            strShowFlag = oDataBuilder.getString(1);                //표시구분
            strEmgStatus = oDataBuilder.getString(1);               //메시지처리상태
            strScreenNo = __String.toString(oDataBuilder.getBytes(500)).trim();     //표시화면번호
            strEmgTitle = __String.toString(oDataBuilder.getBytes(500)).trim();     //긴급 메시지 타이틀
            strEmgMessage = __String.toString(oDataBuilder.getBytes(2000)).trim();  //긴급 메시지 본문

            EmgScreenInfo.getInstance().setData(strEmgCode, strEmgSeq, strEmgDate, strShowFlag, strEmgStatus, strScreenNo, strEmgTitle, strEmgMessage);

            if (strShowFlag.equals("Y") || strShowFlag.equals("1")) {
                if (EmgScreenInfo.getInstance().getShowEmgMessage())
                    getViewManager().getMainFormManager().showAlert("긴급 메세지", strEmgMessage);

                EmgScreenInfo.getInstance().setShowEmgMessage(false);
            }

            oDataBuilder.clearData();
        }

        strEmgScreenMessage = EmgScreenInfo.getInstance().findScreenNo(getViewManager().getMainFormManager().getScreenNo());
        if (strEmgScreenMessage.length() > 0) {
            getViewManager().getMainFormManager().showAlert("긴급 메세지", strEmgScreenMessage);
            EmgScreenInfo.getInstance().setShowEmgMessage(true);
        }
    }

    /**
     * Runs on the UI thread. The record is a 4-byte code, a 40-byte title, a 128-byte body and a
     * 1-byte division. Each P and F code shows its fixed text only when its config key is "1".
     * XX01 shows title and body on two lines for division "I" or "S", each with its own key. Other
     * codes are ignored.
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

                        if(useDivision.equals("I")) {
                            if (ConfigUtil.getEnvData(ConfigUtil.ALRIM_MARKET_XX01_I, "").equals("1")) {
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
     * Queues the record and posts message RUN_POPUP_ORDER to m_oRunOrderHandler instead of
     * processing it here.
     */
    public void processGlobalRealOrder(RequestRealData p_oRealData) {
        m_arrRealOrderGlobal.add(p_oRealData);

        Message oMessage = m_oRunOrderHandler.obtainMessage(HANDEL_ORDER.RUN_POPUP_ORDER, null);
        m_oRunOrderHandler.sendMessage(oMessage);
    }

    /**
     * Parses one fixed-width order or contract record. Only some fields are kept; the rest are
     * read to move the position forward, so no width can change without shifting every later
     * field. logkind must hold at least 14 characters, since characters 4 to 13 are cut into the
     * pattern xx/xx xx:xx:xx. Blank fwdg fields become "0".
     */
    public void runOnGlobalRealOrder(RequestRealData p_oRealData) {
        if (p_oRealData.getData() == null || p_oRealData.getDataLength() <= 0) {
            return;
        }

        DataBuilder dataBuilder = new DataBuilder(p_oRealData.getData(), p_oRealData.getDataLength());

        String bcCode = p_oRealData.getBcCode();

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

        if (fwdg_orgn_bno.trim().equals(""))
            fwdg_orgn_bno = "0";

        if (fwdg_orgn_busnid.trim().equals(""))
            fwdg_orgn_busnid = "0";

        String userTime = logkind.substring(4, 6) + "/" + logkind.substring(6, 8) + " " +
                logkind.substring(8, 10) + ":" + logkind.substring(10, 12) + ":" + logkind.substring(12, 14);

        // Contract codes ending in 2C0 set the flag to "0" and order codes set it to "1";
        // LinkData.addTradeRealItem receives it as its last argument.
        String sell_or_buy_flag = "";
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
            // For the two HDFFF codes, when a main form exists, the price and quantity fields are
            // rescaled with the item's dispscale and dispdecimal from ItemMaster. Items missing
            // either value keep the raw text.
            MaskInfo info = new MaskInfo(); // 십진수 마스크

            info.setMaskInfo("0,0,,,0,,0,1,1,0,2");

            String dispScale = ItemMaster.getItemCodeInfo(main_code.trim(), "dispscale");
            String dispDecimal = ItemMaster.getItemCodeInfo(main_code.trim(), "dispdecimal");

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

        // A value starting with "." gets a leading zero, so ".5" becomes "0.5".
        if( !f_order_prc.isEmpty() && f_order_prc.charAt(0) == '.') {
            f_order_prc = "0" + f_order_prc;
        }

        // 거래금액이 0인 매수/매도 건은 알림 없이 체결창만 갱신
        if ( bcCode.equals("HDFFF1C0")
                && tamt.equals("0")
                && sell_or_buy.equals("00")
                && !trade_state.equals("03") ) {
            // Records in state "03" fall outside these four checks, so a zero-amount record in
            // that state still raises the alert.
            getViewManager().getExtraView().refreshChegyul();
            dataBuilder.clearData();
            return;
        }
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
        // Twenty-one backtick-separated fields, starting with the broadcast code, make up the text
        // the contract popup receives.
        String message = bcCode + "`" + u_key + "`" + odno + "`" + acnt_seq + "`" + orgn_odno + "`" + par_acnt_seq + "`" + par_odno + "`" + main_code + "`" + sell_or_buy + "`" + order_kind + "`" + order_condi + "`" + order_type
                + "`" + trade_state + "`" + order_prc + "`" + f_order_prc + "`" + rprc + "`" + oqty + "`" + fqty + "`" + tamt + "`" + fwdg_orgn_bno + "`" + fwdg_orgn_busnid;

        // The alert, the trade-history entry and the bottom menu's alarm are skipped when there is
        // no popup instance; the contract list is refreshed in either case.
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
     * Confirm and cancel both only dismiss the dialog.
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
        // Both openPopup overloads build an open request with open type 1 and no opener, and post
        // it as message 34 through Util.getIMainView(). This one uses screen position "2".
        OpenScriptInfo openInfo = new OpenScriptInfo();

        openInfo.m_nOpenType = 1;               // 화면 open 형태
        openInfo.m_strFileName = sFileName;     // 화면 파일명
        openInfo.m_strOpenData = "";
        openInfo.m_strScreenPos = "2";          // 화면위치
        openInfo.m_formOpener = null;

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


    /**
     * The key is the user ID padded with spaces to 8 characters, so "abc" gives "abc     "; a
     * longer ID is sent unchanged. releaseDualReal builds the same key, so the release matches the
     * registration.
     */
    public void requestDualReal() {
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

        NetSessionStandAlone.requestReal(rri);
    }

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

    /**
     * Registers broadcast H0STCNT0 with a fixed nine-character key.
     */
    public void requestTestReal() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        String strKeyList = "000660   ";

        rri.setBcCode("H0STCNT0");    // 등록할 타입
        rri.setKeyLength(9);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    /**
     * The key is "*" followed by 19 spaces, 20 characters in all; releaseEmergencyMsg builds the
     * same string with a loop.
     */
    public void requestEmergencyMsg() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스
        String strKeyList = "*                   ";

        rri.setBcCode("H0XXEMG6");    // 긴급메세지
        rri.setKeyLength(20);
        rri.setKeyListData(strKeyList);

        NetSessionStandAlone.requestReal(rri);
    }

    /**
     * Uses the same 20-character wildcard key as releaseEmergencyAll, so the two match.
     */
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


    /**
     * The server number is padded to 20 characters. With no server number nothing is registered.
     */
    public void requestEmergencyServer() {
        RequestRealInfo rri = new RequestRealInfo();

        rri.setRealDataLink(realDataLink);        // 부모 object의 realData를 처리할 link 인터페이스

        rri.setBcCode("H0XXEMG2");    // 서버긴급메세지 등록
        rri.setKeyLength(20);

        String serverCode = SessionInfo.getServerNo();

        if (serverCode != null && !serverCode.equals("")) {
            for (int i = serverCode.length(); i < 20; i++) {
                serverCode += " ";
            }
            rri.setKeyListData(serverCode);
            NetSessionStandAlone.requestReal(rri);
        }

    }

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
     * The key is the user ID padded to 20 characters; the member and user release methods pad the
     * same way.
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

    /**
     * The key is the app's screen code in a 7-byte key field; releaseEmergencyScreen sends the
     * same key.
     */
    public void requestEmergencyScreen() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXEMG3");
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

    /**
     * Registers market-state broadcasts with the 4-character key "*   ".
     */
    public void requestMarketState() {
        RequestRealInfo requestInfo = new RequestRealInfo();
        requestInfo.setRealDataLink(realDataLink);
        requestInfo.setBcCode("H0XXMKO0");
        requestInfo.setKeyLength(4);
        requestInfo.setKeyListData("*   ");
        NetSessionStandAlone.requestReal(requestInfo);
    }

    /**
     * Registers the four foreign order and contract codes, each keyed by the user ID padded to 8
     * characters; releaseGlobalTradeReal mirrors it.
     */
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

    /**
     * The MOTU case registers one code and the other case four. releaseTradeReal releases all five
     * codes either way.
     */
    public void requestTradeReal(Boolean bIsMOTU) {
        String[] arrBcCodes;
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

    /**
     * The 22-byte request holds an 8-character date and a 14-character continue key. The date is
     * &HOST_DATE, or the device date when that is empty; Calendar months start at 0, so one is
     * added. The host date must hold at least 8 characters.
     */
    public void requestScreenMessage(String sContKey) {
        DataBuilder reqData = new DataBuilder(22);
        reqData.setAttrUse(false);

        String sDate = LinkData.getData("&HOST_DATE");
        if (sDate == null || sDate.equals("")) {
            Calendar now = Calendar.getInstance();
            int nY = now.get(Calendar.YEAR);
            int nM = now.get(Calendar.MONTH) - Calendar.JANUARY + 1;
            int nD = now.get(Calendar.DAY_OF_MONTH);

            sDate = String.format("%04d%02d%02d", nY, nM, nD);
        }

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
     * Skips the 22-byte request echo, reads a 4-digit count, then entries of 14 + 7 + 14 + 500 +
     * 10 + 4000 bytes. Entries whose 7-byte screen number equals this app's screen code are
     * registered in EmgScreenInfo. A non-empty continue key asks for the next page.
     */
    public void processScreenMessage(String sContKey, byte[] sRecvData, int nRecvLen) {
        nRqID_SCREENMESSAGE = -1;

        if (sRecvData != null && nRecvLen > 0) {
            String sItemCount = "";

            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            recvData.seek(22, 1);                  // 공통 헤더 이동
            sItemCount = recvData.getString(4);
            int nCount = Integer.parseInt(sItemCount);
            for (int i = 0; i < nCount; i++) {
                String sMsgNo = recvData.getString(14);
                String sPrgNo = recvData.getString(7);     // 화면번호
                String sMsgDt = recvData.getString(14);
                String sMessage = recvData.getString(500).trim();
                String sCoTel = recvData.getString(10).trim();
                String sPlainTxt = recvData.getString(4000).trim();

                if (sPrgNo.equals(SystemUtil.MTS_HANKOOK_MEDIA_SCREEN)) {
                    EmgScreenInfo.getInstance().setScreenNo(sMessage, sPlainTxt);
                }
            }

            if (sContKey.length() > 0) {
                requestScreenMessage(sContKey);
            }

            recvData.clearData();
        }
    }

    /**
     * The buffer length is 21 + 12 per account. It holds the count, each account's number and
     * product code followed by spaces, "20", the auto-login user ID and the result count, each
     * also followed by a space. Two accounts give 45 bytes. Market-use data is cleared as the
     * request goes out.
     */
    public void requestMarketUse() {
        ArrayList<AccountInfo> arrAccountInfos = AccntManager.getInstance().getTFM1030RAccountList();

        if (arrAccountInfos == null) {
            return;
        }

        DataBuilder reqData = new DataBuilder((4 + 2 + 1 + (arrAccountInfos.size() * (8 + 1 + 2 + 1)) + 8 + 1 + 4 + 1));
        reqData.setAttrUse(false);
        reqData.setString(String.format("%04d", arrAccountInfos.size()), 4);

        for (int i = 0; i < arrAccountInfos.size(); i++) {
            AccountInfo entryInfo = arrAccountInfos.get(i);

            reqData.setString(entryInfo.getAccCANo(), 8);            // 계좌일련번호
            reqData.setByte((byte) 0x20);                            // 1글자 공백
            reqData.setString(entryInfo.getAccPRCD(), 2);            // 계좌상품코드
            reqData.setByte((byte) 0x20);                            // 1글자 공백
        }

        // 20, 주식 ( MarketUsingManager내 OMT_FORM_ID_TFM1030R 상수값 )
        reqData.setString("20", 2);
        reqData.setByte((byte) 0x20);                                 // 1글자 공백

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

        ItemMaster.clearMarketUse();

        reqData.clearData();
    }

    /**
     * Skips an echo as long as the request, computed from the current account list, so that list
     * must be the same as when the request was built. Each entry is a 2-byte market code and a
     * 1-byte flag, each followed by a space. Reading stops at the count or when getByteNM returns
     * a space. Parse failures are printed.
     */
    public void processMarketUse(byte[] sRecvData, int nRecvLen) {
        nRqID_MARKETUSE = -1;

        if (sRecvData != null && nRecvLen > 0) {
            ArrayList<AccountInfo> arrAccountInfos = AccntManager.getInstance().getTFM1030RAccountList();

            if (arrAccountInfos == null) {
                return;
            }

            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            recvData.seek((4 + 2 + 1 + (arrAccountInfos.size() * (8 + 1 + 2 + 1)) + 8 + 1 + 4 + 1), 1);    // 공통 헤더 이동

            try {
                String sCount = recvData.getString(4).trim();          // 조회 건수
                int nCount = Integer.parseInt(sCount);
                for (int i = 0; i < nCount; i++) {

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

    /**
     * Sends "SA" and the 8-character host or device date, and clears the error flag so that
     * processEventNotice can run.
     */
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

        m_bEventNoticeError = false;
        nRqID_EVENTNOTICE = NetSessionStandAlone.requestData(requestTranInfo);

        reqData.clearData();
    }

    /**
     * Skips a 12-byte header, then reads 4000 bytes of content, a 1-byte market and a 6-byte date,
     * each after one skipped byte. A blank market or date shows nothing. Popup "900007" gets
     * "content`market`date" unless the config key market + date + ".never.show" is "1".
     */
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
            recvData.seek(12, 1);            // 공통 헤더 이동

            sContent = recvData.getString(4000).trim();
            recvData.seek(1, 1);                // 1글자 스킵
            sMarket = recvData.getString(1).trim();
            recvData.seek(1, 1);                // 1글자 스킵
            sDate = recvData.getString(6).trim();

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
                        getViewManager().getMainFormManager().openPopup("900007", sContent + "`" + sMarket + "`" + sDate, "2");
                    }
                }
            }
            recvData.clearData();
        }
    }

    /**
     * A 104-byte record holding the media type, session server, user ID, public IP, login time,
     * use time and version, with the other fields blank. The running time is divided by 60 000 to
     * turn milliseconds into minutes and capped at 99999, so 5 400 000 ms sends "90".
     */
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
        lUseTime /= 60;               // 밀리초를 분으로 변경 ( / 60 / 1000 )
        lUseTime /= 1000;
        String sUseTime = "";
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

    /**
     * Clears the pending ID and reads the 1-byte result after the 104-byte echo.
     */
    public void processLogout(byte[] sRecvData, int nRecvLen) {
        nRqID_LOGOUT = -1;
        if (sRecvData != null && nRecvLen > 0) {
            String sLoginRet = "";
            DataBuilder recvData = new DataBuilder(sRecvData, nRecvLen);
            recvData.seek(104, 1);                        // 공통 헤더 이동

            sLoginRet = recvData.getString(1);
            recvData.clearData();
        }
    }

    /**
     * The buffer length is 30 + 63 per logged screen, with a 2 + 16 + 8 + 4 byte header, so three
     * screens take 219 bytes. The collected log is cleared right after sending, whatever the send
     * returned.
     */
    public void requestScreenLog() {
        ArrayList<ViewManager.SCREEN_LOG> arrSL = getViewManager().getScreenLog();
        if (arrSL == null) {
            return;
        }

        Calendar date = Calendar.getInstance();
        String sYear = String.format("%04d", date.get(Calendar.YEAR));
        String sMonth = String.format("%02d", date.get(Calendar.MONTH) - Calendar.JANUARY + 1);
        String sDay = String.format("%02d", date.get(Calendar.DATE));
        String sCurDate = sYear + sMonth + sDay;

        DataBuilder reqData = new DataBuilder((4 + 16 + 8 + 2 + (arrSL.size() * (1 + 4 + 40 + 12 + 6))));
        reqData.setAttrUse(false);
        reqData.setString(SystemUtil.MTS_HANKOOK_MEDIA_TYPE_NEWGLOBAL, 2);       // 매체구분코드
        reqData.setString(SessionInfo.getUserID(), 16);     // 사용자ID
        reqData.setString(sCurDate, 8);                     // 기준일자
        reqData.setString(String.format("%04d", arrSL.size()), 4);   // 통계수량(화면수)

        for (int i = 0; i < arrSL.size(); i++) {
            ViewManager.SCREEN_LOG screenLog = arrSL.get(i);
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

        getViewManager().clearScreenLog();

        reqData.clearData();
    }

    // 로그인함수
    public void startAutoLogin(boolean bCert) {
        // Returns at once while a login is running. Otherwise it marks one as running, shows the
        // wait cursor and records the certificate choice. It fails with an ID or password message
        // when either value is empty. The values are copied to SessionInfo and LinkData, where
        // processAutoLogin and later requests read them, before requestLogin sends them.
        if (getAutoLoginProcess()) {
            return;
        }

        setAutoLoginProcess(true);
        if (getViewManager() != null && getViewManager().getMainFormManager() != null) {
            getViewManager().getMainFormManager().addWaitCursor();
        }

        m_bCertLogin = bCert;

        String sUserID = com.elrivia.corelib.util.ConfigUtil.getString(com.elrivia.corelib.util.ConfigUtil.LOGIN_AUTO_USERID, "");
        String sPassWord = com.elrivia.corelib.util.ConfigUtil.getString(com.elrivia.corelib.util.ConfigUtil.LOGIN_AUTO_USERPW, "");
        // Without auto-login no password is kept in config; a reconnect logs in again with this session's.
        if (sPassWord.equals(""))
            sPassWord = com.elrivia.corelib.shared.data.SessionInfo.getUserEncPwd();

        if (sUserID == null || sUserID.equals("")) {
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

        com.elrivia.corelib.shared.data.SessionInfo.setUserID(sUserID);
        LinkData.setData(LinkDataInfo.USER_ID, sUserID);         // 아이디

        com.elrivia.corelib.shared.data.SessionInfo.setUserEncPwd(sPassWord);
        LinkData.setData(LinkDataInfo.USER_PWD, sPassWord);      // 패스워드

        requestLogin(sUserID, sPassWord);
    }

	/**
	 * The 134-byte record is the ID (12), the password (44), media type (1), login mode (1), "1",
	 * "N", 10 blank bytes, "Y" and 63 filler bytes. The mode is "C" for certificate login and "1"
	 * otherwise. The timeout is 5; a send failure sets login result 0 and shows the error.
	 */
	public void requestLogin(String sUserID, String sPassword)
	{
		String sLoginMode = "1";
		if (m_bCertLogin) // 공동인증서 사용
			sLoginMode = "C";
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
		if (nRqID_AUTOLOGIN < 0)
		{
			SessionInfo.setLoginResult(0);
			processAutoLoginError("자동 로그인에 실패하였습니다.\n[HMCM100031H0]TR 전송 오류");
		}
		builder.clearData();
	}

	/**
	 * After the 134-byte echo, flag "0" means success. The code then skips 129 bytes and reads the
	 * name, the 31-byte field passed to setJuminNo, customer number, permission, duplicate-exec
	 * flag, connect ID, duplicate-connect flag and 36-byte client ID into SessionInfo. A
	 * certificate login continues with requestPublicCert; otherwise login result becomes 3 and the
	 * account list is requested. Any other flag skips one byte and shows the 128-byte server
	 * message.
	 */
	public void processAutoLogin(byte[] szRecvData, int nRecvLength)
	{
		nRqID_AUTOLOGIN = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		builder.seek(134, 1); // HEADER
		String sLoginResultFlag = builder.getString(1);
		if (sLoginResultFlag.equals("0"))
		{
			builder.seek(129, 1);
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

	/**
	 * Asks for the user's certificate record; the 13-byte buffer holds the 12-byte user ID plus
	 * one byte.
	 */
	public void requestPublicCert()
	{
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

	/**
	 * After the 13-byte echo it reads a 200-byte DN, a 1-byte status and a 2-byte count, each
	 * followed by a skipped byte. Status "0" stores them and signs: with finger login through the
	 * print certificate, otherwise with the stored encrypted password, reporting error count 0
	 * when the password is valid and 1 when it is wrong or missing. Status "A" skips signing and
	 * goes to the account list; other statuses show their own message.
	 */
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
			if (ConfigUtil.IS_FINGER_LOGIN.equals("true"))
			{
				if (CertManager.isExistPublicPrintCert(getContext(), sCertDN))
				{
					// The signing result arrives in m_oCertInterface, which continues with the
					// account list.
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

	/**
	 * Reports the error count as two digits, so 1 becomes "01", together with the user ID, media
	 * type and client IP. The buffer is 34 bytes for 30 bytes of fields.
	 */
	public void requestPublicCertErrorCount(int nErrorCount)
	{
		DataBuilder builder = new DataBuilder(34);
		builder.setAttrUse(true);
		builder.setString(LinkData.getData(LinkDataInfo.USER_ID), 12);
		builder.setString(LinkData.getData(LinkDataInfo.MEDIA_TYPE), 1);
		builder.setString(LinkData.getData(LinkDataInfo.CLIENT_IP), 15);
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

	/**
	 * After the 34-byte echo, a positive 2-digit count is shown as received inside the login
	 * error, so "03" appears as "03". A zero count does nothing here.
	 */
	public void processPublicCertErrorCount(byte[] szRecvData, int nRecvLength)
	{
		nRqID_ERRORCOUNT = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		builder.seek(34, 1);
		String sErrorCount = builder.getString(2);
		if (sErrorCount == null || sErrorCount.equals(""))
			sErrorCount = "0";
		if (Integer.parseInt(sErrorCount) > 0)
		{
			processAutoLoginError(String.format("공동인증 로그인 오류 횟수가 %s회 입니다.", sErrorCount));
		}
		builder.clearData();
	}

	/**
	 * Sends the 9-byte customer number stored by processAutoLogin.
	 */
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

	/**
	 * Registration "Y" with the local MisTakeTrade setting "1" opens popup "900001.xms" and ends
	 * the chain. An info-update flag "Y" with a stored InvestInfo day that checkOffsetDate places
	 * after host date + 7 opens "900002.xms" and also ends it. Ending clears the running flag and
	 * the wait cursor, runs "AutoLoginProcessEnd" and sends activity message 190 with arg1 1.
	 * Otherwise the account list is requested.
	 */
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

	/**
	 * Adds sOffset days to the host date and compares the result with sTargetDay: 0 when equal, 1
	 * when the shifted day is earlier, 2 when it is later. With offset 7 and a target ten days
	 * after the host date it returns 1. Both dates are yyyyMMdd.
	 */
	public int checkOffsetDate(String sOffset, String sTargetDay)
	{
		String sLoginDate = LinkData.getData("&HOST_DATE");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Calendar tmpCal = Calendar.getInstance();
		// Calendar months are zero-based
		tmpCal.set(Integer.parseInt(sLoginDate.substring(0, 4)), Integer.parseInt(sLoginDate.substring(4, 6)) - 1,
				Integer.parseInt(sLoginDate.substring(6, 8)));
		tmpCal.setTimeInMillis(tmpCal.getTimeInMillis() + (Long.parseLong(sOffset) * (long) 86400000));
		String sTmpDate = dateFormat.format(tmpCal.getTime());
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
	 * Adds sOffset days to sFromDate and compares the result with the host date: 0 on the same
	 * day, 1 when the shifted day has passed, 2 when it is still ahead. A from-day three days
	 * before the host date with offset 7 returns 2.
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

	/**
	 * The 414-byte record is the ID (8), service code (4), CMA code (2) and two 200-byte paging
	 * keys; processAccountList echoes them back for the next page.
	 */
	public void requestAccoutList(String sHMID, String sServiceCode, String sCMACode, //
			String sFK, String sNK)
	{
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

	/**
	 * Reads the echoed request fields and a 4-digit count, then, for each account, 329 bytes of
	 * fields and 40 skipped bytes, which go into AccntManager. A reply with no continue key moves
	 * on to delegation accounts; otherwise the same request is sent again with the echoed keys.
	 */
	public void processAccountList(String sContKey, byte[] szRecvData, int nRecvLength)
	{
		nRqID_ACCOUNTLIST = -1;
		if (szRecvData == null || nRecvLength <= 0)
			return;
		DataBuilder builder = new DataBuilder(szRecvData, nRecvLength);
		String sHMID = builder.getString(8);
		String sServiceCode = builder.getString(4);
		String sCMACode = builder.getString(2);
		String sFK = builder.getString(200);
		String sNK = builder.getString(200);
		int nCount = __String.toint(builder.getString(4));
		AccntManager accntManager = AccntManager.getInstance();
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
		if (sContKey == null || sContKey.equals(""))
			requestDelegationAccount("");
		else
			requestAccoutList(sHMID, sServiceCode, sCMACode, sFK, sNK);
		builder.clearData();
	}

    /**
     * The field widths add up to 161 bytes over 11 fields. The buffer is 172 bytes, one byte more
     * per field, matching the one-byte gaps processAccountAsset skips after each echoed field.
     */
    public void requestAccountAsset(String sInputValue, String sCaNO, String sAcntPrdt,
                                    String sPrdtCtrt, String sBsprAply, String sHMID,
                                    String sRRNO, String sINQRCD, String sAFRSCD, String sFK,
                                    String sNK) {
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
        if (nRqID_ACCOUNTAsset < 0) {
            processAutoLoginError("자동 로그인에 실패하였습니다.\n[TIV1302R]TR 전송 오류");
        }

        dataBuilder.clearData();
    }

    /**
     * Reads the echoed request with one skipped byte after each field, a 4-digit count, then each
     * fund account field by field with one-byte gaps. An account already known keeps its
     * smart-able flag. With no continue key the login chain ends with activity message 190, arg1
     * 2; otherwise the same request goes out again with the echoed keys.
     */
    public void processAccountAsset(String sContKey, byte[] pData, int nDataLength) {
        nRqID_ACCOUNTAsset = -1;

        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }

            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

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


            int nDataCount = __String.toint(dataBuilder.getString(4));

            AccntManager accnManager = AccntManager.getInstance();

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

    /**
     * The 52-byte record is the 8-byte user ID and the 44-byte password; follow-up pages reuse it.
     */
    public void requestDelegationAccount(String sContKey) {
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
        // The reply body has no paging key, so a next page is asked for by the header's continue flag.
        reqData.setContFlag((byte) (sContKey.equals("") ? 0 : 1));

        nRqID_DELEGATIONACCOUNT = NetSessionStandAlone.requestData(reqData);
        if (nRqID_DELEGATIONACCOUNT < 0) {
            processAutoLoginError("자동 로그인에 실패하였습니다.\n[TAC6321R]TR 전송 오류");
        }

        dataBuilder.clearData();
    }

    /**
     * Each entry starts with a 10-byte account key, split into the 8-byte number and the product
     * code, and continues with the fields read below. With no continue key the chain ends:
     * certificate logins set login result 5, and activity message 190 gets arg1 2 for certificate
     * logins and 1 otherwise.
     */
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

            for (int i = 0; i < nDataCount; i++) {
                AccountInfo accInfo = new AccountInfo();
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

                requestDelegationAccount(sContKey);
            } while(false);

            dataBuilder.clearData();
        } while(false);
    }

    /**
     * The 54 bytes are the ID (8), the password (44) and menu code "00".
     */
    public void requestDelegationPopup() {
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

    /**
     * After the 54-byte echo, flag "Y" opens popup "sn_0100p15".
     */
    public void processDelegationPopup(byte[] pData, int nDataLength) {
        nRqID_DELEGATIONPOPUP = -1;
        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }
            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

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


    /**
     * The length is 4 + 112 per app + 23, so two apps take 251 bytes. Fake apps send the last two
     * characters of their reason code, or a blank when it is shorter; remote-control apps send
     * "04". The label comes from PackageManager, uninstalled packages included, and stays blank
     * when the package is not found. isAppRun gives "Y", otherwise "N".
     */
    public void requestTAU5133C(ArrayList<Object> keepApps, String day, String time, boolean isAppRun) {
        if (keepApps == null || keepApps.isEmpty())
            return;

        int appCount = keepApps.size();
        String appCountString = String.format("%04d", appCount);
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
                if (reason != null && reason.length() >= 2)
                    reason = reason.substring((reason.length() - 2)); // 사기의심판단코드
                else
                    reason = "";
            } else if (keepItem instanceof RemoteAppResult) {
                RemoteAppResult item = (RemoteAppResult)keepItem;
                pkgName = item.getPackageId(); // 사기의심앱패키지명
                reason = "04"; // 사기의심판단코드, 원격제어앱
            } else {
                continue;
            }

            dataBuilder.setString(pkgName, 50); // 사기의심앱패키지명

            dataBuilder.setString(reason, 2); // 탐지코드

            PackageManager pm = Util.getMainActivity().getPackageManager();
            ApplicationInfo ai;
            try {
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

    /**
     * Clears the pending ID; the one-byte reply is read.
     */
    public void processTAU5133C(byte[] pData, int nDataLength) {
        nRqID_TAU5133C = -1;
        do {
            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }
            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);
            dataBuilder.getString(1);
            dataBuilder.clearData();
        } while(false);
    }

    /**
     * The request has an empty body. A failed send is retried at once while m_nRetryCount stays
     * below 5, which allows at most five attempts in a row.
     */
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

        m_bWorkError = false;
        nRqID_WORK = NetSessionStandAlone.requestData(reqTranInfo);
        if (nRqID_WORK < 0) {
            m_nRetryCount++;
            if (m_nRetryCount < 5) {
                requestWorkingDay();
            }
        }
    }

    /**
     * After an error it asks again instead of parsing. Otherwise the counter resets and five
     * 8-byte working days, an 8-byte date and a 6-byte time are read. The date and time together
     * make the 14-character host time, and the date becomes HOST_DATE, which the request methods
     * use when building dates.
     */
    public void processWorkingDay(byte[] pData, int nDataLength) {
        nRqID_WORK = -1;
        do {
            if (m_bWorkError) { // 에러
                requestWorkingDay();
                break;
            }
            m_nRetryCount = 0;

            if ((pData == null) || (nDataLength <= 0)) {
                break;
            }

            DataBuilder dataBuilder = new DataBuilder(pData, nDataLength);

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

    /**
     * From API 30, reading the phone number needs READ_PHONE_NUMBERS; earlier versions use
     * READ_PHONE_STATE.
     */
    private boolean canReadPhone() {
        String readPhoneState = "";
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

    /**
     * The phone number and Wi-Fi MAC are included only when their permissions are granted and are
     * blank otherwise. Any exception or null result returns "", so step two can go out with an
     * empty value.
     */
    public String GetVerify(String PatternData, String sID) {
        String phoneNumber = "";
        if (canReadPhone()) {
            TelephonyManager tMgr = (TelephonyManager) getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String number = tMgr.getLine1Number();
            if (number != null) {
                phoneNumber = number;
            }
        }

        String macAddress = "";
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

    /**
     * 앱 위변조 검증 요청
     *
     * @param nSendMode 1: 패턴 요청(HMCM100050S1), 2: 검증값 전송(HMCM100050S2, 직전 요청이 1일 때만)
     */
    public void requestAppCheck(int nSendMode) {
        if(nSendMode == 2 && m_nSendMode != 1) return;
        m_nSendMode = nSendMode;

        if (nSendMode == 1) {
            Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "앱 위변조 검증을 실행합니다.", "");
            // The request below is still sent when this check fails; the dialog's button
            // terminates the app.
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
            // The 1060 bytes are the 36-byte client ID from step one and the 1024-byte
            // verification value.
            DataBuilder dBuilder = new DataBuilder(1060);
            dBuilder.setAttrUse(false);

            dBuilder.setString(m_sClientUniqId, 36);

            String strUserID = SessionInfo.getUserID();
            // With no logged-in user, a fixed user ID is passed to GetVerify.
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

    /**
     * After two skipped bytes, result "2" stops here. Otherwise the 512-byte pattern and the
     * 36-byte ID are kept and step two is sent at once.
     */
    public void processAppCheck1(byte[] szRecvData, int nRecvLength) {

        nRqID_APPCHECK1 = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            dBuilder.seek(2, 1);
            String sRslt = dBuilder.getString(1);

            if(sRslt.equals("2")) return; //에러시 종료

            m_sPatternData = dBuilder.getString(512);
            m_sClientUniqId = dBuilder.getString(36);

            requestAppCheck(2);

            dBuilder.clearData();
        }
	}

    /**
     * After the 1060-byte echo, result "2" stops here; other results go to resultForgery.
     */
    public void processAppCheck2(byte[] szRecvData, int nRecvLength) {

        nRqID_APPCHECK2 = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {
            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            dBuilder.seek(1060, 1);
            String sRslt = dBuilder.getString(1); //Result

            if(sRslt.equals("2")) return; //에러시 종료

            resultForgery(sRslt);
            dBuilder.clearData();
        }
	}

    /**
     * Base64.DEFAULT inserts line breaks, so the encoded text can span several lines.
     */
    private String EncodeString(String in) throws UnsupportedEncodingException {
        byte[] data = in.getBytes("UTF-8");
        String out = Base64.encodeToString(data, Base64.DEFAULT);
        return out;
    }

    private String DecodeString(String in) throws UnsupportedEncodingException {
        String out = "";
        if(in != null && !in.equals("")) {
            byte[] b64decoded = Base64.decode(in, Base64.DEFAULT);
            out = new String(b64decoded, "UTF-8");
        }
        return out;
    }

	/**
	 * "1" shows a completion toast. Any other result shows a non-cancelable dialog, with a
	 * rooted-device text for "5", a contact line for "3" and a plain failure text otherwise; its
	 * button terminates the app.
	 */
	public void resultForgery(String No){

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
        // The buffer is 31 bytes for 27 bytes of fields (code "01", the user ID and two blanks),
        // one byte more per field.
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

    /**
     * After the 31-byte echo and two more bytes, flag "Y" reads an 8-byte day after one skipped
     * byte and opens popup "900003" with it.
     */
    public void processOTPCheck(byte[] szRecvData, int nRecvLength) {

        nRqID_OTP = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            dBuilder.seek(31, 1);

            dBuilder.seek(2, 1);

            String sRslt = dBuilder.getString(1);  //"Y" 이면 팝업을 띄운다.

            if(sRslt.equals("Y")){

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
        // Sends the user ID and a blank 8-byte field.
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

    /**
     * After 16 + 69 bytes, a 32-byte day is read; it must be numeric. When that day is older than
     * today minus 90 days, popup "900004" opens if no "idpw.check.day" is stored, or if the stored
     * day plus 7 is before today. So a stored day D brings the popup back from D + 8.
     */
    public void processIDPWCheck(byte[] szRecvData, int nRecvLength) {
        nRqID_IDPW = -1;  //초기화한다.
        if(szRecvData != null && nRecvLength > 0 ) {
            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
            dBuilder.seek(16, 1);
            dBuilder.seek(69, 1);
            String sDay = dBuilder.getString(32).trim();

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sm = new SimpleDateFormat("yyyyMMdd");
            calendar.setTimeInMillis(calendar.getTimeInMillis() + Long.parseLong("-90") *  (1000 * 60 * 60  * 24));

            long nCurrntDay = Long.parseLong(sm.format(calendar.getTime()));//현재일자에서 90일을 감산한 내역

            //서버에서 전송된 일자가 현재일자에서 90일을 감산한 일자보다 이전이면
            if(Long.parseLong(sDay) < nCurrntDay) {
                //해당 일부터  7일 있다가  호출하라.
                String strLastDay = ConfigUtil.getString("idpw.check.day", "");

                if(strLastDay.equals("")){ //저장된 확인일자가 없다면.
                    if(getViewManager() != null && getViewManager().getMainFormManager() != null) {
                        getViewManager().getMainFormManager().openPopup("900004", "", "2");
                    }
                } else {
                    Calendar calToday   = Calendar.getInstance();
                    String strCDay      = sm.format(calToday.getTime());

                    Calendar calLatest  = Calendar.getInstance();
                    int nYear      = Integer.parseInt(strLastDay.substring(0, 4));
                    int nMonth     = Integer.parseInt(strLastDay.substring(4, 6)) - 1; //Calendar 월은 0부터 시작
                    int nDay     = Integer.parseInt(strLastDay.substring(6, 8));
                    calLatest.set(nYear, nMonth, nDay);
                    calLatest.setTimeInMillis(calLatest.getTimeInMillis() + Long.parseLong("7") *  (1000 * 60 * 60  * 24));

                    String strTDay = sm.format(calLatest.getTime());

                    if(Long.parseLong(strTDay) < Long.parseLong(strCDay) && getViewManager() != null) {
                        getViewManager().getMainFormManager().openPopup("900004", "", "2");
                    }
                }
            }

            dBuilder.clearData();
        }
    }

    /**
     * The 35 bytes are 25 blanks, the 9-byte customer number and "Y".
     */
    public void requestFATCACheck() {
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

    /**
     * After the 35-byte echo and 25 more bytes, result "Y" or "P" opens popup "900005" under the
     * same seven-day rule as the ID/PW check, using "fatca.check.day".
     */
    public void processFATCACheck(byte[] szRecvData, int nRecvLength) {
        nRqID_FATCA = -1;  //초기화한다.

        if(szRecvData != null && nRecvLength > 0 ) {

            DataBuilder dBuilder = new DataBuilder(szRecvData, nRecvLength);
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
     * Acts only for type 1. The mirroring code shows a non-cancelable custom dialog with strMsg2
     * as the package name. Any other non-null code shows a non-cancelable dialog with strMsg1 and
     * strMsg2 whose button exits the app.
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
     * Tracks one gesture in GestureLis. Anywhere is idle or a touch away from the edges; Ummmmm is
     * an edge touch that may become a swipe; InYourMind is a confirmed horizontal swipe; GoAway is
     * any other gesture.
     */
    enum WhereMyBabyGo {
        Anywhere,
        Ummmmm,
        InYourMind,
        GoAway;
    }

    /**
     * Maps the EXIF rotate constants to 90, 180 and 270 degrees; other values, flips included,
     * give 0.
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

    /**
     * This view provides neither of these layouts and returns null for both.
     */
    @Override
    public FrameLayout getSecKeyPadLayout() {
        return null;
    }

    @Override
    public RelativeLayout getSecKeyhelpBallonLayout() {
        return null;
    }

    /**
     * WEB_LOGIN_RESULT registers this view as the listener, and these callbacks are empty, so the
     * responses are discarded.
     */
    @Override
    public void onHttpPageResponse(int nType, String strURL, int nResposeLen, String strMsg, String strResponse, String strReqPageType) {
    }

    @Override
    public void onHttpdownloading(int nType, String strURL, int nRecvDataLen, String strMsg, ByteArrayOutputStream recvData, String strReqPageType) {
    }

    @Override
    public void onHttpuploading(int nType, String strFile, String strURL, String strMsg) {
    }

    /**
     * Holds a type and a code set once in the constructor.
     */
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

    /**
     * Swipe detector. onDown marks an edge touch, onScroll upgrades it to a swipe once the
     * movement is horizontal enough, and the other callbacks reset the state to GoAway.
     */
    public class GestureLis implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        private WhereMyBabyGo whereMyBabyGo = WhereMyBabyGo.Anywhere;
        private final Point touchDownLocation = new Point();

        @Override
        public void onShowPress(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; }

        @Override
        public boolean onSingleTapUp(MotionEvent e) { whereMyBabyGo = WhereMyBabyGo.GoAway; return false; }

        @Override
        public boolean onDown(MotionEvent e) {
            whereMyBabyGo = WhereMyBabyGo.Anywhere;

            if (Util.isLandscape()) return false;
            if ((e.getY()) > Util.GetScreenHeight(false) - BottomMenuView.LAYOUT_HEIGHT) return false; //화면 하단 영역에서는 무조건 false

            String stscreenNoTmp = getViewManager().getMainFormManager().getScreenNo();   //최신 스크린번호를 확보한다.

            if ("1007".equals(stscreenNoTmp)) return true;

            // 왼쪽 가장자리 터치
            if (Util.calcResize(30, 1) > e.getX()) {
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
                whereMyBabyGo = WhereMyBabyGo.Anywhere;
                return true;
            }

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
            // An edge touch becomes a swipe when the vertical drift from touch-down is under
            // calcFloatResize(50, 0), the horizontal drift is above calcFloatResize(30, 1), and
            // this step moves 1.5 times more sideways than vertically: distanceX 12 and distanceY
            // 6 pass, since 9 < 12. A drift of 50 or more cancels it. Once it is a swipe, the
            // method returns true while the finger is at least calcResize(30, 1) sideways from
            // touch-down.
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
                    whereMyBabyGo = WhereMyBabyGo.Anywhere;
                }
            }
            if (WhereMyBabyGo.InYourMind == whereMyBabyGo) {
                return Math.abs((int)e2.getX() - touchDownLocation.x) >= Util.calcResize(30, 1);
            }

            return false;
        }
    }

    /**
     * Codes for m_oRunOrderHandler; they are separate from m_handlerProc's codes because each
     * handler reads its own message queue.
     */
    private interface HANDEL_ORDER {
        public static final int SHOW_POPUP_ORDER                = 10001;
        public static final int HIDE_POPUP_ORDER                = 10002;
        public static final int RUN_POPUP_ORDER                 = 10003;
        public static final int REMOVE_POPUP_ORDER              = 10004;
    }

    /**
     * Main screen numbers that decide where CHANGED_GWANSIM_GROUP stores the selected group.
     */
    private interface STRING {
        public static final String FF_SCRNO                     = "1110";
        public static final String FX_SCRNO                     = "2110";
    }

}
