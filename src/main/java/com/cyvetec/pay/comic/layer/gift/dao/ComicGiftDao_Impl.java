/*
 * Room data access for one gift record per activity in pay_comic_gift_table. Insert and update
 * each run in their own transaction, through statement adapters built once in the constructor that
 * bind entity fields to positional parameters. The load query maps the first matching row back
 * into an entity through the cursor converter. Booleans are stored as 0 or 1, and the activity id
 * is the column the update and load match on.
 */
package com.cyvetec.pay.comic.layer.gift.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ComicGiftDao_Impl implements ComicGiftDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means a row that collides on a uniqueness constraint is replaced rather than
   * making the insert fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfComicGiftEntity;

  /**
   * UPDATE OR ABORT matched on activity_id changes nothing if no row carries the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfComicGiftEntity;

  public ComicGiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComicGiftEntity = new EntityInsertionAdapter<ComicGiftEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `pay_comic_gift_table`(`activity_id`,`first_show_time`,`isFirstShow`,`clickBigGiftTime`,`clickSmallGiftTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComicGiftEntity value) {
        // A null activity id is stored as SQL NULL rather than as a string.
        if (value.getActivityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivityId());
        }
        stmt.bindLong(2, value.getFirstShowTime());
        final int _tmp;
        // true is stored as 1 and false as 0, and the cursor converter reads it back as any
        // non-zero value meaning true.
        _tmp = value.isFirstShow() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getClickBigGiftTime());
        stmt.bindLong(5, value.getClickSmallGiftTime());
      }
    };
    this.__updateAdapterOfComicGiftEntity = new EntityDeletionOrUpdateAdapter<ComicGiftEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `pay_comic_gift_table` SET `activity_id` = ?,`first_show_time` = ?,`isFirstShow` = ?,`clickBigGiftTime` = ?,`clickSmallGiftTime` = ? WHERE `activity_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComicGiftEntity value) {
        if (value.getActivityId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getActivityId());
        }
        stmt.bindLong(2, value.getFirstShowTime());
        final int _tmp;
        _tmp = value.isFirstShow() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getClickBigGiftTime());
        stmt.bindLong(5, value.getClickSmallGiftTime());
        // Parameter 6 is the WHERE key and receives the same id as the SET clause, so an update
        // never changes a row's activity_id. A null id compares as NULL = NULL in SQL, which
        // matches no row.
        if (value.getActivityId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActivityId());
        }
      }
    };
  }

  @Override
  public void insertComicGiftDao(ComicGiftEntity entity) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfComicGiftEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateComicGiftDao(ComicGiftEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfComicGiftEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ComicGiftEntity loadComicGiftEntity(String activityId) {
    final String _sql = "SELECT * FROM pay_comic_gift_table where activity_id=?";
    // The pooled query is sized for one argument and must be returned with release(), which the
    // finally block does even when the query throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and activity_id = NULL is never true in SQL, so this lookup returns
    // null.
    if (activityId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activityId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only the first matching row is read, and null is returned when the cursor is empty.
      return _cursor.moveToFirst() ? __entityCursorConverter_comCyvetecPayComicLayerGiftDaoComicGiftEntity(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private ComicGiftEntity __entityCursorConverter_comCyvetecPayComicLayerGiftDaoComicGiftEntity(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column absent from the result. Each field below is set only
    // when its column exists, otherwise it keeps the entity's default.
    final int _cursorIndexOfActivityId = cursor.getColumnIndex("activity_id");
    final int _cursorIndexOfFirstShowTime = cursor.getColumnIndex("first_show_time");
    final int _cursorIndexOfFirstShow = cursor.getColumnIndex("isFirstShow");
    final int _cursorIndexOfClickBigGiftTime = cursor.getColumnIndex("clickBigGiftTime");
    final int _cursorIndexOfClickSmallGiftTime = cursor.getColumnIndex("clickSmallGiftTime");
    final ComicGiftEntity _entity;
    _entity = new com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity();
    if (_cursorIndexOfActivityId != -1) {
      final String _tmpActivityId;
      _tmpActivityId = cursor.getString(_cursorIndexOfActivityId);
      _entity.setActivityId(_tmpActivityId);
    }
    if (_cursorIndexOfFirstShowTime != -1) {
      final long _tmpFirstShowTime;
      _tmpFirstShowTime = cursor.getLong(_cursorIndexOfFirstShowTime);
      _entity.setFirstShowTime(_tmpFirstShowTime);
    }
    if (_cursorIndexOfFirstShow != -1) {
      final boolean _tmpFirstShow;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfFirstShow);
      _tmpFirstShow = _tmp != 0;
      _entity.setFirstShow(_tmpFirstShow);
    }
    if (_cursorIndexOfClickBigGiftTime != -1) {
      // Both click-time columns are read with getInt even though the adapters bind them with
      // bindLong.
      final int _tmpClickBigGiftTime;
      _tmpClickBigGiftTime = cursor.getInt(_cursorIndexOfClickBigGiftTime);
      _entity.setClickBigGiftTime(_tmpClickBigGiftTime);
    }
    if (_cursorIndexOfClickSmallGiftTime != -1) {
      final int _tmpClickSmallGiftTime;
      _tmpClickSmallGiftTime = cursor.getInt(_cursorIndexOfClickSmallGiftTime);
      _entity.setClickSmallGiftTime(_tmpClickSmallGiftTime);
    }
    return _entity;
  }
}
