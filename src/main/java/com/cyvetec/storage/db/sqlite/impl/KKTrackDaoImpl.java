/*
 * Buffers KKTrack records in the kktrack table through the shared provider DAO base class. Each
 * record holds a required track key, a status, a create time stamped when written, and twenty-five
 * generic slots: c1 to c20 are text, and c21 to c25 are longs defaulting to 0. getContentValues
 * writes every slot, and query rebuilds a KKTrack by cursor position. The schema in getColumns,
 * the projection and the indexes in query must therefore stay in the same order.
 */
package com.cyvetec.storage.db.sqlite.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.cyvetec.comic.business.tracker.bean.KKTrack;
import com.cyvetec.library.db.AbstractProviderDaoImpl;
import com.cyvetec.library.db.Column;

public class KKTrackDaoImpl extends AbstractProviderDaoImpl<KKTrack> {
    @Override
    public String[] getTableColumns() {
        // Fully qualified because the simple name KKTrack already refers to the imported tracker
        // bean this DAO stores.
        return com.cyvetec.storage.db.sqlite.table.KKTrack.columns;
    }

    @Override
    public KKTrack query(Cursor rslt) {
        KKTrack model = new KKTrack();
        // Position 3 holds create_time and is skipped, so the generic slots start at index 4: slot
        // cN sits at index N + 3, for example c1 at 4 and c25 at 28.
        model.id = rslt.getLong(0);
        model.trackKey = rslt.getString(1);
        model.status = rslt.getInt(2);
        model.setC1(rslt.getString(4));
        model.setC2(rslt.getString(5));
        model.setC3(rslt.getString(6));
        model.setC4(rslt.getString(7));
        model.setC5(rslt.getString(8));
        model.setC6(rslt.getString(9));
        model.setC7(rslt.getString(10));
        model.setC8(rslt.getString(11));
        model.setC9(rslt.getString(12));
        model.setC10(rslt.getString(13));
        model.setC11(rslt.getString(14));
        model.setC12(rslt.getString(15));
        model.setC13(rslt.getString(16));
        model.setC14(rslt.getString(17));
        model.setC15(rslt.getString(18));
        model.setC16(rslt.getString(19));
        model.setC17(rslt.getString(20));
        model.setC18(rslt.getString(21));
        model.setC19(rslt.getString(22));
        model.setC20(rslt.getString(23));
        // From c21 on, the slots are read as longs, matching their longType columns.
        model.setC21(rslt.getLong(24));
        model.setC22(rslt.getLong(25));
        model.setC23(rslt.getLong(26));
        model.setC24(rslt.getLong(27));
        model.setC25(rslt.getLong(28));
        return model;
    }

    @Override
    public ContentValues getContentValues(KKTrack model) {
        ContentValues values = new ContentValues();
        // _id is left out so the database assigns it; a null trackKey would violate the notNull
        // constraint declared in getColumns.
        values.put("track_key", model.trackKey);
        values.put("status", model.status);
        // create_time records the moment of this write rather than a model value, and query does
        // not load it back.
        values.put("create_time", System.currentTimeMillis());
        values.put("c1", model.getC1());
        values.put("c2", model.getC2());
        values.put("c3", model.getC3());
        values.put("c4", model.getC4());
        values.put("c5", model.getC5());
        values.put("c6", model.getC6());
        values.put("c7", model.getC7());
        values.put("c8", model.getC8());
        values.put("c9", model.getC9());
        values.put("c10", model.getC10());
        values.put("c11", model.getC11());
        values.put("c12", model.getC12());
        values.put("c13", model.getC13());
        values.put("c14", model.getC14());
        values.put("c15", model.getC15());
        values.put("c16", model.getC16());
        values.put("c17", model.getC17());
        values.put("c18", model.getC18());
        values.put("c19", model.getC19());
        values.put("c20", model.getC20());
        values.put("c21", model.getC21());
        values.put("c22", model.getC22());
        values.put("c23", model.getC23());
        values.put("c24", model.getC24());
        values.put("c25", model.getC25());
        return values;
    }

    @Override
    public Column[] getColumns() {
        // The text slots use nvarchar with no default, while the five numeric slots default to 0,
        // so a row inserted without them reads back 0 there.
        return new Column[]{
                Column.create("_id").integerType().primaryKeyAuto(),
                Column.create("track_key").nvarcharType().notNull(),
                Column.create("status").integerType().defaultValue(0),
                Column.create("create_time").longType().defaultValue(0),
                Column.create("c1").nvarcharType(),
                Column.create("c2").nvarcharType(),
                Column.create("c3").nvarcharType(),
                Column.create("c4").nvarcharType(),
                Column.create("c5").nvarcharType(),
                Column.create("c6").nvarcharType(),
                Column.create("c7").nvarcharType(),
                Column.create("c8").nvarcharType(),
                Column.create("c9").nvarcharType(),
                Column.create("c10").nvarcharType(),
                Column.create("c11").nvarcharType(),
                Column.create("c12").nvarcharType(),
                Column.create("c13").nvarcharType(),
                Column.create("c14").nvarcharType(),
                Column.create("c15").nvarcharType(),
                Column.create("c16").nvarcharType(),
                Column.create("c17").nvarcharType(),
                Column.create("c18").nvarcharType(),
                Column.create("c19").nvarcharType(),
                Column.create("c20").nvarcharType(),
                Column.create("c21").longType().defaultValue(0),
                Column.create("c22").longType().defaultValue(0),
                Column.create("c23").longType().defaultValue(0),
                Column.create("c24").longType().defaultValue(0),
                Column.create("c25").longType().defaultValue(0)
        };
    }

    @Override
    public String getIdColumnName() {
        return "_id";
    }

    @Override
    public String getTableName() {
        return "kktrack";
    }
}
