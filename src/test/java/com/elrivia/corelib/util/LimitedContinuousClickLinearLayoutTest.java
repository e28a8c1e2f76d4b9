/*
 * Holds a touch on LimitedContinuousClickLinearLayout until its listener has fired at least three
 * times, then releases the touch. It then checks that every thread named "Timer-" that started
 * during the test has ended. Timer threads that existed before the test are subtracted, so only
 * new ones count.
 */
package com.elrivia.corelib.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * 누르고 있으면 반복 클릭이 이어지고, 손을 떼면 반복용 타이머 스레드가 하나도 남지 않는다.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitedContinuousClickLinearLayoutTest
{
	/**
	 * java.util.Timer names its background threads "Timer-" followed by a number, which this
	 * filter relies on.
	 */
	private static Set<Thread> timerThreads()
	{
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.isAlive() && thread.getName().startsWith("Timer-"))
				threads.add(thread);
		}
		return threads;
	}

	private static void touch(View view, int action)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, at position (1,1), with no meta state.
		MotionEvent event = MotionEvent.obtain(now, now, action, 1f, 1f, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	@Test
	public void holdingRepeatsAndReleaseLeavesNoTimerThread() throws Exception
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LimitedContinuousClickLinearLayout view = new LimitedContinuousClickLinearLayout(activity, activity);
		view.setClickable(true);
		final int[] clicks = { 0 };
		view.setOnContinuousClickListener(new LimitedContinuousClickLinearLayout.OnContinuousClickListener()
		{
			@Override
			public void onContinuousClick(View v) { clicks[0]++; }
		});
		Set<Thread> before = timerThreads();

		// 생성 직후 500 ms 안의 누름은 반복을 시작하지 않는다
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		touch(view, MotionEvent.ACTION_DOWN);
		long end = System.currentTimeMillis() + 5000;
		// The repeat runs on a real timer thread, so the loop sleeps in real time and drains the
		// main looper each round. It gives up after 5 seconds.
		while (clicks[0] < 3 && System.currentTimeMillis() < end)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(clicks[0] >= 3);
		touch(view, MotionEvent.ACTION_UP);

		Set<Thread> left = timerThreads();
		left.removeAll(before);
		// Each remaining thread gets up to one second to finish after the release before the set
		// is checked again.
		for (Thread thread : left)
			thread.join(1000);
		left = timerThreads();
		left.removeAll(before);
		assertTrue(left.toString(), left.isEmpty());
	}
}
