/*
 * Converts comic summaries between ComicBriefModel and the comic_brief table. getContentValues
 * writes the comic id, the topic id, counts, timestamps, label texts, flags and paging fields.
 * query reads them back by position 0 to 21 and resolves the topic through TopicModelManager, so
 * no topic data is stored in this row. Booleans travel as 1 or 0, and getColumns supplies defaults
 * for serial_no, data_category, payment, can_view and status.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comment.TopicModelManager;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.ComicBriefModel;
import com.cyvetec.storage.db.sqlite.table.ComicBrief;

public class ComicBriefDaoImpl extends AbstractProviderDaoImpl<ComicBriefModel> {
    @Override
    public String getTableName() {
        return "comic_brief";
    }

    @Override
    public String[] getTableColumns() {
        return ComicBrief.columns;
    }

    /**
     * Position 0 goes to the constructor as the comic id. Position 1 holds only a topic id, which
     * TopicModelManager.getTopicModel turns back into a topic model; the cursor must supply the 22
     * positions in this order.
     */
    @Override
    public ComicBriefModel query(Cursor cursor) {
        ComicBriefModel item = new ComicBriefModel(cursor.getLong(0));
        item.setTopicModel(TopicModelManager.getTopicModel(cursor.getLong(1)));
        item.setCommentCount(cursor.getLong(2));
        item.setCoverImageUrl(cursor.getString(3));
        item.setCreateAt(cursor.getLong(4));
        item.setLikeCount(cursor.getLong(5));
        item.setTitle(cursor.getString(6));
        item.setUpdateAt(cursor.getLong(7));
        item.setUrl(cursor.getString(8));
        // Flags are rebuilt with == 1, so only a stored 1 reads as true and 0 or any other number
        // reads as false.
        item.setIsLike(cursor.getInt(9) == 1);
        item.setShareCount(cursor.getLong(10));
        item.setLabelText(cursor.getString(11));
        item.setLabelTextColor(cursor.getString(12));
        item.setLabelColor(cursor.getString(13));
        item.setCacheIndex(cursor.getInt(14));
        item.setSince(cursor.getLong(15));
        item.setSerial_no(cursor.getInt(16));
        item.setDataCategory(cursor.getInt(17));
        item.setFree(cursor.getInt(18) == 1);
        item.setPayment(cursor.getInt(19));
        // can_view follows the same rule; its column defaults to 1, so a row inserted without it
        // reads as viewable.
        item.setCanView(cursor.getInt(20) == 1);
        item.setStatus(cursor.getString(21));
        return item;
    }

    @Override
    public ContentValues getContentValues(ComicBriefModel model) {
        ContentValues values = new ContentValues();
        values.put("comic_id", model.getComicId());
        // The topic id is put only when a topic model is present; otherwise the key is absent, and
        // these values neither set nor clear topic_id.
        if (model.getTopicModel() != null) {
            values.put("topic_id", model.getTopicModel().getTopicId());
        }
        values.put("comments_count", model.getCommentCount());
        values.put("cover_image_url", model.getCoverImageUrl());
        values.put("created_at", model.getCreateAt());
        values.put("likes_count", model.getLikeCount());
        values.put("title", model.getTitle());
        values.put("updated_at", model.getUpdateAt());
        values.put("url", model.getUrl());
        // Booleans are written as 1 or 0, the inverse of the == 1 test in query.
        values.put("is_liked", model.isLike() ? 1 : 0);
        values.put("shared_count", model.getShareCount());
        values.put("label_text", model.getLabelText());
        values.put("label_text_color", model.getLabelTextColor());
        values.put("label_color", model.getLabelColor());
        values.put("cache_index", model.getCacheIndex());
        values.put("since", model.getSince());
        values.put("serial_no", model.getSerial_no());
        values.put("data_category", model.getDataCategory());
        values.put("is_free", model.isFree() ? 1 : 0);
        values.put("payment", model.getPayment());
        values.put("can_view", model.isCanView() ? 1 : 0);
        values.put("status", model.getStatus());
        return values;
    }

    /**
     * Defaults only matter for columns a write leaves out: status falls back to published,
     * can_view to 1, and serial_no, data_category and payment to 0. getContentValues supplies
     * every column except, in some cases, topic_id.
     */
    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("comic_id").integerType(),
                Column.create("topic_id").integerType(),
                Column.create("comments_count").textType(),
                Column.create("cover_image_url").textType(),
                Column.create("created_at").textType(),
                Column.create("likes_count").textType(),
                Column.create("title").textType(),
                Column.create("updated_at").textType(),
                Column.create("url").textType(),
                Column.create("is_liked").booleanType(),
                Column.create("shared_count").textType(),
                Column.create("label_text").textType(),
                Column.create("label_text_color").textType(),
                Column.create("label_color").textType(),
                Column.create("cache_index").integerType(),
                Column.create("since").integerType(),
                Column.create("serial_no").integerType().defaultValue(0),
                Column.create("data_category").integerType().defaultValue(0),
                Column.create("is_free").booleanType(),
                Column.create("payment").integerType().defaultValue(0),
                Column.create("can_view").integerType().defaultValue(1),
                Column.create("status").nvarcharType().defaultValue("published")
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }
}
