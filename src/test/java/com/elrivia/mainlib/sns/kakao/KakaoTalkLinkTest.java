/*
 * Checks that a share with link type 0 produces an intent for one installed messenger package,
 * carrying a JSON text template in its data URI. The activity is built without running its
 * lifecycle, and the package is registered with Robolectric's package manager before the call. The
 * intent is then read back from the shadow activity, and its template_json query parameter is
 * parsed and compared field by field.
 */
package com.elrivia.mainlib.sns.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.elrivia.mainlib.SmartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Kakao share: the main activity's external link 0 builds the KakaoLink text template from the
 * title and content and hands it to KakaoTalk.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoTalkLinkTest {

	@Test
	public void shareBuildsTextTemplateFromTitleAndContent() throws Exception {
		// get() without setup() creates the activity without running its lifecycle callbacks;
		// openExternalLink is called on it directly.
		SmartActivity activity = Robolectric.buildActivity(SmartActivity.class).get();
		PackageInfo kakao = new PackageInfo();
		kakao.packageName = "com.kakao.talk";
		kakao.applicationInfo = new ApplicationInfo();
		kakao.applicationInfo.packageName = "com.kakao.talk";
		// Registers the package with the shadow package manager so lookups made during the share
		// see it as installed.
		shadowOf(activity.getPackageManager()).installPackage(kakao);

		activity.openExternalLink(0, "체결안내", "https://link.invalid/app", "ESZ5 1계약 매수 체결", activity);

		// getNextStartedActivity returns the intent passed to startActivity, or null if nothing
		// was started, hence the null check first.
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(sent);
		assertEquals("com.kakao.talk", sent.getPackage());
		JSONObject template = new JSONObject(sent.getData().getQueryParameter("template_json"));
		assertEquals("text", template.getString("object_type"));
		// Worked example: title "체결안내" and the content give "[체결안내]", a newline, then the content;
		// the URL argument is not part of this text.
		assertEquals("[체결안내]\nESZ5 1계약 매수 체결", template.getString("text"));
		assertEquals("eFriend Smart 해외선물로 이동", template.getString("button_title"));
	}
}
