/*
 * Builds a horizontally scrolling strip of interest-group tabs for a form screen, fills it from a
 * server transaction, and tells the linked form "LinkForm0" which group to show. onInitialUpdate
 * picks the transaction ID for screen "1110" or "2110" and inserts the strip. requestIntrTotalEdit
 * then sends the user ID, and onReceiveTranComplete rebuilds the shared group lists and calls
 * setTabContent to draw one tab per entry. Tab taps, combo-popup choices and each rebuild send a
 * CHANGE_GROUP event; rebuilds and combo choices also highlight and scroll to the chosen tab. The
 * selected group code is kept in ConfigUtil under a screen-specific key, defaulting to "HO", which
 * is also the code of the leading recent-lookup tab.
 */
package com.elrivia.mainlib.form;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvatix.engine.data.MVDataManager;
import com.lanvatix.engine.parser.TBXML;
import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.data.DataManager;
import com.elrivia.mainlib.view.BottomMenuScrollView;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.TRACE;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.interest.IntrDBManager;
import com.elrivia.mainlib.interest.IntrList6Item;
import com.elrivia.mainlib.interest.TabmenuCombo;

import java.util.ArrayList;

public class InterestView extends FormManager {

    private Activity m_oActivity = null;
    private FormManager m_oFormManager = null;
    private DataManager m_oDataManager = null;

    ImageView tabMoreImg;
    /**
     * Recreated on every openCombo1Dialog call after any previous popup is dismissed; set back to
     * null when an orientation change to landscape closes it.
     */
    public TabmenuCombo tabMenuComboLayout; // 관심종목 그룹 검색용 콤보박스

    /**
     * Static, so every InterestView shares one list. After a group transaction, index 0 is the
     * synthetic "HO" recent entry, followed by the server rows in order. Tab i in the strip is
     * built from entry i, which getPosIntr and reScrollPos rely on.
     */
    public static ArrayList<IntrList6Item> recentArrGroupItem = new ArrayList<IntrList6Item>(); // 가장 최근에 조회했던 그룹리스트

    //관심그룹 리스트 조회용 item
    private final String INTR_OUTPUT = "OutBlock1";
    /**
     * Column names of each OutBlock1 row; they are read in the order the IntrList6Item constructor
     * takes them: date, hour, rank, code, name, count.
     */
    private final String INTR_OUTPUT_DATE = "DATE";
    private final String INTR_OUTPUT_TRNM_HOUR = "TRNM_HOUR";
    private final String INTR_OUTPUT_DATA_RANK = "DATA_RANK";
    private final String INTR_OUTPUT_INTR_GRP_CODE = "INTER_GRP_CODE";
    private final String INTR_OUTPUT_INTR_GRP_NAME = "INTER_GRP_NAME";
    private final String INTR_OUTPUT_ASK_CNT = "ASK_CNT";

    /**
     * Height of the strip and of every tab in it. In this file calcResize gets 0 as its second
     * argument for vertical sizes and 1 for horizontal ones.
     */
    public final int TAB_HEIGHT = Util.calcResize(55, 0);

    //Variable
    public BottomMenuScrollView m_oScrollTabView = null;
    public ImageView m_oLeftArrow = null, m_oRightArrow = null;
    public ArrayList<String> m_arrTabText = null;
    /**
     * Holds a group code taken from a tab's tag, not an index. It starts empty, so setTabContent
     * highlights no tab by it until a selection has been made, except when the list has a single
     * entry.
     */
    public String m_nCurrentTab = "";
    public String m_sScreenNo = "";

    /**
     * The screen number picks between the FF_ and FX_ config keys and the transaction ID
     * everywhere below. Any other screen number leaves TR_INTR_TOTAL_EDIT empty and skips every
     * screen-specific branch.
     */
    private interface STRING {
        //화면번호
        String FF_SCRNO = "1110"; //국내화면번호
        String FX_SCRNO = "2110"; //해외화면번호
    }

    public final String INTR_FORM_FILE = "tickerdata"; // INTER form 파일명

    //TR명
    private String TR_INTR_TOTAL_EDIT = "";// 편입/편출을 위한 전체그룹조회
    private String FID_ETC_CD = "";

    private final String C8_READ = "00"; // 조회
    /**
     * Only logs, so after a failed request the tabs and both group lists stay as they were.
     */
    private MVDataManager.OnReceiveTranErrorListener errorListener = new MVDataManager.OnReceiveTranErrorListener() {
        @Override
        public void onReceiveTranError(String trID, int errorcode) {
            TRACE.i("dev", "OnReceiveTranError");
        }
    };

    /**
     * initObject runs here so the tab-label list exists and both stored group codes have a default
     * before onInitialUpdate builds views.
     */
    public InterestView(Activity oActivity, FormManager oParent, TBXML oXML) {
        super(oActivity, oParent, oXML);
        TRACE.i("dev", "InterestView");
        m_oActivity = oActivity;
        m_oFormManager = oParent;

        initObject();
    }

    /**
     * Clears the shared IntrDBManager.arryGroupItem, which IntrDBManager's lookups also read.
     * Seeds each blank stored group with "HO", so the first rebuild selects the recent-lookup tab.
     */
    public void initObject() {
        TRACE.i("dev", "initObject");
        if (m_arrTabText == null)
            m_arrTabText = new ArrayList<String>();
        m_arrTabText.clear();
        IntrDBManager.arryGroupItem.clear();
        if (ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, "").equals(""))
            ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, "HO");
        if (ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, "").equals(""))
            ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, "HO");
    }

    @Override
    public void onInitialUpdate() {
        TRACE.i("dev", "onInitialUpdate");
        // 데이텨 매니져와 화면번호 얻기
        m_oDataManager = getDataManager();
        m_sScreenNo = getScreenNo();
        //화면별코드
        if (m_sScreenNo.equals(STRING.FF_SCRNO)) {
            TR_INTR_TOTAL_EDIT = "HKCM113001C1";

        } else if (m_sScreenNo.equals(STRING.FX_SCRNO)) {
            TR_INTR_TOTAL_EDIT = "HKCM113002C1";
        }
        // 에러 Listener 추가
        m_oDataManager.setOnReceiveTranErrorListener(errorListener);

        CtlContainer rootContainer = (CtlContainer) getControlObject("Container0");
        // makeGrpView creates m_oScrollTabView, which setTabContent, tabLayoutChange and
        // reScrollPos all need; the container is looked up by the name "Container0" from the form
        // definition.
        rootContainer.addView(makeGrpView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onReceiveTranComplete(String sTranID) {
        super.onReceiveTranComplete(sTranID);
        TRACE.i("dev", "onReceiveTranComplete ; " + sTranID);
        int nCount = 0;

        // Only the group-list transaction is handled here; every other ID just reaches the
        // superclass.
        if (sTranID.equals(TR_INTR_TOTAL_EDIT)) {
            nCount = m_oDataManager.GetDataCount(0, sTranID, INTR_OUTPUT);
            // With no groups returned, the stored selection falls back to "HO", so setTabContent
            // selects the recent tab instead of a group code that no longer exists.
            if (nCount == 0) {
                if (m_sScreenNo.equals(STRING.FF_SCRNO)) {
                    ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, "HO");
                } else if (m_sScreenNo.equals(STRING.FX_SCRNO)) {
                    ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, "HO");
                }
            }

            // Both lists are cleared and refilled together. Only recentArrGroupItem gets the "HO"
            // entry at index 0, so with three rows it holds four entries while arryGroupItem holds
            // three.
            if (IntrDBManager.arryGroupItem != null)
                IntrDBManager.arryGroupItem.clear();
            if(recentArrGroupItem != null)
                recentArrGroupItem.clear();

            //최근조회 항목을 맨 앞에 추가
            IntrList6Item recentItem = new IntrList6Item("", "", "", "HO", "최근조회", "");
            recentArrGroupItem.add(0, recentItem);
            for (int i = 0; i < nCount; i++) {
                // Each field of row i is read by column name, and the same item object is appended
                // to both lists.
                String grpDate = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_DATE, i);
                String grpReqTime = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_TRNM_HOUR, i);
                String grpRank = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_DATA_RANK, i);
                String grpCode = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_INTR_GRP_CODE, i);
                String grpName = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_INTR_GRP_NAME, i);
                String grpIntrCount = m_oDataManager.GetDataValue(0, sTranID, INTR_OUTPUT, INTR_OUTPUT_ASK_CNT, i);
                IntrList6Item oItem = new IntrList6Item(grpDate, grpReqTime, grpRank, grpCode, grpName, grpIntrCount);
                IntrDBManager.arryGroupItem.add(oItem);
                recentArrGroupItem.add(oItem);

            }
            for (int i = 0; i < IntrDBManager.arryGroupItem.size(); i++) {
                TRACE.i("dev", "grpName(" + i + ") : " + IntrDBManager.arryGroupItem.get(i).txtNAME);
            }
            // Redraws the tabs from the new list and resends CHANGE_GROUP for the stored group.
            setTabContent();
        }
    }

    //그룹 탭
    public FrameLayout makeGrpView() {
        // Children of the FrameLayout are drawn in the order they are added. The edge shadows and
        // the more button therefore sit above the scroll view, and the lines sit on top of
        // everything.
        FrameLayout frameLayout = new FrameLayout(m_oActivity);

        View lineTop = new View(m_oActivity);
        lineTop.setBackgroundColor(Color.parseColor("#bebebe"));
        // Bottom border spanning the full width, pinned by gravity to the frame's bottom edge.
        frameLayout.addView(lineTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(2, 0), Gravity.BOTTOM | Gravity.LEFT));

        // Old tabs are removed from any previous scroll view before the field is replaced, so
        // repeated calls leave the field pointing only at the new strip.
        if (m_oScrollTabView != null)
            m_oScrollTabView.removeAllViews();
        m_oScrollTabView = null;
        m_oScrollTabView = new BottomMenuScrollView(m_oActivity);
        m_oScrollTabView.setHorizontalScrollBarEnabled(false);
        // Shows each edge shadow only while content remains hidden in that direction. The arrow
        // fields are assigned further down, before the view is returned and can report scrolling.
        m_oScrollTabView.setOnScrollStateChangedListener(new BottomMenuScrollView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(boolean isLeftAvailable, boolean isRightAvailable) {
                if (isLeftAvailable)
                    m_oLeftArrow.setVisibility(View.VISIBLE);
                else
                    m_oLeftArrow.setVisibility(View.INVISIBLE);
                if (isRightAvailable)
                    m_oRightArrow.setVisibility(View.VISIBLE);
                else
                    m_oRightArrow.setVisibility(View.INVISIBLE);
            }
        });


        // The scroll view gets a fixed width rather than MATCH_PARENT, while the 50-wide more
        // button is pinned to the frame's right edge.
        FrameLayout.LayoutParams svLayoutParam = new FrameLayout.LayoutParams(Util.calcResize(490, 1), TAB_HEIGHT, Gravity.TOP | Gravity.LEFT);
        frameLayout.addView(m_oScrollTabView, svLayoutParam);

        m_oLeftArrow = new ImageView(m_oActivity);
        m_oLeftArrow.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_tab_shadow_left"));
        FrameLayout.LayoutParams laLayoutParam = new FrameLayout.LayoutParams(Util.calcResize(10, 1), TAB_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        frameLayout.addView(m_oLeftArrow, laLayoutParam);

        m_oRightArrow = new ImageView(m_oActivity);
        m_oRightArrow.setBackgroundDrawable(ResourceManager.getSingleNineImage("bg_tab_shadow_right"));
        FrameLayout.LayoutParams raLayoutParam = new FrameLayout.LayoutParams(Util.calcResize(10, 1), TAB_HEIGHT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // This right margin equals the more button's width, placing the right shadow just left of
        // that button.
        raLayoutParam.rightMargin = Util.calcResize(50, 1);
        frameLayout.addView(m_oRightArrow, raLayoutParam);

        //콤보박스 들어가야할 더보기 버튼
        tabMoreImg = new ImageView(m_oActivity);
        tabMoreImg.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_more"));
        FrameLayout.LayoutParams tabMoreImgParam = new FrameLayout.LayoutParams(Util.calcResize(50, 1), TAB_HEIGHT, Gravity.TOP | Gravity.RIGHT);
        frameLayout.addView(tabMoreImg, tabMoreImgParam);

        View lineBtm = new View(m_oActivity);
        lineBtm.setBackgroundColor(Color.parseColor("#bebebe"));
        frameLayout.addView(lineBtm, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.calcResize(1, 0), Gravity.TOP | Gravity.LEFT));

        //콤보박스 onclicklistener
        tabMoreImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap opens a fresh combo; openCombo1Dialog dismisses any one still open.
                openCombo1Dialog();
            }
        });

        // Both shadows start hidden until the scroll view first reports its state.
        m_oLeftArrow.setVisibility(View.INVISIBLE);
        m_oRightArrow.setVisibility(View.INVISIBLE);


        return frameLayout;
    }

    /**
     * 관심그룹 NEW - setTabContent
     * 그룹정보 manage
     */
    public void setTabContent() {
        // Each call discards all tabs and rebuilds them from recentArrGroupItem. Every tab's tag
        // holds its group code, which tab clicks and tabLayoutChange read back. The stored group
        // is then sent to the linked form and highlighted.
        TRACE.i("dev", ">>> setTabContent()");
        if (m_oScrollTabView != null)
            m_oScrollTabView.removeAllViews();
        if(m_arrTabText != null)
            m_arrTabText.clear();
        LinearLayout groupTabLayout = new LinearLayout(m_oActivity);
        groupTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        TRACE.i("dev", "IntrDBManager.arryGroupItem.size() : " + IntrDBManager.arryGroupItem.size());
        //Tab Label Setting
        for (int i = 0; i < recentArrGroupItem.size(); i++) {
            m_arrTabText.add(recentArrGroupItem.get(i).txtNAME);
        }
        for (int i = 0; i < m_arrTabText.size(); i++) {

            TextView tabTxtView = new TextView(m_oActivity);
            tabTxtView.setTag(recentArrGroupItem.get(i).txtCODE);
            tabTxtView.setTypeface(ResourceManager.getFont());
            tabTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
            tabTxtView.setGravity(Gravity.CENTER);
            tabTxtView.setText(m_arrTabText.get(i));
            tabTxtView.setContentDescription(m_arrTabText.get(i));
            tabTxtView.setOnClickListener(OnTabClick);

            // A single entry means only the recent-lookup tab exists, so it is always drawn
            // selected.
            if (recentArrGroupItem.size() == 1) {//그룹명 1개 = 최근조회 1개
                tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_o", false));
                tabTxtView.setTextColor(Color.parseColor("#d73931"));
                tabTxtView.setTypeface(ResourceManager.getFontBold());
            } else {
                // Example: with m_nCurrentTab "A1", the tab tagged "A1" is drawn red and bold, and
                // every other tab grey with the regular font.
                if (m_nCurrentTab.equals(recentArrGroupItem.get(i).txtCODE)) {
                    tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_o", false));
                    tabTxtView.setTextColor(Color.parseColor("#d73931"));
                    tabTxtView.setTypeface(ResourceManager.getFontBold());
                } else if (!m_nCurrentTab.equals(recentArrGroupItem.get(i).txtCODE)) {
                    tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_n", false));
                    tabTxtView.setTextColor(Color.parseColor("#696969"));
                    tabTxtView.setTypeface(ResourceManager.getFont());
                }
            }


            // An UNSPECIFIED measure gives the label's natural width; the tab is then laid out at
            // that width plus calcResize(20, 1) of horizontal room.
            tabTxtView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            groupTabLayout.addView(tabTxtView, tabTxtView.getMeasuredWidth() + Util.calcResize(20, 1), TAB_HEIGHT);
        }
        m_oScrollTabView.addView(groupTabLayout, LinearLayout.LayoutParams.WRAP_CONTENT, TAB_HEIGHT);

        TRACE.i("dev", ">>> IntrDBManager.arryGroupItem.size() : " + IntrDBManager.arryGroupItem.size());
        if (m_sScreenNo.equals(STRING.FF_SCRNO)) {

            TRACE.i("dev", "ConfigUtil.getEnvData(ConfigUtil.GWANSIM_GROUP) : " + ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));
            // If no group is stored, entry 0 (the "HO" recent tab) is sent and shown. Otherwise
            // the stored code is sent as is, while getPosIntr maps it to a tab index. A code
            // missing from the list maps to 0, so the recent tab is highlighted even though the
            // stored code is what gets sent.
            if (ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, "").equals("")) { //FF_GWANSIM_GROUP, Config에 값없을 때
                triggerEvent("LinkForm0", "CHANGE_GROUP", recentArrGroupItem.get(0).txtCODE);
                //recentArrGroupItem.get(0).txtCODE : 최근조회HO
                tabLayoutChange(0);
                reScrollPos(0);

            } else {
                triggerEvent("LinkForm0", "CHANGE_GROUP", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));
                tabLayoutChange(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, "")));
                reScrollPos(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, "")));
            }


        } else if (m_sScreenNo.equals(STRING.FX_SCRNO)) {

            // Same choice as the domestic branch, using the overseas config key.
            if (ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, "").equals("")) {
                triggerEvent("LinkForm0", "CHANGE_GROUP", recentArrGroupItem.get(0).txtCODE);
                tabLayoutChange(0);
                reScrollPos(0);

            } else {
                triggerEvent("LinkForm0", "CHANGE_GROUP", ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, ""));
                tabLayoutChange(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, "")));
                reScrollPos(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, "")));
            }
        }
    }

    /**
     * Any open combo is dismissed before a new one is built, so at most one is kept in
     * tabMenuComboLayout.
     */
    public void openCombo1Dialog() {
        if (tabMenuComboLayout != null) {
            tabMenuComboLayout.dismiss();
            tabMenuComboLayout = null;
        }
        tabMenuComboLayout = new TabmenuCombo(m_oActivity);
        // The combo lists the same entries as the tab strip, including the leading "HO" recent
        // entry.
        tabMenuComboLayout.setData(recentArrGroupItem);
        TRACE.i("dev", "tabMenuComboLayout.showPopup");
        //콤보박스 위치조정;
        tabMenuComboLayout.showPopup(tabMoreImg, Util.calcResize(540, 1), Util.calcResize(268, 0));
        tabMenuComboLayout.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                TRACE.i("dev", "onDismiss");
                // Every dismissal rebuilds the strip, and that rebuild resends CHANGE_GROUP using
                // the code stored in config, not the code chosen in the combo.
                setTabContent();
            }
        });

        tabMenuComboLayout.setOnResultListener(new TabmenuCombo.OnResultListener() {

            @Override
            public void onResult(String sCode) {
                // A null result is ignored. A chosen code is sent and highlighted but not written
                // to config here, unlike a tab tap.
                if (sCode != null) {
                    TRACE.i("dev", "onResult; result : " + sCode);
                    //선택한 그룹의 번호 triggerEvent해줌(LinkForm으로)
                    triggerEvent("LinkForm0", "CHANGE_GROUP", sCode);
                    tabLayoutChange(getPosIntr(sCode));
                    reScrollPos(getPosIntr(sCode));
                }
            }
        });
    }

    //OnClick리스너
    View.OnClickListener OnTabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (m_oScrollTabView == null) return;
            LinearLayout g_TabLayout = null;
            if (m_sScreenNo.equals(STRING.FF_SCRNO)) {

                g_TabLayout = (LinearLayout) m_oScrollTabView.getChildAt(0);
                TextView beforetabTxtView = (TextView) g_TabLayout.getChildAt(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, "")));//종목그룹명
                //이전조회이력이 있으면서 선택한 그룹이 그 그룹과 다를경우에만하도록(같으면필요없음)
                if (beforetabTxtView == v) {
                    return;
                } else {//You select different group
                    beforetabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_n", false));
                    beforetabTxtView.setTextColor(Color.parseColor("#696969"));
                    beforetabTxtView.setTypeface(ResourceManager.getFont());

                    TextView tabTxtView = (TextView) v;
                    m_nCurrentTab = (String) tabTxtView.getTag();//관심그룹코드
                    TRACE.i("dev", "@@@ onTabClick ; m_nCurrentTab : " + m_nCurrentTab);
                    // Persists the tapped group's code together with the rank and name that
                    // IntrDBManager returns for that code, so later rebuilds and changeBodyLayout
                    // read the new selection.
                    ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, m_nCurrentTab);
                    ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_RANK, IntrDBManager.getDataRank(m_nCurrentTab));
                    ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_NAME, IntrDBManager.getDataName(m_nCurrentTab));
                    tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_o", false));
                    tabTxtView.setTextColor(Color.parseColor("#d73931"));
                    tabTxtView.setTypeface(ResourceManager.getFontBold());
                }
            } else if (m_sScreenNo.equals(STRING.FX_SCRNO)) {
                g_TabLayout = (LinearLayout) m_oScrollTabView.getChildAt(0);
                TextView beforetabTxtView = (TextView) g_TabLayout.getChildAt(getPosIntr(ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, "")));//종목그룹명
                //이전조회이력이 있으면서 선택한 그룹이 그 그룹과 다를경우에만하도록(같으면필요없음)
                if (beforetabTxtView == v) {
                    return;
                } else {//이전 그룹과 다른 그룹 선택
                    beforetabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_n", false));
                    beforetabTxtView.setTextColor(Color.parseColor("#696969"));
                    beforetabTxtView.setTypeface(ResourceManager.getFont());

                    TextView tabTxtView = (TextView) v;
                    m_nCurrentTab = (String) tabTxtView.getTag();//관심그룹코드
                    TRACE.i("dev", "@@@ onTabClick ; m_nCurrentTab : " + m_nCurrentTab);
                    ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_GROUP, m_nCurrentTab);
                    ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_RANK, IntrDBManager.getDataRank(m_nCurrentTab));
                    ConfigUtil.setEnvData(ConfigUtil.FX_GWANSIM_NAME, IntrDBManager.getDataName(m_nCurrentTab));
                    tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_o", false));
                    tabTxtView.setTextColor(Color.parseColor("#d73931"));
                    tabTxtView.setTypeface(ResourceManager.getFontBold());
                }
            }

            // The Handler posts on the tapping thread's looper. changeBodyLayout runs 100 ms later
            // and reads the group back from config, so it sends the code stored just above. On
            // other screen numbers the post still happens, but changeBodyLayout sends nothing.
            Handler mHandler = new Handler();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeBodyLayout();
                }
            }, 100);
        }
    };//OnClickListener

    /**
     * Sends the group stored for the current screen to "LinkForm0". With any other screen number
     * nothing is sent.
     */
    public void changeBodyLayout() {
        if (m_sScreenNo.equals(STRING.FF_SCRNO)) {
            TRACE.i("dev", "@@@ 화면으로 던지기; grp : " + ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));
            triggerEvent("LinkForm0", "CHANGE_GROUP", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));

        } else if (m_sScreenNo.equals(STRING.FX_SCRNO)) {
            TRACE.i("dev", "@@@ 화면으로 던지기; grp : " + ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, ""));
            triggerEvent("LinkForm0", "CHANGE_GROUP", ConfigUtil.getEnvData(ConfigUtil.FX_GWANSIM_GROUP, ""));
        }
    }

    /**
     * Linear scan where the last match wins. An unknown code or an empty list gives 0, which maps
     * to the recent tab. Example: codes ["HO","A1","B2"] give 2 for "B2" and 0 for "ZZ".
     */
    public int getPosIntr(String request) {
        int tmpi = 0;
        for (int i = 0; i < recentArrGroupItem.size(); i++) {
            if (recentArrGroupItem.get(i).txtCODE.equals(request)) {
                tmpi = i;
            }
        }
        return tmpi;
    }

    //탭 변경시 index변경
    public void tabLayoutChange(int position) {
        if (m_oScrollTabView == null) return;

        if (m_oScrollTabView.getChildAt(0) != null) {
            if (((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(getPosIntr(m_nCurrentTab)) != null) {
                if (((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(position) != null) {
                    TextView beforetabTxtView = (TextView) ((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(getPosIntr(m_nCurrentTab));
                    // Landscape uses its own tab backgrounds; text colour and typeface are the
                    // same in both orientations.
                    if (Util.isLandscape())
                        beforetabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_landscape_menu_n", false));
                    else
                        beforetabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_n", false));
                    beforetabTxtView.setTextColor(Color.parseColor("#696969"));
                    beforetabTxtView.setTypeface(ResourceManager.getFont());

                    TextView tabTxtView = (TextView) ((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(position);
                    if (tabTxtView != null) {
                        m_nCurrentTab = (String) tabTxtView.getTag();
                        if (Util.isLandscape())
                            tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_landscape_menu_o", false));
                        else
                            tabTxtView.setBackgroundDrawable(ResourceManager.getSingleNineImage("tab_menu_o", false));
                        tabTxtView.setTextColor(Color.parseColor("#d73931"));
                        tabTxtView.setTypeface(ResourceManager.getFontBold());
                    }
                }
            }
        }
    }

    //스크롤 위치 변경
    public void reScrollPos(final int posit) {
        m_oScrollTabView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_oScrollTabView == null) return;
                if (m_oScrollTabView.getChildAt(0) != null) {
                    if (((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(posit) != null) {
                        TextView tabTxtView = (TextView) ((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(posit);
                        if (tabTxtView == null) return;
                        int nScrollX = 0;
                        int size = posit;
                        for (int i = 0; i < size; i++) {
                            TextView tTabTxtView = (TextView) ((LinearLayout) m_oScrollTabView.getChildAt(0)).getChildAt(i);
                            if (tTabTxtView != null) {
                                String str = (String) tTabTxtView.getText();
                                nScrollX = nScrollX + tTabTxtView.getMeasuredWidth();
                            }
                        }
                        m_oScrollTabView.scrollTo(nScrollX, 0);
                    }
                }
            }
        }, 5);
    }

    @Override
    public void fireEvent(String sCtlName, String sEventName, String sParamType, String sParamValue) {
        super.fireEvent(sCtlName, sEventName, sParamType, sParamValue);
        TRACE.i("dev", "sCtlName : " + sCtlName + " / sEventName : " + sEventName + " / sParamType : " + sParamType + " / sParamValue : " + sParamValue);

        if (sEventName.equals("OnChangeOrientation")) {
            if (sParamValue.contains("1")) { //가로로 변경시
                if (tabMenuComboLayout != null) {
                    tabMenuComboLayout.dismiss();
                    tabMenuComboLayout = null;
                }
            }
        }
    }

    //관심그룹 전체조회 TR 전송
    public void requestIntrTotalEdit(String FID_CODE) {
        TRACE.i("dev", "[requestIntrTotalEdit] FID_CODE : " + FID_CODE);
        if (m_oDataManager == null) {
            m_oDataManager = getDataManager();
        }
        String userId = SessionInfo.getUserID();
        if (userId.equals("") || userId.equals(null))
            return;

        // USER_ID goes into row 0 of InBlock1 and must be set before RequestTranData sends the
        // transaction.
        m_oDataManager.SetDataValue(0, TR_INTR_TOTAL_EDIT, "InBlock1", "USER_ID", 0, userId); //발송용데이터Set

        m_oDataManager.RequestTranData(TR_INTR_TOTAL_EDIT); //발송
    }
}
