/*
 * Puts a single-line EditText, or a CSecEditText when secure="1", over the whole container and
 * maps form attributes onto it. The "secure" attribute rebuilds the inner edit and carries over
 * the text and the settings already applied. Both the IME done key and the arrival of a secure
 * keypad result fire OnEditComplete through the form manager. initAfterCreate connects the import
 * and export TRInfo to the form's data manager. updateInputData then writes getEncData into the
 * export field, and updateOutputData copies the import field into the edit.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.shared.data.UpdateDataInfo;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.security.CSecEditText;
import com.elrivia.corelib.security.KeySecManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

/**
 * 입력창. secure="1" 이면 보안 키패드 입력창(CSecEditText)으로 만들어 평문 대신 보안 데이터를 넘긴다(getEncData).
 * 입력을 마치면(완료 키 또는 보안 키패드 결과) "이름_OnEditComplete" 이벤트를 부른다.
 * 폼 속성: CtlContainer 속성 + secure, hint, maxlen, inputtype(0 문자 1 숫자 2 암호), fontsize, fgcolor, align, import, export
 */
public class CtlEditText extends CtlContainer
{
	/**
	 * Replaced whenever createEdit runs, so a reference held elsewhere can point to a view that is
	 * no longer attached.
	 */
	public EditText		m_oEdit;
	/**
	 * True exactly when m_oEdit is a CSecEditText; getEncData and the text watcher cast on the
	 * strength of this flag.
	 */
	public boolean		m_isSecure		= false;
	/**
	 * Stays null unless the "import" or "export" attribute is present; the data methods treat null
	 * as not bound.
	 */
	public TRInfo		m_oImportInfo	= null;
	public TRInfo		m_oExportInfo	= null;

	public CtlEditText(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
		// A plain edit exists from construction, so attributes that come before "secure" have an
		// edit to apply to.
		createEdit(false);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.EDITID, ELEMENTS.EDIT, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.EDITID, CtlEditText.class);
		// Exposes "EncData" to scripts, backed by getEncData.
		obj.addRegMetaExtObject(ELEMENTS.EDITID, "EncData", CtlEditText.class, null, "getEncData", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.EDITID);
	}

	/** 입력창을 (다시) 만든다. 보안 입력이면 CSecEditText. */
	private void createEdit(boolean secure)
	{
		EditText old = m_oEdit;
		// The current text is kept so that switching between plain and secure input does not lose
		// content. The old view is removed before its replacement is added.
		String text = (old == null) ? "" : old.getText().toString();
		if (old != null)
			removeView(old);

		m_isSecure = secure;
		m_oEdit = secure ? new CSecEditText(getContext()) : new EditText(getContext());
		m_oEdit.setSingleLine(true);
		m_oEdit.setBackgroundColor(0);
		m_oEdit.setPadding(Util.calcResize(4, Util.HORZ), 0, Util.calcResize(4, Util.HORZ), 0);
		m_oEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		m_oEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
		m_oEdit.setTextColor(ResourceManager.getColor(ResourceManager.CID_TEXT_COLOR));
		m_oEdit.setText(text);
		if (old != null)
		{
			// 이미 적용된 속성(hint, maxlen, fontsize, fgcolor, align, inputtype)은 새 입력창에 그대로 옮긴다.
			if (old.getHint() != null)
				m_oEdit.setHint(old.getHint());
			// Filters, which come from maxlen, are copied only when some exist.
			if (old.getFilters().length > 0)
				m_oEdit.setFilters(old.getFilters());
			m_oEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, old.getTextSize());
			m_oEdit.setTextColor(old.getTextColors());
			m_oEdit.setGravity(old.getGravity());
			// The input type is copied only when neither the old nor the new edit is secure; a
			// secure edit keeps its own input type.
			if (!secure && !(old instanceof CSecEditText))
				m_oEdit.setInputType(old.getInputType());
		}
		m_oEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		m_oEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
			{
				if (actionId == EditorInfo.IME_ACTION_DONE)
					fireEditComplete();
				// Returning false leaves the IME's default handling of the done action in place.
				return false;
			}
		});
		if (secure)
		{
			// 보안 키패드 결과가 들어오면(가림 문자가 채워지면) 입력 완료로 본다.
			m_oEdit.addTextChangedListener(new TextWatcher()
			{
				@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void afterTextChanged(Editable s)
				{
					// Fires on each text change made while a keypad result is present; changes
					// made while the result is null fire nothing.
					if (((CSecEditText)m_oEdit).getTransKeyResult() != null)
						fireEditComplete();
				}
			});
		}
		addView(m_oEdit, new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void fireEditComplete()
	{
		m_oFormMgr.fireEvent(m_sCtlName, "OnEditComplete", "", "");
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			// Any trimmed value other than "1" rebuilds as a plain edit. Because createEdit
			// carries over hint, filters, size, color and gravity, attribute order only matters
			// for inputtype.
			case "secure":		createEdit("1".equals(value.trim()));									return true;
			case "hint":		m_oEdit.setHint(value);													return true;
			// A non-numeric value makes Integer.parseInt throw. The new filter replaces any
			// existing filters instead of adding to them.
			case "maxlen":		m_oEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(value.trim())) });	return true;
			case "inputtype":	setInputType(value.trim());												return true;
			case "fontsize":	m_oEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(value));	return true;
			case "fgcolor":		m_oEdit.setTextColor(Util.makeColor(value));							return true;
			// "1" centers the text and "2" aligns it right; anything else aligns it left. The text
			// is always centered vertically.
			case "align":		m_oEdit.setGravity(Gravity.CENTER_VERTICAL | ("1".equals(value.trim()) ? Gravity.CENTER_HORIZONTAL : "2".equals(value.trim()) ? Gravity.RIGHT : Gravity.LEFT));	return true;
			case "import":		m_oImportInfo = new TRInfo(value, false);								return true;
			case "export":		m_oExportInfo = new TRInfo(value, false);								return true;
			default:			return super.applyProperty(name, value);
		}
	}

	private void setInputType(String type)
	{
		// A secure edit ignores inputtype. An inputtype applied before secure="1" is also lost,
		// because the rebuild does not copy it into the secure edit.
		if (m_isSecure)
			return;
		if ("1".equals(type))
			m_oEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		else if ("2".equals(type))
			m_oEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		else
			m_oEdit.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.EDIT;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.EDITID;
	}

	@Override
	public void setCaption(String caption)
	{
		// Writes into the edit itself, so the container's m_sCaption is not used by this class.
		m_oEdit.setText(caption == null ? "" : caption);
	}

	/** 보이는 글자(보안 입력이면 가림 문자) */
	@Override
	public String getCaption()
	{
		return m_oEdit.getText().toString();
	}

	/** 보안 입력이면 보안 키패드의 보안 데이터, 아니면 입력한 글자. 입력이 없으면 "". */
	public String getEncData()
	{
		if (m_isSecure)
			return KeySecManager.getSecureTransData(((CSecEditText)m_oEdit).getTransKeyResult());
		return getCaption();
	}

	// ------------------------------------------------------------------ 데이터

	@Override
	public void initAfterCreate()
	{
		DataManager dataManager = m_oFormMgr.getDataManager();
		// Without a data manager, neither binding is connected.
		if (dataManager == null)
			return;
		if (m_oImportInfo != null) m_oImportInfo.connectDataInfo(dataManager, this);
		if (m_oExportInfo != null) m_oExportInfo.connectDataInfo(dataManager, this);
	}

	@Override
	public boolean updateInputData(UpdateDataInfo info)
	{
		if (m_oExportInfo == null)
			return true;
		// findIndex returns null when the export is not tied to this transaction and block;
		// nothing is written, yet the method still returns true.
		TRInfo.TRBlockField field = m_oExportInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field != null)
			m_oFormMgr.getDataManager().setFieldData(false, 0, field.trIndex, field.blockIndex, field.fieldIndex, getEncData());
		return true;
	}

	@Override
	public boolean updateOutputData(UpdateDataInfo info)
	{
		if (m_oImportInfo == null)
			return false;
		TRInfo.TRBlockField field = m_oImportInfo.findIndex(info.nTranIndex, info.nBlockIndex);
		if (field == null)
			return false;
		FieldData data = new FieldData();
		// An empty result, with nCount 0, leaves the text unchanged but still returns true because
		// the control is linked. Values are trimmed before display.
		if (info.nCount > 0 && m_oFormMgr.getDataManager().getFieldData(false, 0, field.trIndex, field.blockIndex, field.fieldIndex, data))
			setCaption(data.strData.trim());
		return true;
	}
}
