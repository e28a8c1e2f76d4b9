/*
 * Tests TabHeaderEditDialog and the tab header around it. setUp builds a six-item header list.
 * open() shows the dialog in showConfig's order, with an OK listener that appends getData() to a
 * caller list and dismisses; an empty list afterwards means OK was never pressed. drop calls the
 * private drop listener by reflection and clickRow clicks a freshly built row. order() turns the
 * result into one string to assert. tabOfThree builds a real CtlTab for the script, colour and
 * width tests.
 */
package com.elrivia.corelib.dialog.tabheader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.control.CtlTab;
import com.elrivia.corelib.control.ELEMENTS;
import com.elrivia.corelib.dialog.CommonBasePopup;
import com.elrivia.corelib.dialog.ItemHistoryPopup;
import com.elrivia.corelib.dialog.tabheader.TabHeaderEditDialog.TabHeaderItem;
import com.elrivia.corelib.dialog.tabheader.TabHeaderEditDialog.TabHeaderItemList;
import com.elrivia.corelib.form.ControlManager;
import com.elrivia.corelib.form.FormEngineTest.ScriptedForm;
import com.elrivia.corelib.util.FileIOUtil;
import com.elrivia.corelib.util.ResourceManager;
import com.elrivia.corelib.util.Util;
import com.lanvatix.engine.parser.TBXML;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 탭 헤더 편집창 : CtlTabHeader.showConfig 가 만드는 대로 띄워, 끌어 놓기로 순서를 바꾸고 줄을 눌러 숨긴 뒤 확인하면
 * 바뀐 목록을 넘긴다. 취소하면 헤더의 목록은 그대로다.
 */
@RunWith(RobolectricTestRunner.class)
public class TabHeaderEditDialogTest
{
	private Activity m_activity;
	private TabHeaderItemList m_headerList;

	@Before
	public void setUp()
	{
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_activity);
		m_headerList = new TabHeaderItemList();
		// Every item starts visible, with its header index equal to its place, 0 to 5.
		String[] titles = { "체결", "호가", "차트", "뉴스", "잔고", "주문" };
		for (int i = 0; i < titles.length; i++)
			m_headerList.getList().add(new TabHeaderItem(true, titles[i], i, "0"));
	}

	/** CtlTabHeader.showConfig 와 같은 순서로 띄운다 */
	private TabHeaderEditDialog open(final List<TabHeaderItemList> saved)
	{
		final TabHeaderEditDialog dialog = new TabHeaderEditDialog(m_activity, "화면");
		dialog.setData(m_headerList);
		dialog.initLayout();
		// The OK handler stores the dialog's list before dismissing, so a test can read what OK
		// handed back.
		dialog.setOnOkClickLlistener(v -> {
			saved.add(dialog.getData());
			dialog.dismiss();
		});
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirms the shown dialog is the one Robolectric last saw, not some other popup.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		return dialog;
	}

	/** 폼 하나에 "체결,호가,차트" 세 쪽짜리 탭 Tab0 을 만든다 */
	private CtlTab tabOfThree(ScriptedForm form)
	{
		FileIOUtil.initialize(m_activity);
		// Minimal parsed document so initForm gets a TBXML with no content.
		byte[] bytes = "<D/>".getBytes();
		form.initForm(m_activity, null, new TBXML(bytes, bytes.length));
		form.setScreenName("화면");
		ControlManager ctlMngr = form.getControlManager();
		CtlTab tab = (CtlTab) ctlMngr.createControl(ELEMENTS.TABID);
		tab.setProperty("name", "Tab0");
		tab.setProperty("titles", "체결,호가,차트");
		// One tab page per title, three in all.
		for (int i = 0; i < 3; i++)
			tab.addChildControl(ctlMngr.createControl(ELEMENTS.TABPAGEID));
		// The tab is added to the control manager before initAfterCreate, so the script can later
		// find it by the name "Tab0".
		ctlMngr.addControl(tab);
		tab.initAfterCreate();
		return tab;
	}

	private static String order(TabHeaderItemList list)
	{
		StringBuilder sb = new StringBuilder();
		for (TabHeaderItem item : list.getList())
			sb.append(item.m_strTitle).append(item.m_isShow ? "" : "(숨김)").append(item.m_headerIdx).append(' ');
		return sb.toString().trim();
	}

	/** 편집창 아래 버튼 줄 : 취소, 확인 */
	private static FrameLayout buttons(TabHeaderEditDialog dialog)
	{
		// The button row is the last child of the list's parent: child 0 is cancel, child 1 is OK.
		ViewGroup content = (ViewGroup) dialog.dragListView.getParent();
		return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
	}

	private static void drop(TabHeaderEditDialog dialog, int from, int to) throws Exception
	{
		// 끌기 시작(startDrag)은 숨긴 서비스 이름으로 진동기를 찾아 멈춘다. 놓는 순간의 리스너만 부른다.
		Field f = DragNDropListView.class.getDeclaredField("dropListener");
		f.setAccessible(true);
		((DragNDropListView.DropListener) f.get(dialog.dragListView)).drop(from, to);
	}

	private static void clickRow(TabHeaderEditDialog dialog, int position)
	{
		// getView with a null convertView builds a new row; clicking its first child toggles that
		// item's shown state.
		View row = dialog.adapter.getView(position, null, dialog.dragListView);
		((LinearLayout) ((ViewGroup) row).getChildAt(0)).performClick();
	}

	/** 폼 스크립트의 Form:openConfigDialog(탭 이름) 이 탭 헤더의 설정 화면을 띄운다 */
	@Test
	public void formScriptOpensTheTabHeadersConfigDialog()
	{
		ScriptedForm form = new ScriptedForm();
		tabOfThree(form);

		form.loadScript("Form:openConfigDialog('Tab0')");
		shadowOf(Looper.getMainLooper()).idle();
		TabHeaderEditDialog dialog = (TabHeaderEditDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("체결0 호가1 차트2", order(dialog.getData()));
	}

	@Test
	public void dropReordersAClickHidesAndOkHandsBackTheEditedList() throws Exception
	{
		List<TabHeaderItemList> saved = new ArrayList<TabHeaderItemList>();
		TabHeaderEditDialog dialog = open(saved);
		assertEquals(6, dialog.adapter.getCount());
		// A row's first child holds the title at index 1; row 0 must show the first title.
		assertEquals("체결", ((TextView) ((ViewGroup) ((ViewGroup) dialog.adapter.getView(0, null, dialog.dragListView))
				.getChildAt(0)).getChildAt(1)).getText().toString());

		// Moving position 2 to 0 gives 차트, 체결, 호가, ...; clicking row 1 then hides 체결, which now
		// sits there, leaving 5 visible.
		drop(dialog, 2, 0);
		clickRow(dialog, 1);

		buttons(dialog).getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, saved.size());
		// Items keep their own header index after moving, so 차트 still reads 2 at the front.
		assertEquals("차트2 체결(숨김)0 호가1 뉴스3 잔고4 주문5", order(saved.get(0)));
		assertEquals(5, saved.get(0).getVisibleItemCount());
	}

	@Test
	public void theLastFiveTabsCannotBeHiddenAndCancelLeavesTheHeaderAsItWas() throws Exception
	{
		List<TabHeaderItemList> saved = new ArrayList<TabHeaderItemList>();
		TabHeaderEditDialog dialog = open(saved);

		// Hides 체결, taking six visible items down to five.
		clickRow(dialog, 0);
		clickRow(dialog, 1);		// 다섯 개만 보이면 더 숨기지 않는다.
		assertEquals("체결(숨김)0 호가1 차트2 뉴스3 잔고4 주문5", order(dialog.getData()));

		// Moved but then cancelled: saved stays empty and m_headerList keeps its original order
		// with nothing hidden, so the dialog's edits never reached it.
		drop(dialog, 0, 5);
		buttons(dialog).getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(saved.isEmpty());
		assertEquals("체결0 호가1 차트2 뉴스3 잔고4 주문5", order(m_headerList));
	}

	/** 탭을 껐다 다시 켜면 글자색은 탭 종류(여기선 모두 보통)의 색으로 돌아오고, 자리(1 = 매도)의 색이 아니다 */
	@Test
	public void reEnabledTabTakesTheColourOfItsTypeNotOfItsPosition()
	{
		ResourceManager.initInstance(m_activity);		// 팔레트 : 보통 61, 매도 7
		CtlTab tab = tabOfThree(new ScriptedForm());

		int[] checked = { android.R.attr.state_checked };
		TextView second = (TextView) tab.m_oHeader.findViewById(1);		// 탭 단추의 id 는 제 자리
		// Colour for the checked state, taken before the tab is toggled.
		int colour = second.getTextColors().getColorForState(checked, 0);
		// Disabling then re-enabling tab 1 must restore the same checked colour.
		tab.m_oHeader.setEnableTabButton(1, false);
		tab.m_oHeader.setEnableTabButton(1, true);
		assertEquals(colour, second.getTextColors().getColorForState(checked, 0));
	}

	/** 최근 조회 종목 팝업은 제 너비로 서고, 뒤에 여는 팝업의 너비는 바꾸지 않는다 */
	@Test
	public void itemHistoryPopupTakesItsOwnWidthOnly()
	{
		// The history popup is built first, so a width leaking from it would show in the dialog
		// built after it; 288 and 460 each pass through calcMainResize with 1.
		CommonBasePopup history = new ItemHistoryPopup(m_activity, 1);
		CommonBasePopup dialog = new TabHeaderEditDialog(m_activity, "화면");
		assertEquals(Util.calcMainResize(288, 1), ((ViewGroup) history.titleView.getParent().getParent()).getChildAt(1).getLayoutParams().width);
		assertEquals(Util.calcMainResize(460, 1), ((ViewGroup) dialog.titleView.getParent().getParent()).getChildAt(1).getLayoutParams().width);
	}
}
