/*
 * Implements the data-track DAO on Room over the data_track_entity table, reaching each entity
 * only through its getters and setters. Batch insert and batch delete each run inside a single
 * transaction, so a failure rolls back the whole list. The two reads select rows whose uploadTime
 * lies strictly between two bounds, one also filtering on eventId. Both map rows through the
 * shared converter and release the cursor and the pooled query in finally blocks.
 */
package com.cyvetec.storage.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.DataTrackEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataTrackDao_Impl implements DataTrackDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDataTrackEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDataTrackEntity;

  public DataTrackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataTrackEntity = new EntityInsertionAdapter<DataTrackEntity>(__db) {
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity whose id is still 0 leaves key
        // choice to SQLite; any other id replaces a row that conflicts with it.
        return "INSERT OR REPLACE INTO `data_track_entity`(`_ID`,`uploadTime`,`dataContent`,`eventId`) VALUES (nullif(?, 0),?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, DataTrackEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUploadTime());
        if (value.getDataContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDataContent());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEventId());
        }
      }
    };
    this.__deletionAdapterOfDataTrackEntity = new EntityDeletionOrUpdateAdapter<DataTrackEntity>(__db) {
      public String createQuery() {
        return "DELETE FROM `data_track_entity` WHERE `_ID` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, DataTrackEntity value) {
        // Only the id is bound, so deletion depends entirely on the entity carrying the _ID it was
        // stored with.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertDataTrack(List<DataTrackEntity> entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataTrackEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAllTrackData(List<DataTrackEntity> entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDataTrackEntity.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DataTrackEntity> loadDataTrackFromWithKey(String eventId, long fromTime, long end) {
    // Both comparisons are strict; with fromTime 100 and end 200, rows with uploadTime 100 or 200
    // are left out, and 101 through 199 are returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from data_track_entity where eventId = ? and uploadTime > ? and uploadTime < ?", 3);
    // In SQL, eventId = NULL is never true, so a null eventId binds NULL and the query returns an
    // empty list.
    if (eventId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, eventId);
    }
    _statement.bindLong(2, fromTime);
    _statement.bindLong(3, end);
    final Cursor _cursor = __db.query(_statement);
    final List<DataTrackEntity> _result;
    try {
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comCyvetecStorageDbOrmEntityDataTrackEntity(_cursor));
      }
    } finally {
      _cursor.close();
      // returns the query object to the shared pool
      _statement.release();
    }
    return _result;
  }

  @Override
  public List<DataTrackEntity> loadDataTrackFromWithoutKey(long fromTime, long end) {
    // It uses the same exclusive window as the keyed query but matches rows of any eventId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from data_track_entity where uploadTime > ? and uploadTime < ?", 2);
    _statement.bindLong(1, fromTime);
    _statement.bindLong(2, end);
    final Cursor _cursor = __db.query(_statement);
    final List<DataTrackEntity> _result;
    try {
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comCyvetecStorageDbOrmEntityDataTrackEntity(_cursor));
      }
    } finally {
      _cursor.close();
      // returns the query object to the shared pool
      _statement.release();
    }
    return _result;
  }

  // Columns missing from the cursor leave the entity's default values untouched
  private DataTrackEntity __entityCursorConverter_comCyvetecStorageDbOrmEntityDataTrackEntity(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndex("_ID");
    final int _cursorIndexOfUploadTime = _cursor.getColumnIndex("uploadTime");
    final int _cursorIndexOfDataContent = _cursor.getColumnIndex("dataContent");
    final int _cursorIndexOfEventId = _cursor.getColumnIndex("eventId");
    final DataTrackEntity _entity = new DataTrackEntity();
    if (_cursorIndexOfId != -1) {
      // The id is read as an int and uploadTime as a long, matching the setter types used here.
      _entity.setId(_cursor.getInt(_cursorIndexOfId));
    }
    if (_cursorIndexOfUploadTime != -1) {
      _entity.setUploadTime(_cursor.getLong(_cursorIndexOfUploadTime));
    }
    if (_cursorIndexOfDataContent != -1) {
      _entity.setDataContent(_cursor.getString(_cursorIndexOfDataContent));
    }
    if (_cursorIndexOfEventId != -1) {
      _entity.setEventId(_cursor.getString(_cursorIndexOfEventId));
    }
    return _entity;
  }
}
