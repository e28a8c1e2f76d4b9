/*
 * Exercises InterestView against a local BrokerServer. setUp connects the standalone session as
 * user test01 and clears the saved group. It then builds the view from LAYOUT with a Container0
 * control and a LinkForm named LinkForm0 whose parent is the view, and loads it. The tests send
 * the group query and wait until IntrDBManager.arryGroupItem fills. They read the tab texts from
 * the BottomMenuScrollView inside the container, and check picks through the saved environment
 * values and the events LinkForm records. The last test checks separately that DragNDropListView
 * keeps each row's height after a drop.
 */
package com.elrivia.mainlib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.corelib.control.CtlContainer;
import com.elrivia.corelib.form.FormManager;
import com.elrivia.corelib.net.session.NetSessionStandAlone;
import com.elrivia.corelib.net.session.SessionNotifier;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.corelib.util.ConfigUtil;
import com.elrivia.corelib.util.Util;
import com.elrivia.mainlib.interest.DragNDropListView;
import com.elrivia.mainlib.interest.IntrDBManager;
import com.elrivia.mainlib.view.BottomMenuScrollView;
import com.lanvatix.engine.parser.TBXML;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.broker.BrokerServer;

/**
 * 관심종목 화면(1110)이 대역 서버에 관심그룹을 조회해(HKCM113001C1) 그 응답으로 그룹 탭을 만들고, 탭을 고르면 그룹을 저장해
 * 아래 화면(LinkForm0)에 알린다. 화면 파일의 자료 영역 이름이 숨겨져 있어(MapTokenFilter.FILTER_TREE) TR 배치는 여기서 준다.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestViewTest
{
	private static final String TR = "HKCM113001C1";
	private static BrokerServer ms_server;
	/** 관심그룹 조회 TR 배치 (화면 파일의 자료 영역 모양) */
	private static final String LAYOUT = "<D><TRIO_INFO><TR trcode=\"" + TR + "\" occurslen=\"4\">"
			+ "<BLOCK name=\"InBlock1\" type=\"1\"><FIELD name=\"USER_ID\" len=\"16\"/></BLOCK>"
			+ "<BLOCK name=\"OutBlock1\" type=\"6\"><FIELD name=\"DATE\" len=\"8\"/><FIELD name=\"TRNM_HOUR\" len=\"6\"/>"
			+ "<FIELD name=\"DATA_RANK\" len=\"10\"/><FIELD name=\"INTER_GRP_CODE\" len=\"3\"/>"
			+ "<FIELD name=\"INTER_GRP_NAME\" len=\"40\"/><FIELD name=\"ASK_CNT\" len=\"4\"/></BLOCK>"
			+ "</TR></TRIO_INFO><TRID_INFO><TRID tranid=\"" + TR + "\" trcode=\"" + TR + "\"/></TRID_INFO></D>";

	/** 그룹을 받는 아래 화면 : 받은 OnTriggerEvent 를 적어 둔다 */
	public static class LinkForm extends FormManager
	{
		/**
		 * Keeps every OnTriggerEvent argument in arrival order, and the tests read the last entry.
		 * Other events are dropped, since this fireEvent does not call the FormManager one.
		 */
		final List<String> m_listEvent = new ArrayList<String>();

		@Override
		public void fireEvent(String type, String name, String format, String arg)
		{
			if (name.equals("OnTriggerEvent"))
				m_listEvent.add(arg);
		}
	}

	private Activity m_activity;
	private InterestView m_view;
	private LinkForm m_link;
	private CtlContainer m_container;

	@BeforeClass
	public static void startServer() throws Exception
	{
		ms_server = BrokerServer.start(new File("stubs/standin/broker/data"), 0, 0, 0);
	}

	@AfterClass
	public static void stopServer()
	{
		ms_server.stop();
	}

	@Before
	public void setUp() throws Exception
	{
		final boolean[] connected = { false };
		NetSessionStandAlone.initInstance();
		NetSessionStandAlone.initNetSession(RuntimeEnvironment.getApplication(), true, false);
		NetSessionStandAlone.connectSession("127.0.0.1", ms_server.getMainPort(), new SessionNotifier()
		{
			@Override public void onConnected(int nError)	{ connected[0] = (nError == 0); }
			@Override public void onLostConnection()		{ }
		});
		GraphViewTest.waitFor(() -> connected[0]);
		// test01 is the user whose groups the server data holds, as the first test notes; tearDown
		// resets it to empty.
		SessionInfo.setUserID("test01");

		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(m_activity);
		ConfigUtil.initConfig(m_activity);
		// Clearing the saved group makes each test start from the case where no group has been
		// stored.
		ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, "");

		// LAYOUT gives the input and output fields of the group query with their byte lengths, and
		// maps the request ID to the same TR code. The one parsed document goes both to the
		// constructor and to the data manager with its root element.
		byte[] xml = LAYOUT.getBytes(StandardCharsets.UTF_8);
		TBXML tbxml = new TBXML(xml, xml.length);
		// FormFactory.createFormManager 가 화면 클래스를 만드는 생성자
		m_view = new InterestView(m_activity, null, tbxml);
		m_view.setScreenNo("1110");
		m_view.getDataManager().setXmlInfo(tbxml, tbxml.rootXMLElement());
		m_container = new CtlContainer(m_activity, m_view, m_view.getControlManager());
		m_container.setCtlName("Container0");
		m_view.getControlManager().addControl(m_container);
		m_link = new LinkForm();
		// The link form is created and named before loadForm, so it already exists when the view
		// loads and sends its first group event.
		m_link.initForm(m_activity, m_view, null);
		m_link.setFormName("LinkForm0");
		m_view.loadForm("");
	}

	@After
	public void tearDown()
	{
		SessionInfo.setUserID("");
		NetSessionStandAlone.exitNetSession();
	}

	/** 화면이 제 관심그룹 조회 TR 을 보내고 응답이 그룹 목록에 들 때까지 기다린다 */
	private void requestGroups() throws Exception
	{
		m_view.requestIntrTotalEdit("");
		// Completion is judged by the static group list becoming non-empty, so the wait ends as
		// soon as any group is stored.
		GraphViewTest.waitFor(() -> !IntrDBManager.arryGroupItem.isEmpty());
	}

	private List<TextView> tabs()
	{
		List<TextView> list = new ArrayList<TextView>();
		find(m_container.getView(), list);
		return list;
	}

	/**
	 * Walks the view tree depth first. At a BottomMenuScrollView it takes each child of its first
	 * LinearLayout as a tab, in child order, and goes no deeper. A scroll view without a child
	 * adds no tabs, and a child that is not a TextView throws ClassCastException.
	 */
	private static void find(View view, List<TextView> out)
	{
		if (view instanceof BottomMenuScrollView)
		{
			LinearLayout row = (LinearLayout) ((ViewGroup) view).getChildAt(0);
			for (int i = 0; row != null && i < row.getChildCount(); i++)
				out.add((TextView) row.getChildAt(i));
		}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), out);
	}

	private static List<String> texts(List<TextView> list)
	{
		List<String> out = new ArrayList<String>();
		for (TextView v : list)
			out.add(v.getText().toString());
		return out;
	}

	@Test
	public void groupReplyBuildsTheTabsAndAPickStoresTheGroupAndTellsTheLinkedForm() throws Exception
	{
		// interest.txt : test01 의 선물 관심그룹 둘
		requestGroups();

		// Three tabs for two groups: the first tab, the recent list, is not a group, so the group
		// list holds 2 while the tabs number 3.
		assertEquals("[최근조회, 지수선물, 원자재]", texts(tabs()).toString());
		assertEquals(2, IntrDBManager.arryGroupItem.size());
		// 저장된 그룹이 없으면 최근조회(HO)로 시작한다.
		assertEquals("<<CHANGE_GROUP>><<HO>>", m_link.m_listEvent.get(m_link.m_listEvent.size() - 1));

		// Index 2 skips the recent tab and the first group and picks the second group. Its code
		// 002, rank 2 and name are what the checks below expect to be saved.
		tabs().get(2).performClick();
		// idleFor moves the main looper clock ahead by 150 ms, so any work the click delays by up
		// to that long runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));

		assertEquals("002", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));
		assertEquals("2", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_RANK, ""));
		assertEquals("원자재", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_NAME, ""));
		assertEquals("<<CHANGE_GROUP>><<002>>", m_link.m_listEvent.get(m_link.m_listEvent.size() - 1));
	}

	@Test
	public void groupsCanBeReadAndRefilledAfterTheStoreIsReleased() throws Exception
	{
		requestGroups();
		assertEquals("지수선물", IntrDBManager.getDataName("001"));

		// 로그아웃 때 MainView 가 비운다. 다음 조회가 다시 채울 수 있어야 한다.
		IntrDBManager.releaseDBManager();
		// After the release a lookup returns an empty string rather than failing.
		assertEquals("", IntrDBManager.getDataRank("001"));

		requestGroups();
		// The second query refills the store, so group 001 has rank 1 again.
		assertEquals("1", IntrDBManager.getDataRank("001"));
	}

	@Test
	public void droppingARowLeavesEachRowItsOwnHeight()
	{
		// 관심종목 목록 : 한 줄짜리(40)와 두 줄짜리(80) 줄을 가진 끌어 놓기 목록
		final int[] heights = { 40, 80, 40 };
		DragNDropListView list = new DragNDropListView(m_activity, null);
		list.setAdapter(new ArrayAdapter<Integer>(m_activity, 0, new Integer[] { 0, 1, 2 })
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				LinearLayout row = new LinearLayout(m_activity);
				TextView text = new TextView(m_activity);
				text.setText("row" + position);
				row.addView(text, new LinearLayout.LayoutParams(200, heights[position]));
				return row;
			}
		});
		list.setDropListener((from, to) -> { });
		m_activity.setContentView(list, new ViewGroup.LayoutParams(200, 400));
		shadowOf(Looper.getMainLooper()).idle();
		// Checked before the drag, to show that layout gives the second row its own height of 80
		// from the start.
		assertEquals(80, list.getChildAt(1).getHeight());

		// 첫 줄(40)을 잡아 제자리에 놓는다.
		int[] screen = new int[2];
		list.getLocationOnScreen(screen);
		View grabbed = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
		// The grab point is 10 pixels into the list in screen coordinates, inside the first row,
		// which is 40 high.
		list.startDrag(grabbed, screen[0] + 10, screen[1] + 10);
		// The up event uses list coordinates (10, 10), still inside the first row, which ends the
		// drag at the position where it began.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// The list is measured and laid out again by hand, so the heights read next reflect the
		// state after the drop.
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 400);

		assertEquals(40, list.getChildAt(0).getHeight());
		assertEquals(80, list.getChildAt(1).getHeight());
	}
}
