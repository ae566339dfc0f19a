/*
 * Maps MegNotiTargetModel to and from the message_noti_target table for the
 * AbstractProviderDaoImpl base. It supplies the column list for reads, the schema, the table name
 * and the id column. It also converts models to ContentValues for writing and cursor rows back to
 * models for reading. Both directions use the column constants of MegNotiTarget.
 */
package com.cyvetec.comic.lib.message.model.table;

import static com.cyvetec.comic.lib.message.model.table.MegNotiTarget.*;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.lib.message.model.MegNotiTargetModel;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;

public class MegNotiTargetDaoImpl extends AbstractProviderDaoImpl<MegNotiTargetModel> {

    @Override
    public ContentValues getContentValues(MegNotiTargetModel model) {
        return toContentValues(model);
    }

    @Override
    public MegNotiTargetModel query(Cursor values) {
        return readModel(values);
    }

    @Override
    public String[] getTableColumns() {
        return columnNames;
    }

    // cursor indices follow the order of MegNotiTarget.columnNames
    public MegNotiTargetModel readModel(Cursor values) {
        MegNotiTargetModel m = new MegNotiTargetModel();
        m.setActionType(values.getInt(7));
        m.setAppUrl(values.getString(6));
        m.setGuideName(values.getString(5));
        m.setHybridUrl(values.getString(2));
        m.setTargetId(values.getInt(0));
        m.setImageUrl(values.getString(8));
        m.setPackageName(values.getString(1));
        m.setWebUrl(values.getString(3));
        m.setTag(values.getString(9));
        m.setTitle(values.getString(4));
        m.setTargetBelong(values.getInt(10));
        m.setGuide(values.getString(11));
        m.setActionBelong(values.getLong(12));
        m.setButtonImage(values.getString(13));
        m.setGuideNameColor(values.getString(14));
        return m;
    }

    public ContentValues toContentValues(MegNotiTargetModel model) {
        // _ID is not put, so the database assigns it. The other fifteen columns are written from
        // the model's getters, with null values included.
        ContentValues values = new ContentValues();
        values.put(TARGET_ID, model.getTargetId());
        values.put(TARGET_APP_URL, model.getAppUrl());
        values.put(ACTION_TYPE, model.getActionType());
        values.put(TARGET_GUIDE_NAME, model.getGuideName());
        values.put(TARGET_HYBRID_URL, model.getHybridUrl());
        values.put(TARGET_WEB_URL, model.getWebUrl());
        values.put(TARGET_IMAGE_URL, model.getImageUrl());
        values.put(TARGET_TAG, model.getTag());
        values.put(TARGET_TITLE, model.getTitle());
        values.put(TARGET_PACKAGE_NAME, model.getPackageName());
        values.put(TARGET_BELONG, model.getTargetBelong());
        values.put(TARGET_GUIDE, model.getGuide());
        values.put(ACTION_BELONG, model.getActionBelong());
        values.put(BUTTON_IMAGE, model.getButtonImage());
        values.put(GUIDE_NAME_COLOR, model.getGuideNameColor());
        return values;
    }

    @Override
    public Column[] getColumns() {
        // Schema: an auto-increment integer _ID primary key plus fifteen data columns, and
        // target_belong defaults to 0 when a row omits it. The order here need not match
        // columnNames, since reads take positions from that array, but every column named there
        // must exist here.
        return new Column[]{
                Column.create(_ID).integerType().primaryKeyAuto(),
                Column.create(TARGET_ID).integerType(),
                Column.create(TARGET_APP_URL).nvarcharType(),
                Column.create(TARGET_GUIDE_NAME).nvarcharType(),
                Column.create(TARGET_IMAGE_URL).nvarcharType(),
                Column.create(TARGET_PACKAGE_NAME).nvarcharType(),
                Column.create(ACTION_TYPE).integerType(),
                Column.create(TARGET_WEB_URL).nvarcharType(),
                Column.create(TARGET_HYBRID_URL).nvarcharType(),
                Column.create(TARGET_TAG).nvarcharType(),
                Column.create(TARGET_TITLE).nvarcharType(),
                Column.create(TARGET_BELONG).nvarcharType().defaultValue(0),
                Column.create(TARGET_GUIDE).nvarcharType(),
                Column.create(ACTION_BELONG).integerType(),
                Column.create(BUTTON_IMAGE).nvarcharType(),
                Column.create(GUIDE_NAME_COLOR).nvarcharType()
        };
    }

    @Override
    public String getIdColumnName() {
        return _ID;
    }

    @Override
    public String getTableName() {
        return "message_noti_target";
    }

}
