/*
 * Builds an absolute-position container from a form XML element and registers its children with
 * the form's control manager. initWithXMLAttribute applies the element's attributes through
 * setProperty and applyProperty, then creates one control per child element via
 * createChildControls and addChildControl, then lays itself out for the form's current screen
 * type. Subclasses add their own attributes by overriding applyProperty and falling back to super,
 * and handle non-control child elements by overriding initChildElement. Positions and visibility
 * are kept per screen type in m_oLayout: index 0 is filled by "rect" and setLayoutVert, and index
 * 1 by "hrect" and setLayoutHorz.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * 다른 컨트롤을 담는 컨테이너(절대 좌표 배치). 폼 파일에서 컨테이너 요소 아래의 컨트롤 요소들을 자식으로 만들고,
 * 폼의 컨트롤 관리자에 "컨테이너이름.자식이름" 으로 등록한다. 탭, 탭 페이지, 연결 폼, 테이블 등이 이 클래스를 잇는다.
 * 폼 속성: name, rect, hrect, visible, enable, bgcolor, image
 */
public class CtlContainer extends FixedLayout implements ICtlBase
{
	/**
	 * Form manager shared with every control of the form; it supplies the current screen type and
	 * event firing.
	 */
	public FormManager					m_oFormMgr;
	/**
	 * Registry that addChildControl adds each child to, under its final prefixed name.
	 */
	public ControlManager				m_oCtrlMgr;
	/**
	 * Holds position values per screen type (0 and 1) and the per-screen m_isVisible flags that
	 * the layout methods below read and write.
	 */
	public LAYOUT						m_oLayout;
	/**
	 * Created lazily by getParams and reused on later calls.
	 */
	public ViewGroup.MarginLayoutParams	m_oParams		= null;

	public String						m_sCtlName		= "";
	public String						m_sCaption		= "";
	public String						m_sImage		= "";
	/**
	 * Set once an "hrect" attribute is seen, so that a "rect" applied after it no longer
	 * overwrites the screen-type-1 layout.
	 */
	public boolean						m_isHorzRect	= false;
	/**
	 * Children in the order they were added; onChangeParentSize walks this list and destroy clears
	 * it.
	 */
	public ArrayList<ICtlBase>			m_arrChild		= new ArrayList<ICtlBase>();

	public CtlContainer(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context);
		m_oFormMgr = formManager;
		m_oCtrlMgr = controlManager;
		m_oLayout = new LAYOUT(formManager);
		// Transparent by default, so only a bgcolor or image attribute paints a background.
		setBackgroundColor(Color.TRANSPARENT);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		// Registers the script meta for this control type, bracketed by begin and end, with the
		// base members shared through CtlLabel.addBaseMeta.
		obj.beginRegMetaExtObject(ELEMENTS.CONTAINERID, ELEMENTS.CONTAINER, 9);
		CtlLabel.addBaseMeta(obj, ELEMENTS.CONTAINERID, CtlContainer.class);
		obj.endRegMetaExtObject(ELEMENTS.CONTAINERID);
	}

	// ------------------------------------------------------------------ 속성

	@Override
	public void initProperty(String property, String value)
	{
		setProperty(property, value);
	}

	@Override
	public boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element)
	{
		// Attributes are applied in document order before any child is created, so a "name"
		// attribute is already in m_sCtlName when addChildControl prefixes the child names.
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		while (attr != null)
		{
			initProperty(xml.attributeName(attr), xml.attributeValue(attr));
			attr = attr.next;
		}
		// Children are built after the attributes and before layout, so setLayout runs once the
		// container's own rect is known.
		createChildControls(xml, element);
		setLayout(m_oFormMgr.getScreenType());
		return true;
	}

	/** 자식 요소마다 컨트롤을 만들어 이 컨테이너에 붙인다. 종류를 모르는 요소는 initChildElement 로 넘긴다. */
	protected void createChildControls(TBXML xml, TBXML.TBXMLElement element)
	{
		TBXML.TBXMLElement child = element.firstChild;
		while (child != null)
		{
			// When the element name maps to no control type and createControl returns null, the
			// element is passed to initChildElement instead of being dropped.
			ICtlBase ctl = m_oCtrlMgr.createControl(ControlManager.getControlTypeID(xml.elementName(child)));
			if (ctl != null)
			{
				// The child reads its own attributes first, so its own name exists before
				// addChildControl prefixes it.
				ctl.initWithXMLAttribute(xml, child);
				addChildControl(ctl);
			}
			else
				initChildElement(xml, child);
			child = child.nextSibling;
		}
	}

	/** 컨트롤이 아닌 자식 요소. 기본은 무시. */
	protected void initChildElement(TBXML xml, TBXML.TBXMLElement element)
	{
	}

	/** 자식 컨트롤을 붙이고 "컨테이너이름.자식이름" 으로 폼에 등록한다. */
	public void addChildControl(ICtlBase ctl)
	{
		String name = ctl.getCtlName();
		// The prefix is added only when both names are non-empty. For example, container "Main"
		// and child "btnOk" give "Main.btnOk", while a child added to an unnamed container keeps
		// "btnOk". A nested container's children keep the prefix that container had when they were
		// added, because the nested container is renamed only after its own children are
		// registered.
		if (name != null && name.length() > 0 && m_sCtlName.length() > 0)
			ctl.setCtlName(m_sCtlName + "." + name);
		m_arrChild.add(ctl);
		// A view that already has a parent is not added again, because Android throws when a view
		// with a parent is added to another group.
		if (ctl.getView().getParent() == null)
			addView(ctl.getView(), ctl.getParams());
		// Registered after renaming, so the control manager sees the full dotted name.
		m_oCtrlMgr.addControl(ctl);
	}

	@Override
	public void setProperty(String property, String value)
	{
		// A null name or value is ignored. Names are lowercased, so attribute names are
		// case-insensitive, but values are passed on unchanged.
		if (property != null && value != null)
			applyProperty(property.toLowerCase(), value);
	}

	/**
	 * Returns true when the lowercased name was handled and false for unknown names. Overrides try
	 * their own cases first and then call super.
	 */
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "name":		setCtlName(value);		return true;
			case "rect":
				// "rect" always sets screen type 0 and also sets type 1 unless an "hrect" came
				// earlier. With "rect" then "hrect", type 1 ends up as the hrect value. With
				// "hrect" then "rect", type 1 also keeps the hrect value.
				m_oLayout.setLayoutProps(value, 0);
				if (!m_isHorzRect)
					m_oLayout.setLayoutProps(value, 1);
				return true;
			case "hrect":
				m_isHorzRect = true;
				m_oLayout.setLayoutProps(value, 1);
				return true;
			case "caption":		setCaption(value);		return true;
			case "visible":		setVisible(value);		return true;
			case "enable":		setEnable(value);		return true;
			case "bgcolor":		setBgColor(value);		return true;
			case "image":		setImage(value);		return true;
			default:			return false;
		}
	}

	@Override
	public String getProperty(String property)
	{
		if (property == null)
			return "";
		// Names not listed here return "". "image" returns the stored name, not the drawable.
		switch (property.toLowerCase())
		{
			case "name":		return m_sCtlName;
			case "caption":		return getCaption();
			case "visible":		return getVisible();
			case "enable":		return getEnable();
			case "image":		return m_sImage;
			default:			return "";
		}
	}

	public void setEnable(String value)
	{
		// The value must be non-null. After trimming, only "0" or a case-insensitive "false"
		// disables; any other string, including "", enables.
		boolean enable = !"0".equals(value.trim()) && !"false".equalsIgnoreCase(value.trim());
		setEnabled(enable);
		// Only the direct child views are switched; views deeper in the tree are not touched here.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setEnabled(enable);
	}

	public String getEnable()
	{
		return isEnabled() ? "1" : "0";
	}

	public String getVisible()
	{
		return isVisible() ? "1" : "0";
	}

	public void setBgColor(String value)
	{
		// An empty or null value leaves the current background unchanged.
		if (value == null || value.length() == 0)
			return;
		setBackgroundColor(Util.makeColor(value));
	}

	public void setFgColor(String value)
	{
	}

	public void setImage(String value)
	{
		// The name is stored even when no drawable is found for it. The background is replaced
		// only when ResourceManager returns a drawable, so an unknown name keeps the previous
		// background.
		m_sImage = (value == null) ? "" : value;
		Drawable image = (m_sImage.length() == 0) ? null : ResourceManager.getImage(m_sImage);
		if (image != null)
			setBackground(image);
	}

	@Override
	public void setCaption(String caption)
	{
		// The caption is stored only; the container draws no text.
		m_sCaption = (caption == null) ? "" : caption;
	}

	@Override
	public String getCaption()
	{
		return m_sCaption;
	}

	@Override
	public String getDisplayCaption()
	{
		return m_sCaption;
	}

	// ------------------------------------------------------------------ 데이터, 메시지

	@Override public boolean updateInputData(UpdateDataInfo info)	{ return true; }
	@Override public boolean updateOutputData(UpdateDataInfo info)	{ return false; }
	@Override public void updateRealData(UpdateDataInfo info)		{}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// Message names are case-sensitive, and a null parameter is ignored. The method returns
		// null for every message.
		if ("Visible".equals(msgName) && msgParam != null)
			setVisible(msgParam);
		else if ("Enable".equals(msgName) && msgParam != null)
			setEnable(msgParam);
		return null;
	}

	// ------------------------------------------------------------------ 기본 정보, 단계

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.CONTAINER;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.CONTAINERID;
	}

	@Override
	public void setCtlName(String name)
	{
		m_sCtlName = name;
	}

	@Override
	public String getCtlName()
	{
		return m_sCtlName;
	}

	@Override public void initAfterCreate()	{}
	@Override public void initDone()		{}
	@Override public void reloaded()		{}
	@Override public void destroyBefore()	{}

	@Override
	public void destroy()
	{
		// Clears only the child list; child views and control-manager registrations are left as
		// they are.
		m_arrChild.clear();
	}

	/** 자식 컨트롤들에게 부모 크기 변화를 알린다. */
	@Override
	public void onChangeParentSize(int left, int top, int width, int height)
	{
		// Forwards the same rectangle to each child in the order they were added; the container
		// does not resize itself here.
		for (int i = 0; i < m_arrChild.size(); i++)
			m_arrChild.get(i).onChangeParentSize(left, top, width, height);
	}

	// ------------------------------------------------------------------ 배치

	@Override
	public ViewGroup.MarginLayoutParams getParams()
	{
		// Width and height are taken from the layout at the first call only. Later calls refresh
		// just the left and top margins.
		if (m_oParams == null)
			m_oParams = new FixedLayout.LayoutParams(m_oLayout.getPos(LAYOUT.WIDTH), m_oLayout.getPos(LAYOUT.HEIGHT));
		m_oParams.setMargins(m_oLayout.getPos(LAYOUT.LEFT), m_oLayout.getPos(LAYOUT.TOP), 0, 0);
		return m_oParams;
	}

	@Override
	public void setLayout(int screenType)
	{
		m_oLayout.changeLayout(this, screenType);
	}

	@Override
	public boolean isVisible()
	{
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public void setLayoutPropsWithResize(int left, int top, int width, int height, boolean resize, int screenType)
	{
		m_oLayout.setLayoutPropsWithResize(left, top, width, height, resize, screenType);
		// The view is hidden with INVISIBLE, which keeps its space, and only when the screen type
		// being changed is the current one and is marked invisible.
		if (!m_oLayout.m_isVisible[screenType] && m_oFormMgr.getScreenType() == screenType)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void changeLayoutMode(int screenType)
	{
		setLayout(screenType);
	}

	@Override
	public void setVisible(String value)
	{
		// Uses the same "0" and "false" rule as setEnable. The flag is written for both screen
		// types, and a hidden view becomes GONE, so it gives up its space.
		boolean visible = !"0".equals(value.trim()) && !"false".equalsIgnoreCase(value.trim());
		m_oLayout.m_isVisible[0] = visible;
		m_oLayout.m_isVisible[1] = visible;
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLayoutHorz(String value)
	{
		m_oLayout.setLayoutProps(value, 1);
		// The new rect is applied at once only when screen type 1 is current; otherwise it is
		// stored until that screen type is laid out.
		if (m_oFormMgr.getScreenType() == 1)
			setLayout(1);
	}

	@Override
	public void setLayoutVert(String value)
	{
		m_oLayout.setLayoutProps(value, 0);
		if (m_oFormMgr.getScreenType() == 0)
			setLayout(0);
	}

	/**
	 * Each setter changes one coordinate and then lays out again for the current screen type.
	 */
	@Override public void setLeftPos(String value)		{ m_oLayout.setPos(LAYOUT.LEFT, value);		setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setTopPos(String value)		{ m_oLayout.setPos(LAYOUT.TOP, value);		setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setWidthVal(String value)		{ m_oLayout.setPos(LAYOUT.WIDTH, value);	setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setHeightVal(String value)	{ m_oLayout.setPos(LAYOUT.HEIGHT, value);	setLayout(m_oFormMgr.getScreenType()); }
	@Override public int getLeftPos()					{ return m_oLayout.getPos(LAYOUT.LEFT); }
	@Override public int getTopPos()					{ return m_oLayout.getPos(LAYOUT.TOP); }
	@Override public int getWidthVal()					{ return m_oLayout.getPos(LAYOUT.WIDTH); }
	@Override public int getHeightVal()					{ return m_oLayout.getPos(LAYOUT.HEIGHT); }

	/**
	 * The _uc variants store through setPosUnCal and read back float values through getPosUnCal,
	 * rather than the int values of getPos.
	 */
	@Override public void setLeftPos_uc(String value)	{ m_oLayout.setPosUnCal(LAYOUT.LEFT, value);	setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setTopPos_uc(String value)	{ m_oLayout.setPosUnCal(LAYOUT.TOP, value);		setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setWidthVal_uc(String value)	{ m_oLayout.setPosUnCal(LAYOUT.WIDTH, value);	setLayout(m_oFormMgr.getScreenType()); }
	@Override public void setHeightVal_uc(String value)	{ m_oLayout.setPosUnCal(LAYOUT.HEIGHT, value);	setLayout(m_oFormMgr.getScreenType()); }
	@Override public float getLeftPos_uc()				{ return m_oLayout.getPosUnCal(LAYOUT.LEFT); }
	@Override public float getTopPos_uc()				{ return m_oLayout.getPosUnCal(LAYOUT.TOP); }
	@Override public float getWidthVal_uc()				{ return m_oLayout.getPosUnCal(LAYOUT.WIDTH); }
	@Override public float getHeightVal_uc()			{ return m_oLayout.getPosUnCal(LAYOUT.HEIGHT); }
}
