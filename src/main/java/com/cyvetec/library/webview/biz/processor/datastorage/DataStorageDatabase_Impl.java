/*
 * Defines and opens the database that holds the `data_storage` table. `RoomOpenHelper` calls the
 * delegate to create the schema, record the identity hash, check migrated tables and run
 * registered callbacks. `onOpen` stores the open database and starts invalidation tracking before
 * user callbacks run. The class also empties the table on request and hands out one lazily built
 * `DataStorageDao` that shares this database.
 */
package com.cyvetec.library.webview.biz.processor.datastorage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataStorageDatabase_Impl extends DataStorageDatabase {
  private volatile DataStorageDao _dataStorageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash passed below is the one written into `room_master_table` at
    // creation, and the open helper checks the stored hash against it, so the two must match.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, and `data_storage_key` is the primary key, which gives the
        // DAO's replace-insert its upsert behaviour.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_storage` (`data_storage_key` TEXT NOT NULL, `data_storage_value` TEXT NOT NULL, `data_storage_size` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, PRIMARY KEY(`data_storage_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a8eccc57408759adc06d4b9cced9a6e7\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `data_storage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callback was registered, so the loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and tracking set up before user callbacks run, so that
        // queries made inside `onOpen` callbacks work.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table shape: the last `Column` argument is the primary-key position
        // (1 for the key, 0 otherwise). With no foreign keys or indices expected, any difference
        // from the table read from disk throws.
        final HashMap<String, TableInfo.Column> _columnsDataStorage = new HashMap<String, TableInfo.Column>(4);
        _columnsDataStorage.put("data_storage_key", new TableInfo.Column("data_storage_key", "TEXT", true, 1));
        _columnsDataStorage.put("data_storage_value", new TableInfo.Column("data_storage_value", "TEXT", true, 0));
        _columnsDataStorage.put("data_storage_size", new TableInfo.Column("data_storage_size", "INTEGER", true, 0));
        _columnsDataStorage.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDataStorage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDataStorage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDataStorage = new TableInfo("data_storage", _columnsDataStorage, _foreignKeysDataStorage, _indicesDataStorage);
        final TableInfo _existingDataStorage = TableInfo.read(_db, "data_storage");
        if (! _infoDataStorage.equals(_existingDataStorage)) {
          throw new IllegalStateException("Migration didn't properly handle data_storage(com.cyvetec.library.webview.biz.processor.datastorage.DataStorageEntity).\n"
                  + " Expected:\n" + _infoDataStorage + "\n"
                  + " Found:\n" + _existingDataStorage);
        }
      }
    }, "a8eccc57408759adc06d4b9cced9a6e7", "e02022fc275b305ca08a2e1ace4fd5ba");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Watches only `data_storage`, so observers are told when that table changes.
    return new InvalidationTracker(this, "data_storage");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the delete, checkpoint and vacuum block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `data_storage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so the deletes reach the main file.
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected DataStorageDao getDataStorageDao() {
    // Double-checked locking on the volatile field: the first read avoids locking once built, and
    // the second check inside the lock keeps it to one instance.
    if (_dataStorageDao != null) {
      return _dataStorageDao;
    } else {
      synchronized(this) {
        if(_dataStorageDao == null) {
          _dataStorageDao = new DataStorageDao_Impl(this);
        }
        return _dataStorageDao;
      }
    }
  }
}
