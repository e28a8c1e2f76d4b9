/*
 * Plain container used as one tab page. CtlTab collects it as a page because it extends
 * CtlContainer, and its caption becomes the tab title when the tab has no titles property. It
 * registers base script metadata under its own element id.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 탭(CtlTab)의 페이지 하나. 자식 컨트롤을 담는 컨테이너이고 caption 이 탭 제목이 된다.
 */
public class CtlTabPage extends CtlContainer
{
	public CtlTabPage(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.TABPAGEID, ELEMENTS.TABPAGE, 9);
		CtlLabel.addBaseMeta(obj, ELEMENTS.TABPAGEID, CtlTabPage.class);
		obj.endRegMetaExtObject(ELEMENTS.TABPAGEID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.TABPAGE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.TABPAGEID;
	}
}
