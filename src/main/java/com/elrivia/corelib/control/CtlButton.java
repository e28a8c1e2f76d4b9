/*
 * Clickable centered label whose background follows a checked flag: checked shows the check image
 * or check color, unchecked the normal image or background color, and a tap on an enabled button
 * fires the OnClick script event with no argument. Properties, setImage and the scripted Check
 * setter all funnel into updateCheckBackground, so the background is recomputed whenever any input
 * to it changes.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * 버튼. 누르면 스크립트의 "이름_OnClick" 이벤트를 부른다.
 * 선택(체크) 상태를 가지며(setButtonCheckState "1"/"0"), 상태에 따라 배경(image / checkimage, bgcolor / checkcolor)을 바꾼다.
 * 폼 속성: CtlLabel 속성 + checkimage, checkcolor, downimage, check("1" 선택)
 */
public class CtlButton extends CtlLabel implements View.OnClickListener
{
	public boolean	m_isChecked		= false;
	public String	m_sCheckImage	= "";
	public String	m_sDownImage	= "";
	public int		m_nBgColor		= ResourceManager.getColor(7);
	public int		m_nCheckColor	= ResourceManager.getColor(8);

	public CtlButton(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		setGravity(Gravity.CENTER);
		setClickable(true);
		setOnClickListener(this);
		// Paints the initial unchecked background before any form property arrives.
		updateCheckBackground();
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.BUTTONID, ELEMENTS.BUTTON, 11);
		CtlLabel.addBaseMeta(obj, ELEMENTS.BUTTONID, CtlButton.class);
		obj.addRegMetaExtObject(ELEMENTS.BUTTONID, "Check", CtlButton.class, "setButtonCheckState", "isCheckState", null, null, true);
		// Click is exposed as a script method with an empty argument list that triggers
		// performClick, which runs onClick.
		obj.addRegMetaExtObject(ELEMENTS.BUTTONID, "Click", CtlButton.class, null, null, "performClick", "", false);
		obj.endRegMetaExtObject(ELEMENTS.BUTTONID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "checkimage":	m_sCheckImage = value;	updateCheckBackground();	return true;
			case "downimage":	m_sDownImage = value;								return true;
			case "checkcolor":	m_nCheckColor = Util.makeColor(value);	updateCheckBackground();	return true;
			// bgcolor is intercepted here rather than passed up so the unchecked color is kept for
			// later state switches.
			case "bgcolor":		m_nBgColor = Util.makeColor(value);		updateCheckBackground();	return true;
			case "check":		setButtonCheckState(value);							return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.BUTTON;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.BUTTONID;
	}

	/** "1" 이면 선택 상태 */
	public void setButtonCheckState(String value)
	{
		// Only an exact "1" after trimming checks the button; null, "0" or any other text unchecks
		// it.
		m_isChecked = "1".equals(value == null ? "" : value.trim());
		updateCheckBackground();
	}

	public String isCheckState()
	{
		return m_isChecked ? "1" : "0";
	}

	@Override
	public void setImage(String value)
	{
		// Stores the name without calling the superclass so the check logic alone decides the
		// background.
		m_sImage = (value == null) ? "" : value;
		updateCheckBackground();
	}

	/** 선택 상태의 배경: 이미지가 있으면 이미지, 없으면 색 */
	protected void updateCheckBackground()
	{
		// A checked button with no check image falls back to the normal image, then to the check
		// color if that too is empty or not found.
		String name = (m_isChecked && m_sCheckImage.length() > 0) ? m_sCheckImage : m_sImage;
		Drawable image = (name.length() == 0) ? null : ResourceManager.getImage(name);
		if (image != null)
			setBackground(image);
		else
			setBackgroundColor(m_isChecked ? m_nCheckColor : m_nBgColor);
	}

	@Override
	public void onClick(View view)
	{
		if (!isEnabled())
			return;
		m_oFormMgr.fireEvent(m_sCtlName, "OnClick", "", "");
	}
}
