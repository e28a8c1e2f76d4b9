/*
 * Builds and drives a bottom navigation bar: a fixed menu button on the left, followed by one of
 * two strips of equal width that swap places. One strip is a horizontally scrolling row of screen
 * shortcuts with an alarm button. The other is a row of order buttons with a quick-order button.
 * The shortcuts come either from a default group parsed from defaultmenu.dat at construction or
 * from a MenuManager user group, chosen by the MAIN_COMMON_USERMENU setting each time makeUserMenu
 * runs. changeMenuType picks the strip and the visible order buttons, and the select methods and
 * click handlers keep the highlights and m_currentSelect in step. Order presses are forwarded to
 * MainView as ORDER_CLICK events, and initView must run before changeMenuType or any select
 * method, because those dereference views that initView creates.
 */
package com.elrivia.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.shared.MenuManager;
import com.elrivia.corelib.shared.data.MainMenuItem;
import com.elrivia.corelib.shared.data.UserMenuItem;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class BottomMenuView extends LinearLayout {
	/**
	 * Height of the whole bar, shared by every instance. initView does not recompute it, so
	 * getBottomViewOffsetY always uses this class-load value.
	 */
	public static int LAYOUT_HEIGHT = Util.calcResize(71, 0);

	// 유저 메뉴
	public static int BUTTON_WIDTH = Util.calcResize(99, 1);
	/**
	 * Together with BUTTON_WIDTH above, these are only starting values: initView overwrites all
	 * three, and because they are static the new values are seen by every instance and every
	 * outside reader.
	 */
	public static int BUTTON_HEIGHT = Util.calcResize(71, 0);
	public static float BUTTON_TEXT_SIZE = Util.calcResize(22, 0);

	// 관심종목 버튼 너비(실제크기), 주문메뉴 버튼 너비(실제크기)
	public static int INTRMENU_WIDTH = Util.calcResize(87, 1);
	/**
	 * These two widths are not recomputed by initView. Every order button uses ORDERMENU_WIDTH,
	 * and only the watchlist button uses INTRMENU_WIDTH.
	 */
	public static int ORDERMENU_WIDTH = Util.calcResize(103, 1);

	// 메뉴버튼 너비(실제 사이즈), 추가버튼 너비(실제사이즈)
	public static int MENU_SIZE = Util.calcResize(72, 1);
	public static int EXTRA_BUTTON_WIDTH = Util.calcResize(72, 1);
	/**
	 * USER_MENU_WIDTH holds this placeholder only until initView derives it from the handset
	 * width, together with MENU_SIZE and EXTRA_BUTTON_WIDTH.
	 */
	public static int USER_MENU_WIDTH = Util.calcResize(375, 1);

	// 한 페이지에 표시할 메뉴 수
	public final int MENU_PER_PAGE = 4;

	private Context m_oContext = null;
	private MainView m_viewMain = null;
	/**
	 * Taken from MainView once in the constructor. Each listener that uses it checks it for null
	 * first.
	 */
	private ViewManager m_viewManager = null;

	// 유저메뉴 뷰
	public LinearLayout m_layoutUserMenu = null;
	/**
	 * Row inside the scroll view that holds one TextView per shortcut. makeUserMenu clears and
	 * refills it, and selectMenu casts every child to TextView, so only TextViews belong here.
	 */
	public LinearLayout m_viewUserMenu = null;
	/**
	 * Alarm button image. Its background switches between the static timer image and the animation
	 * built in startExtraAlarm.
	 */
	public ImageView m_viewExtra = null;
	/**
	 * Quick-order icon. QUICK_CLICK and closeQuickView swap its image.
	 */
	public ImageView m_viewQuick = null;

	// 애니메이션
	public AnimationDrawable m_oAnimation = null;

	// 주문메뉴 뷰
	public LinearLayout m_layoutOrderMenu = null;
	/**
	 * All ten order buttons are created once by makeOrderMenuView. changeMenuType only toggles
	 * their visibility and never recreates them.
	 */
	public TextView m_viewIntr = null;
	public TextView m_viewBuy = null;
	public TextView m_viewSell = null;
	public TextView m_viewNewBuy = null;
	public TextView m_viewNewSell = null;
	public TextView m_viewCorrect = null;
	public TextView m_viewContract = null;
	public TextView m_viewServerBuy = null;
	public TextView m_viewServerSell = null;
	public TextView m_viewServerCorrect = null;

	// 뷰 편집을 위한 변수
	private MainMenuItem m_currentMenu = null;

	// 현재 사용중인 메뉴 유형
	public int m_currentMenuType = 0;
	public final String TYPE_FUOPT_MENU = "0";
	public final String TYPE_FX_MENU = "1";
	public final String TYPE_MY1_MENU = "2";
	public final String TYPE_MY2_MENU = "3";

	/**************************** 기본 메뉴 관리 ****************************/

	public final int MAX_DEFAULT_MENU = 2;
	/**
	 * Buffer size in characters for the BufferedReader in loadDefaultMenu: 8 * 1024 = 8192.
	 */
	public final int FILEIO_BUFFERSIZE = 8 * 1024;
	/**
	 * Looked up under FileIOUtil.FOLDER_SYSTEM, first on external storage and then in the assets.
	 */
	public final String DEFAULTMENU_FILENAME = "defaultmenu.dat";

	/**
	 * One inner vector per default group, MAX_DEFAULT_MENU of them. All are created before loading
	 * so that addDefaultMenu can index them, and groups outside 0..1 do not exist.
	 */
	private Vector<Vector<UserMenuItem>> m_vecDefaultMenu = null;

	/**************************** 메뉴 관리 ****************************/

	public final String IMAGENAME_UNPRESSED = "btn_navi_line"; // 선택하지 않은 메뉴 구분선
	/**
	 * Nine-patch names passed to getSingleNineImage. Each order kind has its own pressed image,
	 * while every unpressed button shares IMAGENAME_UNPRESSED.
	 */
	public final String IMAGENAME_SELECT = "btn_navi_basic_o"; // 선택한 메뉴
	public final String IMAGENAME_BUY = "btn_navi_buy_o";
	public final String IMAGENAME_SELL = "btn_navi_sell_o";
	public final String IMAGENAME_MOD = "btn_navi_cancel_o";
	public final String IMAGENAME_PAY = "btn_navi_unpaid_o";
	public final String IMAGENAME_SERVERBUY = "btn_navi_server_buy_o";
	public final String IMAGENAME_SERVERSELL = "btn_navi_server_sell_o";
	public final String IMAGENAME_SERVERMOD = "btn_navi_server_cancel_o";

	/**
	 * Every button kind has an off and an on colour. COLOR_UNBUY and COLOR_BUY read the same
	 * resource index, so buy-type text keeps one colour and only the background changes when
	 * toggled.
	 */
	public final int COLOR_UNBUY = ResourceManager.getColor(308);
	public final int COLOR_UNSELL = ResourceManager.getColor(310);
	public final int COLOR_UNMOD = ResourceManager.getColor(312);
	public final int COLOR_UNPAY = ResourceManager.getColor(340);
	public final int COLOR_BUY = ResourceManager.getColor(308);
	public final int COLOR_SELL = ResourceManager.getColor(309);
	public final int COLOR_MOD = ResourceManager.getColor(311);
	public final int COLOR_PAY = ResourceManager.getColor(339);
	public final int COLOR_MENU_SELECT = ResourceManager.getColor(238);
	public final int COLOR_MENU_UNSELECT = ResourceManager.getColor(239);

	/**
	 * Codes stored in m_currentSelect. Each selectOrder method writes its own code only when
	 * switching on, so SELECT_NONE is written only by the click handlers and changeMenuType.
	 */
	public final int SELECT_NONE = 0;
	public final int SELECT_BUY = 1;
	public final int SELECT_SELL = 2;
	public final int SELECT_NEWBUY = 3;
	public final int SELECT_NEWSELL = 4;
	public final int SELECT_CORRECT = 5;
	public final int SELECT_CONTRACT = 6;
	public final int SELECT_SERVERBUY = 7;
	public final int SELECT_SERVERSELL = 8;
	public final int SELECT_SERVERCORRECT = 9;

	/**
	 * Code of the highlighted order button. ORDERMENU_CLICK compares it with the pressed button so
	 * that a second press switches the button off.
	 */
	public int m_currentSelect = SELECT_NONE;
	/**
	 * True from startExtraAlarm until stopExtraAlarm. EXTRA_CLICK passes it to showExtraView
	 * before clearing it.
	 */
	public boolean m_bChegyulAlarm = false;

	/**
	 * Creates the empty default groups and loads defaultmenu.dat right away, but builds no child
	 * views; initView does that.
	 */
	public BottomMenuView(Context context, MainView sv) {
		super(context);
		m_oContext = context;
		m_viewMain = sv;
		// getViewManager is called on sv immediately, so a null MainView fails here.
		m_viewManager = m_viewMain.getViewManager();

		// 기본 메뉴 초기화
		m_vecDefaultMenu = new Vector<Vector<UserMenuItem>>();
		// The groups must exist before loadDefaultMenu runs, because addDefaultMenu only appends
		// to existing groups and never creates one.
		for (int i = 0; i < MAX_DEFAULT_MENU; i++) {
			Vector<UserMenuItem> newMenu = new Vector<UserMenuItem>();
			m_vecDefaultMenu.add(newMenu);
		}
		loadDefaultMenu();
	}

	/**
	 * Reads the file line by line. Blank lines and lines starting with '#' are skipped, and a line
	 * starting with '[' switches the target group. Any other line is a screen number that is
	 * looked up and appended to the current group, so lines before any bracket header go to group
	 * 0.
	 */
	private void loadDefaultMenu() {
		try {
			FileIOUtil FileIO = FileIOUtil.getInstance(m_oContext);
			if (FileIO == null) {
				return;
			}
			// The external-storage copy takes precedence and the asset copy is the fallback. With
			// neither, both groups stay empty.
			InputStream inputStream = FileIO.getInputStreamFromSD(FileIOUtil.FOLDER_SYSTEM + DEFAULTMENU_FILENAME);
			if (inputStream == null) {
				inputStream = FileIO.getInputStreamFromAsset(FileIOUtil.FOLDER_SYSTEM + DEFAULTMENU_FILENAME);
			}
			if (inputStream == null) {
				return;
			}

			// The file is decoded as EUC-KR, so a file saved in another encoding gives different
			// strings for any non-ASCII text.
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(inputStream, "euc-kr"),
					FILEIO_BUFFERSIZE);

			int nUserMenuIndex = 0;
			String readString = null;
			while (true) {
				readString = inputReader.readLine();
				if (readString == null) {
					break;
				}

				// Trimming first means an indented '#' or '[' line is still recognised.
				readString = readString.trim(); // 양쪽 공백문자 제거
				if (readString.length() > 0 == false) {
					continue;
				}
				if (readString.startsWith("#")) {
					continue;
				}

				// For "[1]", substring(1, length-1) drops the first and last characters and leaves
				// "1", so the following items go to group 1. A header such as "[5]" parses, but
				// addDefaultMenu then refuses its items. Non-numeric content makes parseInt throw
				// NumberFormatException, which the IOException catch does not handle.
				if (readString.charAt(0) == '[') {
					// 사용자메뉴 번호 구분자 처리
					String strTemp = readString.substring(1, readString.length() - 1);

					String strMenuNo = new String(strTemp.getBytes("euc-kr"), "euc-kr");
					nUserMenuIndex = Integer.parseInt(strMenuNo);
				} else {
					// 기본 메뉴 처리
					MainMenuItem infoMenu = MenuManager.getInstance().getMainMenuItem(readString);
					// Screen numbers that MenuManager does not know are skipped silently.
					if (infoMenu == null) {
						continue;
					}

					UserMenuItem userMenu = new UserMenuItem(false, infoMenu);
					// The boolean result is ignored, so items under an out-of-range group are
					// dropped without notice.
					addDefaultMenu(nUserMenuIndex, userMenu);
				}
			}

			inputReader.close();
			inputStream.close();
		} catch (IOException e) {
			// An I/O error partway through keeps every item added before it.
			e.printStackTrace();
		}
	}

	/**
	 * Appends without checking for duplicates, so a screen listed twice shows twice. Returns false
	 * only when the group index is out of range.
	 */
	public boolean addDefaultMenu(int nGroupIndex, UserMenuItem itemMenu) {
		Vector<UserMenuItem> vecDefaultMenus = getDefaultMenus(nGroupIndex);
		if (vecDefaultMenus == null) {
			return false;
		}

		vecDefaultMenus.add(itemMenu);
		return true;
	}

	/**
	 * Returns the stored vector itself rather than a copy, so anything a caller adds changes the
	 * default group. Returns null for indexes outside 0..MAX_DEFAULT_MENU-1.
	 */
	public Vector<UserMenuItem> getDefaultMenus(int nGroupIndex) {
		if (m_vecDefaultMenu == null) {
			return null;
		}
		if (nGroupIndex < 0 || nGroupIndex >= m_vecDefaultMenu.size()) {
			return null;
		}

		Vector<UserMenuItem> vecDefaultMenus = m_vecDefaultMenu.get(nGroupIndex);
		return vecDefaultMenus;
	}

	/**
	 * 뷰 생성
	 */
	public void initView() {
		// 레이아웃 구성
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(49, 76, 114));

		// Sizes are recomputed here rather than only at class load, so they reflect the current
		// handset width.
		MENU_SIZE = Util.calcResize(72, 1);
		EXTRA_BUTTON_WIDTH = Util.calcResize(72, 1);
		// Example: with a handset width of 720 and MENU_SIZE and EXTRA_BUTTON_WIDTH both 72,
		// USER_MENU_WIDTH is 720 - 72 - 72 = 576 and BUTTON_WIDTH is 576 / 4 = 144, so exactly
		// four shortcuts fill the visible strip; integer division drops any remainder.
		USER_MENU_WIDTH = Util.GetHandsetWidth(false) - MENU_SIZE - EXTRA_BUTTON_WIDTH;
		BUTTON_WIDTH = USER_MENU_WIDTH / MENU_PER_PAGE;
		BUTTON_HEIGHT = Util.calcResize(71, 0);
		BUTTON_TEXT_SIZE = ResourceManager.getFontSize(0);

		// 메뉴 뷰
		FrameLayout viewMenu = makeMenuView();
		// Child order is fixed: menu button, user strip, order strip. Both strips are
		// USER_MENU_WIDTH + EXTRA_BUTTON_WIDTH wide, so swapping their visibility leaves the menu
		// button in place.
		addView(viewMenu, MENU_SIZE, LAYOUT_HEIGHT);

		// 유저메뉴 + 추가버튼 뷰
		{
			m_layoutUserMenu = new LinearLayout(getContext());
			m_layoutUserMenu.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutUserMenu.setGravity(Gravity.CENTER_VERTICAL);

			// 유저 메뉴 뷰
			BottomMenuScrollView viewUserMenu = makeUserMenuView();
			// The scroll view gets exactly the visible width, and shortcuts beyond MENU_PER_PAGE
			// are reached by scrolling.
			m_layoutUserMenu.addView(viewUserMenu, USER_MENU_WIDTH, LAYOUT_HEIGHT);

			// 추가 버튼 뷰
			FrameLayout viewExtra = makeExtraMenuView();
			m_layoutUserMenu.addView(viewExtra, EXTRA_BUTTON_WIDTH, LAYOUT_HEIGHT);

			// Only the user strip starts visible. A GONE strip takes no room, so the bar never has
			// to fit both.
			m_layoutUserMenu.setVisibility(View.VISIBLE);
			addView(m_layoutUserMenu, USER_MENU_WIDTH + EXTRA_BUTTON_WIDTH, LAYOUT_HEIGHT);
		}

		// 주문메뉴 + 빠른주문 뷰
		{
			m_layoutOrderMenu = new LinearLayout(getContext());
			m_layoutOrderMenu.setOrientation(LinearLayout.HORIZONTAL);
			m_layoutOrderMenu.setGravity(Gravity.CENTER_VERTICAL);

			// 주문 뷰
			LinearLayout viewOrderMenu = makeOrderMenuView();
			m_layoutOrderMenu.addView(viewOrderMenu, USER_MENU_WIDTH, LAYOUT_HEIGHT);

			// 빠른주문 버튼 뷰
			FrameLayout viewQuick = makeQuickMenuView();
			m_layoutOrderMenu.addView(viewQuick, EXTRA_BUTTON_WIDTH, LAYOUT_HEIGHT);

			// Hidden until changeMenuType is called with a type from 1 to 4. Its buttons were all
			// built visible, and changeMenuType decides which of them show.
			m_layoutOrderMenu.setVisibility(View.GONE);
			addView(m_layoutOrderMenu, USER_MENU_WIDTH + EXTRA_BUTTON_WIDTH, LAYOUT_HEIGHT);
		}
	}

	/**
	 * Detaches every child, but the fields still reference the old views. Select and
	 * changeMenuType calls made afterwards change only detached views until initView runs again.
	 */
	public void releaseView() {
		removeAllViews();
	}

	/**
	 * 이미지: btn_navi_lnb 메뉴 버튼 뷰
	 */
	public FrameLayout makeMenuView() {
		FrameLayout viewMenu = new FrameLayout(m_oContext);
		viewMenu.setBackgroundDrawable(ResourceManager.getSingleNineImage("btn_navi_lnb"));
		// The whole frame is the click target, so the full MENU_SIZE cell responds.
		viewMenu.setOnClickListener(MENU_CLICK);
		return viewMenu;
	}

	/**
	 * Opens the navigation unless the click comes within 500 ms of the last accepted one. Example:
	 * after a click accepted at 1000 ms, a click at 1300 ms is dropped without moving the
	 * timestamp, so a click at 1600 ms (600 ms later) is accepted. elapsedRealtime is monotonic,
	 * so changing the wall clock does not affect the gap.
	 */
	OnClickListener MENU_CLICK = new OnClickListener() {
		public void onClick(View v) {
			long currentClickTime = SystemClock.elapsedRealtime();
			if ((currentClickTime - mLastMenuClickTime) < 500) {
				return;
			}
			mLastMenuClickTime = SystemClock.elapsedRealtime();

			if (m_viewManager == null) {
				return;
			}

			m_viewManager.showNavigation();
		}
	};

	/**
	 * 메뉴 + 메뉴추가 버튼들의 부모 뷰
	 */
	public BottomMenuScrollView makeUserMenuView() {
		// (1) 메뉴정보 스크롤뷰
		BottomMenuScrollView scrollMenu = new BottomMenuScrollView(m_oContext);
		scrollMenu.setHorizontalScrollBarEnabled(false);
		// No scroll bar and no fading edge, so the shortcuts are drawn edge to edge.
		scrollMenu.setFadingEdgeLength(0);
		scrollMenu.setOnScrollStateChangedListener(new BottomMenuScrollView.OnScrollStateChangedListener() {
			@Override
            public void onScrollStateChanged(boolean bLeftAvailable, boolean bRightAvailable) {
			}
		});

		// (2) 메뉴 정보들의 부모 뷰
		m_viewUserMenu = new LinearLayout(m_oContext);
		m_viewUserMenu.setOrientation(LinearLayout.HORIZONTAL);
		m_viewUserMenu.setGravity(Gravity.CENTER);
		// The row wraps its content width so it can grow beyond the viewport and be scrolled,
		// while matching the bar's height.
		scrollMenu.addView(m_viewUserMenu, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		// (3) 사용자별 메뉴정보 추가
		makeUserMenu();

		return scrollMenu;
	}

	/**
	 * 이미지: btn_navi_timer 추가 버튼
	 */
	public FrameLayout makeExtraMenuView() {
		FrameLayout viewExtra = new FrameLayout(m_oContext);

		m_viewExtra = new ImageView(m_oContext);
		m_viewExtra.setBackgroundDrawable(ResourceManager.getImage("btn_navi_timer"));
		// The image has a fixed size and is centred in a cell that is EXTRA_BUTTON_WIDTH wide.
		FrameLayout.LayoutParams lpIntr = new FrameLayout.LayoutParams(Util.calcResize(72, 1),
				Util.calcResize(69, 0), Gravity.CENTER);
		viewExtra.addView(m_viewExtra, lpIntr);

		// The listener sits on the frame, so a tap anywhere in the cell counts, not only on the
		// image.
		viewExtra.setOnClickListener(EXTRA_CLICK);

		return viewExtra;
	}

	/**
	 * Each debounced button keeps its own timestamp, so a tap on one does not block the others.
	 */
	private long mLastExtraClickTime = 0;
	/**
	 * Opens the extra view and then clears the alarm, with the same 500 ms debounce as MENU_CLICK.
	 */
	OnClickListener EXTRA_CLICK = new OnClickListener() {
		public void onClick(View v) {
			long currentClickTime = SystemClock.elapsedRealtime();
			if ((currentClickTime - mLastExtraClickTime) < 500) {
				return;
			}
			mLastExtraClickTime = SystemClock.elapsedRealtime();

			if (m_viewManager != null) {
				// Reads the flag before stopExtraAlarm resets it. Swapping these two steps would
				// always pass false.
				m_viewManager.showExtraView(m_bChegyulAlarm);
			}
			// Runs even when m_viewManager is null, so the alarm stops on any accepted tap.
			stopExtraAlarm();
		}
	};

	/**
	 * 메뉴 버튼을 만들어서 메뉴 목록에 추가
	 */
	public void makeUserMenu() {
		// Rebuilds the row from scratch on every call: it clears the row, reads
		// MAIN_COMMON_USERMENU (default "0") and adds one button per item of the chosen group.
		if (m_viewUserMenu == null) {
			return;
		}

		m_viewUserMenu.removeAllViews();

		// (1) 사용할 메뉴그룹 선정
		int nUserMenu = 0;
		try {
			String strUserMenu = ConfigUtil.getEnvData(ConfigUtil.MAIN_COMMON_USERMENU, "0");
			nUserMenu = Integer.parseInt(strUserMenu);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read or parse the setting falls back to default group 0.
			nUserMenu = 0;
		}

		// (2) 메뉴들 구성
		Vector<UserMenuItem> vecUserMenu = null;
		// Setting values 2 and 3 map to MenuManager user groups 0 and 1; for example, "3" gives
		// getUserMenus(1). Any other value is used directly as a default group index, so 0 and 1
		// give the file's groups, and every other value gets null.
		if (nUserMenu == 2 || nUserMenu == 3) {
			vecUserMenu = MenuManager.getInstance().getUserMenus(nUserMenu - 2);
		} else {
			vecUserMenu = getDefaultMenus(nUserMenu);
		}
		// The row is already cleared, so a null list leaves an empty bar rather than stale
		// buttons.
		if (vecUserMenu == null) {
			return;
		}

		// 메뉴 일괄 처리
		for (int i = 0; i < vecUserMenu.size(); i++) {
			UserMenuItem userMenu = vecUserMenu.get(i);
			if (userMenu == null) {
				continue;
			}

			// New buttons always start unhighlighted. refreshUserMenu reapplies the highlight
			// after this rebuild.
			TextView btnMenu = makeUserMenuButton(userMenu.m_infoMenu);

			// (2) 버튼 추가
			m_viewUserMenu.addView(btnMenu, BUTTON_WIDTH, BUTTON_HEIGHT);
		}
	}

	/**
	 * For a null item, returns a bare TextView with no text, tag or listener; selectMenu skips it
	 * because its tag is null.
	 */
	public TextView makeUserMenuButton(MainMenuItem infoMenu) {
		// [1] 버튼
		TextView btnMenu = new TextView(m_oContext);
		if (infoMenu == null) {
			return btnMenu;
		}

		btnMenu.setTypeface(ResourceManager.getFont());
		btnMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		btnMenu.setTextColor(COLOR_MENU_UNSELECT);
		btnMenu.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		btnMenu.setGravity(Gravity.CENTER);
		btnMenu.setSingleLine(false);
		// Allows up to two lines, so a long name wraps instead of being forced onto one line.
		btnMenu.setMaxLines(2);
		btnMenu.setText(infoMenu.m_strDispScrName);
		// The tag holds the MainMenuItem. USERMENU_TOUCH reads it to open the screen, and
		// selectMenu compares its m_strScreenNo.
		btnMenu.setTag(infoMenu);
		// A touch listener rather than a click listener, so the pressed look appears on
		// ACTION_DOWN.
		btnMenu.setOnTouchListener(USERMENU_TOUCH);

		return btnMenu;
	}

	/**
	 * Resolves a screen number from the tagged item: a depth-2 item whose screen number starts
	 * with "A" is mapped through get3Dept, other depth-2 items and depth-3 items use their own
	 * number, and any other depth leaves an empty string.
	 */
	OnClickListener USERMENU_CLICK = new OnClickListener() {
		public void onClick(View v) {
			MainMenuItem infoMenu = (MainMenuItem) v.getTag();
			if (infoMenu != null) {
				String strScrNo = "";
				switch (infoMenu.m_nDepth) {
				case 2:
					if (infoMenu.m_strScreenNo.startsWith("A")) {
						strScrNo = MenuManager.getInstance().get3Dept(infoMenu.m_strScreenNo);
					} else {
						strScrNo = infoMenu.m_strScreenNo;
					}
					break;
				case 3:
					strScrNo = infoMenu.m_strScreenNo;
					break;
				}
				// Nothing opens for an empty result, including an empty string returned by
				// get3Dept.
				if (m_viewMain != null && strScrNo.equals("") == false) {
					m_viewMain.openScreen(strScrNo);
				}
			}
		}
	};

	/**
	 * Handles the whole press itself: DOWN highlights the button, UP opens the screen, and CANCEL
	 * restores the highlight to match m_currentMenu. Returning true for every event consumes the
	 * gesture, so no click listener on the button would run.
	 */
	OnTouchListener USERMENU_TOUCH = new OnTouchListener() {
		@Override
        public boolean onTouch(View v, MotionEvent event) {
			// The DOWN highlight is not undone on UP; what stays highlighted afterwards depends on
			// a later selectMenu call.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				TextView tvMenu = (TextView) v;
				tvMenu.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SELECT));
				tvMenu.setTypeface(ResourceManager.getFontBold());
				tvMenu.setTextColor(COLOR_MENU_SELECT);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				MainMenuItem infoMenu = (MainMenuItem) v.getTag();
				if (infoMenu != null) {
					String strScrNo = "";
					// Same depth rules as USERMENU_CLICK: depth 2 with an "A" prefix goes through
					// get3Dept, depth 3 uses its own number, and other depths open nothing.
					switch (infoMenu.m_nDepth) {
					case 2:
						if (infoMenu.m_strScreenNo.startsWith("A")) {
							strScrNo = MenuManager.getInstance().get3Dept(infoMenu.m_strScreenNo);
						} else {
							strScrNo = infoMenu.m_strScreenNo;
						}
						break;
					case 3:
						strScrNo = infoMenu.m_strScreenNo;
						break;
					}
					if (m_viewMain != null && strScrNo.equals("") == false) {
						m_viewMain.openScreen(strScrNo);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				// Recomputes every button from m_currentMenu, which removes the DOWN highlight
				// unless this button is the current menu. If m_currentMenu is null, selectMenu
				// returns and the highlight stays.
				selectMenu(m_currentMenu);
			}
			return true;
		}
	};

	/**
	 * 주문 메뉴 버튼 뷰
	 */
	public LinearLayout makeOrderMenuView() {
		// Creates all ten order buttons in one row. After changeMenuType, only the watchlist
		// button and the three buttons for the current type stay visible.
		LinearLayout viewMenu = new LinearLayout(getContext());
		viewMenu.setOrientation(LinearLayout.HORIZONTAL);
		viewMenu.setGravity(Gravity.CENTER_VERTICAL);

		// (1) 관심종목 버튼
		m_viewIntr = new TextView(getContext());
		m_viewIntr.setTypeface(ResourceManager.getFont());
		m_viewIntr.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewIntr.setTextColor(COLOR_MENU_UNSELECT);
		m_viewIntr.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewIntr.setGravity(Gravity.CENTER);
		m_viewIntr.setSingleLine(false);
		m_viewIntr.setMaxLines(2);
		m_viewIntr.setText("관심\n종목");
		m_viewIntr.setContentDescription("관심종목"); // 공백빼는 이유로 별도로 세팅
		// The watchlist button has its own listener and no tag. ORDERMENU_CLICK would return early
		// for an untagged view.
		m_viewIntr.setOnClickListener(INTRMENU_CLICK);
		viewMenu.addView(m_viewIntr, INTRMENU_WIDTH, BUTTON_HEIGHT);

		// (2) 매수 버튼
		m_viewBuy = new TextView(getContext());
		m_viewBuy.setTypeface(ResourceManager.getFont());
		m_viewBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewBuy.setTextColor(COLOR_UNBUY);
		m_viewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewBuy.setGravity(Gravity.CENTER);
		m_viewBuy.setSingleLine(true);
		// The tag string is what ORDERMENU_CLICK switches on and what is sent as the ORDER_CLICK
		// argument, so it must match the strings compared there and in changeMenuType.
		m_viewBuy.setTag("BUY");
		m_viewBuy.setText("매수");
		m_viewBuy.setContentDescription("매수"); // label에 별도 설정 필요
		m_viewBuy.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewBuy, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (3) 매도 버튼
		m_viewSell = new TextView(getContext());
		m_viewSell.setTypeface(ResourceManager.getFont());
		m_viewSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewSell.setTextColor(COLOR_UNSELL);
		m_viewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewSell.setGravity(Gravity.CENTER);
		m_viewSell.setSingleLine(true);
		m_viewSell.setTag("SELL");
		m_viewSell.setText("매도");
		m_viewSell.setContentDescription("매도"); // label에 별도 설정 필요
		m_viewSell.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewSell, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (4) 신규매수 버튼
		m_viewNewBuy = new TextView(getContext());
		m_viewNewBuy.setTypeface(ResourceManager.getFont());
		m_viewNewBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewNewBuy.setTextColor(COLOR_UNBUY);
		m_viewNewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewNewBuy.setGravity(Gravity.CENTER);
		m_viewNewBuy.setSingleLine(true);
		m_viewNewBuy.setTag("NEWBUY");
		m_viewNewBuy.setText("신규매수");
		m_viewNewBuy.setContentDescription("신규매수"); // label에 별도 설정 필요
		m_viewNewBuy.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewNewBuy, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (5) 신규매도 버튼
		m_viewNewSell = new TextView(getContext());
		m_viewNewSell.setTypeface(ResourceManager.getFont());
		m_viewNewSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewNewSell.setTextColor(COLOR_UNSELL);
		m_viewNewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewNewSell.setGravity(Gravity.CENTER);
		m_viewNewSell.setSingleLine(true);
		m_viewNewSell.setTag("NEWSELL");
		m_viewNewSell.setText("신규매도");
		m_viewNewSell.setContentDescription("신규매도"); // label에 별도 설정 필요
		m_viewNewSell.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewNewSell, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (6) 정정/취소 버튼
		m_viewCorrect = new TextView(getContext());
		m_viewCorrect.setTypeface(ResourceManager.getFont());
		m_viewCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewCorrect.setTextColor(COLOR_UNMOD);
		m_viewCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewCorrect.setGravity(Gravity.CENTER);
		m_viewCorrect.setSingleLine(true);
		m_viewCorrect.setTag("CORRECT");
		m_viewCorrect.setText("정정/취소");
		m_viewCorrect.setContentDescription("정정/취소"); // label에 별도 설정 필요
		m_viewCorrect.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewCorrect, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (7) 매수감시 버튼
		m_viewServerBuy = new TextView(getContext());
		m_viewServerBuy.setTypeface(ResourceManager.getFont());
		m_viewServerBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewServerBuy.setTextColor(COLOR_UNBUY);
		m_viewServerBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewServerBuy.setGravity(Gravity.CENTER);
		// Multi-line because the label contains a newline. The single-line buttons have labels
		// without one.
		m_viewServerBuy.setSingleLine(false);
		m_viewServerBuy.setTag("SERVERBUY");
		m_viewServerBuy.setText("매수\n감시");
		m_viewServerBuy.setContentDescription("매수감시"); // label에 별도 설정 필요
		m_viewServerBuy.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewServerBuy, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (8) 매도감시 버튼
		m_viewServerSell = new TextView(getContext());
		m_viewServerSell.setTypeface(ResourceManager.getFont());
		m_viewServerSell.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewServerSell.setTextColor(COLOR_UNSELL);
		m_viewServerSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewServerSell.setGravity(Gravity.CENTER);
		m_viewServerSell.setSingleLine(false);
		m_viewServerSell.setTag("SERVERSELL");
		m_viewServerSell.setText("매도\n감시");
		m_viewServerSell.setContentDescription("매도감시"); // label에 별도 설정 필요
		m_viewServerSell.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewServerSell, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (9) 감시정정+취소 버튼
		m_viewServerCorrect = new TextView(getContext());
		m_viewServerCorrect.setTypeface(ResourceManager.getFont());
		m_viewServerCorrect.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ResourceManager.getFontSize(2));
		m_viewServerCorrect.setTextColor(COLOR_UNMOD);
		m_viewServerCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewServerCorrect.setGravity(Gravity.CENTER);
		m_viewServerCorrect.setSingleLine(false);
		m_viewServerCorrect.setTag("SERVERCORRECT");
		m_viewServerCorrect.setText("감시\n정정/취소");
		m_viewServerCorrect.setContentDescription("감시\n정정/취소"); // label에 별도 설정 필요
		m_viewServerCorrect.setOnClickListener(ORDERMENU_CLICK);
		viewMenu.addView(m_viewServerCorrect, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		// (10) 미결제 버튼
		m_viewContract = new TextView(getContext());
		m_viewContract.setTypeface(ResourceManager.getFont());
		m_viewContract.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(2));
		m_viewContract.setTextColor(COLOR_UNPAY);
		m_viewContract.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		m_viewContract.setGravity(Gravity.CENTER);
		m_viewContract.setSingleLine(true);
		m_viewContract.setTag("CONTRACT");
		m_viewContract.setText("미결제");
		m_viewContract.setContentDescription("미결제"); // label에 별도 설정 필요
		m_viewContract.setOnClickListener(ORDERMENU_CLICK);
		// Added last, so in type 3, where it is visible, it sits to the right of the new buy and
		// new sell buttons.
		viewMenu.addView(m_viewContract, ORDERMENU_WIDTH, BUTTON_HEIGHT);

		return viewMenu;
	}

	/**
	 * Debounce timestamps for MENU_CLICK and QUICK_CLICK, starting at 0. A first click is accepted
	 * once elapsedRealtime exceeds 500 ms.
	 */
	private long mLastMenuClickTime = 0;
	private long mLastQuickClickTime = 0;

	/**
	 * Highlights only the watchlist button, turns every order button off (hidden ones included),
	 * resets m_currentSelect and sends ORDER_CLICK with "INTR". There is no debounce and no
	 * toggle: pressing it again keeps it highlighted and sends the event again.
	 */
	OnClickListener INTRMENU_CLICK = new OnClickListener() {
		public void onClick(View v) {
			// 선택처리
			m_currentSelect = SELECT_NONE;
			selectIntr(true);
			selectOrderSell(false);
			selectOrderCorrect(false);
			selectOrderBuy(false);
			selectOrderNewBuy(false);
			selectOrderNewSell(false);
			selectOrderContract(false);
			selectOrderServerBuy(false);
			selectOrderServerSell(false);
			selectOrderServerCorrect(false);

			// Posted with a 1 ms delay, so the event runs on a later pass of the UI message queue,
			// after this handler has returned.
			postDelayed(new Runnable() {
				public void run() {
					m_viewMain.triggerEvent("", "ORDER_CLICK", "INTR");
				}
			}, 1);
		}
	};

	/**
	 * Toggles the pressed button within the group for the current menu type. The other buttons of
	 * that group switch off; pressing the selected button switches it off and sets SELECT_NONE,
	 * and any other press switches the button on and records its code. Example in type 1: BUY with
	 * nothing selected sets SELECT_BUY, BUY again sets SELECT_NONE, then SELL sets SELECT_SELL.
	 */
	OnClickListener ORDERMENU_CLICK = new OnClickListener() {
		public void onClick(View v) {
			if (v.getTag() == null) {
				return;
			}
			// Checked before any highlight changes, so without MainView a press changes nothing.
			if (m_viewMain == null) {
				return;
			}

			// Final so the posted Runnable can capture it.
			final String sTag = (String) v.getTag();

			// 같은 버튼을 다시 누르면 선택 해제
			switch (m_currentMenuType) {
			case 1:
				if (sTag.equals("BUY")) {
					selectOrderSell(false);
					selectOrderCorrect(false);

					if (m_currentSelect == SELECT_BUY) {
						m_currentSelect = SELECT_NONE;
						selectOrderBuy(false);
					} else {
						selectOrderBuy(true);
					}
				} else if (sTag.equals("SELL")) {
					selectOrderBuy(false);
					selectOrderCorrect(false);

					if (m_currentSelect == SELECT_SELL) {
						m_currentSelect = SELECT_NONE;
						selectOrderSell(false);
					} else {
						selectOrderSell(true);
					}
				} else if (sTag.equals("CORRECT")) {
					selectOrderBuy(false);
					selectOrderSell(false);

					if (m_currentSelect == SELECT_CORRECT) {
						m_currentSelect = SELECT_NONE;
						selectOrderCorrect(false);
					} else {
						selectOrderCorrect(true);
					}
				}
				break;
			case 2:
				if (sTag.equals("NEWBUY")) {
					selectOrderNewSell(false);
					selectOrderCorrect(false);

					if (m_currentSelect == SELECT_NEWBUY) {
						m_currentSelect = SELECT_NONE;
						selectOrderNewBuy(false);
					} else {
						selectOrderNewBuy(true);
					}
				} else if (sTag.equals("NEWSELL")) {
					selectOrderNewBuy(false);
					selectOrderCorrect(false);

					if (m_currentSelect == SELECT_NEWSELL) {
						m_currentSelect = SELECT_NONE;
						selectOrderNewSell(false);
					} else {
						selectOrderNewSell(true);
					}
				} else if (sTag.equals("CORRECT")) {
					selectOrderNewBuy(false);
					selectOrderNewSell(false);

					if (m_currentSelect == SELECT_CORRECT) {
						m_currentSelect = SELECT_NONE;
						selectOrderCorrect(false);
					} else {
						selectOrderCorrect(true);
					}
				}
				break;
			// Type 3 pairs the new buy and new sell buttons with the unpaid button instead of the
			// correct button.
			case 3:
				if (sTag.equals("NEWBUY")) {
					selectOrderNewSell(false);
					selectOrderContract(false);

					if (m_currentSelect == SELECT_NEWBUY) {
						m_currentSelect = SELECT_NONE;
						selectOrderNewBuy(false);
					} else {
						selectOrderNewBuy(true);
					}
				} else if (sTag.equals("NEWSELL")) {
					selectOrderNewBuy(false);
					selectOrderContract(false);

					if (m_currentSelect == SELECT_NEWSELL) {
						m_currentSelect = SELECT_NONE;
						selectOrderNewSell(false);
					} else {
						selectOrderNewSell(true);
					}
				} else if (sTag.equals("CONTRACT")) {
					selectOrderNewBuy(false);
					selectOrderNewSell(false);

					if (m_currentSelect == SELECT_CONTRACT) {
						m_currentSelect = SELECT_NONE;
						selectOrderContract(false);
					} else {
						selectOrderContract(true);
					}
				}
				break;
			case 4:
				if (sTag.equals("SERVERBUY")) {
					selectOrderServerSell(false);
					selectOrderServerCorrect(false);

					if (m_currentSelect == SELECT_SERVERBUY) {
						m_currentSelect = SELECT_NONE;
						selectOrderServerBuy(false);
					} else {
						selectOrderServerBuy(true);
					}
				} else if (sTag.equals("SERVERSELL")) {
					selectOrderServerBuy(false);
					selectOrderServerCorrect(false);

					if (m_currentSelect == SELECT_SERVERSELL) {
						m_currentSelect = SELECT_NONE;
						selectOrderServerSell(false);
					} else {
						selectOrderServerSell(true);
					}
				} else if (sTag.equals("SERVERCORRECT")) {
					selectOrderServerBuy(false);
					selectOrderServerSell(false);

					if (m_currentSelect == SELECT_SERVERCORRECT) {
						m_currentSelect = SELECT_NONE;
						selectOrderServerCorrect(false);
					} else {
						selectOrderServerCorrect(true);
					}
				}
				break;
			}

			// Sent for every tagged press, including one that switched the button off, so
			// receivers get the tag but not whether it is now on.
			postDelayed(new Runnable() {
				public void run() {
					m_viewMain.triggerEvent("", "ORDER_CLICK", sTag);
				}
			}, 1);
		}
	};

	/**
	 * 이미지: btn_navi_quick_n(o) 빠른주문 버튼 뷰
	 */
	public FrameLayout makeQuickMenuView() {
		FrameLayout viewQuick = new FrameLayout(m_oContext);

		m_viewQuick = new ImageView(m_oContext);
		// Starts with the normal image; QUICK_CLICK and closeQuickView swap it afterwards.
		m_viewQuick.setBackgroundDrawable(ResourceManager.getSingleImage("btn_navi_quick_n"));
		FrameLayout.LayoutParams lpIntr = new FrameLayout.LayoutParams(Util.calcResize(72, 1),
				Util.calcResize(71, 0), Gravity.CENTER);
		viewQuick.addView(m_viewQuick, lpIntr);

		viewQuick.setOnClickListener(QUICK_CLICK);

		return viewQuick;
	}

	/**
	 * Debounced like MENU_CLICK. The icon is updated before showQuickView is called.
	 */
	OnClickListener QUICK_CLICK = new OnClickListener() {
		public void onClick(View v) {
			long currentClickTime = SystemClock.elapsedRealtime();
			if ((currentClickTime - mLastQuickClickTime) < 500) {
				return;
			}
			mLastQuickClickTime = SystemClock.elapsedRealtime();

			if (m_viewManager == null) {
				return;
			}

			// The image is chosen from the state read before showQuickView: if the quick view was
			// showing, the normal image is set, otherwise the _o image.
			if (m_viewManager.isShowQuickView()) {
				m_viewQuick.setBackgroundDrawable(ResourceManager.getSingleImage("btn_navi_quick_n"));
			} else {
				m_viewQuick.setBackgroundDrawable(ResourceManager.getSingleImage("btn_navi_quick_o"));
			}

			m_viewManager.showQuickView();
		}
	};

	/**
	 * Chooses the strip and the order buttons for a menu type, and can preselect one button.
	 * m_currentSelect is reset first and set again only when sPressButton names a button of that
	 * type. A null, empty or unknown name leaves all buttons off.
	 */
	public void changeMenuType(int nMenuType, String sPressButton) {
		m_currentSelect = SELECT_NONE;
		switch (nMenuType) {
		// 선옵
		case 1: {
			m_currentMenuType = 1;

			setBackgroundColor(Color.rgb(49, 76, 114));
			m_layoutUserMenu.setVisibility(View.GONE);
			m_layoutOrderMenu.setVisibility(View.VISIBLE);

			// Only this type's buttons are reset. Buttons of other types keep their look but are
			// hidden below, and are reset when their own type is chosen.
			selectIntr(false);
			selectOrderBuy(false);
			selectOrderSell(false);
			selectOrderCorrect(false);

			if (sPressButton != null && sPressButton.length() > 0) {
				// Example: changeMenuType(1, "SELL") highlights SELL and, through selectOrderSell,
				// sets m_currentSelect to SELECT_SELL.
				if (sPressButton.equals("BUY")) {
					selectOrderBuy(true);
				} else if (sPressButton.equals("SELL")) {
					selectOrderSell(true);
				} else if (sPressButton.equals("CORRECT")) {
					selectOrderCorrect(true);
				}
			}

			m_viewBuy.setVisibility(View.VISIBLE);
			m_viewSell.setVisibility(View.VISIBLE);
			m_viewNewBuy.setVisibility(View.GONE);
			m_viewNewSell.setVisibility(View.GONE);
			m_viewCorrect.setVisibility(View.VISIBLE);
			m_viewContract.setVisibility(View.GONE);
			m_viewServerBuy.setVisibility(View.GONE);
			m_viewServerSell.setVisibility(View.GONE);
			m_viewServerCorrect.setVisibility(View.GONE);
		}
			break;
		// fx
		case 2: {
			m_currentMenuType = 2;

			setBackgroundColor(Color.rgb(49, 76, 114));
			m_layoutUserMenu.setVisibility(View.GONE);
			m_layoutOrderMenu.setVisibility(View.VISIBLE);

			selectIntr(false);
			selectOrderNewBuy(false);
			selectOrderNewSell(false);
			selectOrderCorrect(false);

			if (sPressButton != null && sPressButton.length() > 0) {
				if (sPressButton.equals("NEWBUY")) {
					selectOrderNewBuy(true);
				} else if (sPressButton.equals("NEWSELL")) {
					selectOrderNewSell(true);
				} else if (sPressButton.equals("CORRECT")) {
					selectOrderCorrect(true);
				}
			}

			m_viewBuy.setVisibility(View.GONE);
			m_viewSell.setVisibility(View.GONE);
			m_viewNewBuy.setVisibility(View.VISIBLE);
			m_viewNewSell.setVisibility(View.VISIBLE);
			m_viewCorrect.setVisibility(View.VISIBLE);
			m_viewContract.setVisibility(View.GONE);
			m_viewServerBuy.setVisibility(View.GONE);
			m_viewServerSell.setVisibility(View.GONE);
			m_viewServerCorrect.setVisibility(View.GONE);
		}
			break;
		// my1
		case 3: {
			m_currentMenuType = 3;

			setBackgroundColor(Color.rgb(49, 76, 114));
			m_layoutUserMenu.setVisibility(View.GONE);
			m_layoutOrderMenu.setVisibility(View.VISIBLE);

			selectIntr(false);
			selectOrderNewBuy(false);
			selectOrderNewSell(false);
			selectOrderContract(false);

			if (sPressButton != null && sPressButton.length() > 0) {
				if (sPressButton.equals("NEWBUY")) {
					selectOrderNewBuy(true);
				} else if (sPressButton.equals("NEWSELL")) {
					selectOrderNewSell(true);
				} else if (sPressButton.equals("CONTRACT")) {
					selectOrderContract(true);
				}
			}

			m_viewBuy.setVisibility(View.GONE);
			m_viewSell.setVisibility(View.GONE);
			m_viewNewBuy.setVisibility(View.VISIBLE);
			m_viewNewSell.setVisibility(View.VISIBLE);
			m_viewCorrect.setVisibility(View.GONE);
			m_viewContract.setVisibility(View.VISIBLE);
			m_viewServerBuy.setVisibility(View.GONE);
			m_viewServerSell.setVisibility(View.GONE);
			m_viewServerCorrect.setVisibility(View.GONE);
		}
			break;
		// my2
		case 4: {
			m_currentMenuType = 4;

			// Type 4 is the only type with a different background colour; every other type uses
			// the same one set in initView.
			setBackgroundColor(Color.rgb(131, 66, 0));
			m_layoutUserMenu.setVisibility(View.GONE);
			m_layoutOrderMenu.setVisibility(View.VISIBLE);

			selectIntr(false);
			selectOrderServerBuy(false);
			selectOrderServerSell(false);
			selectOrderServerCorrect(false);

			if (sPressButton != null && sPressButton.length() > 0) {
				if (sPressButton.equals("SERVERBUY")) {
					selectOrderServerBuy(true);
				} else if (sPressButton.equals("SERVERSELL")) {
					selectOrderServerSell(true);
				} else if (sPressButton.equals("SERVERCORRECT")) {
					selectOrderServerCorrect(true);
				}
			}

			m_viewBuy.setVisibility(View.GONE);
			m_viewSell.setVisibility(View.GONE);
			m_viewNewBuy.setVisibility(View.GONE);
			m_viewNewSell.setVisibility(View.GONE);
			m_viewCorrect.setVisibility(View.GONE);
			m_viewContract.setVisibility(View.GONE);
			m_viewServerBuy.setVisibility(View.VISIBLE);
			m_viewServerSell.setVisibility(View.VISIBLE);
			m_viewServerCorrect.setVisibility(View.VISIBLE);
		}
			break;
		// 현물
		default:
		// default shares the case 0 body, so a value such as 7 or -1 shows the user strip and
		// stores 0 in m_currentMenuType.
		case 0: {
			m_currentMenuType = 0;

			setBackgroundColor(Color.rgb(49, 76, 114));
			m_layoutUserMenu.setVisibility(View.VISIBLE);
			// Hides the order strip without resetting its buttons. Their look is reset when a type
			// from 1 to 4 is chosen again.
			m_layoutOrderMenu.setVisibility(View.GONE);
		}
			break;
		}
	}

	/**
	 * 관심종목 ON, OFF 설정
	 */
	public void selectIntr(boolean bSet) {
		// Changes only the look and never touches m_currentSelect.
		if (bSet) {
			m_viewIntr.setTypeface(ResourceManager.getFontBold());
			m_viewIntr.setTextColor(COLOR_MENU_SELECT);
			m_viewIntr.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SELECT));
		} else {
			m_viewIntr.setTypeface(ResourceManager.getFont());
			m_viewIntr.setTextColor(COLOR_MENU_UNSELECT);
			m_viewIntr.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 1. 선옵 - 매수 ON, OFF 설정
	 */
	public void selectOrderBuy(boolean bSet) {
		// Switching on records SELECT_BUY. Switching off restores the unpressed look but leaves
		// m_currentSelect unchanged, so callers that clear a selection set SELECT_NONE themselves.
		if (bSet) {
			m_currentSelect = SELECT_BUY;
			m_viewBuy.setTypeface(ResourceManager.getFontBold());
			m_viewBuy.setTextColor(COLOR_BUY);
			m_viewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_BUY));
		} else {
			m_viewBuy.setTypeface(ResourceManager.getFont());
			m_viewBuy.setTextColor(COLOR_UNBUY);
			m_viewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 1. 선옵 - 매도 ON, OFF 설정
	 */
	public void selectOrderSell(boolean bSet) {
		if (bSet) {
			m_currentSelect = SELECT_SELL;
			m_viewSell.setTypeface(ResourceManager.getFontBold());
			m_viewSell.setTextColor(COLOR_SELL);
			m_viewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SELL));
		} else {
			m_viewSell.setTypeface(ResourceManager.getFont());
			m_viewSell.setTextColor(COLOR_UNSELL);
			m_viewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 2. - 신규매수 ON, OFF 설정 3. - 신규매수 ON, OFF 설정
	 */
	public void selectOrderNewBuy(boolean bSet) {
		// Shares COLOR_BUY and IMAGENAME_BUY with the buy button, so both look the same when on;
		// it is used by types 2 and 3.
		if (bSet) {
			m_currentSelect = SELECT_NEWBUY;
			m_viewNewBuy.setTypeface(ResourceManager.getFontBold());
			m_viewNewBuy.setTextColor(COLOR_BUY);
			m_viewNewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_BUY));
		} else {
			m_viewNewBuy.setTypeface(ResourceManager.getFont());
			m_viewNewBuy.setTextColor(COLOR_UNBUY);
			m_viewNewBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 2. - 신규매도 ON, OFF 설정 3. - 신규매도 ON, OFF 설정
	 */
	public void selectOrderNewSell(boolean bSet) {
		// Shares COLOR_SELL and IMAGENAME_SELL with the sell button; it is used by types 2 and 3.
		if (bSet) {
			m_currentSelect = SELECT_NEWSELL;
			m_viewNewSell.setTypeface(ResourceManager.getFontBold());
			m_viewNewSell.setTextColor(COLOR_SELL);
			m_viewNewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SELL));
		} else {
			m_viewNewSell.setTypeface(ResourceManager.getFont());
			m_viewNewSell.setTextColor(COLOR_UNSELL);
			m_viewNewSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 1. 선옵 정정/취소 버튼 ON/OFF 설정 2. 정정/취소 버튼 ON/OFF 설정
	 */
	public void selectOrderCorrect(boolean bSet) {
		// One button serves both type 1 and type 2, so SELECT_CORRECT means the same in both.
		if (bSet) {
			m_currentSelect = SELECT_CORRECT;
			m_viewCorrect.setTypeface(ResourceManager.getFontBold());
			m_viewCorrect.setTextColor(COLOR_MOD);
			m_viewCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_MOD));
		} else {
			m_viewCorrect.setTypeface(ResourceManager.getFont());
			m_viewCorrect.setTextColor(COLOR_UNMOD);
			m_viewCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 4. 매수감시 버튼 ON/OFF 설정
	 */
	public void selectOrderServerBuy(boolean bSet) {
		// Uses the buy colours but has its own pressed image.
		if (bSet) {
			m_currentSelect = SELECT_SERVERBUY;
			m_viewServerBuy.setTypeface(ResourceManager.getFontBold());
			m_viewServerBuy.setTextColor(COLOR_BUY);
			m_viewServerBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SERVERBUY));
		} else {
			m_viewServerBuy.setTypeface(ResourceManager.getFont());
			m_viewServerBuy.setTextColor(COLOR_UNBUY);
			m_viewServerBuy.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 4. 매도감시 버튼 ON/OFF 설정
	 */
	public void selectOrderServerSell(boolean bSet) {
		// Uses the sell colours but has its own pressed image.
		if (bSet) {
			m_currentSelect = SELECT_SERVERSELL;
			m_viewServerSell.setTypeface(ResourceManager.getFontBold());
			m_viewServerSell.setTextColor(COLOR_SELL);
			m_viewServerSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SERVERSELL));
		} else {
			m_viewServerSell.setTypeface(ResourceManager.getFont());
			m_viewServerSell.setTextColor(COLOR_UNSELL);
			m_viewServerSell.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 4. 감시정정/취소버튼 ON/OFF 설정
	 */
	public void selectOrderServerCorrect(boolean bSet) {
		// Shares the correct button's colours and has its own pressed image.
		if (bSet) {
			m_currentSelect = SELECT_SERVERCORRECT;
			m_viewServerCorrect.setTypeface(ResourceManager.getFontBold());
			m_viewServerCorrect.setTextColor(COLOR_MOD);
			m_viewServerCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SERVERMOD));
		} else {
			m_viewServerCorrect.setTypeface(ResourceManager.getFont());
			m_viewServerCorrect.setTextColor(COLOR_UNMOD);
			m_viewServerCorrect.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 3. 미결제 버튼 ON/OFF 설정
	 */
	public void selectOrderContract(boolean bSet) {
		// The only order button with its own colour pair; it appears in type 3 only.
		if (bSet) {
			m_currentSelect = SELECT_CONTRACT;
			m_viewContract.setTypeface(ResourceManager.getFontBold());
			m_viewContract.setTextColor(COLOR_PAY);
			m_viewContract.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_PAY));
		} else {
			m_viewContract.setTypeface(ResourceManager.getFont());
			m_viewContract.setTextColor(COLOR_UNPAY);
			m_viewContract.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
		}
	}

	/**
	 * 사용자 메뉴 갱신
	 */
	public void refreshUserMenu() {
		// Rebuilt buttons start unhighlighted, so the current menu is highlighted again
		// afterwards. If m_currentMenu is null, none is highlighted.
		makeUserMenu();
		selectMenu(m_currentMenu);
	}

	/**
	 * 사용자 메뉴 버튼의 배경 이미지만 초기화
	 */
	public void resetUserMenu() {
		// Recomputes every button's look from m_currentMenu, which clears a highlight left on
		// another button by a touch.
		selectMenu(m_currentMenu);
	}

	/**
	 * 사용자 메뉴 중 해당 버튼만 ON 상태로 설정
	 */
	public void selectMenu(MainMenuItem infoMenu) {
		// A null argument changes nothing and keeps the previous m_currentMenu.
		if (infoMenu == null) {
			return;
		}
		if (m_viewUserMenu == null) {
			return;
		}

		// 3Dept 메뉴를 선택한 경우 -> 정보 메뉴(2Dept)로 처리
		MainMenuItem infoSearchMenu = infoMenu;
		// A depth-3 screen is mapped to its depth-2 parent, and that parent's button is
		// highlighted. If get2Dept returns null, the depth-3 item itself is matched by its own
		// screen number.
		if (infoSearchMenu.m_nDepth == 3) {
			String strInfoMenu = MenuManager.getInstance().get2Dept(infoMenu.m_strScreenNo);
			if (strInfoMenu != null) {
				infoSearchMenu = MenuManager.getInstance().getMainMenuItem(strInfoMenu);
			}
		}
		// Reached when getMainMenuItem finds no parent. No button is touched and m_currentMenu is
		// unchanged.
		if (infoSearchMenu == null) {
			return;
		}

		// 처리
		m_currentMenu = infoSearchMenu;

		for (int i = 0; i < m_viewUserMenu.getChildCount(); i++) {
			TextView btnMenu = (TextView) m_viewUserMenu.getChildAt(i);
			if (btnMenu == null) {
				continue;
			}

			MainMenuItem infoTag = (MainMenuItem) btnMenu.getTag();
			if (infoTag == null) {
				continue;
			}

			// Matched by screen number string, so every button with that number is highlighted and
			// all others are reset.
			if (infoSearchMenu.m_strScreenNo.equals(infoTag.m_strScreenNo)) {
				btnMenu.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_SELECT));
				btnMenu.setTypeface(ResourceManager.getFontBold());
				btnMenu.setTextColor(COLOR_MENU_SELECT);
			} else {
				btnMenu.setBackgroundDrawable(ResourceManager.getSingleNineImage(IMAGENAME_UNPRESSED));
				btnMenu.setTypeface(ResourceManager.getFont());
				btnMenu.setTextColor(COLOR_MENU_UNSELECT);
			}
		}
	}

	/**
	 * 추가버튼 애니메이션 시작
	 */
	public void startExtraAlarm() {
		// Does nothing before initView has created the alarm button.
		if (m_viewExtra == null) {
			return;
		}

		// The running animation is stopped before it is replaced, so the old one does not keep
		// cycling.
		if (m_oAnimation != null && m_oAnimation.isRunning()) {
			m_oAnimation.stop();
		}
		m_oAnimation = null;

		// 파일명을 넣어서 애니메이션
		m_oAnimation = new AnimationDrawable();
		// Five frames of 300 ms each make one 1500 ms cycle. setOneShot(false) repeats it until
		// stopExtraAlarm.
		m_oAnimation.addFrame(ResourceManager.getSingleImage("btn_navi_notice_01"), 300);
		m_oAnimation.addFrame(ResourceManager.getSingleImage("btn_navi_notice_02"), 300);
		m_oAnimation.addFrame(ResourceManager.getSingleImage("btn_navi_notice_03"), 300);
		m_oAnimation.addFrame(ResourceManager.getSingleImage("btn_navi_notice_04"), 300);
		m_oAnimation.addFrame(ResourceManager.getSingleImage("btn_navi_notice_05"), 300);
		m_oAnimation.setOneShot(false);
		m_viewExtra.setBackgroundDrawable(m_oAnimation);
		// Started only after it is set as the background, so the view shows the frames as they
		// change.
		m_oAnimation.start();

		m_bChegyulAlarm = true;
	}

	/**
	 * 추가버튼 애니메이션 정지
	 */
	public void stopExtraAlarm() {
		if (m_viewExtra == null) {
			return;
		}

		if (m_oAnimation != null && m_oAnimation.isRunning()) {
			m_oAnimation.stop();
		}
		m_oAnimation = null;

		// Restores the same timer image that makeExtraMenuView sets.
		m_viewExtra.setBackgroundDrawable(ResourceManager.getImage("btn_navi_timer"));

		m_bChegyulAlarm = false;
	}

	/**
	 * Resets only the icon and does not call ViewManager.
	 */
	public void closeQuickView() {
		if (m_viewQuick != null) {
			m_viewQuick.setBackgroundDrawable(ResourceManager.getSingleImage("btn_navi_quick_n"));
		}
	}

	public static int getBottomViewOffsetY() {
		// Example: with a handset height of 1280 and LAYOUT_HEIGHT of 71, the bar's top edge is at
		// y = 1280 - 71 = 1209.
		return Util.GetHandsetHeight(false) - LAYOUT_HEIGHT;
	}
}
