/*
 * A LinearLayout that only holds public references to several forms, a grid, a link form, a code
 * string and an index. Its constructor just calls the base one, so these instance fields stay null
 * or 0 until they are set from outside.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.widget.LinearLayout;

import com.elrivia.corelib.control.CtlGrid;
import com.elrivia.corelib.control.CtlLinkForm;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_Base;

/**
 * FO차트 검색 클래스
 *
 */
public class SearchingFOView extends LinearLayout {
    /// FORM<br/>
    public FormManager m_oChildForm;
    public CtlGrid grid;
    public FormManager m_oChildFormGrid;
    public FormManager m_oChildFormCall;
    public FormManager m_oChildFormPut;
    public FormManager formManager;
    public CtlLinkForm linkForm;

    private static final String TAG = ItemCode_Base.decodeString("");

    public String code;

    public int index = 0;

    public SearchingFOView(Context context) {
        super(context);
    }
}
