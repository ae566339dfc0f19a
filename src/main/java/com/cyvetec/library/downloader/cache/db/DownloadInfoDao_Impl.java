/*
 * Stores DownloadInfo records in the SQLite table download_info through Room, mapping each object
 * to 28 columns and back again. The constructor builds two adapters once: an INSERT OR REPLACE
 * statement that binds every field, and a DELETE that binds only downloadId. Each of the three
 * write methods wraps its adapter call in a transaction on the shared RoomDatabase, so a throwing
 * write leaves the table unchanged. The three read methods run SELECT * queries and look up column
 * positions by name. They then rebuild objects through the 27-argument DownloadInfo constructor
 * followed by setClientHash, which mirrors the order used when binding for inserts.
 */
package com.cyvetec.library.downloader.cache.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.library.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * "unchecked" is needed because both adapter fields are declared as raw types, so passing a
 * DownloadInfo to insert, handle or handleMultiple is an unchecked call on a raw type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadInfoDao_Impl implements DownloadInfoDao {
  // The database that every query and transaction here runs on; both adapters are built on this
  // same instance, so their statements execute inside the transactions begun on it.
  private final RoomDatabase __db;

  // Raw-typed reference to the insert-or-replace adapter; updateDownloadInfo is the only method
  // that writes whole records, and it does so through this adapter.
  private final EntityInsertionAdapter __insertionAdapterOfDownloadInfo;

  // Raw-typed reference to the delete adapter, which matches on downloadId only;
  // deleteDownloadInfo and deleteAll both use it.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadInfo;

  // Builds both adapters up front with anonymous subclasses; each adapter supplies its SQL through
  // createQuery and fills its placeholders through bind for every entity it is handed.
  public DownloadInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // The column list and the placeholders must stay in the same order as the bind calls
        // below: 28 columns and 28 question marks, with position 1 as clientHash and 28 as
        // needToast. Under OR REPLACE, a row that collides with an existing row on a unique
        // constraint replaces that row instead of failing. This lets updateDownloadInfo use one
        // statement for both new and existing records.
        return "INSERT OR REPLACE INTO `download_info`(`clientHash`,`status`,`downloadId`,`downloadUrl`,`localPath`,`hash`,`apkSigDigest`,`title`,`packageName`,`trackJson`,`manualPaused`,`fileType`,`description`,`downloadBeginTime`,`downloadCompleteTime`,`downLoadSource`,`iconUrl`,`isSilentDownload`,`versionCode`,`isNeedInstallLoading`,`totalFileSize`,`currentDownLoadedSize`,`progress`,`isVersionUpgrade`,`fileDownloadId`,`changeReason`,`downloadOnly`,`needToast`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 1-based placeholders from one record. Each nullable String field gets bindNull
      // when it is null, because bindString rejects a null argument; numeric and boolean getters
      // are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        if (value.getClientHash() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClientHash());
        }
        // status and downloadId are bound as integers; downloadId is the column that the delete
        // adapter and both single-record lookups match on.
        stmt.bindLong(2, value.getStatus());
        stmt.bindLong(3, value.getDownloadId());
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDownloadUrl());
        }
        // The getter and column names differ here: getLocalFilePath fills localPath, and
        // getApkSignDigest fills apkSigDigest just below. Renaming either side means updating this
        // binding and the matching getColumnIndexOrThrow lookups in all three readers.
        if (value.getLocalFilePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocalFilePath());
        }
        if (value.getHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getHash());
        }
        if (value.getApkSignDigest() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getApkSignDigest());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getPackageName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPackageName());
        }
        if (value.getTrackJson() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTrackJson());
        }
        // Booleans are stored as 1 or 0. For example, a manually paused record writes 1 into
        // manualPaused, and the readers turn any non-zero value back into true.
        final long _tmp;
        _tmp = value.isManualPaused() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        stmt.bindLong(12, value.getFileType());
        if (value.getDescription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDescription());
        }
        // Begin and complete times are bound as raw long values with no conversion, and the
        // readers take them back out with getLong.
        stmt.bindLong(14, value.getDownloadBeginTime());
        stmt.bindLong(15, value.getDownloadCompleteTime());
        if (value.getDownLoadSource() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDownLoadSource());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIconUrl());
        }
        // Same 1/0 encoding for isSilentDownload, column 18.
        final long _tmp_1;
        _tmp_1 = value.isSilentDownload() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // versionCode is bound as a long and read back with getLong, so its full range survives
        // the round trip.
        stmt.bindLong(19, value.getVersionCode());
        final long _tmp_2;
        _tmp_2 = value.isNeedInstallLoading() ? 1 : 0;
        stmt.bindLong(20, _tmp_2);
        // getCurrentDownloadSized fills the column currentDownLoadedSize, and
        // getDownloadedProgress on the next line fills progress.
        stmt.bindLong(21, value.getTotalFileSize());
        stmt.bindLong(22, value.getCurrentDownloadSized());
        // Progress is bound as a double but read back with getFloat, so a stored value comes back
        // at float precision.
        stmt.bindDouble(23, value.getDownloadedProgress());
        // isVersionUpdate fills the column isVersionUpgrade, again with 1 for true and 0 for
        // false.
        final long _tmp_3;
        _tmp_3 = value.isVersionUpdate() ? 1 : 0;
        stmt.bindLong(24, _tmp_3);
        stmt.bindLong(25, value.getFileDownloadId());
        // getStateChangeReason fills the column changeReason.
        stmt.bindLong(26, value.getStateChangeReason());
        // downloadOnly and needToast use the same 1/0 encoding and fill the last two placeholders,
        // 27 and 28.
        final long _tmp_4;
        _tmp_4 = value.getDownloadOnly() ? 1 : 0;
        stmt.bindLong(27, _tmp_4);
        final long _tmp_5;
        _tmp_5 = value.getNeedToast() ? 1 : 0;
        stmt.bindLong(28, _tmp_5);
      }
    };
    // The delete adapter's WHERE clause uses only downloadId, so every other field of the passed
    // object is ignored. An object whose downloadId matches no row deletes nothing and does not
    // raise an error.
    this.__deletionAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `download_info` WHERE `downloadId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadInfo value) {
        // The single placeholder, index 1, is the ? in the WHERE clause above.
        stmt.bindLong(1, value.getDownloadId());
      }
    };
  }

  // Inserts the record, or replaces the existing row it collides with. The transaction is
  // committed only if insert returns normally.
  @Override
  public void updateDownloadInfo(final DownloadInfo info) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadInfo.insert(info);
      // Reached only when insert did not throw. If insert throws, this step is skipped,
      // endTransaction in the finally block rolls the write back, and the exception propagates to
      // the caller.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path so the transaction begun above is always closed; skipping it would
      // leave the database inside an open transaction.
      __db.endTransaction();
    }
  }

  // Removes the row whose downloadId equals info's downloadId, using the same commit-or-roll-back
  // pattern as updateDownloadInfo.
  @Override
  public void deleteDownloadInfo(final DownloadInfo info) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each listed record by its downloadId inside one transaction. Either every deletion
  // commits, or, if one throws, none of them do.
  @Override
  public void deleteAll(final List<DownloadInfo> infos) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the delete once per element. For an empty list it
      // executes nothing, and the empty transaction still commits.
      __deletionAdapterOfDownloadInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Loads every row of the table. The query has no ORDER BY, so SQLite does not guarantee row
  // order. An empty table yields an empty list, never null.
  @Override
  public List<DownloadInfo> getAll() {
    final String _sql = "SELECT * FROM download_info";
    // Acquires a query object with zero bind arguments; it must be released after use, which the
    // finally block below does together with closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is opened before the try block, so if the query itself throws, there is nothing
    // to close and the statement is not released here.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before the row loop, and then reused for every
      // row. getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a
      // column renamed in the schema must be renamed in these lookups as well.
      final int _cursorIndexOfClientHash = _cursor.getColumnIndexOrThrow("clientHash");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfApkSignDigest = _cursor.getColumnIndexOrThrow("apkSigDigest");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfTrackJson = _cursor.getColumnIndexOrThrow("trackJson");
      final int _cursorIndexOfIsManualPaused = _cursor.getColumnIndexOrThrow("manualPaused");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDownloadBeginTime = _cursor.getColumnIndexOrThrow("downloadBeginTime");
      final int _cursorIndexOfDownloadCompleteTime = _cursor.getColumnIndexOrThrow("downloadCompleteTime");
      final int _cursorIndexOfDownLoadSource = _cursor.getColumnIndexOrThrow("downLoadSource");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfIsSilentDownload = _cursor.getColumnIndexOrThrow("isSilentDownload");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("versionCode");
      final int _cursorIndexOfIsNeedInstallLoading = _cursor.getColumnIndexOrThrow("isNeedInstallLoading");
      final int _cursorIndexOfTotalFileSize = _cursor.getColumnIndexOrThrow("totalFileSize");
      final int _cursorIndexOfCurrentDownloadSized = _cursor.getColumnIndexOrThrow("currentDownLoadedSize");
      final int _cursorIndexOfDownloadedProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfIsVersionUpdate = _cursor.getColumnIndexOrThrow("isVersionUpgrade");
      final int _cursorIndexOfFileDownloadId = _cursor.getColumnIndexOrThrow("fileDownloadId");
      final int _cursorIndexOfStateChangeReason = _cursor.getColumnIndexOrThrow("changeReason");
      final int _cursorIndexOfDownloadOnly = _cursor.getColumnIndexOrThrow("downloadOnly");
      final int _cursorIndexOfNeedToast = _cursor.getColumnIndexOrThrow("needToast");
      // Presizes the list to the cursor's row count so adding rows never forces the list to grow.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0. On an
      // empty cursor it returns false straight away and the loop body never runs.
      while(_cursor.moveToNext()) {
        final DownloadInfo _item;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpDownloadId;
        // downloadId is read with getInt, so the constructor receives an int for this column even
        // though the insert bound it as a long.
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        final String _tmpApkSignDigest;
        _tmpApkSignDigest = _cursor.getString(_cursorIndexOfApkSignDigest);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpTrackJson;
        _tmpTrackJson = _cursor.getString(_cursorIndexOfTrackJson);
        final boolean _tmpIsManualPaused;
        final int _tmp;
        // Decodes the 1/0 flag: 0 becomes false and any other value becomes true, for example 1
        // becomes true.
        _tmp = _cursor.getInt(_cursorIndexOfIsManualPaused);
        _tmpIsManualPaused = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpDownloadBeginTime;
        _tmpDownloadBeginTime = _cursor.getLong(_cursorIndexOfDownloadBeginTime);
        final long _tmpDownloadCompleteTime;
        _tmpDownloadCompleteTime = _cursor.getLong(_cursorIndexOfDownloadCompleteTime);
        final String _tmpDownLoadSource;
        _tmpDownLoadSource = _cursor.getString(_cursorIndexOfDownLoadSource);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpIsSilentDownload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSilentDownload);
        _tmpIsSilentDownload = _tmp_1 != 0;
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        final boolean _tmpIsNeedInstallLoading;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNeedInstallLoading);
        _tmpIsNeedInstallLoading = _tmp_2 != 0;
        final long _tmpTotalFileSize;
        _tmpTotalFileSize = _cursor.getLong(_cursorIndexOfTotalFileSize);
        final long _tmpCurrentDownloadSized;
        _tmpCurrentDownloadSized = _cursor.getLong(_cursorIndexOfCurrentDownloadSized);
        final float _tmpDownloadedProgress;
        // progress is read as a float, matching the float parameter of the DownloadInfo
        // constructor.
        _tmpDownloadedProgress = _cursor.getFloat(_cursorIndexOfDownloadedProgress);
        final boolean _tmpIsVersionUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionUpdate);
        _tmpIsVersionUpdate = _tmp_3 != 0;
        final int _tmpFileDownloadId;
        _tmpFileDownloadId = _cursor.getInt(_cursorIndexOfFileDownloadId);
        final int _tmpStateChangeReason;
        _tmpStateChangeReason = _cursor.getInt(_cursorIndexOfStateChangeReason);
        final boolean _tmpDownloadOnly;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadOnly);
        _tmpDownloadOnly = _tmp_4 != 0;
        final boolean _tmpNeedToast;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNeedToast);
        _tmpNeedToast = _tmp_5 != 0;
        // The constructor takes 27 values in column order with clientHash left out. Changing the
        // parameter order of DownloadInfo's constructor means changing this argument list in all
        // three readers.
        _item = new DownloadInfo(_tmpStatus,_tmpDownloadId,_tmpDownloadUrl,_tmpLocalFilePath,_tmpHash,_tmpApkSignDigest,_tmpTitle,_tmpPackageName,_tmpTrackJson,_tmpIsManualPaused,_tmpFileType,_tmpDescription,_tmpDownloadBeginTime,_tmpDownloadCompleteTime,_tmpDownLoadSource,_tmpIconUrl,_tmpIsSilentDownload,_tmpVersionCode,_tmpIsNeedInstallLoading,_tmpTotalFileSize,_tmpCurrentDownloadSized,_tmpDownloadedProgress,_tmpIsVersionUpdate,_tmpFileDownloadId,_tmpStateChangeReason,_tmpDownloadOnly,_tmpNeedToast);
        // clientHash is not a constructor parameter, so it is assigned after construction; a NULL
        // column yields a null string here.
        _item.setClientHash(_cursor.getString(_cursorIndexOfClientHash));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even when mapping a row throws, for
      // example when a column lookup fails.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one record by downloadId. It returns null when no row matches; if several rows match,
  // only the first row the cursor returns is used.
  @Override
  public DownloadInfo getDownloadInfoFromDownloadId(final long downloadId) {
    final String _sql = "SELECT * FROM download_info where downloadId = ? ";
    // Acquires a query object sized for exactly one bind argument, the downloadId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions are 1-based, so the first and only placeholder is index 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same name-based column resolution as in getAll; any column missing from the result set
      // throws before a row is read.
      final int _cursorIndexOfClientHash = _cursor.getColumnIndexOrThrow("clientHash");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfApkSignDigest = _cursor.getColumnIndexOrThrow("apkSigDigest");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfTrackJson = _cursor.getColumnIndexOrThrow("trackJson");
      final int _cursorIndexOfIsManualPaused = _cursor.getColumnIndexOrThrow("manualPaused");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDownloadBeginTime = _cursor.getColumnIndexOrThrow("downloadBeginTime");
      final int _cursorIndexOfDownloadCompleteTime = _cursor.getColumnIndexOrThrow("downloadCompleteTime");
      final int _cursorIndexOfDownLoadSource = _cursor.getColumnIndexOrThrow("downLoadSource");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfIsSilentDownload = _cursor.getColumnIndexOrThrow("isSilentDownload");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("versionCode");
      final int _cursorIndexOfIsNeedInstallLoading = _cursor.getColumnIndexOrThrow("isNeedInstallLoading");
      final int _cursorIndexOfTotalFileSize = _cursor.getColumnIndexOrThrow("totalFileSize");
      final int _cursorIndexOfCurrentDownloadSized = _cursor.getColumnIndexOrThrow("currentDownLoadedSize");
      final int _cursorIndexOfDownloadedProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfIsVersionUpdate = _cursor.getColumnIndexOrThrow("isVersionUpgrade");
      final int _cursorIndexOfFileDownloadId = _cursor.getColumnIndexOrThrow("fileDownloadId");
      final int _cursorIndexOfStateChangeReason = _cursor.getColumnIndexOrThrow("changeReason");
      final int _cursorIndexOfDownloadOnly = _cursor.getColumnIndexOrThrow("downloadOnly");
      final int _cursorIndexOfNeedToast = _cursor.getColumnIndexOrThrow("needToast");
      // Declared final and assigned in exactly one of the two branches below, so every path sets
      // it exactly once.
      final DownloadInfo _result;
      // moveToFirst returns false when the query matched nothing, and that case leads to the null
      // result below.
      if(_cursor.moveToFirst()) {
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpDownloadId;
        // As in getAll, downloadId is read with getInt even though the query compared the column
        // against a long argument.
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        final String _tmpApkSignDigest;
        _tmpApkSignDigest = _cursor.getString(_cursorIndexOfApkSignDigest);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpTrackJson;
        _tmpTrackJson = _cursor.getString(_cursorIndexOfTrackJson);
        final boolean _tmpIsManualPaused;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManualPaused);
        // Non-zero stored flags decode to true, zero to false.
        _tmpIsManualPaused = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpDownloadBeginTime;
        _tmpDownloadBeginTime = _cursor.getLong(_cursorIndexOfDownloadBeginTime);
        final long _tmpDownloadCompleteTime;
        _tmpDownloadCompleteTime = _cursor.getLong(_cursorIndexOfDownloadCompleteTime);
        final String _tmpDownLoadSource;
        _tmpDownLoadSource = _cursor.getString(_cursorIndexOfDownLoadSource);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpIsSilentDownload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSilentDownload);
        _tmpIsSilentDownload = _tmp_1 != 0;
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        final boolean _tmpIsNeedInstallLoading;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNeedInstallLoading);
        _tmpIsNeedInstallLoading = _tmp_2 != 0;
        final long _tmpTotalFileSize;
        _tmpTotalFileSize = _cursor.getLong(_cursorIndexOfTotalFileSize);
        final long _tmpCurrentDownloadSized;
        _tmpCurrentDownloadSized = _cursor.getLong(_cursorIndexOfCurrentDownloadSized);
        final float _tmpDownloadedProgress;
        // Read at float precision, the same as in getAll.
        _tmpDownloadedProgress = _cursor.getFloat(_cursorIndexOfDownloadedProgress);
        final boolean _tmpIsVersionUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionUpdate);
        _tmpIsVersionUpdate = _tmp_3 != 0;
        final int _tmpFileDownloadId;
        _tmpFileDownloadId = _cursor.getInt(_cursorIndexOfFileDownloadId);
        final int _tmpStateChangeReason;
        _tmpStateChangeReason = _cursor.getInt(_cursorIndexOfStateChangeReason);
        final boolean _tmpDownloadOnly;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadOnly);
        _tmpDownloadOnly = _tmp_4 != 0;
        final boolean _tmpNeedToast;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNeedToast);
        _tmpNeedToast = _tmp_5 != 0;
        // Same 27-argument order as in getAll, with clientHash set on the next line.
        _result = new DownloadInfo(_tmpStatus,_tmpDownloadId,_tmpDownloadUrl,_tmpLocalFilePath,_tmpHash,_tmpApkSignDigest,_tmpTitle,_tmpPackageName,_tmpTrackJson,_tmpIsManualPaused,_tmpFileType,_tmpDescription,_tmpDownloadBeginTime,_tmpDownloadCompleteTime,_tmpDownLoadSource,_tmpIconUrl,_tmpIsSilentDownload,_tmpVersionCode,_tmpIsNeedInstallLoading,_tmpTotalFileSize,_tmpCurrentDownloadSized,_tmpDownloadedProgress,_tmpIsVersionUpdate,_tmpFileDownloadId,_tmpStateChangeReason,_tmpDownloadOnly,_tmpNeedToast);
        // clientHash is filled from its own column after construction, because the constructor
        // does not take it.
        _result.setClientHash(_cursor.getString(_cursorIndexOfClientHash));
      } else {
        // No matching row: the caller receives null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the found and not-found paths, and also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL with the same binding as getDownloadInfoFromDownloadId: its parameter is
  // matched against the downloadId column, so both methods return equal results for the same
  // argument.
  @Override
  public DownloadInfo getDownloadInfoFromAppId(final long downloadId) {
    final String _sql = "SELECT * FROM download_info where downloadId = ? ";
    // One bind slot for the single placeholder in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long argument is bound at index 1 and compared against the stored downloadId values.
    _statement.bindLong(_argIndex, downloadId);
    // The cursor is opened outside the try block, so the finally block only runs once a cursor
    // exists.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name, independent of the table's physical column order.
      final int _cursorIndexOfClientHash = _cursor.getColumnIndexOrThrow("clientHash");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfDownloadId = _cursor.getColumnIndexOrThrow("downloadId");
      final int _cursorIndexOfDownloadUrl = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfLocalFilePath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfHash = _cursor.getColumnIndexOrThrow("hash");
      final int _cursorIndexOfApkSignDigest = _cursor.getColumnIndexOrThrow("apkSigDigest");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfPackageName = _cursor.getColumnIndexOrThrow("packageName");
      final int _cursorIndexOfTrackJson = _cursor.getColumnIndexOrThrow("trackJson");
      final int _cursorIndexOfIsManualPaused = _cursor.getColumnIndexOrThrow("manualPaused");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfDownloadBeginTime = _cursor.getColumnIndexOrThrow("downloadBeginTime");
      final int _cursorIndexOfDownloadCompleteTime = _cursor.getColumnIndexOrThrow("downloadCompleteTime");
      final int _cursorIndexOfDownLoadSource = _cursor.getColumnIndexOrThrow("downLoadSource");
      final int _cursorIndexOfIconUrl = _cursor.getColumnIndexOrThrow("iconUrl");
      final int _cursorIndexOfIsSilentDownload = _cursor.getColumnIndexOrThrow("isSilentDownload");
      final int _cursorIndexOfVersionCode = _cursor.getColumnIndexOrThrow("versionCode");
      final int _cursorIndexOfIsNeedInstallLoading = _cursor.getColumnIndexOrThrow("isNeedInstallLoading");
      final int _cursorIndexOfTotalFileSize = _cursor.getColumnIndexOrThrow("totalFileSize");
      final int _cursorIndexOfCurrentDownloadSized = _cursor.getColumnIndexOrThrow("currentDownLoadedSize");
      final int _cursorIndexOfDownloadedProgress = _cursor.getColumnIndexOrThrow("progress");
      final int _cursorIndexOfIsVersionUpdate = _cursor.getColumnIndexOrThrow("isVersionUpgrade");
      final int _cursorIndexOfFileDownloadId = _cursor.getColumnIndexOrThrow("fileDownloadId");
      final int _cursorIndexOfStateChangeReason = _cursor.getColumnIndexOrThrow("changeReason");
      final int _cursorIndexOfDownloadOnly = _cursor.getColumnIndexOrThrow("downloadOnly");
      final int _cursorIndexOfNeedToast = _cursor.getColumnIndexOrThrow("needToast");
      final DownloadInfo _result;
      // Only the first matching row is mapped; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpDownloadId;
        // downloadId comes back through getInt, as in the other two readers.
        _tmpDownloadId = _cursor.getInt(_cursorIndexOfDownloadId);
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        final String _tmpLocalFilePath;
        _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        final String _tmpHash;
        _tmpHash = _cursor.getString(_cursorIndexOfHash);
        final String _tmpApkSignDigest;
        _tmpApkSignDigest = _cursor.getString(_cursorIndexOfApkSignDigest);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final String _tmpTrackJson;
        _tmpTrackJson = _cursor.getString(_cursorIndexOfTrackJson);
        final boolean _tmpIsManualPaused;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsManualPaused);
        // A zero flag decodes to false and any other value to true.
        _tmpIsManualPaused = _tmp != 0;
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpDownloadBeginTime;
        _tmpDownloadBeginTime = _cursor.getLong(_cursorIndexOfDownloadBeginTime);
        final long _tmpDownloadCompleteTime;
        _tmpDownloadCompleteTime = _cursor.getLong(_cursorIndexOfDownloadCompleteTime);
        final String _tmpDownLoadSource;
        _tmpDownLoadSource = _cursor.getString(_cursorIndexOfDownLoadSource);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        final boolean _tmpIsSilentDownload;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSilentDownload);
        _tmpIsSilentDownload = _tmp_1 != 0;
        final long _tmpVersionCode;
        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
        final boolean _tmpIsNeedInstallLoading;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsNeedInstallLoading);
        _tmpIsNeedInstallLoading = _tmp_2 != 0;
        final long _tmpTotalFileSize;
        _tmpTotalFileSize = _cursor.getLong(_cursorIndexOfTotalFileSize);
        final long _tmpCurrentDownloadSized;
        _tmpCurrentDownloadSized = _cursor.getLong(_cursorIndexOfCurrentDownloadSized);
        final float _tmpDownloadedProgress;
        _tmpDownloadedProgress = _cursor.getFloat(_cursorIndexOfDownloadedProgress);
        final boolean _tmpIsVersionUpdate;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsVersionUpdate);
        _tmpIsVersionUpdate = _tmp_3 != 0;
        final int _tmpFileDownloadId;
        _tmpFileDownloadId = _cursor.getInt(_cursorIndexOfFileDownloadId);
        final int _tmpStateChangeReason;
        _tmpStateChangeReason = _cursor.getInt(_cursorIndexOfStateChangeReason);
        final boolean _tmpDownloadOnly;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDownloadOnly);
        _tmpDownloadOnly = _tmp_4 != 0;
        final boolean _tmpNeedToast;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfNeedToast);
        _tmpNeedToast = _tmp_5 != 0;
        // Builds the record from the 27 decoded values in constructor order, leaving clientHash
        // for the setter below.
        _result = new DownloadInfo(_tmpStatus,_tmpDownloadId,_tmpDownloadUrl,_tmpLocalFilePath,_tmpHash,_tmpApkSignDigest,_tmpTitle,_tmpPackageName,_tmpTrackJson,_tmpIsManualPaused,_tmpFileType,_tmpDescription,_tmpDownloadBeginTime,_tmpDownloadCompleteTime,_tmpDownLoadSource,_tmpIconUrl,_tmpIsSilentDownload,_tmpVersionCode,_tmpIsNeedInstallLoading,_tmpTotalFileSize,_tmpCurrentDownloadSized,_tmpDownloadedProgress,_tmpIsVersionUpdate,_tmpFileDownloadId,_tmpStateChangeReason,_tmpDownloadOnly,_tmpNeedToast);
        // Sets clientHash after construction; a NULL column yields null.
        _result.setClientHash(_cursor.getString(_cursorIndexOfClientHash));
      } else {
        // An absent row produces null for the caller.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor first, then returns the query object to Room's pool through release, on
      // every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
