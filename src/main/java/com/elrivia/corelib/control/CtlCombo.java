/*
 * Tappable label over two parallel lists, display texts and keys, plus a selected index where -1
 * means none. Form properties, script methods and bound field values all select through
 * selectIndex, which ignores out-of-range indexes; only a choice made in the list dialog fires
 * OnEditComplete with the index. getKeyData supplies the input block value, falling back to the
 * display text when keys are fewer than items.
 */
package com.elrivia.corelib.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

import java.util.ArrayList;

/**
 * 콤보(목록에서 하나 고르기). 항목마다 보이는 글자와 키 값을 가지며, 누르면 목록 창을 띄워 고른다.
 * 고르면 "이름_OnChange(인덱스)" 이벤트를 부른다. 입력 블럭에는 고른 항목의 키 값을 보낸다.
 * 폼 속성: CtlLabel 속성 + items("가,나,다"), keys("0,1,2"), index
 */
public class CtlCombo extends CtlLabel implements View.OnClickListener
{
	public ArrayList<String>	m_arrItems		= new ArrayList<String>();
	public ArrayList<String>	m_arrKeys		= new ArrayList<String>();
	public int					m_nCurIndex		= -1;

	public CtlCombo(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		setClickable(true);
		setOnClickListener(this);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.COMBOID, ELEMENTS.COMBO, 14);
		CtlLabel.addBaseMeta(obj, ELEMENTS.COMBOID, CtlCombo.class);
		obj.addRegMetaExtObject(ELEMENTS.COMBOID, "Index", CtlCombo.class, "setCurrentIndex", "getCurrentIndex", null, null, true);
		obj.addRegMetaExtObject(ELEMENTS.COMBOID, "KeyData", CtlCombo.class, null, "getKeyData", null, null, true);
		obj.addRegMetaExtObject(ELEMENTS.COMBOID, "AddItem", CtlCombo.class, null, null, "addItem", "SS", false);
		obj.addRegMetaExtObject(ELEMENTS.COMBOID, "ClearItem", CtlCombo.class, null, null, "clearItem", "", false);
		obj.endRegMetaExtObject(ELEMENTS.COMBOID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "items":
				m_arrItems.clear();
				// Items keep their spaces; keys below are trimmed.
				for (String item : value.split(","))
					m_arrItems.add(item);
				return true;
			case "keys":
				m_arrKeys.clear();
				for (String key : value.split(","))
					m_arrKeys.add(key.trim());
				return true;
			// Selection needs items to exist, so an index property applied before items is
			// ignored.
			case "index":	setCurrentIndex(value);		return true;
			default:		return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.COMBO;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.COMBOID;
	}

	public void addItem(String caption, String key)
	{
		m_arrItems.add(caption);
		m_arrKeys.add(key);
		// The first item added to an empty combo becomes selected without an event.
		if (m_nCurIndex < 0)
			selectIndex(0, false);
	}

	public void clearItem()
	{
		m_arrItems.clear();
		m_arrKeys.clear();
		m_nCurIndex = -1;
		// The base setter is called directly so the override's key lookup is not run on an empty
		// caption.
		super.setCaption("");
	}

	public void setCurrentIndex(String index)
	{
		// Non-numeric text throws NumberFormatException; a numeric out-of-range index leaves the
		// selection unchanged.
		selectIndex(Integer.parseInt(index.trim()), false);
	}

	public String getCurrentIndex()
	{
		return String.valueOf(m_nCurIndex);
	}

	/** 고른 항목의 키. 키가 없으면 보이는 글자. */
	public String getKeyData()
	{
		if (m_nCurIndex < 0)
			return "";
		if (m_nCurIndex < m_arrKeys.size())
			return m_arrKeys.get(m_nCurIndex);
		// Example: three items with keys "a,b" and index 2 returns the third item's text.
		return m_arrItems.get(m_nCurIndex);
	}

	protected void selectIndex(int index, boolean fireEvent)
	{
		if (index < 0 || index >= m_arrItems.size())
			return;
		m_nCurIndex = index;
		super.setCaption(m_arrItems.get(index));
		// Only the dialog passes true, so programmatic selection stays silent.
		if (fireEvent)
			m_oFormMgr.fireEvent(m_sCtlName, "OnEditComplete", "I", "<<" + index + ">>");
	}

	/** 보이는 글자나 키가 같은 항목을 고른다. 없으면 글자만 바꾼다. */
	@Override
	public void setCaption(String caption)
	{
		// Keys are searched before texts; with keys "0,1,2", a caption "1" selects index 1 even if
		// another item's text is "1".
		int index = m_arrKeys.indexOf(caption);
		if (index < 0)
			index = m_arrItems.indexOf(caption);
		// With no match the text is shown but the index keeps its previous value, so getKeyData
		// still returns the old key.
		if (index >= 0)
			selectIndex(index, false);
		else
			super.setCaption(caption);
	}

	@Override
	protected String getInputValue()
	{
		return getKeyData();
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		if (msgData instanceof FieldData)
		{
			setCaption(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}

	/** 목록 창을 띄운다. */
	@Override
	public void onClick(View view)
	{
		if (!isEnabled() || m_arrItems.isEmpty())
			return;
		// With index -1 the dialog opens with no row pre-checked.
		new AlertDialog.Builder(getContext())
			.setSingleChoiceItems(m_arrItems.toArray(new String[0]), m_nCurIndex, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					selectIndex(which, true);
					// The dialog closes right after a row is chosen, so one tap selects.
					dialog.dismiss();
				}
			})
			.show();
	}
}
