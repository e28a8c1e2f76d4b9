/*
 * Panel that shows one screen form at a time, loaded by file name, and tracks whether the extra or
 * the quick panel is meant to be shown. Asking for the same file again refreshes the loaded form,
 * while a different file replaces it and destroys the old form shortly after. The flags only
 * record what was requested; visibility is left to the caller.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;

public class ExtraView extends FrameLayout {
	public static final int TYPE_EXTRA = 0;
	public static final int TYPE_QUICK = 1;

	public static final String FILENAME_EXTRA = "ff_0030000";
	public static final String FILENAME_QUICK = "ff_0040000";

	public static final int	EXTRA_HEIGHT			= Util.calcResize(204, 0);
	public static final int	QUICK_HEIGHT			= Util.calcResize(97, 0);

	private MainView m_viewMain = null;
	private ViewManager m_viewManager = null;


	private FormManager m_oWideFormManager = null;
	private FormManager m_oOldFormManager = null;
	private CtlForm ctrlForm =null;

	public boolean m_isShowExtra = false;
	public boolean m_isShowQuick = false;

	public ExtraView(Context context, MainView parentView) {
		super(context);

		m_viewMain		= parentView;
		m_viewManager	= parentView.getViewManager();

	}

	public void initView() {
		setVisibility(View.GONE);
		setBackgroundColor(Color.DKGRAY);
		setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_tiker_gray_bg.9"));
	}

	public void releaseView() {
		destroy();
	}

	/**
	 * The flag is set before the empty-name check, so an empty file name only marks the panel as
	 * shown and changes no form. Both types use the same 540-wide, EXTRA_HEIGHT layout.
	 */
	public void showView(int nFormType, String sFileName, boolean is4003) {
		if (nFormType == TYPE_EXTRA) {
			m_isShowExtra = true;
		}
		else if (nFormType == TYPE_QUICK) {
			m_isShowQuick = true;
		}
		if (sFileName.isEmpty()) return;

		if (m_oWideFormManager != null) {
			String sWideForm = m_oWideFormManager.getScreenFile();
			if (sWideForm.equals(sFileName)) {
				// 같은 파일이면 갱신
				if (nFormType == TYPE_EXTRA) {
					// The CHANGE_TAB argument is "1" when is4003 is true, and "0" otherwise.
					m_oWideFormManager.triggerEvent("", "CHANGE_TAB", is4003 ? "1" : "0");
				}
				else {
					m_oWideFormManager.onRefresh();
				}
			}
			else {
				// 다른 파일인 경우 열기
				removeAllViews();

				// The old form is destroyed 100 ms later on the view's queue, after its layout has
				// already been removed and the new one added.
				m_oOldFormManager = m_oWideFormManager;
				final FormManager oOldForm = m_oOldFormManager;
				m_oWideFormManager = FormFactory.getFormManager(SmartBaseActivity.getInstance(), null, null, sFileName);
				if (m_oWideFormManager != null) {
					m_oWideFormManager.loadForm("");
					ctrlForm = m_oWideFormManager.getLayout();
					if (ctrlForm != null) {
						addView(ctrlForm, new LayoutParams(Util.calcResize(540, 1), EXTRA_HEIGHT));
					}
					if (nFormType == TYPE_EXTRA) {
						m_oWideFormManager.triggerEvent("", "CHANGE_TAB", is4003 ? "1" : "0");
					}
				}

				this.postDelayed(new Runnable() {
					@Override
					public void run() {
						oOldForm.destroy();
					}
				}, 100);
			}
		}
		else {
			// 비어있음 열기
			m_oWideFormManager = FormFactory.getFormManager(SmartBaseActivity.getInstance(), null, null, sFileName);
			if (m_oWideFormManager != null) {
				m_oWideFormManager.loadForm("");
				ctrlForm = m_oWideFormManager.getLayout();
				if (ctrlForm != null) {
					addView(ctrlForm, new LayoutParams(Util.calcResize(540, 1), EXTRA_HEIGHT));
				}
				if (nFormType == TYPE_EXTRA) {
					m_oWideFormManager.triggerEvent("", "CHANGE_TAB", is4003 ? "1" : "0");
				}
			}
		}
	}

	/**
	 * Only clears the flags; the loaded form and the view's visibility stay as they are.
	 */
	public void hideView() {
		m_isShowExtra = false;
		m_isShowQuick = false;
	}

	/**
	 * Does nothing when no form is loaded, and leaves m_oOldFormManager alone.
	 */
	public void destroy() {
		if (m_oWideFormManager != null) {
			m_oWideFormManager.destroy();
			removeAllViews();
			m_oWideFormManager = null;
		}
	}

	public void refreshChegyul()
	{
		if (m_oWideFormManager != null) {
			m_oWideFormManager.triggerEvent("", "ON_REAL_CHEGYUL", "");
		}
	}

	
}
