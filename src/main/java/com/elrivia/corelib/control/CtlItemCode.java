/*
 * Keeps a stock item code and shows the item's name in its place when the item master knows the
 * code. setCaption trims the code, looks it up with ItemMaster.getCodeItem, and shows the name or
 * the raw code. It fires the form event OnChangeCode only when the code is non-empty and differs
 * from the last one. getItemType returns the itemtype property when set, otherwise the market type
 * derived from the looked-up item.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.data.FieldData;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;

/**
 * 종목 코드 입력. 값은 종목 코드이고, 종목 마스터에 있으면 종목명을 보인다.
 * 화면의 종목이 바뀌면(ChangeItemCode 메시지, setCaption) "이름_OnChangeCode(코드)" 이벤트를 부른다.
 * 폼 속성: CtlLabel 속성 + itemtype(최근 조회 이력 구분, 없으면 종목의 시장으로 정한다)
 */
public class CtlItemCode extends CtlLabel
{
	public String			m_sCode		= "";
	/**
	 * -1 means no itemtype property was given.
	 */
	public int				m_nItemType	= -1;
	/**
	 * Null when the code is empty or not found in the item master.
	 */
	public IStructItemCode	m_oItem		= null;

	public CtlItemCode(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.ITEMCODEID, ELEMENTS.ITEMCODE, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.ITEMCODEID, CtlItemCode.class);
		// ItemName is read-only; no setter is registered.
		obj.addRegMetaExtObject(ELEMENTS.ITEMCODEID, "ItemName", CtlItemCode.class, null, "getItemName", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.ITEMCODEID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		if ("itemtype".equals(name))
		{
			// Non-numeric text throws NumberFormatException.
			m_nItemType = Integer.parseInt(value.trim());
			return true;
		}
		return super.applyProperty(name, value);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.ITEMCODE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.ITEMCODEID;
	}

	/** 최근 조회 이력 구분(ItemMaster.HISTORY_*) */
	public int getItemType()
	{
		// For example, itemtype 3 returns 3. When itemtype is unset, the stored item is passed as
		// is, which is null for an unknown code.
		return (m_nItemType >= 0) ? m_nItemType : ItemMaster.getMarketTypeLinkData(m_oItem);
	}

	public String getItemName()
	{
		return (m_oItem == null) ? "" : m_oItem.getDivName();
	}

	/** 종목 코드를 정한다. 바뀌면 이벤트를 부른다. */
	@Override
	public void setCaption(String caption)
	{
		String code = (caption == null) ? "" : caption.trim();
		boolean changed = !code.equals(m_sCode);
		m_sCode = code;
		// Both fields hold the code; only the visible text switches to the item name.
		m_sCaption = code;
		m_oItem = (code.length() == 0) ? null : ItemMaster.getCodeItem(code);
		setText(m_oItem != null ? m_oItem.getDivName() : code);
		// Setting the same code again, or clearing it, fires nothing. Changing from one code to
		// another fires once, with the new code wrapped in the delimiters shown.
		if (changed && code.length() > 0)
			m_oFormMgr.fireEvent(m_sCtlName, "OnChangeCode", "S", "<<" + code + ">>");
	}

	@Override
	public String getCaption()
	{
		return m_sCode;
	}

	@Override
	public String procMessage(String msgName, String msgParam, Object msgData)
	{
		// Both a ChangeItemCode message and a cell value message carrying FieldData go through
		// setCaption, so they fire the change event too.
		if ("ChangeItemCode".equals(msgName) || msgData instanceof FieldData)
		{
			setCaption(msgParam);
			return null;
		}
		return super.procMessage(msgName, msgParam, msgData);
	}
}
