/*
 * Checks LayoutUtil.setLayoutParams and setLayoutParamsWeight. A view with no layout params yet
 * gets new ones with the requested size. A FrameLayout inside a LinearLayout gets LinearLayout
 * params carrying both size and weight. Expected sizes come from Util.retinaResize, which needs
 * initDisplayInfo on the activity first.
 */
package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 배치 값 : 아직 배치 값이 없는 뷰에도 요청한 크기가 붙는다
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutUtilTest
{
	@Test
	public void sizeIsSetOnViewWithoutLayoutParams()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(activity);
		View view = new View(activity);

		// The expected values below use the same retinaResize calls LayoutUtil is compared
		// against, so the test holds at any display density.
		LayoutUtil.setLayoutParams(view, 100, 50, 0, 0);

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertNotNull(lp);
		assertEquals(Util.retinaResize(100, 1), lp.width);
		assertEquals(Util.retinaResize(50, 0), lp.height);
	}

	/** 정렬을 주는 배치 값 : 프레임 뷰의 부모가 프레임이 아니거나 아직 없어도 크기와 비중이 붙는다 */
	@Test
	public void frameViewOutsideFrameParentTakesSize()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.initDisplayInfo(activity);
		LinearLayout parent = new LinearLayout(activity);
		FrameLayout frame = new FrameLayout(activity);
		parent.addView(frame);

		LayoutUtil.setLayoutParams(frame, 100, 50, 0, 0, 0, 0, Gravity.CENTER);
		LayoutUtil.setLayoutParamsWeight(frame, 100, 50, 0, 0, 0, 0, 1, Gravity.CENTER);

		// The cast succeeds because the params type follows the parent, a LinearLayout, and not
		// the FrameLayout itself.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) frame.getLayoutParams();
		assertEquals(Util.retinaResize(100, 1), lp.width);
		assertEquals(1f, lp.weight, 0f);

		// A FrameLayout with no parent at all still receives the requested height.
		FrameLayout loose = new FrameLayout(activity);
		LayoutUtil.setLayoutParams(loose, 100, 50, 0, 0, 0, 0, Gravity.CENTER);
		assertEquals(Util.retinaResize(50, 0), loose.getLayoutParams().height);
	}
}
