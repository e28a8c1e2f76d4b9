/*
 * Builds the menu tree from the app's bundled menu file through MenuManager's singleton and checks
 * lookups by screen number. These cover a menu item's file name, screen type, depth and authority,
 * null for an unknown number, and the mapping from a group to its last screen that set3Dept
 * updates.
 */
package com.elrivia.corelib.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import com.elrivia.corelib.shared.data.MainMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 메인 메뉴 : 앱에 들어 있는 메뉴 파일로 트리를 만들고 화면번호로 메뉴를 찾는다.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest
{
	private MenuManager m_mgr;

	@Before
	public void setUp()
	{
		MenuManager.init(RuntimeEnvironment.getApplication());
		m_mgr = MenuManager.getInstance();
	}

	@Test
	public void findsMenuByScreenNumber()
	{
		MainMenuItem item = m_mgr.getMainMenuItem("1110");
		assertEquals("ff_1110s00", item.m_strFileName);
		assertEquals(MainMenuItem.SCREEN_TYPE_INTEREST, item.m_nScreenType);
		assertEquals(3, item.m_nDepth);
		assertEquals(4, m_mgr.getMainMenuItem("1310").m_nScreenAuth);
		assertNull(m_mgr.getMainMenuItem("0000"));
		assertEquals("해외선물", m_mgr.getScreenMenuInfo().m_vecChildren.get(0).m_infoMenu.m_strScreenName);
	}

	@Test
	public void groupsRememberTheirLastScreen()
	{
		assertEquals("A110", m_mgr.get2Dept("1210"));
		assertEquals("9010", m_mgr.get2Dept("9010"));
		assertEquals("1110", m_mgr.get3Dept("A110"));
		// After set3Dept, both the group key and a screen inside that group return 1210.
		m_mgr.set3Dept("A110", "1210");
		assertEquals("1210", m_mgr.get3Dept("A110"));
		assertEquals("1210", m_mgr.get3Dept("1210"));
		assertEquals(2, m_mgr.get3DeptList("1110").size());
		assertEquals("", m_mgr.isWebMenu("1110"));
	}
}
