/*
 * Stand-in for the fake-app detection SDK's FakeFinderReadyCallback (outside library, not
 * available here).
 */
package com.evvatec.android.sdk.base;

public interface FakeFinderReadyCallback
{
	void onFakeFinderReady();

	void onFakeFinderReadyFail(int errorCode);
}
