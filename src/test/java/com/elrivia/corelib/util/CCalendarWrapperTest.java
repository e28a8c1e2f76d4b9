package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;

import java.util.ArrayList;

/**
 * 캘린더 목록 읽기 : 쿼리 커서는 읽은 뒤 닫고, 제공자가 없어 커서가 null 이면 빈 목록으로 남는다.
 * 일정 목록 읽기 : 끝 시각이 없는(null) 반복 일정도 목록에 든다.
 */
@RunWith(RobolectricTestRunner.class)
public class CCalendarWrapperTest
{
	@Test
	public void loadingCalendarsClosesItsCursorAndToleratesNoProvider()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// 제공자가 없으면 query 가 null 을 돌려준다
		assertEquals(0, new CCalendarWrapper(activity).m_GoogleCalList.size());

		final boolean[] closed = { false };
		shadowOf(activity.getContentResolver()).setCursor(new BaseCursor()
		{
			@Override public boolean moveToFirst() { return false; }
			@Override public void close() { closed[0] = true; }
		});
		new CCalendarWrapper(activity);
		assertTrue(closed[0]);
	}

	/** 한 줄짜리 커서 : 열 이름은 숨긴 문자열("")이라 물은 차례대로 열을 준다 */
	private static BaseCursor row(final String... values)
	{
		return new BaseCursor()
		{
			private int m_nColumn = 0;
			@Override public boolean moveToFirst() { return true; }
			@Override public boolean moveToNext() { return false; }
			@Override public int getColumnIndex(String name) { return m_nColumn++; }
			@Override public String getString(int column) { return values[column]; }
			@Override public void close() { }
		};
	}

	@Test
	public void recurringEventWithoutEndTimeIsListed()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// 캘린더 : 계정 "" (숨긴 계정 패턴 "" 과 맞음), id 7
		shadowOf(activity.getContentResolver()).setCursor(row("", "7"));
		CCalendarWrapper wrapper = new CCalendarWrapper(activity);

		// 반복 일정은 끝 시각 열이 null 이다
		shadowOf(activity.getContentResolver()).setCursor(row("회의", "1700000000000", null));
		ArrayList<CCalendarWrapper.EventItem> list = wrapper.getEventList("7");
		assertEquals(1, list.size());
		assertEquals("회의", list.get(0).m_strTitle);
		assertEquals("", list.get(0).m_strEndTime);
	}
}
