/*
 * Stand-in for the Droid-X anti-malware SDK's DroidXCallbackListenerV2 (outside library, not
 * available here): the results DroidXApkManager hands to the app.
 */
package net.melvivio.droidx3.manager;

import java.util.Map;

public interface DroidXCallbackListenerV2
{
	void callbackInit(int result);

	void callbackUpdate(int result);

	void callbackRoot(int result);

	void callbackRoot(boolean result);

	void callbackEngineVersion(String[] initVersion, String[] updateVersion);

	void updateProgress(int percent, String message);

	void callbackDetailMalware(int result);

	void callbackMalware(int result);

	void callbackMalwareResult(int returnCode, int totalCount, Map appMap);

	void callbackRealTimeMalware(int result);

	void measureUpdateEngine(String result);
}
