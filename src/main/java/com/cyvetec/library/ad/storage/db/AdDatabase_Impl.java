/*
 * Builds and opens the version 1 SQLite database behind AdDatabase, which holds the single table
 * ad_upload_data. createOpenHelper wraps a RoomOpenHelper whose delegate creates and drops that
 * table and checks its shape after a migration. On open, the delegate stores the database and
 * starts the invalidation tracker before running the registered callbacks. The DAO is created
 * lazily and then shared, and clearAllTables empties the table and compacts the file.
 */
package com.cyvetec.library.ad.storage.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * {@link RoomDatabase} 的实现.
 */
@SuppressWarnings("all")
public final class AdDatabase_Impl extends AdDatabase {
  private volatile AdUploadDao _adUploadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's number is the schema version, and the two trailing hash strings are compared
    // with the row kept in room_master_table, so a schema change without a version change is
    // caught on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _ID is an autoincrement primary key and update_time is NOT NULL, while type and data may
        // be null; validateMigration must describe these same columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_upload_data` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `data` TEXT, `update_time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2f27a22358ca4121be7274fd46f69ad4\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ad_upload_data`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before user callbacks run, so a
        // callback can already query and have its changes observed.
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
        // Each Column takes a name, a SQL type, a NOT NULL flag and a primary key position, with 0
        // meaning the column is not part of the key; the expected table has no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsAdUploadData = new HashMap<String, TableInfo.Column>(4);
        _columnsAdUploadData.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1));
        _columnsAdUploadData.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsAdUploadData.put("data", new TableInfo.Column("data", "TEXT", false, 0));
        _columnsAdUploadData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdUploadData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdUploadData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdUploadData = new TableInfo("ad_upload_data", _columnsAdUploadData, _foreignKeysAdUploadData, _indicesAdUploadData);
        final TableInfo _existingAdUploadData = TableInfo.read(_db, "ad_upload_data");
        // Any difference from the table actually on disk fails the open, and the message shows
        // both descriptions.
        if (! _infoAdUploadData.equals(_existingAdUploadData)) {
          throw new IllegalStateException("Migration didn't properly handle ad_upload_data(com.cyvetec.library.ad.storage.db.entity.AdUploadEntity).\n"
                  + " Expected:\n" + _infoAdUploadData + "\n"
                  + " Found:\n" + _existingAdUploadData);
        }
      }
    }, "2f27a22358ca4121be7274fd46f69ad4", "5c0956a132eebde12dbf1e984851b49d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ad_upload_data");
  }

  /**
   * 清空所有的表.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ad_upload_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes changes into the main file, and VACUUM runs only outside an
      // outer transaction because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AdUploadDao getAdUploadDao() {
    // Double-checked locking on the volatile field: the first caller creates one AdUploadDao_Impl
    // under the lock, and later callers return it without locking.
    if (_adUploadDao != null) {
      return _adUploadDao;
    } else {
      synchronized(this) {
        if(_adUploadDao == null) {
          _adUploadDao = new AdUploadDao_Impl(this);
        }
        return _adUploadDao;
      }
    }
  }
}
