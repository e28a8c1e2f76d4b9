/*
 * Label that prefixes its value with a mark for the price-change sign and colors it with the up or
 * down color. The sign comes from the scripted Sign property or from query and real-time fields
 * bound through importsign and realsign; after every update the sign is stored first and
 * setCaptionSign then redraws text and color together.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;

/**
 * 등락(대비) 라벨. 부호(1 상한, 2 상승, 3 보합, 4 하한, 5 하락)에 따라 기호를 붙이고 상승/하락 색으로 그린다.
 * 폼 속성: CtlLabel 속성 + importsign / realsign ("tr,block,field" 부호 필드 연결)
 */
public class CtlChange extends CtlLabel
{
	public String	m_sSign				= "";
	public TRInfo	m_oImportSignInfo	= null;
	public TRInfo	m_oRealSignInfo		= null;

	public CtlChange(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.CHANGEID, ELEMENTS.CHANGE, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.CHANGEID, CtlChange.class);
		obj.addRegMetaExtObject(ELEMENTS.CHANGEID, "Sign", CtlChange.class, "setCaptionSign", "getCaptionSign", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.CHANGEID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "importsign":	m_oImportSignInfo = new TRInfo(value, false);	return true;
			case "realsign":	m_oRealSignInfo = new TRInfo(value, true);		return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.CHANGE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.CHANGEID;
	}

	@Override
	public void initAfterCreate()
	{
		super.initAfterCreate();
		// Each link is registered with the data manager only if its property was given.
		if (m_oImportSignInfo != null) m_oImportSignInfo.connectDataInfo(m_oFormMgr.getDataManager(), this);
		if (m_oRealSignInfo != null) m_oRealSignInfo.connectDataInfo(m_oFormMgr.getDataManager(), this);
	}

	/** 부호를 정하고 기호와 색을 다시 그린다. */
	public void setCaptionSign(String sign)
	{
		m_sSign = (sign == null) ? "" : sign.trim();
		setText(getDisplayCaption());
		setTextColor(getSignColor());
	}

	public String getCaptionSign()
	{
		return m_sSign;
	}

	/** 부호 기호: 상한 ↑, 상승 ▲, 하한 ↓, 하락 ▼, 그 밖은 없음 */
	public String getSignMark()
	{
		switch (m_sSign)
		{
			case "1":	return "\u2191";
			case "2":	return "\u25B2";
			case "4":	return "\u2193";
			case "5":	return "\u25BC";
			default:	return "";
		}
	}

	public int getSignColor()
	{
		if ("1".equals(m_sSign) || "2".equals(m_sSign))
			return ResourceManager.getColor(ResourceManager.CID_UP_COLOR);
		if ("4".equals(m_sSign) || "5".equals(m_sSign))
			return ResourceManager.getColor(ResourceManager.CID_DOWN_COLOR);
		// Sign 3 and unknown values keep the label's normal foreground color.
		return m_nFgColor;
	}

	/** 값 앞에 부호 기호를 붙인다. 하락이면 값의 '-' 는 기호로 대신한다. */
	@Override
	public String getDisplayCaption()
	{
		String value = super.getDisplayCaption();
		String mark = getSignMark();
		// Example: sign "5" and value "-120" give "▼120", while sign "3" leaves "-120" untouched
		// because no mark applies. An empty value yields empty text rather than a lone mark.
		if (mark.length() > 0 && value.startsWith("-"))
			value = value.substring(1);
		return (value.length() == 0) ? "" : mark + value;
	}

	@Override
	protected void applyAttrColor(byte attr)
	{
		// The attribute byte is ignored so the sign color always wins over attribute coloring.
		setTextColor(getSignColor());
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		// The sign is read before the base update and applied after it, so the redraw uses both
		// the new value and the new sign.
		FieldData sign = readField(m_oImportSignInfo, info, false);
		if (sign != null)
			m_sSign = sign.strData.trim();
		boolean ret = super.updateOutputData(info);
		setCaptionSign(m_sSign);
		// Returns true if the base update returned true or a sign field was read.
		return ret || sign != null;
	}

	@Override
	public void updateRealData(UpdateDataInfo info)
	{
		FieldData sign = readField(m_oRealSignInfo, info, true);
		// Without a real-time sign field the previous sign stays in effect.
		if (sign != null)
			m_sSign = sign.strData.trim();
		super.updateRealData(info);
		setCaptionSign(m_sSign);
	}
}
