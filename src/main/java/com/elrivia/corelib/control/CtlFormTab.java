/*
 * A CtlTab variant in which a page of type CtlFormTabPage is shown through its own showPage, which
 * loads its linked form the first time it is shown. Other page types fall back to the base
 * behaviour. Scripts get an "Index" member backed by setCurrentIndex and getCurrentTab.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 폼 탭. 페이지가 폼 파일(CtlFormTabPage)이며, 페이지를 처음 고를 때 그 폼을 불러온다.
 */
public class CtlFormTab extends CtlTab
{
	public CtlFormTab(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.FORMTABID, ELEMENTS.FORMTAB, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.FORMTABID, CtlFormTab.class);
		obj.addRegMetaExtObject(ELEMENTS.FORMTABID, "Index", CtlFormTab.class, "setCurrentIndex", "getCurrentTab", null, null, true);
		obj.endRegMetaExtObject(ELEMENTS.FORMTABID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.FORMTAB;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.FORMTABID;
	}

	@Override
	protected void showPage(CtlContainer page)
	{
		// Chooses the behaviour by page type at runtime, so CtlFormTab can hold plain pages and
		// form pages together.
		if (page instanceof CtlFormTabPage)
			((CtlFormTabPage)page).showPage();
		else
			super.showPage(page);
	}
}
