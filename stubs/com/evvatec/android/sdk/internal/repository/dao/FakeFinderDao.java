/*
 * Stand-in for the fake-app detection SDK's Room DAO interface FakeFinderDao (outside library, not
 * available here); the project's FakeFinderDao_Impl implements it.
 */
package com.evvatec.android.sdk.internal.repository.dao;

import com.evvatec.android.sdk.base.model.FakeAppResultStatus;

import java.util.Date;
import java.util.List;

public interface FakeFinderDao
{
	void insert(FakeFinderEntity data);

	void insert(List<FakeFinderEntity> datas);

	void delete(FakeFinderEntity data);

	void delete(List<FakeFinderEntity> datas);

	void updateFakeFinderAppInfo(String packageId, FakeAppResultStatus status, String statusCode, Date date);

	void updateFakeFinderAppInfo(String packageId, FakeAppResultStatus status, String statusCode, long updatedTime, Date date);

	void updateStatus(String packageId, FakeAppResultStatus status, Date date);

	void updateUserAllowed(String packageId, boolean userAllowed, Date date);

	void clearUserAllowed();

	void deleteFakeAppResult();

	List<FakeFinderEntity> getAll();

	List<FakeFinderEntity> getNegligiblePackageList();

	List<FakeFinderEntity> getUserAllowedList();

	boolean isUserAllowed(String packageId);
}
