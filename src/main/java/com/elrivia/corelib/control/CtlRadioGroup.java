/*
 * Wraps an Android RadioGroup whose buttons come from the items property, with id = position + 1;
 * every index conversion here subtracts 1. Keys from the keys property map positions to values.
 * getCaption and setCaption translate between the checked button and its key, which
 * updateInputData writes to the export field and which FieldData messages select. A user check
 * fires OnChange with the index. Changes made through setCurrentIndex, and so through setCaption,
 * set m_isSilent and raise no event.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;

import java.util.ArrayList;

/**
 * 라디오 버튼 묶음. 항목마다 글자와 키를 가지며 하나만 고른다.
 * 고르면 "이름_OnChange(인덱스)" 이벤트를 부르고, 입력 블럭에는 고른 항목의 키를 보낸다.
 * 폼 속성: CtlContainer 속성 + items("가,나"), keys("1,2"), index, vertical("1" 세로 배치), export
 */
public class CtlRadioGroup extends CtlContainer implements RadioGroup.OnCheckedChangeListener
{
	public RadioGroup			m_oGroup;
	public ArrayList<String>	m_arrKeys		= new ArrayList<String>();
	public TRInfo				m_oExportInfo	= null;
	/**
	 * True only while setCurrentIndex changes the check, so onCheckedChanged can tell program
	 * changes from user taps.
	 */
	private boolean				m_isSilent		= false;

	public CtlRadioGroup(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		m_oGroup = new RadioGroup(context);
		m_oGroup.setOrientation(LinearLayout.HORIZONTAL);
		m_oGroup.setOnCheckedChangeListener(this);
		addView(m_oGroup, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.RADIOGROUPID, ELEMENTS.RADIOGROUP, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.RADIOGROUPID, CtlRadioGroup.class);
		// Exposes Index as a script property: getCurrentIndex reads it and setCurrentIndex writes
		// it.
		obj.addRegMetaExtObject(ELEMENTS.RADIOGROUPID, "Index", CtlRadioGroup.class, "setCurrentIndex", "getCurrentIndex", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.RADIOGROUPID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			case "items":
				// A new items value replaces every button; the keys list is kept as it is.
				m_oGroup.removeAllViews();
				String[] items = value.split(",");
				for (int i = 0; i < items.length; i++)
				{
					RadioButton button = new RadioButton(getContext());
					// Position 0 gets id 1. With no check, getCheckedRadioButtonId returns -1, so
					// getCurrentIndex gives "-2" and getCaption gives "".
					button.setId(i + 1);
					button.setText(items[i]);
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
					button.setTextColor(ResourceManager.getColor(ResourceManager.CID_TEXT_COLOR));
					m_oGroup.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
				return true;
			case "keys":
				m_arrKeys.clear();
				// Keys are trimmed, but item texts are shown exactly as written.
				for (String key : value.split(","))
					m_arrKeys.add(key.trim());
				return true;
			// Property order matters. index checks a button only if items was applied first;
			// otherwise the child count is 0 and the check is cleared.
			case "index":		setCurrentIndex(value);												return true;
			case "vertical":	m_oGroup.setOrientation("1".equals(value.trim()) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);	return true;
			case "export":		m_oExportInfo = new TRInfo(value, false);							return true;
			default:			return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.RADIOGROUP;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.RADIOGROUPID;
	}

	public void setCurrentIndex(String index)
	{
		// A non-numeric value throws NumberFormatException. An out-of-range value, such as 5 with
		// three buttons, clears the check instead.
		int nIndex = Integer.parseInt(index.trim());
		m_isSilent = true;
		if (nIndex < 0 || nIndex >= m_oGroup.getChildCount())
			m_oGroup.clearCheck();
		else
			m_oGroup.check(nIndex + 1);
		m_isSilent = false;
	}

	public String getCurrentIndex()
	{
		return String.valueOf(m_oGroup.getCheckedRadioButtonId() - 1);
	}

	/** 고른 항목의 키(키가 없으면 인덱스) */
	@Override
	public String getCaption()
	{
		int index = m_oGroup.getCheckedRadioButtonId() - 1;
		if (index < 0)
			return "";
		// When keys are fewer than items, the index text is returned. For example, items "a,b,c"
		// with keys "1,2" give "2" when the third item is checked.
		return (index < m_arrKeys.size()) ? m_arrKeys.get(index) : String.valueOf(index);
	}

	/** 키(또는 인덱스)가 같은 항목을 고른다. */
	@Override
	public void setCaption(String caption)
	{
		String value = caption == null ? "" : caption.trim();
		int index = m_arrKeys.indexOf(value);
		// Digits are read as an index only when no keys exist. With no keys, "1" checks the second
		// button; with keys "A,B", "1" clears the check. The 9-digit limit keeps parseInt from
		// overflowing.
		if (index < 0 && m_arrKeys.isEmpty() && value.matches("\\d{1,9}"))
			index = Integer.parseInt(value);
		setCurrentIndex(String.valueOf(index >= 0 ? index : -1));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Clearing the check reports checkedId -1, so it raises no event.
		if (!m_isSilent && checkedId > 0)
			m_oFormMgr.fireEvent(m_sCtlName, "OnChange", "I", "<<" + (checkedId - 1) + ">>");
	}

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		if (m_oExportInfo != null && dataManager != null)
			m_oExportInfo.connectDataInfo(dataManager, this);
	}

	@Override
	public boolean updateInputData(UpdateDataInfo info)
	{
		if (m_oExportInfo == null)
			return true;
		TRInfo.TRBlockField field = m_oExportInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field != null)
			m_oFormMgr.getDataManager().setFieldData(false, 0, field.trIndex, field.blockIndex, field.fieldIndex, getCaption());
		return true;
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// Any FieldData message selects the item whose key or index equals msgParam; the payload
		// itself is not read.
		if (msgData instanceof FieldData)
		{
			setCaption(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}
}
