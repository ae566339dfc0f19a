/*
 * Stores FeedMallModel entries in the mall_data table through the shared provider DAO base class.
 * getColumns defines the schema, query rebuilds a model from a cursor row by column position, and
 * getContentValues writes all five columns.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.rest.model.FeedMallModel;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.table.MallData;

public class FeedMallDaoImpl extends AbstractProviderDaoImpl<FeedMallModel> {
	@Override
	public String[] getTableColumns() {
		return MallData.columns;
	}

	@Override
	public FeedMallModel query(Cursor rslt) {
		FeedMallModel model=new FeedMallModel();
		model.setId(rslt.getLong(0));
		model.setActionType(rslt.getInt(0));
		model.setMallTitle(rslt.getString(1));
		model.setMallLink(rslt.getString(2));
		model.setBelongId(rslt.getString(3));
		return model;
	}

	@Override
	public ContentValues getContentValues(FeedMallModel model) {
		ContentValues values=new ContentValues();
		// The model's id is put explicitly, so a write carries the caller's id for _id instead of
		// leaving it to auto-increment.
		values.put("_id",model.getId());
		values.put("action_type",model.getActionType());
		values.put("mall_title",model.getMallTitle());
		values.put("mall_link",model.getMallLink());
		values.put("belong_id",model.getBelongId());
		return values;
	}

	@Override
	public Column[] getColumns() {
		// Only _id is constrained; the other four columns declare no default value.
		return new Column[] {
				Column.create("_id").integerType().primaryKeyAuto(),
				Column.create("action_type").integerType(),
				Column.create("mall_title").textType(),
				Column.create("mall_link").textType(),
				Column.create("belong_id").textType()
		};
	}
	@Override
	public String getIdColumnName() {
		return "_id";
	}

	@Override
	public String getTableName() {
		return "mall_data";
	}
}
