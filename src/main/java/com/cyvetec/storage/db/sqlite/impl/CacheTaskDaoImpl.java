/*
 * Maps cache tasks to cache_task rows. The model's time is reduced to a day key, and its status,
 * total count, path, retry count, progress and url go to the status, type, images, total, progress
 * and cached_comic_ids columns. query reads positions 0 to 6 in that same field order, so the
 * projection must match; the auto-increment _id is neither read nor written.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.CacheTaskModel;
import com.cyvetec.storage.db.sqlite.table.CacheTask;

public class CacheTaskDaoImpl extends AbstractProviderDaoImpl<CacheTaskModel> {
    @Override
    public String getTableName() {
        return "cache_task";
    }

    @Override
    public String[] getTableColumns() {
        return CacheTask.columns;
    }

    @Override

    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("time").textType(),
                Column.create("status").integerType(),
                Column.create("type").integerType(),
                Column.create("images").textType(),
                Column.create("total").integerType(),
                Column.create("progress").integerType(),
                Column.create("cached_comic_ids").textType()
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public CacheTaskModel query(Cursor cursor) {
        CacheTaskModel item = new CacheTaskModel();
        // The time comes back as text and is parsed with Long.valueOf, so a null or non-numeric
        // value at position 0 throws NumberFormatException. The parsed value is the stored day
        // key, not the model's original time.
        item.setTime(Long.valueOf(cursor.getString(0)));
        item.setStatus(cursor.getInt(1));
        item.setTotalCount(cursor.getInt(2));
        item.setPath(cursor.getString(3));
        item.setRetryCount(cursor.getInt(4));
        item.setProgress(cursor.getInt(5));
        item.setUrl(cursor.getString(6));
        return item;
    }

    @Override
    public ContentValues getContentValues(CacheTaskModel model) {
        ContentValues values = new ContentValues();
        // The stored time is whatever toDayKey returns for the model's time, and query hands that
        // key back as the model's time.
        long time = CacheTaskModel.toDayKey(model.getTime());
        values.put("time", Long.valueOf(time));
        values.put("status", model.getStatus());
        values.put("type", model.getTotalCount());
        values.put("images", model.getPath());
        values.put("total", model.getRetryCount());
        // Progress is narrowed to int to fit the integer progress column.
        values.put("progress", (int) model.getProgress());
        values.put("cached_comic_ids", model.getUrl());
        return values;
    }
}
