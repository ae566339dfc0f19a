package com.cyvetec.storage.db.sqlite;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * {@link SearchDatabase} 的实现: the search history table t_search_info, keyed by searchName.
 */
@SuppressWarnings("all")
public final class SearchDatabase_Impl extends SearchDatabase {
  private volatile SearchDao _searchDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(DB_VERSION) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // searchName is the primary key; the DAO's REPLACE insert and its WHERE clauses rely on
        // it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_search_info` (`topicId` INTEGER NOT NULL, `searchName` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`searchName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This stored hash must match the one passed to RoomOpenHelper below, or Room refuses to
        // open the file. Change them together with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f4d76d3dafca860c45be91c500a00c9e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `t_search_info`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder registered none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up and before any user callback runs.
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(4);
        _columns.put("topicId", new TableInfo.Column("topicId", "INTEGER", true, 0));
        _columns.put("searchName", new TableInfo.Column("searchName", "TEXT", true, 1));
        _columns.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        final TableInfo _info = new TableInfo("t_search_info", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "t_search_info");
        // After a migration, the table must have exactly these four non-null columns with
        // searchName as key, or opening fails with both layouts in the message.
        if (! _info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle t_search_info(com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "f4d76d3dafca860c45be91c500a00c9e", "f4d76d3dafca860c45be91c500a00c9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "t_search_info");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_search_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended. VACUUM cannot run inside a transaction, hence the
      // check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SearchDao getSearchDao() {
    // Double-checked creation; the volatile field lets later calls skip the lock.
    if (_searchDao != null) {
      return _searchDao;
    } else {
      synchronized(this) {
        if(_searchDao == null) {
          _searchDao = new SearchDao_Impl(this);
        }
        return _searchDao;
      }
    }
  }
}
