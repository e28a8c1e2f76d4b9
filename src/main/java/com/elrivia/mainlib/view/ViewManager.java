/*
 * Builds and runs the app's main screen area: it stacks caption, scrollable form, fixed form,
 * bottom menu, extra and navigation views inside the main view, then opens screens by screen
 * number, script request or caption button. Each open goes either to the main area or to a popup,
 * dialog, full-screen dialog or pop-over. Open popups and dialogs are kept in ordered lists, with
 * the last entry treated as topmost, and those lists drive event routing, session refresh,
 * link-data delivery and the requested screen orientation. Alongside this it keeps a persisted
 * recent-screen list, an in-memory back stack, a cache of reusable main forms and per-screen
 * view-count and dwell-time logs. initViewManager must run before the layout, history and
 * fixed-screen lookups are used.
 */
package com.elrivia.mainlib.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanvatix.engine.baseintrf.IFormManager;
import com.lanvatix.engine.net.session.LanvaTixHttpClient;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.control.CtlItemCode;
import com.elrivia.corelib.control.CtlWebView;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.dev.DevDefine;
import com.elrivia.corelib.dialog.ItemHistoryPopup;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.LinkData;
import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.AccountInfo;
import com.elrivia.corelib.shared.data.CaptionButtonItem;
import com.elrivia.corelib.shared.data.EmgScreenInfo;
import com.elrivia.corelib.shared.data.LinkDataInfo;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.OpenScreenInfo;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.update.UpdateUtil;
import com.elrivia.corelib.util.AppUtil;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.util.WebUtil;
import com.elrivia.corelib.view.FormDialog;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;
import com.elrivia.mainlib.view.data.LoginScreenInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 스크린 컨트롤
 * 
 */
public class ViewManager {
	private static final String LOG_TAG = "뷰 관리자";

	/**
	 * Read by loadFixedScreen: each non-blank line not starting with '#' names a screen file that
	 * opens in the non-scrolling area instead of the scroll area.
	 */
	public static final String FIXEDSCREEN_FILENAME = "fixedscreen.dat";
	/**
	 * Holds the recent-screen list, one screen number per line in euc-kr, newest first; written by
	 * saveHistory and read back by loadHistory.
	 */
	public static final String HISTORY_FILENAME		= "ScreenHistory.dat";

	public static final String HOME_SCREENNO		= "9010"; // 홈 화면 번호

	/**
	 * Both of these numbers belong to the fixed set that isCashScreen reports as cacheable.
	 */
	public static final String OVER_INTR_SCREENNO	= "1110";
	public static final String FX_INTR_SCREENNO		= "2110";

	public static final String IDX_FUOPT_SCREENNO		= "3100";
	public static final String IDX_FUOPT_ORDER_SCREENNO	= "3300";

	public static final String STK_FUOPT_SCREENNO		= "3110";
	public static final String STK_FUOPT_ORDER_SCREENNO	= "3310";

	/**
	 * Cap applied by addHistory and loadHistory through Vector.setSize, which drops entries from
	 * the tail, that is, the oldest ones.
	 */
	private static final int HISTORY_MAX = 10; // 최대 10개까지 이력 저장

	private Context m_ctxMain = null; //The context such as permission
	private Activity m_actMain = null; //The UI element context
	private MainView m_viewMain = null;

	/**
	 * Menu item of the screen currently shown in the main area; set by procOpenScreenNormalOrg and
	 * read by back navigation, screen logging, caption-button opens and the same-screen reload
	 * check.
	 */
	private MainMenuItem m_infoCurrMenu = null;

	/**
	 * Recent screens, newest at index 0, unique by screen number and saved to HISTORY_FILENAME
	 * after each change.
	 */
	private Vector<MainMenuItem> m_vecHistory = null;
	/**
	 * Back stack, newest at index 0; addBackHistory pushes to the front and popBackHistory removes
	 * from the front. It lives only in memory and is not saved.
	 */
	private Vector<MainMenuItem> m_vecBackHistory = null;

	/**
	 * Filled by loadFixedScreen during initViewManager; isFixedScreen matches against it with
	 * exact, case-sensitive string comparison.
	 */
	private Vector<String> m_vecFixedScreen = null; // 고정 화면 파일 목록

	/**
	 * FormManager of the form now shown in the main area. It is replaced on each main-area open,
	 * and popups compare their layout mode with it when choosing an orientation.
	 */
	private FormManager m_mainFormManager = null;

	private CaptionView m_viewCaption = null;
	/**
	 * Scroll-area host form view, placed inside m_viewContents; m_viewFixedForm plays the same
	 * role inside m_viewFixed.
	 */
	private FormView m_viewForm = null;
	private FormView m_viewFixedForm = null; // 스크롤불가 화면용

	private BottomMenuView m_viewBottom	= null;
	/**
	 * Scrolling container for m_viewForm. After a main-area open, only one of m_viewContents and
	 * m_viewFixed is VISIBLE and the other is GONE.
	 */
	private ScrollFormView m_viewContents = null;
	private FixedFormView m_viewFixed = null;

	private ExtraView m_viewExtra		= null;
	/**
	 * Body layer holding every view except navigation; it sits over the navigation view in
	 * m_viewMain, and moveNavigationView slides it sideways.
	 */
	private FrameLayout m_bodyLayout	= null;
	private NavigationView	m_viewNavigation	= null;

	/**
	 * Order matters: the last element is treated as the topmost popup by fireEvent, getPopupView,
	 * getLastFormPopup, onChangedScreenConfig and resetOrientation. Entries are added by
	 * addFormPopup and removed by notifyClosedFormPopup.
	 */
	private List<FormPopup>	m_listPopupForm 	= new ArrayList<FormPopup>(); // 스크린 팝업 목록

	/**
	 * Open dialogs in opening order, with the last one topmost; appended before showDialog and
	 * removed only by notifyClosedFormDialog.
	 */
	private List<FormDialog> m_listDialogForm 	= new ArrayList<FormDialog>();
	/**
	 * Main-area forms kept for reuse; filled by saveCashScreen and searched by screen file in
	 * getCashedScreen.
	 */
	private List<FormManager> m_listCashedForm 	= new ArrayList<FormManager>();

	/**
	 * One-shot flag set by openBackHistoryScreen; the next loadScreen call passes it to the new
	 * FormManager and then clears it.
	 */
	private boolean m_isBackScreen = false; 

	/**
	 * While true, setOrientation and resetOrientation(FormManager) return without changing the
	 * requested orientation; it is set through setViewOrientation or setBlockOrientation.
	 */
	private boolean m_isBlockOrientation = false; // 화면 회전 고정 여부

	/**
	 * One entry per visited screen. setScreenLog moves the entry of the screen being entered to
	 * the end, so the current screen's entry is normally last.
	 */
	private ArrayList<SCREEN_LOG> m_listScreenLog = new ArrayList<SCREEN_LOG>();
	private SCREEN_LOG m_currentScreenLog = null;

	/**
	 * Millisecond timestamps used by setScreenLog to add dwell time in whole seconds; an in-time
	 * of 0 means no entry time has been recorded yet, so no time is added.
	 */
	private long m_ScreenInTime = 0;
	private long m_ScreenOutTime = 0;

	/**
	 * 생성자.
	 * 
	 * @param ctx
	 * @param mainView
	 */
	public ViewManager(Context ctx, MainView mainView) {
		//The context such as permission
		m_ctxMain = ctx;

		//The UI element context
		m_actMain = SmartBaseActivity.getInstance();
		// The UI activity comes from the activity singleton rather than from ctx, so ctx may be
		// any context carrying the needed permissions.
		m_viewMain = mainView;

		m_viewBottom = null;
	}

	/**
	 * Must run once after construction: it loads history and the fixed-screen list, creates every
	 * child view and wires the layout tree before any screen is opened.
	 */
	public void initViewManager() {
		m_vecHistory = new Vector<MainMenuItem>();
		// History lines are mapped through MenuManager, so menus must already be loaded; numbers
		// that are not in the menu are dropped.
		loadHistory(m_ctxMain);

		// Loaded before any open because isFixedScreen decides which area each main-area form goes
		// to.
		loadFixedScreen(m_ctxMain);

		m_vecBackHistory = new Vector<MainMenuItem>();

		m_viewCaption	= new CaptionView(m_ctxMain, m_viewMain);
		m_viewForm		= new FormView(m_ctxMain, m_viewMain);
		m_viewFixedForm	= new FormView(m_ctxMain, m_viewMain);
		m_viewBottom	= new BottomMenuView(m_ctxMain, m_viewMain);
		m_viewContents	= new ScrollFormView(m_ctxMain, m_viewMain);
		m_viewFixed		= new FixedFormView(m_ctxMain, m_viewMain);
		m_viewExtra		= new ExtraView(m_ctxMain, m_viewMain);
		m_viewNavigation= new NavigationView(m_ctxMain, m_viewMain);

		m_viewCaption.initView();
		m_viewForm.initView();
		m_viewFixedForm.initView();
		m_viewBottom.initView();
		m_viewContents.initView();
		m_viewExtra.initView();
		m_viewNavigation.initView();

		//---------- 화면크기
		Rect rtFrame = new Rect();
		// The visible display frame of the decor view gives the height used below for the
		// navigation and body layers.
		SmartBaseActivity.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(rtFrame);

		// Each form view is wrapped by its own container: scrollable forms inside m_viewContents
		// and fixed forms inside m_viewFixed.
		m_viewContents.addView(m_viewForm, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScrollFormView.LAYOUT_HEIGHT)); // scroll ui
		m_viewFixed.addView(m_viewFixedForm, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FixedFormView.LAYOUT_HEIGHT)); // fixed ui
		m_bodyLayout = new FrameLayout(m_ctxMain);

		// 본문은 캡션 높이만큼 아래에서 시작
		FrameLayout.LayoutParams oContentsParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScrollFormView.LAYOUT_HEIGHT, Gravity.TOP);
		// In a FrameLayout, later children draw over earlier ones, so the contents and fixed areas
		// are added first and the bottom bar, caption and extra view added afterwards appear on
		// top of them.
		oContentsParams.topMargin = CaptionView.LAYOUT_HEIGHT;
		m_bodyLayout.addView(m_viewContents,	oContentsParams);
		FrameLayout.LayoutParams oFixedParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, FixedFormView.LAYOUT_HEIGHT, Gravity.TOP);
		oFixedParams.topMargin = CaptionView.LAYOUT_HEIGHT;
		m_bodyLayout.addView(m_viewFixed,		oFixedParams);
		m_bodyLayout.addView(m_viewBottom,		new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, BottomMenuView.LAYOUT_HEIGHT, Gravity.BOTTOM));
		m_bodyLayout.addView(m_viewCaption,		new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, CaptionView.LAYOUT_HEIGHT, Gravity.TOP));
		// 하단뷰는 하단 메뉴바 위에 위치
		FrameLayout.LayoutParams oExtraParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ExtraView.EXTRA_HEIGHT, Gravity.BOTTOM);
		// The bottom margin equal to the bottom bar height keeps the extra view directly above the
		// bottom menu bar rather than over it.
		oExtraParams.bottomMargin = BottomMenuView.LAYOUT_HEIGHT;
		m_bodyLayout.addView(m_viewExtra,		oExtraParams);

		// Navigation is added first and the body layer after it, and bringToFront makes sure the
		// body covers navigation until showNavigation(true) raises navigation.
		m_viewMain.addView(m_viewNavigation,	new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rtFrame.height(), Gravity.TOP));
		m_viewMain.addView(m_bodyLayout,		new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, rtFrame.height(), Gravity.TOP));
		m_bodyLayout.bringToFront();

		changeConfig();
	}

	/**
	 * Tears down in dependency order: each child view is removed from its parent and released, the
	 * body layer is detached last, and the containers it held are dropped with it.
	 */
	public void releaseViewManager() {
		if (m_viewBottom != null) {
			m_bodyLayout.removeView(m_viewBottom);
			m_viewBottom.releaseView();
			m_viewBottom = null;
		}

		if (m_viewForm != null) {
			m_viewContents.removeView(m_viewForm);
			m_viewForm.releaseView();
			m_viewForm = null;
		}

		if (m_viewFixedForm != null) {
			m_viewFixed.removeView(m_viewFixedForm);
			m_viewFixedForm.releaseView();
			m_viewFixedForm = null;
		}

		if (m_viewCaption != null) {
			m_bodyLayout.removeView(m_viewCaption);
			m_viewCaption.releaseView();
			m_viewCaption = null;
		}

		if (m_viewExtra != null) {
			m_bodyLayout.removeView(m_viewExtra);
			m_viewExtra.releaseView();
			m_viewExtra = null;
		}

		if (m_viewNavigation != null) {
			m_viewMain.removeView(m_viewNavigation);
			m_viewNavigation.releaseView();
			m_viewNavigation = null;
		}

		if (m_bodyLayout != null) {
			m_viewMain.removeView(m_bodyLayout);
			m_bodyLayout.removeAllViews();
			m_bodyLayout = null;
			m_viewContents = null;
			m_viewFixed = null;
		}

		// The popup, dialog and cache lists are set to null here and initViewManager does not
		// recreate them, so no method that uses these lists may run on this instance after
		// release.
		synchronized (m_listPopupForm) {
			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if(null != oPopup) {
					oPopup.releasePopup();
				}
			}
			m_listPopupForm.clear();
			m_listPopupForm = null;
		}

		synchronized (m_listDialogForm) {
			for (int i = 0; i < m_listDialogForm.size(); i++) {
				FormDialog oDlg = m_listDialogForm.get(i);
				if (oDlg == null) continue;
				// Only dialogs that are still showing are hidden; the list itself is cleared right
				// after.
				if (oDlg.isShowing()) oDlg.hideDialog();
			}
			m_listDialogForm.clear();
			m_listDialogForm = null;
		}

		synchronized (m_listCashedForm) {
			m_listCashedForm.clear();
			m_listCashedForm = null;
		}

		// History is saved before the vector is cleared so the file keeps the latest recent list.
		saveHistory(m_ctxMain);
		if (m_vecHistory != null) {
			m_vecHistory.clear();
			m_vecHistory = null;
		}

		if (m_vecBackHistory != null) {
			m_vecBackHistory.clear();
			m_vecBackHistory = null;
		}

		m_infoCurrMenu = null;
	}

	/**
	 * Refreshes only the two main-area form views; each sits in its own try block so a failure in
	 * the scroll form does not stop the fixed form refresh.
	 */
	public void refreshScreenSession() {
		try {
			if (m_viewForm != null) {
				m_viewForm.refreshSession();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		try {
			if (m_viewFixedForm != null) {
				m_viewFixedForm.refreshSession();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 모든 대화상자/팝업에 refresh시 변화된 세션을 적용한다.
	 */
	public void refreshSession() {
		//대화상자
		synchronized (m_listDialogForm) {
			for (int i = 0; i < m_listDialogForm.size(); i++) {
				FormDialog oDlg = m_listDialogForm.get(i);
				if (oDlg == null) {
					continue;
				}

				FormManager oFormManager = oDlg.getFormManager();
				if (oFormManager == null) {
					continue;
				}

				oFormManager.hideWaitCursor();
				oFormManager.clearAllRequest();
				oFormManager.onRefresh();
			}
		}

		//팝업
		synchronized (m_listPopupForm) {
			// Popups get the same three-step refresh as dialogs.
			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if (oPopup == null) {
					continue;
				}

				FormManager oFormManager = oPopup.getFormManager();
				if (oFormManager == null) {
					continue;
				}

				oFormManager.hideWaitCursor();
				oFormManager.clearAllRequest();
				oFormManager.onRefresh();
			}
		}

		// The main-area forms are refreshed last, after every dialog and popup.
		try {
			if (m_viewForm != null) {
			 	m_viewForm.refreshSession();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		try {
			if (m_viewFixedForm != null) {
				m_viewFixedForm.refreshSession();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 모든 화면의 Request를 clear한다.
	 */
	public void clearAllRequest() {
		//대화상자
		synchronized (m_listDialogForm) {
			// Dialog and popup requests are cleared through each FormManager's DataManager,
			// skipping any null link; the main-area views are cleared directly.
			for (int i = 0; i < m_listDialogForm.size(); i++) {
				FormDialog oDlg = m_listDialogForm.get(i);
				if (oDlg == null) {
					continue;
				}

				FormManager oFormManager = oDlg.getFormManager();
				if (oFormManager == null) {
					continue;
				}

				DataManager oDataManager = oFormManager.getDataManager();
				if (oDataManager == null) {
					continue;
				}

				oDataManager.clearAllRequest();
			}
		}

		//팝업
		synchronized (m_listPopupForm) {
			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if (oPopup == null) {
					continue;
				}

				FormManager oFormManager = oPopup.getFormManager();
				if (oFormManager == null) {
					continue;
				}

				DataManager oDataManager = oFormManager.getDataManager();
				if (oDataManager == null) {
					continue;
				}

				oDataManager.clearAllRequest();
			}
		}

		//본화면
		if (m_viewForm != null) {
			m_viewForm.clearAllRequest();
		}

		if (m_viewFixedForm != null) {
			m_viewFixedForm.clearAllRequest();
		}

	}

	/**
	 * 이벤트 전파.
	 * 
	 * @param widgetID
	 * @param strEvent
	 * @param strData
	 */
	public void fireEvent(String widgetID, String strEvent, String strData) {
		// Routes an event to the topmost window only. The last dialog and the last popup can both
		// receive it, and the main-area forms get it only when neither list has a non-null top
		// entry. For example, with one open dialog and no popups, only that dialog's form sees the
		// event. The flag is set even if the top entry has no FormManager, which still keeps the
		// event from the main area.
		boolean isDeliverEvent = false;

		//대화상자전파
		synchronized (m_listDialogForm) {
			if (m_listDialogForm.size() > 0) {
				FormDialog oDlg = m_listDialogForm.get(m_listDialogForm.size() - 1);
				if (oDlg != null) {
					FormManager oFormManager = oDlg.getFormManager();
					if (oFormManager != null) {
						oFormManager.triggerEvent(widgetID, strEvent, strData);
					}

					isDeliverEvent = true;
				}
			}
		}

		//팝업 전파
		synchronized (m_listPopupForm) {
			if (m_listPopupForm.size() > 0) {
				FormPopup oPopup = m_listPopupForm.get(m_listPopupForm.size() - 1);
				if (oPopup != null) {
					FormManager oFormManager = oPopup.getFormManager();
					if (oFormManager != null) {
						oFormManager.triggerEvent(widgetID, strEvent, strData);
					}

					isDeliverEvent = true;
				}
			}
		}

		//본화면 전파
		if (isDeliverEvent) {
			return;
		}

		if (m_viewForm != null) {
			m_viewForm.fireEvent(widgetID, strEvent, strData);
		}

		if (m_viewFixedForm != null) {
			m_viewFixedForm.fireEvent(widgetID, strEvent, strData);
		}
	}

	/**
	 * Returns the topmost popup, or null when no popup is open.
	 */
	public View getPopupView() {
		if(m_listPopupForm.size() == 0) { return null; }

		FormPopup oPopup = m_listPopupForm.get(m_listPopupForm.size() - 1);
		return oPopup;
	}

	public void closeAllPopup() {
		synchronized (m_listPopupForm) {
			// If the oldest popup's screen file contains "ItemSpinPopup", no popup is closed at
			// all.
			if (m_listPopupForm.size() > 0) {
				FormPopup oPopup = m_listPopupForm.get(0);
				if (oPopup != null) {
					FormManager oFormManager = oPopup.getFormManager();
					String sFile = oFormManager.getScreenFile();
					if (sFile.contains("ItemSpinPopup")) {
						return;
					}
				}
			}

			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if (oPopup == null) {
					continue;
				}

				// hidePopup is called on each popup; removal from the list happens through
				// notifyClosedFormPopup, not here.
				oPopup.hidePopup();
			}
		}
	}

	public void closeAllDialog() {
		synchronized (m_listDialogForm) {
			for (int i = 0; i < m_listDialogForm.size(); i++) {
				FormDialog oDlg = m_listDialogForm.get(i);
				if (oDlg == null) {
					continue;
				}

				// Dialogs are hidden in opening order; entries leave the list only when
				// notifyClosedFormDialog is called.
				oDlg.hideDialog();
			}
		}
	}

	/**
	 * 현재 화면 정보 얻기.
	 * 
	 * @return 화면 정보
	 */
	public MainMenuItem getCurrentMenu() {
		return m_infoCurrMenu;
	}

	/**
	 * 타이틀 뷰 얻기.
	 * 
	 * @return 타이틀 뷰
	 */
	public CaptionView getCaptionView() {
		return m_viewCaption;
	}

	/**
	 * 폼 뷰 얻기.
	 * 
	 * @return 폼 뷰
	 */
	public FormView getFormView() {
		// Prefers the scroll form view, falls back to the fixed one, and returns null if neither
		// currently holds a FormManager.
		if (m_viewForm != null && m_viewForm.getFormManager() != null) {
			return m_viewForm;
		}

		if (m_viewFixedForm != null && m_viewFixedForm.getFormManager() != null) {
			return m_viewFixedForm;
		}

		return null;
	}

	/**
	 * 스크롤이 가능한 폼 뷰 얻기.
	 * 
	 * @return 폼 뷰
	 */
	public FormView getScrollRotateFormView() {
		if (m_viewForm != null && m_viewForm.getFormManager() != null) {
			return m_viewForm;
		}
		return null;
	}

	/**
	 * 스크롤이 불가능한 폼 뷰 얻기.
	 * 
	 * @return 폼 뷰
	 */
	public FormView getFixedRotateFormView() {
		if (m_viewFixedForm != null && m_viewFixedForm.getFormManager() != null) {
			return m_viewFixedForm;
		}
		return null;
	}

	/**
	 * 대화상자가 아닌(본화면) 메인 FormManager 얻기.
	 * 
	 * @return FormManager
	 */
	public FormManager getMainFormManager() {
		return m_mainFormManager;
	}

	/**
	 * 마지막 팝업.
	 */
	public FormPopup getLastFormPopup() {
		// Unlike getPopupView, this also tolerates a null list, which is the state after
		// releaseViewManager.
		if (m_listPopupForm != null && m_listPopupForm.size() > 0) {
			return m_listPopupForm.get(m_listPopupForm.size() - 1);
		}

		return null;
	}

	/**
	 * 하단 메뉴바.
	 * 
	 * @return 하단 메뉴바 뷰
	 */
	public BottomMenuView getBottomMenuView() {
		return m_viewBottom;
	}

	/**
	 * 스크롤 가능 화면 뷰
	 * @return
	 */
	public ScrollFormView getScrollFormView() {
		return m_viewContents;
	}

	/**
	 * 스크롤 불가
	 * @return
	 */
	public FixedFormView getFixedFormView() {
		return m_viewFixed;
	}

	/**
	 * 네비게이션 뷰.
	 * 
	 * @return 네비게이션 뷰
	 */
	public NavigationView getNavigationView() {
		return m_viewNavigation;
	}

	/**
	 * 하단뷰.
	 * 
	 * @return 하단뷰
	 */
	public ExtraView getExtraView() {
		return m_viewExtra;
	}

	public FrameLayout getMainLayout() {
		return m_bodyLayout;
	}
	/**
	 * 현재 네비게이션 뷰 on/off
	 * @return boolean
	 */
	public boolean showNavigation() {
		// Toggles navigation to the opposite of its current state and recalculates its layout;
		// returns false when the navigation view does not exist.
		if(m_viewNavigation != null) {
			return showNavigation(!m_viewNavigation.m_isShow, true);
		}
		
		return false;
	}

	/**
	 * Hiding the extra view also closes the bottom menu's quick view, so the two panels are never
	 * left out of step.
	 */
	public void hideExtraView(){
		if (m_viewExtra != null) {
			m_viewExtra.setVisibility(View.GONE);
			m_viewExtra.hideView();
		}
		if(m_viewBottom != null) m_viewBottom.closeQuickView();
	}
	/**
	 * 체결
	 * 
	 */
	public void showExtraView(boolean bChegyul) {
		// Toggles on m_isShowExtra. When showing, the height is reset to EXTRA_HEIGHT first,
		// because the same view is resized to QUICK_HEIGHT by showQuickView, and then showView
		// runs in mode 0 with bChegyul passed through.
		if(m_viewExtra != null) {
			if(m_viewExtra.m_isShowExtra) {
				m_viewExtra.setVisibility(View.GONE);
				m_viewExtra.hideView();
			} else {
				m_viewExtra.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_viewExtra.getLayoutParams();
				params.height = ExtraView.EXTRA_HEIGHT;
				m_viewExtra.setLayoutParams(params);
				m_viewExtra.showView(0, "ff_0030000", bChegyul);
			}
		}
	}

	public boolean isShowQuickView()
	{
		if(m_viewExtra != null) {
			return m_viewExtra.m_isShowQuick;
		}
		return false;
	}

	public void showQuickView()
	{
		// Same toggle as showExtraView but keyed on m_isShowQuick, using QUICK_HEIGHT and showView
		// mode 1 with the flag false.
		if(m_viewExtra != null) {
			if(m_viewExtra.m_isShowQuick) {
				m_viewExtra.setVisibility(View.GONE);
				m_viewExtra.hideView();
			} else {
				m_viewExtra.setVisibility(View.VISIBLE);
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_viewExtra.getLayoutParams();
				params.height = ExtraView.QUICK_HEIGHT;
				m_viewExtra.setLayoutParams(params);
				m_viewExtra.showView(1, "ff_0040000", false);
			}
		}
	}
	/**
	 * 네비게이션 뷰 on/off
	 * 
	 * @param b
	 * @param isCalc
	 * @return
	 */
	public boolean showNavigation(boolean b, boolean isCalc) {
		// Returns false when there is no navigation view or it is already in the requested state.
		// Otherwise it raises navigation or the body layer to the front before animating, so the
		// right layer is on top.
		if(m_viewNavigation != null) {
			if(m_viewNavigation.m_isShow == b) {
				return false;
			}

			if(b) {
				m_viewMain.bringChildToFront(m_viewNavigation);
			} else {
				m_viewMain.bringChildToFront(getMainLayout());
			}
			m_viewNavigation.showNavigation(b, isCalc);
			return true;
		}
		return false;
	}

	/**
	 * Moves the body layer left by scrollX pixels: for example, X at 0 with scrollX 30 gives -30,
	 * uncovering navigation underneath; a negative scrollX moves it back to the right.
	 */
	public void moveNavigationView(float scrollX) {
		float mainX = getMainLayout().getX();
		getMainLayout().setX(mainX - scrollX);
	}
	/**
	 * 타이틀 뷰 on/off
	 * 
	 * @param bShow
	 */
	public void showCaptionView(boolean bShow) {
		if (m_viewCaption == null) {
			return;
		}

		if (bShow) {
			m_viewCaption.setVisibility(View.VISIBLE);
		} else {
			m_viewCaption.setVisibility(View.GONE);
		}
	}

	/**
	 * 하단 메뉴바 on/off
	 * 
	 * @param bShow
	 */
	public void showBottomMenuView(boolean bShow) {
		if (m_viewBottom == null) {
			return;
		}

		if (bShow) {
			m_viewBottom.setVisibility(View.VISIBLE);
		} else {
			m_viewBottom.setVisibility(View.GONE);
		}
	}

	/**
	 * 현재 하단 메뉴바가 확장 상태 여부 얻기.
	 * 
	 * @return 확장 상태 여부
	 */
	public boolean isBottomMenuViewVisible() {
		if (m_viewBottom == null) {
			return false;
		}

		// Only VISIBLE counts; INVISIBLE and GONE both report false.
		if (m_viewBottom.getVisibility() == View.VISIBLE) {
			return true;
		}

		return false;
	}

	/**
	 * 화면 열기.
	 * 
	 * @param sScreenNo   화면번호
	 * @param sOpenData   데이타
	 * @param formOwner   소유자
	 * @param bForceOpen  강제 열기 여부
	 * @return 성공 여부
	 */
	public boolean openScreen(String sScreenNo, String sOpenData, IFormManager formOwner, boolean bForceOpen) {
		boolean bRes = false;

		// If the screen number maps to a non-empty web menu value, the open data becomes the
		// domain plus that value and the caller's data is discarded.
		String sWebMenu = MenuManager.getInstance().isWebMenu(sScreenNo);
		if (!sWebMenu.equals("") && sWebMenu.length() > 0) {
			sOpenData = DevDefine.getDomain() + sWebMenu;
		}

		bRes = openScreen(sScreenNo, sOpenData, formOwner, bForceOpen, false);

		return bRes;
	}

	/**
	 * 화면 열기.
	 * 
	 * @param sScreenNo		화면 번호
	 * @param sOpenData		로드될 데이타
	 * @param formOwner		부모의 FormManager
	 * @param bForceOpen	강제 열기 여부
	 * @param bStartScreen	홈 화면여부
	 * @return 성공여부
	 */
	public boolean openScreen(final String sScreenNo, final String sOpenData, final IFormManager formOwner, boolean bForceOpen, boolean bStartScreen) {
		// Resolves the screen number to a menu item and returns false if the number is empty or
		// unknown. It then checks access, handles the account function, function screens (type 3)
		// and web screens (type 5), and sends every other type through procOpenScreen.
		if (sScreenNo == null || sScreenNo.equals("")) {
			return false;
		}

		MenuManager oMenuMan = MenuManager.getInstance();
		if (oMenuMan == null) {
			return false;
		}

		MainMenuItem oItem = oMenuMan.getMainMenuItem(sScreenNo);
		if (oItem == null) {
			return false;
		}

		// .. 화면 권한 체크
		int nAssets = SessionInfo.getLoginResult();

		ConfigUtil.getString("autologin.assetable", "0");
		// Access rule: the login result level must reach the screen's m_nScreenAuth. For example,
		// a level of 1 against an auth of 5 shows the certificate-login prompt. The method returns
		// true even though the screen is not opened.
		if (nAssets < oItem.m_nScreenAuth) {
			if (getBottomMenuView() != null) {
				getBottomMenuView().resetUserMenu();
			}
			if (getCaptionView() != null) {
				getCaptionView().resetScreenMenu();
			}

			MessageDialog oMsgBox = new MessageDialog(SmartBaseActivity.getInstance());
			oMsgBox.setTitle("로그인");
			oMsgBox.setMessageGravity(Gravity.CENTER);

			String sMsg = "로그인 후 이용가능한 서비스입니다.\n로그인하시겠습니까?";
			if (oItem.m_nScreenAuth >= 5) {
				sMsg = "공동인증 로그인 후 이용가능한 서비스입니다.\n로그인하시겠습니까?";
			}

			oMsgBox.setMessage(sMsg);
			oMsgBox.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			oMsgBox.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which)
				{
					// The pending screen is stored so the login flow can reopen it with the same
					// data and owner after login succeeds.
					MainView.setLoginScreenInfo(new LoginScreenInfo(sScreenNo, sOpenData, formOwner, oItem.m_nScreenAuth, ""));
					SmartBaseActivity.getInstance().startLogin();
					dialog.dismiss();
				}
			});
			oMsgBox.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog)
				{
					dialog.dismiss();
				}
			});
			oMsgBox.show();

			return true;
		}

		// ...계좌설정 화면 열기
		 if (oItem.m_strFileName.equals(MenuManager.FUNCTION_ACCOUNT)) {
			if (AppUtil.isInstalledPackage("com.elrivia.neosmarta")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("eFriendNeoSmarta://content?menuNum=3600"));
				Util.getMainActivity().startActivity(intent);
			} else {
				Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.elrivia.neosmarta"));
				Util.getMainActivity().startActivity(marketLaunch);
			}
			return true;
		}

		if (oItem.m_nScreenType == 3) {
			return procOpenFuction(oItem.m_strFileName, sOpenData);
		} else if (oItem.m_nScreenType == 5) {
			// weburl 처리
			procOpenWebBrowser(oItem.m_strFileName);
			return true;
		} else {
			OpenScreenInfo oInfo = new OpenScreenInfo();
			oInfo.m_strScreenNo = sScreenNo;
			oInfo.m_strScreenName = oItem.m_strScreenName;
			oInfo.m_strScreenFile = oItem.m_strFileName;
			oInfo.setOpenTypeByMainMenu(oItem.m_nScreenType);
			oInfo.m_infoMenu = oItem;
			oInfo.m_strOpenData = sOpenData;
			oInfo.m_formParent = formOwner;
			oInfo.m_isForceRefresh = bForceOpen;
			oInfo.m_isStartScreen = bStartScreen;

			boolean bRet = procOpenScreen(oInfo);
			// Clearing is possible right after the call because procOpenScreen copies the info
			// into m_oInfoOpen whenever the open is deferred until a download finishes.
			oInfo.clear();

			return bRet;
		}
	}

	/**
	 * 화면 열기.
	 * 
	 * @param oItem
	 *            버튼 상세 항목
	 * @return 화면 열기 여부
	 */
	public boolean openScreen(CaptionButtonItem oItem) {
		MenuManager oMenuMan = MenuManager.getInstance();
		if (oMenuMan == null) {
			return false;
		}

		boolean bRes;

		if (oItem == null) {
			return false;
		}

		// Link type 1 opens a screen file directly, type 2 runs a menu function, type 5 opens a
		// web browser, and any other type treats the link info as a screen number.
		if (oItem.m_nLinkType == 1) {
			OpenScreenInfo oInfo = new OpenScreenInfo();
			oInfo.m_strScreenFile = oItem.m_strLinkInfo;
			oInfo.setOpenTypeByCaptionButton(oItem.m_nOpenType);
			// 화면 파일로 여는 버튼 화면은 메뉴 정보가 없으므로 현재 메뉴 아래에서 연다
			if (m_infoCurrMenu != null) {
				oInfo.m_strScreenNo = m_infoCurrMenu.m_strScreenNo;
				oInfo.m_infoMenu = m_infoCurrMenu;
				// Forcing refresh skips the same-screen reload shortcut in
				// procOpenScreenNormalOrg, so the button's own file is loaded even though its
				// screen number matches the current menu.
				oInfo.m_isForceRefresh = true;
			}

			bRes = procOpenScreen(oInfo);

			oInfo.clear();
		} else if (oItem.m_nLinkType == 2) {
			return procOpenFuction(oItem.m_strLinkInfo, "");
		} else if (oItem.m_nLinkType == 5) {
			// weburl 처리
			procOpenWebBrowser(oItem.m_strLinkInfo);
			return true;
		} else {
			bRes = openScreen(oItem.m_strLinkInfo, "", null, false);
		}

		return bRes;
	}

	/**
	 * 화면 열기.
	 * 
	 * @param oInfo
	 *            정보
	 * @return 화면 열기 여부
	 */
	public boolean openScreenByScript(OpenScriptInfo oInfo) {
		if (oInfo == null) {
			return false;
		}

		boolean bRes = false;

		// Type 0 opens by screen number with forced open. Types 1, 2, 4, 5 and 6 open the named
		// file with no menu item, and any other type leaves the result false.
		if (oInfo.m_nOpenType == 0) {
			bRes = openScreen(oInfo.m_strScreenNo, oInfo.m_strOpenData,
					oInfo.m_formOpener, true);
		} else if ((oInfo.m_nOpenType == 2) 
				|| (oInfo.m_nOpenType == 1) 
				|| (oInfo.m_nOpenType == 5)	 // 확장 웹브라우저 팝업
				|| (oInfo.m_nOpenType == 4)
				|| (oInfo.m_nOpenType == 6) // popover
				) {
			String strOpenData = oInfo.m_strOpenData;
			// A leading "&L" marker is stripped from the open data, so "&Labc" becomes "abc".
			if ((strOpenData != null) && strOpenData.startsWith("&L")) {
				strOpenData = strOpenData.substring(2);
			}

			OpenScreenInfo oopenInfo = new OpenScreenInfo();
			oopenInfo.m_strScreenNo = "";
			oopenInfo.m_strScreenName = "";
			oopenInfo.m_strScreenFile = oInfo.m_strFileName;
			oopenInfo.m_nOpenType = oInfo.m_nOpenType;
			oopenInfo.m_infoMenu = null;
			oopenInfo.m_strOpenData = strOpenData;
			oopenInfo.m_strOpenPos = oInfo.m_strScreenPos;
			oopenInfo.m_formParent = oInfo.m_formOpener;
			oopenInfo.m_nOwnerWidth = oInfo.m_nOwnerWidth;
			oopenInfo.m_nOpenWidth = oInfo.m_nOpenWidth;
			oopenInfo.m_strBaseCtrlName = oInfo.m_strBaseCtrlName;

			bRes = procOpenScreen(oopenInfo);
			oopenInfo.clear();
		}

		// The script info is cleared on every path once the open has been attempted.
		oInfo.clearData();

		return bRes;
	}

	/**
	 * 팝업 창 열기.
	 * 
	 * @param sFileName
	 *            팝업 화면 파일명
	 * @param sOpenData
	 *            팝업창에 주입할 데이터
	 * @param formOwner
	 *            부모 정보
	 * @return 팝업 정보
	 */
	public FormPopup openPopup(String sFileName, String sOpenData, IFormManager formOwner) {
		OpenScreenInfo oInfo = new OpenScreenInfo();
		oInfo.m_strScreenNo = "";
		oInfo.m_strScreenName = "";
		oInfo.m_strScreenFile = sFileName;
		oInfo.m_nOpenType = 1;
		oInfo.m_infoMenu = null;
		oInfo.m_strOpenData = sOpenData;
		oInfo.m_strOpenPos = "";
		oInfo.m_formParent = formOwner;

		// Calls the popup path directly, so the emergency-download check in procOpenScreen is
		// bypassed. Returns null if the screen file fails to load, and an empty position becomes
		// "2" inside procOpenScreenPopup.
		FormPopup oPopup = procOpenScreenPopup(1, oInfo);
		oInfo.clear();

		return oPopup;
	}
	public FormPopup openPopup(String sFileName, String sOpenData) {
		return this.openPopup(sFileName, sOpenData, null);
	}

	/**
	 * 팝업 창 열기.
	 * 
	 * @param sFileName
	 *            팝업 화면 파일명
	 * @param sOpenPos
	 *            팝업창 위치
	 * @return 팝업 정보
	 */
	public FormPopup openPopupPos(String sFileName, String sOpenPos) {
		OpenScreenInfo oInfo = new OpenScreenInfo();
		oInfo.m_strScreenNo = "";
		oInfo.m_strScreenName = "";
		oInfo.m_strScreenFile = sFileName;
		oInfo.m_nOpenType = 1;
		oInfo.m_infoMenu = null;
		oInfo.m_strOpenData = "";
		oInfo.m_strOpenPos = sOpenPos;
		oInfo.m_formParent = null;

		// Opens a type-1 popup at the given position with no open data and no parent form.
		FormPopup oPopup = procOpenScreenPopup(1, oInfo);
		oInfo.clear();

		return oPopup;
	}
	/**
	 * 팝업 창 열기.
	 * 
	 * @param sFileName
	 *            팝업 화면 파일명
	 * @param sOpenData
	 *            팝업창에 주입할 데이터
	 * @param formParent
	 *            부모 정보
	 * @return 팝업 정보
	 */
	public FormPopup openFramePopup(String sFileName, String sOpenData, IFormManager formParent) {
		FormPopup oPopup;

		OpenScreenInfo oInfo = new OpenScreenInfo();
		oInfo.m_strScreenNo = "";
		oInfo.m_strScreenName = "";
		oInfo.m_strScreenFile = sFileName;
		oInfo.m_nOpenType = 5;
		oInfo.m_infoMenu = null;
		oInfo.m_strOpenData = sOpenData;
		oInfo.m_strOpenPos = "";
		oInfo.m_formParent = formParent;

		// Open type 5 makes procOpenScreenPopup call initFramePopup instead of initPopup.
		oPopup = procOpenScreenPopup(5, oInfo);
		oInfo.clear();
		return oPopup;
	}
	/**
	 * 대화상자 열기.
	 * 
	 * @param sFileName
	 *            화면 파일명
	 * @param sOpenData
	 *            화면 로딩 데이타
	 * @param formParent
	 *            부모 정보
	 */
	public void openDialog(String sFileName, String sOpenData, IFormManager formParent) {
		OpenScreenInfo oInfo = new OpenScreenInfo();
		oInfo.m_strScreenNo = "";
		oInfo.m_strScreenName = "";
		oInfo.m_strScreenFile = sFileName;
		oInfo.m_nOpenType = 2;
		oInfo.m_infoMenu = null;
		oInfo.m_strOpenData = sOpenData;
		oInfo.m_strOpenPos = "";
		oInfo.m_formParent = formParent;

		// Dialogs go through procOpenScreen, so a registered emergency screen file is downloaded
		// before the dialog opens.
		procOpenScreen(oInfo);
		oInfo.clear();
	}

	public void openFullDialog(String sFileName, String sOpenData, IFormManager formParent) {
		OpenScreenInfo oInfo = new OpenScreenInfo();
		oInfo.m_strScreenNo = "";
		oInfo.m_strScreenName = "";
		oInfo.m_strScreenFile = sFileName;
		// Type 3 is routed to procOpenScreenFullDialog, which sets full mode before loading.
		oInfo.m_nOpenType = 3;
		oInfo.m_infoMenu = null;
		oInfo.m_strOpenData = sOpenData;
		oInfo.m_strOpenPos = "";
		oInfo.m_formParent = formParent;

		procOpenScreen(oInfo);
		oInfo.clear();
	}

	/**
	 * 화면 닫기.
	 * 
	 * @param formOwner
	 *            부모 정보
	 * @return 성공 여부
	 */
	public boolean closeScreenByScript(IFormManager formOwner) {
		if (formOwner == null) {
			return false;
		}

		if (!(formOwner instanceof FormManager)) {
			return false;
		}

		Object objFrame = null;
		FormManager oFormMan = (FormManager)formOwner;
		// The frame is the host set through setFrameView by loadScreen. Main-area forms are loaded
		// with a null frame, so closing one of them returns false here.
		objFrame = oFormMan.getFrameView();

		if (objFrame == null) {
			return false;
		}

		// For dialogs the FormManager is destroyed before the dialog is hidden, whereas popups and
		// pop-overs are only hidden or dismissed.
		if (objFrame instanceof FormDialog) {
			oFormMan.destroy();
			FormDialog oDlg = (FormDialog)objFrame;
			oDlg.hideDialog();
		} else if (objFrame instanceof FormPopup) {
			FormPopup oPopup = (FormPopup)objFrame;
			oPopup.hidePopup();
		} else if (objFrame instanceof FormPopOver) {
			((FormPopOver)objFrame).dismiss();
		} else {
			Util.showAlert(Util.getMainActivity(), "closeForm error", "null == objFrame");
			return false;
		}

		return true;
	}

	/**
	 * Filters event notices against the saved "do not show" list and rewrites that list. Each
	 * saved entry is split on '#': the first part is compared case-insensitively with a notice's
	 * msgid and the second is passed with today's date to Util.getDateDiff.
	 */
	public void openEventPopup(Object objInfo, int nOption) {
		ArrayList<HashMap<String, String>> arrData = (ArrayList<HashMap<String, String>>)objInfo;
		ArrayList<HashMap<String, String>> arrNeedData = new ArrayList<HashMap<String, String>>();

		if (arrData.size() > 0) {
			// 일자별로 안보기가 등록되어 있는지 확인
			ArrayList<String> arrsave = new ArrayList<String>();
			ArrayList<String> arrList = ConfigUtil.getNotDisplayEventNoticeList();
			
			if (arrList.size() > 0) {
				for (int nIndex=0; nIndex<arrData.size(); nIndex++) {
					String strMsgId = arrData.get(nIndex).get("msgid").equals("") ? "" : arrData.get(nIndex).get("msgid");
					// An empty term counts as 0; a non-numeric term makes Integer.parseInt throw
					// NumberFormatException.
					int nTerm = arrData.get(nIndex).get("term").equals("") ? 0 : Integer.parseInt(arrData.get(nIndex).get("term"));
					boolean isHidden = false;

					for (int j=0; j<arrList.size(); j++) {
						String strList = arrList.get(j);
						String[] strarry = strList.split("#");

						if (strarry[0].equalsIgnoreCase(strMsgId)) {
							isHidden = true;

							// 기간이 지정된 경우 기간이 지나면 다시 표시
							if (nTerm > 0 && nTerm < 100) {
								Calendar c = Calendar.getInstance();
								String strToday = String.format("%04d%02d%02d",
										c.get(Calendar.YEAR),
										c.get(Calendar.MONTH) + 1,
										c.get(Calendar.DATE));

								if (Util.getDateDiff(strarry[1], strToday) >= nTerm) {
									isHidden = false;
								}
							}

							if (isHidden) {
								arrsave.add(strList);
							}

							break;
						}
					}

					if (isHidden == false) {
						arrNeedData.add(arrData.get(nIndex));
					}
				}

				// The saved list is replaced by the entries that are still hidden, so saved
				// entries that match no current notice are dropped too.
				ConfigUtil.setNotDisplayEventNoticeList(arrsave);
			} else {
				arrNeedData.addAll(arrData);
			}
		}
	}

	/**
	 * 화면 열기 처리.
	 * 
	 * @param oInfo
	 *            열기 정보
	 * @return 화면 열기 성공 여부
	 */
	private boolean procOpenScreen(OpenScreenInfo oInfo) {
		boolean bRes;

		// When the file is registered as an emergency screen, a fresh copy is downloaded and the
		// open is deferred to the download callback; the method returns true at once, before the
		// real open result is known.
		if (EmgScreenInfo.getInstance().findFileName(oInfo.m_strScreenFile) == true) {
			// 해당화면이 등록되된 화면리스트 인경우 해당 화면을 다운로드 받으면서 오픈을 한다.
			m_oInfoOpen = new OpenScreenInfo();
			m_oInfoOpen.m_strScreenNo = oInfo.m_strScreenNo;
			m_oInfoOpen.m_strScreenName = oInfo.m_strScreenName;
			m_oInfoOpen.m_strScreenFile = oInfo.m_strScreenFile;
			m_oInfoOpen.m_nOpenType = oInfo.m_nOpenType;
			m_oInfoOpen.m_infoMenu = oInfo.m_infoMenu;
			m_oInfoOpen.m_strOpenData = oInfo.m_strOpenData;
			m_oInfoOpen.m_strOpenPos = oInfo.m_strOpenPos;
			m_oInfoOpen.m_formParent = oInfo.m_formParent;
			m_oInfoOpen.m_nOwnerWidth = oInfo.m_nOwnerWidth;
			m_oInfoOpen.m_nOpenWidth = oInfo.m_nOpenWidth;
			m_oInfoOpen.m_strBaseCtrlName = oInfo.m_strBaseCtrlName;
			final OpenScreenInfo oInfoOpen = m_oInfoOpen;

			// The download URL is the version path, the screen folder and the file name registered
			// for this screen file.
			m_sFileDownloadUrl = DevDefine.getVersionPath() + "smartgapp/screen/" + EmgScreenInfo.getInstance().getFileName(oInfo.m_strScreenFile);
			final String sDownloadUrl = m_sFileDownloadUrl;

			LanvaTixHttpClient.getInstance().requestURLDown(m_sFileDownloadUrl, "", new LanvaTixHttpClient.ISMHttpClientListner() {
				@Override
				public void onHttpPageResponse(int nMsgWhat, String sUrl, int nReqType, String sFileName, String sUrlIdx,
						String sSubUrlIdx) {
				}

				@Override
				public void onHttpuploading(int nMsgWhat, String sFileName, String sUrl, String sMsg) {
				}

				@Override
				public void onHttpdownloading(int nMsgWhat, final String sUrl, int nReqType, String sFileName,
						final ByteArrayOutputStream dataStream, String strCommReqType) {
					if (nMsgWhat == 0) {
						if (sUrl.equals(sDownloadUrl)) {
							// Success is message 0 with a matching URL. For example,
							// ".../screen/abc.zip" is saved as "screen/abc.zip", unzipped as
							// "screen/abc", and then "abc.zip" is removed from the emergency
							// registry so later opens skip the download.
							int nPath = sDownloadUrl.lastIndexOf("screen/");
							String sZipFileName = sDownloadUrl.substring(nPath);

							FileIOUtil oFileIO = FileIOUtil.getInstance(Util.getMainActivity());
							if (oFileIO != null) {
								OutputStream stream = oFileIO.getOutputStreamFromSD(sZipFileName);
								if (stream != null) {

									try {
										stream.write(dataStream.toByteArray());
										stream.close();
										if (sZipFileName.contains(".zip")) {
											String strFileName = sZipFileName.replaceAll(".zip", "");

											UpdateUtil.unzipFile(Util.getMainActivity(), strFileName);
										}
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										try {
											stream.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}
							}

							int nFilePath = sZipFileName.lastIndexOf("/");
							sZipFileName = sZipFileName.substring(nFilePath +1);
							EmgScreenInfo.getInstance().deleteFileName(sZipFileName);
						}
					}

					// The screen is opened on the UI thread whether or not the download succeeded,
					// using whatever file is present locally.
					if (oInfoOpen != null) {
						Util.getMainActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								processOpenScreen(oInfoOpen);

								oInfoOpen.clear();
								// The shared field is cleared only if it still refers to this
								// request, so a newer pending open is not wiped.
								if (m_oInfoOpen == oInfoOpen) {
									m_oInfoOpen = null;
								}
							}
						});
					}
				}
			}, false);			
			bRes = true;
		} else {
			bRes =  processOpenScreen(oInfo);
		}
		return bRes;
	}
	/**
	 * Info and URL of the most recent deferred open; public so other code can read the pending
	 * state.
	 */
	public OpenScreenInfo m_oInfoOpen = null;
	public String m_sFileDownloadUrl = "";



	private boolean processOpenScreen(OpenScreenInfo oInfo) {
		boolean bRes = false;
		FormPopup oPopup;

		// Open types: 0 main area, 1 popup, 2 dialog, 3 full-screen dialog, 5 frame popup, 6
		// pop-over; any other value returns false.
		switch (oInfo.m_nOpenType) {
		case 0:
			bRes = procOpenScreenNormalOrg(oInfo);
			break;
		case 1:
			oPopup = procOpenScreenPopup(1, oInfo);
			if (oPopup != null) {
				bRes = true;
			} else {
				return bRes;
			}
			break;
		case 2:
			bRes = procOpenScreenDialog(oInfo);
			break;
		case 3:
			bRes = procOpenScreenFullDialog(oInfo);
			break;
		case 5:
			oPopup = procOpenScreenPopup(5, oInfo);
			if (oPopup != null) {
				bRes = true;
			} else {
				return bRes;
			}
			break;
		case 6:
			bRes = procOpenScreenPopOver(oInfo);
			break;

		default:
		}

		return bRes;
	}

	/**
	 * 메뉴 기능(뒤로, 검색, 새로고침, 로그인/로그아웃)을 실행한다.
	 * 
	 * @param sFunction
	 * @param sOpenData
	 * @return
	 */
	private boolean procOpenFuction(String sFunction, String sOpenData) {
		// Returns true for every function except search while the item master is still loading; an
		// unrecognised function name also returns true and does nothing.
		if (sFunction.equals(MenuManager.FUNCTION_BACK)) {
			SmartBaseActivity.getInstance().onBackPressed();
		} else if (sFunction.equals(MenuManager.FUNCTION_SEARCH)) {
			if (!ItemMaster.ms_isItemMasterCompleted) {
				Util.getIMainView().sendMessage("CUSTOM_TOAST_MESSAGE", "마스터파일 로드중입니다. 잠시후 다시 시도해주세요", "");

				return false;
			}

			openItemSearch();
		} else if (sFunction.equals(MenuManager.FUNCTION_REFRESH)) {
			refreshSession();
		} else if (sFunction.equals(MenuManager.FUNCTION_LOGINLOGOUT)) {
			// A certificate login toggles to logout and anything else starts login.
			if (SessionInfo.isCertLogin()) { 
				//로그인 이면 로그아웃
				SmartBaseActivity.getInstance().startLogout(true, true);
			} else {
				SmartBaseActivity.getInstance().startLogin();
			}
		}

		return true;
	}

	/**
	 * 웹브라우저 열기 처리
	 * 
	 * @param strWebId
	 */
	private void procOpenWebBrowser(String strWebId) {
		WebUtil.openWebBrowser(m_ctxMain, strWebId);
	}

	/**
	 * 화면 로드 처리.
	 * 
	 * @param oInfo				오픈정보
	 * @param bShowAlert		실패 시 알림 표시 여부
	 * @param formOwner			부모 FormManager
	 * @param objFrame			프레임
	 * @return 폼 컨트롤
	 */
	private CtlForm loadScreen(OpenScreenInfo oInfo, boolean bShowAlert, IFormManager formOwner, Object objFrame) {
		// 화면 파일을 읽어서 Form을 생성.
		FormManager oFormMan = FormFactory.getFormManager(m_actMain, null, (FormManager)formOwner, oInfo.m_strScreenFile);
		if (oFormMan == null) {
			if (bShowAlert) {
				showAlert("[" + oInfo.m_strScreenFile + "] 화면 파일을 열 수 없습니다.");
			}

			return null;
		}

		// Consumes the back-navigation flag so it applies only to the first form loaded after
		// openBackHistoryScreen.
		oFormMan.setBackScreen(m_isBackScreen);
		m_isBackScreen = false;

		oFormMan.setMainScreenNo(oInfo.m_strScreenNo);
		// The host frame is attached before loadForm runs, which is what later lets
		// closeScreenByScript find the dialog or popup hosting this form.
		oFormMan.setFrameView(objFrame);
		oFormMan.loadForm(oInfo.m_strOpenData);

		CtlForm oForm = oFormMan.getLayout();
		if (oForm == null) {
			oFormMan.destroy();

			if (bShowAlert) {
				showAlert("[" + oInfo.m_strScreenFile + "] 화면 파일을 열 수 없습니다.");
			}

			return null;
		}

		return oForm;
	}

	/**
	 * 캡션바에 변경 내용 표시하기 위해 설정.
	 * 
	 * @param oInfo
	 *            열기 정보
	 */
	private void setCaptionView(OpenScreenInfo oInfo) {
		if (m_viewCaption == null) {
			return;
		}

		m_viewCaption.setScreenInfo(oInfo.m_infoMenu);
	}
	/**
	 * Name : setCaptionInfo
	 * desc : 캡션바에 변경된 제목 표시해주는 함수
	 */
	public void setCaptionInfo() {
		// Asks the caption bar to redraw its title from its own state.
		m_viewMain.getViewManager().getCurrentMenu();
		if (m_viewCaption != null) {
			m_viewCaption.ChangeTitle();
		}
	}

	public void setBottomInfo() {
		// The current menu may be null, for example before any main screen has opened, and it is
		// passed through to the bottom bar as is.
		MainMenuItem oItem = m_viewMain.getViewManager().getCurrentMenu();
		if (m_viewBottom != null) {
			m_viewBottom.selectMenu(oItem);
		}
	}

	/**
	 * 화면 하단 메뉴 타입 변경
	 * Name : setBottomMenuType();
	 * desc : viewBottom의 함수
	 */
	public void setBottomMenuType() {
		if (m_viewBottom != null) {
			// Resets the bottom menu to type 0 with an empty argument; called on every main-area
			// open.
			m_viewBottom.changeMenuType(0, "");
		}
	}

	/**
	 * 최근 조회 종목 팝업을 연다.
	 */
	public void openItemHistory() {
		// Needs an item-code control on the main form; its item type selects which code history is
		// listed, and an empty history shows nothing.
		CtlItemCode oItemCode = getCtlItemCode();
		if (oItemCode == null) {
			return;
		}

		int nItemType = oItemCode.getItemType();

		ArrayList<IStructItemCode> oCodes = LinkData.getCodeHistory(nItemType);
		if (oCodes.size() == 0) {
			return;
		}

		ItemHistoryPopup oSpinPopup = new ItemHistoryPopup(m_ctxMain, nItemType);
		oSpinPopup.setOnResultListener(new ItemHistoryPopup.OnHisResultListener() {
			@Override
			public void onResult(String sCode, int nItemType) {
				// The chosen code is broadcast as link data under its item link type with a null
				// sender, reaching popups and the main form through postLinkData.
				String linkType = ItemMaster.getItemLinkType(sCode);

				postLinkData(linkType, sCode, null);
			}
		});
		oSpinPopup.showPopup_Phone(oCodes);
		oSpinPopup.show();
	}

	/**
	 * 종목조회창.
	 */
	public void openItemSearch() {
		CtlItemCode oItemCtl = getCtlItemCode();

		if (oItemCtl == null) {
			return;
		}
	}

	public CtlItemCode getCtlItemCode() {
		if(m_mainFormManager != null) {
			// The item-code control is cast from the main FormManager; returns null when no main
			// form is loaded.
			CtlItemCode oItemCtl = (CtlItemCode)m_mainFormManager.getItemCodeCtl();
			return oItemCtl;
		} else return null;
	}

	/**
	 * Name : isExistFormTab
	 * desc : 탭 존재 여부
	 */
	public boolean isExistFormTab(){
		if(m_mainFormManager != null) {
			return m_mainFormManager.isExistFormTabCtl();
		}
		return false;
	}

	private void setBottomMenuSelect(OpenScreenInfo oInfo) {
		//bottomMenu가 없으면 return
		if(m_viewBottom == null) return;
	}

	/**
	 * 화면 기본 열기 처리.
	 * 
	 * @param oInfo
	 *            열기 정보
	 * @return 성공 여부
	 */
	private boolean procOpenScreenNormalOrg(OpenScreenInfo oInfo) {
		// 타 화면에서 현재 화면이 업데이트되어야하는 경우 처리(현재 화면 리로드)
		if ((m_infoCurrMenu != null) && (oInfo.m_infoMenu != null) && !oInfo.m_isForceRefresh) {
				// Same-screen shortcut: when the screen number equals the current one, open is not
				// forced and a main form exists, the form reloads in place. Non-empty data, such
				// as "X", calls onActiveReload("X"); empty data calls onScreenReload. History,
				// logs and the caption are left untouched.
				if ((m_mainFormManager != null) && oInfo.m_infoMenu.m_strScreenNo.equals(m_infoCurrMenu.m_strScreenNo)) {
				// 현재 화면번호와 열어야하는 화면번호가 같을 경우, onActiveReload 호출.
				if ((oInfo.m_strOpenData != null) && (oInfo.m_strOpenData.length() != 0)) {
					if (m_viewForm != null) {
						m_viewForm.onActiveReload(oInfo.m_strOpenData);
					}

					if (m_viewFixedForm != null) {
						m_viewFixedForm.onActiveReload(oInfo.m_strOpenData);
					}
				} else {
					if (m_viewForm != null) {
						m_viewForm.onScreenReload();
					}

					if (m_viewFixedForm != null) {
						m_viewFixedForm.onScreenReload();
					}
				}
				return true;
			}
		}

		CtlForm oForm = null;
		FormManager oFormMan = null;

		if (m_infoCurrMenu != null) {
			// Previous and last screen numbers are recorded before loading, so they are updated
			// even if the load below fails.
			LinkData.setData(LinkDataInfo.PREV_SCREEN_NO, m_infoCurrMenu.m_strScreenNo);						
		}

		LinkData.setData(LinkDataInfo.LAST_SCREEN_NO, oInfo.m_strScreenNo);
		ConfigUtil.setString(ConfigUtil.LAST_SCREEN_NO, oInfo.m_strScreenNo);

		// Popups and the extra panel are closed and the bottom bar reset before the new form
		// replaces the old one.
		closeAllPopup(); // 모든 팝업 닫기
		hideExtraView();

		setBottomMenuType(); // 화면 아래 메뉴 타입 변경

		m_viewMain.setBackKeyEnable(true);
		boolean bShowLoadingBar = true;

		// 캐쉬된 화면 여부 판단.
		oFormMan = getCashedScreen(oInfo.m_strScreenFile);
		// A cached form skips the load alert and is reloaded with the new data. If it is already
		// the main layout, the method returns early without swapping views or updating history.
		if (oFormMan != null) {
			// 현재 메뉴 변경.
			bShowLoadingBar = false;
			oFormMan.setMainScreenNo(oInfo.m_strScreenNo);

			oFormMan.reloadForm(oInfo.m_strOpenData);
			oForm = oFormMan.getLayout();

			oForm.setVisibility(View.VISIBLE);

			if (m_mainFormManager != null) {
				CtlForm oOldForm = m_mainFormManager.getLayout();
				if (oOldForm == oForm) {
					return true;
				}
			}
		} else {
			// 최근계좌 초기화
			AccountInfo.setRecentAccount(null);

			// 화면 파일을 읽어서 Form을 생성.
			oForm = loadScreen(oInfo, bShowLoadingBar, null, null);
			if (oForm == null) {
				return false;
			}

			oFormMan = oForm.getFormManager();
		}

		// The main FormManager is switched before the old forms are closed, so later lookups
		// already see the new form.
		m_mainFormManager = oFormMan;

		// 현재 svc등록된 화면 로드전에 해제.
		if (m_viewForm != null) {
			// The forms still shown are closed together with their children before the new form is
			// attached.
			m_viewForm.onFormCloseWithChild();
		}

		if (m_viewFixedForm != null) {
			m_viewFixedForm.onFormCloseWithChild();
		}

		m_infoCurrMenu = oInfo.m_infoMenu;

		// The area is chosen by isFixedScreen: the chosen host gets the form and becomes VISIBLE,
		// while the other container is hidden and its form view cleared. For example, the file
		// "weburl" always goes to the fixed area.
		if (!isFixedScreen(oInfo.m_strScreenFile)) {
			// 스크롤 가능 화면 표시
			m_viewForm.setCurrentView(oInfo);
			m_viewForm.changeView(oForm);

			m_viewFixed.setVisibility(View.GONE);		
			m_viewContents.setVisibility(View.VISIBLE);
			m_viewFixedForm.clearScreen();
		} else {
			// 고정 화면 표시
			m_viewFixedForm.setCurrentView(oInfo);
			m_viewFixedForm.changeView(oForm);

			m_viewFixed.setVisibility(View.VISIBLE);	
			m_viewContents.setVisibility(View.GONE);
			m_viewForm.clearScreen();
		}

		if (oInfo.m_strScreenName.equals("")) {
			if (oFormMan != null) {
				oInfo.m_strScreenName = oFormMan.getScreenName();
			}
		}

		if (m_viewContents != null)
			m_viewContents.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (m_viewContents != null) {
						m_viewContents.fullScroll(ScrollView.FOCUS_UP);
					}
				}
			}, 500);

		// Orientation follows the new form's layout mode; in landscape, a layout-mode-3 form also
		// has popups and form views re-laid out for landscape.
		setOrientation(oFormMan);
		//..가로 모드에서 레이아웃 모드 3인 화면은 화면 크기 재조정
		if(Util.isLandscape() && oFormMan != null) {
			if(oFormMan.getLayoutMode() == 3) {
				changeOrientation(Util.isLandscape());
			}
		}

		// History keeps depth-2 menus only. A deeper screen is recorded as its depth-2 ancestor
		// from get2Dept, and the back stack is skipped when the open info is marked as a
		// back-screen open.
		if(m_infoCurrMenu.m_nDepth == 2) {
			if(m_infoCurrMenu.m_isShowMenu == true) {
				addHistory(m_infoCurrMenu);
				if(oInfo.m_isBackScreen == false) {
					addBackHistory(m_infoCurrMenu);
				}
			}
		} else {
			MainMenuItem oMenu = null;
			String s2Dept = MenuManager.getInstance().get2Dept(m_infoCurrMenu.m_strScreenNo);
			oMenu = MenuManager.getInstance().getMainMenuItem(s2Dept);
			if(oMenu != null && oMenu.m_isShowMenu == true) {
				addHistory(oMenu);
				if(oInfo.m_isBackScreen == false) {
					addBackHistory(oMenu);
				}
			}
		}

		// 화면별 로그(조회 횟수, 머문 시간) : requestScreenLog 가 보낸다
		setScreenLog();

		//..캡션 버튼 상태 변경
		setCaptionView(oInfo);

		// ..하단 메뉴 선택 표시
		setBottomInfo();

		final CtlWebView oWebView = m_mainFormManager.getControlManager().findWebView();

		if(oWebView != null) {
			oWebView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Each touch action on the web view is forwarded to the fixed form view;
					// returning false lets the web view still handle the touch itself.
					getFixedFormView().touchDownUp(event.getAction());

					return false;
				}
			});
		}
		// A non-empty emergency message for this screen number is shown as an alert on each open,
		// and the shown flag is set.
		String msg = EmgScreenInfo.getInstance().findScreenNo(m_infoCurrMenu.m_strScreenNo);
		if(msg.length() > 0) {
			oFormMan.showAlert("긴급 메세지", msg);
			
			EmgScreenInfo.getInstance().setShowEmgMessage(true);
		}
		// 2로 시작하는 화면
		if(m_infoCurrMenu.m_strScreenNo.startsWith("2")) {
			//float 팝업 오픈
			if(!ConfigUtil.getEnvData("FXNOTICE_CLOSE", "0").equals("1")) {
				openPopupPos("ff_0221p00", "0");
			}
		}

		return true;
	}

	/**
	 * 고정화면 처리
	 * @param szScreen
	 * @return
	 */
	public boolean isFixedScreen(String szScreen) {
		// "weburl" is treated as fixed without a list lookup; any other file must match a list
		// entry exactly, and a missing list means not fixed.
		if(szScreen.equals("weburl")){
			return true;
		}

		if(m_vecFixedScreen == null) {
			return false;
		}

		for (int i = 0; i < m_vecFixedScreen.size(); i++) {
			String strScreen = m_vecFixedScreen.get(i);
			if (strScreen.equals(szScreen) == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 화면별 로그 정보 셋팅 
	 */
	public void setScreenLog() {
		// Closes out the previous screen and opens a log entry for the new one. For example,
		// entering A at 100 s and switching to B at 160 s adds 60 s to A and moves A to the end.
		// B's existing entry is then taken out, or a new one created with count 0, incremented to
		// 1 and appended, and the in-time becomes 160 s.
		if(m_listScreenLog == null) {
			m_listScreenLog = new ArrayList<SCREEN_LOG>();
		}
		Calendar cal = Calendar.getInstance();
		if(cal != null) {
			m_ScreenOutTime = cal.getTimeInMillis();
		}

		if(m_currentScreenLog != null) {
			if(m_ScreenInTime > 0) {
				// Both times are truncated to whole seconds before subtracting, so 100999 ms to
				// 101001 ms counts as 1 s.
				long inTime = m_ScreenInTime/1000;
				long outTime = m_ScreenOutTime/1000;
				long screenTIme = outTime - inTime;

				m_currentScreenLog.m_nScreenTime += screenTIme;
			}

			// The previous entry is found by screen number alone, while the lookup for the new
			// screen below also requires a matching screen name.
			for(int i=0; i<m_listScreenLog.size(); i++) {
				SCREEN_LOG screenLog = m_listScreenLog.get(i);
				if(screenLog != null) {
					if(screenLog.m_sScreenNo.equals(m_currentScreenLog.m_sScreenNo)) {
						m_listScreenLog.remove(screenLog);
						break;
					}
				}
			}

			m_listScreenLog.add(m_currentScreenLog);
		}
		boolean isExistScreen = false;
		for(int i=0; i<m_listScreenLog.size(); i++) {
			SCREEN_LOG screenLog = m_listScreenLog.get(i);
			if(screenLog != null) {
				if(screenLog.m_sScreenNo.equals(m_infoCurrMenu.m_strScreenNo)
					&& screenLog.m_sScreenName.equals(m_infoCurrMenu.m_strScreenName)) {
					m_currentScreenLog = m_listScreenLog.remove(i);
					isExistScreen = true;
					break;
				}
			}
		}

		if(isExistScreen == false) {
			m_currentScreenLog = new SCREEN_LOG();
			m_currentScreenLog.m_nScreenCount = 0;
			// The group is the first character of the screen number.
			m_currentScreenLog.m_sScreenGB = String.valueOf(m_infoCurrMenu.m_strScreenNo.charAt(0));
			m_currentScreenLog.m_sScreenNo = m_infoCurrMenu.m_strScreenNo;
			m_currentScreenLog.m_sScreenName = m_infoCurrMenu.m_strScreenName;
			m_currentScreenLog.m_nScreenTime = 0;
		}

		m_currentScreenLog.m_nScreenCount++;
		m_listScreenLog.add(m_currentScreenLog);

		if(cal != null) {
			m_ScreenInTime = cal.getTimeInMillis();
		}
	}

	/**
	 * 화면별 로그 정보
	 * @return
	 */
	public ArrayList<SCREEN_LOG> getScreenLog() {
		return m_listScreenLog;
	}

	/**
	 * 화면 로그 정보 초기화
	 */
	public void clearScreenLog() {
		// Clears every entry and zeroes the current entry's time without re-adding it. The next
		// setScreenLog call appends it again with its count kept, and timing restarts now.
		if(m_listScreenLog == null) return;
		m_listScreenLog.clear();
		if(m_currentScreenLog != null) {
			m_currentScreenLog.m_nScreenTime = 0;
		}
		Calendar cal = Calendar.getInstance();
		if(cal != null) {
			m_ScreenInTime = cal.getTimeInMillis();
		}
	}

	/**
	 * 모든 팝업 폼 반환.
	 * 
	 * @return 모든 팝업 폼
	 */
	public List<FormPopup> getFormPopupList() {
		return m_listPopupForm;
	}

	/**
	 * 팝업 화면 처리.
	 * 
	 * @param nOpenType
	 *            오픈 타입
	 * @param oInfo
	 *            레이아웃 정보
	 * @return 팝업 정보
	 */
	private FormPopup procOpenScreenPopup(int nOpenType, OpenScreenInfo oInfo) {
		// On load failure the popup is never added to the list. On success it joins the list
		// before init and show, so it is already topmost while it initialises.
		FormPopup oPopup = new FormPopup(SmartBaseActivity.m_oContext);
		// 화면 파일을 읽어서 Form을 생성 및 팝업 화면을 생성하여 삽입.
		CtlForm oForm = loadScreen(oInfo, true, oInfo.m_formParent, oPopup);
		if (oForm == null) {
			return null;
		}

		addFormPopup(oPopup);

		if (oInfo.m_strOpenPos == null || oInfo.m_strOpenPos.equals("")) {
			oInfo.m_strOpenPos = "2";
		}

		// Only types 1 and 5 initialise the popup; openers in this class pass only those two
		// values.
		if (1 == nOpenType) {
			oPopup.initPopup(m_ctxMain, oForm, oInfo.m_strOpenPos, isFixedScreen(oInfo.m_strScreenFile));
		} else if (5 == nOpenType) {
			oPopup.initFramePopup(m_ctxMain, oForm, oInfo.m_strOpenPos, isFixedScreen(oInfo.m_strScreenFile));
		}

		FormManager oFormMan = oForm.getFormManager();
		FormManager oFormManMain = getMainFormManager();
		// Orientation rule: if the popup's layout mode matches the main form's, or there is no
		// main form, the popup decides. A mode-3 popup over a different main mode takes the main
		// form's orientation, for example portrait for a mode-1 main form. Any other mismatch uses
		// the popup's own mode.
		if(oFormManMain != null) {
			int nPopupLayoutMode = oFormMan.getLayoutMode();
			int nMainLayoutMode = oFormManMain.getLayoutMode();
			if(nPopupLayoutMode == nMainLayoutMode) { 
				setOrientation(oFormMan);
			} else if(nPopupLayoutMode == 3){ 
				//레이아웃 모드 3인 팝업은 메인 화면 기준으로 방향 설정
				setOrientation(oFormManMain);
			} else { 
				setOrientation(oFormMan);
			} 
		} else {
			setOrientation(oFormMan);
		}

		oPopup.showPopup(MainView.getInstance());

		if (oFormMan != null) {
			// Fired after the popup is on screen, so the form's handler runs with its view already
			// shown.
			oFormMan.fireEvent("Form", "OnFormPopupAfterInit", "", "");
		}

		return oPopup;
	}

	private boolean procOpenScreenPopOver(OpenScreenInfo oInfo) {
		// Pop-overs are not added to the popup list, so they receive no routed events or link data
		// and do not affect orientation recalculation.
		FormPopOver oPopup = new FormPopOver(SmartBaseActivity.m_oContext);
		// 화면 파일을 읽어서 Form을 생성 및 팝업 화면을 생성하여 삽입.
		CtlForm oForm = loadScreen(oInfo, true, oInfo.m_formParent, oPopup);
		if (oForm == null) {
			return false;
		}

		oPopup.initPopupOver(m_ctxMain, oInfo, oForm);
		oPopup.showPopup(MainView.getInstance());
		return true;
	}
	/**
	 * 대화상자 화면 처리.
	 * 
	 * @param oInfo
	 *            레이아웃 정보
	 * @return 성공 여부
	 */
	private boolean procOpenScreenDialog(OpenScreenInfo oInfo) {
		FormDialog oDlg = new FormDialog(m_ctxMain);
		// 화면 파일을 읽어서 Form을 생성 및 대화상자에 삽입.
		CtlForm oForm = loadScreen(oInfo, true, oInfo.m_formParent, oDlg);
		if (oForm == null) {
			return false;
		}

		// An empty screen name is filled from the loaded form before initDialog uses the info.
		if (oInfo.m_strScreenName.equals("")) {
			FormManager oFormMan = oForm.getFormManager();
			oInfo.m_strScreenName = oFormMan.getScreenName();
		}

		oDlg.initDialog(oInfo, oForm);

		FormManager oFormMan = oForm.getFormManager();
		oFormMan.setFrameView(oDlg);
		setOrientation(oFormMan);

		// The dialog is listed before showDialog, so it is already the topmost dialog for event
		// routing and orientation when it appears.
		synchronized (m_listDialogForm) {
			m_listDialogForm.add(oDlg);
		}

		oDlg.showDialog();
		return true;
	}

	private boolean procOpenScreenFullDialog(OpenScreenInfo oInfo) {
		FormDialog oDlg = new FormDialog(m_ctxMain);
		// Differs from procOpenScreenDialog only by setting full mode before the form is loaded.
		oDlg.setFullMode();
		// 화면 파일을 읽어서 Form을 생성 및 대화상자에 삽입.
		CtlForm oForm = loadScreen(oInfo, true, oInfo.m_formParent, oDlg);
		if (oForm == null) {
			return false;
		}

		if (oInfo.m_strScreenName.equals("")) {
			FormManager oFormMan = oForm.getFormManager();
			oInfo.m_strScreenName = oFormMan.getScreenName();
		}

		oDlg.initDialog(oInfo, oForm);

		FormManager oFormMan = oForm.getFormManager();
		oFormMan.setFrameView(oDlg);
		setOrientation(oFormMan);

		synchronized (m_listDialogForm) {
			m_listDialogForm.add(oDlg);
		}

		oDlg.showDialog();
		return true;
	}

	private void showAlert(String sMsg) {
		Util.showAlert(m_ctxMain, "화면 오픈", sMsg);
	}

	public Vector<MainMenuItem> getHistory() {
		return m_vecHistory;
	}

	public int getHistorySize() {
		if(m_vecHistory == null) return 0;
		return m_vecHistory.size();
	}

	/**
	 * 최근 이력에서 제거.
	 * 
	 * @param item
	 *            제거할 아이템
	 */
	public void removeHistory(MainMenuItem item) {
		if (item == null) {
			return;
		}

		if (m_vecHistory == null) {
			return;
		}

		// Removes only the first item with the same screen number, then saves, even when nothing
		// matched.
		for (int i = 0; i < m_vecHistory.size(); i++) {
			MainMenuItem oItem = m_vecHistory.get(i);
			if (oItem.m_strScreenNo.equals(item.m_strScreenNo)) {
				m_vecHistory.remove(i);
				break;
			}
		}

		saveHistory(m_ctxMain);
	}

	/**
	 * 최근 이력에 추가.
	 * 
	 * @param item
	 *            추가할 아이템
	 */
	public void addHistory(MainMenuItem item) {
		if (item == null) {
			return;
		}

		if (!item.m_isShowMenu) {
			return;
		}

		if (m_vecHistory == null) {
			m_vecHistory = new Vector<MainMenuItem>();
		}

		// Moves an existing screen to the front instead of duplicating it. For example, [A, B, C]
		// plus B gives [B, A, C], and an eleventh new screen pushes out the last entry.
		for (int i = 0; i < m_vecHistory.size(); i++) {
			MainMenuItem oItem = m_vecHistory.get(i);
			if (oItem.m_strScreenNo.equals(item.m_strScreenNo)) {
				m_vecHistory.remove(i);
				break;
			}
		}

		if (m_vecHistory.size() > 0) {
			m_vecHistory.insertElementAt(item, 0);
		} else {
			m_vecHistory.add(item);
		}

		if (m_vecHistory.size() > HISTORY_MAX) {
			m_vecHistory.setSize(HISTORY_MAX);
		}

		saveHistory(m_ctxMain);
	}

	/**
	 * Returns the number of back steps still available, counted in depth-2 menus. With an empty
	 * stack it is 1 if the current screen's depth-2 menu differs from the start screen's, since
	 * back would go to the start screen, and 0 otherwise. With one entry while already at the
	 * start screen it is 0. Otherwise it is the stack size.
	 */
	public int getBackHistorySize() {
		//queue size = 0
		if (m_vecBackHistory == null) {
			return 0;
		}

		//시작화면읽기
		String sStartScreenNo = ConfigUtil.getCurrentStartScreen();
		MainMenuItem oStartMenu = MenuManager.getInstance().getMainMenuItem(sStartScreenNo);
		if (oStartMenu.m_nDepth != 2) {
			String s2Dept = MenuManager.getInstance().get2Dept(oStartMenu.m_strScreenNo);
			oStartMenu = MenuManager.getInstance().getMainMenuItem(s2Dept);
		}

		//현재 화면이 없으면 queue size 리턴
		if (m_infoCurrMenu == null) {
			return m_vecBackHistory.size();
		}

		MainMenuItem oCurrMenu = null;
		if (m_infoCurrMenu.m_nDepth == 2) {
			oCurrMenu = m_infoCurrMenu;
		} else {
			//2뎁스가 아니면 2뎁스 찾고
			String s2Dept = MenuManager.getInstance().get2Dept(m_infoCurrMenu.m_strScreenNo);
			oCurrMenu = MenuManager.getInstance().getMainMenuItem(s2Dept);
		}
		//queue size가 0이면 현재 화면이 시작화면이 아닐 때 1 리턴
		if (m_vecBackHistory.size() == 0) {
			if(oStartMenu == null) {
				return m_vecBackHistory.size();
			}

			if(oCurrMenu == null) {
				return m_vecBackHistory.size();
			}
			if(oStartMenu.m_strScreenNo.equals(oCurrMenu.m_strScreenNo)) {
				return m_vecBackHistory.size();
			}
			return 1;
		} else if (m_vecBackHistory.size() == 1) {
			//queue size가 1개이고 현재 화면이 시작화면이면 0개로 판단하도록
			if(oStartMenu == null) {
				return m_vecBackHistory.size();
			}

			if(oCurrMenu == null) {
				return m_vecBackHistory.size();
			}

			if(oStartMenu.m_strScreenNo.equals(oCurrMenu.m_strScreenNo)) {
				return 0;
			}
		}

		//그 외에는 queue size 리턴
		return m_vecBackHistory.size();
	}

	private void removeBackHistory() {
		if (m_vecBackHistory == null) {
			return;
		}

		// Empties the back stack but keeps the vector itself.
		m_vecBackHistory.removeAllElements();
	}

	private void addBackHistory(MainMenuItem item) {
		if (item == null) {
			return;
		}

		if (m_vecBackHistory == null) {
			m_vecBackHistory = new Vector<MainMenuItem>();
		}

		// The item is removed by equals and pushed to the front, so each item appears at most
		// once, and newest first.
		if (m_vecBackHistory.size() > 0 && m_vecBackHistory.contains(item)) {
			m_vecBackHistory.remove(item);
		}

		m_vecBackHistory.insertElementAt(item, 0);
	}

	private MainMenuItem popBackHistory() {
		if ((m_vecBackHistory == null) || (m_vecBackHistory.size() == 0)) {
			return null;
		}

		MainMenuItem oItem = m_vecBackHistory.remove(0);
		return oItem;
	}

	public boolean onBackPressed() {
		// Back is consumed when hideWaitCursor reports that a wait cursor was closed; otherwise
		// the back stack is used.
		FormManager oFormManager = m_viewForm.getFormManager();
		if(oFormManager == null) {
			oFormManager = m_viewFixedForm.getFormManager();
		}

		if(oFormManager != null) {
			if(oFormManager.hideWaitCursor() == true) {
				return true;
			}
		}

		return openBackHistoryScreen();
	}

	/**
	 * Pops the newest back entry, falling back to the start screen's depth-2 menu when the stack
	 * is empty, and returns false if that is already the current menu. If the popped entry equals
	 * the current depth-2 menu it pops once more with the same fallback. For example, with stack
	 * [B, A] while inside B, A is opened.
	 */
	public boolean openBackHistoryScreen() {
		MainMenuItem item = popBackHistory();

		if (item == null) {
			String sStartScreenNo = ConfigUtil.getCurrentStartScreen();

			item = MenuManager.getInstance().getMainMenuItem(sStartScreenNo);
			if (item.m_nDepth != 2) {
				String s2Dept = MenuManager.getInstance().get2Dept(item.m_strScreenNo);
				item = MenuManager.getInstance().getMainMenuItem(s2Dept);
			}
			if (item == null) {
				return false;
			}

			if (m_infoCurrMenu == null) {
				return false;
			}

			MainMenuItem oCurrMenu = null;
			if (m_infoCurrMenu.m_nDepth == 2) {
				oCurrMenu = m_infoCurrMenu;
			} else {
				String s2Dept = MenuManager.getInstance().get2Dept(m_infoCurrMenu.m_strScreenNo);
				oCurrMenu = MenuManager.getInstance().getMainMenuItem(s2Dept);
			}

			if(oCurrMenu == null) {
				return false;
			}

			if (oCurrMenu.m_strScreenNo.equals(item.m_strScreenNo) == true) {
				return false;
			}
		}

		MainMenuItem oCurrMenu = null;
		if (m_infoCurrMenu.m_nDepth == 2) {
			oCurrMenu = m_infoCurrMenu;
		} else {
			String s2Dept = MenuManager.getInstance().get2Dept(m_infoCurrMenu.m_strScreenNo);
			oCurrMenu = MenuManager.getInstance().getMainMenuItem(s2Dept);
		}

		if(oCurrMenu == null) {
			return false;
		}

		if(item.m_strScreenNo.equals(oCurrMenu.m_strScreenNo)) {
			//현재 화면과 백스택 쌓인 아이템이 같다면 뒤로가기 로직을 다시 실행한다.
			item = popBackHistory();
			if (item == null) {
				String sStartScreenNo = ConfigUtil.getCurrentStartScreen();


				item = MenuManager.getInstance().getMainMenuItem(sStartScreenNo);
				if (item.m_nDepth != 2) {
					String s2Dept = MenuManager.getInstance().get2Dept(item.m_strScreenNo);
					item = MenuManager.getInstance().getMainMenuItem(s2Dept);
				}
				if (item == null) {
					return false;
				}

				if (m_infoCurrMenu == null) {
					return false;
				}

				MainMenuItem oCurrMenu2 = null;
				if (m_infoCurrMenu.m_nDepth == 2) {
					oCurrMenu2 = m_infoCurrMenu;
				} else {
					String s2Dept = MenuManager.getInstance().get2Dept(m_infoCurrMenu.m_strScreenNo);
					oCurrMenu2 = MenuManager.getInstance().getMainMenuItem(s2Dept);
				}

				if(oCurrMenu2 == null) {
					return false;
				}

				if (oCurrMenu2.m_strScreenNo.equals(item.m_strScreenNo) == true) {
					return false;
				}
			}
		}
		//BackScreen 플래그 처리
		m_isBackScreen = true;
		// The depth-3 screen under the target depth-2 menu is opened with the back flag set, so
		// loadScreen marks the new form as a back-screen open.
		boolean bRes = openScreen(MenuManager.getInstance().get3Dept(item.m_strScreenNo), "", null,false);
		return bRes;
	}


	public void saveHistory(Context ctx) {
		if (m_vecHistory == null) {
			return;
		}

		FileIOUtil oFileIO = FileIOUtil.getInstance(ctx);

		if (oFileIO == null) {
			return;
		}

		OutputStream out = oFileIO.getOutputStreamFromSD(FileIOUtil.FOLDER_USERS + HISTORY_FILENAME);
		if (out == null) {
			return;
		}

		try {
			// Writes one screen number per line in euc-kr, skipping null items; the order kept is
			// newest first.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "euc-kr"), 8192);
			for (int i = 0; i < m_vecHistory.size(); i++) {
				MainMenuItem item = m_vecHistory.get(i);
				if (item == null) {
					continue;
				}

				bw.write(item.m_strScreenNo);
				bw.newLine();
			}

			bw.close();
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public void loadHistory(Context ctx) {
		if (m_vecHistory == null) {
			m_vecHistory = new Vector<MainMenuItem>();
		}

		// Clearing first makes each load replace the list rather than append to it.
		m_vecHistory.clear();

		MenuManager oMenuMan = MenuManager.getInstance();
		if (oMenuMan == null) {
			return;
		}

		FileIOUtil oFileIO = FileIOUtil.getInstance(ctx);
		if (oFileIO == null) {
			return;
		}

		InputStream in = oFileIO.getInputStreamFromSD(FileIOUtil.FOLDER_USERS + HISTORY_FILENAME);
		if (in == null) {
			return;
		}

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "euc-kr"));

			String sLine = "";
			// Lines are trimmed; blank lines and numbers unknown to MenuManager are skipped, and
			// duplicate lines stay as separate entries.
			while ((sLine = br.readLine()) != null) {
				sLine = sLine.trim();
				if (sLine.length() <= 0) {
					continue;
				}

				MainMenuItem item = oMenuMan.getMainMenuItem(sLine.trim());
				if (item == null) {
					continue;
				}

				m_vecHistory.add(item);
			}

			if (m_vecHistory.size() > HISTORY_MAX) {
				m_vecHistory.setSize(HISTORY_MAX);
			}

			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadFixedScreen(Context ctx) {
		if (m_vecFixedScreen == null) {
			m_vecFixedScreen = new Vector<String>();
		}

		// Cleared so a reload replaces the list instead of appending.
		m_vecFixedScreen.clear();

		FileIOUtil oFileIO = FileIOUtil.getInstance(ctx);

		if (oFileIO == null) {
			return;
		}

		InputStream in = oFileIO.getInputStreamFromSD(FileIOUtil.FOLDER_SYSTEM	+ FIXEDSCREEN_FILENAME);
		if (in == null) {
			in = oFileIO.getInputStreamFromAsset(FileIOUtil.FOLDER_SYSTEM + FIXEDSCREEN_FILENAME);
		}

		if (in == null) {
			return;
		}

		// An IOException while reading is swallowed, leaving the entries read so far in the list.
		try {
			//..SD 파일이 없으면 asset 파일을 읽으며, '#'으로 시작하는 줄은 무시
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "euc-kr"));

			String sLine = "";
			while ((sLine = br.readLine()) != null) {
				sLine = sLine.trim();
				if (sLine.length() <= 0) {
					continue;
				}

				if (sLine.startsWith("#")) {
					continue;
				}

				m_vecFixedScreen.add(sLine);
			}

			br.close();
		} catch (IOException e) {}
	}

	/**
	 * 자동 회전.
	 * 
	 * @param oFormMan
	 *            화면
	 */

	public void resetOrientation(FormManager oFormMan) {
		// Sets the orientation and then re-lays out popups and forms when the screen type
		// disagrees with the device orientation. For example, type 0 while in landscape, or type 1
		// while in portrait, triggers changeOrientation with the current state.
		if(m_isBlockOrientation) return;

		setOrientation(oFormMan);

		if (oFormMan == null) {
			return;
		}

		int nScreenType = oFormMan.getScreenType();
		if (nScreenType == 0 && Util.isLandscape()) {
			changeOrientation(Util.isLandscape());
		} else if (nScreenType == 1 && !Util.isLandscape()) {
			changeOrientation(Util.isLandscape());
		}
	}

	/**
	 * 자동 회전 설정.
	 * 
	 * @param oFormMan
	 *            화면.
	 */

	public void setOrientation(FormManager oFormMan) {
		if(m_isBlockOrientation) return;

		// 레이아웃 모드 1: 세로 고정, 2: 가로(센서) 고정, 그 외: 방향 지정 안 함

		if (oFormMan == null) {
			// Without a form the requested orientation falls back to portrait.
			SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return;
		}

		int nScreenType = oFormMan.getLayoutMode();

		if (nScreenType == 1) {
			SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (nScreenType == 2) {
			SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * 화면 회전 고정 설정.
	 * 
	 * @param sMode
	 */

	public void setViewOrientation(String sMode) {
		// "1" blocks rotation and forces portrait; any other value unblocks and recomputes
		// orientation from the topmost dialog, popup or main form.
		boolean bBlockOrientation = sMode.equals("1");
		setBlockOrientation(bBlockOrientation);

		if (m_isBlockOrientation) {
			SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			resetOrientation();
		}
	}

	/**
	 * 팝업 화면 회전.
	 * 
	 * @param bLand
	 *            가로/세로
	 */
	public void changeOrientation(boolean bLand) {
		// Every open popup is resized for the new orientation, then both main-area form views
		// switch layout mode.
		synchronized (m_listPopupForm) {
			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if (oPopup == null) {
					continue;
				}

				oPopup.resetPopupSize(bLand);
			}
		}


		if (m_viewForm != null) {
			m_viewForm.setLayoutMode(bLand);
		}

		if (m_viewFixedForm != null) {
			m_viewFixedForm.setLayoutMode(bLand);
		}
	}

	/**
	 * 폼 팝업 추가.
	 * 
	 * @param popup
	 */
	public void addFormPopup(FormPopup popup) {
		// Null is ignored, but the same popup can be added twice; removal takes its last
		// occurrence.
		if(popup == null) return;
		synchronized(m_listPopupForm) {
			m_listPopupForm.add(popup);
		}
	}

	/**
	 * 폼 팝업 닫기 알림.
	 * 
	 * @param popup
	 */
	public void notifyClosedFormPopup(FormPopup popup) {
		synchronized (m_listPopupForm) {
			if (m_listPopupForm.size() > 0) {
				if (popup != null) {
					// Removes the last occurrence of the popup, then recomputes orientation from
					// whatever window is now on top.
					int nIndex = m_listPopupForm.lastIndexOf(popup);
					if(nIndex >= 0) {
						m_listPopupForm.remove(nIndex);
					}
				}
			}

			resetOrientation();
		}
	}

	/**
	 * 회전 재조정.
	 */
	public void resetOrientation() {

		// Priority: the topmost dialog, then the topmost popup, then the main form. A null top
		// entry gives portrait, and only the first non-empty list is consulted.
		FormDialog oDialog = null;
		int nSize = m_listDialogForm.size();

		int nIndex = nSize - 1;
		if (nIndex >= 0) {
			oDialog = m_listDialogForm.get(nIndex);
			if (oDialog != null) {
				FormManager oFormMan = oDialog.getFormManager();

				resetOrientation(oFormMan);
			} else {
				setOrientation(null);
			}

			return;
		}

		nSize = m_listPopupForm.size();
		nIndex = nSize - 1;
		if (nIndex >= 0) {
			FormPopup oPopup = m_listPopupForm.get(nIndex);
			if (oPopup != null) {
				FormManager oFormMan = oPopup.getFormManager();

				resetOrientation(oFormMan);
			} else {
				setOrientation(null);
			}

			return;
		}

		FormManager oFormMan = m_mainFormManager;
		resetOrientation(oFormMan);
	}

	/**
	 * 자동 회전 설정.
	 * 
	 * @param bBlock
	 *            설정 여부
	 */
	public void setBlockOrientation(boolean bBlock) {
		m_isBlockOrientation = bBlock;
	}


	/**
	 * 대화상자 닫기 알림.
	 * 
	 * @param dialog
	 *            대화상자
	 */
	public void notifyClosedFormDialog(FormDialog dialog) {
		synchronized (m_listDialogForm) {
			if (m_listDialogForm.size() > 0) {
				if (dialog != null) {
					int nIndex = m_listDialogForm.lastIndexOf(dialog);
					if(nIndex >= 0) {
						m_listDialogForm.remove(nIndex);
					}
				}
			}

			// If a dialog remains, only its orientation is applied, without the relayout done by
			// resetOrientation; with no dialogs left, orientation falls back to the popups and
			// then the main form.
			FormDialog oDialog = null;
			int nSize = m_listDialogForm.size();

			int nIndex = nSize - 1;
			if (nIndex >= 0) {
				oDialog = m_listDialogForm.get(nIndex);
				if (oDialog != null) {
					FormManager oFormMan = oDialog.getFormManager();

					setOrientation(oFormMan);
				} else {
					setOrientation(null);
				}

				return;
			}

			resetOrientation();
		}
	}

	/**
	 * 화면 설정정보가 변경 되었을때 처리.
	 */
	public void onChangedScreenConfig(boolean isGwansimImported) {
		// Only the topmost popup and the main form get onEnvChanged; open dialogs are not
		// notified.
		synchronized (m_listPopupForm) {
			if (m_listPopupForm.size() > 0) {
				FormPopup oPopup = m_listPopupForm.get(m_listPopupForm.size() - 1);
				if (oPopup != null) {
					FormManager oFormMan = oPopup.getFormManager();
					if (oFormMan != null) {
						oFormMan.onEnvChanged();
					}
				}
			}
		}

		FormManager oFormMan = m_viewForm.getFormManager();
		if (oFormMan == null) {
			oFormMan = m_viewFixedForm.getFormManager();
		}
		if (oFormMan != null) {
			oFormMan.onEnvChanged();
		}
	}

	/**
	 * call back 빠른 화면 여부(캐쉬).
	 * 
	 * @param sScreenNo
	 *            화면 번호
	 * @return 빠른 화면 여부
	 */
	public boolean isCashScreen(String sScreenNo) {
		if (sScreenNo == null) {
			return false;
		}

		// Cacheable screens are a fixed set of 12 numbers: the two constants above, six numbers
		// from 1310 to 1360 and four from 2310 to 2340.
		return (sScreenNo.equals(OVER_INTR_SCREENNO) || sScreenNo.equals(FX_INTR_SCREENNO) ||				
				sScreenNo.equals("1310") || sScreenNo.equals("1320") || 
				sScreenNo.equals("1330") || sScreenNo.equals("1340") ||
				sScreenNo.equals("1350") || sScreenNo.equals("1360") ||
				sScreenNo.equals("2310") || sScreenNo.equals("2320") ||
				sScreenNo.equals("2330") || sScreenNo.equals("2340"));		
	}

	/**
	 * 캐쉬된 화면 얻기.
	 * 
	 * @param sScreenFile
	 *            화면 파일명
	 * @return FormManager
	 */
	public FormManager getCashedScreen(String sScreenFile) {
		// Returns the first cached form with an equal screen file, or null when none matches.
		FormManager oFormMan;

		int nSize = m_listCashedForm.size();
		for (int i = 0; i < nSize; i++) {
			oFormMan = m_listCashedForm.get(i);

			if (oFormMan.getScreenFile().equals(sScreenFile) == true) {
				return oFormMan;
			}
		}

		return null;
	}

	/**
	 * 캐쉬할 화면 저장.
	 * 
	 * @param cashform
	 *            FormManager
	 */
	public void saveCashScreen(FormManager cashform) {
		if (cashform == null) {
			return;
		}

		// Duplicates are detected by reference only, so two FormManagers for the same file can
		// both be stored, and getCashedScreen returns the one added first.
		int nSize = m_listCashedForm.size();
		for (int i = 0; i < nSize; i++) {
			FormManager oFormMan = m_listCashedForm.get(i);

			if (cashform == oFormMan) {
				return;
			}
		}

		m_listCashedForm.add(cashform);
	}


	/**
	 * 연동 데이터 등록.
	 * 
	 * @param sKey
	 *            아이디
	 * @param sValue
	 *            데이타
	 * @param sendForm
	 *            보내는 폼 자기자신일 경우 null일 수 있음.
	 */
	public void postLinkData(String sKey, String sValue, FormManager sendForm) {
		// A key that is empty after trimming is ignored.
		if (sKey.trim().length() <= 0) {
			return;
		}

		// The value is stored in LinkData before checking for a main form, so it is kept even when
		// no main screen is loaded.
		LinkData.setData(sKey, sValue);

		FormManager oFormMan = getMainFormManager();
		if (oFormMan == null) return;
		
		// Every popup with a FormManager is notified in opening order, and the main form is
		// notified last; dialogs are not.
		for (int i = 0; i < m_listPopupForm.size(); i++) {
			FormPopup oPopup = m_listPopupForm.get(i);
			if (oPopup == null) {
				continue;
			}
			if (null == oPopup.getFormManager()) {
				continue;
			}
			oPopup.postLinkData(sKey, sValue, sendForm);
		}
		
		oFormMan.onLinkData(sKey, sValue, sendForm);
	}

	/**
	 * 이벤트 전파.
	 *  
	 * @param sFormID
	 * @param sEventName
	 * @param sEventData
	 */
	public void triggerEvent(String sFormID, String sEventName, String sEventData) {
		if (sEventName == null) {
			return;
		}

		if (sEventData == null) {
			return;
		}

		// Runs only when the scroll form view exists. Unlike fireEvent, every popup receives the
		// event rather than only the topmost, then the main form; dialogs are not included.
		if (m_viewForm != null) {
			FormManager oFormMan = m_viewForm.getFormManager();
			if (oFormMan == null) {
				oFormMan = m_viewFixedForm.getFormManager();
			}

			if (oFormMan == null) {
				return;
			}

			for (int i = 0; i < m_listPopupForm.size(); i++) {
				FormPopup oPopup = m_listPopupForm.get(i);
				if (oPopup == null) {
					continue;
				}
					
				oPopup.triggerEvent(sFormID, sEventName, sEventData);
			}
			
			oFormMan.triggerEvent(sFormID, sEventName, sEventData);
		}
	}

	/**
	 * 
	 * Name : scrollToTop
	 * desc : 스크린 최상단으로 이동
	 */
	public void scrollToTop() {
		if (m_viewContents != null) {
			// Posted to the view's message queue so scrolling happens after pending layout; the
			// caption and bottom views are shown again as part of the reset.
			m_viewContents.post(new Runnable() {
				@Override
				public void run() {
					m_viewContents.scrollTo(0, 0);
					m_viewContents.showCaptionView(true);
					m_viewContents.showBottomView(true);
				}
			});
		}

		if(getMainFormManager() != null && getMainFormManager().getControlManager() != null) {
			final CtlWebView oWebView = getMainFormManager().getControlManager().findWebView();
			if(oWebView != null) {
				// A page inside a web view is told to scroll to position 0 as well.
				oWebView.sendScrollEvent(0);
			}
		}
	}

	public void initView() {
	}
	public void addScreenLog(String sgb, String shhmmss) {
	}
	public void changeConfig() {
	}

	/**
	 * 지정 위치로 스크롤 이동
	 */
	public void scrollTo(String sPos) {
		// A null or empty position means 0; any other value must parse as an integer or
		// NumberFormatException is thrown.
		if(sPos == null || sPos.equals("")) sPos = "0";

		final int nPos = Integer.parseInt(sPos);
		if (m_viewContents != null) {
			m_viewContents.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(m_viewContents != null) {
						// The position is passed through Util.calcResize before scrolling, 300 ms
						// later.
						m_viewContents.scrollTo(0, Util.calcResize(nPos, 0));
						m_viewContents.showCaptionView(true);
						m_viewContents.showBottomView(true);
					}
				}
			}, 300);
		}
	}

	/**
	 * Per-screen view log entry: screen group, number and name, how many times the screen was
	 * entered, and accumulated time on screen in seconds.
	 */
	public class SCREEN_LOG {
		public String		m_sScreenGB		= "";
		public String		m_sScreenNo		= "";
		public String		m_sScreenName	= "";
		public int			m_nScreenCount	= 0;
		public long			m_nScreenTime	= 0;
	}
}
