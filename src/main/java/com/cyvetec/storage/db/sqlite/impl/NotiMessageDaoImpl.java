/*
 * Persists NotiMessageModel entries in the message_noti table through the shared provider DAO base
 * class and rebuilds them with related records attached. query reads the row by cursor position,
 * then loads the author through AuthorModel.query. When position 15 is not null, query also loads
 * the message's targets through MegNotiTargetModel, so reading one message issues further lookups.
 * getContentValues stores properties under columns whose names differ from the property names, so
 * the write mapping and the read indexes must be kept in step.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.account.api.model.AuthorModel;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.MegNotiTargetModel;
import com.cyvetec.storage.db.sqlite.model.NotiMessageModel;
import com.cyvetec.storage.db.sqlite.table.MessageNoti;

public class NotiMessageDaoImpl extends AbstractProviderDaoImpl<NotiMessageModel> {
	@Override
	public String[] getTableColumns() {
		return MessageNoti.columns;
	}

	@Override
	public NotiMessageModel query(Cursor rslt) {
		// Position 15 is read twice: once as a string, used below to decide whether to look up
		// targets, and once as a long for the model id.
		String targetBelong = rslt.getString(15);
		NotiMessageModel model = new NotiMessageModel(rslt.getLong(15));
		model.setType(rslt.getInt(16));

		// Only the author's id, at position 14, is stored in this row; AuthorModel.query resolves
		// it into a full author.
		model.setAuthor(AuthorModel.query(rslt.getLong(14)));
		model.setTitle(rslt.getString(1));
		model.setSummary(rslt.getString(2));
		model.setSubject(rslt.getString(3));
		model.setLevel(rslt.getInt(4));
		model.setFlags(rslt.getInt(5));
		model.setExpireTime(rslt.getLong(6));
		model.setIconUrl(rslt.getString(17));
		model.setJumpUrl(rslt.getString(7));
		model.setBadgeText(rslt.getString(8));
		model.setExtra(rslt.getString(9));
		model.setRemark(rslt.getString(10));
		model.setCreateTime(rslt.getLong(11));
		model.setReadTime(rslt.getLong(13));
		model.setUpdateTime(rslt.getLong(12));
		// A null value skips both target lookups and leaves targets and target unset. Otherwise
		// Long.valueOf parses the text, so a value that is not a decimal number throws
		// NumberFormatException.
		if (targetBelong != null) {
			// The target list is matched on target_belong, and the single target on action_belong,
			// both keyed by this message's id.
			model.setTargets(MegNotiTargetModel.queryByTargetBelong(Long.valueOf(targetBelong).longValue()));
			model.setTarget(MegNotiTargetModel.queryByActionBelong(Long.valueOf(targetBelong).longValue()));
		}

		model.setCount(rslt.getInt(18));
		model.setStatus(rslt.getInt(19));
		model.setContent(rslt.getString(20));
		model.setReadState(rslt.getInt(21));
		model.setImageUrl(rslt.getString(22));
		model.setLinkUrl(rslt.getString(23));
		return model;
	}

	@Override
	public ContentValues getContentValues(NotiMessageModel model) {
		ContentValues values = new ContentValues();
		// The model id goes into noti_id, while _id stays auto-assigned; query reads this column
		// back at position 15 as the id.
		values.put("noti_id", model.getId());
		values.put("broadcast", model.getType());
		// send_user_id is written only when an author is present; without one, an insert leaves
		// the column at its declared default of 0.
		if (model.getAuthor() != null) {
			values.put("send_user_id", model.getAuthor().getAuthorId());
		}
		values.put("title", model.getTitle());
		values.put("message_image", model.getSummary());
		values.put("description", model.getSubject());
		values.put("message_type", model.getLevel());
		values.put("action_type", model.getFlags());
		values.put("target_id", model.getExpireTime());
		values.put("target_app_url", model.getJumpUrl());
		values.put("target_title", model.getIconUrl());
		values.put("target_web_url", model.getBadgeText());
		values.put("target_package_name", model.getExtra());
		values.put("target_guide_name", model.getRemark());
		values.put("notify_at", model.getCreateTime());
		values.put("max_since", model.getUpdateTime());
		values.put("since", model.getReadTime());
		values.put("message_image_width", model.getCount());
		values.put("message_image_height", model.getStatus());
		values.put("message_subtitle", model.getContent());
		values.put("message_style", model.getReadState());
		values.put("message_title_tag", model.getImageUrl());
		values.put("message_head_img", model.getLinkUrl());
		return values;
	}

	@Override
	public Column[] getColumns() {
		// send_user_id and noti_id are nvarchar with a default of 0; target_id, notify_at,
		// max_since and since are longs defaulting to 0; the other columns declare no default.
		return new Column[]{
				Column.create("_id").integerType().primaryKeyAuto(),
				Column.create("title").nvarcharType(),
				Column.create("message_image").nvarcharType(),
				Column.create("description").nvarcharType(),
				Column.create("message_type").nvarcharType(),
				Column.create("action_type").integerType(),
				Column.create("target_id").longType().defaultValue(0),
				Column.create("target_app_url").nvarcharType(),
				Column.create("target_web_url").nvarcharType(),
				Column.create("target_package_name").nvarcharType(),
				Column.create("target_guide_name").nvarcharType(),
				Column.create("notify_at").longType().defaultValue(0),
				Column.create("max_since").longType().defaultValue(0),
				Column.create("since").longType().defaultValue(0),
				Column.create("send_user_id").nvarcharType().defaultValue(0),
				Column.create("noti_id").nvarcharType().defaultValue(0),
				Column.create("broadcast").integerType(),
				Column.create("target_title").nvarcharType(),
				Column.create("message_image_width").integerType(),
				Column.create("message_image_height").integerType(),
				Column.create("message_subtitle").nvarcharType(),
				Column.create("message_style").integerType(),
				Column.create("message_title_tag").nvarcharType(),
				Column.create("message_head_img").nvarcharType()
		};
	}
	@Override
	public String getIdColumnName() {
		return "_id";
	}

	@Override
	public String getTableName() {
		return "message_noti";
	}
}
