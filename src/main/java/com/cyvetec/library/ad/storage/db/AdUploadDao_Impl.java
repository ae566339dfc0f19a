/*
 * Implements AdUploadDao over the RoomDatabase it is given, mapping AdUploadEntity to
 * ad_upload_data: eventName to type, eventContent to data and createTime to update_time. Inserts
 * and deletes use statement adapters built once in the constructor and run each whole list in one
 * transaction. Reads acquire a pooled query and walk the cursor, and they close the cursor and
 * release the query in finally even when mapping throws.
 */
package com.cyvetec.library.ad.storage.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link AdUploadDao} 的实现.
 */
@SuppressWarnings("all")
public final class AdUploadDao_Impl implements AdUploadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAdUploadEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAdUploadEntity;

  public AdUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdUploadEntity = new EntityInsertionAdapter<AdUploadEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next autoincrement key,
        // while a nonzero id replaces the row with that _ID. For example, id 0 inserts a new row
        // and id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `ad_upload_data`(`_ID`,`type`,`data`,`update_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdUploadEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound with bindNull because a null passed to bindString is rejected.
        if (value.getEventName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEventName());
        }
        if (value.getEventContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventContent());
        }
        stmt.bindLong(4, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfAdUploadEntity = new EntityDeletionOrUpdateAdapter<AdUploadEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ad_upload_data` WHERE `_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdUploadEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertAdUploadEntity(final List<AdUploadEntity> adUploadEntity) {
    // If any entity in the list fails, the transaction ends without being marked successful and
    // none of the list is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdUploadEntity.insert(adUploadEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAdUploadEntity(final List<AdUploadEntity> adUploadEntity) {
    __db.beginTransaction();
    try {
      // Each entity is deleted by its _ID alone, and an id with no matching row deletes nothing
      // and raises no error.
      __deletionAdapterOfAdUploadEntity.handleMultiple(adUploadEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM ad_upload_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, so the 0 branch only covers a cursor
      // that has no rows at all.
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

  @Override
  public List<AdUploadEntity> getAdUploadEntity(final int limit) {
    // With no ORDER BY, SQLite decides which rows come back; a limit of 0 yields an empty list,
    // and a negative limit returns every row.
    final String _sql = "SELECT * FROM ad_upload_data LIMIT ? OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<AdUploadEntity> _result = new ArrayList<AdUploadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdUploadEntity _item = __entityCursorConverter_comCyvetecLibraryAdStorageDbEntityAdUploadEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private AdUploadEntity __entityCursorConverter_comCyvetecLibraryAdStorageDbEntityAdUploadEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a missing column, and that field then keeps whatever the
    // entity's no-argument constructor left; a NULL type or data reads back as null.
    final int _cursorIndexOfId = cursor.getColumnIndex("_ID");
    final int _cursorIndexOfEventName = cursor.getColumnIndex("type");
    final int _cursorIndexOfEventContent = cursor.getColumnIndex("data");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("update_time");
    final AdUploadEntity _item = new AdUploadEntity();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _item.setId(_tmpId);
    }
    if (_cursorIndexOfEventName != -1) {
      final String _tmpEventName;
      _tmpEventName = cursor.getString(_cursorIndexOfEventName);
      _item.setEventName(_tmpEventName);
    }
    if (_cursorIndexOfEventContent != -1) {
      final String _tmpEventContent;
      _tmpEventContent = cursor.getString(_cursorIndexOfEventContent);
      _item.setEventContent(_tmpEventContent);
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _item.setCreateTime(_tmpCreateTime);
    }
    return _item;
  }
}
