/*
 * Maps rows of the comic_read SQLite table to ComicReadModel objects and back, supplying the
 * shared provider DAO base class with the table name, id column, schema and projection through the
 * overrides. query builds one model from a cursor row by column position. getContentValues builds
 * the values for a write. The hasReadTopic flag is never stored: every read recomputes it from the
 * read and total counts.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.account.api.IKKAccountDataProvider;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.ComicReadModel;
import com.cyvetec.storage.db.sqlite.table.ComicRead;

public class ComicReadDaoImpl extends AbstractProviderDaoImpl<ComicReadModel> {
	@Override
	public String[] getTableColumns() {
		return ComicRead.columns;
	}

	@Override
	public ComicReadModel query(Cursor rslt) {
		ComicReadModel model = new ComicReadModel();
		// Values are read by position, so the cursor's column order must match these indexes, with
		// the auto id at 0.
		model.setId(rslt.getInt(0));
		model.setComicId(rslt.getLong(1));
		model.setReadCount(rslt.getInt(2));
		model.setTotalCount(rslt.getInt(3));
		model.setReadTime(rslt.getLong(4));
		model.setMaxReadCount(rslt.getInt(5));
		model.setMaxReadCountTime(rslt.getLong(6));
		// No column holds this flag, so it is set from the two counts just read, and
		// getContentValues never writes it back.
		model.setHasReadTopic(ComicReadModel.exceedsTenPercent(model.getReadCount(), model.getTotalCount()) ? 1 : 0);
		model.setTopicId(rslt.getLong(7));
		// Only a stored 1 reads as uploaded, and likewise below for converter; any other value
		// gives false.
		model.setUploadSuccess(rslt.getInt(8)==1);
		model.setAccountId(rslt.getLong(9));
		model.setConverter(rslt.getInt(10)==1);
		return model;
	}

	@Override
	public ContentValues getContentValues(ComicReadModel model) {
		ContentValues values = new ContentValues();
		values.put("comic_id", model.getComicId());
		values.put("read_count", model.getReadCount());
		values.put("total_count", model.getTotalCount());
		// create_time is stamped with the time of this write rather than taken from the model, so
		// each write refreshes it; query loads this column as readTime.
		values.put("create_time", System.currentTimeMillis());
		values.put("max_read_count", model.getMaxReadCount());
		values.put("max_read_count_time", model.getMaxReadCountTime());
		values.put("topic_id", model.getTopicId());
		values.put("upload_success", model.isUploadSuccess() ? 1 : 0);
		values.put("account_id", model.getAccountId());
		values.put("converter", model.isConverter() ? 1 : 0);
		return values;
	}

	@Override
	public Column[] getColumns() {
		// Starts at 0 so that account_id defaults to 0 when the router finds no account provider.
		Long lastSignInTime = 0L;
		IKKAccountDataProvider ikkAccountDataProvider = ARouter.getInstance().navigation(IKKAccountDataProvider.class);
		if (ikkAccountDataProvider != null) {
			lastSignInTime = ikkAccountDataProvider.getLastSignInTime();
		}
		// read_count defaults to -1 rather than 0, and upload_success defaults to 1, so a row
		// inserted without it reads back as uploaded. account_id defaults to the last sign-in time
		// truncated to int by intValue, so the declared default depends on the account state when
		// getColumns runs.
		return new Column[]{
				Column.create("_id").integerType().primaryKeyAuto(),
				Column.create("comic_id").integerType().defaultValue(0),
				Column.create("read_count").integerType().defaultValue(-1),
				Column.create("total_count").integerType().defaultValue(0),
				Column.create("create_time").longType().defaultValue(0),
				Column.create("max_read_count").integerType().defaultValue(0),
				Column.create("max_read_count_time").longType().defaultValue(0),
				Column.create("topic_id").longType().defaultValue(0),
				Column.create("upload_success").integerType().defaultValue(1),
				Column.create("account_id").integerType().defaultValue(lastSignInTime.intValue()),
				Column.create("converter").integerType().defaultValue(0)
		};
	}

	@Override
	public String getIdColumnName() {
		return "_id";
	}

	@Override
	public String getTableName() {
		return "comic_read";
	}
}
