/*
 * Stores MegNotiTargetModel entries in the message_noti_target table through the shared provider
 * DAO base class. The model's property names do not line up with the column names.
 * getContentValues puts each property under a differently named column, and query reads the values
 * back from fixed cursor positions. The write mapping, the projection order and the read indexes
 * therefore have to change together. NotiMessageDaoImpl looks up a message's targets through this
 * model by the target_belong and action_belong columns.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.MegNotiTargetModel;
import com.cyvetec.storage.db.sqlite.table.MegNotiTarget;

public class MegNotiTargetDaoImpl extends AbstractProviderDaoImpl<MegNotiTargetModel> {
	@Override
	public String[] getTableColumns() {
		return MegNotiTarget.columns;
	}

	@Override
	public MegNotiTargetModel query(Cursor rslt) {
		MegNotiTargetModel model = new MegNotiTargetModel();
		// Reads are not in index order: each setter takes its value from a fixed cursor position,
		// with the row id at 0.
		model.setId((long) rslt.getInt(0));
		model.setType(rslt.getInt(7));
		model.setActionUrl(rslt.getString(6));
		model.setActionName(rslt.getString(5));
		model.setTargetAvatar(rslt.getString(2));
		model.setTargetDesc(rslt.getString(3));
		model.setExtra(rslt.getString(8));
		model.setExtraJson(rslt.getString(9));
		model.setTargetUrl(rslt.getString(4));
		model.setTargetName(rslt.getString(1));
		model.setTargetId(rslt.getInt(10));
		model.setBelongName(rslt.getString(11));
		model.setTimestamp(rslt.getLong(12));
		model.setMark(rslt.getString(13));
		model.setIcon(rslt.getString(14));
		return model;
	}

	@Override
	public ContentValues getContentValues(MegNotiTargetModel model) {
		ContentValues values = new ContentValues();
		// The model id is stored in target_id, while _id stays assigned by the database.
		values.put("target_id", model.getId());
		values.put("target_app_url", model.getActionUrl());
		values.put("target_guide_name", model.getActionName());
		values.put("target_image_url", model.getTargetAvatar());
		values.put("target_package_name", model.getTargetName());
		values.put("action_type", model.getType());
		values.put("target_web_url", model.getTargetDesc());
		values.put("target_hybrid_url", model.getExtra());
		values.put("target_title", model.getTargetUrl());
		values.put("target_belong", model.getTargetId());
		values.put("target_guide", model.getBelongName());
		values.put("target_tag", model.getExtraJson());
		values.put("action_belong", model.getTimestamp());
		values.put("button_image", model.getMark());
		values.put("guide_name_color", model.getIcon());
		return values;
	}

	@Override
	public Column[] getColumns() {
		// Apart from the primary key, only target_belong declares a default, 0; every other column
		// has none.
		return new Column[]{
			Column.create("_id").integerType().primaryKeyAuto(),
			Column.create("target_id").integerType(),
			Column.create("target_app_url").nvarcharType(),
			Column.create("target_guide_name").nvarcharType(),
			Column.create("target_image_url").nvarcharType(),
			Column.create("target_package_name").nvarcharType(),
			Column.create("action_type").integerType(),
			Column.create("target_web_url").nvarcharType(),
			Column.create("target_hybrid_url").nvarcharType(),
			Column.create("target_tag").nvarcharType(),
			Column.create("target_title").nvarcharType(),
			Column.create("target_belong").nvarcharType().defaultValue(0),
			Column.create("target_guide").nvarcharType(),
			Column.create("action_belong").integerType(),
			Column.create("button_image").nvarcharType(),
			Column.create("guide_name_color").nvarcharType()
		};
	}
    @Override
    public String getIdColumnName() {
        return "_id";
    }

	@Override
	public String getTableName() {
		return "message_noti_target";
	}

}
