/*
 * Builds the single Room insert adapter for live_record, created in the constructor against the
 * given database. Its bind copies the entity's five public fields into the INSERT OR REPLACE
 * placeholders in column order. A row that conflicts on a unique key is replaced by the new
 * values.
 */
package com.cyvetec.storage.db.orm.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.LiveRecordEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveDao_Impl implements LiveDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfLiveRecordEntity;

  public LiveDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveRecordEntity = new EntityInsertionAdapter<LiveRecordEntity>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `live_record`(`id`,`uid`,`flower_count`,`shared_count`,`got_pre_order_award`) VALUES (?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, LiveRecordEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.uid);
        stmt.bindLong(3, value.flowerCount);
        stmt.bindLong(4, value.sharedCount);
        final int _tmp;
        // The award flag is stored as 1 or 0, because SQLite has no boolean column type.
        _tmp = value.gotPreOrderAward ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
  }
}
