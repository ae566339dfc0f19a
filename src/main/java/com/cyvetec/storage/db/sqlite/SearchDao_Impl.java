package com.cyvetec.storage.db.sqlite;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link SearchDao} 的实现.
 */
@SuppressWarnings("all")
public final class SearchDao_Impl implements SearchDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSearchHistoryInfoModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSearchHistoryInfoModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfSearchHistoryInfoModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistoryInfoModel = new EntityInsertionAdapter<SearchHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        // REPLACE on the searchName key: saving a name already stored overwrites that row instead
        // of failing, so each name appears once.
        return "INSERT OR REPLACE INTO `t_search_info`(`topicId`,`searchName`,`unreadCount`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryInfoModel value) {
        stmt.bindLong(1, value.getTopicId());
        // Must not be null: the column is NOT NULL and is the primary key.
        stmt.bindString(2, value.getSearchName());
        stmt.bindLong(3, value.getUnreadCount());
        stmt.bindLong(4, value.getTime());
      }
    };
    this.__deletionAdapterOfSearchHistoryInfoModel = new EntityDeletionOrUpdateAdapter<SearchHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        // Matches by key only, so the argument's other fields are ignored.
        return "DELETE FROM `t_search_info` WHERE `searchName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryInfoModel value) {
        stmt.bindString(1, value.getSearchName());
      }
    };
    this.__updateAdapterOfSearchHistoryInfoModel = new EntityDeletionOrUpdateAdapter<SearchHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        // SET and WHERE both take getSearchName, so the name cannot change here; only the other
        // columns of that row are rewritten.
        return "UPDATE OR ABORT `t_search_info` SET `topicId` = ?,`searchName` = ?,`unreadCount` = ?,`time` = ? WHERE `searchName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchHistoryInfoModel value) {
        stmt.bindLong(1, value.getTopicId());
        stmt.bindString(2, value.getSearchName());
        stmt.bindLong(3, value.getUnreadCount());
        stmt.bindLong(4, value.getTime());
        stmt.bindString(5, value.getSearchName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row; deleteAll returns how many went.
        return "delete from t_search_info";
      }
    };
  }

  @Override
  public void saveSearchHistory(final SearchHistoryInfoModel searchInfo) {
    // Nothing is committed unless setTransactionSuccessful runs. An exception leaves the insert
    // rolled back by endTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistoryInfoModel.insert(searchInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteSearchHistory(final SearchHistoryInfoModel searchInfo) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected row count: 0 when no row has that name, otherwise 1, since the
      // name is the key.
      _total += __deletionAdapterOfSearchHistoryInfoModel.handle(searchInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSearchHistory(final SearchHistoryInfoModel info) {
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSearchHistoryInfoModel.handle(info);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement can be
      // acquired again.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SearchHistoryInfoModel> getAllSearchHistory(final int count) {
    // Newest first by time, capped at count rows. A count of 0 returns nothing, and in SQLite a
    // negative limit means no cap.
    final String _sql = "select * from t_search_info order by time desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sized from the cursor count so the list does not grow while filling.
      final List<SearchHistoryInfoModel> _result = new ArrayList<SearchHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      // The cursor and pooled query are released even when conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchHistoryInfoModel getSearchHistory(final String searchName) {
    final String _sql = "select * from t_search_info where searchName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, searchName);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Null when no row has that name. There is at most one row, since searchName is the key.
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private SearchHistoryInfoModel __entityCursorConverter(Cursor cursor) {
    final SearchHistoryInfoModel _item = new SearchHistoryInfoModel();
    // Columns are looked up by name, so table column order does not matter; a missing column
    // throws.
    _item.setTopicId(cursor.getLong(cursor.getColumnIndexOrThrow("topicId")));
    _item.setSearchName(cursor.getString(cursor.getColumnIndexOrThrow("searchName")));
    _item.setUnreadCount(cursor.getLong(cursor.getColumnIndexOrThrow("unreadCount")));
    _item.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
    return _item;
  }
}
