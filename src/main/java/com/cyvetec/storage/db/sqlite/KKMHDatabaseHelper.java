package com.cyvetec.storage.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The app's database file: its tables are those of the DAOs {@link KKMHDBManager} registers.
 */
public class KKMHDatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag = KKMHDatabaseHelper.class.getSimpleName();

    public static final String dbName = "kkmh.db";
    /**
     * Raising this runs onUpgrade, which only logs. Opening a file with a higher version runs
     * onDowngrade, which rebuilds every table.
     */
    public static final int dbVersionCode = 32;

    private static volatile KKMHDatabaseHelper instance;

    public static KKMHDatabaseHelper getInstance(Context context) {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (KKMHDatabaseHelper.class) {
                if (instance == null) {
                    // Holds the application context, so the singleton keeps no activity alive.
                    instance = new KKMHDatabaseHelper(context.getApplicationContext());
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
        Log.i(logTag, "create tables");
        KKMHDBManager.getInstance().createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int from, int to) {
        Log.i(logTag, "update database from " + from + " to " + to);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int from, int to) {
        Log.i(logTag, "drop all tables for the downgrade from " + from + " to " + to);
        // Every table is dropped and recreated empty, so all stored data is lost on a downgrade.
        KKMHDBManager.getInstance().dropAllTables(db);
        onCreate(db);
    }
}
