/*
 * Stand-in for the FDS collection SDK's I3GAsyncResponse (outside library, not available here):
 * receives the result of one collection call.
 */
package com.bradevan.mobile.android;

import com.bradevan.mobile.android.info.DeviceResult;

public interface I3GAsyncResponse
{
	void i3GProcessFinish(DeviceResult deviceResult);
}
