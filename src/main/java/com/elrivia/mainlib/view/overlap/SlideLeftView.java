/*
 * Holds one form loaded through FormFactory and shows it while this LinearLayout is visible.
 * Making it VISIBLE loads the form if needed, attaches its layout and sends it open link data; any
 * other visibility detaches it and clears the form's requests.
 */
package com.elrivia.mainlib.view.overlap;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.CtlForm;
import com.elrivia.corelib.form.FormFactory;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.util.Util;

public class SlideLeftView extends LinearLayout {
  //변수선언
  public FormManager m_oChildForm = null;

  public SlideLeftView(Context context) {
    super(context);

    //오른쪽 정렬
    this.setGravity(Gravity.RIGHT);
  }

  public void makeSlideLeftViewReady() {
    //템플릿 폼을 읽어온다
    m_oChildForm = FormFactory.getFormManagerWithLoad(Util.getMainActivity(), null, null, "E90000M3", "");
  }

  public void initView() {
    if (m_oChildForm == null) makeSlideLeftViewReady();

    CtlForm ochildLayout = m_oChildForm.getLayout();
    if (ochildLayout == null) return;

    // A layout that already has a parent is left where it is, so showing the view again does not
    // add it twice.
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
    // Relies on m_oChildForm being loaded; setVisibility calls initView before this.
    m_oChildForm.onLinkData("&LEFTVIEW_OPEN", "OPEN", null);
  }
}
