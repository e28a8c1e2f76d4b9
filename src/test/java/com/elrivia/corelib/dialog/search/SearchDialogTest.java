/*
 * Tests SearchDialog opened through OpenCommonDialog with code "S". Each test starts from setUp,
 * which reloads the ItemMaster singleton and waits for its load callback. The test then opens the
 * dialog for a ReturnForm and drives its views on the Robolectric main looper. It checks the
 * strings the form receives in onCommonDialogReturn. The dialog's widgets are reached by walking
 * its decor view with collect, position and textView. tearDown releases the master and resets
 * OpenCommonDialog again, so no test sees state left by another. The last test exercises
 * SearchComboList on its own.
 */
package com.elrivia.corelib.dialog.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrivia.corelib.form.FormEngineTest;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemCode_OverFX;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.SmartActivity;
import com.elrivia.mainlib.dialog.CommonDialog.OpenCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 화면 스크립트의 공통대화창 'S' 가 종목 마스터(앱에 든 master/itemmaster.dat)의 종목을 탭에 늘어놓고, 고른 종목(또는 관심종목 목록)을 연 폼에 돌려준다.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest
{
	/** 대화창이 돌려준 값을 적어 두는 폼 */
	public static class ReturnForm extends FormManager
	{
		/**
		 * Each return is kept as "retCode|param1|param2" in call order, so a test compares the
		 * whole list's toString; an empty param2 leaves a trailing bar, as in "[S|AUD/USD|]".
		 */
		final List<String> m_listReturn = new ArrayList<String>();

		@Override
		public void onCommonDialogReturn(String retCode, String param1, String param2)
		{
			m_listReturn.add(retCode + "|" + param1 + "|" + param2);
		}
	}

	private Activity m_activity;
	private ReturnForm m_form;

	private static void waitFor(Callable<Boolean> condition) throws Exception
	{
		// Polls every 20 ms and idles the main looper between polls so posted callbacks can make
		// the condition true. It fails with "timed out" once 10 seconds pass. A condition already
		// true returns at once, with no idle.
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < lEnd);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void setUp() throws Exception
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_activity);
		ConfigUtil.initConfig(m_activity);

		// One-element array so the lambda can write the loaded name; null means the load has not
		// reported yet.
		final String[] loaded = { null };
		// Released first so initLoad really loads for this test instead of reusing a master loaded
		// by an earlier one.
		ItemMaster.releaseItemMaser();
		ItemMaster.getInstance(m_activity).initLoad(name -> loaded[0] = name);
		waitFor(() -> loaded[0] != null);
		// The callback hands back the loaded file's name, which must be the master file.
		assertEquals(ItemMaster.MASTER_FILE, loaded[0]);

		m_form = new ReturnForm();
		m_form.initForm(m_activity, null, null);
		OpenCommonDialog.initInstance();
	}

	@After
	public void tearDown()
	{
		ItemMaster.releaseItemMaser();
		OpenCommonDialog.initInstance();
	}

	/**
	 * Depth-first preorder walk: a matching parent is added before its children and siblings keep
	 * child order, which is the order the FX test's code list is asserted in.
	 */
	private static void collect(View view, Class<?> type, List<View> out)
	{
		if (type.isInstance(view))
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), type, out);
	}

	/**
	 * Linear scan of the adapter, casting every item to IStructItemCode. It returns -1 when no
	 * code matches.
	 */
	private static int position(ListView list, String strCode)
	{
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((IStructItemCode) list.getAdapter().getItem(i)).getCode().equals(strCode))
				return i;
		return -1;
	}

	private static SearchDialog latestSearchDialog()
	{
		// The latest dialog Robolectric saw shown; the assert fails the test if OpenDialog showed
		// anything but a SearchDialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof SearchDialog);
		return (SearchDialog) dialog;
	}

	@Test
	public void fxTabListsTheMasterItemsOfTheOrderTypeAndReturnsThePickedOne() throws Exception
	{
		OpenCommonDialog.getInstance(m_activity).OpenDialog(m_form, "S", SearchDialog.TYPE_FX, "");
		// Idle so anything OpenDialog posted to the main looper has run before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();

		SearchDialog dialog = latestSearchDialog();
		assertTrue(dialog.isShowing());

		// 주문 구분(저장값 없으면 두번째 FX 구분 "MP") 의 종목만 통화 묶음 순서로 놓인다.
		List<View> views = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), TextView.class, views);
		List<String> listCode = new ArrayList<String>();
		TextView viewPick = null;
		for (View v : views)
		{
			// Item cells are told apart from the other TextViews by their ItemCode_OverFX tag; the
			// shown text is what lands in listCode.
			if (v.getTag() instanceof ItemCode_OverFX)
			{
				listCode.add(((TextView) v).getText().toString());
				if (((ItemCode_OverFX) v.getTag()).getCode().equals("AUD/USD"))
					viewPick = (TextView) v;
			}
		}
		assertEquals("[EUR/JPY, AUD/USD]", listCode.toString());

		// A pick answers "S" with the item code as param1 and an empty param2, then closes the
		// dialog.
		viewPick.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("[S|AUD/USD|]", m_form.m_listReturn.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void interestSettingTogglesItemsFoundByKeywordAndReturnsTheListOnClose() throws Exception
	{
		// Type "-1" opens the interest setting, with "NQZ25" as the registered list passed in; the
		// first click below therefore unregisters it.
		OpenCommonDialog.getInstance(m_activity).OpenDialog(m_form, "S", "-1", "NQZ25");
		shadowOf(Looper.getMainLooper()).idle();

		SearchDialog dialog = latestSearchDialog();
		List<View> lists = new ArrayList<View>();
		collect(dialog.getWindow().getDecorView(), ListView.class, lists);
		final ListView list = (ListView) lists.get(0);
		// The list fills after the dialog shows, so wait until its adapter holds 6 rows.
		waitFor(() -> list.getAdapter().getCount() == 6);

		// 관심설정에서는 종목을 눌러도 닫히지 않고 등록/해제만 바뀐다.
		assertTrue(list.performItemClick(null, position(list, "NQZ25"), 0));		// 해제
		assertTrue(list.performItemClick(null, position(list, "ESZ25"), 0));		// 등록
		assertTrue(dialog.isShowing());
		assertTrue(m_form.m_listReturn.isEmpty());

		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// The list comes back only on dismiss, in param2 with param1 empty. NQZ25 was removed and
		// ESZ25 added, which leaves "ESZ25".
		assertEquals("[S||ESZ25]", m_form.m_listReturn.toString());
	}

	private static TextView textView(View root, String strText)
	{
		List<View> views = new ArrayList<View>();
		collect(root, TextView.class, views);
		for (View v : views)
			if (((TextView) v).getText().toString().equals(strText))
				return (TextView) v;
		return null;
	}

	@Test
	public void optionTabWeeklyListGroupsTheDailyItemsAndReturnsThePickWithItsMonthList() throws Exception
	{
		OpenCommonDialog.getInstance(m_activity).OpenDialog(m_form, "S", SearchDialog.TYPE_OPTION, "");
		shadowOf(Looper.getMainLooper()).idle();
		SearchDialog dialog = latestSearchDialog();
		View root = dialog.getWindow().getDecorView();

		// 지수데일리 : 기초자산 묶음(ESW) 한 줄에 그 묶음의 일일 종목들이 만기순으로 놓인다.
		textView(root, m_activity.getString(com.elrivia.corelib.R.string.jisu_daily_option)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(textView(root, "ESW") != null);
		TextView pick = textView(root, "EW2Z25 C6000");
		assertTrue(textView(root, "EW1Z25 C6000") != null && pick != null);

		pick.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A pick from this tab returns the code in param1 and the extra value asserted here in
		// param2, then closes.
		assertEquals("[S|EW2Z25 C6000|2025 C6000/12`EW2]", m_form.m_listReturn.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void formScriptOpensTheSearchDialogThroughTheMainActivityAndGetsThePick() throws Exception
	{
		// 스크립트의 Form:openCommonDialog 는 메인 액티비티(SmartActivity)의 openCommonDialog 로 간다.
		SmartActivity activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
		FormEngineTest.ScriptedForm form = new FormEngineTest.ScriptedForm();
		form.initForm(activity, null, null);
		// The return handler writes "code|item" into the screen name, so the pick is read back
		// with getScreenName.
		form.loadScript("function Form_OnCommonDialogReturn(code, item, sub) Form:setScreenName(code .. '|' .. item) end\n"
				+ "Form:openCommonDialog('S', '" + SearchDialog.TYPE_FX + "', '')");
		shadowOf(Looper.getMainLooper()).idle();

		SearchDialog dialog = latestSearchDialog();
		assertTrue(dialog.isShowing());
		textView(dialog.getWindow().getDecorView(), "AUD/USD").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("S|AUD/USD", form.getScreenName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void comboListEmptiedBySecondSetDataLaysOutWithNoItems()
	{
		// 목록을 넣은 뒤 빈 목록으로 다시 넣으면 목록 뷰도 빈 어댑터를 받아, 다음 배치가 0 줄로 끝난다.
		SearchComboList combo = new SearchComboList(m_activity, 2);
		// The combo's ListView is the first child of its content view.
		ListView list = (ListView) ((ViewGroup) combo.getContentView()).getChildAt(0);
		combo.setData(new ArrayList<String>(Arrays.asList("1일", "1주", "1개월")));
		combo.setData(new ArrayList<String>());
		// Forcing a layout makes the ListView build rows from whatever adapter it now holds, so a
		// stale adapter would show up as child rows.
		list.layout(0, 0, 400, 400);
		assertEquals(0, list.getCount());
		assertEquals(0, list.getChildCount());
	}
}
