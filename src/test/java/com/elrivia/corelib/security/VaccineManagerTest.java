/*
 * Drives VaccineManager against Robolectric's package manager and bind-service shadows. It runs
 * first with the Droid-X package absent, then after installing a package record and wiring a bind
 * intent to a DroidXApkService binder. ListenerActivity starts each next check from the previous
 * callback. As a result, one startVaccineModule call followed by idling the main looper yields the
 * init, update, rooting and malware sequence in m_listEvent.
 */
package com.elrivia.corelib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import net.melvivio.droidx3.aidl.IDroidX3RemoteV2;
import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.apk.DroidXApkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.Map;

/**
 * The vaccine job: VaccineManager binds the Droid-X service, and the listener activity's callback
 * chain (init, update, rooting check, malware scan) runs on the service's results.
 */
@RunWith(RobolectricTestRunner.class)
public class VaccineManagerTest {

	/** Chains the checks the way the main activity does and records what reaches it. */
	public static class ListenerActivity extends Activity implements DroidXCallbackListenerV2 {
		/**
		 * Callback results in arrival order; the test compares it as a whole string.
		 */
		final ArrayList<String> m_listEvent = new ArrayList<String>();

		/**
		 * Each of these three callbacks logs its result, then starts the next step on the
		 * DroidXApkManager singleton.
		 */
		@Override public void callbackInit(int result) { m_listEvent.add("init" + result); DroidXApkManager.getInstance().runUpdate(); }
		@Override public void callbackUpdate(int result) { m_listEvent.add("update" + result); DroidXApkManager.getInstance().runRootingCheck(); }
		@Override public void callbackRoot(int result) { m_listEvent.add("root" + result); DroidXApkManager.getInstance().runMalwareScan(); }
		/**
		 * The boolean rooting callback only logs. In the expected sequence it arrives before the
		 * int rooting result.
		 */
		@Override public void callbackRoot(boolean result) { m_listEvent.add("rooted" + result); }
		@Override public void callbackEngineVersion(String[] a, String[] b) {}
		@Override public void updateProgress(int result, String message) {}
		@Override public void callbackDetailMalware(int result) {}
		@Override public void callbackMalware(int result) { m_listEvent.add("malware" + result); }
		@Override public void callbackMalwareResult(int returnCode, int totalCount, Map appMap) {}
		@Override public void callbackRealTimeMalware(int result) {}
		@Override public void measureUpdateEngine(String result) {}
	}

	@Test
	public void bindsServiceAndRootingResultReachesListener() {
		ListenerActivity activity = Robolectric.buildActivity(ListenerActivity.class).setup().get();
		VaccineManager mgr = new VaccineManager();

		// Droid-X not installed: install is required and the module does not start
		mgr.initInstance(activity);
		// With no package installed, a reinstall is required and startVaccineModule refuses with
		// -1.
		assertTrue(VaccineManager.isVaccineInstallRequired());
		assertEquals(-1, mgr.startVaccineModule(activity));

		PackageInfo info = new PackageInfo();
		info.packageName = "net.melvivio.droidx3";
		info.versionCode = 900;
		// The package record is what lets the second initInstance see Droid-X as installed.
		shadowOf(activity.getPackageManager()).installPackage(info);
		// The bind intent's action is the AIDL interface name and its package is fixed, and the
		// shadow answers bindService for exactly that intent with the service's binder.
		Intent bindIntent = new Intent(IDroidX3RemoteV2.class.getName()).setPackage("net.melvivio.droidx3");
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bindIntent,
				new ComponentName("net.melvivio.droidx3", DroidXApkService.class.getName()),
				Robolectric.setupService(DroidXApkService.class).onBind(bindIntent));
		// With these build tags, the rooting check is expected to report rooted as true.
		ShadowBuild.setTags("test-keys");

		mgr.initInstance(activity);
		assertFalse(VaccineManager.isVaccineInstallRequired());
		assertEquals(0, mgr.startVaccineModule(activity));
		// The callbacks are posted, so the chain runs only when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();

		// One init starts the whole chain; every step returns 0 except the int rooting result, 2.
		assertEquals("[init0, update0, rootedtrue, root2, malware0]", activity.m_listEvent.toString());
		mgr.releaseInstance();
	}
}
