/*
 * Stores and reads key/value records in the `data_storage` table, where each row holds a text key,
 * a text value, a size and a last-modified time. Writes run inside a transaction, and an insert
 * replaces any row that already has the same key. Each read takes a statement from a pool, walks a
 * cursor, turns rows into entities through the private converter, and releases the cursor and
 * statement in `finally`. `getAllStorageValue`, `getTableSizeRow` and `removeOldestStorages` all
 * order rows by `lastModifyTime` ascending, so the sizes come back in the same order that the
 * oldest-first delete removes rows.
 */
package com.cyvetec.library.webview.biz.processor.datastorage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataStorageDao_Impl implements DataStorageDao {
  // Database that owns every statement here and wraps each write in its transaction.
  private final RoomDatabase __db;

  // Compiled once per DAO; it binds an entity's four fields into the replace-insert below.
  private final EntityInsertionAdapter __insertionAdapterOfDataStorageEntity;

  // Shared statements are reused between calls: `acquire` hands one out and `release` must return
  // it, or later calls compile a new copy.
  private final SharedSQLiteStatement __preparedStmtOfRemoveStorageByKey;

  private final SharedSQLiteStatement __preparedStmtOfRemoveOldestStorages;

  public DataStorageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataStorageEntity = new EntityInsertionAdapter<DataStorageEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` turns the insert into an upsert: a second entity with key "a" deletes the
        // old "a" row and writes the new one.
        return "INSERT OR REPLACE INTO `data_storage`(`data_storage_key`,`data_storage_value`,`data_storage_size`,`lastModifyTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataStorageEntity value) {
        // Bind positions 1 to 4 follow the column order in the query above, so the two lists must
        // change together.
        if (value.getKeyName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKeyName());
        }
        if (value.getStorageValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStorageValue());
        }
        stmt.bindLong(3, value.getItemValueSize());
        stmt.bindLong(4, value.getModifyTime());
      }
    };
    this.__preparedStmtOfRemoveStorageByKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM data_storage WHERE data_storage_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveOldestStorages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the `count` keys with the smallest `lastModifyTime`; for times 10,
        // 20, 30 and count 2, the rows at 10 and 20 go. Count 0 deletes nothing, and in SQLite a
        // negative LIMIT has no bound, so every row goes.
        final String _query = "delete from data_storage where data_storage_key In (select data_storage_key from data_storage ORDER BY lastModifyTime ASC LIMIT ?)";
        return _query;
      }
    };
  }

  @Override
  public void insertDataStorage(DataStorageEntity entity) {
    // If `insert` throws, `setTransactionSuccessful` is skipped and `endTransaction` rolls the
    // write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataStorageEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeStorageByKey(String dataStorageKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveStorageByKey.acquire();
    __db.beginTransaction();
    try {
      if (dataStorageKey == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, dataStorageKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so the next caller cannot
      // rebind it while it is still in use.
      __preparedStmtOfRemoveStorageByKey.release(_stmt);
    }
  }

  @Override
  public void removeOldestStorages(int count) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveOldestStorages.acquire();
    __db.beginTransaction();
    try {
      // `count` is bound as the LIMIT of the subquery in the shared statement.
      _stmt.bindLong(1, count);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveOldestStorages.release(_stmt);
    }
  }

  @Override
  public DataStorageEntity getStorageValue(String dataStorageKey) {
    final String _sql = "SELECT * FROM data_storage where data_storage_key=?";
    // Takes a pooled query sized for one bind argument; the `finally` block returns it to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (dataStorageKey == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, dataStorageKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final DataStorageEntity _result;
      // The key is the primary key, so at most one row matches; a missing key returns null.
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecLibraryWebviewBizProcessorDatastorageDataStorageEntity(_cursor);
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
  public List<DataStorageEntity> getAllStorageValue() {
    final String _sql = "SELECT * FROM data_storage  ORDER BY lastModifyTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the cursor's row count to avoid regrowing.
      final List<DataStorageEntity> _result = new ArrayList<DataStorageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataStorageEntity _item;
        _item = __entityCursorConverter_comCyvetecLibraryWebviewBizProcessorDatastorageDataStorageEntity(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getEntityCount() {
    final String _sql = "select count(*) from data_storage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // `count(*)` always yields one row, so the 0 fallback only covers a cursor with no rows.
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
  public int getTableSize() {
    // Adds up the stored sizes of all rows and returns the sum as an int.
    final String _sql = "select sum(data_storage_size) from data_storage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
  public List<Integer> getTableSizeRow() {
    // Same oldest-first order as `removeOldestStorages`; a null size in a row becomes a null list
    // entry.
    final String _sql = "select data_storage_size from data_storage ORDER BY lastModifyTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void removeStorageByKeys(List<String> dataStorageKeyList) {
    // The statement text depends on how many keys are given, e.g. three keys give `in (?,?,?)`, so
    // it is compiled on each call and not shared.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from data_storage where data_storage_key in (");
    StringUtil.appendPlaceholders(_stringBuilder, dataStorageKeyList.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : dataStorageKeyList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Arguments are bound before the transaction starts; only the delete runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Finds columns by name, not position, so it works with `SELECT *` whatever the column order. A
  // column missing from the cursor (index -1) is skipped, and that field keeps the value a new
  // `DataStorageEntity` starts with.
  private DataStorageEntity __entityCursorConverter_comCyvetecLibraryWebviewBizProcessorDatastorageDataStorageEntity(
      Cursor cursor) {
    final int _cursorIndexOfKeyName = cursor.getColumnIndex("data_storage_key");
    final int _cursorIndexOfStorageValue = cursor.getColumnIndex("data_storage_value");
    final int _cursorIndexOfItemValueSize = cursor.getColumnIndex("data_storage_size");
    final int _cursorIndexOfModifyTime = cursor.getColumnIndex("lastModifyTime");
    final DataStorageEntity _entity = new DataStorageEntity();
    if (_cursorIndexOfKeyName != -1) {
      _entity.setKeyName(cursor.getString(_cursorIndexOfKeyName));
    }
    if (_cursorIndexOfStorageValue != -1) {
      _entity.setStorageValue(cursor.getString(_cursorIndexOfStorageValue));
    }
    if (_cursorIndexOfItemValueSize != -1) {
      _entity.setItemValueSize(cursor.getInt(_cursorIndexOfItemValueSize));
    }
    if (_cursorIndexOfModifyTime != -1) {
      _entity.setModifyTime(cursor.getLong(_cursorIndexOfModifyTime));
    }
    return _entity;
  }
}
