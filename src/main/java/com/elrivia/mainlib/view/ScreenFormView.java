/*
 * Serves as one layer in the overlap stack and displays a FormManager's layout. setFormManager
 * replaces the displayed layout, takes the form's width and installs a close listener. That
 * listener posts a task which finds this form's layer, clears the owner of the layer just above it
 * and asks the handler to remove it. onClose clears the form's requests and contents. onDestroy
 * destroys the form and nulls the handler, so posted close tasks that have not yet run exit early.
 */
package com.elrivia.mainlib.view;

import android.content.Context;

import com.lanvatix.engine.overlap.MVOverlapView;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.CtlCommon;
import com.elrivia.mainlib.view.overlap.OverlapHandler;
import com.elrivia.mainlib.view.overlap.OverlapView;

import java.util.List;

public class ScreenFormView extends OverlapView
{
	/**
	 * Null until setFormManager is called and again after onDestroy.
	 */
	public FormManager form;
	OverlapHandler overlapHandler;
	
	public ScreenFormView(Context context)
	{		
		super(context);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (form != null)
			form.destroy();
		
		form = null;
		overlapHandler = null;
	}
	
	@Override
	public void onClose() {
		super.onClose();
		CtlCommon.hideFormEditKeypad();//키패드 띄워져 있으면 닫기
		if(form != null)
		{
			form.clearAllRequest();
			form.clearAllContents();			
			form.onFormCloseWithChild();
		}
	}
	
	@Override
	public void onReloaded(String sParamData)
	{
		super.onReloaded(sParamData);
		if(form != null)
			form.reloadForm(sParamData);
	}
	
	public void setFormManager(FormManager man,OverlapHandler handler)
	{
		// The previous form's layout is removed before the new one is added, so only one form
		// layout is a child at a time.
		if(form != null)
			this.removeView(form.getLayout());
		overlapHandler = handler;
		form = man;	
		view = form.getLayout();		
		addView(view);
		nFormWidth = (int) form.getFormRect().width();
		recalcLayout(); 
		form.setOnCloseFormListener(new FormManager.OnCloseFormListener() {
			
			@Override
			public void onCloseForm(final FormManager manager)
			{			
				if(overlapHandler == null)
					return;
				
				// Posting moves the removal to a later pass of the view's message queue, so it
				// runs after onCloseForm returns.
				post(new Runnable() {
					
					@Override
					public void run()
					{

						// Checked again because onDestroy may have nulled the handler between
						// posting and running.
						if(overlapHandler == null)
							return;
						List<MVOverlapView> views = overlapHandler.getStackObject();
									
						int size = views.size();
						int idx = -1;
						for(int i=size-1; i>=0; i--)
						{
							ScreenFormView view = (ScreenFormView)views.get(i);
							// Compares against this view's form field as it stands when the task
							// runs.
							if(view.form == form)
							{
								idx = i;
								break;
							}							
						}
						if(idx < 0)
							return;
						// For a stack of 3 with this form at index 1, the layer at index 2 has its
						// owner cleared before index 1 is removed.
						if(idx < size -1)
						{
							ScreenFormView viewNext = (ScreenFormView)views.get(idx+1);
							viewNext.form.setOwnerFormMngr(null);
						}						
						overlapHandler.removeAndRecalcLayout(idx);
					}
				});
	
			}
		});

	}	
}
