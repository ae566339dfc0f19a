/*
 * Stores one attention record per row in attention_comic: the model's key goes to update_date, its
 * type to update_comics_count and its comic id list to update_comic_ids as a single text value.
 * query and getContentValues are the two directions of that mapping, so they must stay in step
 * with getColumns and with the projection in AttentionComic.columns.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.AttentionComicModel;
import com.cyvetec.storage.db.sqlite.table.AttentionComic;

public class AttentionComicDaoImpl extends AbstractProviderDaoImpl<AttentionComicModel> {
    @Override
    public String getTableName() {
        return "attention_comic";
    }

    @Override
    public String[] getTableColumns() {
        return AttentionComic.columns;
    }

    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("update_date").textType(),
                Column.create("update_comics_count").integerType(),
                Column.create("update_comic_ids").textType()
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    /**
     * Reads positions 1 to 3; loadComics rebuilds the comic list from the stored text, the
     * counterpart of getComicIds in getContentValues.
     */
    @Override
    public AttentionComicModel query(Cursor cursor) {
        AttentionComicModel model = new AttentionComicModel();
        model.setKey(cursor.getString(1));
        model.setType(cursor.getInt(2));
        model.loadComics(cursor.getString(3));
        return model;
    }

    @Override
    public ContentValues getContentValues(AttentionComicModel model) {
        ContentValues values = new ContentValues();
        values.put("update_date", model.getKey());
        values.put("update_comics_count", model.getType());
        // The comic ids travel as one string, so the whole list is rewritten each time these
        // values are saved.
        values.put("update_comic_ids", model.getComicIds());
        return values;
    }
}
