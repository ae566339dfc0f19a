/*
 * Keeps game appointment state in game_app_appointment through the shared provider DAO base class,
 * mapping GameAppointmentModel fields straight to columns. The game id is written into the
 * auto-increment _id column, so the primary key is the game id itself.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;
import com.cyvetec.storage.db.sqlite.model.GameAppointmentModel;
import com.cyvetec.storage.db.sqlite.table.GameAppointment;

public class GameAppointmentDaoImpl extends AbstractProviderDaoImpl<GameAppointmentModel> {
    @Override
    public String[] getTableColumns() {
        return GameAppointment.columns;
    }

    @Override
    public GameAppointmentModel query(Cursor rslt) {
        GameAppointmentModel model = new GameAppointmentModel();
        model.gameId = rslt.getInt(0);
        // Index 1 holds the remind flag and index 2 the status, the same order getColumns
        // declares; because reads go by position, reordering the columns breaks this mapping.
        model.status = rslt.getInt(2);
        model.remind = rslt.getInt(1) == 1;
        return model;
    }

    @Override
    public ContentValues getContentValues(GameAppointmentModel model) {
        ContentValues values = new ContentValues();
        values.put("_id", model.gameId);
        values.put("status",model.status);
        // The remind flag is stored in is_auto_download as 1 or 0, and query turns only 1 back
        // into true.
        values.put("is_auto_download", model.remind ? 1 : 0);
        return values;
    }

    @Override
    public Column[] getColumns() {
        return new Column[]{
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("is_auto_download").integerType().defaultValue(0),
                Column.create("status").integerType().defaultValue(0)
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "game_app_appointment";
    }
}
