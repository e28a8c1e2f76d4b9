/*
 * Keeps a form's controls in creation order and by name. setControlInfo turns each child of the
 * controls element into a control through createControl and lets the control read its own
 * attributes. addControl then files it, registers named controls with the form manager's script
 * side, and attaches its view. Lifecycle calls and layout-mode changes go to every control in list
 * order. Script property calls find the control by name and forward to it, returning an empty
 * string when the control is missing.
 */
package com.lanvatix.engine.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.parser.TBXML;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 폼의 컨트롤 목록. 폼 파일의 컨트롤 영역을 읽어 컨트롤을 만들고(createControl), 이름으로 찾고,
 * 생성/종료 단계와 화면 방향 변경을 모든 컨트롤에 전달한다. 스크립트의 속성 접근도 여기서 컨트롤로 넘긴다.
 * 그리드/테이블/차트용 접근(setPropGridCol 등)은 컨트롤의 procMessage(이름, 인덱스+값, 데이터)로 전달한다.
 */
public class MVControlManager
{
	protected MVFormManager					m_oFormMngr;
	protected ViewGroup						m_oParentView	= null;
	/**
	 * Holds every control, named or not; only this list is used for lifecycle broadcasts.
	 */
	protected ArrayList<ICtlBase>			m_arrCtlList	= new ArrayList<ICtlBase>();
	/**
	 * Holds named controls only. A duplicate name keeps the last control added, while the list
	 * keeps both.
	 */
	protected HashMap<String, ICtlBase>		m_mapCtl		= new HashMap<String, ICtlBase>();

	public MVControlManager(MVFormManager formMngr)
	{
		m_oFormMngr = formMngr;
	}

	/** 컨트롤 뷰를 붙일 부모. 지정하지 않으면 폼의 화면(getFormLayout). */
	public void setParentView(ViewGroup parent)
	{
		m_oParentView = parent;
	}

	public ViewGroup getParentView()
	{
		if (m_oParentView != null)
			return m_oParentView;
		return (m_oFormMngr != null) ? m_oFormMngr.getFormLayout() : null;
	}

	/** 요소 하나로 컨트롤을 만든다. 엔진은 컨트롤 종류를 모르므로 null; 화면 라이브러리가 재정의한다. */
	protected ICtlBase createControl(TBXML xml, TBXML.TBXMLElement element)
	{
		// With this base behavior setControlInfo creates nothing, since null results are skipped.
		return null;
	}

	/** 컨트롤 영역의 자식 요소마다 컨트롤을 만들어 등록한다. 만들 수 없는 요소는 건너뛴다. */
	public void setControlInfo(TBXML xml, TBXML.TBXMLElement element)
	{
		if (xml == null || element == null)
			return;

		TBXML.TBXMLElement child = element.firstChild;
		while (child != null)
		{
			ICtlBase ctl = createControl(xml, child);
			if (ctl != null)
			{
				// Attributes are applied before addControl, which reads the control's name, view
				// and params.
				ctl.initWithXMLAttribute(xml, child);
				addControl(ctl);
			}
			child = child.nextSibling;
		}
	}

	/** 컨트롤을 목록, 이름표, 부모 뷰, 스크립트에 등록한다. */
	public void addControl(ICtlBase ctl)
	{
		m_arrCtlList.add(ctl);

		String name = ctl.getCtlName();
		// Unnamed controls still get lifecycle calls but cannot be found by name or reached from
		// script.
		if (name != null && name.length() > 0)
		{
			m_mapCtl.put(name, ctl);
			if (m_oFormMngr != null)
				m_oFormMngr.addScriptControl(ctl.getControlID(), name, ctl);
		}

		ViewGroup parent = getParentView();
		View view = ctl.getView();
		// A view that already has a parent is left where it is, because adding it again would make
		// addView throw.
		if (parent != null && view != null && view.getParent() == null)
		{
			// The control's own margin params, when present, carry its position; without them the
			// parent creates default params.
			ViewGroup.MarginLayoutParams params = ctl.getParams();
			if (params != null)
				parent.addView(view, params);
			else
				parent.addView(view);
		}
	}

	public ICtlBase getCtlObject(String name)
	{
		if (name == null)
			return null;
		return m_mapCtl.get(name);
	}

	public void initAfterCreate()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).initAfterCreate();
	}

	public void initDone()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).initDone();
	}

	public void reloaded()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).reloaded();
	}

	public void destroyBefore()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).destroyBefore();
	}

	public void destroy()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
		{
			ICtlBase ctl = m_arrCtlList.get(i);
			// Each control is destroyed before its script entry is removed. Afterwards the list
			// and map are cleared and the form manager reference is dropped, so name lookups
			// return null.
			ctl.destroy();
			if (m_oFormMngr != null && ctl.getCtlName() != null && ctl.getCtlName().length() > 0)
				m_oFormMngr.deleteScriptControl(ctl.getCtlName());
		}
		m_arrCtlList.clear();
		m_mapCtl.clear();
		m_oParentView = null;
		m_oFormMngr = null;
	}

	public void changeLayoutMode(int type)
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).changeLayoutMode(type);
	}

	// ------------------------------------------------------------------ 스크립트 속성 접근

	public void setCtlProp(String ctlName, String prop, String param)
	{
		ICtlBase ctl = getCtlObject(ctlName);
		if (ctl != null)
			ctl.setProperty(prop, param);
	}

	public String getCtlProp(String ctlName, String prop)
	{
		ICtlBase ctl = getCtlObject(ctlName);
		if (ctl == null)
			return "";
		String value = ctl.getProperty(prop);
		return (value == null) ? "" : value;
	}

	public void setCtlPropEx(String ctlName, String prop, String idx, String param)
	{
		// All extended accessors go through sendMessage: the index travels as the message
		// parameter and the value as message data, and getters pass null data.
		sendMessage(ctlName, prop, idx, param);
	}

	public String getCtlPropEx(String ctlName, String prop, String idx)
	{
		return sendMessage(ctlName, prop, idx, null);
	}

	public void setPropGridCol(String ctlName, String act, int col, String param)
	{
		sendMessage(ctlName, act, String.valueOf(col), param);
	}

	public String getPropGridCol(String ctlName, String prop, int col)
	{
		return sendMessage(ctlName, prop, String.valueOf(col), null);
	}

	public void setPropGridCell(String ctlName, String prop, String idx1, int idx2, String param)
	{
		// The two indexes are joined into one parameter, so row "3" and column 5 give "3,5".
		sendMessage(ctlName, prop, idx1 + "," + idx2, param);
	}

	public String getPropGridCell(String ctlName, String prop, String idx1, int idx2)
	{
		return sendMessage(ctlName, prop, idx1 + "," + idx2, null);
	}

	public void setPropTable(String ctlName, String prop, int idx1, int idx2, String param)
	{
		sendMessage(ctlName, prop, idx1 + "," + idx2, param);
	}

	public String getPropTable(String ctlName, String prop, int idx1, int idx2)
	{
		return sendMessage(ctlName, prop, idx1 + "," + idx2, null);
	}

	public void setPropGraph(String ctlName, String prop, String param1, String param2)
	{
		sendMessage(ctlName, prop, param1, param2);
	}

	public String getPropGraph(String ctlName, String param1, String param2)
	{
		// Here the first argument is used as the message name and the second as its parameter.
		return sendMessage(ctlName, param1, param2, null);
	}

	protected String sendMessage(String ctlName, String msgName, String msgParam, Object msgData)
	{
		ICtlBase ctl = getCtlObject(ctlName);
		if (ctl == null)
			return "";
		String ret = ctl.procMessage(msgName, msgParam, msgData);
		// A missing control and a null reply both come back as an empty string.
		return (ret == null) ? "" : ret;
	}

	/** 컨트롤의 설정 화면을 연다(컨트롤에 "OpenConfigDialog" 메시지). */
	public void openConfigDialog(String ctlName)
	{
		// The control's own name is also passed as the message parameter.
		sendMessage(ctlName, "OpenConfigDialog", ctlName, null);
	}

	/** 종목 코드가 바뀌었음을 모든 컨트롤에 알린다("ChangeItemCode" 메시지). */
	public void changeItemCodeInForms(String code)
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
			m_arrCtlList.get(i).procMessage("ChangeItemCode", code, null);
	}

	/** (x, y) 화면 좌표가 보이는 가로 스크롤 컨트롤 안이면 true. */
	public boolean checkHorzScrollClick(int x, int y)
	{
		int[] location = new int[2];
		for (int i = 0; i < m_arrCtlList.size(); i++)
		{
			View view = m_arrCtlList.get(i).getView();
			// Controls that are not VISIBLE, including INVISIBLE ones, are skipped.
			if (!(view instanceof HorizontalScrollView) || view.getVisibility() != View.VISIBLE)
				continue;
			view.getLocationOnScreen(location);
			// Strict comparisons exclude the edges: for a view at (100, 200) that is 50 wide, only
			// x from 101 to 149 counts. Only a control whose own view is a HorizontalScrollView is
			// checked. x and y must be screen coordinates because the view's position comes from
			// getLocationOnScreen.
			if (x > location[0] && x < location[0] + view.getWidth() && y > location[1] && y < location[1] + view.getHeight())
				return true;
		}
		return false;
	}
}
