/*
 * Stand-in for the fake-app detection SDK's RemoteAppResult (outside library, not available
 * here): one running remote-control app.
 */
package com.evvatec.android.sdk.base.model.remote_app;

public interface RemoteAppResult
{
	String getPackageId();
}
