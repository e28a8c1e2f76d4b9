/*
 * Stand-in for the fake-app detection SDK's Room type converter FakeFinderConverter (outside
 * library, not available here): dates as epoch milliseconds, verdicts by enum name.
 */
package com.evvatec.android.sdk.base.repository;

import com.evvatec.android.sdk.base.model.FakeAppResultStatus;

import java.util.Date;

public class FakeFinderConverter
{
	public long dateToTimestamp(Date date)
	{
		return (date == null) ? 0L : date.getTime();
	}

	public Date fromTimestamp(long value)
	{
		return new Date(value);
	}

	public String fromIntegrityResult(FakeAppResultStatus status)
	{
		return (status == null) ? null : status.name();
	}

	public FakeAppResultStatus toIntegrityResult(String value)
	{
		return (value == null) ? null : FakeAppResultStatus.valueOf(value);
	}
}
