/*
 * Stand-in for the fake-app detection SDK's Room entity FakeFinderEntity (outside library, not
 * available here): one row of the fakeFinderResult table.
 */
package com.evvatec.android.sdk.internal.repository.dao;

import com.evvatec.android.sdk.base.model.FakeAppResultStatus;

import java.util.Date;

public class FakeFinderEntity
{
	private final String packageId;
	private final String installer;
	private final Long installedTime;
	private final Long updatedTime;
	private final Date createdAt;
	private final Date modifiedAt;
	private final FakeAppResultStatus fakeAppResult;
	private final String reasonCode;
	private final boolean isUserAllowed;

	public FakeFinderEntity(String packageId, String installer, Long installedTime, Long updatedTime, Date createdAt,
			Date modifiedAt, FakeAppResultStatus fakeAppResult, String reasonCode, boolean isUserAllowed)
	{
		this.packageId = packageId;
		this.installer = installer;
		this.installedTime = installedTime;
		this.updatedTime = updatedTime;
		this.createdAt = createdAt;
		this.modifiedAt = modifiedAt;
		this.fakeAppResult = fakeAppResult;
		this.reasonCode = reasonCode;
		this.isUserAllowed = isUserAllowed;
	}

	public String getPackageId()					{ return packageId; }
	public String getInstaller()					{ return installer; }
	public Long getInstalledTime()					{ return installedTime; }
	public Long getUpdatedTime()					{ return updatedTime; }
	public Date getCreatedAt()						{ return createdAt; }
	public Date getModifiedAt()						{ return modifiedAt; }
	public FakeAppResultStatus getFakeAppResult()	{ return fakeAppResult; }
	public String getReasonCode()					{ return reasonCode; }
	public boolean isUserAllowed()					{ return isUserAllowed; }
}
