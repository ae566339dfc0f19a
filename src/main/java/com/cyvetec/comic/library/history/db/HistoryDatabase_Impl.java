/*
 * Opens the Room-backed SQLite database that holds reading history in a single `topic_history`
 * table. `createOpenHelper` gives the open helper a schema delegate at version 1 that creates,
 * drops and checks that table, and names the database from the supplied configuration. When the
 * database opens, the delegate stores the handle and starts the invalidation tracker, which
 * watches `topic_history`. `clearAllTables` empties the table on a background thread.
 * `getHistoryInfoDao` lazily builds one shared DAO bound to this database.
 */
package com.cyvetec.comic.library.history.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class HistoryDatabase_Impl extends HistoryDatabase {
  /**
   * Volatile so the unlocked read in getHistoryInfoDao sees a fully built DAO once another thread
   * has published it.
   */
  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. RoomOpenHelper compares the two hash strings passed
    // after it with the value stored in room_master_table to decide whether the on-disk schema
    // matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match the map in validateMigration
        // exactly, or validation throws. Primitive fields map to INTEGER NOT NULL and strings to
        // nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `topic_history` (`_id` INTEGER NOT NULL, `topic_title` TEXT, `topic_image_url` TEXT, `comic_id` INTEGER NOT NULL, `comic_title` TEXT, `update_comic_id` INTEGER NOT NULL, `update_comic_title` TEXT, `read_position` INTEGER NOT NULL, `read_at_y` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, `read_time` INTEGER NOT NULL, `is_readed` INTEGER NOT NULL, `is_show` INTEGER NOT NULL, `is_free` INTEGER NOT NULL, `is_comic_free` INTEGER NOT NULL, `status` TEXT, `continue_read_comic_id` INTEGER NOT NULL, `comic_read_rate_text` TEXT, `comic_read_rate` INTEGER NOT NULL, `male_topic_image_url` TEXT, `is_new` INTEGER NOT NULL, `unread_count` INTEGER NOT NULL, `is_read_less` INTEGER NOT NULL, `is_out_site` INTEGER NOT NULL, `out_site_url` TEXT, `is_merged` INTEGER NOT NULL, `is_ai_mode` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single identity row, overwriting it rather than
        // adding another each time the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"8681a20dceef3a0b0cc620dde8b68b43\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the history table is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `topic_history`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, so it is checked before the
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the tracker initialised before the registered callbacks run, so
        // those callbacks already see a usable database.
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
        // The initial capacity of 27 equals the number of columns in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTopicHistory = new HashMap<String, TableInfo.Column>(27);
        // The arguments are name, SQL type, notNull and primary-key position. Only `_id` has
        // position 1, making it the sole key column; every other column uses 0.
        _columnsTopicHistory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsTopicHistory.put("topic_title", new TableInfo.Column("topic_title", "TEXT", false, 0));
        _columnsTopicHistory.put("topic_image_url", new TableInfo.Column("topic_image_url", "TEXT", false, 0));
        _columnsTopicHistory.put("comic_id", new TableInfo.Column("comic_id", "INTEGER", true, 0));
        _columnsTopicHistory.put("comic_title", new TableInfo.Column("comic_title", "TEXT", false, 0));
        _columnsTopicHistory.put("update_comic_id", new TableInfo.Column("update_comic_id", "INTEGER", true, 0));
        _columnsTopicHistory.put("update_comic_title", new TableInfo.Column("update_comic_title", "TEXT", false, 0));
        _columnsTopicHistory.put("read_position", new TableInfo.Column("read_position", "INTEGER", true, 0));
        _columnsTopicHistory.put("read_at_y", new TableInfo.Column("read_at_y", "INTEGER", true, 0));
        _columnsTopicHistory.put("account_id", new TableInfo.Column("account_id", "INTEGER", true, 0));
        _columnsTopicHistory.put("read_time", new TableInfo.Column("read_time", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_readed", new TableInfo.Column("is_readed", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_show", new TableInfo.Column("is_show", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_free", new TableInfo.Column("is_free", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_comic_free", new TableInfo.Column("is_comic_free", "INTEGER", true, 0));
        _columnsTopicHistory.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsTopicHistory.put("continue_read_comic_id", new TableInfo.Column("continue_read_comic_id", "INTEGER", true, 0));
        _columnsTopicHistory.put("comic_read_rate_text", new TableInfo.Column("comic_read_rate_text", "TEXT", false, 0));
        _columnsTopicHistory.put("comic_read_rate", new TableInfo.Column("comic_read_rate", "INTEGER", true, 0));
        _columnsTopicHistory.put("male_topic_image_url", new TableInfo.Column("male_topic_image_url", "TEXT", false, 0));
        _columnsTopicHistory.put("is_new", new TableInfo.Column("is_new", "INTEGER", true, 0));
        _columnsTopicHistory.put("unread_count", new TableInfo.Column("unread_count", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_read_less", new TableInfo.Column("is_read_less", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_out_site", new TableInfo.Column("is_out_site", "INTEGER", true, 0));
        _columnsTopicHistory.put("out_site_url", new TableInfo.Column("out_site_url", "TEXT", false, 0));
        _columnsTopicHistory.put("is_merged", new TableInfo.Column("is_merged", "INTEGER", true, 0));
        _columnsTopicHistory.put("is_ai_mode", new TableInfo.Column("is_ai_mode", "INTEGER", true, 0));
        // Both sets are empty, so an existing table that carries any foreign key or index would
        // not compare equal below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicHistory = new TableInfo("topic_history", _columnsTopicHistory, _foreignKeysTopicHistory, _indicesTopicHistory);
        final TableInfo _existingTopicHistory = TableInfo.read(_db, "topic_history");
        // The expected description is compared with the schema actually read from the file. On a
        // mismatch, both descriptions go into the exception text for diagnosis.
        if (! _infoTopicHistory.equals(_existingTopicHistory)) {
          throw new IllegalStateException("Migration didn't properly handle topic_history(com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel).\n"
                  + " Expected:\n" + _infoTopicHistory + "\n"
                  + " Found:\n" + _existingTopicHistory);
        }
      }
    }, "8681a20dceef3a0b0cc620dde8b68b43", "0463b8de006e2ddc07480d51296f6cc0");
    // The database file name comes from the configuration, and the open helper is built by the
    // factory that the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only `topic_history` is observed, so only writes to it notify observers.
    return new InvalidationTracker(this, "topic_history");
  }

  @Override
  public void clearAllTables() {
    // This runs blocking writes, so calling it on the main thread fails here before any work
    // starts.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE removes the rows but keeps the table and its schema, so no re-creation is needed.
      _db.execSQL("DELETE FROM `topic_history`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally releases it even if the DELETE throws. A FULL checkpoint
      // then flushes the write-ahead log, and VACUUM runs only when no outer transaction is open,
      // since SQLite refuses VACUUM inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao getHistoryInfoDao() {
    // The fast path returns the cached DAO without taking the lock.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        // The second check inside the lock ensures that two threads racing past the first check
        // still create only one HistoryDao_Impl.
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
