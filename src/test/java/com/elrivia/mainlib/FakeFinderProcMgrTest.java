package com.elrivia.mainlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elrivia.corelib.util.ConfigUtil;
import com.evvatec.android.sdk.base.FakeFinderReadyCallback;
import com.evvatec.android.sdk.internal.FakeFinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Fake-app detection: the manager sets up the detection SDK with the placeholder site id and
 * licence key; the licence is refused, so no detection runs and no result screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeFinderProcMgrTest {

	@Test
	public void placeholderLicenceIsRefusedAndNothingIsDetected() {
		SmartActivity activity = Robolectric.buildActivity(SmartActivity.class).get();
		ConfigUtil.initConfig(activity.getApplication());
		ConfigUtil.setEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_FAKEAPP, "Y");
		ConfigUtil.setEnvData(ConfigUtil.QUERYALLPACKAGE_PERMISSION_REMOTEAPP, "Y");

		FakeFinderProcMgr mgr = FakeFinderProcMgr.getInstance();
		mgr.findFakeApp();
		shadowOf(Looper.getMainLooper()).idle();
		mgr.findFakeApp();
		shadowOf(Looper.getMainLooper()).idle();

		ArrayList<String> listFake = new ArrayList<String>();
		ArrayList<String> listRemote = new ArrayList<String>();
		mgr.getFakeAppPackageIDList(listFake);
		mgr.getRemoteAppPackageIDList(listRemote);
		assertTrue(listFake.isEmpty() && listRemote.isEmpty());
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

		// the SDK as the manager set it up refuses the licence
		final int[] result = { 0 };
		mgr.getFakeFinder().startRemoteAppLoopService(activity, 10L, new FakeFinderReadyCallback() {
			@Override public void onFakeFinderReady() { result[0] = -1; }
			@Override public void onFakeFinderReadyFail(int errorCode) { result[0] = errorCode; }
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FakeFinder.ERROR_LICENSE_REFUSED, result[0]);
	}
}
