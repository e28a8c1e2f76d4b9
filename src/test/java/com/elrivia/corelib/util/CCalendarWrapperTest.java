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

/**
 * 캘린더 목록 읽기 : 쿼리 커서는 읽은 뒤 닫고, 제공자가 없어 커서가 null 이면 빈 목록으로 남는다.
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
}
