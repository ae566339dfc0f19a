/*
 * Persists FindBannerModel entries in the find_banner table through the shared provider DAO base
 * class. getContentValues stores each property under a column with a different name: the target
 * URL goes in url, the position in type and the image URL in value. query reads them back by
 * cursor position, so the write mapping, the projection order and the read indexes must change
 * together.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.FindBannerModel;
import com.cyvetec.storage.db.sqlite.table.FindBanner;

public class FindBannerDaoImpl extends AbstractProviderDaoImpl<FindBannerModel> {
	@Override
	public String[] getTableColumns() {
		return FindBanner.columns;
	}

	@Override
	public FindBannerModel query(Cursor rslt) {
		FindBannerModel model=new FindBannerModel();
		// The _id column is never copied into the model, so a banner read back carries no row id.
		model.setTitle(rslt.getString(0));
		model.setTargetUrl(rslt.getString(1));
		model.setPosition(rslt.getInt(2));
		model.setImageUrl(rslt.getString(3));
		return model;
	}

	@Override
	public ContentValues getContentValues(FindBannerModel model) {
		ContentValues values=new ContentValues();
        values.put("title",model.getTitle());
        values.put("url",model.getTargetUrl());
        values.put("type",model.getPosition());
        values.put("value",model.getImageUrl());
		return values;
	}

	@Override
	public Column[] getColumns() {
		return new Column[]{
				Column.create("_id").integerType().primaryKeyAuto(),
				Column.create("url").textType(),
				Column.create("title").textType(),
				Column.create("type").integerType(),
				Column.create("value").textType(),
		};
	}

	@Override
	public String getIdColumnName() {
		return "_id";
	}

	@Override
	public String getTableName() {
		return "find_banner";
	}
}
