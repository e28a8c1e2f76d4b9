/*
 * Horizontal list that watches its own children and keeps the FormManager of each removed CtlForm
 * in garbageForms, so a form can be reused or destroyed later. Re-adding a form's view takes it
 * out of the set. reuseFromGarbageForms hands back a matching form, and clearGarbageForms destroys
 * the rest. Hiding the view with GONE triggers that cleanup.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.opensource.HorizontalListView;
import com.elrivia.corelib.util.TRACE;

import java.util.HashSet;
import java.util.Iterator;

public class BottomItemHistoryView extends HorizontalListView implements ViewGroup.OnHierarchyChangeListener {
	private final HashSet<FormManager> garbageForms = new HashSet<FormManager>();

	/**
	 * <pre>
	 *  생성자
	 * </pre>
	 *
	 * @param context
	 * @param attrs
	 */
	public BottomItemHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnHierarchyChangeListener(this);
	}

	/**
	 * A form whose view comes back into the list is live again, so it must not be destroyed.
	 */
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof CtlForm) {
			try {
				CtlForm ctrl = (CtlForm) child;
				FormManager form = ctrl.getFormManager();
				if (form != null) {
					TRACE.d(getClass().getSimpleName(), String.format("onChildViewAdded form=[%s], hashCode=[%s]", form.getDomain(), form.hashCode()));
					garbageForms.remove(form);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onChildViewRemoved(View parent, View child) {
		if (child instanceof CtlForm) {
			try {
				CtlForm ctrl = (CtlForm) child;
				FormManager form = ctrl.getFormManager();
				if (form != null) {
					garbageForms.add(form);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * <pre>
	 *  히스토리탭 제거된 항목의 form을 destroyForm처리 및 해태 정리
	 * </pre>
	 *
	 */
	public void clearGarbageForms() {
		try {
			Iterator<FormManager> it = garbageForms.iterator();
			while (it.hasNext()) {
				FormManager manager = it.next();
				if (manager != null) {
					FormFactory.destroyForm(manager);
					TRACE.d(getClass().getSimpleName(), String.format("destroyForm( %s ), hashCode=[%s]", manager.getDomain(), manager.hashCode()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		garbageForms.clear();
	}

	/**
	 * <pre>
	 *  garbageForms 에서 처리한 form을 제거 수동 destroyForm() 처리시 사용
	 * </pre>
	 *
	 * @param formManager
	 */
	public void removeFromGarbageForms(FormManager formManager) {
		garbageForms.remove(formManager);
	}

	/**
	 * <pre>
	 *  쓰레기로 처리된 폼중 스크린정보가 같은 경우 재사용
	 * </pre>
	 *
	 * @param screenNo
	 * @return formManager
	 */
	public FormManager reuseFromGarbageForms(String screenNo) {
		FormManager ret = null;
		Iterator<FormManager> it = garbageForms.iterator();
		while (it.hasNext()) {
			FormManager manager = it.next();
			if (manager != null) {
				if (manager.getFormState() == 3 || manager.getFormState() == 4) {
					continue;
				}
				if (screenNo == null) {
					break;
				}
				if (screenNo.equals(manager.getScreenFile())) {
					ret = manager;
					break;
				}
			}
		}
		if (ret != null)
			garbageForms.remove(ret);
		return ret;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (View.GONE == visibility) {
			clearGarbageForms();
		}
	}
}
