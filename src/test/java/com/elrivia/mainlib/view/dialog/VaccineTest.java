/*
 * Builds a SmartActivity through its full lifecycle, shows MessageDialogCustom for the package
 * named by R.string.rsupport_obsidian and clicks btnConfirm. The dialog must then be gone while
 * the activity is still not finishing.
 */
package com.elrivia.mainlib.view.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrivia.mainlib.R;
import com.elrivia.mainlib.SmartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 보안 검사의 미러링 위협 안내(MessageDialogCustom) : 원격지원 앱이 잡힌 경우 확인 버튼은 안내만 닫고 앱을 끝내지 않는다.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineTest
{
	@Test
	public void confirmForTheSecondRemoteSupportAppOnlyClosesTheNotice()
	{
		SmartActivity activity = Robolectric.buildActivity(SmartActivity.class).setup().get();
		MessageDialogCustom dialog = new MessageDialogCustom(activity);
		// The package name is set before show so the dialog is drawn for that app; which app is
		// named decides what the confirm button does.
		dialog.setPackageName(activity.getString(R.string.rsupport_obsidian));
		dialog.show();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
