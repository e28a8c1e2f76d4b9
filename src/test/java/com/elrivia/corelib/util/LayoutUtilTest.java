package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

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

		LayoutUtil.setLayoutParams(view, 100, 50, 0, 0);

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertNotNull(lp);
		assertEquals(Util.retinaResize(100, 1), lp.width);
		assertEquals(Util.retinaResize(50, 0), lp.height);
	}
}
