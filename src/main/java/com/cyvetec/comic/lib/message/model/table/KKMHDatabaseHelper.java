/*
 * Opens the kkmh.db SQLite file at schema version 32 through one shared helper. It creates the
 * tables through KKMHDBManager when the file is first created, and drops and recreates them when
 * the stored version is higher than 32.
 */
package com.cyvetec.comic.lib.message.model.table;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvetec.comic.lib.message.util.KKMHDBManager;

public class KKMHDatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag = KKMHDatabaseHelper.class.getSimpleName();

    public static final String dbName = "kkmh.db";
    public static final int dbVersionCode = 32;

    private static KKMHDatabaseHelper instance;

    /**
     * Double-checked lazy singleton. Only the Context passed on the first call is kept; later
     * arguments are ignored.
     */
    public static KKMHDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (KKMHDatabaseHelper.class) {
                if (instance == null) {
                    instance = new KKMHDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    private KKMHDatabaseHelper(Context context) {
        super(context, dbName, null, dbVersionCode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(logTag, "create tables:");
        KKMHDBManager.getInstance().createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int to) {
        Log.i(logTag, "update database from " + from + " to " + to);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int from, int to) {
        Log.i(logTag, "drop all tables caused by download grade from " + from + " to " + to);
        dropAndRecreate(db);
    }

    private void dropAndRecreate(SQLiteDatabase db) {
        KKMHDBManager.getInstance().dropAllTables(db);
        onCreate(db);
    }
}
