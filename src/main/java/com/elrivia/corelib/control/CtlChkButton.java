/*
 * Button that flips its checked state on each tap of an enabled control and fires OnClick with the
 * new state as a string argument; bound field values set the state, and the form's input block
 * receives "1" or "0".
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.View;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 체크 버튼. 누를 때마다 선택 상태가 바뀌고 "이름_OnClick(상태)" 이벤트를 부른다.
 * 조회 값이 연결되면 "1" 을 선택으로 본다.
 */
public class CtlChkButton extends CtlButton
{
	public CtlChkButton(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.CHKBUTTONID, ELEMENTS.CHKBUTTON, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.CHKBUTTONID, CtlChkButton.class);
		// Check is registered under this control's id with the same setter and getter as the base
		// button.
		obj.addRegMetaExtObject(ELEMENTS.CHKBUTTONID, "Check", CtlChkButton.class, "setButtonCheckState", "isCheckState", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.CHKBUTTONID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.CHKBUTTON;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.CHKBUTTONID;
	}

	public boolean isChecked()
	{
		return m_isChecked;
	}

	/** 입력 블럭에는 선택 상태("1"/"0")를 보낸다. */
	@Override
	protected String getInputValue()
	{
		return isCheckState();
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		if (msgData instanceof FieldData)
		{
			// Only an exact "1" in the bound field checks the button.
			setButtonCheckState(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}

	@Override
	public void onClick(View view)
	{
		if (!isEnabled())
			return;
		// The state flips before the event fires, so the script sees the new value, e.g. "<<1>>"
		// after checking.
		setButtonCheckState(m_isChecked ? "0" : "1");
		m_oFormMgr.fireEvent(m_sCtlName, "OnClick", "S", "<<" + isCheckState() + ">>");
	}
}
