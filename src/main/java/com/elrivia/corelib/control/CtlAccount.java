/*
 * Combo whose items are rebuilt from the logged-in account list, each shown as the account number
 * text plus the account name and keyed by the account number; the list is reloaded after creation
 * and again on every tap before the choice dialog opens, keeping the previous selection when that
 * key is still present.
 */
package com.elrivia.corelib.control;

import android.content.Context;
import android.view.View;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.AccntManager;
import com.elrivia.corelib.shared.data.AccountInfo;

/**
 * 계좌 선택. 로그인한 계좌 목록(AccntManager)에서 하나를 고른다. 키 값(입력 블럭으로 가는 값)은 계좌번호.
 * 처음에는 현재 계좌를 고른다. 고르면 "이름_OnChange(인덱스)" 이벤트를 부른다.
 */
public class CtlAccount extends CtlCombo
{
	public CtlAccount(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.ACCOUNTID, ELEMENTS.ACCOUNT, 11);
		CtlLabel.addBaseMeta(obj, ELEMENTS.ACCOUNTID, CtlAccount.class);
		obj.addRegMetaExtObject(ELEMENTS.ACCOUNTID, "Index", CtlAccount.class, "setCurrentIndex", "getCurrentIndex", null, null, true);
		obj.addRegMetaExtObject(ELEMENTS.ACCOUNTID, "KeyData", CtlAccount.class, null, "getKeyData", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.ACCOUNTID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.ACCOUNT;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.ACCOUNTID;
	}

	/** 계좌 목록을 다시 읽고 현재 계좌(없으면 첫 계좌)를 고른다. */
	public void loadAccounts()
	{
		AccntManager manager = AccntManager.getInstance();
		// Read the current key before clearItem resets the index, otherwise the earlier selection
		// would be lost.
		String selected = getKeyData();
		clearItem();
		if (manager == null)
			return;
		for (int i = 0; i < manager.getAccountCount(); i++)
		{
			AccountInfo account = manager.getAccount(i);
			addItem(account.getAccountNoText() + " " + (account.m_sAccCAName == null ? "" : account.m_sAccCAName), account.getAccCANo());
		}
		// With nothing selected yet, fall back to the manager's current account.
		if (selected.length() == 0 && manager.getCurrAccountInfo() != null)
			selected = manager.getCurrAccountInfo().getAccCANo();
		int index = m_arrKeys.indexOf(selected);
		// A key no longer in the list gives -1 and falls to the first item; on an empty list
		// selectIndex ignores 0 and nothing is selected.
		selectIndex(index < 0 ? 0 : index, false);
	}

	@Override
	public void initAfterCreate()
	{
		super.initAfterCreate();
		loadAccounts();
	}

	@Override
	public void onClick(View view)
	{
		// Reloading first lets the dialog show accounts added since the last tap.
		loadAccounts();
		super.onClick(view);
	}
}
