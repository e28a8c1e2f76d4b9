/*
 * Base text control that implements ICtlBase for form screens and is shared by the other text
 * controls. XML attributes flow through initWithXMLAttribute, initProperty and setProperty into
 * applyProperty, which subclasses override before falling back to this one; layout is applied once
 * after all attributes. initAfterCreate connects the import, real and export links to the
 * DataManager. Query and realtime updates then copy record 0 of the linked field into the caption,
 * and input updates write getInputValue back to the export field. Position and size live in
 * LAYOUT, kept separately for screen types 0 and 1.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatix.engine.baseintrf.ICtlBase;
import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * 글자를 보여 주는 기본 컨트롤(라벨). 버튼, 등락, 콤보, 달력 등 글자 컨트롤이 이 클래스를 잇는다.
 * <pre>
 * 폼 속성(대소문자 무시)
 *   name, rect/hrect("left,top,width,height[,visible]" 세로/가로), caption, visible, enable,
 *   bgcolor, fgcolor, fontsize, fontstyle(1 굵게), align(0 왼쪽 1 가운데 2 오른쪽), valign(0 위 1 가운데 2 아래),
 *   image(배경 이미지 이름), mask(MaskInfo 형식), import / real / export ("tr,block,field" 조회/실시간/입력 연결)
 * </pre>
 */
public class CtlLabel extends TextView implements ICtlBase
{
	public FormManager					m_oFormMgr;
	public ControlManager				m_oCtrlMgr;
	public LAYOUT						m_oLayout;
	public ViewGroup.MarginLayoutParams	m_oParams		= null;

	public String						m_sCtlName		= "";
	public String						m_sCaption		= "";
	public String						m_sItemCode		= "";
	public String						m_sImage		= "";
	/**
	 * Remembered so applyAttrColor can return to it when a data attribute carries no colour.
	 */
	public int							m_nFgColor		= ResourceManager.getColor(ResourceManager.CID_TEXT_COLOR);
	public int							m_nFontLevel	= 0;
	/**
	 * Once hrect has been seen, a later rect no longer overwrites the horizontal layout.
	 */
	public boolean						m_isHorzRect	= false;
	public MaskInfo						m_oMaskInfo		= null;

	/** 조회 출력, 실시간, 입력 연결 */
	public TRInfo						m_oImportInfo	= null;
	public TRInfo						m_oRealInfo		= null;
	public TRInfo						m_oExportInfo	= null;

	public CtlLabel(Context context, FormManager formManager, ControlManager controlManager)
	{
		// Defaults: transparent background, default font size in pixels, single line, text centred
		// vertically and aligned left, and no extra font padding.
		super(context);
		m_oFormMgr = formManager;
		m_oCtrlMgr = controlManager;
		m_oLayout = new LAYOUT(formManager);

		setBackgroundColor(Color.TRANSPARENT);
		setTextColor(m_nFgColor);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		setSingleLine(true);
		setIncludeFontPadding(false);
	}

	// ------------------------------------------------------------------ 스크립트 등록

	public static void createFunctionMap(ScriptObject obj)
	{
		// Registers the base meta plus the Mask property.
		obj.beginRegMetaExtObject(ELEMENTS.LABELID, ELEMENTS.LABEL, 12);
		addBaseMeta(obj, ELEMENTS.LABELID, CtlLabel.class);
		obj.addRegMetaExtObject(ELEMENTS.LABELID, "Mask", CtlLabel.class, "setMask", "getMask", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.LABELID);
	}

	/** 모든 컨트롤에 공통인 속성(캡션, 표시, 사용, 색, 위치/크기)을 등록한다. */
	public static void addBaseMeta(ScriptObject obj, int typeID, Class<?> cls)
	{
		// Each entry maps a script name to setter and getter method names. BgColor and FgColor
		// name no getter.
		obj.addRegMetaExtObject(typeID, "Caption", cls, "setCaption", "getCaption", null, null, true);
		obj.addRegMetaExtObject(typeID, "Visible", cls, "setVisible", "getVisible", null, null, true);
		obj.addRegMetaExtObject(typeID, "Enable", cls, "setEnable", "getEnable", null, null, true);
		obj.addRegMetaExtObject(typeID, "BgColor", cls, "setBgColor", null, null, null, true);
		obj.addRegMetaExtObject(typeID, "FgColor", cls, "setFgColor", null, null, null, true);
		obj.addRegMetaExtObject(typeID, "Left", cls, "setLeftPos", "getLeftPos", null, null, true);
		obj.addRegMetaExtObject(typeID, "Top", cls, "setTopPos", "getTopPos", null, null, true);
		obj.addRegMetaExtObject(typeID, "Width", cls, "setWidthVal", "getWidthVal", null, null, true);
		obj.addRegMetaExtObject(typeID, "Height", cls, "setHeightVal", "getHeightVal", null, null, true);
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
		// Attributes are applied in document order, so a later attribute overrides an earlier one,
		// and rect/hrect depend on that order.
		TBXML.TBXMLAttribute attr = element.firstAttribute;
		while (attr != null)
		{
			initProperty(xml.attributeName(attr), xml.attributeValue(attr));
			attr = attr.next;
		}
		// Layout is applied once, after every attribute has set its values.
		setLayout(m_oFormMgr.getScreenType());
		return true;
	}

	@Override
	public void setProperty(String property, String value)
	{
		// Null names or values are ignored. Names are lowercased, so subclasses match lowercase
		// names only.
		if (property != null && value != null)
			applyProperty(property.toLowerCase(), value);
	}

	/** 속성 하나를 적용한다. 모르는 이름이면 false(하위 클래스가 먼저 자기 속성을 본다). */
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "name":		setCtlName(value);					return true;
			// For example, rect then hrect: rect fills both screen types, then hrect replaces type
			// 1. With hrect then rect: rect fills only type 0.
			case "rect":
				m_oLayout.setLayoutProps(value, 0);
				if (!m_isHorzRect)
					m_oLayout.setLayoutProps(value, 1);
				return true;
			case "hrect":
				m_isHorzRect = true;
				m_oLayout.setLayoutProps(value, 1);
				return true;
			case "caption":
			case "text":		setCaption(value);					return true;
			case "visible":		setVisible(value);					return true;
			case "enable":		setEnable(value);					return true;
			case "bgcolor":		setBgColor(value);					return true;
			case "fgcolor":		setFgColor(value);					return true;
			case "fontsize":	setFontSize(value);					return true;
			case "fontstyle":	setFontStyle(value);				return true;
			case "align":		setAlign(value);					return true;
			case "valign":		setVAlign(value);					return true;
			case "image":		setImage(value);					return true;
			case "mask":		setMask(value);						return true;
			case "import":		m_oImportInfo = new TRInfo(value, false);	return true;
			case "real":		m_oRealInfo = new TRInfo(value, true);		return true;
			case "export":		m_oExportInfo = new TRInfo(value, false);	return true;
			// Returning false tells a subclass that called through super that nobody handled the
			// name.
			default:			return false;
		}
	}

	@Override
	public String getProperty(String property)
	{
		if (property == null)
			return "";
		// Only these names can be read back; any other name gives an empty string.
		switch (property.toLowerCase())
		{
			case "name":		return m_sCtlName;
			case "caption":
			case "text":		return getCaption();
			case "visible":		return getVisible();
			case "enable":		return getEnable();
			case "image":		return m_sImage;
			case "mask":		return getMask();
			default:			return "";
		}
	}

	public void setEnable(String value)
	{
		// Anything other than "0" or "false" (any case) enables the control, including an empty
		// string.
		setEnabled(!"0".equals(value.trim()) && !"false".equalsIgnoreCase(value.trim()));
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
		// An empty value keeps the current colour.
		if (value == null || value.length() == 0)
			return;
		setBackgroundColor(Util.makeColor(value));
	}

	public void setFgColor(String value)
	{
		if (value == null || value.length() == 0)
			return;
		m_nFgColor = Util.makeColor(value);
		setTextColor(m_nFgColor);
	}

	public void setFontSize(String value)
	{
		if (value == null || value.length() == 0)
			return;
		m_nFontLevel = ResourceManager.getFontSize(value);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, m_nFontLevel);
	}

	public void setFontStyle(String value)
	{
		// Only "1" selects the bold font; any other value selects the normal font.
		setTypeface("1".equals(value.trim()) ? ResourceManager.getFontBold() : ResourceManager.getFont(), "1".equals(value.trim()) ? Typeface.BOLD : Typeface.NORMAL);
	}

	public void setAlign(String value)
	{
		int horz = "1".equals(value.trim()) ? Gravity.CENTER_HORIZONTAL : "2".equals(value.trim()) ? Gravity.RIGHT : Gravity.LEFT;
		// The vertical bits are kept. "1" centres, "2" aligns right, and any other value aligns
		// left.
		setGravity((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) | horz);
	}

	public void setVAlign(String value)
	{
		// The horizontal bits are kept. "0" aligns to the top, "2" to the bottom, and any other
		// value centres; so the fallback here is the centre, unlike setAlign.
		int vert = "0".equals(value.trim()) ? Gravity.TOP : "2".equals(value.trim()) ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		setGravity((getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) | vert);
	}

	public void setImage(String value)
	{
		m_sImage = (value == null) ? "" : value;
		Drawable image = (m_sImage.length() == 0) ? null : ResourceManager.getImage(m_sImage);
		// An empty or unknown image name leaves the current background as it is.
		if (image != null)
			setBackground(image);
	}

	public void setMask(String value)
	{
		// An empty value removes masking. The shown text changes only at the next setCaption,
		// because this method does not call setText.
		if (value == null || value.length() == 0)
		{
			m_oMaskInfo = null;
			return;
		}
		m_oMaskInfo = new MaskInfo();
		m_oMaskInfo.setMaskInfo(value);
	}

	public String getMask()
	{
		return (m_oMaskInfo == null) ? "" : m_oMaskInfo.getMaskInfo();
	}

	@Override
	public void setCaption(String caption)
	{
		m_sCaption = (caption == null) ? "" : caption;
		// The raw caption is stored and the masked form is shown.
		setText(getDisplayCaption());
	}

	@Override
	public String getCaption()
	{
		return m_sCaption;
	}

	/** 마스크를 적용한 표시 글자 */
	@Override
	public String getDisplayCaption()
	{
		return (m_oMaskInfo == null) ? m_sCaption : m_oMaskInfo.getMaskData(m_sCaption);
	}

	/** 데이터 속성 바이트의 등락 색을 글자색으로 쓴다. 등락이 없으면 본래 글자색. */
	protected void applyAttrColor(byte attr)
	{
		String color = CtlCommon.getAttrColor(attr, "");
		// An empty colour from getAttrColor means no up/down state, so the remembered text colour
		// is restored.
		setTextColor(color.length() > 0 ? Util.makeColor(color) : m_nFgColor);
	}

	// ------------------------------------------------------------------ 데이터

	@Override
	public void initAfterCreate()
	{
		// Without a data manager, the links stay unconnected.
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (dataManager == null)
			return;
		if (m_oImportInfo != null) m_oImportInfo.connectDataInfo(dataManager, this);
		if (m_oRealInfo != null) m_oRealInfo.connectDataInfo(dataManager, this);
		if (m_oExportInfo != null) m_oExportInfo.connectDataInfo(dataManager, this);
	}

	/** 연결된 필드의 첫 레코드 값을 읽는다. 연결이 없거나 읽지 못하면 null. */
	protected FieldData readField(TRInfo trInfo, UpdateDataInfo info, boolean isReal)
	{
		if (trInfo == null)
			return null;
		TRInfo.TRBlockField field = trInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field == null)
			return null;
		FieldData data = new FieldData();
		// Always reads record 0; isReal selects between realtime and query data.
		if (!m_oFormMgr.getDataManager().getFieldData(isReal, 0, field.trIndex, field.blockIndex, field.fieldIndex, data))
			return null;
		return data;
	}

	@Override
	public boolean updateInputData(UpdateDataInfo info)
	{
		// Having no export link still returns true.
		if (m_oExportInfo == null)
			return true;
		TRInfo.TRBlockField field = m_oExportInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		// The caption is written only when this update's transaction and block match the export
		// link.
		if (field != null)
			m_oFormMgr.getDataManager().setFieldData(false, 0, field.trIndex, field.blockIndex, field.fieldIndex, getInputValue());
		return true;
	}

	/** 입력 블럭에 보낼 값 */
	protected String getInputValue()
	{
		return getCaption();
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// False means this update is not for this control.
		if (m_oImportInfo == null || m_oImportInfo.findIndex(info.nTranIndex, info.nBlockIndex) == null)
			return false;
		// A clear flag or an empty result blanks the caption and still counts as handled.
		if (info.bClear || info.nCount <= 0)
		{
			setCaption("");
			return true;
		}
		FieldData data = readField(m_oImportInfo, info, false);
		if (data == null)
			return false;
		// The attribute colour is applied only when the update says attributes are present.
		setCaption(data.strData.trim());
		if (info.bAttribute)
			applyAttrColor(data.bAttrValue);
		return true;
	}

	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		// readField returns null when there is no realtime link or the update is for other data.
		FieldData data = readField(m_oRealInfo, info, true);
		if (data == null)
			return;
		setCaption(data.strData.trim());
		if (info.bAttribute)
			applyAttrColor(data.bAttrValue);
	}

	/**
	 * 그리드/테이블 셀로 쓰일 때 값을 받는다: msgData 가 FieldData 이면 msgParam 이 표시할 값이다.
	 * 이름으로 받는 메시지: SetImage, SetBgColor, SetFgColor, Enable, Visible.
	 */
	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		if (msgData instanceof FieldData)
		{
			FieldData data = (FieldData)msgData;
			// msgParam is preferred over the raw field text, so the caller's formatted value is
			// shown. The attribute colour is applied here without checking any flag.
			setCaption(msgParam != null ? msgParam : data.strData);
			applyAttrColor(data.bAttrValue);
			return null;
		}
		// Named messages need both a name and a parameter.
		if (msgName == null || msgParam == null)
			return null;
		switch (msgName)
		{
			case "SetImage":	setImage(msgParam);		break;
			case "SetBgColor":	setBgColor(msgParam);	break;
			case "SetFgColor":	setFgColor(msgParam);	break;
			case "Enable":		setEnable(msgParam);	break;
			case "Visible":		setVisible(msgParam);	break;
			default:			break;
		}
		return null;
	}

	// ------------------------------------------------------------------ 기본 정보

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.LABEL;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.LABELID;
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

	@Override public void initDone()		{}
	@Override public void reloaded()		{}
	@Override public void destroyBefore()	{}
	@Override public void destroy()			{}
	@Override public void onChangeParentSize(int left, int top, int width, int height) {}

	// ------------------------------------------------------------------ 배치

	@Override
	public ViewGroup.MarginLayoutParams getParams()
	{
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
		// Hides the control only when the layout marks it hidden for the screen type now shown;
		// this never makes it visible.
		if (!m_oLayout.m_isVisible[screenType] && m_oFormMgr.getScreenType() == screenType)
			setVisibility(View.INVISIBLE);
	}

	@Override
	public void changeLayoutMode(int screenType)
	{
		setLayout(screenType);
	}

	/** "1"/"0" 로 보이기/숨기기. 두 화면 방향 모두에 적용한다. */
	@Override
	public void setVisible(String value)
	{
		// Applies to both screen types. Hidden here means GONE, so the control takes no space.
		boolean visible = !"0".equals(value.trim()) && !"false".equalsIgnoreCase(value.trim());
		m_oLayout.m_isVisible[0] = visible;
		m_oLayout.m_isVisible[1] = visible;
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setLayoutHorz(String value)
	{
		m_oLayout.setLayoutProps(value, 1);
		// Re-lays out only when the horizontal screen is the one showing.
		if (m_oFormMgr.getScreenType() == 1)
			setLayout(1);
	}

	@Override
	public void setLayoutVert(String value)
	{
		m_oLayout.setLayoutProps(value, 0);
		// Re-lays out only when the vertical screen is the one showing.
		if (m_oFormMgr.getScreenType() == 0)
			setLayout(0);
	}

	/**
	 * Each setter stores one value and re-applies the layout for the current screen type straight
	 * away.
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
	 * Same as the setters above, but through setPosUnCal; the matching getters return the float
	 * from getPosUnCal.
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
