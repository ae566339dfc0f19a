/*
 * Room DAO implementation for the file_upload_history table. An insertion adapter writes
 * FileUploadHistory objects with INSERT OR REPLACE, and two queries read rows back through a
 * shared cursor converter. Writes run inside a transaction; reads acquire a pooled RoomSQLiteQuery
 * and release both the cursor and the statement in finally blocks. The writer maps fields by
 * position and the reader by column name, and both use the same pairing: path to key, url to path,
 * md5 to url, time to timestamp.
 */
package com.cyvetec.storage.db.orm;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class FileUploadHistoryDao_Impl implements FileUploadHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFileUploadHistory;

  public FileUploadHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles the INSERT once and binds each entity into it; null strings are bound
    // as SQL NULL because bindString does not accept null. With OR REPLACE, an entity whose key
    // already exists overwrites the old row.
    this.__insertionAdapterOfFileUploadHistory = new EntityInsertionAdapter<FileUploadHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `file_upload_history`(`key`,`path`,`url`,`timestamp`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileUploadHistory value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        stmt.bindLong(4, value.getTime());
      }
    };
  }

  @Override
  public void insertUploadHistory(FileUploadHistory... histories) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileUploadHistory.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FileUploadHistory queryUploadHistory(String path) {
    final String _sql = "SELECT * FROM file_upload_history WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null path binds NULL, and in SQL key = NULL never matches, so a null path returns null.
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      FileUploadHistory _result;
      // Only the first matching row is read; when no row matches, the result is null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecStorageDbOrmFileUploadHistory(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileUploadHistory[] queryAll() {
    final String _sql = "SELECT * FROM file_upload_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The array is sized from getCount and filled in cursor order, so an empty table gives a
      // zero-length array.
      FileUploadHistory[] _result = new FileUploadHistory[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        _result[_index] = __entityCursorConverter_comCyvetecStorageDbOrmFileUploadHistory(_cursor);
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private FileUploadHistory __entityCursorConverter_comCyvetecStorageDbOrmFileUploadHistory(
      Cursor cursor) {
    // Columns are looked up by name; a column missing from the result has index -1 and is skipped,
    // which leaves that field at its FileUploadHistory default.
    final int _cursorIndexOfPath = cursor.getColumnIndex("key");
    final int _cursorIndexOfUrl = cursor.getColumnIndex("path");
    final int _cursorIndexOfMd5 = cursor.getColumnIndex("url");
    final int _cursorIndexOfTime = cursor.getColumnIndex("timestamp");
    FileUploadHistory history = new FileUploadHistory();
    if (_cursorIndexOfPath != -1) {
      history.setPath(cursor.getString(_cursorIndexOfPath));
    }
    if (_cursorIndexOfUrl != -1) {
      history.setUrl(cursor.getString(_cursorIndexOfUrl));
    }
    if (_cursorIndexOfMd5 != -1) {
      history.setMd5(cursor.getString(_cursorIndexOfMd5));
    }
    if (_cursorIndexOfTime != -1) {
      history.setTime(cursor.getLong(_cursorIndexOfTime));
    }
    return history;
  }
}
