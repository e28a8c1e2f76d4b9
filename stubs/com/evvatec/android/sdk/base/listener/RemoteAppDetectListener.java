/*
 * Stand-in for the fake-app detection SDK's RemoteAppDetectListener (outside library, not
 * available here).
 */
package com.evvatec.android.sdk.base.listener;

import com.evvatec.android.sdk.base.model.remote_app.RemoteAppResult;

import java.util.List;

public interface RemoteAppDetectListener
{
	void onResultSuccess(String requestId, List<? extends RemoteAppResult> resultList);

	void onResultFail(String requestId, int errorCode);
}
