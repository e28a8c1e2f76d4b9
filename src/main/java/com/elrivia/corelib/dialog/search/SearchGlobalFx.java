/*
 * Builds a search panel in which two toggle buttons pick one of two FX item groups, with a
 * scrollable block of item buttons below them, grouped by code prefix. inits runs initObject,
 * initLayout and changeOrderType in that order. changeOrderType restyles the two buttons, stores
 * the choice in config and rebuilds the item block through changeOrderList. m_currentIndex is the
 * shared state: the button listeners set it, and every restyle and rebuild branches on it. Tapping
 * an item either toggles it in the dialog's interest list or passes it to the dialog as the
 * selected code.
 */
package com.elrivia.corelib.dialog.search;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.control.chart.DataObject.ObjectElement;
import com.elrivia.corelib.control.grid.GridCell;
import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.net.util.TranCompressor;
import com.elrivia.corelib.shared.ItemMaster.ItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OverFX;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.util.ArrayList;

/**
 * [종합차트]해외FX 검색화면
 *
 */
public class SearchGlobalFx extends SearchBaseView {
    // ORDER_TYPE
    public final int ORDER_TYPE_SBI = 0; // SBI 외환
    /**
     * Any m_currentIndex other than ORDER_TYPE_SBI is handled as this group, which reads entry 1
     * of ItemMaster.m_arrFxType for both its data and its button label.
     */
    public final int ORDER_TYPE_MP = 1; // 메가패스외환
    public final String IMAGENAME_INTR_SBI_EMPHASIZE = ObjectElement.decodeString("");
    public final String IMAGENAME_INTR_SBI_NORMAL = TranCompressor.decodeString("");
    public final String IMAGENAME_SBI_EMPHASIZE = ObjectElement.decodeString("");
    public final String IMAGENAME_SBI_NORMAL = TranCompressor.decodeString("");
    public final String IMAGENAME_INTR_MP_EMPHASIZE = ObjectElement.decodeString("");
    public final String IMAGENAME_INTR_MP_NORMAL = TranCompressor.decodeString("");
    public final String IMAGENAME_MP_EMPHASIZE = ObjectElement.decodeString("");
    public final String IMAGENAME_MP_NORMAL = TranCompressor.decodeString("");
    /// 현재 주문 설정 <br/>
    public int m_currentIndex = ORDER_TYPE_MP;
    /// SBI외환 버튼<br/>
    public TextView m_btnSBI = null;
    /// 메가패스외환 버튼<br/>
    public TextView m_btnMP = null;
    /// 주 스크롤 뷰 <br/>
    public ScrollView m_viewBodyScrollView = null;
    /// 주 레이아웃 <br/>
    public FrameLayout m_viewBodyLayout = null;

    /**
     * Only calls the base constructor, so the button, scroll and layout fields stay null until
     * inits runs initObject.
     */
    public SearchGlobalFx(Context context) {
        super(context);
    }

    //--------------------------------------------------------------------------------------
    /**
     * 객체정의<br/>
     */
    public void initObject() {
        /// 현재 주문 설정<br/>
        m_currentIndex = ConfigUtil.getInt(ObjectElement.decodeString(""), ORDER_TYPE_MP);

        ////////////////////////////////////////////////////////////
        /// SBI외환
        m_btnSBI = new TextView(getContext());
        // The size from ResourceManager is applied as raw pixels, so no further sp scaling is
        // added on top of it.
        m_btnSBI.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
        m_btnSBI.setTypeface(ResourceManager.getFont());
        m_btnSBI.setGravity(Gravity.CENTER);
        m_btnSBI.setTextColor(ResourceManager.getColor(4));
        // This background is only a starting value, because changeOrderType sets both buttons'
        // backgrounds again as soon as inits finishes.
        m_btnSBI.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString("")));
        m_btnSBI.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p_view) {
                // A tap on the group that is already active returns here, so it shows no wait
                // cursor and does not rebuild the list.
                if (m_currentIndex == ORDER_TYPE_SBI)
                    return;

                // The index must change before changeOrderType runs, since that method reads it to
                // style the buttons, save the config value and choose which list to build.
                m_currentIndex = ORDER_TYPE_SBI;
                changeOrderType();
            }
        });

        ////////////////////////////////////////////////////////////
        /// 메가패스외환
        m_btnMP = new TextView(getContext());
        m_btnMP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
        m_btnMP.setTypeface(ResourceManager.getFont());
        m_btnMP.setGravity(Gravity.CENTER);
        m_btnMP.setTextColor(ResourceManager.getColor(4));
        m_btnMP.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View p_view) {
                // This uses the same guard as m_btnSBI: a repeat tap on the active group is
                // ignored.
                if (m_currentIndex == ORDER_TYPE_MP)
                    return;

                m_currentIndex = ORDER_TYPE_MP;
                changeOrderType();
            }
        });

        ////////////////////////////////////////////////////////////
        /// 주 스크롤 뷰
        m_viewBodyScrollView = new ScrollView(getContext());

        ////////////////////////////////////////////////////////////
        /// 주 레이아웃
        m_viewBodyLayout = new FrameLayout(getContext());
    }

    //--------------------------------------------------------------------------------------
    /**
     * 주분 리스트 수정<br/>
     */
    public void changeOrderList() {
        // Clears the previous groups first, so switching groups does not leave the old buttons
        // stacked under the new ones.
        m_viewBodyLayout.removeAllViews();

        ArrayList<ItemCode> list = null;
        ArrayList<String> listType = null;

        // The active group selects an fx-type name from m_arrFxType, and that name keys both the
        // item map and the prefix map; both maps need an entry for it, because list.size() and
        // listType.size() are called below without null checks.
        if (m_currentIndex != ORDER_TYPE_SBI) {
            list = ItemMaster.m_mapFXmarginItem.get(ItemMaster.m_arrFxType.get(1));
            listType = ItemMaster.m_mapFXmarginType.get(ItemMaster.m_arrFxType.get(1));
        } else {
            list = ItemMaster.m_mapFXmarginItem.get(ItemMaster.m_arrFxType.get(0));
            listType = ItemMaster.m_mapFXmarginType.get(ItemMaster.m_arrFxType.get(0));
        }

        // Running total, in design units, of the height of all groups built so far; it sets each
        // group's top margin and finally the height of the body layout.
        int _postTop = 0;

        // Each non-null prefix string becomes one group, and the inner loop scans the whole item
        // list once per prefix, so the work is prefixes times items.
        for (int ii = 0; ii < listType.size(); ii++) {
            String type = listType.get(ii);
            if (type == null)
                continue;

            FrameLayout groupLayout = new FrameLayout(getContext());

            // Top padding of the first button row in design units; postTop then grows row by row
            // until it holds the full height of this group.
            int postTop = 13;
            int col = 0;
            for (int ii1 = 0; ii1 < list.size(); ii1++) {
                // The cast requires every non-null entry in the FX margin lists to be an
                // ItemCode_OverFX; any other subclass throws ClassCastException here.
                ItemCode_OverFX itemCode = (ItemCode_OverFX) list.get(ii1);
                if (itemCode == null)
                    continue;

                // An item joins a group when its code starts with the prefix, so a code that
                // matches two prefixes shows up in both groups.
                if (!itemCode.getCode().startsWith(type))
                    continue;

                // Rows hold three buttons: when col reaches 3 it goes back to 0 and the row moves
                // down 57 units (47 of button height plus a 10-unit gap), so the 4th item lands at
                // top 70 and the 7th at top 127.
                if (col > 2) {
                    col = 0;
                    postTop += 57;
                }

                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
                textView.setTypeface(ResourceManager.getFont());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ResourceManager.getColor(306));
                textView.setSingleLine(true);

                // The label is the code cut at the last occurrence of a decoded separator and then
                // trimmed; the code must contain that separator, or lastIndexOf returns -1 and
                // substring(0, -1) throws.
                int pos = itemCode.getCode().lastIndexOf(ObjectElement.decodeString(""));
                textView.setText(itemCode.getCode().substring(0, pos).trim());

                // The click listener reads the item back from this tag rather than from the loop
                // variable.
                textView.setTag(itemCode);

                // In each branch the background image depends only on the active group and on
                // whether sColorLvl equals a decoded level value; the two groups test different
                // level values.
                if (m_searchDialog.isInterest()) {
                    if (m_searchDialog.isInterestItem(itemCode.getCode())) {
                        if (m_currentIndex != ORDER_TYPE_SBI) {
                            if (itemCode.sColorLvl.equals(ObjectElement.decodeString(""))) {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                            } else {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                            }
                        } else {
                            if (itemCode.sColorLvl.equals(TranCompressor.decodeString(""))) {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                            } else {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                            }
                        }
                    } else {
                        if (m_currentIndex != ORDER_TYPE_SBI) {
                            if (itemCode.sColorLvl.equals(ObjectElement.decodeString(""))) {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                            } else {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                            }
                        } else {
                            if (itemCode.sColorLvl.equals(TranCompressor.decodeString(""))) {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                            } else {
                                textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                            }
                        }
                    }
                } else {
                    if (m_currentIndex != ORDER_TYPE_SBI) {
                        if (itemCode.sColorLvl.equals(ObjectElement.decodeString(""))) {
                            textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                        } else {
                            textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                        }
                    } else {
                        if (itemCode.sColorLvl.equals(TranCompressor.decodeString(""))) {
                            textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString(""), true));
                        } else {
                            textView.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString(""), true));
                        }
                    }
                }

                // In interest mode a tap adds the item to the dialog's interest list or removes
                // it, then repaints this view; outside interest mode the item goes to the dialog
                // through selectItemCode.
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View p_view) {
                        // A view without a tag is ignored, though every item view built above is
                        // given one.
                        if (p_view.getTag() == null)
                            return;

                        ItemCode_OverFX itemCode = (ItemCode_OverFX) p_view.getTag();

                        if (m_searchDialog != null) {
                            if (m_searchDialog.isInterest()) {
                                if (m_searchDialog.isInterestItem(itemCode.getCode())) {
                                    m_searchDialog.delInterestItem(itemCode.getCode());

                                    // After removal the background is chosen by the same group and
                                    // sColorLvl rule used when the view was built, but with the
                                    // decode helpers from GridDataRow and GridCell.
                                    if (m_currentIndex != ORDER_TYPE_SBI) {
                                        if (itemCode.sColorLvl.equals(GridDataRow.decode(""))) {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridCell.decode(""), true));
                                        } else {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridDataRow.decode(""), true));
                                        }
                                    } else {
                                        if (itemCode.sColorLvl.equals(GridCell.decode(""))) {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridDataRow.decode(""), true));
                                        } else {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridCell.decode(""), true));
                                        }
                                    }
                                } else {
                                    // Adding an item repaints the view by the same group and
                                    // sColorLvl rule as removal.
                                    m_searchDialog.addInterestItem(itemCode.getCode());

                                    if (m_currentIndex != ORDER_TYPE_SBI) {
                                        if (itemCode.sColorLvl.equals(GridDataRow.decode(""))) {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridCell.decode(""), true));
                                        } else {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridDataRow.decode(""), true));
                                        }
                                    } else {
                                        if (itemCode.sColorLvl.equals(GridCell.decode(""))) {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridDataRow.decode(""), true));
                                        } else {
                                            ((TextView) p_view).setBackgroundDrawable(ResourceManager.getSingleNineImage(GridCell.decode(""), true));
                                        }
                                    }
                                }
                            } else {
                                // A plain selection hands over the item and leaves the view's
                                // background as it is.
                                m_searchDialog.selectItemCode(itemCode);
                            }
                        }
                    }
                });

                // Each item button is 100 by 47 design units; across this file, widths and
                // horizontal margins are scaled with calcResize mode 1, and heights and vertical
                // margins with mode 0.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Util.calcResize(100, 1), Util.calcResize(47, 0),
                        Gravity.LEFT | Gravity.TOP);
                lp.topMargin = Util.calcResize(postTop, 0);
                // Columns begin 122 units from the left, which leaves room for the 122-wide group
                // label, and step by 110 (100 of button plus a 10-unit gap); col 2 starts at 122 +
                // 220 = 342 units.
                lp.leftMargin = Util.calcResize(110, 1) * col + Util.calcResize(122, 1);

                groupLayout.addView(textView, lp);

                col++;
            }

            // Adds the last row's button height, so postTop now marks the bottom of the buttons; a
            // prefix with no matching items still gets 13 + 47 = 60 units.
            postTop += 47;

            ///////////////////////////////////////////
            // 그룹항목
            View divider = new View(getContext());
            // A 418 by 13 spacer under the buttons; no background is set on it, so it only
            // reserves vertical space.
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(Util.calcResize(418, 1), Util.calcResize(13, 0),
                    Gravity.LEFT | Gravity.TOP);
            lp1.topMargin = Util.calcResize(postTop, 0);

            groupLayout.addView(divider, lp1);

            // postTop is now the full group height: 60 + 13 = 73 units for one row of buttons, and
            // 13 + 57 + 47 + 13 = 130 for two rows.
            postTop += 13;

            TextView groupName = new TextView(getContext());
            groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
            groupName.setTypeface(ResourceManager.getFont());
            groupName.setGravity(Gravity.CENTER);
            groupName.setTextColor(ResourceManager.getColor(306));
            groupName.setSingleLine(true);
            groupName.setText(type);

            // The group label covers the left 122 units for the full group height, and its
            // centered gravity places the prefix text in the middle of the group.
            FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(Util.calcResize(122, 1), Util.calcResize(postTop, 0),
                    Gravity.LEFT | Gravity.TOP);

            groupLayout.addView(groupName, lp2);

            // bottom line
            View _line = new View(getContext());
            _line.setBackgroundColor(ResourceManager.getColor(25));

            // A 1-unit line pinned to the bottom of the group separates it from the next group.
            FrameLayout.LayoutParams LineLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    Util.calcResize(1, 0), Gravity.LEFT | Gravity.BOTTOM);

            groupLayout.addView(_line, LineLayoutParams);

            /// 레이아웃 추가<br/>
            if (m_viewBodyLayout != null) {
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        Util.calcResize(postTop, 0), Gravity.LEFT | Gravity.TOP);
                // Groups are stacked inside the FrameLayout by top margin; the second group starts
                // at 73 units when the first one has a single row.
                lp3.topMargin = Util.calcResize(_postTop, 0);

                m_viewBodyLayout.addView(groupLayout, lp3);
            }

            _postTop += postTop;
        }

        // The body layout gets the summed height of all groups, so the ScrollView can scroll the
        // whole list; this replaces the MATCH_PARENT params set in initLayout.
        FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.calcResize(_postTop, 0),
                Gravity.LEFT | Gravity.TOP);
        m_viewBodyLayout.setLayoutParams(_lp);

        // Hides the wait cursor that changeOrderType shows before it calls this method.
        m_searchDialog.hideWaittingCursor();
    }

    //--------------------------------------------------------------------------------------
    /**
     * 초기화 작업<br/>
     */
    @Override
    public void inits(SearchDialog a_dialog, boolean isNew) {
        // The base setup runs first, because changeOrderType uses m_searchDialog from the base
        // class and then restyles m_btnSBI and m_btnMP without null checks, so initObject must
        // have created them.
        super.inits(a_dialog, isNew);
        /////////////////////////////////////////////////////
        /// 객체정의<br/>
        initObject();

        /////////////////////////////////////////////////////
        /// 레이아웃<br/>
        initLayout();

        ///////////////////////////////////////////////////
        /// 주문 변경<br/>
        changeOrderType();
    }

    //--------------------------------------------------------------------------------------
    /**
     * 레이아웃<br/>
     */
    public void initLayout() {
        //////////////////////////////////////////////////
        /// SBI외환<br/>
        if (m_btnSBI != null) {
            // The label comes from m_arrFxType at the same index changeOrderList uses for this
            // group's data, so each button's label matches its list.
            m_btnSBI.setText(ItemMaster.m_arrFxType.get(ORDER_TYPE_SBI));
            m_btnSBI.setContentDescription(ItemMaster.m_arrFxType.get(ORDER_TYPE_SBI));

            // Both buttons are 258 by 50 units with 12-unit margins, one pinned to the left edge
            // and one to the right.
            FrameLayout.LayoutParams lpBtn = new FrameLayout.LayoutParams(Util.calcResize(258, 1), Util.calcResize(50, 0),
                    Gravity.LEFT | Gravity.TOP);
            lpBtn.topMargin = Util.calcResize(12, 0);
            lpBtn.leftMargin = Util.calcResize(12, 1);

            addView(m_btnSBI, lpBtn);
        }

        //////////////////////////////////////////////////
        /// 메가패스외환<br/>
        if (m_btnMP != null) {
            m_btnMP.setText(ItemMaster.m_arrFxType.get(ORDER_TYPE_MP));
            m_btnMP.setContentDescription(ItemMaster.m_arrFxType.get(ORDER_TYPE_MP));

            FrameLayout.LayoutParams lpBtn = new FrameLayout.LayoutParams(Util.calcResize(258, 1), Util.calcResize(50, 0),
                    Gravity.RIGHT | Gravity.TOP);
            lpBtn.topMargin = Util.calcResize(12, 0);
            lpBtn.rightMargin = Util.calcResize(12, 1);

            addView(m_btnMP, lpBtn);
        }

        View _m_line = new View(getContext());
        _m_line.setBackgroundColor(ResourceManager.getColor(178));

        FrameLayout.LayoutParams lp_M_line = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0),
                Gravity.LEFT | Gravity.TOP);
        // A 1-unit separator at 73 units, below the buttons (12 + 50 = 62) and just above the
        // scroll area that starts at 74.
        lp_M_line.topMargin = Util.calcResize(73, 0);

        addView(_m_line, lp_M_line);

        ////////////////////////////////////////////////
        /// 차트설정리스트<br/>
        if (m_viewBodyScrollView != null) {
            // The scroll area is 540 units wide, and its height is m_viewHeight minus the 74-unit
            // header, so m_viewHeight must already be set by the base class when this runs.
            FrameLayout.LayoutParams lpLayout = new FrameLayout.LayoutParams(Util.calcResize(540, 1),
                    Util.calcResize(m_viewHeight - 74, 0), Gravity.LEFT | Gravity.TOP);
            lpLayout.topMargin = Util.calcResize(74, 0);

            addView(m_viewBodyScrollView, lpLayout);

            if (m_viewBodyLayout != null) {
                FrameLayout.LayoutParams lpContentLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.TOP);

                // The body layout is the ScrollView's only child; changeOrderList fills it and
                // sets its real height later.
                m_viewBodyScrollView.addView(m_viewBodyLayout, lpContentLayout);
            }
        }
    }

    //--------------------------------------------------------------------------------------
    /**
     * 주문 변경<br/>
     */
    public void changeOrderType() {
        // The wait cursor stays up until changeOrderList finishes rebuilding.
        m_searchDialog.showWaittingCursor();
        // The active button gets the bold font and an active color (315 or 314), and the other
        // button gets the regular font and color 48.
        if (m_currentIndex != ORDER_TYPE_SBI) {
            m_btnMP.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString("")));
            m_btnSBI.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString("")));
            m_btnMP.setTypeface(ResourceManager.getFontBold());
            m_btnSBI.setTypeface(ResourceManager.getFont());
            m_btnMP.setTextColor(ResourceManager.getColor(315));
            m_btnSBI.setTextColor(ResourceManager.getColor(48));
        } else {
            m_btnMP.setBackgroundDrawable(ResourceManager.getSingleNineImage(TranCompressor.decodeString("")));
            m_btnSBI.setBackgroundDrawable(ResourceManager.getSingleNineImage(ObjectElement.decodeString("")));
            m_btnMP.setTypeface(ResourceManager.getFont());
            m_btnSBI.setTypeface(ResourceManager.getFontBold());
            m_btnMP.setTextColor(ResourceManager.getColor(48));
            m_btnSBI.setTextColor(ResourceManager.getColor(314));
        }

        // Stores m_currentIndex as an int in config; initObject reads a stored int with
        // ORDER_TYPE_MP as the default.
        ConfigUtil.setInt(TranCompressor.decodeString(""), m_currentIndex);

        // The list is rebuilt last, after the buttons show the new group.
        changeOrderList();
    }

    //=================================================================================
    // 오버라이딩 함수(자원해제)
    //=================================================================================
    /**
     * 자원해제 <br/>
     */
    @Override
    public void destroy() {
        // Only delegates to the base class; this class releases nothing of its own.
        super.destroy();
    }
}
