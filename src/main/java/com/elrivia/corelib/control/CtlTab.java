/*
 * Builds a tabbed container. Every child that is a CtlContainer becomes a page, in the order it
 * was added. A CtlTabHeader is created in initAfterCreate to show the titles. setCurrentTab keeps
 * only the chosen page visible and fires OnTabChange when the index changes. Titles come from the
 * titles property or, when it is absent, from each page's caption. The header is given this
 * control, which implements ITabBase to supply sizes, font, width type and title reordering.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.baseintrf.ITabBase;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * 탭. 위쪽에 탭 헤더(CtlTabHeader)를 두고, 자식 페이지(CtlTabPage 등 컨테이너) 중 고른 것 하나만 보인다.
 * 탭을 바꾸면 "이름_OnTabChange(인덱스)" 이벤트를 부른다.
 * 폼 속성: CtlContainer 속성 + titles("가,나"; 없으면 페이지 caption), index, tabheight, widthtype(0 고정 1 균등 2 글자), fontsize, fontbold
 */
public class CtlTab extends CtlContainer implements ITabBase
{
	public CtlTabHeader					m_oHeader		= null;
	/**
	 * Pages in the order children were added; tab indexes refer to this list.
	 */
	public ArrayList<CtlContainer>		m_arrPages		= new ArrayList<CtlContainer>();
	public String[]						m_arrTitles		= null;
	/**
	 * Holds the index property until initAfterCreate, and the shown page after that.
	 */
	public int							m_nCurTab		= 0;
	/**
	 * Default header height: 40 units passed through Util.calcResize for the vertical axis.
	 */
	public int							m_nTabHeight	= Util.calcResize(40, Util.VERT);
	public int							m_nWidthType	= 1;
	public int							m_nFontSize		= 0;
	public boolean						m_isFontBold	= false;

	public CtlTab(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.TABID, ELEMENTS.TAB, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.TABID, CtlTab.class);
		obj.addRegMetaExtObject(ELEMENTS.TABID, "Index", CtlTab.class, "setCurrentIndex", "getCurrentTab", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.TABID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "titles":		m_arrTitles = value.split(",");								return true;
			// Only stored here. No page is shown until initAfterCreate clamps and applies it.
			case "index":		m_nCurTab = Integer.parseInt(value.trim());					return true;
			case "tabheight":	m_nTabHeight = Util.calcResize(value, Util.VERT);			return true;
			case "widthtype":	m_nWidthType = Integer.parseInt(value.trim());				return true;
			case "fontsize":	m_nFontSize = Integer.parseInt(value.trim());				return true;
			case "fontbold":	m_isFontBold = "1".equals(value.trim());					return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.TAB;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.TABID;
	}

	/** 컨테이너 자식은 페이지로 모은다. */
	@Override
	public void addChildControl(ICtlBase ctl)
	{
		super.addChildControl(ctl);
		// Only containers become pages; other children are added to the view but get no tab.
		if (ctl instanceof CtlContainer)
			m_arrPages.add((CtlContainer)ctl);
	}

	/** 탭 제목: titles 속성, 없으면 페이지 caption */
	public String[] getTitles()
	{
		if (m_arrTitles != null)
			return m_arrTitles;
		// Builds one title per page, so an untitled tab shows whatever caption its page has.
		String[] titles = new String[m_arrPages.size()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = m_arrPages.get(i).getCaption();
		return titles;
	}

	@Override
	public void initAfterCreate()
	{
		super.initAfterCreate();
		int nIndex = m_nCurTab;		// 헤더는 목록을 그리며 처음 보이는 탭을 고른다.
		buildHeader(getTitles());
		// Clamps to the nearest end: 7 with three pages shows page 2. With no pages it becomes 0,
		// which setCurrentTab ignores. If the clamped value differs from m_nCurTab, OnTabChange
		// fires during init.
		setCurrentTab(Math.max(0, Math.min(nIndex, m_arrPages.size() - 1)));
	}

	/** 탭 헤더를 (다시) 만든다. */
	protected void buildHeader(String[] titles)
	{
		if (m_oHeader == null)
		{
			m_oHeader = new CtlTabHeader(getContext(), this);
			// The header is created and added only once; later calls reuse it.
			addView(m_oHeader, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, m_nTabHeight));
		}
		// Old entries are cleared first, so a later call with new titles replaces them. Each title
		// gets header type "0".
		m_oHeader.deleteAll();
		for (int i = 0; i < titles.length; i++)
			m_oHeader.addHeaderType("0");
		m_oHeader.initTabHeaderInfo();
		m_oHeader.setTabHeader(titles);
		m_oHeader.adjustTabWidth();
	}

	// ------------------------------------------------------------------ ITabBase

	@Override
	public String getCurrentTab()
	{
		return String.valueOf(m_nCurTab);
	}

	public void setCurrentIndex(String index)
	{
		setCurrentTab(Integer.parseInt(index.trim()));
	}

	/** index 페이지만 보인다. 바뀌면 이벤트를 부른다. */
	@Override
	public void setCurrentTab(int index)
	{
		// An out-of-range index changes nothing and fires no event.
		if (index < 0 || index >= m_arrPages.size())
			return;
		// Compared before assigning, so selecting the current tab again only reapplies visibility,
		// without an event.
		boolean changed = (index != m_nCurTab);
		m_nCurTab = index;
		for (int i = 0; i < m_arrPages.size(); i++)
		{
			if (i == index)
				showPage(m_arrPages.get(i));
			else
				m_arrPages.get(i).setVisibility(View.GONE);
		}
		if (changed)
			m_oFormMgr.fireEvent(m_sCtlName, "OnTabChange", "I", "<<" + index + ">>");
	}

	/**
	 * Override point for subclasses that must do more when a page is shown.
	 */
	protected void showPage(CtlContainer page)
	{
		page.setVisibility(View.VISIBLE);
	}

	@Override
	public int getTabCount()
	{
		return m_arrPages.size();
	}

	@Override
	public int getTabHeadWidth()
	{
		// An equal share of the control width: 300 px and 4 pages give 75. With no pages it is the
		// whole width.
		return (m_arrPages.size() == 0) ? getWidthVal() : getWidthVal() / m_arrPages.size();
	}

	@Override
	public int getTabHeadHeight()
	{
		return m_nTabHeight;
	}

	@Override
	public int getTabWidthType()
	{
		return m_nWidthType;
	}

	@Override
	public int getFontSize()
	{
		return m_nFontSize;
	}

	@Override
	public boolean getFontBold()
	{
		return m_isFontBold;
	}

	@Override
	public boolean isEnable()
	{
		return isEnabled();
	}

	/** 스크립트의 Form:openConfigDialog(탭 이름) : 헤더의 설정 화면을 연다. */
	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		if ("OpenConfigDialog".equals(msgName))
			m_oHeader.showConfig(m_oFormMgr.getScreenName());
		return super.procMessage(msgName, msgParam, msgData);
	}

	@Override
	public FormManager getFormManager()
	{
		return m_oFormMgr;
	}

	/** 헤더가 순서를 바꾼 제목. 헤더는 스스로 다시 그린다. */
	@Override
	public void changeListTabPage(String[] titles)
	{
		// Only the stored titles change; m_arrPages keeps its order.
		m_arrTitles = titles;
	}

	@Override
	public void destroy()
	{
		// The header is destroyed before the page list is cleared and the base class tears down.
		if (m_oHeader != null)
			m_oHeader.destroy();
		m_oHeader = null;
		m_arrPages.clear();
		super.destroy();
	}
}
