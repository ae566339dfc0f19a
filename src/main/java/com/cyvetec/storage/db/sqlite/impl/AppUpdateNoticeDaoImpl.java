/*
 * Maps an app-update notice, a package name with a version, between its model and the
 * app_update_notice table. getColumns declares the schema, query turns one cursor row into a
 * model, and getContentValues turns a model back into a row. The auto-increment _id is neither
 * read nor written here.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.AppUpdateNoticeModel;
import com.cyvetec.storage.db.sqlite.table.AppUpdateNotice;

public class AppUpdateNoticeDaoImpl extends AbstractProviderDaoImpl<AppUpdateNoticeModel> {
    @Override
    public String getTableName() {
        return "app_update_notice";
    }

    @Override
    public String[] getTableColumns() {
        return AppUpdateNotice.columns;
    }

    /**
     * version falls back to 0 when a write leaves it out; package_name has no default.
     */
    @Override
    public Column[] getColumns() {
        return new Column[] {
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("package_name").nvarcharType(),
                Column.create("version").longType().defaultValue(0)
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    /**
     * Reads by column position (1 is the package name, 2 is the version), so it depends on the
     * cursor's projection keeping that order; position 0 is not read.
     */
    @Override
    public AppUpdateNoticeModel query(Cursor cursor) {
        AppUpdateNoticeModel model = new AppUpdateNoticeModel();
        model.version = cursor.getInt(2);
        model.packageName = cursor.getString(1);
        return model;
    }

    @Override
    public ContentValues getContentValues(AppUpdateNoticeModel model) {
        ContentValues values = new ContentValues();
        // The version is boxed as a Long to suit the long-typed column; no _id is put, so the key
        // stays with the table.
        values.put("version", Long.valueOf(model.version));
        values.put("package_name", model.packageName);
        return values;
    }
}
