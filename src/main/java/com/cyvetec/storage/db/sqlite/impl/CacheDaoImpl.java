/*
 * Persists cache entries in data_cache using a generic schema: an integer key and status, a create
 * time, five long columns key1 to key5, five text columns key6 to key10, and a data_body text.
 * getContentValues spreads the model's fields over those slots and query reads them back by
 * position. Both follow the same slot order: cache type, status, start time, end time, size,
 * offset, length, name, path, url, md5, extra and version. getContentValues fills create_time from
 * the clock on each call, never from the model.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.CacheModel;
import com.cyvetec.storage.db.sqlite.table.CacheTable;

public class CacheDaoImpl extends AbstractProviderDaoImpl<CacheModel> {
    @Override
    public String getTableName() {
        return "data_cache";
    }

    @Override
    public String[] getTableColumns() {
        return CacheTable.columns;
    }

    /**
     * Numeric slots default to 0 and text slots to an empty string, so a row inserted without some
     * keys reads back 0 or an empty string; data_body alone has no default.
     */
    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("key").integerType().defaultValue(0),
                Column.create("status").integerType().defaultValue(0),
                Column.create("create_time").longType().defaultValue(0),
                Column.create("key1").longType().defaultValue(0),
                Column.create("key2").longType().defaultValue(0),
                Column.create("key3").longType().defaultValue(0),
                Column.create("key4").longType().defaultValue(0),
                Column.create("key5").longType().defaultValue(0),
                Column.create("key6").textType().defaultValue(""),
                Column.create("key7").textType().defaultValue(""),
                Column.create("key8").textType().defaultValue(""),
                Column.create("key9").textType().defaultValue(""),
                Column.create("key10").textType().defaultValue(""),
                Column.create("data_body").textType()
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    /**
     * Reads positions 1, 2 and 4 to 14 and skips position 3. No model field is fed from
     * create_time, which getContentValues takes from the clock.
     */
    @Override
    public CacheModel query(Cursor cursor) {
        CacheModel model = new CacheModel();
        model.setCacheType(cursor.getInt(1));
        model.setStatus(cursor.getInt(2));
        model.setStartTime(cursor.getLong(4));
        model.setEndTime(cursor.getLong(5));
        model.setSize(cursor.getLong(6));
        model.setOffset(cursor.getLong(7));
        model.setLength(cursor.getLong(8));
        model.setName(cursor.getString(9));
        model.setPath(cursor.getString(10));
        model.setUrl(cursor.getString(11));
        model.setMd5(cursor.getString(12));
        model.setExtra(cursor.getString(13));
        model.setVersion(cursor.getString(14));
        return model;
    }

    @Override
    public ContentValues getContentValues(CacheModel model) {
        ContentValues values = new ContentValues();
        values.put("key", model.getCacheType());
        values.put("status", model.getStatus());
        // The time is taken when the values are built, so each save of the same model stamps a
        // fresh time: a model converted at 1000 ms and again at 5000 ms carries 5000 the second
        // time.
        values.put("create_time", System.currentTimeMillis());
        values.put("key1", model.getStartTime());
        values.put("key2", model.getEndTime());
        values.put("key3", model.getSize());
        values.put("key4", model.getOffset());
        values.put("key5", model.getLength());
        values.put("key6", model.getName());
        values.put("key7", model.getPath());
        values.put("key8", model.getUrl());
        values.put("key9", model.getMd5());
        values.put("key10", model.getExtra());
        // The version goes into data_body, the one text column declared without a default.
        values.put("data_body", model.getVersion());
        return values;
    }
}
