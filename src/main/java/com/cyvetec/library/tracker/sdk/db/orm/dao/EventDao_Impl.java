/*
 * Implements EventDao over the event table of the given RoomDatabase. Writes go through prebuilt
 * statements, an insertion adapter, a deletion adapter and a shared cleanup statement, each run in
 * its own transaction; reads acquire a RoomSQLiteQuery, map each cursor row to a new Event and
 * close the cursor and release the query in finally.
 */
package com.cyvetec.library.tracker.sdk.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.library.tracker.sdk.db.orm.entity.Event;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEvent;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEvent;

  /**
   * One compiled DELETE reused across calls; acquire and release must pair so the statement is
   * free for the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanupEvents;

  public EventDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an eventId of 0 into NULL, so SQLite assigns the next autoincrement
        // id, while a nonzero id with OR REPLACE overwrites that row. Example: eventId 0 adds a
        // new row, eventId 5 replaces row 5.
        return "INSERT OR REPLACE INTO `event`(`_ID`,`data`,`created_at`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        stmt.bindLong(1, value.eventId);
        // A null payload is stored as SQL NULL, which the nullable data column accepts.
        if (value.data == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.data);
        }
        stmt.bindLong(3, value.created);
      }
    };
    this.__deletionAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `event` WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Event value) {
        // Rows match on _ID alone; data and created_at are ignored, and a missing id deletes
        // nothing.
        stmt.bindLong(1, value.eventId);
      }
    };
    this.__preparedStmtOfCleanupEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event where _ID <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Event event) {
    __db.beginTransaction();
    try {
      // The id SQLite assigns is neither returned nor written back into event here.
      __insertionAdapterOfEvent.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Event event) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEvent.handle(event);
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
      // Removes every row with _ID at or below id. Example: rows 3, 4 and 7 with id 4 leave only
      // row 7. The statement is released after the transaction ends, even on failure.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanupEvents.release(_stmt);
    }
  }

  @Override
  public List<Event> queryAll() {
    // No ORDER BY, so row order is whatever SQLite returns, and the whole table is loaded into
    // memory.
    final String _sql = "SELECT * FROM event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow throws if a column is
      // absent.
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created_at");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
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
  public List<Event> queryEvents(int limit) {
    // Oldest created_at first, at most limit rows; SQLite treats a negative limit as no limit, and
    // 0 yields an empty list. Equal created_at values have no set order, and cleanupEvents cuts by
    // _ID rather than time.
    final String _sql = "SELECT * FROM event ORDER BY created_at ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("_ID");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created_at");
      final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Event _item;
        _item = new Event();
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
    final String _sql = "SELECT count(*) FROM event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always returns one row, so the 0 branch only covers an empty cursor.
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
