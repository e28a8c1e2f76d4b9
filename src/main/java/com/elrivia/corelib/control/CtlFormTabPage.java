package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 폼 탭(CtlFormTab)의 페이지. 연결 폼처럼 폼 파일을 불러 보여 주되, 처음 보일 때 불러온다.
 * 폼 속성: CtlLinkForm 속성 (caption 은 탭 제목)
 */
public class CtlFormTabPage extends CtlLinkForm
{
	public CtlFormTabPage(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.FORMTABPAGEID, ELEMENTS.FORMTABPAGE, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.FORMTABPAGEID, CtlFormTabPage.class);
		obj.addRegMetaExtObject(ELEMENTS.FORMTABPAGEID, "LoadForm", CtlFormTabPage.class, null, null, "loadLinkForm", "SS", false);
		obj.endRegMetaExtObject(ELEMENTS.FORMTABPAGEID);
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.FORMTABPAGE;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.FORMTABPAGEID;
	}

	/** 처음 만들 때는 불러오지 않는다(보일 때 showPage). */
	@Override
	public void initDone()
	{
	}

	/** 페이지를 보이며, 아직 불러오지 않았으면 폼을 불러온다. */
	public void showPage()
	{
		setVisibility(VISIBLE);
		if (m_oLinkFormMgr == null && m_sFormFile.length() > 0)
			loadLinkForm(m_sFormFile, m_sFormParam);
	}
}
