/*
 * Same storage logic as EventDao_Impl, aimed at the real_event table and RealEvent objects. Three
 * prepared writers (insert, delete by id, delete up to an id) each run in their own transaction on
 * the given database. The three queries turn cursor rows into new RealEvent instances, closing the
 * cursor and releasing the query even when mapping throws.
 */
package com.cyvetec.library.tracker.sdk.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.library.tracker.sdk.db.orm.entity.RealEvent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RealEventDao_Impl implements RealEventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRealEvent;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRealEvent;

  /**
   * Shared DELETE reused by cleanupEvents; every acquire is paired with a release in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanupEvents;

  public RealEventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRealEvent = new EntityInsertionAdapter<RealEvent>(__db) {
      @Override
      public String createQuery() {
        // An eventId of 0 becomes NULL through nullif, letting AUTOINCREMENT pick a fresh id; any
        // other id replaces the row with that _ID, or inserts one under it if absent.
        return "INSERT OR REPLACE INTO `real_event`(`_ID`,`data`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealEvent value) {
        stmt.bindLong(1, value.eventId);
        // data may be null; it is then bound as SQL NULL.
        if (value.data == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.data);
        }
        stmt.bindLong(3, value.created);
      }
    };
    this.__deletionAdapterOfRealEvent = new EntityDeletionOrUpdateAdapter<RealEvent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `real_event` WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RealEvent value) {
        // Only eventId is bound, so a RealEvent carrying just the right id is enough to delete its
        // row.
        stmt.bindLong(1, value.eventId);
      }
    };
    this.__preparedStmtOfCleanupEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM real_event where _ID <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(RealEvent event) {
    __db.beginTransaction();
    try {
      // The transaction makes the single insert atomic and nests inside an outer transaction if
      // the caller already opened one.
      __insertionAdapterOfRealEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RealEvent event) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfRealEvent.handle(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void cleanupEvents(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanupEvents.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Deletes all rows whose _ID is not above id: with rows 10, 11 and 12 and id 11, only row 12
      // remains. A zero or negative id removes nothing, since autoincrement ids start at 1.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanupEvents.release(_stmt);
    }
  }

  @Override
  public List<RealEvent> queryAll() {
    // Unordered full-table read; an empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM real_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created_at");
      final List<RealEvent> _result = new ArrayList<RealEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RealEvent _item;
        _item = new RealEvent();
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        // getBlob returns null for a NULL data column, so callers must accept a RealEvent with no
        // payload.
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.created = _cursor.getLong(_cursorIndexOfCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RealEvent> queryEvents(int limit) {
    // Up to limit rows by created_at ascending, oldest first, with the limit bound as a long
    // parameter. Ordering is by time, not by the _ID that cleanupEvents uses.
    final String _sql = "SELECT * FROM real_event ORDER BY created_at ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created_at");
      final List<RealEvent> _result = new ArrayList<RealEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RealEvent _item;
        _item = new RealEvent();
        _item.eventId = _cursor.getInt(_cursorIndexOfEventId);
        _item.data = _cursor.getBlob(_cursorIndexOfData);
        _item.created = _cursor.getLong(_cursorIndexOfCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryEventCount() {
    final String _sql = "SELECT count(*) FROM real_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // A count query yields exactly one row; the 0 fallback keeps the method from reading an
      // empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
