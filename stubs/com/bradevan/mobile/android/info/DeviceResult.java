/*
 * Stand-in for the FDS collection SDK's DeviceResult (outside library, not available here):
 * the result code of one collection call, "0" when the server accepted the data.
 */
package com.bradevan.mobile.android.info;

public class DeviceResult
{
	private final String m_strResult;

	public DeviceResult(String strResult)
	{
		m_strResult = strResult;
	}

	public String getResult()
	{
		return m_strResult;
	}
}
