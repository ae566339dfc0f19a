/*
 * Implements the bubble DAO on Room. The constructor builds an insert-or-replace adapter and a
 * delete-by-_ID adapter over danmu_bubble, and the two batch methods drive them. insertAll and
 * deleteAll each run their whole list in one transaction, so an exception partway through rolls
 * back every row of that call. queryAll reads all rows ordered by bubble_order and turns each
 * cursor row into a fresh entity through the private converter. The cursor is closed and the
 * pooled query is released even if that mapping throws.
 */
package com.cyvetec.storage.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.DanmuBubbleEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DanmuBubbleDao_Impl implements DanmuBubbleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDanmuBubbleEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDanmuBubbleEntity;

  public DanmuBubbleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDanmuBubbleEntity = new EntityInsertionAdapter<DanmuBubbleEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `danmu_bubble`(`_ID`,`title`,`image_url`,`bubble_type`,`bubble_order`,`bubble_status`,`bubble_privilege`,`font_color`,`invalid_text`,`stretch_position`,`image_width`,`image_height`,`no_privilege_type`,`right_top_image`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, DanmuBubbleEntity value) {
        // The id is bound as given, with no nullif wrapper, so an id of 0 is written literally as
        // 0 and replaces any row already stored with _ID 0.
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imageUrl);
        }
        stmt.bindLong(4, value.bubbleType);
        stmt.bindLong(5, value.bubbleOrder);
        stmt.bindLong(6, value.bubbleStatus);
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the converter reads it back
        // as true for any nonzero value.
        _tmp = value.bubblePrivilege ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.fontColor == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fontColor);
        }
        if (value.invalidText == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.invalidText);
        }
        stmt.bindLong(10, value.stretchPosition);
        stmt.bindLong(11, value.imageWidth);
        stmt.bindLong(12, value.imageHeight);
        stmt.bindLong(13, value.noPrivilegeType);
        if (value.rightTopImage == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.rightTopImage);
        }
      }
    };
    // Rows are matched on _ID alone, so an entity needs only its id set to be deleted.
    this.__deletionAdapterOfDanmuBubbleEntity = new EntityDeletionOrUpdateAdapter<DanmuBubbleEntity>(__db) {
      public String createQuery() {
        return "DELETE FROM `danmu_bubble` WHERE `_ID` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, DanmuBubbleEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insertAll(List<DanmuBubbleEntity> bannerEntities) {
    // setTransactionSuccessful is reached only if the insert finishes; endTransaction in the
    // finally block commits in that case and rolls back otherwise.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDanmuBubbleEntity.insert(bannerEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<DanmuBubbleEntity> bannerEntities) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per entity; an id that matches no row removes nothing
      // and does not fail the batch.
      __deletionAdapterOfDanmuBubbleEntity.handleMultiple(bannerEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DanmuBubbleEntity> queryAll() {
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM danmu_bubble ORDER BY bubble_order ASC", 0);
    final Cursor _cursor = __db.query(_statement);
    final List<DanmuBubbleEntity> _result;
    try {
      // The list is sized from the row count, so an empty table gives an empty list rather than
      // null.
      _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comCyvetecStorageDbOrmEntityDanmuBubbleEntity(_cursor));
      }
    } finally {
      _cursor.close();
      // returns the query object to the shared pool
      _statement.release();
    }
    return _result;
  }

  // Columns missing from the cursor leave the entity's default values untouched
  private DanmuBubbleEntity __entityCursorConverter_comCyvetecStorageDbOrmEntityDanmuBubbleEntity(Cursor _cursor) {
    // Column indexes are looked up again each time the converter runs, which is once per row of
    // the result.
    final int _cursorIndexOfId = _cursor.getColumnIndex("_ID");
    final int _cursorIndexOfTitle = _cursor.getColumnIndex("title");
    final int _cursorIndexOfImageUrl = _cursor.getColumnIndex("image_url");
    final int _cursorIndexOfBubbleType = _cursor.getColumnIndex("bubble_type");
    final int _cursorIndexOfBubbleOrder = _cursor.getColumnIndex("bubble_order");
    final int _cursorIndexOfBubbleStatus = _cursor.getColumnIndex("bubble_status");
    final int _cursorIndexOfBubblePrivilege = _cursor.getColumnIndex("bubble_privilege");
    final int _cursorIndexOfFontColor = _cursor.getColumnIndex("font_color");
    final int _cursorIndexOfInvalidText = _cursor.getColumnIndex("invalid_text");
    final int _cursorIndexOfStretchPosition = _cursor.getColumnIndex("stretch_position");
    final int _cursorIndexOfImageWidth = _cursor.getColumnIndex("image_width");
    final int _cursorIndexOfImageHeight = _cursor.getColumnIndex("image_height");
    final int _cursorIndexOfNoPrivilegeType = _cursor.getColumnIndex("no_privilege_type");
    final int _cursorIndexOfRightTopImage = _cursor.getColumnIndex("right_top_image");
    final DanmuBubbleEntity _entity = new DanmuBubbleEntity();
    if (_cursorIndexOfId != -1) {
      _entity.id = _cursor.getInt(_cursorIndexOfId);
    }
    if (_cursorIndexOfTitle != -1) {
      _entity.title = _cursor.getString(_cursorIndexOfTitle);
    }
    if (_cursorIndexOfImageUrl != -1) {
      _entity.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
    }
    if (_cursorIndexOfBubbleType != -1) {
      _entity.bubbleType = _cursor.getInt(_cursorIndexOfBubbleType);
    }
    if (_cursorIndexOfBubbleOrder != -1) {
      _entity.bubbleOrder = _cursor.getInt(_cursorIndexOfBubbleOrder);
    }
    if (_cursorIndexOfBubbleStatus != -1) {
      _entity.bubbleStatus = _cursor.getInt(_cursorIndexOfBubbleStatus);
    }
    if (_cursorIndexOfBubblePrivilege != -1) {
      // Any nonzero stored value maps to true; for example, 1 or 2 gives true and 0 gives false.
      _entity.bubblePrivilege = _cursor.getInt(_cursorIndexOfBubblePrivilege) != 0;
    }
    if (_cursorIndexOfFontColor != -1) {
      _entity.fontColor = _cursor.getString(_cursorIndexOfFontColor);
    }
    if (_cursorIndexOfInvalidText != -1) {
      _entity.invalidText = _cursor.getString(_cursorIndexOfInvalidText);
    }
    if (_cursorIndexOfStretchPosition != -1) {
      _entity.stretchPosition = _cursor.getInt(_cursorIndexOfStretchPosition);
    }
    if (_cursorIndexOfImageWidth != -1) {
      _entity.imageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
    }
    if (_cursorIndexOfImageHeight != -1) {
      _entity.imageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
    }
    if (_cursorIndexOfNoPrivilegeType != -1) {
      _entity.noPrivilegeType = _cursor.getInt(_cursorIndexOfNoPrivilegeType);
    }
    if (_cursorIndexOfRightTopImage != -1) {
      _entity.rightTopImage = _cursor.getString(_cursorIndexOfRightTopImage);
    }
    return _entity;
  }
}
