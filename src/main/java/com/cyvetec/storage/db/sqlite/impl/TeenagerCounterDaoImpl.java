/*
 * Caches per-account counters and unlock flags in the teenager_counter table through the shared
 * provider DAO base class. account_id is declared unique, so the table holds at most one row per
 * account. query rebuilds a TeenagerCounterCache by cursor position, skipping the auto id.
 * getContentValues writes every counter field, storing the two unlock flags as 1 or 0.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.TeenagerCounterCache;
import com.cyvetec.storage.db.sqlite.table.TeenagerCounter;

/**
 * 青少年模式拦截浏览数据
 */
public class TeenagerCounterDaoImpl extends AbstractProviderDaoImpl<TeenagerCounterCache> {

    @Override
    public String[] getTableColumns() {
        return TeenagerCounter.columns;
    }

    @Override
    public Column[] getColumns() {
        // Every counter defaults to 0, so a row inserted without them reads back with zero values
        // and both unlock flags false.
        return new Column[]{
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("account_id").nvarcharType().unique(),
                Column.create("last_clean_time").longType().defaultValue(0),
                Column.create("used_time").integerType().defaultValue(0),
                Column.create("max_interval").integerType().defaultValue(0),
                Column.create("anti_start").integerType().defaultValue(0),
                Column.create("anti_end").integerType().defaultValue(0),
                Column.create("clean_time").integerType().defaultValue(0),
                Column.create("use_unlocked").integerType().defaultValue(0),
                Column.create("anti_unlocked").integerType().defaultValue(0),
        };
    }

    @Override
    public TeenagerCounterCache query(Cursor cursor) {
        TeenagerCounterCache counter = new TeenagerCounterCache();
        // Position 0, the auto id, is not loaded, so a cache read back carries no row id;
        // positions 1 to 9 follow the order declared in getColumns.
        counter.accountId = cursor.getString(1);
        counter.lastCleanTime = cursor.getLong(2);
        counter.usedTime = cursor.getInt(3);
        counter.maxInterval = cursor.getInt(4);
        counter.antiStart = cursor.getInt(5);
        counter.antiEnd = cursor.getInt(6);
        counter.cleanTime = cursor.getInt(7);
        // Only a stored 1 counts as unlocked; any other value reads as false.
        counter.useUnlocked = cursor.getInt(8) == 1;
        counter.antiUnlocked = cursor.getInt(9) == 1;
        return counter;
    }

    @Override
    public ContentValues getContentValues(TeenagerCounterCache cache) {
        ContentValues values = new ContentValues();
        // A second insert with the same account_id violates the unique constraint declared in
        // getColumns.
        values.put("account_id", cache.accountId);
        values.put("last_clean_time", cache.lastCleanTime);
        values.put("used_time", cache.usedTime);
        values.put("max_interval", cache.maxInterval);
        values.put("anti_start", cache.antiStart);
        values.put("anti_end", cache.antiEnd);
        values.put("clean_time", cache.cleanTime);
        values.put("use_unlocked", cache.useUnlocked ? 1 : 0);
        values.put("anti_unlocked", cache.antiUnlocked ? 1 : 0);
        return values;
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "teenager_counter";
    }
}
