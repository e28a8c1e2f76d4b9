/*
 * Works like the left panel, holding a FormFactory form that is attached and opened when the view
 * becomes VISIBLE and released otherwise. Its open link data depends on the screen number of the
 * main view's current main form.
 */
package com.elrivia.mainlib.view.overlap;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartBaseActivity;

public class SlideRightView extends LinearLayout {
  //변수선언
  public FormManager m_oChildForm = null;

  public SlideRightView(Context context) {
    super(context);
  }

  public void makeSlideRightViewReady() {
    //템플릿 폼을 읽어온다
    m_oChildForm = FormFactory.getFormManagerWithLoad(Util.getMainActivity(), null, null, "E90000M4", "");
  }

  public void initView() {
    if (m_oChildForm == null) makeSlideRightViewReady();

    CtlForm ochildLayout = m_oChildForm.getLayout();
    if (ochildLayout == null) return;

    // A layout that already has a parent is not added again.
    if (ochildLayout.getParent() != null) return;

    addView(m_oChildForm.getLayout());
  }

  public void releaseView() {
    removeAllViews();

    if (m_oChildForm != null) m_oChildForm.clearAllRequest();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);

    if (visibility == View.VISIBLE) {
      initView();

      try {
        refreshSession();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      releaseView();
    }
  }

  public void refreshSession() throws Exception {
    SmartBaseActivity instance = SmartBaseActivity.getInstance();

    // A missing link anywhere from the activity to the main form manager ends the refresh without
    // sending anything.
    if ((instance == null) || (instance.getMainView() == null) || (instance.getMainView().getViewManager() == null)
        || (instance.getMainView().getViewManager().getMainFormManager() == null)) return;

    String screenNo = instance.getMainView().getViewManager().getMainFormManager().getScreenNo();

    // A null screen number also ends it quietly; an empty one makes the substring below throw,
    // which setVisibility and SlidePanView.refreshSession catch and print.
    if (screenNo == null) return;

    //야간 선물 야간옵션 첫글자는 3
    if ("3".equals(screenNo.substring(0, 1)))
      m_oChildForm.onLinkData("&RIGHTVIEW_OPEN", "OPENNIGHT", null);
    else m_oChildForm.onLinkData("&RIGHTVIEW_OPEN", "OPEN", null);
  }
}
