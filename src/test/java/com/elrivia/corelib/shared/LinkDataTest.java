/*
 * Exercises LinkData, a static store of per-market recent item history and shared key/value data.
 * setUp loads the item master, opens a session with a user id and resets LinkData, so each test
 * starts with empty history tied to that user. tearDown releases both the master and LinkData. The
 * tests save history to SharedPreferences, reset, and load it back. They also check the stored
 * line format, the startup path where the master finishes loading before history is read, and
 * host-time parsing into dates.
 */
package com.elrivia.corelib.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.elrivia.corelib.shared.ItemMaster.IStructItemCode;
import com.elrivia.corelib.shared.ItemMaster.ItemMaster;
import com.elrivia.corelib.shared.data.SessionInfo;
import com.elrivia.mainlib.job.JobMasterData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * 연동 데이터 : 최근 조회 종목 이력의 저장/복원 (위젯이 읽는 형식), 서버 시각
 */
@RunWith(RobolectricTestRunner.class)
public class LinkDataTest
{
	private Context m_context;

	@Before
	public void setUp()
	{
		m_context = RuntimeEnvironment.getApplication();
		// The master must be initialised and its code list loaded before history is set or loaded,
		// because item names such as the one checked later come from it.
		ItemMaster.initInstance(m_context);
		ItemMaster.loadCodeList();
		SessionInfo.initSession();
		// The saved preferences key is this user id, then "_", then ITEM_HISTORY_KEY, as the
		// format test reads it.
		SessionInfo.setUserID("kim01");
		LinkData.initLinkData();
	}

	@After
	public void tearDown()
	{
		ItemMaster.releaseItemMaser();
		LinkData.releaseLinkData();
	}

	@Test
	public void itemHistoryIsSavedAndLoaded()
	{
		LinkData.setCodeData(ItemMaster.HISTORY_OVER_FUTURE, "ESZ25", "CME");
		LinkData.setCodeData(ItemMaster.HISTORY_OVER_FUTURE, "CLF26", "NYMEX");
		LinkData.setCodeData(ItemMaster.HISTORY_OVER_FUTURE, "ESZ25", "CME");	// 다시 보면 맨 앞으로
		LinkData.setCodeData(ItemMaster.HISTORY_OVER_FX, "EUR/USD", "FX");
		// At save time the futures history holds ESZ25 then CLF26, because the repeat moved ESZ25
		// up without adding a third entry. The FX history holds one item.
		LinkData.saveItemHistory(m_context);

		// Resetting clears the in-memory history, so the empty current code checked next proves
		// that later values can only come from the stored preferences.
		LinkData.initLinkData();
		assertEquals("", LinkData.getCodeData(ItemMaster.HISTORY_OVER_FUTURE));
		LinkData.setItemSharedData();	// 이력이 없으면 마스터의 첫 종목
		assertEquals("EUR/USD", LinkData.getCodeData(ItemMaster.HISTORY_OVER_FX));
		// Loading after setItemSharedData replaces the master defaults with the saved history.
		LinkData.loadItemHistory(m_context);

		assertEquals("ESZ25", LinkData.getCodeData(ItemMaster.HISTORY_OVER_FUTURE));
		ArrayList<IStructItemCode> list = LinkData.getCodeHistory(ItemMaster.HISTORY_OVER_FUTURE);
		assertEquals(2, list.size());
		assertEquals("CLF26", list.get(1).getCode());
		assertEquals("WTI 원유 2601", list.get(1).getName());
		// Three entries across all markets: two futures plus one FX. The FX entry is the only one
		// whose market field is "X", as the format test also shows.
		assertEquals(3, LinkData.getAllHistory().size());
		assertEquals(1, LinkData.getHistorybyMarket("X").size());

		// Removing the current item makes the next history entry the current one.
		LinkData.removeCodeData("ESZ25");
		assertEquals("CLF26", LinkData.getCodeData(ItemMaster.HISTORY_OVER_FUTURE));
		LinkData.removeAllHistory();
		assertTrue(LinkData.getAllHistory().isEmpty());
	}

	@Test
	public void masterLoadedBeforeSetupMainLeavesTheCurrentItems()
	{
		// 처음 시작 : 작업 5 의 마스터 읽기가 끝난 뒤에 setupMain 이 저장된 (빈) 이력을 읽는다
		new JobMasterData().onLoadMasterCompleted(ItemMaster.MASTER_FILE);
		LinkData.loadItemHistory(m_context);

		assertEquals("EUR/USD", LinkData.getCodeData(ItemMaster.HISTORY_OVER_FX));
		assertEquals(ItemMaster.getFirstItem(ItemMaster.HISTORY_OVER_FUTURE).getCode(), LinkData.getCodeData(ItemMaster.HISTORY_OVER_FUTURE));
	}

	@Test
	public void savedHistoryHasTheWidgetLineFormat()
	{
		LinkData.setCodeData(ItemMaster.HISTORY_OVER_FX, "EUR/USD", "FX");
		LinkData.saveItemHistory(m_context);

		SharedPreferences pref = m_context.getSharedPreferences(LinkData.ITEM_HISTORY_CONFIG, Context.MODE_PRIVATE);
		String data = pref.getString("kim01_" + LinkData.ITEM_HISTORY_KEY, "");
		String[] f = data.trim().split(";", -1);
		assertEquals(6, f.length);
		assertEquals(String.valueOf(ItemMaster.HISTORY_OVER_FX), f[0]);
		assertEquals("EUR/USD", f[1]);
		assertEquals("X", f[5]);
	}

	@Test
	public void hostTimeGivesHostDate()
	{
		LinkData.setHostTime("20240102093000");
		assertEquals("20240102", LinkData.getHostDateStr());
		assertEquals("20240102", LinkData.getData("&HOST_DATE"));
		assertEquals("20240102", LinkData.getBizDate());
		LinkData.setData("k", "1");
		assertEquals("1", LinkData.getDataClear("k", true));
		assertEquals("", LinkData.getData("k"));
	}
}
