/*
 * Concrete Room database that creates, validates and clears the event and real_event tables and
 * hands out one DAO of each kind. createOpenHelper wires a RoomOpenHelper delegate into the SQLite
 * open helper, so table creation, dropping, opening and post-migration checks all pass through it.
 * The DAOs it builds share this instance and use its transactions.
 */
package com.cyvetec.library.tracker.sdk.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvetec.library.tracker.sdk.db.orm.dao.EventDao;
import com.cyvetec.library.tracker.sdk.db.orm.dao.EventDao_Impl;
import com.cyvetec.library.tracker.sdk.db.orm.dao.RealEventDao;
import com.cyvetec.library.tracker.sdk.db.orm.dao.RealEventDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class TrackEventDatabase_Impl extends TrackEventDatabase {
  /**
   * Volatile so the unsynchronized first check in eventDao sees a fully built DAO published by
   * another thread.
   */
  private volatile EventDao _eventDao;

  private volatile RealEventDao _realEventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is given to the delegate; the two strings after it are the identity values
    // RoomOpenHelper checks against the row kept in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables share one shape: an autoincrement _ID, a nullable data blob and a required
        // created_at number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB, `created_at` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `real_event` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB, `created_at` INTEGER NOT NULL)");
        // The master row with id 42 records the schema identity, so a later open can tell whether
        // the schema changed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6ec0cc1477f08cf420c50a23d4818ecb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; this runs when the destructive fallback rebuilds
        // the schema.
        _db.execSQL("DROP TABLE IF EXISTS `event`");
        _db.execSQL("DROP TABLE IF EXISTS `real_event`");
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
        // The database reference and invalidation tracker are set before user callbacks run, so a
        // callback's queries see a ready database.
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
        // Runs after a migration: each table's expected columns, given as name, type, not-null
        // flag and primary key position, are compared with what TableInfo reads from disk, and any
        // difference throws with both layouts in the message.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsEvent.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1));
        _columnsEvent.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsEvent.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(_db, "event");
        if (! _infoEvent.equals(_existingEvent)) {
          throw new IllegalStateException("Migration didn't properly handle event(com.cyvetec.library.tracker.sdk.db.orm.entity.Event).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        final HashMap<String, TableInfo.Column> _columnsRealEvent = new HashMap<String, TableInfo.Column>(3);
        _columnsRealEvent.put("_ID", new TableInfo.Column("_ID", "INTEGER", true, 1));
        _columnsRealEvent.put("data", new TableInfo.Column("data", "BLOB", false, 0));
        _columnsRealEvent.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRealEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRealEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRealEvent = new TableInfo("real_event", _columnsRealEvent, _foreignKeysRealEvent, _indicesRealEvent);
        final TableInfo _existingRealEvent = TableInfo.read(_db, "real_event");
        if (! _infoRealEvent.equals(_existingRealEvent)) {
          throw new IllegalStateException("Migration didn't properly handle real_event(com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent).\n"
                  + " Expected:\n" + _infoRealEvent + "\n"
                  + " Found:\n" + _existingRealEvent);
        }
      }
    }, "6ec0cc1477f08cf420c50a23d4818ecb", "edb5afe91f824e8f3100bb75a5023e6f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "event", "real_event");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the two tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `event`");
      _db.execSQL("DELETE FROM `real_event`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the log, and VACUUM, which
      // SQLite refuses inside a transaction, runs only when no outer transaction is open. DELETE
      // does not reset AUTOINCREMENT counters, so later ids keep rising.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking: the fast path skips the lock once a DAO exists, and the synchronized
    // recheck builds only one EventDao_Impl per database.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public RealEventDao realEventDao() {
    // Same lazy single-instance pattern as eventDao, for the real_event DAO.
    if (_realEventDao != null) {
      return _realEventDao;
    } else {
      synchronized(this) {
        if(_realEventDao == null) {
          _realEventDao = new RealEventDao_Impl(this);
        }
        return _realEventDao;
      }
    }
  }
}
