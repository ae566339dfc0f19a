/*
 * Stores and queries per-topic history rows in the topic_history SQLite table through a Room
 * database, one row per topic id, each tagged with an account id. The constructor prepares
 * reusable insert, delete and update adapters plus five shared statements. The write methods bind
 * their arguments and run one statement inside a transaction they open and close themselves. The
 * read methods bind arguments into a pooled query and map each cursor row to a model through a
 * single converter. Most removals only clear is_show, which hides a row from the visible queries.
 * deleteAll and cleanCacheDelete are the only methods that physically remove rows.
 */
package com.cyvetec.comic.library.history.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three entity adapters and five shared statements, all created once in the constructor
 * against the same database and reused by every call. The remaining read queries and the
 * variable-length update in deleteHistorys build their statements on each call instead.
 */
@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  /**
   * Database that every adapter and statement is bound to; writes open and close their own
   * transaction on it, and reads go through its query method.
   */
  private final RoomDatabase __db;

  /**
   * Writes all 27 columns of a model with INSERT OR REPLACE, filled by
   * bindTopicHistoryInsertValues; both saveHistory and saveHistorys use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTopicHistoryInfoModel;

  /**
   * Deletes by _id alone, so deleteAll removes a matching row whatever its account_id is.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTopicHistoryInfoModel;

  /**
   * Rewrites all 27 columns of the row whose _id equals the model's topic id; only updateHistory
   * uses it.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTopicHistoryInfoModel;

  /**
   * Hides one topic for one account by setting is_show to 0; the row and its other columns stay in
   * place.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  /**
   * Hides every row of an account, including rows that are already hidden.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserVisibleHistorys;

  /**
   * Refreshes five update-related columns of rows matched by _id only, with no account filter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateComicTitle;

  /**
   * Hides only the rows of an account that are still visible, so its change count leaves out rows
   * that were already hidden.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  /**
   * Physically deletes the rows of all other accounts and this account's hidden rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanCacheDelete;

  /**
   * Only creates the statement holders here; each supplies its SQL through createQuery when the
   * library first needs a compiled statement.
   */
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a row that conflicts on a unique key, such as an existing _id, is dropped
    // and the new row written in its place. Saving a topic again therefore overwrites every column
    // instead of merging old and new values.
    this.__insertionAdapterOfTopicHistoryInfoModel = new EntityInsertionAdapter<TopicHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind positions 1 to 27 in bindTopicHistoryInsertValues.
        // Adding a column means changing this list, the placeholder count and that binder
        // together.
        return "INSERT OR REPLACE INTO `topic_history`(`_id`,`topic_title`,`topic_image_url`,`comic_id`,`comic_title`,`update_comic_id`,`update_comic_title`,`read_position`,`read_at_y`,`account_id`,`read_time`,`is_readed`,`is_show`,`is_free`,`is_comic_free`,`status`,`continue_read_comic_id`,`comic_read_rate_text`,`comic_read_rate`,`male_topic_image_url`,`is_new`,`unread_count`,`is_read_less`,`is_out_site`,`out_site_url`,`is_merged`,`is_ai_mode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicHistoryInfoModel value) {
        bindTopicHistoryInsertValues(stmt,value );
      }
    };
    this.__deletionAdapterOfTopicHistoryInfoModel = new EntityDeletionOrUpdateAdapter<TopicHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `topic_history` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicHistoryInfoModel value) {
        // Binds the single placeholder, the _id, with the model's topic id.
        bindTopicHistoryDeleteKey(stmt,value );
      }
    };
    this.__updateAdapterOfTopicHistoryInfoModel = new EntityDeletionOrUpdateAdapter<TopicHistoryInfoModel>(__db) {
      @Override
      public String createQuery() {
        // Has 28 placeholders. The first 27 set columns in the same order as the insert, and the
        // 28th, in the WHERE clause, gets the topic id again, so _id is set to the value it
        // already has. OR ABORT makes a constraint violation fail the statement, which surfaces as
        // an exception.
        return "UPDATE OR ABORT `topic_history` SET `_id` = ?,`topic_title` = ?,`topic_image_url` = ?,`comic_id` = ?,`comic_title` = ?,`update_comic_id` = ?,`update_comic_title` = ?,`read_position` = ?,`read_at_y` = ?,`account_id` = ?,`read_time` = ?,`is_readed` = ?,`is_show` = ?,`is_free` = ?,`is_comic_free` = ?,`status` = ?,`continue_read_comic_id` = ?,`comic_read_rate_text` = ?,`comic_read_rate` = ?,`male_topic_image_url` = ?,`is_new` = ?,`unread_count` = ?,`is_read_less` = ?,`is_out_site` = ?,`out_site_url` = ?,`is_merged` = ?,`is_ai_mode` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TopicHistoryInfoModel value) {
        bindTopicHistoryUpdateValues(stmt,value );
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Soft removal: the row stays and can still be found by getHistory and by the
        // getAccountAll queries, which ignore is_show.
        final String _query = "Update topic_history set is_show = 0 where _id = ? and account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserVisibleHistorys = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update topic_history set is_show = 0 where account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateComicTitle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is title, status, is_new, unread_count, is_read_less and then _id;
        // updateComicTitle binds in exactly this order.
        final String _query = "Update topic_history set update_comic_title = ?, status = ?, is_new = ?, unread_count = ?, is_read_less = ? where _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update topic_history set is_show = 0 where is_show = 1 and account_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanCacheDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example with accountId 7: a row of account 3 is deleted, a hidden row of account 7 is
        // deleted, and a visible row of account 7 is kept.
        final String _query = "Delete From topic_history where account_id != ? or (is_show = 0 and account_id = ?)";
        return _query;
      }
    };
  }

  @Override
  public void saveHistory(final TopicHistoryInfoModel me) {
    // setTransactionSuccessful must run before endTransaction for the insert to commit. If insert
    // throws, that call is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTopicHistoryInfoModel.insert(me);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveHistorys(final List<? extends TopicHistoryInfoModel> me) {
    __db.beginTransaction();
    try {
      // Every element goes through the same compiled statement inside one transaction, so a
      // failure on any element rolls back the whole list.
      __insertionAdapterOfTopicHistoryInfoModel.insert(me);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final List<? extends TopicHistoryInfoModel> me) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows deleted for each element. An entity whose _id has no row
      // adds 0, so the result can be smaller than the list size. An empty list returns 0.
      _total +=__deletionAdapterOfTopicHistoryInfoModel.handleMultiple(me);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int updateHistory(final TopicHistoryInfoModel me) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with that _id exists and 0
      // otherwise. A missing row is not inserted.
      _total +=__updateAdapterOfTopicHistoryInfoModel.handle(me);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public int deleteHistory(final long topicId, final long accountId) {
    // acquire returns the shared compiled statement, or a new one while the shared one is in use.
    // It must be released in finally so later calls can reuse it, after endTransaction has closed
    // the transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    __db.beginTransaction();
    try {
      // Positions 1 and 2 match the _id and account_id placeholders in that order.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, topicId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, accountId);
      // Counts every matching row, including one that was already hidden; returns 0 when no row
      // has this topic and account.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public int deleteUserVisibleHistorys(final long accountId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserVisibleHistorys.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, accountId);
      // Counts all of the account's rows, hidden ones included, because the WHERE clause does not
      // test is_show.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserVisibleHistorys.release(_stmt);
    }
  }

  /**
   * Changes rows found by topicId alone, so rows with this _id are updated whatever their
   * account_id.
   */
  @Override
  public int updateComicTitle(final String updateComicTitle, final int status, final boolean isNew,
      final int unreadCount, final boolean isReadLess, final long topicId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComicTitle.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null title is stored as SQL NULL rather than as an empty string.
      if (updateComicTitle == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, updateComicTitle);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, status);
      _argIndex = 3;
      // Booleans are stored as 1 or 0, which the converter reads back as true for any nonzero
      // value.
      final int _tmp = isNew ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, unreadCount);
      _argIndex = 5;
      final int _tmp_1 = isReadLess ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_1);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, topicId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateComicTitle.release(_stmt);
    }
  }

  /**
   * Example: an account has 5 rows, 2 already hidden; this returns 3, while
   * deleteUserVisibleHistorys on the same data would return 5.
   */
  @Override
  public int clearAll(final long accountId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, accountId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public int cleanCacheDelete(final long accountId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanCacheDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Both placeholders take the same id. The first keeps this account's rows out of the
      // account_id != branch; the second selects this account's hidden rows.
      _stmt.bindLong(_argIndex, accountId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, accountId);
      // Returns the total number of rows deleted across both conditions.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanCacheDelete.release(_stmt);
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountAll(final long accountId) {
    // Has no ORDER BY, so row order is whatever SQLite yields. Hidden and out-site rows are
    // included.
    final String _sql = "SELECT * FROM topic_history where account_id = ?";
    // Takes a pooled query object sized for one argument. The finally block closes the cursor and
    // then returns the query object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sizes the list from the cursor's row count, then appends one converted model per row in
      // cursor order.
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountAll(final long accountId, final int pageSize) {
    // LIMIT 0,? means offset 0 and at most pageSize rows, newest read_time first. SQLite treats a
    // negative limit as no limit, and a limit of 0 yields an empty list.
    final String _sql = "SELECT * FROM topic_history where account_id = ? ORDER BY read_time DESC LIMIT 0,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountVisibleAll(final long accountId, final int pageSize) {
    // Same paging as the previous query, but only rows with is_show = 1 are returned.
    final String _sql = "SELECT * FROM topic_history where account_id = ? and is_show = 1 ORDER BY read_time DESC LIMIT 0,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountNoMergedVisibleAll(final long accountId,
      final int pageSize) {
    // Adds is_merged = 0 to the visible filter, so merged rows are left out even when visible.
    final String _sql = "SELECT * FROM topic_history where account_id = ? and is_show = 1 and is_merged = 0 ORDER BY read_time DESC LIMIT 0,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountVisibleAllHistory(final long accountId) {
    // Orders by ascending read_time, oldest first, with no limit. This is the reverse of the paged
    // queries.
    final String _sql = "SELECT * FROM topic_history where account_id = ? and is_show = 1 ORDER BY read_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountVisibleFreeHistory(final long accountId) {
    // Only rows with is_free = 1. Together with the next query it covers the visible rows whose
    // is_free is 0 or 1.
    final String _sql = "SELECT * FROM topic_history where account_id = ? and is_show = 1 and is_free = 1 ORDER BY read_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getAccountVisiblePaidHistory(final long accountId) {
    // Only rows with is_free = 0; both queries sort oldest first.
    final String _sql = "SELECT * FROM topic_history where account_id = ? and is_show = 1 and is_free = 0 ORDER BY read_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TopicHistoryInfoModel getHistory(final long topicId, final long accountId) {
    // moveToFirst maps only the first matching row and yields null when there is none, so callers
    // must handle a null result.
    final String _sql = "SELECT * FROM topic_history where _id = ? and account_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final TopicHistoryInfoModel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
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
  public TopicHistoryInfoModel getKKTopicHistory(final long topicId, final long accountId) {
    // Same lookup as getHistory but excludes rows whose is_out_site is set. For such a row it
    // returns null even though getHistory would find it.
    final String _sql = "SELECT * FROM topic_history where _id = ? and account_id = ? and is_out_site = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, topicId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, accountId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final TopicHistoryInfoModel _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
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
  public List<TopicHistoryInfoModel> getPageAsync(final long accountId, final int pageOffset,
      final int limit) {
    // LIMIT ?,? takes the offset and then the count. Example: pageOffset 20 and limit 10 give the
    // 21st to 30th most recently read visible, non-out-site rows. pageOffset counts rows, not
    // pages.
    final String _sql = "SELECT * FROM topic_history where is_show = 1 and account_id = ? and is_out_site = 0 ORDER BY read_time DESC LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageOffset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicHistoryInfoModel> getReadMoreOneTopicHistory(final long accountId,
      final int pageOffset, final int limit) {
    // Adds is_read_less = 0 to the filters of getPageAsync; the paging arguments work the same
    // way.
    final String _sql = "SELECT * FROM topic_history where is_show = 1 and account_id = ? and is_out_site = 0 and is_read_less = 0 ORDER BY read_time DESC LIMIT ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageOffset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TopicHistoryInfoModel> _result = new ArrayList<TopicHistoryInfoModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TopicHistoryInfoModel _item = __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteHistorys(final List<Long> topicIds, final long accountId) {
    // The SQL text is built on each call because the number of placeholders depends on the list.
    // Example: ids [5, 9] give "where _id in(?,?) and account_id = ?", with 5, 9 and the account
    // id bound at positions 1, 2 and 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Update topic_history set is_show = 0 where _id in(");
    final int _inputSize = topicIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and account_id = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled directly for each call rather than taken from a shared statement, since its text
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : topicIds) {
      // A null id binds NULL, which never compares equal to any _id under SQL rules, so it matches
      // no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The account placeholder always sits just after the n id placeholders, at position n + 1.
    _argIndex = 1 + _inputSize;
    _stmt.bindLong(_argIndex, accountId);
    // Only the execution runs inside the transaction; all binding has already happened outside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills positions 1 to 27 in the column order of the insert statement. Nullable strings are
   * bound as NULL, booleans as 1 or 0, and the numeric fields as longs.
   */
  private void bindTopicHistoryInsertValues(SupportSQLiteStatement stmt,
      TopicHistoryInfoModel value) {
    stmt.bindLong(1, value.getTopicId());
    if (value.getTopicTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTopicTitle());
    }
    if (value.getTopicImageUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTopicImageUrl());
    }
    stmt.bindLong(4, value.getComicId());
    if (value.getComicTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getComicTitle());
    }
    stmt.bindLong(6, value.getUpdateComicId());
    if (value.getUpdateComicTitle() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getUpdateComicTitle());
    }
    stmt.bindLong(8, value.getReadPosition());
    stmt.bindLong(9, value.getReadAtY());
    stmt.bindLong(10, value.getAccountId());
    stmt.bindLong(11, value.getReadTime());
    final int _tmp;
    _tmp = value.isReaded() ? 1 : 0;
    stmt.bindLong(12, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isShow() ? 1 : 0;
    stmt.bindLong(13, _tmp_1);
    final int _tmp_2;
    _tmp_2 = value.isFree() ? 1 : 0;
    stmt.bindLong(14, _tmp_2);
    final int _tmp_3;
    _tmp_3 = value.isComicFree() ? 1 : 0;
    stmt.bindLong(15, _tmp_3);
    if (value.getStatus() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getStatus());
    }
    stmt.bindLong(17, value.getContinueReadComicId());
    if (value.getComicReadRateText() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.getComicReadRateText());
    }
    stmt.bindLong(19, value.getComicReadRate());
    if (value.getMaleTopicImageUrl() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.getMaleTopicImageUrl());
    }
    final int _tmp_4;
    _tmp_4 = value.isNew() ? 1 : 0;
    stmt.bindLong(21, _tmp_4);
    stmt.bindLong(22, value.getUnreadCount());
    final int _tmp_5;
    _tmp_5 = value.isReadLess() ? 1 : 0;
    stmt.bindLong(23, _tmp_5);
    final int _tmp_6;
    _tmp_6 = value.isOutSite() ? 1 : 0;
    stmt.bindLong(24, _tmp_6);
    if (value.getOutSiteUrl() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, value.getOutSiteUrl());
    }
    final int _tmp_7;
    _tmp_7 = value.isMerged() ? 1 : 0;
    stmt.bindLong(26, _tmp_7);
    final int _tmp_8;
    _tmp_8 = value.isAIModel() ? 1 : 0;
    stmt.bindLong(27, _tmp_8);
  }

  /**
   * Binds only the _id used by the delete statement's WHERE clause.
   */
  private void bindTopicHistoryDeleteKey(SupportSQLiteStatement stmt,
      TopicHistoryInfoModel value) {
    stmt.bindLong(1, value.getTopicId());
  }

  /**
   * Positions 1 to 27 repeat the insert binding exactly, so both binders must change together when
   * a column is added or reordered.
   */
  private void bindTopicHistoryUpdateValues(SupportSQLiteStatement stmt,
      TopicHistoryInfoModel value) {
    stmt.bindLong(1, value.getTopicId());
    if (value.getTopicTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getTopicTitle());
    }
    if (value.getTopicImageUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getTopicImageUrl());
    }
    stmt.bindLong(4, value.getComicId());
    if (value.getComicTitle() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getComicTitle());
    }
    stmt.bindLong(6, value.getUpdateComicId());
    if (value.getUpdateComicTitle() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getUpdateComicTitle());
    }
    stmt.bindLong(8, value.getReadPosition());
    stmt.bindLong(9, value.getReadAtY());
    stmt.bindLong(10, value.getAccountId());
    stmt.bindLong(11, value.getReadTime());
    final int _tmp;
    _tmp = value.isReaded() ? 1 : 0;
    stmt.bindLong(12, _tmp);
    final int _tmp_1;
    _tmp_1 = value.isShow() ? 1 : 0;
    stmt.bindLong(13, _tmp_1);
    final int _tmp_2;
    _tmp_2 = value.isFree() ? 1 : 0;
    stmt.bindLong(14, _tmp_2);
    final int _tmp_3;
    _tmp_3 = value.isComicFree() ? 1 : 0;
    stmt.bindLong(15, _tmp_3);
    if (value.getStatus() == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, value.getStatus());
    }
    stmt.bindLong(17, value.getContinueReadComicId());
    if (value.getComicReadRateText() == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, value.getComicReadRateText());
    }
    stmt.bindLong(19, value.getComicReadRate());
    if (value.getMaleTopicImageUrl() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, value.getMaleTopicImageUrl());
    }
    final int _tmp_4;
    _tmp_4 = value.isNew() ? 1 : 0;
    stmt.bindLong(21, _tmp_4);
    stmt.bindLong(22, value.getUnreadCount());
    final int _tmp_5;
    _tmp_5 = value.isReadLess() ? 1 : 0;
    stmt.bindLong(23, _tmp_5);
    final int _tmp_6;
    _tmp_6 = value.isOutSite() ? 1 : 0;
    stmt.bindLong(24, _tmp_6);
    if (value.getOutSiteUrl() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, value.getOutSiteUrl());
    }
    final int _tmp_7;
    _tmp_7 = value.isMerged() ? 1 : 0;
    stmt.bindLong(26, _tmp_7);
    final int _tmp_8;
    _tmp_8 = value.isAIModel() ? 1 : 0;
    stmt.bindLong(27, _tmp_8);
    // Position 28 is the WHERE key. It takes the same topic id as position 1, which keeps _id
    // unchanged.
    stmt.bindLong(28, value.getTopicId());
  }

  /**
   * Finds each column by name, so the mapping does not depend on column order in SELECT *. A
   * column missing from the cursor gives index -1, its setter is skipped, and that field keeps the
   * value a new model starts with.
   */
  private TopicHistoryInfoModel __entityCursorConverter_comCyvetecComicLibraryHistoryDbTableTopicHistoryInfoModel(
      Cursor cursor) {
    final int _cursorIndexOftopicId = cursor.getColumnIndex("_id");
    final int _cursorIndexOftopicTitle = cursor.getColumnIndex("topic_title");
    final int _cursorIndexOftopicImageUrl = cursor.getColumnIndex("topic_image_url");
    final int _cursorIndexOfcomicId = cursor.getColumnIndex("comic_id");
    final int _cursorIndexOfcomicTitle = cursor.getColumnIndex("comic_title");
    final int _cursorIndexOfupdateComicId = cursor.getColumnIndex("update_comic_id");
    final int _cursorIndexOfupdateComicTitle = cursor.getColumnIndex("update_comic_title");
    final int _cursorIndexOfreadPosition = cursor.getColumnIndex("read_position");
    final int _cursorIndexOfreadAtY = cursor.getColumnIndex("read_at_y");
    final int _cursorIndexOfaccountId = cursor.getColumnIndex("account_id");
    final int _cursorIndexOfreadTime = cursor.getColumnIndex("read_time");
    final int _cursorIndexOfisReaded = cursor.getColumnIndex("is_readed");
    final int _cursorIndexOfisShow = cursor.getColumnIndex("is_show");
    final int _cursorIndexOfisFree = cursor.getColumnIndex("is_free");
    final int _cursorIndexOfisComicFree = cursor.getColumnIndex("is_comic_free");
    final int _cursorIndexOfstatus = cursor.getColumnIndex("status");
    final int _cursorIndexOfcontinueReadComicId = cursor.getColumnIndex("continue_read_comic_id");
    final int _cursorIndexOfcomicReadRateText = cursor.getColumnIndex("comic_read_rate_text");
    final int _cursorIndexOfcomicReadRate = cursor.getColumnIndex("comic_read_rate");
    final int _cursorIndexOfmaleTopicImageUrl = cursor.getColumnIndex("male_topic_image_url");
    final int _cursorIndexOfisNew = cursor.getColumnIndex("is_new");
    final int _cursorIndexOfunreadCount = cursor.getColumnIndex("unread_count");
    final int _cursorIndexOfisReadLess = cursor.getColumnIndex("is_read_less");
    final int _cursorIndexOfisOutSite = cursor.getColumnIndex("is_out_site");
    final int _cursorIndexOfoutSiteUrl = cursor.getColumnIndex("out_site_url");
    final int _cursorIndexOfisMerged = cursor.getColumnIndex("is_merged");
    final int _cursorIndexOfisAIModel = cursor.getColumnIndex("is_ai_mode");
    // A fresh model is created for each row, so results never share instances.
    final TopicHistoryInfoModel _entity = new TopicHistoryInfoModel();
    if (_cursorIndexOftopicId != -1) {
      final long _tmpTopicId;
      _tmpTopicId = cursor.getLong(_cursorIndexOftopicId);
      _entity.setTopicId(_tmpTopicId);
    }
    if (_cursorIndexOftopicTitle != -1) {
      final String _tmpTopicTitle;
      _tmpTopicTitle = cursor.getString(_cursorIndexOftopicTitle);
      _entity.setTopicTitle(_tmpTopicTitle);
    }
    if (_cursorIndexOftopicImageUrl != -1) {
      final String _tmpTopicImageUrl;
      _tmpTopicImageUrl = cursor.getString(_cursorIndexOftopicImageUrl);
      _entity.setTopicImageUrl(_tmpTopicImageUrl);
    }
    if (_cursorIndexOfcomicId != -1) {
      final long _tmpComicId;
      _tmpComicId = cursor.getLong(_cursorIndexOfcomicId);
      _entity.setComicId(_tmpComicId);
    }
    if (_cursorIndexOfcomicTitle != -1) {
      final String _tmpComicTitle;
      _tmpComicTitle = cursor.getString(_cursorIndexOfcomicTitle);
      _entity.setComicTitle(_tmpComicTitle);
    }
    if (_cursorIndexOfupdateComicId != -1) {
      final long _tmpUpdateComicId;
      _tmpUpdateComicId = cursor.getLong(_cursorIndexOfupdateComicId);
      _entity.setUpdateComicId(_tmpUpdateComicId);
    }
    if (_cursorIndexOfupdateComicTitle != -1) {
      final String _tmpUpdateComicTitle;
      _tmpUpdateComicTitle = cursor.getString(_cursorIndexOfupdateComicTitle);
      _entity.setUpdateComicTitle(_tmpUpdateComicTitle);
    }
    if (_cursorIndexOfreadPosition != -1) {
      final int _tmpReadPosition;
      // read_position, comic_read_rate and unread_count are read as int; the other numeric columns
      // are read as long.
      _tmpReadPosition = cursor.getInt(_cursorIndexOfreadPosition);
      _entity.setReadPosition(_tmpReadPosition);
    }
    if (_cursorIndexOfreadAtY != -1) {
      final long _tmpReadAtY;
      _tmpReadAtY = cursor.getLong(_cursorIndexOfreadAtY);
      _entity.setReadAtY(_tmpReadAtY);
    }
    if (_cursorIndexOfaccountId != -1) {
      final long _tmpAccountId;
      _tmpAccountId = cursor.getLong(_cursorIndexOfaccountId);
      _entity.setAccountId(_tmpAccountId);
    }
    if (_cursorIndexOfreadTime != -1) {
      final long _tmpReadTime;
      _tmpReadTime = cursor.getLong(_cursorIndexOfreadTime);
      _entity.setReadTime(_tmpReadTime);
    }
    if (_cursorIndexOfisReaded != -1) {
      final boolean _tmpIsReaded;
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfisReaded);
      // Any nonzero stored value reads as true; only 0 reads as false.
      _tmpIsReaded = _tmp != 0;
      _entity.setReaded(_tmpIsReaded);
    }
    if (_cursorIndexOfisShow != -1) {
      final boolean _tmpIsShow;
      final int _tmp_1;
      _tmp_1 = cursor.getInt(_cursorIndexOfisShow);
      _tmpIsShow = _tmp_1 != 0;
      _entity.setShow(_tmpIsShow);
    }
    if (_cursorIndexOfisFree != -1) {
      final boolean _tmpIsFree;
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfisFree);
      _tmpIsFree = _tmp_2 != 0;
      _entity.setFree(_tmpIsFree);
    }
    if (_cursorIndexOfisComicFree != -1) {
      final boolean _tmpIsComicFree;
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfisComicFree);
      _tmpIsComicFree = _tmp_3 != 0;
      _entity.setComicFree(_tmpIsComicFree);
    }
    // status is read back as a string, the same type the binders use when writing it from the
    // model.
    if (_cursorIndexOfstatus != -1) {
      final String _tmpStatus;
      _tmpStatus = cursor.getString(_cursorIndexOfstatus);
      _entity.setStatus(_tmpStatus);
    }
    if (_cursorIndexOfcontinueReadComicId != -1) {
      final long _tmpContinueReadComicId;
      _tmpContinueReadComicId = cursor.getLong(_cursorIndexOfcontinueReadComicId);
      _entity.setContinueReadComicId(_tmpContinueReadComicId);
    }
    if (_cursorIndexOfcomicReadRateText != -1) {
      final String _tmpComicReadRateText;
      _tmpComicReadRateText = cursor.getString(_cursorIndexOfcomicReadRateText);
      _entity.setComicReadRateText(_tmpComicReadRateText);
    }
    if (_cursorIndexOfcomicReadRate != -1) {
      final int _tmpComicReadRate;
      _tmpComicReadRate = cursor.getInt(_cursorIndexOfcomicReadRate);
      _entity.setComicReadRate(_tmpComicReadRate);
    }
    if (_cursorIndexOfmaleTopicImageUrl != -1) {
      final String _tmpMaleTopicImageUrl;
      _tmpMaleTopicImageUrl = cursor.getString(_cursorIndexOfmaleTopicImageUrl);
      _entity.setMaleTopicImageUrl(_tmpMaleTopicImageUrl);
    }
    if (_cursorIndexOfisNew != -1) {
      final boolean _tmpIsNew;
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfisNew);
      _tmpIsNew = _tmp_4 != 0;
      _entity.setNew(_tmpIsNew);
    }
    if (_cursorIndexOfunreadCount != -1) {
      final int _tmpUnreadCount;
      _tmpUnreadCount = cursor.getInt(_cursorIndexOfunreadCount);
      _entity.setUnreadCount(_tmpUnreadCount);
    }
    if (_cursorIndexOfisReadLess != -1) {
      final boolean _tmpIsReadLess;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(_cursorIndexOfisReadLess);
      _tmpIsReadLess = _tmp_5 != 0;
      _entity.setReadLess(_tmpIsReadLess);
    }
    if (_cursorIndexOfisOutSite != -1) {
      final boolean _tmpIsOutSite;
      final int _tmp_6;
      _tmp_6 = cursor.getInt(_cursorIndexOfisOutSite);
      _tmpIsOutSite = _tmp_6 != 0;
      _entity.setOutSite(_tmpIsOutSite);
    }
    if (_cursorIndexOfoutSiteUrl != -1) {
      final String _tmpOutSiteUrl;
      _tmpOutSiteUrl = cursor.getString(_cursorIndexOfoutSiteUrl);
      _entity.setOutSiteUrl(_tmpOutSiteUrl);
    }
    if (_cursorIndexOfisMerged != -1) {
      final boolean _tmpIsMerged;
      final int _tmp_7;
      _tmp_7 = cursor.getInt(_cursorIndexOfisMerged);
      _tmpIsMerged = _tmp_7 != 0;
      _entity.setMerged(_tmpIsMerged);
    }
    if (_cursorIndexOfisAIModel != -1) {
      final boolean _tmpIsAIModel;
      final int _tmp_8;
      _tmp_8 = cursor.getInt(_cursorIndexOfisAIModel);
      _tmpIsAIModel = _tmp_8 != 0;
      _entity.setAIModel(_tmpIsAIModel);
    }
    // Returns the model built for the cursor's current row; the caller moves the cursor and closes
    // it.
    return _entity;
  }
}
