/*
 * A PopupWindow base that keeps a context and an optional owning form, whose layout events it
 * unblocks on dismiss.
 */
package com.elrivia.mainlib.dialog.CommonDialog;

import android.content.Context;
import android.widget.PopupWindow;

import com.elrivia.corelib.form.FormManager;

/**
 * 일반 PopupWindow들, UILib 등...
 */
public class CommonPopupWindow extends PopupWindow
{
	public Context m_oContext;
	public FormManager m_oParentForm; //이벤트 Listener용..
	public final String DISMISS = "DISMISS";
	
	public CommonPopupWindow(Context context)
	{
		super(context);
	}

	@Override
	public void dismiss()
	{
		// The popup may have no form, or the form may have no layout.
		if(this.m_oParentForm != null && this.m_oParentForm.getLayout() != null)
			m_oParentForm.getLayout().setBlockEvent(false);
		super.dismiss();
	}
	
	public void setContentView() 
	{
		
	}
}
