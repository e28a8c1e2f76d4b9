/*
 * Stand-in for the fake-app detection SDK's FakeAppDetectListener (outside library, not
 * available here).
 */
package com.evvatec.android.sdk.base.listener;

import com.evvatec.android.sdk.base.model.fake_app.FakeAppResult;

import java.util.List;

public interface FakeAppDetectListener
{
	void onResultSuccess(String requestId, List<? extends FakeAppResult> resultList);

	void onResultFail(String requestId, int errorCode);
}
