/*
 * Maps topic records between TopicModel objects and rows of the topic table for the provider DAO
 * base class. query builds a model from a cursor by fixed column position, getContentValues turns
 * a model into the values to write, and getColumns declares the schema of the table that
 * getTableName and getIdColumnName name. The positional reads in query depend on the cursor's
 * columns arriving in the order of Topic.columns, so that array, query and getColumns must change
 * together.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.rest.model.SpecialOffer;
import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.TopicModel;
import com.cyvetec.storage.db.sqlite.table.Topic;

public class TopicDaoImpl extends AbstractProviderDaoImpl<TopicModel> {

    @Override
    public String[] getTableColumns() {
        // This is the projection used for reads. query indexes the cursor by position, so
        // reordering this array changes which value lands in each field.
        return Topic.columns;
    }

    @Override
    public TopicModel query(Cursor cursor) {
        TopicModel topicModel = new TopicModel(cursor.getInt(0));
        // The row holds only the author id; the author object is rebuilt through AuthorModel.query
        // rather than read from the cursor.
        topicModel.setAuthorModel(AuthorModel.query(cursor.getLong(1)));
        topicModel.setComicCount(cursor.getInt(2));
        topicModel.setCoverImageUrl(cursor.getString(3));
        topicModel.setCreateAt(cursor.getLong(4));
        topicModel.setDesc(cursor.getString(5));
        topicModel.setOrder(cursor.getString(6));
        topicModel.setTitle(cursor.getString(7));
        topicModel.setUpdatedAt(cursor.getLong(8));
        topicModel.setIsFav(cursor.getInt(9));
        // The special offer is kept as JSON text and parsed back into a SpecialOffer with
        // GsonUtil.
        topicModel.setSpecialOffer(GsonUtil.fromJson(cursor.getString(10), SpecialOffer.class));
        topicModel.setFree(cursor.getInt(11));
        topicModel.setStatus(cursor.getString(12));
        return topicModel;
    }

    @Override
    public ContentValues getContentValues(TopicModel topicModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("topic_id", topicModel.getTopicId());
        // With no author, author_id is left out of the values rather than written as null or zero.
        if (topicModel.getAuthorModel() != null) {
            contentValues.put("author_id", topicModel.getAuthorModel().getAuthorId());
        }
        contentValues.put("comics_count", topicModel.getComicCount());
        contentValues.put("cover_image_url", topicModel.getCoverImageUrl());
        contentValues.put("created_at", topicModel.getCreateAt());
        contentValues.put("description", topicModel.getDesc());
        contentValues.put("topic_order", topicModel.getOrder());
        contentValues.put("title", topicModel.getTitle());
        contentValues.put("updated_at", topicModel.getUpdatedAt());
        contentValues.put("status", topicModel.getStatus());
        // A value of -1 is treated as no value here: is_fav is written only when the model holds
        // any other number.
        if (topicModel.getIsFav() != -1) {
            contentValues.put("is_fav", topicModel.getIsFav());
        }
        // special_offer is included only when the model's isCacheSpecialOff flag is set.
        if (topicModel.isCacheSpecialOff()) {
            contentValues.put("special_offer", topicModel.getSepcialOfferJson());
        }
        // The boolean is stored as 1 or 0, matching the getInt read in query.
        contentValues.put("is_free", topicModel.isFree() ? 1 : 0);
        return contentValues;
    }

    @Override
    public Column[] getColumns() {
        // There are fourteen columns: the auto-increment _id primary key plus the thirteen data
        // columns that query reads.
        Column[] columns = new Column[14];
        columns[0] = Column.create("_id").integerType().primaryKeyAuto();
        columns[1] = Column.create("topic_id").integerType();
        columns[2] = Column.create("author_id").integerType();
        columns[3] = Column.create("comics_count").integerType();
        columns[4] = Column.create("cover_image_url").textType();
        columns[5] = Column.create("created_at").textType();
        columns[6] = Column.create("description").textType();
        columns[7] = Column.create("topic_order").integerType();
        columns[8] = Column.create("title").textType();
        columns[9] = Column.create("updated_at").textType();
        columns[10] = Column.create("is_fav").integerType();
        columns[11] = Column.create("special_offer").textType();
        columns[12] = Column.create("is_free").integerType();
        // Rows inserted without a status get "published" as their default.
        columns[13] = Column.create("status").nvarcharType().defaultValue("published");
        return columns;
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "topic";
    }
}
