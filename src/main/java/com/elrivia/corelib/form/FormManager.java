/*
 * Ties one form into the host app. makeObjects gives the engine's form manager this library's
 * CtlForm, ControlManager, DataManager and a script object, and initForm wires the new form under
 * its parent. Forms are linked through parent and owner references, which are used to reach the
 * top form holding the shared request count and to route dotted control-property names to the
 * child form whose domain matches. Open, close, back, alert and link requests go to the main view
 * through Util and are dropped when it is absent. A nested wait counter decides when a full-size
 * WaittingPopup is added over the form and when it is dismissed.
 */
package com.elrivia.corelib.form;

import com.lanvatix.engine.baseintrf.ICtlBase;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.form.MVScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.baseintrf.IMainViewInterface;
import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.view.MainFrameView;

import java.util.ArrayList;

/**
 * 화면 하나(폼)의 관리자. 엔진의 MVFormManager 위에 화면 라이브러리의 폼 화면(CtlForm), 컨트롤 관리자,
 * 데이터 매니저, 스크립트를 만들어 붙이고, 화면 열기/닫기, 대기 표시, 알림 같은 메인 화면과의 연결을 맡는다.
 */
public class FormManager extends MVFormManager
{
	/** 폼 생성 상태: FormFactory 가 부모 폼의 1 을 2 로 바꾼다. */
	public int state = 0;

	/**
	 * Called from onFormClose or onFormCloseWithChild only when the form was not yet closed before
	 * that call.
	 */
	public interface OnCloseFormListener
	{
		public void onCloseForm(FormManager formManager);
	}

	// 화면 열기 종류(OpenScriptInfo.m_nOpenType)
	public static final int OPEN_SCREEN		= 0;
	public static final int OPEN_POPUP		= 1;
	public static final int OPEN_DIALOG		= 2;
	public static final int OPEN_OVERLAP	= 4;
	public static final int OPEN_FRAMEPOPUP	= 5;
	public static final int OPEN_POPOVER	= 6;

	// 메인 화면 메시지 번호
	public static final int MSG_OPEN_BY_SCRIPT	= 34;
	public static final int MSG_CLOSE_SCREEN	= 35;
	public static final int MSG_BACK_SCREEN		= 39;

	protected OnCloseFormListener	m_oCloseFormListener	= null;
	protected boolean				m_isBackScreen			= false;
	protected boolean				m_isBackKeyEnable		= true;
	protected WaittingPopup			m_oWaitPopup			= null;

	public FormManager()
	{
		super();
	}

	public FormManager(Activity activity, FormManager formManager, TBXML reader)
	{
		super(activity, formManager, reader);
	}

	/** FormFactory 가 만든 폼을 초기화한다(엔진의 private initForm 과 같은 순서). */
	public void initForm(Activity activity, FormManager formManager, TBXML reader)
	{
		// Order matters here. m_oActivity must be set before makeObjects because CtlForm is built
		// with it, and the script object exists only after makeObjects, so NewState must follow
		// it.
		m_oActivity = activity;
		m_oReader = reader;
		makeObjects();
		m_oScriptObj.NewState(this);
		m_oParentFormMgr = formManager;
		if (m_arrChildFormMngr == null)
			m_arrChildFormMngr = new ArrayList<MVFormManager>();
		// The parent link is set and the child registered last, once this form's objects exist.
		if (m_oParentFormMgr != null)
			m_oParentFormMgr.addChild(this);
	}

	@Override
	public void makeObjects()
	{
		m_arrChildFormMngr = new ArrayList<MVFormManager>();
		ControlManager controlManager = new ControlManager(this);
		m_oControlMngr = controlManager;
		m_oForm = new CtlForm(m_oActivity, this, controlManager);
		m_oDataMngr = new DataManager(this);
		m_oScriptObj = new MVScriptObject();
	}

	public DataManager getDataManager()
	{
		return (DataManager)m_oDataMngr;
	}

	/** 화면의 종목코드 컨트롤 (최근 조회 종목 팝업이 쓴다) */
	@Override
	public ICtlBase getItemCodeCtl()
	{
		return getControlManager() != null ? getControlManager().findItemCodeCtl() : null;
	}

	public ControlManager getControlManager()
	{
		return (ControlManager)m_oControlMngr;
	}

	public CtlForm getLayout()
	{
		return (CtlForm)m_oForm;
	}

	@Override
	public FormManager getOwnerFormMngr()
	{
		return (FormManager)super.getOwnerFormMngr();
	}

	/** 부모 링크만 따라 올라간 최상위 폼. */
	public FormManager getOnlyParentFormManager()
	{
		return (FormManager)getTopMVFormManager();
	}

	/** 부모와 소유자(팝업을 띄운 폼) 링크를 모두 따라 올라간 최상위 폼. */
	public FormManager getTopFormManager()
	{
		// Each step prefers the parent link and falls back to the owner only at a form with no
		// parent. A popup therefore climbs to its own top form, jumps to the form that opened it,
		// and climbs again, ending where both links are null.
		MVFormManager top = this;
		while (true)
		{
			if (top.getParentMVFormManager() != null)
				top = top.getParentMVFormManager();
			else if (top.getOwnerFormMngr() != null)
				top = top.getOwnerFormMngr();
			else
				break;
		}
		return (FormManager)top;
	}

	/**
	 * "도메인.컨트롤.속성" 형식 이름의 속성값. 도메인은 getDomain() 이며 이 폼과 자식 폼 중 가장 길게 맞는 폼이 처리한다.
	 * 예: "screen.2001.E22001M0.toggle.Btn.state" 는 E22001M0 폼의 "toggle.Btn" 컨트롤 state 속성.
	 */
	public String getCtlProperty(String fullName)
	{
		FormManager form = findDomainForm(fullName);
		if (form == null)
			return "";
		// After the domain and its dot, the last dot splits the rest into control name and
		// property. With domain "screen.2001.E22001M0", the rest "toggle.Btn.state" gives control
		// "toggle.Btn" and property "state". No dot, or a dot at the start, yields "".
		String rest = fullName.substring(form.getDomain().length() + 1);
		int pos = rest.lastIndexOf('.');
		if (pos <= 0)
			return "";
		return form.getCtlProp(rest.substring(0, pos), rest.substring(pos + 1));
	}

	public void setCtlProperty(String fullName, String value)
	{
		FormManager form = findDomainForm(fullName);
		if (form == null)
			return;
		// This uses the same parsing as getCtlProperty, and a name that does not resolve is
		// ignored silently.
		String rest = fullName.substring(form.getDomain().length() + 1);
		int pos = rest.lastIndexOf('.');
		if (pos <= 0)
			return;
		form.setCtlProp(rest.substring(0, pos), rest.substring(pos + 1), value);
	}

	protected FormManager findDomainForm(String fullName)
	{
		// The dot is part of the prefix, so a domain "screen.20" does not claim "screen.2001.x".
		if (fullName == null || !fullName.startsWith(getDomain() + "."))
			return null;
		if (m_arrChildFormMngr != null)
		{
			// Children are searched depth-first in list order, and the first child whose subtree
			// matches wins. Only when none matches does this form handle the name itself.
			for (int i = 0; i < m_arrChildFormMngr.size(); i++)
			{
				MVFormManager child = m_arrChildFormMngr.get(i);
				if (child instanceof FormManager)
				{
					FormManager found = ((FormManager)child).findDomainForm(fullName);
					if (found != null)
						return found;
				}
			}
		}
		return this;
	}

	/** 자식 폼 중 폼 탭 컨트롤(FormTab) 안의 폼이 있는지. */
	public boolean isExistFormTabCtl()
	{
		if (m_oControlMngr == null)
			return false;
		return getControlManager().isExistFormTabCtl();
	}

	public void setBackScreen(boolean isBackScreen)
	{
		m_isBackScreen = isBackScreen;
	}

	public void setBackKeyEnable(boolean enable)
	{
		m_isBackKeyEnable = enable;
	}

	public boolean getBackKeyEnable()
	{
		return m_isBackKeyEnable;
	}

	public void setOnCloseFormListener(OnCloseFormListener listener)
	{
		m_oCloseFormListener = listener;
	}

	@Override
	public void onFormClose()
	{
		// Sampled before super, so the listener fires only when the form was still open at the
		// start of this call, not on a repeated close.
		boolean wasClosed = isClosed();
		super.onFormClose();
		if (!wasClosed && m_oCloseFormListener != null)
			m_oCloseFormListener.onCloseForm(this);
	}

	@Override
	public void onFormCloseWithChild()
	{
		boolean wasClosed = isClosed();
		super.onFormCloseWithChild();
		if (!wasClosed && m_oCloseFormListener != null)
			m_oCloseFormListener.onCloseForm(this);
	}

	@Override
	public void destroy()
	{
		// The wait count and popup are cleared before the engine tears the form down. The listener
		// is dropped afterwards, so no later close reaches it.
		clearWaitCursor();
		super.destroy();
		m_oCloseFormListener = null;
	}

	// ------------------------------------------------------------------ 조회 건수, 대기 표시

	@Override
	public void setTranReqCount(int count)
	{
		// 조회 건수는 폼 트리의 최상위 폼 하나가 가진다(getTranReqCount 와 같은 곳).
		((FormManager)getTopMVFormManager()).m_nTranRQCount = Math.max(0, count);
	}

	@Override
	public void addWaitCursor()
	{
		// The count nests: only the call that raises it to 1 shows the popup, and each
		// removeWaitCursor undoes one call. For example, add, add, remove leaves 1, and the popup
		// stays up.
		m_nWaitCursor++;
		if (m_nWaitCursor > 1 || m_oActivity == null || m_oForm == null)
			return;

		// The popup is made once and reused. It is added to the form only if it is not already
		// attached, and it is brought to the front so it covers controls added after it.
		if (m_oWaitPopup == null)
			m_oWaitPopup = new WaittingPopup(m_oActivity);
		if (m_oWaitPopup.getParent() == null)
			getLayout().addView(m_oWaitPopup, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_oWaitPopup.bringToFront();
	}

	@Override
	public void removeWaitCursor()
	{
		// The count never drops below 0, so an extra remove has no effect and the next add still
		// shows the popup.
		if (m_nWaitCursor > 0)
			m_nWaitCursor--;
		if (m_nWaitCursor == 0 && m_oWaitPopup != null)
			m_oWaitPopup.dismiss();
	}

	/** 대기 표시가 떠 있으면 닫고 true. */
	@Override
	public boolean hideWaitCursor()
	{
		// Read before clearing, because clearWaitCursor dismisses the popup.
		boolean shown = isWaitCursorShown();
		clearWaitCursor();
		return shown;
	}

	@Override
	public void clearWaitCursor()
	{
		m_nWaitCursor = 0;
		if (m_oWaitPopup != null)
			m_oWaitPopup.dismiss();
	}

	public boolean isWaitCursorShown()
	{
		// Shown means the popup is currently attached to a view parent.
		return m_oWaitPopup != null && m_oWaitPopup.getParent() != null;
	}

	// ------------------------------------------------------------------ 메인 화면 연결

	@Override
	public boolean isLandscape()
	{
		return Util.isLandscape();
	}

	@Override
	public void showAlert(String title, String msg)
	{
		// A finishing or absent activity cannot host an alert, so the call is dropped.
		if (m_oActivity == null || m_oActivity.isFinishing())
			return;
		Util.showAlert(m_oActivity, title, msg);
	}

	@Override
	public void sendMessageToMain(String msgType, String trCode, String infoData)
	{
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.sendMessage(msgType, trCode, infoData);
	}

	@Override
	public void openScreen(String screenNo, String openData)
	{
		// Screen opens use a screen number instead of a file name, so the file name and position
		// are empty.
		OpenScriptInfo info = makeOpenInfo(OPEN_SCREEN, "", openData, "");
		info.m_strScreenNo = screenNo;
		requestOpen(info);
	}

	@Override
	public void openPopup(String fileName, String openData, String openPos)
	{
		requestOpen(makeOpenInfo(OPEN_POPUP, fileName, openData, openPos));
	}

	@Override
	public void openDialog(String fileName, String openData, String openPos)
	{
		requestOpen(makeOpenInfo(OPEN_DIALOG, fileName, openData, openPos));
	}

	@Override
	public void openFramePopup(String fileName, String openData, String openPos)
	{
		requestOpen(makeOpenInfo(OPEN_FRAMEPOPUP, fileName, openData, openPos));
	}

	@Override
	public void openPopOver(String fileName, String openData, String openPos, String baseCtrlName, String openWidth)
	{
		OpenScriptInfo info = makeOpenInfo(OPEN_POPOVER, fileName, openData, openPos);
		info.m_strBaseCtrlName = baseCtrlName;
		try
		{
			// A null or non-numeric width falls into the catch and becomes 0, while " 320 " gives
			// 320 after trim.
			info.m_nOpenWidth = Integer.parseInt(openWidth.trim());
		}
		catch (Exception e)
		{
			info.m_nOpenWidth = 0;
		}
		requestOpen(info);
	}

	@Override
	public void openOverlapPopup(String fileName, String openData, int ownerWidth, int openWidth)
	{
		OpenScriptInfo info = makeOpenInfo(OPEN_OVERLAP, fileName, openData, "");
		info.m_nOwnerWidth = ownerWidth;
		info.m_nOpenWidth = openWidth;
		requestOpen(info);
	}

	@Override
	public void openCommonDialog(String dlgName, String dlgVal, String dlgSubVal)
	{
		if (Util.getMainActivity() != null)
			Util.getMainActivity().openCommonDialog(dlgName, dlgVal, dlgSubVal, this);
	}

	/** 이 폼을 담은 화면을 닫는다. 팝업/대화상자는 연 폼이 아니라 자기 폼(부모 링크의 맨 위)이 담는다. */
	@Override
	public void closeForm()
	{
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.sendMessage(MSG_CLOSE_SCREEN, getOnlyParentFormManager());
	}

	@Override
	public void closeAllOverlap()
	{
		ViewParent parent = getLayout().getParent();
		// Walks up the view hierarchy to the enclosing MainFrameView. If the form is not inside
		// one, nothing is closed.
		while (parent != null && !(parent instanceof MainFrameView))
			parent = parent.getParent();
		if (parent != null)
			((MainFrameView)parent).closeAllOverlap();
	}

	@Override
	public void openPrevScreen()
	{
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.sendMessage(MSG_BACK_SCREEN, null);
	}

	@Override
	public void postLinkData(String infoName, String infoData)
	{
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.postLinkData(infoName, infoData, this);
	}

	@Override
	public void RequestCertCommand(String comm, String jsonParam, String cbFunc)
	{
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.sendMessage("REQCERT_COMMAND", comm + "^SEPERATOR^" + jsonParam + "^SEPERATOR^" + cbFunc, "", this);
	}

	protected OpenScriptInfo makeOpenInfo(int openType, String fileName, String openData, String openPos)
	{
		OpenScriptInfo info = new OpenScriptInfo();
		info.m_nOpenType = openType;
		info.m_strFileName = fileName;
		info.m_strOpenData = openData;
		info.m_strScreenPos = openPos;
		// Every open request records this form as its opener.
		info.m_formOpener = this;
		return info;
	}

	protected void requestOpen(OpenScriptInfo info)
	{
		// All open methods end here, and without a main view the request is dropped with no error.
		IMainViewInterface mainView = Util.getIMainView();
		if (mainView != null)
			mainView.sendMessage(MSG_OPEN_BY_SCRIPT, info);
	}
}
