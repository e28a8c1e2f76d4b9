/*
 * A vertical scroll view for a FormPopup that fires one event on its form manager when the content
 * is scrolled to the bottom, then ignores further bottom hits for 500 ms. The vertical scrollbar
 * is hidden, and floating-type changes are forwarded to the parent popup when one is set.
 */
package com.elrivia.corelib.view;

import android.content.Context;
import android.widget.ScrollView;

import com.elrivia.corelib.control.grid.GridInfoUpdateTR;
import com.elrivia.corelib.control.grid.InfoLayout;
import com.elrivia.corelib.form.FormManager;

public class FormPopupScrollView extends ScrollView {

    public FormPopup m_Parent = null;
    public FormManager m_FormMngr = null;
    public boolean bFireEvent = false;

    @Override
    public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The bottom is reached when the scroll offset plus the visible height equals the total
        // range; for example, t=700 with height 300 against a range of 1000.
        if (t + getHeight() == computeVerticalScrollRange()) {
            // 스크롤이 끝에 닿으면 이벤트를 한 번 발생시키고 500ms 동안 중복 발생을 막는다.
            if (!bFireEvent) {
                if (m_FormMngr != null) {
                    m_FormMngr.fireEvent(InfoLayout.decrypt(""), GridInfoUpdateTR.decodeString(""), "", "");
                }

                // The flag is set even without a form manager, so the 500 ms quiet period always
                // follows a bottom hit.
                bFireEvent = true;

                // The reset runs later on this view's handler, so scroll events during the delay
                // see bFireEvent still true.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bFireEvent = false;
                    }
                }, 500);
            }
        }
    }

    public FormPopupScrollView(final Context context) {
        super(context);
        this.setVerticalScrollBarEnabled(false);
    }


    public void setFormManager(FormManager formMngr) {
        m_FormMngr = formMngr;
    }


    public void setParent(final FormPopup parent) {
        m_Parent = parent;
    }

    public void setFloatingType(String floatingType) {
        if (m_Parent != null)
            m_Parent.setFloatingType(floatingType);
    }
}
