/*
 * Room implementation of the download database at schema version 3, holding the download_info
 * table keyed by downloadId and handing out its DAO. On first creation the delegate creates the
 * table and records the identity hash. On every open it stores the database and starts
 * invalidation tracking before the registered callbacks run. After a migration it compares the
 * live table layout with the expected one and aborts on any mismatch. clearAllTables deletes all
 * rows and then compacts the file.
 */
package com.cyvetec.library.downloader.cache.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class DownloadDatabase_Impl extends DownloadDatabase {
  private volatile DownloadInfoDao _downloadInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(3) gives the schema version. The first string after the delegate is the same
    // identity hash that createAllTables writes into room_master_table, so the two must stay
    // identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every INTEGER and REAL column is NOT NULL, while every TEXT column accepts null.
        // downloadId is the sole primary key, so the table holds at most one row per downloadId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info` (`clientHash` TEXT, `status` INTEGER NOT NULL, `downloadId` INTEGER NOT NULL, `downloadUrl` TEXT, `localPath` TEXT, `hash` TEXT, `apkSigDigest` TEXT, `title` TEXT, `packageName` TEXT, `trackJson` TEXT, `manualPaused` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `description` TEXT, `downloadBeginTime` INTEGER NOT NULL, `downloadCompleteTime` INTEGER NOT NULL, `downLoadSource` TEXT, `iconUrl` TEXT, `isSilentDownload` INTEGER NOT NULL, `versionCode` INTEGER NOT NULL, `isNeedInstallLoading` INTEGER NOT NULL, `totalFileSize` INTEGER NOT NULL, `currentDownLoadedSize` INTEGER NOT NULL, `progress` REAL NOT NULL, `isVersionUpgrade` INTEGER NOT NULL, `fileDownloadId` INTEGER NOT NULL, `changeReason` INTEGER NOT NULL, `downloadOnly` INTEGER NOT NULL, `needToast` INTEGER NOT NULL, PRIMARY KEY(`downloadId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps a single identity row, even if creation
        // runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5bd7f30addc66b5d0f0f5099c4d463b0\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only download_info is dropped here; room_master_table is not touched by this method.
        _db.execSQL("DROP TABLE IF EXISTS `download_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when none are registered, hence the guard. Callbacks run in list
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the registered onOpen callbacks
        // run, so a callback that uses the database sees them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 28 matches the 28 columns below. Each Column takes a name, a type, a
        // not-null flag and a primary-key position: 1 marks downloadId as the first key column,
        // and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(28);
        _columnsDownloadInfo.put("clientHash", new TableInfo.Column("clientHash", "TEXT", false, 0));
        _columnsDownloadInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsDownloadInfo.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 1));
        _columnsDownloadInfo.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsDownloadInfo.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsDownloadInfo.put("hash", new TableInfo.Column("hash", "TEXT", false, 0));
        _columnsDownloadInfo.put("apkSigDigest", new TableInfo.Column("apkSigDigest", "TEXT", false, 0));
        _columnsDownloadInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsDownloadInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsDownloadInfo.put("trackJson", new TableInfo.Column("trackJson", "TEXT", false, 0));
        _columnsDownloadInfo.put("manualPaused", new TableInfo.Column("manualPaused", "INTEGER", true, 0));
        _columnsDownloadInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0));
        _columnsDownloadInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsDownloadInfo.put("downloadBeginTime", new TableInfo.Column("downloadBeginTime", "INTEGER", true, 0));
        _columnsDownloadInfo.put("downloadCompleteTime", new TableInfo.Column("downloadCompleteTime", "INTEGER", true, 0));
        _columnsDownloadInfo.put("downLoadSource", new TableInfo.Column("downLoadSource", "TEXT", false, 0));
        _columnsDownloadInfo.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsDownloadInfo.put("isSilentDownload", new TableInfo.Column("isSilentDownload", "INTEGER", true, 0));
        _columnsDownloadInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0));
        _columnsDownloadInfo.put("isNeedInstallLoading", new TableInfo.Column("isNeedInstallLoading", "INTEGER", true, 0));
        _columnsDownloadInfo.put("totalFileSize", new TableInfo.Column("totalFileSize", "INTEGER", true, 0));
        _columnsDownloadInfo.put("currentDownLoadedSize", new TableInfo.Column("currentDownLoadedSize", "INTEGER", true, 0));
        _columnsDownloadInfo.put("progress", new TableInfo.Column("progress", "REAL", true, 0));
        _columnsDownloadInfo.put("isVersionUpgrade", new TableInfo.Column("isVersionUpgrade", "INTEGER", true, 0));
        _columnsDownloadInfo.put("fileDownloadId", new TableInfo.Column("fileDownloadId", "INTEGER", true, 0));
        _columnsDownloadInfo.put("changeReason", new TableInfo.Column("changeReason", "INTEGER", true, 0));
        _columnsDownloadInfo.put("downloadOnly", new TableInfo.Column("downloadOnly", "INTEGER", true, 0));
        _columnsDownloadInfo.put("needToast", new TableInfo.Column("needToast", "INTEGER", true, 0));
        // No foreign keys or indices are expected, so an index added by a migration would make the
        // comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadInfo = new TableInfo("download_info", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        // TableInfo.read inspects the actual table. If the table is missing, or any column's type,
        // nullability or key position differs, equals is false and opening aborts with both
        // layouts in the message.
        final TableInfo _existingDownloadInfo = TableInfo.read(_db, "download_info");
        if (! _infoDownloadInfo.equals(_existingDownloadInfo)) {
          throw new IllegalStateException("Migration didn't properly handle download_info(com.cyvetec.library.downloader.model.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
      }
    }, "5bd7f30addc66b5d0f0f5099c4d463b0", "bb00c4664965c6294901b8c9d9c8d757");
    // The configured factory builds the helper under the configured name, and the callback above
    // then drives its create, migrate and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only download_info is tracked, so invalidation observers are notified only about writes to
    // that table.
    return new InvalidationTracker(this, "download_info");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, setTransactionSuccessful is skipped, so endTransaction rolls the
      // delete back; the checkpoint and the VACUUM check in finally still run.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint moves logged pages back into the main file before VACUUM compacts
      // it. VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadInfoDao getDownloadInfoDao() {
    // This is double-checked lazy creation. The volatile field makes a DAO created by one thread
    // visible to the others, and the recheck under the lock builds only one DownloadInfoDao_Impl
    // even when several threads pass the first null check together.
    if (_downloadInfoDao != null) {
      return _downloadInfoDao;
    } else {
      synchronized(this) {
        if(_downloadInfoDao == null) {
          _downloadInfoDao = new DownloadInfoDao_Impl(this);
        }
        return _downloadInfoDao;
      }
    }
  }
}
