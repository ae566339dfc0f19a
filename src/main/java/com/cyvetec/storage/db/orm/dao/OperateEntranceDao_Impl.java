/*
 * Implements OperateEntranceDao on a Room database for three tables: home_top_banner,
 * left_top_icon and small_icon. Each table has one insert method and one lookup by key. The
 * constructor builds one insertion adapter per table, and each adapter's SQL column list must stay
 * in the same order as its bind positions. Each insert method runs its adapter inside a
 * transaction. Each lookup binds its key into a pooled RoomSQLiteQuery, turns the first matching
 * row into an entity through a private cursor converter, and returns null when nothing matches.
 * Booleans are stored as 1 or 0, and the small icon's show-area list is stored as a string through
 * Converters.
 */
package com.cyvetec.storage.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.Converters;
import com.cyvetec.storage.db.orm.entity.HomeTopBannerEntity;
import com.cyvetec.storage.db.orm.entity.LeftTopIconEntity;
import com.cyvetec.storage.db.orm.entity.SmallIconEntity;

@SuppressWarnings("unchecked")
public final class OperateEntranceDao_Impl implements OperateEntranceDao {
  /**
   * Database that every adapter and query in this class runs against; the constructor hands the
   * same instance to each adapter.
   */
  private final RoomDatabase __db;

  /**
   * Each insertion adapter is built once in the constructor and reused by every call to the
   * matching insert method.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHomeTopBannerEntity;

  private final EntityInsertionAdapter __insertionAdapterOfLeftTopIconEntity;

  private final EntityInsertionAdapter __insertionAdapterOfSmallIconEntity;

  public OperateEntranceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeTopBannerEntity = new EntityInsertionAdapter<HomeTopBannerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint is replaced instead of the
        // insert failing, so inserting a banner again with the same key overwrites the stored one.
        // The eight placeholders are filled by bind below in this column order.
        return "INSERT OR REPLACE INTO `home_top_banner`(`id`,`background_color`,`action_type`,`image_url`,`target_web_url`,`target_id`,`title`,`closed`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeTopBannerEntity value) {
        // Placeholder positions are 1-based and follow the column list in createQuery; changing
        // the order of either without the other stores values in the wrong columns.
        stmt.bindLong(1, value.id);
        // A null string field is bound as SQL NULL because bindString does not accept null.
        if (value.backgroundColor == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.backgroundColor);
        }
        stmt.bindLong(3, value.actionType);
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        if (value.targetWebUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.targetWebUrl);
        }
        stmt.bindLong(6, value.targetId);
        if (value.title == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.title);
        }
        final int _tmp;
        // SQLite has no boolean type, so closed is stored as 1 for true and 0 for false; the
        // cursor converter turns it back.
        _tmp = value.closed ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__insertionAdapterOfLeftTopIconEntity = new EntityInsertionAdapter<LeftTopIconEntity>(__db) {
      @Override
      public String createQuery() {
        // Twelve columns, bound below in this same order; OR REPLACE overwrites a conflicting row
        // instead of failing.
        return "INSERT OR REPLACE INTO `left_top_icon`(`id`,`target_id`,`action_type`,`image_url`,`target_web_url`,`hybrid_url`,`android_cycle_time`,`cold_boot_num`,`user_click_num`,`counter_display`,`counter_click`,`area`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LeftTopIconEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.targetId);
        stmt.bindLong(3, value.actionType);
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        if (value.targetWebUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.targetWebUrl);
        }
        if (value.hybridUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.hybridUrl);
        }
        // Several field names differ from their column names (cycleTime into android_cycle_time,
        // displayCounter into counter_display, clickCounter into counter_click), so only the
        // position ties each value to its column.
        stmt.bindLong(7, value.cycleTime);
        stmt.bindLong(8, value.coldBootNum);
        stmt.bindLong(9, value.userClickNum);
        stmt.bindLong(10, value.displayCounter);
        stmt.bindLong(11, value.clickCounter);
        stmt.bindLong(12, value.area);
      }
    };
    this.__insertionAdapterOfSmallIconEntity = new EntityInsertionAdapter<SmallIconEntity>(__db) {
      @Override
      public String createQuery() {
        // show_area holds the whole showAreas list as one string, because a single column cannot
        // hold a list directly.
        return "INSERT OR REPLACE INTO `small_icon`(`id`,`target_id`,`action_type`,`image_url`,`target_web_url`,`image_type`,`show_area`,`closed`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SmallIconEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.targetId);
        stmt.bindLong(3, value.actionType);
        if (value.imageUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.imageUrl);
        }
        if (value.targetWebUrl == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.targetWebUrl);
        }
        stmt.bindLong(6, value.imageType);
        final String _tmp;
        // Converters turns the int list into its string form; a null result is bound as NULL, so
        // the column later reads back as null.
        _tmp = Converters.IntListToJSON(value.showAreas);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        final int _tmp_1;
        _tmp_1 = value.closed ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
  }

  @Override
  public void insertHomeTopBanner(HomeTopBannerEntity... entities) {
    // All given entities are inserted in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls back every row of
    // this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeTopBannerEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHomeLeftTopIcon(LeftTopIconEntity... entities) {
    // Same all-or-nothing transaction as insertHomeTopBanner, applied to left_top_icon rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLeftTopIconEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSmallIcon(SmallIconEntity... entities) {
    // Same all-or-nothing transaction, applied to small_icon rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSmallIconEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public HomeTopBannerEntity queryHomeTopBanner(long id) {
    final String _sql = "SELECT * FROM home_top_banner WHERE id = ?";
    // acquire takes a statement from Room's shared pool, sized for one argument. The release in
    // finally must run so the statement goes back to the pool, and the cursor is closed before
    // that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final HomeTopBannerEntity _result;
      // Only the first row is read. With no match the method returns null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecStorageDbOrmEntityHomeTopBannerEntity(_cursor);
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
  public LeftTopIconEntity queryHomeLeftTopIcon(int area, long id) {
    // The SQL puts id first and area second, so id is bound to position 1 and area to 2, the
    // reverse of the parameter order.
    final String _sql = "SELECT * FROM left_top_icon WHERE id = ? AND area = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, area);
    final Cursor _cursor = __db.query(_statement);
    try {
      final LeftTopIconEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecStorageDbOrmEntityLeftTopIconEntity(_cursor);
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
  public SmallIconEntity querySmallIcon(long id) {
    final String _sql = "SELECT * FROM small_icon WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final SmallIconEntity _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comCyvetecStorageDbOrmEntitySmallIconEntity(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private HomeTopBannerEntity __entityCursorConverter_comCyvetecStorageDbOrmEntityHomeTopBannerEntity(
      Cursor cursor) {
    // Columns are looked up by name, not by position. getColumnIndex returns -1 for a column the
    // cursor lacks, and that field then keeps the value the entity's constructor gave it.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfBackgroundColor = cursor.getColumnIndex("background_color");
    final int _cursorIndexOfActionType = cursor.getColumnIndex("action_type");
    final int _cursorIndexOfImageUrl = cursor.getColumnIndex("image_url");
    final int _cursorIndexOfTargetWebUrl = cursor.getColumnIndex("target_web_url");
    final int _cursorIndexOfTargetId = cursor.getColumnIndex("target_id");
    final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
    final int _cursorIndexOfClosed = cursor.getColumnIndex("closed");
    final HomeTopBannerEntity _item;
    _item = new HomeTopBannerEntity();
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfBackgroundColor != -1) {
      _item.backgroundColor = cursor.getString(_cursorIndexOfBackgroundColor);
    }
    if (_cursorIndexOfActionType != -1) {
      _item.actionType = cursor.getInt(_cursorIndexOfActionType);
    }
    if (_cursorIndexOfImageUrl != -1) {
      _item.imageUrl = cursor.getString(_cursorIndexOfImageUrl);
    }
    if (_cursorIndexOfTargetWebUrl != -1) {
      _item.targetWebUrl = cursor.getString(_cursorIndexOfTargetWebUrl);
    }
    if (_cursorIndexOfTargetId != -1) {
      _item.targetId = cursor.getLong(_cursorIndexOfTargetId);
    }
    if (_cursorIndexOfTitle != -1) {
      _item.title = cursor.getString(_cursorIndexOfTitle);
    }
    if (_cursorIndexOfClosed != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfClosed);
      // Any non-zero stored value reads back as true, which matches the 1 or 0 written by bind.
      _item.closed = _tmp != 0;
    }
    return _item;
  }

  private LeftTopIconEntity __entityCursorConverter_comCyvetecStorageDbOrmEntityLeftTopIconEntity(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTargetId = cursor.getColumnIndex("target_id");
    final int _cursorIndexOfActionType = cursor.getColumnIndex("action_type");
    final int _cursorIndexOfImageUrl = cursor.getColumnIndex("image_url");
    final int _cursorIndexOfTargetWebUrl = cursor.getColumnIndex("target_web_url");
    final int _cursorIndexOfHybridUrl = cursor.getColumnIndex("hybrid_url");
    // The column is android_cycle_time although the field is cycleTime, so renaming the column
    // means changing this string and the insert SQL together.
    final int _cursorIndexOfCycleTime = cursor.getColumnIndex("android_cycle_time");
    final int _cursorIndexOfColdBootNum = cursor.getColumnIndex("cold_boot_num");
    final int _cursorIndexOfUserClickNum = cursor.getColumnIndex("user_click_num");
    final int _cursorIndexOfDisplayCounter = cursor.getColumnIndex("counter_display");
    final int _cursorIndexOfClickCounter = cursor.getColumnIndex("counter_click");
    final int _cursorIndexOfArea = cursor.getColumnIndex("area");
    final LeftTopIconEntity _item;
    _item = new LeftTopIconEntity();
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfTargetId != -1) {
      _item.targetId = cursor.getLong(_cursorIndexOfTargetId);
    }
    if (_cursorIndexOfActionType != -1) {
      _item.actionType = cursor.getInt(_cursorIndexOfActionType);
    }
    if (_cursorIndexOfImageUrl != -1) {
      _item.imageUrl = cursor.getString(_cursorIndexOfImageUrl);
    }
    if (_cursorIndexOfTargetWebUrl != -1) {
      _item.targetWebUrl = cursor.getString(_cursorIndexOfTargetWebUrl);
    }
    if (_cursorIndexOfHybridUrl != -1) {
      _item.hybridUrl = cursor.getString(_cursorIndexOfHybridUrl);
    }
    if (_cursorIndexOfCycleTime != -1) {
      _item.cycleTime = cursor.getLong(_cursorIndexOfCycleTime);
    }
    if (_cursorIndexOfColdBootNum != -1) {
      _item.coldBootNum = cursor.getInt(_cursorIndexOfColdBootNum);
    }
    if (_cursorIndexOfUserClickNum != -1) {
      _item.userClickNum = cursor.getInt(_cursorIndexOfUserClickNum);
    }
    if (_cursorIndexOfDisplayCounter != -1) {
      _item.displayCounter = cursor.getInt(_cursorIndexOfDisplayCounter);
    }
    if (_cursorIndexOfClickCounter != -1) {
      _item.clickCounter = cursor.getInt(_cursorIndexOfClickCounter);
    }
    if (_cursorIndexOfArea != -1) {
      _item.area = cursor.getInt(_cursorIndexOfArea);
    }
    return _item;
  }

  private SmallIconEntity __entityCursorConverter_comCyvetecStorageDbOrmEntitySmallIconEntity(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTargetId = cursor.getColumnIndex("target_id");
    final int _cursorIndexOfActionType = cursor.getColumnIndex("action_type");
    final int _cursorIndexOfImageUrl = cursor.getColumnIndex("image_url");
    final int _cursorIndexOfTargetWebUrl = cursor.getColumnIndex("target_web_url");
    final int _cursorIndexOfImageType = cursor.getColumnIndex("image_type");
    final int _cursorIndexOfShowAreas = cursor.getColumnIndex("show_area");
    final int _cursorIndexOfClosed = cursor.getColumnIndex("closed");
    final SmallIconEntity _item;
    _item = new SmallIconEntity();
    if (_cursorIndexOfId != -1) {
      _item.id = cursor.getLong(_cursorIndexOfId);
    }
    if (_cursorIndexOfTargetId != -1) {
      _item.targetId = cursor.getLong(_cursorIndexOfTargetId);
    }
    if (_cursorIndexOfActionType != -1) {
      _item.actionType = cursor.getInt(_cursorIndexOfActionType);
    }
    if (_cursorIndexOfImageUrl != -1) {
      _item.imageUrl = cursor.getString(_cursorIndexOfImageUrl);
    }
    if (_cursorIndexOfTargetWebUrl != -1) {
      _item.targetWebUrl = cursor.getString(_cursorIndexOfTargetWebUrl);
    }
    if (_cursorIndexOfImageType != -1) {
      _item.imageType = cursor.getInt(_cursorIndexOfImageType);
    }
    if (_cursorIndexOfShowAreas != -1) {
      // The stored string is parsed back into a list by Converters.fromIntListJSON, the inverse of
      // the IntListToJSON call used on insert.
      _item.showAreas = Converters.fromIntListJSON(cursor.getString(_cursorIndexOfShowAreas));
    }
    if (_cursorIndexOfClosed != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfClosed);
      _item.closed = _tmp != 0;
    }
    return _item;
  }
}
