/*
 * Loads the item master through ItemMaster's static state and checks lookups by code, market-type
 * mapping, the search maps built during loading, market-use flags, the contact search and the
 * background loader. setUp calls initInstance with the application context and tearDown calls
 * releaseItemMaser, so each test loads again. One test writes a master to external storage through
 * MVFileIO, which loadCodeList is expected to read instead of the packaged file. That test deletes
 * the file afterwards.
 */
package com.elrivia.corelib.shared.ItemMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.lanvatix.engine.util.MVFileIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 종목 마스터 : 앱에 들어 있는 마스터 파일을 읽어 코드와 이름으로 찾는다.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemMasterTest
{
	private Context m_context;

	@Before
	public void setUp()
	{
		m_context = RuntimeEnvironment.getApplication();
		ItemMaster.initInstance(m_context);
	}

	@After
	public void tearDown()
	{
		ItemMaster.releaseItemMaser();
	}

	@Test
	public void loadsShippedMasterAndLooksUpItems()
	{
		// The packaged master is expected to load without any external storage.
		assertTrue(ItemMaster.loadCodeList());

		assertEquals("E-mini S&P500 2512", ItemMaster.getItemName("ESZ25"));
		assertEquals("4", ItemMaster.getItemCodeInfo("ESZ25", "dispscale"));
		// A trailing space on the code still finds the item.
		assertEquals("2", ItemMaster.getItemCodeInfo("ESZ25 ", "dispdecimal"));
		IStructItemCode fx = ItemMaster.getCodeItem("EUR/USD");
		assertEquals('X', fx.getMarketType());
		// Market type 'X' maps to HISTORY_OVER_FX.
		assertEquals(ItemMaster.HISTORY_OVER_FX, ItemMaster.getMarketTypeLinkData(fx));
		// An unknown code gives an empty name and a null item.
		assertEquals("", ItemMaster.getItemName("NOPE"));
		assertNull(ItemMaster.getCodeItem("NOPE"));
	}

	@Test
	public void buildsSearchTables()
	{
		ItemMaster.loadCodeList();

		// These counts follow from the packaged master. For example, SBI has three FX margin items
		// and is the first FX type listed.
		assertEquals(3, ItemMaster.m_mapFXmarginItem.get("SBI").size());
		assertEquals("SBI", ItemMaster.m_arrFxType.get(0));
		LinkedHashMap<String, ArrayList<ItemCode>> spreads = ItemMaster.getFutureSpreadOverClass("IDX");
		assertEquals(1, spreads.get("ESES").size());
		assertTrue(((ItemCode_OverFuture) spreads.get("ESES").get(0)).sExchSubCd.equals("CM"));
		assertEquals(2, ItemMaster.m_mapOptionMonthItems.get("ES").size());
		assertEquals(1, ItemMaster.m_mapOptionMonthDailyItems.get("EW1").size());
		assertTrue(ItemMaster.m_mapOptionMonthItems.get("NQ").size() == 1);
		// With ES holding two option months, the maximum month count for type 0 is 2.
		assertEquals(2, ItemMaster.getMonthMaxCount(0));
		assertEquals("230", ItemMaster.m_mapStockOptionOverCallAtm.get("AAPL"));
		assertEquals(2, ItemMaster.m_mapStockOptionOverCallMonth.get("AAPL").size());
	}

	@Test
	public void strikePricesOfDifferentLengthsComeInNumberOrder() throws Exception
	{
		// 갱신으로 SD 에 받은 마스터가 앱에 든 것보다 먼저 읽힌다
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Releasing the singleton makes getInstance build a new MVFileIO after the storage state
		// is mounted.
		MVFileIO.releaseInstance();
		MVFileIO io = MVFileIO.getInstance(m_context);
		io.makeFolderOnSD(MVFileIO.FOLDER_MASTER);
		OutputStream os = io.getOutputStreamFromSD(MVFileIO.FOLDER_MASTER + ItemMaster.MASTER_FILE);
		// The strikes are written as 1000 then 950. Sorted as strings, "1000" would come first, so
		// the expected ["950", "1000"] requires numeric order.
		os.write(("I|P|TSLA 251219C1000|테슬라 2512 콜 1000|TSLA C 1000|CBOE|under=TSLA;cp=C;strike=1000;yearmon=202512\n"
				+ "I|P|TSLA 251219C950|테슬라 2512 콜 950|TSLA C 950|CBOE|under=TSLA;cp=C;strike=950;yearmon=202512\n").getBytes("UTF-8"));
		os.close();

		try
		{
			assertTrue(ItemMaster.loadCodeList());
			assertEquals(Arrays.asList("950", "1000"), ItemMaster.m_mapStockOptionOverCallPrice.get("TSLA"));
		}
		finally
		{
			// The file is removed and the singleton released even on failure, so later tests read
			// the packaged master again.
			io.removeFileFromSD(MVFileIO.FOLDER_MASTER + ItemMaster.MASTER_FILE);
			MVFileIO.releaseInstance();
		}
	}

	@Test
	public void marketUseAndSearch()
	{
		ItemMaster.loadCodeList();
		ItemMaster.setMarketUse("CM", "Y");
		ItemMaster.setMarketUse("NY", "N");
		assertTrue(ItemMaster.isMarketUse("CM"));
		assertTrue(!ItemMaster.isMarketUse("NY"));
		// clearMarketUse drops the earlier flags, so CM, set to "Y" above, reads as unused.
		ItemMaster.clearMarketUse();
		assertTrue(!ItemMaster.isMarketUse("CM"));

		ArrayList<ItemCode_Base> result = new ArrayList<ItemCode_Base>();
		ItemMaster.addContact(result, (ItemCode_Base) ItemMaster.getCodeItem("CLF26"), "원유", false, true);
		ItemMaster.addContact(result, (ItemCode_Base) ItemMaster.getCodeItem("ESZ25"), "원유", false, true);
		// With the same search text, only one of CLF26 and ESZ25 is added.
		assertEquals(1, result.size());
	}

	@Test
	public void backgroundLoadReportsFile() throws Exception
	{
		// A one-element array lets the listener hand the file name back to the test thread.
		final String[] loaded = { null };
		ItemMaster.getInstance(m_context).initLoad(new ItemMaster.OnLoadMasterListener()
		{
			@Override
			public void onLoadMasterCompleted(String fileName)
			{
				loaded[0] = fileName;
			}
		});
		// Waits up to 100 × 20 ms, idling the main looper so the completion callback can run.
		for (int i = 0; i < 100 && loaded[0] == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(ItemMaster.MASTER_FILE, loaded[0]);
		// Once the listener has fired, lookups already work: CLF26 is expected to carry the code
		// "CL".
		assertEquals("CL", ((ItemCode_OverFuture) ItemMaster.getCodeItem("CLF26")).sCode);
	}
}
