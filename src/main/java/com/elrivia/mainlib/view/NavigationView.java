/*
 * Builds and runs a slide-in full-menu panel with a title bar, a content area and a bottom bar.
 * The content area has a left category column and a right scrolling menu list, both built from
 * MenuManager's screen tree, and the bottom bar holds close, login-state, account-opening and exit
 * buttons. initView must run first: it builds the top, content and bottom parts, then wires the
 * scroll listener, and it fills shared lists (menuTextArray, menuImageArray, menuChild,
 * menuTextArray2, categoryLayout2) that the click listeners, the scroll listener and
 * setLoginSetting later index into. Hiding records the login result and user ID; the next
 * showNavigation(true, true) compares them with SessionInfo and, on a change, remasks the ID and
 * recolors the panel. A category tap scrolls the menu list to its group and scrolling recolors the
 * category column in turn, while menu and shortcut taps open screens through MainView and then
 * hide the panel.
 */
package com.elrivia.mainlib.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.ScreenMenuInfo;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.elrivia.corelib.view.dialog.MessageDialog;
import com.elrivia.mainlib.SmartBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation쪽
 */

public class NavigationView extends FrameLayout {
    /**
     * Login result recorded by the last hide and used as the baseline by showNavigation. It starts
     * at -1, which differs from each login value this class branches on (0 and 3 to 6), so the
     * first reset show runs changeId and setLoginSetting.
     */
    private int m_prevLoginResult = -1;
    private MainView m_viewMain = null;
    private Context m_oContext = null;
    /**
     * Root container rebuilt by every initView call; it holds the title bar, the two separator
     * lines under it, the content area and the bottom bar, and is added to this view at a scaled
     * width of 540.
     */
    public FrameLayout m_viewAll = null;
    public FrameLayout m_viewTop = null;
    public FrameLayout m_viewContents = null;
    public FrameLayout m_viewBottom = null;

    // LNB 사이즈 기준
    public final int TAB_HEIGHT = 71;         // 탭 세로 높이
    public int TAB_WIDTH = 150;               // 탭 가로 넓이
    /**
     * The content area starts at TAB_HEIGHT + 2 = 73 units (title bar plus the two-unit separator)
     * and spans 778 units, so it ends at 851 units before scaling.
     */
    public final int CONTENTS_HEIGHT = 778;   // 컨텐츠 높이
    public final int TWODEPTH_HEIGHT1 = 560;  // 2Depth 영역 세로높이
    public final int TWODEPTH_HEIGHT2 = 228;

    /**
     * CATEGORY_WIDTH + MENU_WIDTH = 116 + 425 = 541, one more than the 540-wide panel; the left
     * column and the right menu list overlap by one unit, and makeMenuView draws a one-unit line
     * at x = 115 over that seam.
     */
    public final int CATEGORY_WIDTH = 116;      // LNB 카테고리 영역 가로 넓이
    public final int CATEGORY_HEIGHT = 114;     // LNB 카테고리 메뉴 높이
    public final int CATEGORY_HEIGHT_BOTTOM = 52; // 카테고리 하단 메뉴 높이
    public final int MENU_WIDTH = 425;      // LNB 메뉴 영역 가로 넓이
    public final int MENU_HEIGHT1 = 55;     // LNB 메뉴 그룹 높이
    /**
     * Each two-level menu row is MENU_HEIGHT2 tall and holds two cells of MENU_WIDTH - 213 = 212
     * units each, so a full row uses 424 of the 425 units.
     */
    public final int MENU_HEIGHT2 = 62;     // LNB 메뉴 내용 높이
    public final int BOTTOM_HEIGHT = 71;     // 하단 높이
    public final int MYMENU_SIZE = 9;

    /**
     * Number of category entries (screen number "0000") found by makeMenuView; makeContentsView
     * resets it to 0, and its value at tab creation becomes each category tab's tag, which
     * CATEGORY_CLICK uses as an index.
     */
    public int menuChildCount = 0;          // 카테고리 개수

    /**
     * Cleared by initView; setLoginSetting styles every entry and afterLoginProcess clicks entry 0
     * only when the list is non-empty, so an empty list makes both steps do nothing.
     */
    public ArrayList<TextView> m_arrTabView = null;       // tab
    public ScrollView menuScroll = null;    // scrollview
    /**
     * Holds the single menu view built by makeContentsView at index 0; initView re-adds that entry
     * to m_viewContents.
     */
    public ArrayList<FrameLayout> m_arrContentsView = null;       // content
    /**
     * Two-unit line under the title bar across the category column; its color is changed by
     * category selection and login state so it blends with the selected first category.
     */
    public LinearLayout tabLine = null;                           // 조회 메뉴 라인

    /**
     * Group views of the category entries, in menu order; their getTop values are the scroll
     * targets for CATEGORY_CLICK and the range bounds the scroll listener tests, and index i here
     * matches index i of menuTextArray and menuImageArray.
     */
    public ArrayList<FrameLayout> menuChild = null;     // 2Dept layout
    public ArrayList<ScrollView> categoryScorllViewLayout = null;
    /**
     * Category tab text views; each one's tag is its index, and its background shows selection.
     */
    public ArrayList<TextView> menuTextArray = null;    // 1Dept text array
    /**
     * Category icons; each tag holds the base image name, to which "_n" is appended for the normal
     * image and "_o" for the selected one.
     */
    public ArrayList<ImageView> menuImageArray = null;      // 1Dept img array
    public ArrayList<TextView> menuTextArray1 = null;
    /**
     * The four bottom shortcut views created by addMenuTextArray2; setLoginSetting re-parents them
     * into categoryLayout2 each time it runs.
     */
    public ArrayList<TextView> menuTextArray2 = null;   // 카테고리 하단 메뉴 text array
    public ArrayList<TextView> menuTextArray3 = null;

    /**
     * Set only when makeMenuView runs with position 0; setLoginSetting calls methods on it, so it
     * must exist before any login setting is applied.
     */
    public LinearLayout categoryLayout2 = null;
    public ArrayList<LinearLayout> menuLayoutArray = null;
    /**
     * Favourite-marker icons of the menu cells, collected only for position 0; changeMyMenu walks
     * this list.
     */
    public ArrayList<ImageView> menuChildImageView = null;
    public ArrayList<TextView> menuChildTextView = null;

    public ImageView imgStateColor = null;
    public TextView loginText1 = null;  // 로그인상태 표시 text1
    public TextView loginText2 = null; // 로그인상태 표시 text2
    public ImageView imgeOpenAcc = null; // 계좌개설 이미지뷰

    /**
     * True until the first setLoginSetting call, which performs the one-time first-category
     * selection and tab line coloring.
     */
    public boolean isFirstOpenNavi = true;
    public boolean isFirstOpenTab1 = true;
    public boolean m_isShow = false;
    /**
     * Last login result acknowledged by the panel; showNavigation compares it with SessionInfo to
     * set isFirstOpenTab1, and the logout paths in EXIT and LOGIN_STATE reset it to 0.
     */
    public int loginChangeState = 0;
    /**
     * Holds the raw user ID after each hide, which showNavigation compares against, and the masked
     * ID after changeId, which the login labels display.
     */
    public String userName = "";

    private MediaPlayer mp = null;
    boolean isPlaying = false;

    private ProgressDialog progressDialog = null;
    /**
     * Shared by MENU_CLICK and CATEGORY_DIRECT_CLICK, so a tap on either kind of item blocks a tap
     * on the other for the next 1000 ms.
     */
    private long mLastClickTime = 0;   // 중복 클릭 방지용 마지막 클릭 시각

    /**
     * Package names checked by isInstalledPackage and placed into store URIs by the app-launch
     * listeners.
     */
    public final String fundapp = "com.elrivia.fundappa";
    public final String eFriendOverFO = "com.elrivia.smartG";
    public final String eFriendPension = "kr.com.hangukpension";
    public final String eFriendFinger = "com.elrivia.eFriendFinger";
    public final String eFriendOverStock = "com.infomax.gts.hantoo";
    public final String neosmart = "com.elrivia.neosmarta";

    /**
     * Keeps the host view and context for building child views and for opening screens; nothing is
     * built until initView runs.
     */
    public NavigationView(Context con, MainView view) {
        super(con);
        m_viewMain = view;
        m_oContext = con;

        // A clickable view consumes touches, so taps on blank areas of the panel do not reach the
        // views behind it.
        setClickable(true);
    }

    /**
     * 어플리케이션 설치유무 가져오기.
     *
     * @param packageN String 설치된 패키지명
     * @return boolean 설치 유무
     */
    public boolean isInstalledPackage(String packageN) {
        // Defaults to false; a null or empty name returns false without querying the package
        // manager.
        boolean exist = false;
        if (packageN != null && !"".equals(packageN)) {
            try {
                // Lists every installed application with no extra flags; any exception during the
                // query or scan is swallowed and leaves the result false.
                List<ApplicationInfo> list = m_oContext.getPackageManager().getInstalledApplications(0);
                for (int i = 0, size = list.size(); i < size; i++) {
                    // Matches by substring rather than equality, so a name such as "a.b.app" is
                    // also matched by an installed "a.b.app.beta"; the loop keeps scanning after a
                    // hit, which does not change the result.
                    if (list.get(i).packageName.indexOf(packageN) != -1)
                        exist = true;
                }
            } catch (Exception e) {
            }
        }

        return exist;
    }

    /**
     * releaseView
     *
     * @return void
     * @desc 모든 하위 뷰 제거
     */
    public void releaseView() {
        // Detaches the child views only; the fields still reference the old views until initView
        // replaces them.
        removeAllViews();
    }

    /**
     * initView
     *
     * @return void
     * @desc 초기화
     */
    public void initView() {
        // Rebuilds the whole panel and must run before showNavigation, setLoginSetting,
        // afterLoginProcess or changeMyMenu, because those read the lists and views created here.
        setBackgroundColor(Color.WHITE);

        // The previous root container is emptied before a new one is created.
        if (m_viewAll != null)
            m_viewAll.removeAllViews();
        m_viewAll = null;

        m_viewAll = new FrameLayout(m_oContext);
        // 상단뷰
        m_viewTop = makeTopView();
        // m_arrTabView is reset after the top view is built so later styling loops start from an
        // empty list.
        if (m_arrTabView == null)
            m_arrTabView = new ArrayList<TextView>();
        else
            m_arrTabView.clear();
        // Contents뷰
        m_viewContents = makeContentsView();
        // 하단뷰
        m_viewBottom = makeBottomView();

        // 메뉴구성
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(TAB_HEIGHT, 0), Gravity.TOP);
        // The title bar is placed first at the top, TAB_HEIGHT tall; every other part of the root
        // is positioned by margins relative to it.
        m_viewAll.addView(m_viewTop, params1);

        // 가로 TAB안 라인
        tabLine = new LinearLayout(m_oContext);
        tabLine.setBackgroundColor(Color.parseColor(COLOR.TAB_LINE));

        // The dark line spans the category column only, 115 units wide, directly below the title
        // bar at y = 71.
        FrameLayout.LayoutParams params11 = new FrameLayout.LayoutParams(Util.calcResize(CATEGORY_WIDTH - 1, 1), Util.calcResize(2, 0), Gravity.TOP);
        params11.topMargin = Util.calcResize(TAB_HEIGHT, 0);
        m_viewAll.addView(tabLine, params11);

        // 가로 TAB안 라인
        LinearLayout lnLine = new LinearLayout(m_oContext);
        lnLine.setBackgroundColor(Color.parseColor(COLOR.GREY_BG));

        // The grey line starts at x = 115 and is 426 wide, so it reaches x = 541 and covers the
        // rest of the panel's width under the title bar.
        FrameLayout.LayoutParams lnParams = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH + 1, 1), Util.calcResize(2, 0), Gravity.TOP);
        lnParams.topMargin = Util.calcResize(TAB_HEIGHT, 0);
        lnParams.leftMargin = Util.calcResize(CATEGORY_WIDTH - 1, 1);
        m_viewAll.addView(lnLine, lnParams);

        // The content area sits two units below the title bar so it does not cover the separator
        // lines.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(CONTENTS_HEIGHT, 0), Gravity.TOP);
        params2.topMargin = Util.calcResize(TAB_HEIGHT + 2, 0);
        m_viewAll.addView(m_viewContents, params2);

        // The bottom bar is anchored with Gravity.BOTTOM, so its position follows the panel height
        // rather than the content height.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.calcResize(BOTTOM_HEIGHT, 0), Gravity.BOTTOM);
        m_viewAll.addView(m_viewBottom, params3);

        // The root is added at a fixed scaled width of 540 and full height.
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(Util.calcResize(540, 1), LayoutParams.MATCH_PARENT);
        addView(m_viewAll, params4);

        // makeContentsView already attached this view to m_viewContents; removing all children
        // first keeps it from being added a second time, since Android throws when a view that
        // already has a parent is added again.
        m_viewContents.removeAllViews();
        // 전체메뉴 출력
        m_viewContents.addView(m_arrContentsView.get(0));

        // Needs menuScroll, menuChild, menuTextArray and menuImageArray, which makeContentsView
        // has just built.
        setScrollListener();

        // Runs after the menu cells exist so that menuChildImageView is filled.
        changeMyMenu(); // 관심 메뉴 변경
    }

    /**
     * makeTopView
     *
     * @return FrameLayout
     * @desc 상단 타이틀 영역 생성
     */
    public FrameLayout makeTopView() {
        // Builds a transparent frame with a bold white title text on the title color and a
        // two-unit shadow image along its bottom edge.
        FrameLayout viewTop = new FrameLayout(m_oContext);

        TextView title = new TextView(m_oContext);
        title.setBackgroundColor(Color.parseColor(COLOR.TITLE));

        viewTop.setBackgroundColor(Color.TRANSPARENT);

        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(Util.calcResize(36, 1), 0, 0, 0);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
        title.setTextColor(Color.WHITE);
        title.setTypeface(ResourceManager.getFontBold());
        title.setText("전체메뉴");

        ImageView shadow = new ImageView(m_oContext);
        shadow.setBackgroundDrawable(ResourceManager.getSingleImage(IMG.SHADOW_LNB));

        // Both children are 540 wide; the title fills TAB_HEIGHT while the shadow is pinned to the
        // frame's bottom.
        viewTop.addView(title, new FrameLayout.LayoutParams(Util.calcResize(540, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.LEFT));
        viewTop.addView(shadow, new FrameLayout.LayoutParams(Util.calcResize(540, 1), Util.calcResize(2, 0), Gravity.BOTTOM));

        return viewTop;
    }

    /**
     * makeContentsView
     *
     * @return FrameLayout
     * @desc 전체메뉴 컨텐츠 영역 생성
     */
    public FrameLayout makeContentsView() {
        // Resets every shared list, then builds a single menu view from MenuManager's screen tree
        // and returns a black frame holding it.
        FrameLayout viewContents = new FrameLayout(m_oContext);
        viewContents.setBackgroundColor(Color.BLACK);

        // These lists are cleared and reused when they already exist, so callers that hold
        // references to them see the new contents.
        if (m_arrContentsView == null)
            m_arrContentsView = new ArrayList<>();
        else
            m_arrContentsView.clear();

        if (menuTextArray1 == null) {
            menuTextArray1 = new ArrayList<>();
        } else {
            menuTextArray1.clear();
        }

        if (menuTextArray2 == null) {
            menuTextArray2 = new ArrayList<>();
        } else {
            menuTextArray2.clear();
        }

        if (menuTextArray3 == null) {
            menuTextArray3 = new ArrayList<>();
        } else {
            menuTextArray3.clear();
        }

        if (categoryScorllViewLayout == null)
            categoryScorllViewLayout = new ArrayList<ScrollView>();
        else
            categoryScorllViewLayout.clear();

        if (menuLayoutArray == null)
            menuLayoutArray = new ArrayList<LinearLayout>();
        else
            menuLayoutArray.clear();

        if (menuChildImageView == null)
            menuChildImageView = new ArrayList<ImageView>();
        else
            menuChildImageView.clear();

        if (menuChildTextView == null)
            menuChildTextView = new ArrayList<TextView>();
        else
            menuChildTextView.clear();

        // 메뉴 데이터 받아오기
        ScreenMenuInfo menuRoot = MenuManager.getInstance().getScreenMenuInfo();
        // Reset here because makeMenuView increments it once per category and uses it as the tab
        // tag.
        menuChildCount = 0;         // 카테고리 개수

        // 1Depth View
        menuChild = new ArrayList<FrameLayout>();
        menuTextArray = new ArrayList<TextView>();
        menuImageArray = new ArrayList<ImageView>();

        // Requires the root to have at least one child, since get(0) runs before makeMenuView's
        // null checks.
        MainMenuItem infoMenu = menuRoot.m_vecChildren.get(0).m_infoMenu;
        // Position 0 makes makeMenuView create categoryLayout2, which setLoginSetting needs.
        FrameLayout viewMenu = makeMenuView(menuRoot, 0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Index 0 of m_arrContentsView is the view initView puts on screen.
        m_arrContentsView.add(viewMenu);
        viewContents.addView(viewMenu, params);

        return viewContents;
    }

    /**
     * makeMenuView
     *
     * @return FrameLayout
     * @desc 좌측 카테고리와 우측 메뉴 영역 생성
     */
    public FrameLayout makeMenuView(ScreenMenuInfo menuRoot, int position) {
        // Lays out a left category column (a vertical scroll of tabs, then the shortcut area) and
        // a right scrolling list of menu groups, one group per child of menuRoot.
        FrameLayout menuLayout = new FrameLayout(m_oContext);
        FrameLayout.LayoutParams m_params2;

        // A null root or child list returns an empty frame, and nothing is added to the shared
        // lists in that case.
        if (menuRoot == null)
            return menuLayout;
        if (menuRoot.m_vecChildren == null)
            return menuLayout;

        // 1Depth
        ScrollView position1children = new ScrollView(m_oContext);
        // The category column is ten units taller than the content area; it is clipped by the
        // parent frame.
        FrameLayout.LayoutParams m_params1 = new FrameLayout.LayoutParams(Util.calcResize(CATEGORY_WIDTH, 1), Util.calcResize(CONTENTS_HEIGHT + 10, 0), Gravity.LEFT);
        menuLayout.addView(position1children, m_params1);

        position1children.setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));
        position1children.setVerticalScrollBarEnabled(false);
        position1children.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

        LinearLayout position1child = new LinearLayout(m_oContext);
        position1child.setOrientation(LinearLayout.VERTICAL);

        // Each category column is recorded so callers can reach its scroll view.
        categoryScorllViewLayout.add(position1children);

        // menu 영역
        menuScroll = new ScrollView(m_oContext);
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH, 1), Util.calcResize(CONTENTS_HEIGHT, 0), Gravity.RIGHT);
        menuLayout.addView(menuScroll, scrollParams);

        LinearLayout menuChildInScrollView = new LinearLayout(m_oContext);
        menuChildInScrollView.setOrientation(LinearLayout.VERTICAL);

        // Every non-null child gets a menu group in the right-hand list, but only visible entries
        // whose screen number is "0000" also get a tab in the left column.
        for (int i = 0; i < menuRoot.m_vecChildren.size(); i++) {
            ScreenMenuInfo childInfo = menuRoot.m_vecChildren.get(i);
            if (childInfo != null) {
                MainMenuItem infoMenu = childInfo.m_infoMenu;
                if (infoMenu != null) {
                    // title menu
                    if (infoMenu.m_isShowMenu && (infoMenu.m_strScreenNo.equals("0000"))) {
                        // 카테고리 클릭 레이아웃
                        FrameLayout tab = new FrameLayout(m_oContext);
                        // 1Depth icon, text
                        TextView position1 = new TextView(m_oContext);
                        // The tab stacks a tinted text view and an icon of the same size, plus a
                        // one-unit line at the bottom.
                        ImageView position1Icon = null;

                        position1.setTypeface(ResourceManager.getFont());
                        position1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(0));
                        position1.setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));
                        position1.setTextColor(Color.WHITE);

                        // The tag is taken before menuChildCount is incremented below, so the
                        // first category gets 0, the second 1, and so on.
                        position1.setTag(Integer.valueOf(menuChildCount));
                        position1.setOnClickListener(CATEGORY_CLICK);

                        position1.setGravity(Gravity.CENTER);
                        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(Util.calcResize(CATEGORY_WIDTH, 1), Util.calcResize(CATEGORY_HEIGHT, 0));
                        tab.addView(position1, textParams);

                        // menuTextArray and menuImageArray grow together here, so index i of one
                        // matches index i of the other.
                        menuTextArray.add(position1);

                        position1Icon = new ImageView(m_oContext);
                        // The icon's tag keeps the base image name; "_n" is used now and
                        // CATEGORY_CLICK swaps to "_o" when selected.
                        position1Icon.setTag(infoMenu.m_strImgName);
                        position1Icon.setBackgroundDrawable(ResourceManager.getSingleImage(infoMenu.m_strImgName + "_n"));

                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(Util.calcResize(CATEGORY_WIDTH, 1), Util.calcResize(CATEGORY_HEIGHT, 0));
                        tab.addView(position1Icon, iconParams);

                        menuImageArray.add(position1Icon);

                        LinearLayout bottomLine = new LinearLayout(m_oContext);
                        bottomLine.setBackgroundColor(Color.parseColor("#c6c7c8"));
                        FrameLayout.LayoutParams bottomLine_params = new FrameLayout.LayoutParams(Util.calcResize(CATEGORY_WIDTH, 1), Util.calcResize(1, 0), Gravity.TOP);
                        // The divider sits at CATEGORY_HEIGHT - 1 = 113 inside a 114-unit tab, on
                        // the tab's last row of pixels.
                        bottomLine_params.topMargin = Util.calcResize(CATEGORY_HEIGHT - 1, 0);
                        tab.addView(bottomLine, bottomLine_params);

                        // The tab is added with explicit category width and height, so every
                        // category row is 114 units tall.
                        position1child.addView(tab, Util.calcResize(CATEGORY_WIDTH, 1), Util.calcResize(CATEGORY_HEIGHT, 0));
                    }

                    // 2Depth
                    FrameLayout child = makeChildView(childInfo, position, i);
                    // Every child group is added to the scrolling list, whether or not it is a
                    // category.
                    menuChildInScrollView.addView(child, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only "0000" entries are tracked in menuChild, and the count moves with it,
                    // so menuChild index i is the group the tab with tag i scrolls to when all
                    // category entries are visible.
                    if (infoMenu.m_strScreenNo.equals("0000")) {
                        menuChild.add(child);
                        menuChildCount++;
                    }
                }
            }
        }

        // The four shortcuts are created once per call into menuTextArray2, which makeContentsView
        // clears; each tag is what CATEGORY_DIRECT_CLICK branches on.
        addMenuTextArray2("공지사항", "A510");
        addMenuTextArray2("공동인증", "9300");
        addMenuTextArray2("종합설정", "6200");
        addMenuTextArray2("전화주문", "phone");

        // The tab list is attached only after the loop, so all tabs are in place before the column
        // holds them.
        position1children.addView(position1child);
        menuScroll.setBackgroundColor(Color.WHITE);
        menuScroll.addView(menuChildInScrollView);

        // Records the scrolling list's inner layout for callers.
        menuLayoutArray.add(menuChildInScrollView);

        // Position 0 adds an empty vertical container below the tabs, later filled by
        // setLoginSetting; position 1 adds a fund-app button wired to FUNDAPP instead.
        if (position == 0) {
            categoryLayout2 = new LinearLayout(m_oContext);
            categoryLayout2.setOrientation(LinearLayout.VERTICAL);
            position1child.addView(categoryLayout2);
        } else if (position == 1) {
            FrameLayout lastIconLayout = new FrameLayout(m_oContext);

            ImageView btn_open = new ImageView(m_oContext);
            btn_open.setBackgroundDrawable(ResourceManager.getSingleImage("btn_lnb_s_fundapp_n"));

            btn_open.setOnClickListener(FUNDAPP);
            lastIconLayout.addView(btn_open, new FrameLayout.LayoutParams(Util.calcResize(115, 1), Util.calcResize(CATEGORY_HEIGHT, 0), Gravity.CENTER_VERTICAL));

            position1child.addView(lastIconLayout);
        }

        // A one-unit vertical line at x = 115, the width of the category column minus one, covers
        // the one-unit overlap between the two columns.
        m_params2 = new FrameLayout.LayoutParams(Util.calcResize(1, 1), Util.calcResize(CONTENTS_HEIGHT + 10, 0), Gravity.LEFT);
        m_params2.leftMargin = Util.calcResize(CATEGORY_WIDTH - 1, 1);
        FrameLayout leftLine = new FrameLayout(m_oContext);
        leftLine.setBackgroundColor(Color.parseColor("#d5d1ce"));
        menuLayout.addView(leftLine, m_params2);

        return menuLayout;
    }

    /**
     * makeChildView
     *
     * @param id1Depth
     * @return FrameLayout
     * @desc 탭에 따라 생성된 2차메뉴.
     */

    public FrameLayout makeChildView(ScreenMenuInfo menuRoot, int id1Depth, int id2Depth) {
        // Builds one menu group on a white frame: for each visible child, a grey header row
        // followed by its visible children laid out two per row, with every view placed by an
        // absolute topMargin taken from the running height.
        FrameLayout menuChild = new FrameLayout(m_oContext);
        menuChild.setBackgroundColor(Color.WHITE);

        // A null group or child list gives an empty frame of zero height.
        if (menuRoot == null)
            return menuChild;
        if (menuRoot.m_vecChildren == null)
            return menuChild;

        // Running top offset in scaled units; each header adds calcResize(55) and each completed
        // row adds calcResize(62).
        int height = 0;

        for (int i = 0; i < menuRoot.m_vecChildren.size(); i++) {
            ScreenMenuInfo info = menuRoot.m_vecChildren.get(i);
            if (info != null) {
                MainMenuItem infoMenu = info.m_infoMenu;
                if (infoMenu != null) {
                    MenuManager manager = MenuManager.getInstance();
                    manager.getUserMenus(0);

                    if (infoMenu.m_isShowMenu) {
                        //	1Depth 메뉴
                        TextView child1Depth = new TextView(m_oContext);
                        child1Depth.setTypeface(ResourceManager.getFont());
                        child1Depth.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));

                        child1Depth.setTypeface(ResourceManager.getFontBold());
                        child1Depth.setBackgroundColor(Color.parseColor("#eef0f3"));
                        child1Depth.setTextColor(Color.parseColor("#5f6061"));
                        child1Depth.setText(infoMenu.m_strScreenName);
                        child1Depth.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        child1Depth.setPadding(Util.calcResize(18, 1), 0, 0, 0);
                        FrameLayout.LayoutParams child1DepthParams = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH, 1), Util.calcResize(MENU_HEIGHT1, 0), Gravity.LEFT | Gravity.TOP);
                        // The header is placed at the current running height before height is
                        // advanced.
                        child1DepthParams.topMargin = height;
                        menuChild.addView(child1Depth, child1DepthParams);

                        //	회색 라인
                        FrameLayout layout1 = new FrameLayout(m_oContext);
                        layout1.setBackgroundColor(Color.parseColor(COLOR.GREY_BG));

                        FrameLayout.LayoutParams layout1Params = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH, 1), Util.calcResize(1, 0), Gravity.TOP);

                        // Only the first header of a group that is not the first group (id2Depth >
                        // 0) gets a two-unit darker line, which marks the boundary between groups;
                        // the first group keeps the one-unit grey line.
                        if (i == 0) {
                            if (id2Depth > 0) {
                                layout1.setBackgroundColor(Color.parseColor("#aaaaaa"));
                                layout1Params = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH, 1), Util.calcResize(2, 0), Gravity.TOP);
                            }
                        }
                        layout1Params.topMargin = height;
                        menuChild.addView(layout1, layout1Params);

                        // 하단 회색 라인
                        FrameLayout dummyLayout = new FrameLayout(m_oContext);
                        dummyLayout.setBackgroundColor(Color.parseColor(COLOR.GREY_BG));

                        FrameLayout.LayoutParams dummyParams = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH, 1), Util.calcResize(1, 0), Gravity.TOP);
                        // 1Depth 높이 - 1

                        dummyParams.topMargin = height + Util.calcResize(MENU_HEIGHT1 - 1, 0);

                        // This grey line is placed one unit above the header's bottom edge, so it
                        // closes off the header row.
                        menuChild.addView(dummyLayout, dummyParams);


                        //	1Depth에 포함되어 있는 2Depth 정보
                        height += Util.calcResize(MENU_HEIGHT1, 0);
                        // t is true when the next shown entry starts a new row in the left column.
                        // A left entry does not advance height, so the following entry lands on
                        // the same row at the right. Only a right entry, or a left entry that is
                        // the last shown child, moves height down one row. Example: three shown children
                        // give left and right on the first row and a lone left entry on the
                        // second, so height grows by two rows.
                        boolean t = true;

                        // A header with no child list still advances the height by the header row
                        // only.
                        if (info.m_vecChildren != null) {
                            for (int j = 0; j < info.m_vecChildren.size(); j++) {
                                MainMenuItem infoMenu2 = info.m_vecChildren.get(j).m_infoMenu;
                                if (infoMenu2 != null) {
                                    if (infoMenu2.m_isShowMenu) {

                                        // With four visible children the left branch runs for the
                                        // first and third, the right branch for the second and
                                        // fourth, and height grows by two rows of calcResize(62).
                                        if (t) {
                                            //	좌측 메뉴
                                            TextView child2Depth = new TextView(m_oContext);

                                            child2Depth.setTypeface(ResourceManager.getFont());
                                            child2Depth.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(1));
                                            child2Depth.setBackgroundColor(Color.WHITE);

                                            child2Depth.setTextColor(Color.parseColor(COLOR.MENUTXT));

                                            child2Depth.setText(infoMenu2.m_strScreenName);
                                            child2Depth.setTag(infoMenu2);

                                            child2Depth.setOnClickListener(MENU_CLICK);

                                            child2Depth.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                            child2Depth.setPadding(Util.calcResize(29, 1), 0, 0, 0);
                                            FrameLayout.LayoutParams params = null;

                                            // Left cells are 212 units wide and pinned to the left
                                            // edge; right cells have the same width but are pinned
                                            // to the right, leaving a one-unit gap in the 425-unit
                                            // row.
                                            params = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH - 213, 1), Util.calcResize(MENU_HEIGHT2, 0), Gravity.LEFT | Gravity.TOP);

                                            params.topMargin = height;

                                            menuChild.addView(child2Depth, params);

                                            FrameLayout iconLayout = new FrameLayout(m_oContext);
                                            ImageView childIcon = new ImageView(m_oContext);
                                            childIcon.setTag(infoMenu2);

                                            // The marker icon is 9 by 9, offset 18 across and 15
                                            // down inside its cell, and starts invisible.
                                            FrameLayout.LayoutParams childIconParams = new FrameLayout.LayoutParams(Util.calcResize(9, 1), Util.calcResize(9, 0), Gravity.LEFT | Gravity.TOP);
                                            childIconParams.topMargin = Util.calcResize(15, 0);
                                            childIconParams.leftMargin = Util.calcResize(18, 1);
                                            childIcon.setVisibility(View.INVISIBLE);
                                            iconLayout.addView(childIcon, childIconParams);

                                            // The icon's frame reuses the text view's layout
                                            // params, so it covers exactly the same cell and the
                                            // icon lands inside it at the offsets above.
                                            menuChild.addView(iconLayout, params);
                                            // Favourite icons are collected only for position 0,
                                            // while text views are always collected.
                                            if (id1Depth == 0) {
                                                menuChildImageView.add(childIcon);
                                            }

                                            menuChildTextView.add(child2Depth);

                                            // 마지막 항목이면 줄을 마감
                                            t = false;
                                            // If this left entry sits at the last index, the row
                                            // is closed here and t returns to true so the check
                                            // after the loop does not add a second row.
                                            if (j == info.m_vecChildren.size() - 1) {
                                                height += Util.calcResize(MENU_HEIGHT2, 0);
                                                t = true;
                                            }
                                            // Skips the shared row advance below, so the next
                                            // visible child is placed at the same height on the
                                            // right.
                                            continue;
                                        } else {
                                            //	우측 메뉴
                                            TextView child2Depth = new TextView(m_oContext);

                                            child2Depth.setTypeface(ResourceManager.getFont());
                                            child2Depth.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(1));

                                            child2Depth.setBackgroundColor(Color.WHITE);
                                            child2Depth.setTextColor(Color.parseColor(COLOR.MENUTXT));
                                            child2Depth.setText(infoMenu2.m_strScreenName);
                                            child2Depth.setTag(infoMenu2);

                                            child2Depth.setOnClickListener(MENU_CLICK);

                                            child2Depth.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                            child2Depth.setPadding(Util.calcResize(29, 1), 0, Util.calcResize(12, 1), 0);
                                            FrameLayout.LayoutParams params = null;
                                            // The right cell keeps 12 units of right padding so
                                            // its text stops short of the panel edge.
                                            params = new FrameLayout.LayoutParams(Util.calcResize(MENU_WIDTH - 213, 1), Util.calcResize(MENU_HEIGHT2, 0), Gravity.TOP
                                                    | Gravity.RIGHT);
                                            params.topMargin = height;
                                            menuChild.addView(child2Depth, params);

                                            FrameLayout iconLayout = new FrameLayout(m_oContext);
                                            ImageView childIcon = new ImageView(m_oContext);
                                            childIcon.setTag(infoMenu2);
                                            childIcon.setVisibility(View.INVISIBLE);

                                            FrameLayout.LayoutParams childIconParams = new FrameLayout.LayoutParams(Util.calcResize(9, 1), Util.calcResize(9, 0), Gravity.LEFT | Gravity.TOP);
                                            iconLayout.addView(childIcon, childIconParams);
                                            childIconParams.topMargin = Util.calcResize(15, 0);
                                            childIconParams.leftMargin = Util.calcResize(18, 1);
                                            // As on the left, the icon frame shares the text
                                            // view's params and so overlays the right cell.
                                            menuChild.addView(iconLayout, params);
                                            if (id1Depth == 0) {
                                                menuChildImageView.add(childIcon);
                                            }
                                            menuChildTextView.add(child2Depth);
                                        }

                                        // 다음 줄로 이동
                                        height += Util.calcResize(MENU_HEIGHT2, 0);
                                        t = true;
                                    }
                                }
                            }
                            // Covers a left entry left open when the last index holds a hidden
                            // child. Example: children A, B and C with C hidden put A on the left
                            // and B on the right, closing one row. With A shown and B and C
                            // hidden, the loop ends with t false, so this adds the row for A.
                            if (!t) {
                                height += Util.calcResize(MENU_HEIGHT2, 0);
                            }
                        }
                    }
                }
            }
        }
        return menuChild;
    }

    /**
     * makeBottomView
     *
     * @return FrameLayout
     * @desc 하단 메뉴닫기, 로그인상태, 계좌개설, 종료 영역 생성
     */
    public FrameLayout makeBottomView() {
        // Builds the bottom bar: a one-unit top line and a horizontal row of four tappable areas
        // (close, login state, account opening, exit), each TAB_HEIGHT tall.
        FrameLayout tab = new FrameLayout(m_oContext);
        tab.setBackgroundColor(Color.parseColor("#ededed"));

        LinearLayout lnLineTab = new LinearLayout(m_oContext);
        lnLineTab.setBackgroundColor(Color.parseColor("#888888"));
        tab.addView(lnLineTab, new FrameLayout.LayoutParams(Util.calcResize(540, 1), Util.calcResize(1, 0), Gravity.TOP));

        LinearLayout lctab = new LinearLayout(m_oContext);
        lctab.setOrientation(LinearLayout.HORIZONTAL);
        lctab.setGravity(Gravity.CENTER_VERTICAL);

        //	메뉴닫기
        FrameLayout flCloseTab = new FrameLayout(m_oContext);
        ImageView closeTab = new ImageView(m_oContext);
        closeTab.setBackgroundDrawable(ResourceManager.getSingleImage("btn_lnb_close"));
        LinearLayout lnLine = new LinearLayout(m_oContext);

        // The whole 80-unit frame is the tap target, not only the close image inside it.
        flCloseTab.setClickable(true);
        flCloseTab.setOnClickListener(CLOSE_LAYOUT);

        flCloseTab.addView(closeTab, new FrameLayout.LayoutParams(Util.calcResize(77, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.LEFT));

        flCloseTab.addView(lnLine, new FrameLayout.LayoutParams(Util.calcResize(3, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.RIGHT));

        // The four area widths are 80 + 162 + 198 + 100 = 540, the full panel width.
        lctab.addView(flCloseTab, Util.calcResize(80, 1), Util.calcResize(TAB_HEIGHT, 0));

        //	로그인상태
        FrameLayout flLoginTab = new FrameLayout(m_oContext);
        flLoginTab.setClickable(true);
        // LOGIN_STATE picks its dialog from the login result at tap time.
        flLoginTab.setOnClickListener(LOGIN_STATE);

        //	로그인상태 상태색상
        imgStateColor = new ImageView(m_oContext);
        // Starts with the sign_01 bullet and the default labels below; setLoginSetting replaces
        // them once a login result is applied.
        imgStateColor.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_sign_01"));
        FrameLayout.LayoutParams imgStateColor_params = new FrameLayout.LayoutParams(Util.calcResize(23, 1), Util.calcResize(23, 0), Gravity.CENTER_VERTICAL | Gravity.LEFT);
        flLoginTab.addView(imgStateColor, imgStateColor_params);

        LinearLayout vlLoginTab = new LinearLayout(m_oContext);
        vlLoginTab.setOrientation(LinearLayout.VERTICAL);
        vlLoginTab.setGravity(Gravity.CENTER_VERTICAL);

        //	로그인상태 표시 text1
        loginText1 = new TextView(m_oContext);

        loginText1.setTypeface(ResourceManager.getFont());
        loginText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));

        loginText1.setTextColor(Color.BLACK);
        loginText1.setText("공동인증");
        loginText1.setPadding(Util.calcResize(10, 1), 0, 0, 0);
        loginText1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        //	로그인상태 표시 text2
        loginText2 = new TextView(m_oContext);

        loginText2.setTypeface(ResourceManager.getFont());
        loginText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));

        loginText2.setTextColor(Color.BLACK);
        loginText2.setText("-");
        loginText2.setPadding(Util.calcResize(10, 1), 0, 0, 0);
        loginText2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        vlLoginTab.addView(loginText1);
        vlLoginTab.addView(loginText2);
        // The two login labels are stacked vertically in a 139-unit block pinned to the right of
        // the 162-unit area, leaving room for the 23-unit state bullet on the left.
        flLoginTab.addView(vlLoginTab, new FrameLayout.LayoutParams(Util.calcResize(139, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.CENTER | Gravity.RIGHT));

        //	계좌개설
        FrameLayout flOpenTab = new FrameLayout(m_oContext);
        imgeOpenAcc = new ImageView(m_oContext);
        imgeOpenAcc.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_open_account"));
        FrameLayout.LayoutParams imgeOpenAcc_params = new FrameLayout.LayoutParams(Util.calcResize(24, 1), Util.calcResize(24, 0), Gravity.CENTER_VERTICAL | Gravity.LEFT);
        flOpenTab.addView(imgeOpenAcc, imgeOpenAcc_params);

        LinearLayout vlOpenTab = new LinearLayout(m_oContext);
        vlOpenTab.setOrientation(LinearLayout.VERTICAL);
        vlOpenTab.setGravity(Gravity.CENTER_VERTICAL);

        //	계좌개설 표시 text1
        TextView openText1 = new TextView(m_oContext);
        openText1.setTypeface(ResourceManager.getFont());
        openText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(1));
        openText1.setTextColor(Color.BLACK);
        openText1.setText("계좌개설");
        openText1.setPadding(Util.calcResize(30, 1), 0, 0, 0);
        openText1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        vlOpenTab.addView(openText1);

        flOpenTab.addView(vlOpenTab, new FrameLayout.LayoutParams(Util.calcResize(161, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.CENTER | Gravity.LEFT));

        flOpenTab.setClickable(true);
        // OPENACC either opens an installed app at its account-opening menu or opens the store
        // page.
        flOpenTab.setOnClickListener(OPENACC);

        //	종료
        FrameLayout flExitTab = new FrameLayout(m_oContext);
        ImageView imgExit = new ImageView(m_oContext);
        imgExit.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_exit"));
        flExitTab.addView(imgExit, new FrameLayout.LayoutParams(Util.calcResize(23, 1), Util.calcResize(25, 0), Gravity.CENTER_VERTICAL | Gravity.LEFT));

        TextView exitText = new TextView(m_oContext);

        exitText.setTypeface(ResourceManager.getFont());
        exitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
        exitText.setTextColor(Color.BLACK);
        exitText.setText("종료");
        exitText.setPadding(Util.calcResize(10, 1), 0, 0, 0);
        exitText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        flExitTab.addView(exitText, new FrameLayout.LayoutParams(Util.calcResize(77, 1), Util.calcResize(TAB_HEIGHT, 0), Gravity.CENTER | Gravity.RIGHT));

        flExitTab.setClickable(true);
        // EXIT shows a different dialog depending on whether anyone is logged in.
        flExitTab.setOnClickListener(EXIT);

        // Added after the close area so the order left to right is close, login state, account
        // opening, exit.
        lctab.addView(flLoginTab, Util.calcResize(162, 1), Util.calcResize(TAB_HEIGHT, 0));
        lctab.addView(flOpenTab, Util.calcResize(198, 1), Util.calcResize(TAB_HEIGHT, 0));
        lctab.addView(flExitTab, Util.calcResize(100, 1), Util.calcResize(TAB_HEIGHT, 0));

        tab.addView(lctab, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, Util.calcResize(BOTTOM_HEIGHT, 0)));

        return tab;
    }


    /**
     * showNavigation
     *
     * @param isShow boolean
     * @return void
     */

    public void showNavigation(boolean isShow, boolean reset) {
        // Showing makes the panel visible and, with reset, resyncs it with the session; hiding
        // does not change visibility here but stores the baseline that the next reset show
        // compares against.
        m_isShow = isShow;

        if (isShow) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                System.gc();
            }
            // Forces portrait orientation whenever the panel opens; nothing in this class restores
            // another orientation when it is hidden.
            SmartBaseActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setVisibility(View.VISIBLE);
            if (reset) {
                // Either a change in login result or a different user ID since the last hide
                // remasks the ID. Because userName holds the raw ID stored at hide time, comparing
                // it with getUserID detects a switch of user within the same login result.
                if (m_prevLoginResult != SessionInfo.getLoginResult() || !userName.equals(SessionInfo.getUserID())) {
                    changeId();
                }


                // Runs after changeId so the labels it sets show the freshly masked userName.
                if (m_prevLoginResult != SessionInfo.getLoginResult()) {
                    setLoginSetting();
                }

                // A login result different from the last acknowledged one reopens the first-tab
                // state and records the new result.
                if (loginChangeState != SessionInfo.getLoginResult()) {
                    isFirstOpenTab1 = true;
                    loginChangeState = SessionInfo.getLoginResult();
                }
            }

        } else {

            // Stores the raw user ID and login result as the baseline for the next reset show.
            userName = SessionInfo.getUserID();
            m_prevLoginResult = SessionInfo.getLoginResult();

            // Posts message 81 with no arguments to the main activity.
            Util.getMainActivity().sendMessage(81, 0, 0, null);
        }
    }

    /**
     * afterLoginProcess
     *
     * @return void
     * @desc 공인인증 로그인후 LNB 그룹버튼 상세설정
     */
    public void afterLoginProcess() {
        // Remasks the ID and reapplies the login styling, then clicks the first tab and first
        // category so the panel starts at the top with the first category highlighted, and records
        // the current login result as acknowledged.
        changeId();
        setLoginSetting();
        if (m_arrTabView != null && m_arrTabView.size() > 0) {
            m_arrTabView.get(0).performClick();
        }
        if (menuTextArray != null && menuTextArray.size() > 0) {
            //메뉴 탭 클릭 셋팅
            menuTextArray.get(0).performClick();
        }
        isFirstOpenTab1 = true;

        loginChangeState = SessionInfo.getLoginResult();
    }

    /**
     * changeId
     *
     * @return void
     * @desc 회원정보가 바뀐 경우 처리해주는 부분.
     */
    public void changeId() {
        // Only results 3 and above are masked. The first two and last two characters stay and the
        // middle becomes asterisks: "abcdef" has length 6, the loop runs for s = 2 and 3 to build
        // "**", and "cd" is replaced, giving "ab**ef".
        if (SessionInfo.getLoginResult() >= 3) {
            // 앞뒤 두 글자를 제외하고 마스킹
            userName = SessionInfo.getUserID();
            String changName = "";
            for (int s = 2; s < userName.length() - 2; s++) {
                changName += "*";
            }
            userName = userName.replace(userName.substring(2, userName.length() - 2), changName);
            // The label is written only when the login result is unchanged since the last hide; on
            // a change, setLoginSetting runs next and writes userName to the label itself.
            if (m_prevLoginResult == SessionInfo.getLoginResult()) {
                loginText2.setText(userName);
            }
        }
    }

    /**
     * changeMyMenu
     *
     * @return void
     * @desc 관심 메뉴 변경
     */
    public void changeMyMenu() {
        // Loads the user menus from MenuManager, then sets every collected favourite icon to
        // invisible.
        MenuManager manager = MenuManager.getInstance();
        manager.getUserMenus(0);
        for (int i = 0; i < menuChildImageView.size(); i++) {
            MainMenuItem infoMenu = (MainMenuItem) menuChildImageView.get(i).getTag();
            menuChildImageView.get(i).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * OnClickListener
     *
     * @desc 카테고리 클릭 시 선택 표시 후 해당 메뉴 위치로 스크롤
     */
    View.OnClickListener CATEGORY_CLICK = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the index assigned when the tab was built. The selected tab gets the
            // highlight color for the current login result, every other tab gets the normal color,
            // and the menu list then scrolls to the matching group.
            int selIndex = (int) v.getTag();
            for (int i = 0; i < menuTextArray.size(); i++) {
                if (selIndex == i) {
                    // Results 3 and 4, 5 and 6, and 0 each have their own highlight color; for any
                    // other result the selected tab is left as it was while the rest are reset.
                    if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                        menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_SELECT));
                        menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                        // Only the first category's highlight extends into tabLine, since that
                        // line sits directly above it; other selections return the line to a light
                        // grey.
                        if (i == 0) {
                            tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));
                        } else {
                            tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        }

                    } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                        menuTextArray.get(i).setBackgroundColor(Color.parseColor("#486396"));
                        menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                        if (i == 0) {
                            tabLine.setBackgroundColor(Color.parseColor("#415987"));
                        } else {
                            tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        }

                    } else if (SessionInfo.getLoginResult() == 0) {
                        menuTextArray.get(i).setBackgroundColor(Color.parseColor("#1f344f"));
                        menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                        if (i == 0) {
                            tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));
                        } else {
                            tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        }
                    }
                } else {
                    menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));
                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_n"));
                }
            }

            // getTop is the group's offset inside the scrolling list, so scrolling to it aligns
            // the group with the top of the view; the scroll in turn fires the scroll listener,
            // which recomputes the highlight from the new position.
            int moveMenu = menuChild.get(selIndex).getTop();
            menuScroll.scrollTo(0, moveMenu);
        }
    };

    /**
     * OnClickListener
     *
     * @desc 카테고리 하단 바로가기 메뉴 클릭
     */

    View.OnClickListener CATEGORY_DIRECT_CLICK = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Uses elapsedRealtime, which is not affected by wall-clock changes. Example: a tap
            // accepted at 5000 ms blocks a tap at 5600 ms (600 < 1000), and a tap at 6100 ms is
            // accepted.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The tag is one of the four strings set by addMenuTextArray2.
            String strTag = (String) v.getTag();
            if (strTag != null) {
                // The "A510" shortcut opens screen "5110" rather than a screen named after its own
                // tag, while "9300" and "6200" open the screen equal to their tag.
                if (strTag.equals("A510")) {
                    m_viewMain.openScreen("5110");
                } else if (strTag.equals("9300")) {
                    m_viewMain.openScreen(strTag);
                } else if (strTag.equals("6200")) {
                    m_viewMain.openScreen(strTag);
                } else if (strTag.equals("phone")) {

                    // The phone shortcut only asks for confirmation here; the call is requested
                    // through the main view's message only when the positive button is pressed.
                    MessageDialog dlg = new MessageDialog(m_oContext);
                    dlg.setTitle("알림");
                    dlg.setMessage("전화주문: 1500-0000\n연결하시겠습니까?");
                    dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg0 != null) {
                                arg0.dismiss();
                            }
                            Util.getIMainView().sendMessage("CALL_PHONE", "tel:15000000", "");
                        }
                    });
                    dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (arg0 != null) {
                                arg0.dismiss();
                            }
                        }
                    });
                    dlg.show();
                }
            }

            // The panel stays open for the phone shortcut so the confirmation dialog appears over
            // it; every other shortcut hides the panel after opening its screen.
            if (!strTag.equals("phone")) {
                m_viewMain.getViewManager().showNavigation(false, false);
            }
        }
    };


    /**
     * OnClickListener
     *
     * @desc 해당 메뉴 클릭 시, 이벤트 발생.
     */
    View.OnClickListener MENU_CLICK = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Same one-second debounce as the shortcut listener, sharing mLastClickTime; a
            // rejected tap also leaves the panel open because it returns before the hide call
            // below.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();


            // The tag is the MainMenuItem set by makeChildView on each menu cell.
            MainMenuItem tag = (MainMenuItem) v.getTag();
            if (tag != null) {
                if (m_viewMain != null) {
                    // Depth-3 items and depth-2 items whose screen number does not begin with 'A'
                    // open directly; depth-2 items beginning with 'A' open the screen returned by
                    // get3Dept. Both checks read charAt(0), so the screen number must be
                    // non-empty.
                    if (tag.m_nDepth == 3 || (tag.m_nDepth == 2 && tag.m_strScreenNo.charAt(0) != 'A')) {
                        m_viewMain.openScreenByMenuItem(tag);

                        // After opening, the item's second-level key is looked up and, when
                        // non-empty, passed with the screen number to set3Dept.
                        String dept2 = MenuManager.getInstance().get2Dept(tag.m_strScreenNo);

                        if( dept2.isEmpty() == false )
                        {
                            MenuManager.getInstance().set3Dept(dept2, tag.m_strScreenNo);
                        }
                        System.out.println(dept2);

                    } else if (tag.m_nDepth == 2 && tag.m_strScreenNo.charAt(0) == 'A') {
                        // get3Dept is given this item's own screen number, and its result is
                        // passed straight to openScreen.
                        String dept3 = MenuManager.getInstance().get3Dept(tag.m_strScreenNo);
                        m_viewMain.openScreen(dept3);
                    }
                }
            }

            // Runs for every accepted tap, including taps whose tag is null or that match neither
            // branch.
            m_viewMain.getViewManager().showNavigation(false, false);

        }
    };

    /**
     * CLOSE_LAYOUT
     *
     * @desc 전체메뉴닫기
     */
    View.OnClickListener CLOSE_LAYOUT = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hiding through the view manager rather than calling showNavigation directly leaves
            // closing to that manager.
            m_viewMain.getViewManager().showNavigation(false, false);
        }
    };

    /**
     * EXIT
     *
     * @desc 종료버튼
     */
    View.OnClickListener EXIT = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no login the only choice is ending the app; with any other result the dialog
            // offers ending the app or logging out.
            if (SessionInfo.getLoginResult() == 0) {
                // 진짜 종료

                MessageDialog dlg = new MessageDialog(m_oContext);
                dlg.setTitle("종료");
                dlg.setMessage("eFriend SmartG" + " 접속을 종료합니다.");
                dlg.setPositiveButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        // The dialog is dismissed before terminateApp is called.
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });
                dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                    }
                });
                dlg.show();
            } else {
                // 로그아웃 여부 확인
                MessageDialog dlg = new MessageDialog(m_oContext);
                dlg.setTitle("종료");
                dlg.setMessage("접속을 종료합니다.\n로그아웃 또는 App종료를\n선택하세요.");
                dlg.setPositiveButton("종료", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        SmartBaseActivity.getInstance().terminateApp();
                    }
                });

                dlg.setNegativeButton("로그아웃", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        // The panel is hidden before the logout starts, so the hide records the
                        // login result and ID from before the logout.
                        m_viewMain.getViewManager().showNavigation(false, false);
                        SmartBaseActivity.getInstance().startLogout(false, true);
                        // Resetting to 0 makes the next reset show compare the new session result
                        // against 0.
                        loginChangeState = 0;
                    }
                });
                dlg.show();

            }
        }
    };

    /**
     * LOGIN_STATE
     *
     * @desc 로그인상태 클릭
     */
    View.OnClickListener LOGIN_STATE = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Results 3 and 4 offer certificate login, results 5 and 6 offer certificate logout,
            // and 0 offers the login popup; any other result shows nothing.
            if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                // 시세조회
                MessageDialog dlg = new MessageDialog(m_oContext);
                dlg.setTitle("로그인");
                dlg.setMessage("공동인증 로그인 하시겠습니까?\n공동인증 로그인 시 주문계좌 조회\n이용이 가능합니다.");
                dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        m_viewMain.getViewManager().showNavigation(false, false);
                        // The panel is hidden first, so its baseline is the state from before the
                        // login.
                        SmartBaseActivity.getInstance().startLogin();
                    }
                });
                dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                    }
                });
                dlg.show();

            } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                // 공동인증
                MessageDialog dlg = new MessageDialog(m_oContext);
                dlg.setTitle("로그아웃");
                dlg.setMessage("공동인증 로그아웃 하시겠습니까?\n공동인증 로그아웃 시 시세조회\n전용으로 변경됩니다.");
                dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        m_viewMain.getViewManager().showNavigation(false, false);
                        SmartBaseActivity.getInstance().startLogout(false, true);
                        // Matches the logout path in EXIT, so the next reset show compares against
                        // 0.
                        loginChangeState = 0;
                    }
                });
                dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                    }
                });
                dlg.show();
            } else if (SessionInfo.getLoginResult() == 0) {
                // 비로그인
                MessageDialog dlg = new MessageDialog(m_oContext);
                dlg.setTitle("로그인");
                dlg.setMessage("로그인 하시겠습니까?");
                dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                        m_viewMain.getViewManager().showNavigation(false, false);
                        // With no login, the positive button opens the login popup screen through
                        // MainView instead of starting a login directly.
                        m_viewMain.openPopup("ff_0010000.xms");
                    }
                });
                dlg.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (arg0 != null) {
                            arg0.dismiss();
                        }
                    }
                });
                dlg.show();
            }

        }
    };

    /**
     * OPENACC
     *
     * @desc 계좌개설 클릭
     */
    View.OnClickListener OPENACC = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            // 네오스마트 어플 오픈
            if (isInstalledPackage(neosmart)) {
                // The deep link's menuNum query names the screen the other app should open.
                String uri = "eFriendNeoSmarta://content?menuNum=3600"; // LNB > 계좌개설(3600) 메뉴로 이동 요청

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                m_oContext.startActivity(intent);
            } else {
                // 플레이스토어 이동
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + neosmart));
                m_oContext.startActivity(marketPlace);
            }

        }
    };

    View.OnClickListener FUNDAPP = new View.OnClickListener() {

        @Override
        public void onClick(View v){

            // Launches the installed app through its launcher intent, or opens its store page
            // otherwise; EASY, OVERSTOCK, OVERFO and PENSION follow the same two steps for their
            // own package names.
            if (isInstalledPackage(fundapp)) {
                // getLaunchIntentForPackage looks up the exact package name, while the check above
                // accepts a substring match.
                Intent intent = m_oContext.getPackageManager().getLaunchIntentForPackage(fundapp);
                m_oContext.startActivity(intent);
            } else {
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + fundapp));
                m_oContext.startActivity(marketPlace);
            }

        }
    };

    View.OnClickListener EASY = new View.OnClickListener() {

        @Override
        public void onClick(View v){
            // Same launch-or-store pattern as FUNDAPP, for eFriendFinger.
            if (isInstalledPackage(eFriendFinger)) {
                Intent intent = m_oContext.getPackageManager().getLaunchIntentForPackage(eFriendFinger);
                m_oContext.startActivity(intent);
            } else {
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + eFriendFinger));
                m_oContext.startActivity(marketPlace);
            }
        }
    };

    View.OnClickListener OVERSTOCK = new View.OnClickListener() {

        @Override
        public void onClick(View v){
            // Same launch-or-store pattern as FUNDAPP, for eFriendOverStock.
            if (isInstalledPackage(eFriendOverStock)) {
                Intent intent = m_oContext.getPackageManager().getLaunchIntentForPackage(eFriendOverStock);
                m_oContext.startActivity(intent);
            } else {
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + eFriendOverStock));
                m_oContext.startActivity(marketPlace);
            }
        }
    };

    View.OnClickListener OVERFO = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same launch-or-store pattern as FUNDAPP, for eFriendOverFO.
            if (isInstalledPackage(eFriendOverFO)) {
                Intent intent = m_oContext.getPackageManager().getLaunchIntentForPackage(eFriendOverFO);
                m_oContext.startActivity(intent);
            } else {
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + eFriendOverFO));
                m_oContext.startActivity(marketPlace);
            }
        }
    };

    View.OnClickListener PENSION = new View.OnClickListener(){

        @Override
        public void onClick(View v){
            // Same launch-or-store pattern as FUNDAPP, for eFriendPension.
            if (isInstalledPackage(eFriendPension)) {
                Intent intent = m_oContext.getPackageManager().getLaunchIntentForPackage(eFriendPension);
                m_oContext.startActivity(intent);
            } else {
                Intent marketPlace = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + eFriendPension));
                m_oContext.startActivity(marketPlace);
            }

        }
    };


    /**
     * setLoginSetting()
     *
     * @desc 로그인 상태에 따라 LNB 탭, 텍스트 색 변경
     */
    public void setLoginSetting() {

        // 첫 실행 탭 색 설정
        if (isFirstOpenNavi) {
            // The first call clicks the first category, which runs CATEGORY_CLICK with tag 0, so
            // menuTextArray must hold at least one tab before this method is first called.
            loginChangeState = SessionInfo.getLoginResult();
            menuTextArray.get(0).performClick();
            // Colors tabLine to match the selected first category for the current login result;
            // results other than 0 and 3 to 6 leave it as the click set it.
            if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));
            } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                tabLine.setBackgroundColor(Color.parseColor("#415987"));
            } else if (SessionInfo.getLoginResult() == 0) {
                tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));

            }
            // Later calls skip the first-selection step and only restyle labels, tabs and
            // shortcuts.
            isFirstOpenNavi = false;
        }

        // 로그인 상태에 따른 탭 색 설정
        if (SessionInfo.getLoginResult() == 0) {
            // 비로그인인 경우

            loginText1.setText("비로그인");
            // For results other than 0, 3, 4, 5 and 6 none of the three branches runs and the
            // labels, bullet and shortcuts keep their previous state.
            loginText2.setText("상태");
            // Both the no-login and the 3 or 4 branch use the sign_02 bullet; only 5 and 6 use
            // sign_01.
            imgStateColor.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_sign_02"));

            // Tab 0 gets the larger bold white style and the rest a smaller regular style; the
            // background differs between the login states.
            for (int i = 0; i < m_arrTabView.size(); i++) {
                m_arrTabView.get(i).setBackgroundColor(Color.parseColor("#8a4a4a"));

                if (i == 0) {
                    m_arrTabView.get(i).setTextColor(Color.parseColor("#ffffff"));
                    m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
                    m_arrTabView.get(i).setTypeface(ResourceManager.getFontBold());
                } else {
                    m_arrTabView.get(i).setTextColor(Color.parseColor("#e6d6d6"));
                    m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
                    m_arrTabView.get(i).setTypeface(ResourceManager.getFont());
                }
            }

            // The container is emptied before the same shortcut views are added back, because
            // adding a view that still has a parent throws. Four shortcuts give eight children: 4
            // × 52 + 4 × 1 = 212 units before scaling.
            categoryLayout2.removeAllViews();
            for (int i = 0; i < menuTextArray2.size(); i++) {
                // 텍스트
                categoryLayout2.addView(menuTextArray2.get(i), Util.calcResize(116, 1), Util.calcResize(52, 0));
                LinearLayout bottomLine = new LinearLayout(m_oContext);
                bottomLine.setBackgroundColor(Color.parseColor("#bfc0c1"));
                LinearLayout.LayoutParams bottomLine_params = new LinearLayout.LayoutParams(Util.calcResize(116, 1), Util.calcResize(1, 0));
                categoryLayout2.addView(bottomLine, bottomLine_params);
            }

        } else if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
            // 시세조회 로그인인 경우

                loginText1.setText("시세조회");
                // Shows userName as last set by changeId, so it is the masked ID when the result
                // is 3 or higher.
                loginText2.setText(userName);

                imgStateColor.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_sign_02"));
                for (int i = 0; i < m_arrTabView.size(); i++) {
                    m_arrTabView.get(i).setBackgroundColor(Color.parseColor("#8a4a4a"));

                    if (i == 0) {
                        m_arrTabView.get(i).setTextColor(Color.parseColor("#ffffff"));
                        m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
                        m_arrTabView.get(i).setTypeface(ResourceManager.getFontBold());
                    } else {
                        m_arrTabView.get(i).setTextColor(Color.parseColor("#e6d6d6"));
                        m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
                        m_arrTabView.get(i).setTypeface(ResourceManager.getFont());
                    }
                }

                // Rebuilds the shortcut list exactly as in the no-login branch.
                categoryLayout2.removeAllViews();
                for (int i = 0; i < menuTextArray2.size(); i++) {
                    // 텍스트
                    categoryLayout2.addView(menuTextArray2.get(i), Util.calcResize(116, 1), Util.calcResize(52, 0));
                    LinearLayout bottomLine = new LinearLayout(m_oContext);
                    bottomLine.setBackgroundColor(Color.parseColor("#bfc0c1"));
                    LinearLayout.LayoutParams bottomLine_params = new LinearLayout.LayoutParams(Util.calcResize(116, 1), Util.calcResize(1, 0));
                    categoryLayout2.addView(bottomLine, bottomLine_params);
                }
        } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
            // 공동인증 로그인인 경우

                loginText1.setText("공동인증");
                // Same masked userName as the 3 or 4 branch; only the label text, bullet and tab
                // colors differ.
                loginText2.setText(userName);

                imgStateColor.setBackgroundDrawable(ResourceManager.getSingleImage("bullet_lnb_sign_01"));

                for (int i = 0; i < m_arrTabView.size(); i++) {
                    m_arrTabView.get(i).setBackgroundColor(Color.parseColor("#5e79a9"));

                    if (i == 0) {
                        m_arrTabView.get(i).setTextColor(Color.parseColor("#ffffff"));
                        m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(4));
                        m_arrTabView.get(i).setTypeface(ResourceManager.getFontBold());
                    } else {
                        m_arrTabView.get(i).setTextColor(Color.parseColor("#bfcadd"));
                        m_arrTabView.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
                        m_arrTabView.get(i).setTypeface(ResourceManager.getFont());
                    }
                }

                // Rebuilds the shortcut list exactly as in the other two branches.
                categoryLayout2.removeAllViews();
                for (int i = 0; i < menuTextArray2.size(); i++) {
                    // 텍스트
                    categoryLayout2.addView(menuTextArray2.get(i), Util.calcResize(116, 1), Util.calcResize(52, 0));
                    LinearLayout bottomLine = new LinearLayout(m_oContext);
                    bottomLine.setBackgroundColor(Color.parseColor("#bfc0c1"));
                    LinearLayout.LayoutParams bottomLine_params = new LinearLayout.LayoutParams(Util.calcResize(116, 1), Util.calcResize(1, 0));
                    categoryLayout2.addView(bottomLine, bottomLine_params);
                }
        }
    }


    /**
     * addMenuTextArray2()
     *
     * @desc 메뉴 텍스트 생성
     */
    private void addMenuTextArray2(String ScrNm, String sTag) {
        // Creates one centred shortcut text view tagged with sTag and wired to
        // CATEGORY_DIRECT_CLICK, and appends it to menuTextArray2; it is not attached to any
        // parent here, since setLoginSetting does that.
        TextView Tv = new TextView(m_oContext);
        Tv.setTypeface(ResourceManager.getFont());
        Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-3));

        Tv.setBackgroundColor(Color.parseColor(COLOR.CATEGORY2_MENU));
        Tv.setTextColor(Color.parseColor(COLOR.MENUTXT));
        Tv.setText(ScrNm);
        // The tag string is the key CATEGORY_DIRECT_CLICK uses to choose its action.
        Tv.setTag(sTag);

        Tv.setOnClickListener(CATEGORY_DIRECT_CLICK);
        Tv.setGravity(Gravity.CENTER);
        menuTextArray2.add(Tv);
    }

    // 메뉴 스크롤 위치에 따라 카테고리 선택 상태 변경
    private void setScrollListener() {

        // The listener is registered on the view tree observer, which reports scroll changes
        // anywhere in the window, so scrolling the category column also runs it; each run reads
        // menuScroll's own position, so the result follows the menu list.
        menuScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                menuScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);

                int scrollY = menuScroll.getScrollY();

                // The largest reachable scroll offset is the content's bottom minus the visible
                // height.
                int maxScrollY = menuScroll.getChildAt(0).getBottom() - menuScroll.getHeight();

                // Every category but the last is highlighted when scrollY lies from its group's
                // top up to the next group's top. The last is highlighted once its top is reached
                // or the list is scrolled to the end. Example: tops 0, 800 and 1600 with a maximum
                // of 1500 give category 1 at 900 and category 2 at 1500, even though 1500 is below
                // 1600.
                for (int i = 0; i < menuChild.size(); i++) {
                    if (i < menuChild.size() - 1) {
                        // At the end of the list all earlier categories are cleared so only the
                        // last one, handled below, can show as selected.
                        if (scrollY == maxScrollY) {
                            menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));
                            menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_n"));
                        } else {
                            // The upper bound is exclusive, so at scrollY equal to a group's top
                            // exactly one category matches.
                            if (scrollY >= menuChild.get(i).getTop() && scrollY < menuChild.get(i + 1).getTop()) {
                                if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_SELECT));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                    if (i == 0) {
                                        tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));
                                    } else {
                                        tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                                    }

                                } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor("#486396"));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                    if (i == 0) {
                                        tabLine.setBackgroundColor(Color.parseColor("#415987"));
                                    } else {
                                        tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                                    }

                                } else if (SessionInfo.getLoginResult() == 0) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor("#1f344f"));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                    if (i == 0) {
                                        tabLine.setBackgroundColor(Color.parseColor("#1a2c43"));
                                    } else {
                                        tabLine.setBackgroundColor(Color.parseColor("#e5e5e5"));
                                    }

                                }
                            } else {
                                menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));
                                menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_n"));

                            }
                        }
                    } else if (i == (menuChild.size() - 1)) {
                        // This branch leaves tabLine unchanged, since the first category's
                        // handling of the line above it happens only for earlier indexes.
                        if (scrollY == maxScrollY) {
                            if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                                menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_SELECT));
                                menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                            } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                                menuTextArray.get(i).setBackgroundColor(Color.parseColor("#486396"));
                                menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                            } else if (SessionInfo.getLoginResult() == 0) {
                                menuTextArray.get(i).setBackgroundColor(Color.parseColor("#1f344f"));
                                menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                            }
                        } else {
                            // Short of the end, the last category is highlighted once scrollY
                            // reaches its group's top and cleared otherwise.
                            if (scrollY >= menuChild.get(i).getTop()) {
                                if (SessionInfo.getLoginResult() == 4 || SessionInfo.getLoginResult() == 3) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor("#1f344f"));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                } else if (SessionInfo.getLoginResult() == 5 || SessionInfo.getLoginResult() == 6) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor("#486396"));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                } else if (SessionInfo.getLoginResult() == 0) {
                                    menuTextArray.get(i).setBackgroundColor(Color.parseColor("#1f344f"));
                                    menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(menuImageArray.get(i).getTag() + "_o"));

                                }
                            } else {
                                menuTextArray.get(i).setBackgroundColor(Color.parseColor(COLOR.GROUP_TEXTLIST_NONSELECT));

                                String imgPath = (String) menuImageArray.get(i).getTag();
                                menuImageArray.get(i).setBackgroundDrawable(ResourceManager.getSingleImage(imgPath + "_n"));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fields declared in an interface are implicitly public, static and final, so these are shared
     * constant color strings parsed with Color.parseColor at each use.
     */
    private interface COLOR {
        public String GROUP_TEXTLIST_NONSELECT = "#edf0f3";
        public String GROUP_TEXTLIST_SELECT = "#1f344f";
        public String MENUTXT = "#666666";
        public String GREY_BG = "#d9d9d9";

        public String TITLE = "#2e4c72";
        public String CATEGORY2_MENU = "#d6d9dc";
        public String TAB_LINE = "#1a2c43";
    }

    /**
     * Constant resource name for the title bar's shadow image, read through
     * ResourceManager.getSingleImage.
     */
    private interface IMG {
        String SHADOW_LNB = "bg_shadow_lnb.9";
    }
}
