/*
 * Builds the main screen on a Robolectric SmartActivity and drives it through ViewManager,
 * MainView and FormManager calls, touch events and configuration changes. setUp creates the
 * activity, calls setupMain and then setMainView, and keeps the main view and its ViewManager for
 * the assertions. After every action the tests call idle, because screen opening, closing and
 * cleanup work is posted to the main looper. findText, isInside and currentScreenFile read the
 * resulting view tree and the form currently in the body. Some private fields (m_viewAdd,
 * m_oScriptObj, m_nLayoutMode) are reached by reflection so that a test can press a control, run a
 * script line or force a layout mode.
 */
package com.elrivia.mainlib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.data.OpenScriptInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.view.FormDialog;
import com.elrivia.corelib.view.FormPopup;
import com.elrivia.mainlib.SmartActivity;
import com.lanvatix.engine.form.MVFormManager;
import com.lanvatix.engine.form.MVScriptObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * 메인 화면: SmartBaseActivity.setupMain 이 만든 MainView 의 캡션바, 하단바, 본문과 화면 열기(본문, 팝업, 대화상자,
 * 팝오버), 뒤로 가기, 회전.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	private SmartActivity m_activity;
	private MainView m_viewMain;
	/**
	 * Most assertions read the caption, bottom menu, body form and popup state through this
	 * manager of the main view.
	 */
	private ViewManager m_mgrView;

	@Before
	public void setUp()
	{
		// 권한이 없어 시작은 권한 화면에서 멈춘다. 접속 작업이 끝난 뒤처럼 메인을 세운다.
		m_activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
		m_activity.setupMain();
		m_activity.setMainView();
		m_viewMain = m_activity.getMainView();
		m_mgrView = m_viewMain.getViewManager();
		// Runs the work posted during setup so that every test starts with the main shell already
		// laid out.
		idle();
	}

	private static void idle()
	{
		// Advances the main looper's clock one second and runs every task due in that time,
		// delayed posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text equals the
	 * argument exactly, or null when none matches.
	 */
	private static TextView findText(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView)view).getText().toString()))
			return (TextView)view;
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup)view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				TextView found = findText(group.getChildAt(i), text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static boolean isInside(View child, View parent)
	{
		// The walk starts at the child itself, so a view counts as inside itself; it stops when
		// the parent is not a View, as at the window root.
		for (View v = child; v != null; v = (v.getParent() instanceof View) ? (View)v.getParent() : null)
		{
			if (v == parent)
				return true;
		}
		return false;
	}

	private String currentScreenFile()
	{
		FormManager form = m_mgrView.getMainFormManager();
		// Null when the body has no main form yet, so a failed open shows up as an unequal
		// assertion rather than an exception.
		return (form == null) ? null : form.getScreenFile();
	}

	@Test
	public void shellHasCaptionBottomBarAndBody()
	{
		// Attachment to the decor view proves that setMainView put the main view into the
		// activity's window.
		assertTrue("main", isInside(m_viewMain, m_activity.getWindow().getDecorView()));
		assertTrue("caption", isInside(m_mgrView.getCaptionView(), m_viewMain));
		assertTrue("bottom", isInside(m_mgrView.getBottomMenuView(), m_viewMain));
		assertTrue("body", isInside(m_mgrView.getScrollFormView(), m_viewMain));
		assertEquals(View.VISIBLE, m_mgrView.getCaptionView().getVisibility());
		// 하단바의 사용자 메뉴는 defaultmenu.dat 의 0 번 묶음이다.
		assertNotNull(findText(m_mgrView.getBottomMenuView(), "관심종목"));
	}

	@Test
	public void menuItemsOpenTheirScreenInTheBody()
	{
		TextView button = findText(m_mgrView.getBottomMenuView(), "관심종목");
		// A down event followed by an up event at (1, 1) imitates a tap through the button's own
		// touch handling rather than calling performClick.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();

		// The assertions pair screen number 1110 with form file ff_1110s00, and later 2210 and
		// 2110 with ff_2210s00 and ff_2110s00.
		assertEquals("ff_1110s00", currentScreenFile());
		assertEquals("1110", m_mgrView.getCurrentMenu().m_strScreenNo);
		assertTrue(isInside(m_mgrView.getMainFormManager().getLayout(), m_mgrView.getFormView()));

		// 전체메뉴 : 하단바의 메뉴 단추가 펼치고, 항목을 누르면 화면이 열리고 메뉴는 닫힌다.
		m_mgrView.showNavigation();
		// The navigation view's public m_isShow flag is read directly to see whether the full menu
		// is open.
		assertTrue(m_mgrView.getNavigationView().m_isShow);
		findText(m_mgrView.getNavigationView(), "FX 현재가").performClick();
		idle();
		assertEquals("ff_2210s00", currentScreenFile());
		assertFalse(m_mgrView.getNavigationView().m_isShow);
	}

	@Test
	public void backReturnsToThePreviousScreen()
	{
		m_viewMain.openScreen("1110");
		idle();
		m_viewMain.openScreen("2110");
		idle();
		assertEquals("ff_2110s00", currentScreenFile());

		// 바탕 뷰 맨 위에 얹힌 뷰가 있으면 뒤로가기는 그 뷰부터 걷어낸다.
		BaseView viewBase = m_activity.getBaseView();
		// A plain layer added on top of the base view stands for any view laid over the screen.
		View layer = new FrameLayout(m_activity);
		viewBase.addView(layer);
		assertTrue(viewBase.onBackPressed());
		assertNull(layer.getParent());
		assertEquals("ff_2110s00", currentScreenFile());

		// With the layer gone, back on the main view returns to the screen opened before, 1110.
		assertTrue(m_viewMain.onBackPressed());
		idle();
		assertEquals("ff_1110s00", currentScreenFile());

		// 화면 로그는 화면마다 한 줄, 연 횟수를 센다 (requestScreenLog 가 보낸다).
		String strLog = "";
		// Trace: 1110 opened, 2110 opened, back reopens 1110, giving 2110 once and 1110 twice; the
		// loop's concatenation leaves a trailing space.
		for (ViewManager.SCREEN_LOG log : m_mgrView.getScreenLog())
			strLog += log.m_sScreenNo + ":" + log.m_nScreenCount + " ";
		assertEquals("2110:1 1110:2 ", strLog);
	}

	@Test
	public void stripScreenAfterIntroScreenOfTheSameGroupShowsTheStrip()
	{
		// 1110 (캡션 1, 머리 화면) 다음 같은 2차 묶음의 1210 (캡션 0) : 3차 메뉴 줄이 다시 채워진다.
		m_viewMain.openScreen("1110");
		idle();
		m_viewMain.openScreen("1210");
		idle();
		CaptionView caption = m_mgrView.getCaptionView();
		assertNotNull(findText(caption, "해외선물 관심종목"));
		assertNotNull(findText(caption, "해외선물 현재가"));
	}

	@Test
	public void addedFunctionSwitchTurnsOffFromItsFirstValue() throws Exception
	{
		// addedfunction.dat : 1110 의 시세 자동갱신은 처음값 1 (켬). 처음 한 번 누르면 끔(0)이 된다.
		m_viewMain.openScreen("1110");
		idle();
		CaptionView caption = m_mgrView.getCaptionView();
		// m_viewAdd is private in CaptionView, so it is read by reflection to check it is shown on
		// screen 1110 and to press it.
		Field field = CaptionView.class.getDeclaredField("m_viewAdd");
		field.setAccessible(true);
		View viewAdd = (View)field.get(caption);
		assertEquals(View.VISIBLE, viewAdd.getVisibility());
		viewAdd.performClick();
		// Pressing the add view first opens the extra view in which the control tagged
		// AUTO_REFRESH is found.
		caption.m_extraView.findViewWithTag("AUTO_REFRESH").performClick();
		idle();
		// 값은 폼의 화면번호 + "_" + 기능키 로 저장된다.
		String strKey = m_mgrView.getMainFormManager().getScreenNo() + "_AUTO_REFRESH";
		assertEquals("0", ConfigUtil.getString(strKey, ""));
	}

	/**
	 * Builds an open request for message 34 with the given open type and form file, and position
	 * "2" as in the other open calls of this class.
	 */
	private static OpenScriptInfo openInfo(int nType, String strFile)
	{
		OpenScriptInfo info = new OpenScriptInfo();
		info.m_nOpenType = nType;
		info.m_strFileName = strFile;
		info.m_strScreenPos = "2";
		return info;
	}

	@Test
	public void popupDialogAndPopoverHostsShowAForm() throws Exception
	{
		m_viewMain.openScreen("1110");
		idle();

		// 팝업: 본문 화면의 폼이 열면 메인 액티비티의 바탕 뷰에 붙고, 팝업 폼의 스크립트가 닫으면(메시지 35) 떨어진다.
		FormManager formMain = m_mgrView.getMainFormManager();
		formMain.openPopup("sn_loginPopup", "", "2");
		idle();
		FormPopup popup = m_mgrView.getLastFormPopup();
		assertNotNull(popup);
		assertEquals("sn_loginPopup", popup.getFormManager().getScreenFile());
		// The popup's form records the body form that opened it as its owner.
		assertEquals(formMain, popup.getFormManager().getOwnerFormMngr());
		assertTrue(isInside(popup, m_activity.getWindow().getDecorView()));
		// The popup's script object is private in MVFormManager, so it is fetched by reflection to
		// run a close command as the form's own script would.
		Field field = MVFormManager.class.getDeclaredField("m_oScriptObj");
		field.setAccessible(true);
		((MVScriptObject)field.get(popup.getFormManager())).LoadScript("Form:closeForm()");
		idle();
		assertNull(popup.getParent());
		assertNull(m_mgrView.getLastFormPopup());

		// 대화상자
		formMain.openDialog("900003", "", "2");
		idle();
		// ShadowDialog returns the most recently shown dialog, which the cast expects to be the
		// FormDialog just opened.
		FormDialog dialog = (FormDialog)ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("900003", dialog.getFormManager().getScreenFile());
		// Closing the dialog's form dismisses the dialog itself, as isShowing checks after the
		// idle.
		dialog.getFormManager().closeForm();
		idle();
		assertFalse(dialog.isShowing());

		// 팝오버
		m_viewMain.sendMessage(34, openInfo(6, "900007"));
		idle();
		FormPopOver popover = FormPopOver.getInstance();
		assertTrue(popover.isShowing());
		assertEquals("900007", popover.getFormManager().getScreenFile());
	}

	@Test
	public void framePopupOfBothLayoutsTurnsWithTheScreen() throws Exception
	{
		m_viewMain.openScreen("1110");
		idle();

		// 제목이 있는 틀 팝업의 폼이 가로 세로 모두(레이아웃 모드 3)이면 회전 때 폼 크기로 다시 잰다.
		m_mgrView.getMainFormManager().openFramePopup("sn_loginPopup", "", "2");
		idle();
		FormPopup popup = m_mgrView.getLastFormPopup();
		// The popup form's layout mode is overwritten by reflection with LAYOUT_BOTH, so the
		// rotation path for forms of both orientations is taken whatever the form file set.
		Field field = MVFormManager.class.getDeclaredField("m_nLayoutMode");
		field.setAccessible(true);
		field.setInt(popup.getFormManager(), MVFormManager.LAYOUT_BOTH);
		// A copy of the current configuration with only the orientation changed, passed straight
		// to onConfigurationChanged without recreating the activity.
		Configuration config = new Configuration(m_activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		m_activity.onConfigurationChanged(config);
		// An exact 1920 by 1080 measure pass makes the popup apply its landscape sizing to the
		// form's container.
		popup.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
		View form = popup.getFormManager().getLayout();
		// The form's container width must equal the form's original horizontal rectangle width,
		// truncated to int.
		assertEquals((int)popup.getFormManager().m_rectOrgHorzForm.width(), ((View)form.getParent()).getLayoutParams().width);
	}

	@Test
	public void historyStripKeepsItsItemsInPlaceWhileScrolling()
	{
		// 오른쪽 여백이 있는 폭 100 항목 넷 : 110 씩 떨어져 놓이고, 120 끌면 첫 항목이 빠져도 둘째는 110 - 120 에 남는다.
		final View[] items = new View[4];
		for (int i = 0; i < items.length; i++)
		{
			// Each item reports a fixed 100 by 50 size whatever spec it gets, so positions depend
			// only on the strip's layout.
			items[i] = new View(m_activity)
			{
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
				{
					setMeasuredDimension(100, 50);
				}
			};
			// The strip spaces items by measured width plus right padding, 100 + 10 = 110, which
			// the assertion on items[1] checks.
			items[i].setPadding(0, 0, 10, 0);
		}
		// The strip is not attached to any window, so the test measures and lays it out itself
		// after each change.
		BottomItemHistoryView history = new BottomItemHistoryView(m_activity, null);
		history.setAdapter(new BaseAdapter()
		{
			@Override public int getCount()								{ return items.length; }
			@Override public Object getItem(int position)				{ return items[position]; }
			@Override public long getItemId(int position)				{ return position; }
			@Override public View getView(int position, View convertView, ViewGroup parent)	{ return items[position]; }
		});
		history.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		history.layout(0, 0, 300, 50);
		assertEquals(110, items[1].getLeft());

		// Trace: down at x 250 and move to 130 is a 120 px drag, so item 0 spans 0 to 110 minus
		// 120, ending at -10, and is removed.
		history.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 25, 0));
		history.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 25, 0));
		history.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		history.layout(0, 0, 300, 50);
		assertNull(items[0].getParent());
		// Item 1 started at 110 and after the 120 px drag sits at -10, partly visible, so it stays
		// attached.
		assertEquals(-10, items[1].getLeft());

		// 되돌려 끌면 첫 항목이 제자리 0 에 다시 놓인다.
		history.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 250, 25, 0));
		history.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		history.layout(0, 0, 300, 50);
		assertEquals(0, items[0].getLeft());
	}

	@Test
	public void landscapeHidesTheBars()
	{
		// A copy of the configuration with only the orientation changed, delivered directly
		// without recreating the activity.
		Configuration config = new Configuration(m_activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		m_activity.onConfigurationChanged(config);
		assertEquals(View.GONE, m_mgrView.getCaptionView().getVisibility());
		assertEquals(View.GONE, m_mgrView.getBottomMenuView().getVisibility());

		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		m_activity.onConfigurationChanged(config);
		// Only the caption's return to visible is checked after rotating back to portrait.
		assertEquals(View.VISIBLE, m_mgrView.getCaptionView().getVisibility());
	}

	@Test
	public void popupOpenedRightAfterAnotherClosesStaysTheCurrentPopup() throws Exception
	{
		m_viewMain.openScreen("1110");
		idle();

		// 팝업을 닫고 곧바로(600 ms 안에) 새 팝업을 열면, 닫힌 팝업의 뒷정리가 지나도 새 팝업이 현재 팝업이다.
		FormManager formMain = m_mgrView.getMainFormManager();
		formMain.openPopup("sn_loginPopup", "", "2");
		idle();
		FormPopup first = m_mgrView.getLastFormPopup();
		// No idle runs between closing and reopening, so the first popup's posted cleanup is still
		// pending when the second opens; the idle after it runs past that cleanup.
		first.getFormManager().closeForm();
		formMain.openPopup("sn_loginPopup", "", "2");
		idle();
		FormPopup second = m_mgrView.getLastFormPopup();
		assertNull(first.getParent());
		assertNotNull(second.getParent());
		// FormPopup.getInstance must still name the second popup after the first one's cleanup has
		// run.
		assertEquals(second, FormPopup.getInstance());
	}
}
