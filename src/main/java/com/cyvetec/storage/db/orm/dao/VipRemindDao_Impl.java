/*
 * Persists and looks up vip_remind_table rows for VipRemindEntity through Room's RoomDatabase.
 * Inserts go through one EntityInsertionAdapter built in the constructor. That adapter binds the
 * entity's eight fields in column order and runs inside a transaction. Lookups bind four filter
 * values into a pooled RoomSQLiteQuery and read at most the first row. A private cursor converter
 * then maps that row back, filling only the fields whose columns are present.
 */
package com.cyvetec.storage.db.orm.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvetec.storage.db.orm.entity.VipRemindEntity;

@SuppressWarnings("unchecked")
public final class VipRemindDao_Impl implements VipRemindDao
{
	private final RoomDatabase __db;

	/**
	 * Built once per DAO and reused for every insert; its statement text comes from createQuery.
	 */
	private final EntityInsertionAdapter __insertionAdapterOfVipRemindEntity;

	public VipRemindDao_Impl(RoomDatabase __db)
	{
		this.__db = __db;
		this.__insertionAdapterOfVipRemindEntity = new EntityInsertionAdapter(__db) {
			@Override
			public String createQuery() {
				// nullif(?, 0) sends an id of 0 as NULL, so an entity still holding the default id
				// 0 is not written with key 0. OR REPLACE makes a row that conflicts on a unique
				// key overwrite the old one. Placeholder order must match the bind indexes 1 to 8
				// below.
				return "INSERT OR REPLACE INTO `vip_remind_table`(`_id`,`banner_level`,`topic_id`,`text_type`,`show_times`,`last_update_time`,`title`,`click_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
			}

			public void bindEntity(SupportSQLiteStatement stmt, VipRemindEntity value) {
				stmt.bindLong(1, value.id);
				stmt.bindLong(2, value.bannerLevel);
				stmt.bindLong(3, value.topicId);
				stmt.bindLong(4, value.textType);
				stmt.bindLong(5, value.showTimes);
				stmt.bindLong(6, value.lastUpdateTime);
				// Only the String title and the boxed clickTime can be null, so only they need
				// bindNull; the primitive fields are always bound as longs, with ints widened.
				if (value.title == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, value.title);
				}
				if (value.clickTime == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindLong(8, value.clickTime);
				}
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, Object value) {
				// The cast is unchecked, so passing anything other than a VipRemindEntity throws
				// ClassCastException.
				bindEntity(stmt, (VipRemindEntity) value);
			}
		};
	}

	@Override
	public void insertVipRemindEntity(VipRemindEntity vipRemindEntity)
	{
		// endTransaction sits in finally and commits only if setTransactionSuccessful was reached.
		// If insert throws, the transaction rolls back and the exception propagates to the caller.
		this.__db.beginTransaction();
		try
		{
			this.__insertionAdapterOfVipRemindEntity.insert(vipRemindEntity);
			this.__db.setTransactionSuccessful();
		}
		finally
		{
			this.__db.endTransaction();
		}
	}

	@SuppressWarnings({"unchecked", "deprecation"})
	@Override
	public VipRemindEntity loadVipReminds(long topicId, long updateTime, int level, String title)
	{
		VipRemindEntity _result = null;
		// Placeholders go topic_id, banner_level, last_update_time, title, so level is bound
		// second and updateTime third, which is not the parameter order.
		RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM vip_remind_table where topic_id=? and banner_level=? and last_update_time=? and title=?", 4);
		int _argIndex = 1;
		_sql.bindLong(_argIndex, topicId);
		_argIndex = 2;
		_sql.bindLong(_argIndex, level);
		_argIndex = 3;
		_sql.bindLong(_argIndex, updateTime);
		_argIndex = 4;
		// A null title binds SQL NULL, and title=NULL is never true in SQL, so no row matches and
		// the method returns null.
		if (title == null) {
			_sql.bindNull(_argIndex);
		} else {
			_sql.bindString(_argIndex, title);
		}

		Cursor _cursor = this.__db.query(_sql);
		try {
			// Only the first matching row is read. With several matches the result follows
			// SQLite's row order; with none, _result stays null.
			if(_cursor.moveToFirst())
				_result =  __entityCursorConverter_comCyvetecStorageDbOrmEntityVipRemindEntity(_cursor);
		} finally {
			// The cursor is closed and the query is released back to Room's pool even if
			// conversion throws; _sql must not be used after release.
			_cursor.close();
			_sql.release();
		}
		return _result;
	}

	private VipRemindEntity __entityCursorConverter_comCyvetecStorageDbOrmEntityVipRemindEntity(Cursor cursor) {
		// getColumnIndex returns -1 for an absent column, and the matching field then keeps the
		// default from the no-arg constructor.
		final int _cursorIndexOfId = cursor.getColumnIndex("_id");
		final int _cursorIndexOfBannerLevel = cursor.getColumnIndex("banner_level");
		final int _cursorIndexOfTopicId = cursor.getColumnIndex("topic_id");
		final int _cursorIndexOfTextType = cursor.getColumnIndex("text_type");
		final int _cursorIndexOfShowTimes = cursor.getColumnIndex("show_times");
		final int _cursorIndexOfLastUpdateTime = cursor.getColumnIndex("last_update_time");
		final int _cursorIndexOfTitle = cursor.getColumnIndex("title");
		final int _cursorIndexOfClickTime = cursor.getColumnIndex("click_time");
		final VipRemindEntity _entity;
		_entity = new VipRemindEntity();
		if (_cursorIndexOfId != -1) {
			final long _tmpId;
			_tmpId = cursor.getLong(_cursorIndexOfId);
			_entity.id = _tmpId;
		}
		if (_cursorIndexOfBannerLevel != -1) {
			final long _tmpBannerLevel;
			_tmpBannerLevel = cursor.getLong(_cursorIndexOfBannerLevel);
			_entity.bannerLevel = _tmpBannerLevel;
		}
		if (_cursorIndexOfTopicId != -1) {
			final long _tmpTopicId;
			_tmpTopicId = cursor.getLong(_cursorIndexOfTopicId);
			_entity.topicId = _tmpTopicId;
		}
		if (_cursorIndexOfTextType != -1) {
			final int _tmpTextType;
			_tmpTextType = cursor.getInt(_cursorIndexOfTextType);
			_entity.textType = _tmpTextType;
		}
		if (_cursorIndexOfShowTimes != -1) {
			final int _tmpShowTimes;
			_tmpShowTimes = cursor.getInt(_cursorIndexOfShowTimes);
			_entity.showTimes = _tmpShowTimes;
		}
		if (_cursorIndexOfLastUpdateTime != -1) {
			final long _tmpLastUpdateTime;
			_tmpLastUpdateTime = cursor.getLong(_cursorIndexOfLastUpdateTime);
			_entity.lastUpdateTime = _tmpLastUpdateTime;
		}
		if (_cursorIndexOfTitle != -1) {
			final String _tmpTitle;
			_tmpTitle = cursor.getString(_cursorIndexOfTitle);
			_entity.title = _tmpTitle;
		}
		if (_cursorIndexOfClickTime != -1) {
			final Long _tmpClickTime;
			// getLong on a NULL column yields 0, so isNull is checked first to keep a missing
			// click time as null rather than 0.
			if ((cursor.isNull(_cursorIndexOfClickTime))) {
				_tmpClickTime = null;
			} else {
				_tmpClickTime = cursor.getLong(_cursorIndexOfClickTime);
			}
			_entity.clickTime = _tmpClickTime;
		}
		return _entity;
	}
}
