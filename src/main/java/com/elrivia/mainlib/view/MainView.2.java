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

/**
 * Root view of the main screen, with one global instance. It routes UI work through m_handlerProc,
 * transaction responses and errors through tranDataLink, and real-time data through realDataLink.
 */
public class MainView extends FrameLayout implements IMainViewInterface, LanvaTixHttpClient.ISMHttpClientListner
{
	private ViewManager		m_mgrView = null;

    private static MainView	ms_viewMain;
    
    private final int REQUEST_ACTIVITY_GALLERY = 201;
    private final int REQUEST_ACTIVITY_CAMERA = 202;
    private final int REQUEST_FILEUPLOAD_GALLERY = 203;
    
	private final int REQUEST_ACTIVITY_GALLERY_CROP = 204;
	private final int REQUEST_ACTIVITY_CAMERA_CROP = 205;
	private final int REQUEST_ACTIVITY_IMAGE_CROP = 206;
	
    private String REQUEST_IMAGE_NAME = "";    

	private final String MY_PROFILE_IMAGE = "myProfile.png";

    public String REQUEST_IMAGE_PATH = "";
    
    private final int FILEUPLOAD_OK = 0;
    private final int FILEUPLOAD_CANCEL = 1;
    private final int FILEUPLOAD_ERROR = 2;
    private final int FILEUPLOAD_UNKNOWN = 3;
    
    private String REQUEST_FILEUPLOAD_FUNCTION = "";
    
    private boolean m_isBackkeyEnable = true;
    private boolean callCallCenter = false;
    private int inputDataLength = 0;
    
    /**
     * These are the four codes m_handlerReal routes to processGlobalRealOrder. They are repeated
     * there as literals, so change both places together.
     */
    private final String REALCODE_FOREIGN_ORDER = "HDFFF1C0";
    private final String REALCODE_FOREIGN_CONTRACT = "HDFFF2C0";
    private final String REALCODE_FXMARGIN_ORDER = "HDFXX1C0";
    private final String REALCODE_FXMARGIN_CONTRACT = "HDFXX2C0";
    
    public MainView(Context context)
    {
    	super(context);
    	// The last constructed instance wins. getInstance returns whatever was stored most
    	// recently, or null after releaseView.
    	ms_viewMain = this;
    }
    
    public static MainView getInstance()
    {
    	return ms_viewMain;
    }

    public void initView(Context context)
    {
    	setTag("MainView");
    	
    	Util.initDisplayInfo(SmartBaseActivity.getInstance());
    	setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    	m_mgrView = new ViewManager(context, this);
    	m_mgrView.initViewManager();

    	// Setting an OnClickListener makes the view clickable, so taps on empty areas are consumed
    	// here instead of reaching views behind it.
    	setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    }
    
    public void releaseView()
    {
		// The menu is saved before its manager is released. A failed save is only printed, and the
		// release still continues.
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
    	
    	// m_mgrView is cleared so the handler cases that check it skip their work after release.
    	if( m_mgrView != null )
    	{
    		m_mgrView.releaseViewManager();
    		m_mgrView = null;
    	}
		
    	IntrDBManager.releaseDBManager();
    
    	// From here on, getInstance returns null until a new MainView is constructed.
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
    
	@Override
	public View getView()
	{
		// m_mgrView is dereferenced without a check, so this is valid only between initView and
		// releaseView. The open popup's view is returned when there is one, otherwise this view.
		View v = m_mgrView.getPopupView();
		
		if( v != null )
		{
			return v;
		}
		
		return this;
	}

	/**
	 * The expected obj type depends on the message code. See the cases in m_handlerProc.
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
	 * This handler is created while MainView is constructed and is bound to that thread's looper.
	 * Every sendMessage variant is handled there, whichever thread calls it.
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
				
			case 30:	// destroy form manager
			{
				// The form manager passed in obj is destroyed on the handler thread, and null is
				// ignored.
				FormManager formmng = (FormManager)msg.obj;
				if( formmng != null )
				{
					formmng.destroy();
					msg.obj = null;
				}
			}
				break;
				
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
				
			case 39:	// back screen
			{
				try
				{
					// This falls back to the start screen when there is no history left. Any
					// exception is printed and swallowed so the handler keeps running.
					if( !m_mgrView.openBackHistoryScreen() )
						showStartScreen();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
				break;
				
			case 40:	// popup closed
				// A null obj still reaches notifyClosedFormPopup, so the view manager has to
				// accept null. Any other type is ignored.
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
				
			case 63:	// file download completed
			{
				if( m_mgrView != null && m_mgrView.getMainFormManager() != null )
				{
					FormManager mainformmng = m_mgrView.getMainFormManager();
		    		if( mainformmng != null )
		    		{
		    			// arg1 is passed as text, so 5 becomes "5". It goes to the main form
		    			// first, then to each non-null child form.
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

			case 60:	// alarm
			{
				// obj must be an AlarmItemBase. Type 1 is shown through AlarmItemChegyul as
				// status, item name, count and order number. Type 0 shows AlarmItemMarket's
				// message. Any other type is ignored. Both shown types vibrate for 500 ms unless
				// the vibration setting is off, and it defaults to on. Nothing is shown if
				// MessagePopup.getInstance returns null.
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
			case 9112:	// screen config changed
	   		
				if( m_mgrView != null )
				{
					// An arg1 of 1 means true, and any other value means false.
					m_mgrView.onChangedScreenConfig(msg.arg1 == 1);
				}
		   		break;
				
			case 400:	// duplicate connection
			{
				MultiLoginMessage(msg.arg1);
				break;
			}
			case 62:	// refresh session
				if( m_mgrView != null )
					m_mgrView.refreshSession();
				break;
			
			case 85:	// cert event to a given form manager
			{
				@SuppressWarnings("unchecked")
				ArrayList<Object> arrData = (ArrayList<Object>)msg.obj;
				// obj must be a list whose element 0 is a String with at least three
				// backtick-separated fields and whose element 1 is a FormManager. "a`b`c" yields
				// a, b and c. String.split drops trailing empty fields, so "a`b`" yields only two
				// and reading index 2 throws.
				if(arrData.size()>=2)
				{
					String[] arrayData = ((String)arrData.get(0)).split("[`]");
					FormManager formMng = (FormManager) arrData.get(1);
					formMng.onCertEvent(arrayData[0], arrayData[1],arrayData[2]);
				}			
			}
			break;
			
			case 461:
			{
				// obj must be an Integer, and 7 is sent as "<<7>>".
				Integer val = (Integer)msg.obj;
				m_mgrView.getLastFormPopup().getFormManager().fireEvent("Form", "FingerShowAlert", "S", String.format("<<%d>>", val));
			}
			break;
			
			case 462:
			{
				Integer val = (Integer)msg.obj;
				// This uses the same Integer and "<<n>>" format as 461, under a different event
				// name.
				m_mgrView.getLastFormPopup().getFormManager().fireEvent("Form", "FingerShowAlertDel", "S", String.format("<<%d>>", val));
			}
			break;
			
			case 460:	// cert result to the last popup
			{
				// This follows the same three-field rule as case 85, so "x`y`z" is sent as
				// "<<x>><<y>><<z>>". Cases 460 to 462 require an open last popup that has a form
				// manager.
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
			
			case 801:	// full update, then reopen the start screen
			{
				// The three update cases build the same non-cancelable progress box and differ
				// only in its text, so keep them in step. The dialog closes only from the
				// completion callbacks.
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
					// These flags are set by onUpdateScreen and onUpdateMaster and read once the
					// update completes.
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
								// The view manager is checked again because the view may have been
								// released while the update ran.
								if( MainView.this.getViewManager() != null && m_isScreen )
									MainView.this.getViewManager().openScreen(ConfigUtil.getCurrentStartScreen(), "", null, true);
							}
						};
						
						// The code list and master reload only when the update succeeded and
						// reported a master change. Otherwise the dialog closes at once. In both
						// paths the start screen reopens only if a screen update was reported.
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
						// The result goes to the last popup's form as END_SCREEN. Nothing is sent
						// if there is no popup or form manager at that point.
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
									// Only the exact string "failed" maps to FAIL. Any other load
									// result, including an empty one, reports SUCCESS. strResult
									// must be non-null.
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
							// A failed update skips the master reload and reports FAIL directly.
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
	
	public MessageDialog m_dlgMessage = null;
	
	public boolean	m_isAutoLoginProcessing = false;
	public int m_nRetryCount = 0;
	public boolean				m_bWorkError = false;
	public boolean				m_bEventNoticeError = false;

	/**
	 * Every request ID starts at -1. Some handlers set theirs back to -1 after a response, error
	 * or timeout.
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

	public ITranDataLink tranDataLink = new ITranDataLink() {

		@Override
		public void onMessageData(MessageDataInfo infoData)
		{

		}

		@Override
		public void onRequestData(RequestTranData infoData)
		{			
			// Each response is routed by comparing its rqID with the stored IDs, and the first
			// match in this chain wins. Responses whose rqID matches none of them are ignored.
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
				// Screen log responses carry nothing to process, so only the stored ID is cleared.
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

		@Override
		public void onSystemError(MessageDataInfo infoData)
		{		
			// Only the autologin failure resets the login result to 0. The grouped requests below
			// show the same message but leave the login result unchanged.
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
				// Resetting the stored ID keeps later callbacks for this request from matching.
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
				// App check errors end the session. The alert cannot be cancelled, and its only
				// button terminates the app.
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

		@Override
		public void onRequestTimeout(int nRqID)
		{
			// An autologin timeout resets the login result to 0 before the error is shown.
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
				// Only four requests get a TR name here. NOTICEWARNING, SIMULATIONACCOUNT and
				// DELEGATIONACCOUNT timeouts show an empty "TR()".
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
				// A working-day timeout reissues the request instead of reporting an error, and
				// each further timeout does the same.
				requestWorkingDay();
			}
			else if( nRqID == nRqID_MARKETUSE )
			{
				nRqID_MARKETUSE = -1;
				TRACE.e("MainView", "[TFM1030R] TimeOut 발생");
			}
		}		
	};

    private final int REAL_MESSAGE 	= 1111;
	
	private final Handler m_handlerReal = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == REAL_MESSAGE )
			{
				RequestRealData realdata = (RequestRealData)msg.obj;
				// getBcCode must be non-null. Unknown codes are ignored.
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
						// Foreign order and contract data is acted on only when the alert setting
						// is exactly "1". With the default "" it is dropped.
						processGlobalRealOrder(realdata);
					}
				}
			}
		}
	};

	/**
	 * Shows queued alerts from m_arrRealOrderGlobal one at a time. 10001 shows the oldest item
	 * only if the popup exists and is not already showing, then schedules 10002 to hide it after
	 * 4000 ms. 10002 and 10004 hide the popup and restart 10001 while items remain, so the queue
	 * drains in arrival order. 10003 only starts the cycle.
	 */
	public Handler m_oRunOrderHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case (10001):
					// While an alert is on screen this case does nothing. The pending 10002, or a
					// 10004, is what moves the queue on, so dropping either would leave items
					// waiting.
					if( AlarmChegyulPopup.getInstance(getContext()) != null && !AlarmChegyulPopup.getInstance(getContext()).isShowMessage())
					{
						if( m_arrRealOrderGlobal != null && m_arrRealOrderGlobal.size() > 0 )
						{
							RequestRealData realdata = (RequestRealData)m_arrRealOrderGlobal.remove(0);
							runOnGlobalRealOrder(realdata);
							Message m = m_oRunOrderHandler.obtainMessage(10002, null);
							m_oRunOrderHandler.sendMessageDelayed(m, 4000);
						}
					}
					break;

				case (10002):
					if( AlarmChegyulPopup.getInstance(getContext()) != null )
						AlarmChegyulPopup.getInstance(getContext()).hideMessage();

					if( m_arrRealOrderGlobal.size() > 0 )
					{
						Message m = m_oRunOrderHandler.obtainMessage(10001, null);
						m_oRunOrderHandler.sendMessage(m);
					}
					break;

				case (10003):
				{
					Message m = m_oRunOrderHandler.obtainMessage(10001, null);
					m_oRunOrderHandler.sendMessage(m);

					break;
				}
				case (10004):
				{

					// The pending auto-hide is cancelled first so a stale 10002 cannot hide the
					// next alert early.
					if( m_oRunOrderHandler != null && m_oRunOrderHandler.hasMessages(10002) )
						m_oRunOrderHandler.removeMessages(10002);

					if( AlarmChegyulPopup.getInstance(getContext()) != null )
						AlarmChegyulPopup.getInstance(getContext()).hideMessage();

					if( m_arrRealOrderGlobal.size() > 0 )
					{
						Message m = m_oRunOrderHandler.obtainMessage(10001, null);
						m_oRunOrderHandler.sendMessage(m);
					}

					break;
				}
			}
		}
	};

	/**
	 * The queue is first in, first out: message 10001 always takes index 0.
	 */
	private ArrayList<RequestRealData>	m_arrRealOrderGlobal = new ArrayList<RequestRealData>();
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
					// The runnable goes through this view's own post queue and runs after 300 ms.
					// The data then takes one more hop through m_handlerReal.
					Message msg = m_handlerReal.obtainMessage(REAL_MESSAGE, data);
					m_handlerReal.sendMessage(msg);
				}
			}, 300);
		}
	};
	
	public boolean					m_bCertLogin = false;
	public boolean					m_bReConnect = false;
	public String 					m_sCustomerNo = "";
	public String					m_sInfoUpdate = "";
	
	
	public CertManager.ICertInterface m_oCertInterface = new CertManager.ICertInterface()
	{
		
		@Override
		public void onCertResult(String sKey, String sResult)
		{
			// Only "RetSignData" results are handled. "Success" goes on to request the account
			// list for LinkData's USER_ID. "Failed`timeout" shows "timeout". Any other result
			// shows the generic message. sKey and sResult must be non-null.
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
	
	private int						m_nSendMode = 0;
	private String					m_sClientUniqId = "";	
	private String                  m_sPatternData = "";

}
