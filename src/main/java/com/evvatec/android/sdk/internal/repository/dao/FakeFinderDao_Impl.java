/*
 * Stores one app-check result row per package in the SQLite table fakeFinderResult through Room,
 * and reads those rows back. The constructor builds, on the given database, one insertion adapter,
 * one deletion adapter and six shared statements. Each write method acquires its statement, binds
 * arguments in the order of the SQL placeholders, runs inside a transaction, and releases the
 * statement in finally. Read methods run SELECT queries and turn each cursor row into a
 * FakeFinderEntity through the private row converter. A single FakeFinderConverter maps Date to
 * long timestamps and FakeAppResultStatus to its stored string, so rows written here read back
 * through the inverse of the same mapping.
 */
package com.evvatec.android.sdk.internal.repository.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvatec.android.sdk.base.model.FakeAppResultStatus;
import com.evvatec.android.sdk.base.repository.FakeFinderConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FakeFinderDao_Impl implements FakeFinderDao {
  /**
   * Database that every statement and query runs against; its beginTransaction/endTransaction
   * calls bracket each write method.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE, so a row that conflicts on a unique key is
   * replaced instead of making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFakeFinderEntity;

  /**
   * Deletes by packageId alone; the entity's other fields play no part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFakeFinderEntity;

  /**
   * Backs the four-argument updateFakeFinderAppInfo, which leaves updatedTime untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFakeFinderAppInfo;

  /**
   * Backs the five-argument updateFakeFinderAppInfo, which also overwrites updatedTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFakeFinderAppInfo_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUserAllowed;

  /**
   * Takes no arguments, so clearUserAllowed binds nothing before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUserAllowed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFakeAppResult;

  /**
   * Shared by every bind and every row read, so stored dates and status strings round-trip through
   * one mapping.
   */
  private final FakeFinderConverter __fakeFinderConverter = new FakeFinderConverter();

  public FakeFinderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFakeFinderEntity = new EntityInsertionAdapter<FakeFinderEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indices 1 to 9 that bind fills, and the
        // order of the entity constructor arguments in the row converter.
        return "INSERT OR REPLACE INTO `fakeFinderResult`(`packageId`,`installer`,`installedTime`,`updatedTime`,`createdAt`,`modifiedAt`,`fakeAppResult`,`reasonCode`,`isUserAllowed`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FakeFinderEntity value) {
        // Nullable object fields bind SQL NULL instead of passing null to bindString or bindLong.
        if (value.getPackageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageId());
        }
        if (value.getInstaller() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInstaller());
        }
        if (value.getInstalledTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getInstalledTime());
        }
        if (value.getUpdatedTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUpdatedTime());
        }
        // Unlike the neighboring columns, the timestamps have no null branch; the converter's
        // result goes straight to bindLong.
        stmt.bindLong(5, __fakeFinderConverter.dateToTimestamp(value.getCreatedAt()));
        stmt.bindLong(6, __fakeFinderConverter.dateToTimestamp(value.getModifiedAt()));
        final String _tmp;
        // The status is stored as the string the converter returns, and a null string is stored as
        // NULL.
        _tmp = __fakeFinderConverter.fromIntegrityResult(value.getFakeAppResult());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getReasonCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getReasonCode());
        }
        final int _tmp_1;
        // Stored as 1 or 0, the values that the isUserAllowed = 1 and isUserAllowed = 0 filters in
        // the other queries test for.
        _tmp_1 = value.isUserAllowed() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__deletionAdapterOfFakeFinderEntity = new EntityDeletionOrUpdateAdapter<FakeFinderEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fakeFinderResult` WHERE `packageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FakeFinderEntity value) {
        if (value.getPackageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageId());
        }
      }
    };
    this.__preparedStmtOfUpdateFakeFinderAppInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE fakeFinderResult SET fakeAppResult = ?, reasonCode = ?, modifiedAt = ? WHERE packageId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFakeFinderAppInfo_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE fakeFinderResult SET fakeAppResult = ?, reasonCode = ?, updatedTime = ?, modifiedAt = ? WHERE packageId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE fakeFinderResult SET fakeAppResult = ?, modifiedAt = ? WHERE packageId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserAllowed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE fakeFinderResult SET isUserAllowed = ?, modifiedAt = ? WHERE packageId = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfClearUserAllowed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows flagged 1 are rewritten. For example, with three rows flagged 1, 0 and 1, two
        // rows change and the modifiedAt of every row stays as it was.
        final String _query = "UPDATE fakeFinderResult SET isUserAllowed = 0 where isUserAllowed = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFakeAppResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row the user has not allowed, whatever its fakeAppResult; rows flagged 1
        // survive.
        final String _query = "DELETE from fakeFinderResult where isUserAllowed = 0";
        return _query;
      }
    };
  }

  @Override
  public void insert(FakeFinderEntity data) {
    // setTransactionSuccessful is reached only if the insert does not throw, so endTransaction in
    // finally commits a finished write and rolls back a failed one.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFakeFinderEntity.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<FakeFinderEntity> datas) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so either all rows are written or, if one
      // throws, none are.
      __insertionAdapterOfFakeFinderEntity.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FakeFinderEntity data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFakeFinderEntity.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<FakeFinderEntity> datas) {
    __db.beginTransaction();
    try {
      // All deletions in the list share one transaction and commit or roll back together.
      __deletionAdapterOfFakeFinderEntity.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFakeFinderAppInfo(String packageId, FakeAppResultStatus status,
      String statusCode, Date date) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to its shared holder even if binding or executing throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFakeFinderAppInfo.acquire();
    __db.beginTransaction();
    try {
      // Indices follow the placeholders in the query: result 1, reason code 2, modifiedAt 3,
      // packageId 4.
      int _argIndex = 1;
      final String _tmp;
      _tmp = __fakeFinderConverter.fromIntegrityResult(status);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (statusCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, statusCode);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, __fakeFinderConverter.dateToTimestamp(date));
      _argIndex = 4;
      if (packageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageId);
      }
      // A packageId with no matching row updates zero rows; no row is inserted in that case.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFakeFinderAppInfo.release(_stmt);
    }
  }

  @Override
  public void updateFakeFinderAppInfo(String packageId, FakeAppResultStatus status,
      String statusCode, long updatedTime, Date date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFakeFinderAppInfo_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      _tmp = __fakeFinderConverter.fromIntegrityResult(status);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      if (statusCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, statusCode);
      }
      _argIndex = 3;
      // updatedTime is bound as the raw long passed in, while modifiedAt goes through the
      // converter.
      _stmt.bindLong(_argIndex, updatedTime);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, __fakeFinderConverter.dateToTimestamp(date));
      _argIndex = 5;
      if (packageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFakeFinderAppInfo_1.release(_stmt);
    }
  }

  @Override
  public void updateStatus(String packageId, FakeAppResultStatus status, Date date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      _tmp = __fakeFinderConverter.fromIntegrityResult(status);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, __fakeFinderConverter.dateToTimestamp(date));
      _argIndex = 3;
      if (packageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageId);
      }
      // Only fakeAppResult and modifiedAt change; reasonCode keeps its earlier value.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updateUserAllowed(String packageId, boolean userAllowed, Date date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserAllowed.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // Converts the flag to 1 or 0 so later checks with isUserAllowed = 1 match it.
      _tmp = userAllowed ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, __fakeFinderConverter.dateToTimestamp(date));
      _argIndex = 3;
      if (packageId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, packageId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserAllowed.release(_stmt);
    }
  }

  @Override
  public void clearUserAllowed() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUserAllowed.acquire();
    __db.beginTransaction();
    try {
      // The number of rows changed is ignored; an empty table or no flagged rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUserAllowed.release(_stmt);
    }
  }

  @Override
  public void deleteFakeAppResult() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFakeAppResult.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFakeAppResult.release(_stmt);
    }
  }

  @Override
  public List<FakeFinderEntity> getAll() {
    // Ranks rows by status: DANGER 1, WARNING 2, INVALID 3, NOT_FOUND 4, WHITELIST 6, VALID 7, and
    // any other value or NULL 8. Ties put allowed rows first. Example: rows VALID, unrecognized
    // and DANGER come back as DANGER, VALID, unrecognized.
    final String _sql = "SELECT * from fakeFinderResult ORDER BY (CASE fakeAppResult WHEN 'DANGER' THEN 1 WHEN 'WARNING' THEN 2 WHEN 'INVALID' THEN 3 WHEN 'NOT_FOUND' THEN 4 WHEN 'WHITELIST' THEN 6 WHEN 'VALID' THEN 7 ELSE 8 END), isUserAllowed DESC";
    // The query has no placeholders, so no arguments are bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Presized to the cursor's row count, so an empty table yields an empty list, not null.
      final List<FakeFinderEntity> _result = new ArrayList<FakeFinderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        FakeFinderEntity _item = __entityCursorConverter_comEvvatecAndroidSdkInternalRepositoryDaoFakeFinderEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if converting a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FakeFinderEntity> getNegligiblePackageList() {
    // Matches only the exact string 'VALID'; WHITELIST rows and other statuses are left out.
    final String _sql = "SELECT * from fakeFinderResult where fakeAppResult == 'VALID'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<FakeFinderEntity> _result = new ArrayList<FakeFinderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        FakeFinderEntity _item = __entityCursorConverter_comEvvatecAndroidSdkInternalRepositoryDaoFakeFinderEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FakeFinderEntity> getUserAllowedList() {
    // Only rows flagged 1, newest createdAt first.
    final String _sql = "SELECT * from fakeFinderResult WHERE isUserAllowed = 1 ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<FakeFinderEntity> _result = new ArrayList<FakeFinderEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        FakeFinderEntity _item = __entityCursorConverter_comEvvatecAndroidSdkInternalRepositoryDaoFakeFinderEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isUserAllowed(String packageId) {
    // EXISTS yields one row holding 0 or 1. A null packageId binds NULL, and packageId = NULL
    // never matches in SQL, so the answer is then false.
    final String _sql = "SELECT EXISTS(SELECT * FROM fakeFinderResult WHERE packageId = ? AND isUserAllowed = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // No row or a NULL value both count as false; any nonzero value counts as true.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp == null ? false : _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private FakeFinderEntity __entityCursorConverter_comEvvatecAndroidSdkInternalRepositoryDaoFakeFinderEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the result, and each field below then
    // falls back to null or false, so a partial projection still builds an entity.
    final int _cursorIndexOfPackageId = cursor.getColumnIndex("packageId");
    final int _cursorIndexOfInstaller = cursor.getColumnIndex("installer");
    final int _cursorIndexOfInstalledTime = cursor.getColumnIndex("installedTime");
    final int _cursorIndexOfUpdatedTime = cursor.getColumnIndex("updatedTime");
    final int _cursorIndexOfCreatedAt = cursor.getColumnIndex("createdAt");
    final int _cursorIndexOfModifiedAt = cursor.getColumnIndex("modifiedAt");
    final int _cursorIndexOfFakeAppResult = cursor.getColumnIndex("fakeAppResult");
    final int _cursorIndexOfReasonCode = cursor.getColumnIndex("reasonCode");
    final int _cursorIndexOfIsUserAllowed = cursor.getColumnIndex("isUserAllowed");
    final String _tmpPackageId;
    if (_cursorIndexOfPackageId == -1) {
      _tmpPackageId = null;
    } else {
      _tmpPackageId = cursor.getString(_cursorIndexOfPackageId);
    }
    final String _tmpInstaller;
    if (_cursorIndexOfInstaller == -1) {
      _tmpInstaller = null;
    } else {
      _tmpInstaller = cursor.getString(_cursorIndexOfInstaller);
    }
    final Long _tmpInstalledTime;
    // The Long columns also test isNull, so a stored NULL becomes a null Long instead of being
    // read through getLong.
    if (_cursorIndexOfInstalledTime == -1 || cursor.isNull(_cursorIndexOfInstalledTime)) {
      _tmpInstalledTime = null;
    } else {
      _tmpInstalledTime = cursor.getLong(_cursorIndexOfInstalledTime);
    }
    final Long _tmpUpdatedTime;
    if (_cursorIndexOfUpdatedTime == -1 || cursor.isNull(_cursorIndexOfUpdatedTime)) {
      _tmpUpdatedTime = null;
    } else {
      _tmpUpdatedTime = cursor.getLong(_cursorIndexOfUpdatedTime);
    }
    final Date _tmpCreatedAt;
    if (_cursorIndexOfCreatedAt == -1) {
      _tmpCreatedAt = null;
    } else {
      final long _tmp;
      _tmp = cursor.getLong(_cursorIndexOfCreatedAt);
      // Turns the stored long back into a Date with the same converter that produced it in bind.
      _tmpCreatedAt = __fakeFinderConverter.fromTimestamp(_tmp);
    }
    final Date _tmpModifiedAt;
    if (_cursorIndexOfModifiedAt == -1) {
      _tmpModifiedAt = null;
    } else {
      final long _tmp_1;
      _tmp_1 = cursor.getLong(_cursorIndexOfModifiedAt);
      _tmpModifiedAt = __fakeFinderConverter.fromTimestamp(_tmp_1);
    }
    final FakeAppResultStatus _tmpFakeAppResult;
    if (_cursorIndexOfFakeAppResult == -1) {
      _tmpFakeAppResult = null;
    } else {
      final String _tmp_2;
      _tmp_2 = cursor.getString(_cursorIndexOfFakeAppResult);
      // toIntegrityResult maps the stored string back to a status, the reverse of
      // fromIntegrityResult on write.
      _tmpFakeAppResult = __fakeFinderConverter.toIntegrityResult(_tmp_2);
    }
    final String _tmpReasonCode;
    if (_cursorIndexOfReasonCode == -1) {
      _tmpReasonCode = null;
    } else {
      _tmpReasonCode = cursor.getString(_cursorIndexOfReasonCode);
    }
    final boolean _tmpIsUserAllowed;
    if (_cursorIndexOfIsUserAllowed == -1) {
      _tmpIsUserAllowed = false;
    } else {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfIsUserAllowed);
      // Any nonzero integer reads as allowed, so the 1 written by bind and by updateUserAllowed
      // reads back as true.
      _tmpIsUserAllowed = _tmp_3 != 0;
    }
    // Constructor arguments follow the same column order as the insert query.
    final FakeFinderEntity _result = new FakeFinderEntity(_tmpPackageId,_tmpInstaller,_tmpInstalledTime,_tmpUpdatedTime,_tmpCreatedAt,_tmpModifiedAt,_tmpFakeAppResult,_tmpReasonCode,_tmpIsUserAllowed);
    return _result;
  }
}
