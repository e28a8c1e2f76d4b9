package com.elrivia.corelib.control;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.lanvatix.engine.control.MVCtlForm;
import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.form.ScriptObject;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormManager;

/**
 * 폼 하나의 화면(엔진의 MVCtlForm). 폼 매니저가 만들며, 화면/팝업/다이얼로그가 이 뷰를 붙여 보여 준다.
 */
public class CtlForm extends MVCtlForm
{
	protected FormManager		m_oFormManager;
	protected ControlManager	m_oControlManager;

	public CtlForm(Context context, FormManager formManager, ControlManager controlManager)
	{
		super(context, formManager);
		m_oFormManager = formManager;
		m_oControlManager = controlManager;
	}

	/** 폼 자체에는 스크립트에 따로 등록할 속성이 없다. 폼 매니저는 스크립트 전역 "Form" 으로 노출된다. */
	public static void createFunctionMap(ScriptObject scriptObject)
	{
	}

	public FormManager getFormManager()
	{
		return m_oFormManager;
	}

	public ControlManager getControlManager()
	{
		return m_oControlManager;
	}

	/** 폼 파일에 적힌 폭. 모르면 0. */
	public int getWidthVal()
	{
		RectF rect = m_oFormManager.getFormRect();
		return (rect == null) ? 0 : (int)rect.width();
	}

	public int getHeightVal()
	{
		RectF rect = m_oFormManager.getFormRect();
		return (rect == null) ? 0 : (int)rect.height();
	}

	/** 폼 뷰의 크기를 바꾼다(MATCH_PARENT 등 음수 값도 된다). 0 이상이면 폼 영역도 따라 바꾼다. */
	public void changeFormSize(int width, int height)
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null)
			params = new FixedLayout.LayoutParams(width, height);
		params.width = width;
		params.height = height;
		setLayoutParams(params);

		RectF rect = m_oFormManager.getFormRect();
		if (rect != null)
		{
			if (width >= 0) rect.right = rect.left + width;
			if (height >= 0) rect.bottom = rect.top + height;
		}
	}
}
