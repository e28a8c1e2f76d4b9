/*
 * Hosts another form file inside this container. The form is created through FormFactory with this
 * form's manager passed in, its layout is added as a child view, and it is loaded with the stored
 * parameter. The form and param properties only record values. The actual load happens in
 * initDone, unless a script has already called LoadForm. Each new load first closes and destroys
 * the form loaded before it.
 */
package com.elrivia.corelib.control;

import android.content.Context;

import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;

/**
 * 다른 폼 파일을 이 영역 안에 불러 보여 주는 컨트롤. 불러온 폼은 이 폼의 자식 폼 매니저가 된다.
 * 폼 속성: CtlContainer 속성 + form(폼 파일 이름), param(폼을 열 때 넘길 값)
 * 스크립트: LoadForm(파일, 값)
 */
public class CtlLinkForm extends CtlContainer
{
	public String		m_sFormFile		= "";
	public String		m_sFormParam	= "";
	/**
	 * Manager of the currently linked form. It is null until FormFactory returns one, and null
	 * again after closeLinkForm.
	 */
	public FormManager	m_oLinkFormMgr	= null;

	public CtlLinkForm(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager, controlManager);
	}

	public static void createFunctionMap(ScriptObject obj)
	{
		obj.beginRegMetaExtObject(ELEMENTS.LINKFORMID, ELEMENTS.LINKFORM, 10);
		CtlLabel.addBaseMeta(obj, ELEMENTS.LINKFORMID, CtlLinkForm.class);
		// Registers the script function LoadForm, bound to loadLinkForm, with two string arguments
		// ("SS").
		obj.addRegMetaExtObject(ELEMENTS.LINKFORMID, "LoadForm", CtlLinkForm.class, null, null, "loadLinkForm", "SS", false);
		obj.endRegMetaExtObject(ELEMENTS.LINKFORMID);
	}

	@Override
	protected boolean applyProperty(String name, String value)
	{
		switch (name)
		{
			// Only the file name is trimmed; param is stored exactly as given.
			case "form":	m_sFormFile = value.trim();		return true;
			case "param":	m_sFormParam = value;			return true;
			default:		return super.applyProperty(name, value);
		}
	}

	@Override
	public String getControlType()
	{
		return ELEMENTS.LINKFORM;
	}

	@Override
	public int getControlID()
	{
		return ELEMENTS.LINKFORMID;
	}

	public FormManager getLinkFormMgr()
	{
		return m_oLinkFormMgr;
	}

	/** 폼 파일을 불러 이 영역에 붙인다. 있던 폼은 닫는다. 불러오지 못하면 false. */
	public boolean loadLinkForm(String formFile, String param)
	{
		if (formFile == null || formFile.length() == 0)
			return false;
		// The old form is torn down before the fields change, so a load that fails below still
		// leaves no form attached.
		closeLinkForm();
		m_sFormFile = formFile;
		m_sFormParam = (param == null) ? "" : param;

		FormManager formMgr = FormFactory.getFormManager(m_oFormMgr.getActivity(), m_oFormMgr, null, formFile);
		if (formMgr == null)
			return false;
		m_oLinkFormMgr = formMgr;
		// The layout is attached only when it has no parent, because Android's addView throws if
		// the child already has one.
		if (formMgr.getLayout() != null && formMgr.getLayout().getParent() == null)
			addView(formMgr.getLayout());
		// The load result is returned, but m_oLinkFormMgr stays set even when it is false, so
		// closeLinkForm can still remove it.
		return formMgr.loadForm(m_sFormParam);
	}

	public void closeLinkForm()
	{
		if (m_oLinkFormMgr == null)
			return;
		if (m_oLinkFormMgr.getLayout() != null)
			removeView(m_oLinkFormMgr.getLayout());
		FormFactory.destroyForm(m_oLinkFormMgr);
		m_oLinkFormMgr = null;
	}

	@Override
	public void initDone()
	{
		// Loads the file named by the form property once initialization ends, unless a script call
		// already produced a linked form.
		if (m_oLinkFormMgr == null && m_sFormFile.length() > 0)
			loadLinkForm(m_sFormFile, m_sFormParam);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		// Only drops the reference after the container's own teardown.
		m_oLinkFormMgr = null;
	}
}
