/*
 * Implements RecentLabelDao on Room for label_table, where each row holds a label name, a search
 * time and a label id. Insert, delete and update each run through an adapter inside a transaction,
 * and delete and update find their row by label_name. The two loads read rows ordered by
 * search_time: one returns all rows newest first, the other only the single oldest. Both loads go
 * through one shared cursor converter.
 */
package com.cyvetec.storage.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.RecentLabelDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RecentLabelDao_Impl implements RecentLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfRecentLabelDetail;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecentLabelDetail;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecentLabelDetail;

  public RecentLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentLabelDetail = new EntityInsertionAdapter<RecentLabelDetail>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert that breaks a constraint throw instead of replacing the row,
        // and insertLabel then rolls back its transaction.
        return "INSERT OR ABORT INTO `label_table`(`label_name`,`search_time`,`label_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentLabelDetail value) {
        if (value.getLabelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabelName());
        }
        stmt.bindLong(2, value.getSearchTime());
        stmt.bindLong(3, value.getLabelId());
      }
    };
    this.__deletionAdapterOfRecentLabelDetail = new EntityDeletionOrUpdateAdapter<RecentLabelDetail>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by label_name only. When the name is null it is bound as NULL, and
        // since "= NULL" is never true in SQL, no row is deleted.
        return "DELETE FROM `label_table` WHERE `label_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentLabelDetail value) {
        if (value.getLabelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabelName());
        }
      }
    };
    this.__updateAdapterOfRecentLabelDetail = new EntityDeletionOrUpdateAdapter<RecentLabelDetail>(__db) {
      @Override
      public String createQuery() {
        // The name is bound both as the new value and in the WHERE clause. So this rewrites
        // search_time and label_id of the row with that name, but it can never rename a label.
        return "UPDATE OR ABORT `label_table` SET `label_name` = ?,`search_time` = ?,`label_id` = ? WHERE `label_name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentLabelDetail value) {
        if (value.getLabelName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLabelName());
        }
        stmt.bindLong(2, value.getSearchTime());
        stmt.bindLong(3, value.getLabelId());
        if (value.getLabelName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLabelName());
        }
      }
    };
  }

  @Override
  public long insertLabel(RecentLabelDetail bean) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id of the new row. The value is held until
      // setTransactionSuccessful has run, so that the finally block commits rather than rolls
      // back.
      long _result = __insertionAdapterOfRecentLabelDetail.insertAndReturnId(bean);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteLabel(RecentLabelDetail bean) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the statement changed: 0 when no row has this label name,
      // otherwise the number deleted.
      _total +=__deletionAdapterOfRecentLabelDetail.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateLabel(RecentLabelDetail bean) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows updated; 0 means no stored label had this name, and nothing is
      // inserted in that case.
      _total +=__updateAdapterOfRecentLabelDetail.handle(bean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RecentLabelDetail> loadAllLabel() {
    // The largest search_time comes first; for example, rows with times 100, 300 and 200 come back
    // as 300, 200, 100.
    final String _sql = "select * from label_table order by search_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the cursor's row count, and an empty table gives an empty list
      // rather than null.
      final List<RecentLabelDetail> _result = new ArrayList<RecentLabelDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentLabelDetail _item = __entityCursorConverter_comCyvetecStorageDbOrmEntityRecentLabelDetail(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecentLabelDetail loadOldestLabel() {
    // Ascending order with limit 1 picks the row with the smallest search_time, such as 100 out of
    // 100, 200 and 300. Null is returned when the table is empty.
    final String _sql = "select * from label_table order by search_time limit 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final RecentLabelDetail _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecStorageDbOrmEntityRecentLabelDetail(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private RecentLabelDetail __entityCursorConverter_comCyvetecStorageDbOrmEntityRecentLabelDetail(
      Cursor cursor) {
    // A missing column gives index -1 and leaves that property at the value the RecentLabelDetail
    // constructor set.
    final int _cursorIndexOfLabelName = cursor.getColumnIndex("label_name");
    final int _cursorIndexOfSearchTime = cursor.getColumnIndex("search_time");
    final int _cursorIndexOfLabelId = cursor.getColumnIndex("label_id");
    final RecentLabelDetail _item;
    _item = new RecentLabelDetail();
    if (_cursorIndexOfLabelName != -1) {
      _item.setLabelName(cursor.getString(_cursorIndexOfLabelName));
    }
    if (_cursorIndexOfSearchTime != -1) {
      _item.setSearchTime(cursor.getLong(_cursorIndexOfSearchTime));
    }
    if (_cursorIndexOfLabelId != -1) {
      _item.setLabelId(cursor.getLong(_cursorIndexOfLabelId));
    }
    return _item;
  }
}
