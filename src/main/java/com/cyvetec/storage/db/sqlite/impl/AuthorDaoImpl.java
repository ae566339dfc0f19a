/*
 * Converts author profiles between AuthorModel and the author table: an author id, an avatar, a
 * nickname, several text profile fields and two integer counters. getColumns declares the schema,
 * query builds a model from one cursor row, and getContentValues produces the values written for a
 * model; the auto-increment _id is never put. The text columns have no default, while following
 * and follower_count fall back to 0 when absent.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.account.api.db.Author;
import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;

public class AuthorDaoImpl extends AbstractProviderDaoImpl<AuthorModel> {
    @Override
    public String getTableName() {
        return "author";
    }

    @Override
    public String[] getTableColumns() {
        return Author.columns;
    }

    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("author_id").integerType(),
                Column.create("avatar_url").textType(),
                Column.create("nickname").textType(),
                Column.create("intro").textType(),
                Column.create("works").textType(),
                Column.create("weibo").textType(),
                Column.create("grade").textType(),
                Column.create("u_intro").textType(),
                Column.create("following").integerType().defaultValue(0),
                Column.create("follower_count").integerType().defaultValue(0)
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    /**
     * Reads ten positions, 0 to 9, in a fixed order: author id, avatar url, nickname, intro,
     * weibo, works, grade, u_intro, following and follower count. The cursor's projection has to
     * follow that order.
     */
    @Override
    public AuthorModel query(Cursor cursor) {
        AuthorModel model = new AuthorModel(cursor.getInt(0));
        model.setAvatarUrl(cursor.getString(1));
        model.setNickName(cursor.getString(2));
        model.setIntro(cursor.getString(3));
        model.setWeibo(cursor.getString(4));
        model.setWorks(cursor.getString(5));
        model.setGrade(cursor.getString(6));
        model.setUintro(cursor.getString(7));
        // following and the follower count come back as ints from integer columns, and they read 0
        // when a row was written without them.
        model.setFollowing(cursor.getInt(8));
        model.setFollowers(cursor.getInt(9));
        return model;
    }

    @Override
    public ContentValues getContentValues(AuthorModel model) {
        ContentValues values = new ContentValues();
        // author_id is a separate column from the auto-increment _id; query passes position 0 to
        // the AuthorModel constructor as this id.
        values.put("author_id", model.getAuthorId());
        values.put("avatar_url", model.getAvatarUrl());
        values.put("nickname", model.getNickName());
        values.put("intro", model.getIntro());
        values.put("weibo", model.getWeibo());
        values.put("works", model.getWorks());
        values.put("grade", model.getGrade());
        values.put("u_intro", model.getUintro());
        values.put("following", model.getFollowing());
        values.put("follower_count", model.getFollowers());
        return values;
    }
}
