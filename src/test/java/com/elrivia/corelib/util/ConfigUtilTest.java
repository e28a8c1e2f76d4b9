/*
 * Checks ConfigUtil's static settings store. Values set through the typed setters survive a second
 * initConfig, and a value written with setBoolean reads back through getEnvData. Missing or
 * unparsable values fall back to the given defaults. The first-run flag turns off once it is
 * recorded, and the list of hidden event notices round-trips, including an empty list.
 */
package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 설정 저장소 : 쓴 값이 다시 초기화한 뒤에도 남고, 한 API 로 쓴 값을 다른 API 로 읽는다.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest
{
	private Context m_context;

	@Before
	public void setUp()
	{
		m_context = RuntimeEnvironment.getApplication();
		ConfigUtil.initConfig(m_context);
	}

	@Test
	public void settingsPersistAndReadAcrossApis()
	{
		ConfigUtil.setString(ConfigUtil.LOGIN_AUTO_USERID, "kim01");
		ConfigUtil.setEnvData(ConfigUtil.FF_GWANSIM_GROUP, "HO");
		ConfigUtil.setInt("search.tab", 3);
		// SmartBaseActivity 가 setBoolean 으로 쓰고 MainView 가 getEnvData("common.keep_light") 로 읽는다
		ConfigUtil.setBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, false);

		// Calls initConfig again before reading, as a fresh start would, so the reads below come
		// from what was stored.
		ConfigUtil.initConfig(m_context);

		assertEquals("kim01", ConfigUtil.getSessionUserId());
		assertEquals("HO", ConfigUtil.getEnvData(ConfigUtil.FF_GWANSIM_GROUP, ""));
		assertEquals(3, ConfigUtil.getInt("search.tab", 0));
		// A false written with setBoolean reads as the string "0" through getEnvData, overriding
		// the default "1".
		assertEquals("0", ConfigUtil.getEnvData("common.keep_light", "1"));
		assertFalse(ConfigUtil.getBoolean(ConfigUtil.MAIN_COMMON_KEEPLIGHT, true));
	}

	@Test
	public void defaultsForMissingOrMalformedValues()
	{
		assertTrue(ConfigUtil.getBoolean(ConfigUtil.MAIN_ALRIM_VIBRATOR, true));
		ConfigUtil.setString("bad.int", "abc");
		// "abc" does not parse as an int, so getInt returns the default 7.
		assertEquals(7, ConfigUtil.getInt("bad.int", 7));
		assertEquals("0", ConfigUtil.getAutoLogin());
	}

	@Test
	public void firstRunIsRecordedOnce()
	{
		// isFirstRun(false) only asks. isFirstRun(true) still returns true this once and records
		// the run, so the next query gives false.
		assertTrue(ConfigUtil.isFirstRun(false));
		assertTrue(ConfigUtil.isFirstRun(true));
		assertFalse(ConfigUtil.isFirstRun(false));
	}

	@Test
	public void hiddenEventNoticesRoundTrip()
	{
		ConfigUtil.setNotDisplayEventNoticeList(new ArrayList<String>(Arrays.asList("N1#20240101", "N2#20240105")));
		assertEquals(Arrays.asList("N1#20240101", "N2#20240105"), ConfigUtil.getNotDisplayEventNoticeList());
		ConfigUtil.setNotDisplayEventNoticeList(new ArrayList<String>());
		assertTrue(ConfigUtil.getNotDisplayEventNoticeList().isEmpty());
	}
}
