/*
 * Stand-in for the fake-app detection SDK's FakeAppResult (outside library, not available here):
 * the verdict on one installed app.
 */
package com.evvatec.android.sdk.base.model.fake_app;

import com.evvatec.android.sdk.base.model.FakeAppResultStatus;

public interface FakeAppResult
{
	String getPackageId();

	FakeAppResultStatus getResult();

	String getReasonCode();
}
