/*
 * Turns each element of a parsed form into a control. The engine calls createControl with the
 * element; its tag name goes through getControlTypeID to a numeric type, then through
 * getControlClassName to a class name, and that class is loaded and constructed by reflection. An
 * unknown tag or type gives -1 or null, and so no control. It also offers lookups over the
 * engine's m_arrCtlList: the first web view or item-code control, an image property by control
 * name, and whether any form-tab control is present.
 */
package com.elrivia.corelib.form;

import android.content.Context;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.MVControlManager;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlItemCode;
import com.elrivia.corelib.control.CtlWebView;
import com.elrivia.corelib.control.ELEMENTS;

import java.lang.reflect.Constructor;

/**
 * 화면 라이브러리의 컨트롤 관리자: 폼 파일의 태그 이름(ELEMENTS)을 컨트롤 종류로 바꿔 Ctl* 컨트롤을 만든다.
 * 태그에 맞는 종류가 없으면 그 요소는 건너뛴다.
 */
public class ControlManager extends MVControlManager
{
	protected FormManager	m_oFormManager;

	public ControlManager(FormManager formManager)
	{
		super(formManager);
		m_oFormManager = formManager;
	}

	public FormManager getFormManager()
	{
		return m_oFormManager;
	}

	/** 태그 이름에 해당하는 컨트롤 종류(ELEMENTS.*ID). 없으면 -1. */
	public static int getControlTypeID(String tagName)
	{
		// Null or empty names stop here, so equalsIgnoreCase is never called on null.
		if (tagName == null || tagName.length() == 0)
			return -1;

		// names and ids are parallel arrays in which names[i] maps to ids[i]. An entry added or
		// removed in one must be matched at the same position in the other. Matching ignores case,
		// so a tag that differs from ELEMENTS.BUTTON only in letter case still gives BUTTONID.
		String[] names = {
			ELEMENTS.BUTTON, ELEMENTS.EDIT, ELEMENTS.LABEL, ELEMENTS.CHKBUTTON, ELEMENTS.TABLE, ELEMENTS.HOGATABLE,
			ELEMENTS.GRID, ELEMENTS.GRIDINTR, ELEMENTS.TAB, ELEMENTS.FORMTAB, ELEMENTS.ITEMCODE, ELEMENTS.ITEMNAME,
			ELEMENTS.CHART, ELEMENTS.CHARTEX, ELEMENTS.COMBO, ELEMENTS.CALENDAR, ELEMENTS.IMAGE, ELEMENTS.WEBVIEW,
			ELEMENTS.LINKFORM, ELEMENTS.ACCOUNT, ELEMENTS.CHANGE, ELEMENTS.CONTAINER, ELEMENTS.MULTIBONG,
			ELEMENTS.CELLBONG, ELEMENTS.RADIOGROUP, ELEMENTS.PIECHART, ELEMENTS.FORMTABPAGE, ELEMENTS.TABPAGE,
			ELEMENTS.GESTURE };
		int[] ids = {
			ELEMENTS.BUTTONID, ELEMENTS.EDITID, ELEMENTS.LABELID, ELEMENTS.CHKBUTTONID, ELEMENTS.TABLEID, ELEMENTS.HOGATABLEID,
			ELEMENTS.GRIDID, ELEMENTS.GRIDINTRID, ELEMENTS.TABID, ELEMENTS.FORMTABID, ELEMENTS.ITEMCODEID, ELEMENTS.ITEMNAMEID,
			ELEMENTS.CHARTID, ELEMENTS.CHARTEXID, ELEMENTS.COMBOID, ELEMENTS.CALENDARID, ELEMENTS.IMAGEID, ELEMENTS.WEBVIEWID,
			ELEMENTS.LINKFORMID, ELEMENTS.ACCOUNTID, ELEMENTS.CHANGEID, ELEMENTS.CONTAINERID, ELEMENTS.MULTIBONGID,
			ELEMENTS.CELLBONGID, ELEMENTS.RADIOGROUPID, ELEMENTS.PIECHARTID, ELEMENTS.FORMTABPAGEID, ELEMENTS.TABPAGEID,
			ELEMENTS.GESTUREID };

		for (int i = 0; i < names.length; i++)
		{
			if (tagName.equalsIgnoreCase(names[i]))
				return ids[i];
		}
		return -1;
	}

	@Override
	protected ICtlBase createControl(TBXML xml, TBXML.TBXMLElement element)
	{
		// An unknown tag gives -1, which getControlClassName maps to null, so createControl
		// returns null for that element.
		return createControl(getControlTypeID(xml.elementName(element)));
	}

	/** 컨트롤 클래스가 있는 패키지. 클래스는 (Context, FormManager, ControlManager) 생성자로 만든다. */
	public static final String CONTROL_PACKAGE = "com.elrivia.corelib.control.";

	/** 종류 ID 에 해당하는 컨트롤 클래스 이름. 없으면 null. */
	public static String getControlClassName(int typeID)
	{
		switch (typeID)
		{
			case ELEMENTS.BUTTONID:			return "CtlButton";
			case ELEMENTS.EDITID:			return "CtlEditText";
			case ELEMENTS.LABELID:			return "CtlLabel";
			case ELEMENTS.CHKBUTTONID:		return "CtlChkButton";
			case ELEMENTS.TABLEID:			return "CtlTable";
			case ELEMENTS.HOGATABLEID:		return "CtlHogaTable";
			// Two type ids share one class here, as do CHART and CHARTEX below.
			case ELEMENTS.GRIDID:
			case ELEMENTS.GRIDINTRID:		return "CtlGrid";
			case ELEMENTS.TABID:			return "CtlTab";
			case ELEMENTS.FORMTABID:		return "CtlFormTab";
			case ELEMENTS.ITEMCODEID:		return "CtlItemCode";
			case ELEMENTS.ITEMNAMEID:		return "CtlItemLabel";
			case ELEMENTS.CHARTID:
			case ELEMENTS.CHARTEXID:		return "CtlChartEx";
			case ELEMENTS.COMBOID:			return "CtlCombo";
			case ELEMENTS.CALENDARID:		return "CtlCalendar";
			case ELEMENTS.IMAGEID:			return "CtlImage";
			case ELEMENTS.WEBVIEWID:		return "CtlWebView";
			case ELEMENTS.LINKFORMID:		return "CtlLinkForm";
			case ELEMENTS.ACCOUNTID:		return "CtlAccount";
			case ELEMENTS.CHANGEID:			return "CtlChange";
			case ELEMENTS.CONTAINERID:		return "CtlContainer";
			case ELEMENTS.MULTIBONGID:		return "CtlMultiBong";
			case ELEMENTS.CELLBONGID:		return "CtlCellBong";
			case ELEMENTS.RADIOGROUPID:		return "CtlRadioGroup";
			case ELEMENTS.PIECHARTID:		return "CtlPieChart";
			case ELEMENTS.FORMTABPAGEID:	return "CtlFormTabPage";
			case ELEMENTS.TABPAGEID:		return "CtlTabPage";
			case ELEMENTS.GESTUREID:		return "CtlGesture";
			default:						return null;
		}
	}

	/** 종류 ID 의 컨트롤을 만든다(FormFactory 가 폼 클래스를 만드는 방식과 같이 클래스 이름으로). 만들 수 없으면 null. */
	public ICtlBase createControl(int typeID)
	{
		// Without an activity there is no context to hand the constructor, so nothing is made.
		Context context = m_oFormManager.getActivity();
		String className = getControlClassName(typeID);
		if (context == null || className == null)
			return null;

		try
		{
			// The class must sit in CONTROL_PACKAGE, be visible to the activity's class loader and
			// declare a public constructor whose parameter types are exactly Context, FormManager
			// and ControlManager. getConstructor does not match other signatures.
			Class<?> cls = context.getClassLoader().loadClass(CONTROL_PACKAGE + className);
			Constructor<?> constructor = cls.getConstructor(Context.class, FormManager.class, ControlManager.class);
			return (ICtlBase)constructor.newInstance(context, m_oFormManager, this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** 이름이 name 인 컨트롤의 이미지(속성 "image"). 컨트롤이 없으면 "". */
	public String getFindControlImage(String name)
	{
		ICtlBase ctl = getCtlObject(name);
		if (ctl == null)
			return "";
		String image = ctl.getProperty("image");
		// A control without an "image" property gives "" just like a missing control, so callers
		// cannot tell the two apart.
		return (image == null) ? "" : image;
	}

	/** 폼의 첫 웹뷰 컨트롤. 없으면 null. */
	public CtlWebView findWebView()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
		{
			// Returns the first match in m_arrCtlList order, so with several web views the
			// earliest one added wins.
			if (m_arrCtlList.get(i) instanceof CtlWebView)
				return (CtlWebView)m_arrCtlList.get(i);
		}
		return null;
	}

	public CtlItemCode findItemCodeCtl()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
		{
			if (m_arrCtlList.get(i) instanceof CtlItemCode)
				return (CtlItemCode)m_arrCtlList.get(i);
		}
		return null;
	}

	public boolean isExistFormTabCtl()
	{
		for (int i = 0; i < m_arrCtlList.size(); i++)
		{
			// Checked by control id rather than by class, unlike the two finders above.
			if (m_arrCtlList.get(i).getControlID() == ELEMENTS.FORMTABID)
				return true;
		}
		return false;
	}
}
