/*
 * Exposes the app's SQLite tables through a ContentProvider whose URIs name the table as the first
 * path segment after the authority. query, insert, update and delete each resolve the table with
 * extractTable and run the matching SQLiteDatabase call on the shared KKMHDatabaseHelper. On
 * failure they return null or -1 instead of throwing. dump adds debug commands that act only when
 * LogUtils.enabled is set.
 */
package com.cyvetec.comic.lib.message.model.table;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.secondaryproc.SecondaryProcManager;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ObjectUtils;
import com.cyvetec.library.image.preload.ImagePreloader;
import com.cyvetec.library.image.track.ImageShowTracker;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class KKMHProvider extends ContentProvider {
    private static final String logTag = KKMHProvider.class.getSimpleName();

    /**
     * Set in onCreate, which the platform calls before query, insert, update or delete; those
     * methods assume it is non-null.
     */
    private static KKMHDatabaseHelper dbHelper;
    /**
     * Computed once when the class loads, from Global.getPackageName(). getUriForTable and
     * extractTable both depend on the prefix built from it.
     */
    public static final String authority = Global.getPackageName() + ".provider";
    private static final String contentUriPrefix = "content://" + authority + "/";

    @Override
    public boolean onCreate() {
        dbHelper = KKMHDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The inner catch logs ordinary exceptions, including the unknown-table case. The outer
        // catch silently absorbs Errors as well. Both paths end in a null cursor.
        try {
            try {
                String tableName = extractTable(uri);
                if (TextUtils.isEmpty(tableName)) {
                    throw new IllegalArgumentException("Unknown URL " + uri);
                }
                return dbHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
            } catch (Exception ex) {
                Log.e(logTag, "query failed - " + ex.toString());
            }
        } catch (Throwable e) {
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri retval = null;
        try {
            String tableName = extractTable(uri);
            if (TextUtils.isEmpty(tableName)) {
                throw new IllegalArgumentException("Unknown URL " + uri);
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            long rowID = db.insert(tableName, null, values);
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a URI,
            // for example the table URI with /17 appended for row 17.
            if (rowID > 0) {
                Uri baseUri = getUriForTable(tableName);
                retval = ContentUris.appendId(baseUri.buildUpon(), rowID).build();
            }
            return retval;
        } catch (Throwable e) {

        }
        return null;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            try {
                String tableName = extractTable(uri);
                if (TextUtils.isEmpty(tableName)) {
                    throw new IllegalArgumentException("Unknown URL " + uri);
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return db.delete(tableName, selection, selectionArgs);
            } catch (Exception ex) {
                Log.e(logTag, "delete failed - " + ex.toString());
            }
        } catch (Throwable e) {
        }
        // -1 marks a failed delete, distinct from 0, which means no row matched.
        return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try {
            try {
                String tableName = extractTable(uri);
                if (TextUtils.isEmpty(tableName)) {
                    throw new IllegalArgumentException("Unknown URL " + uri);
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                return db.update(tableName, values, selection, selectionArgs);
            } catch (Exception ex) {
                Log.e(logTag, "delete failed - " + ex.toString());
            }
        } catch (Throwable e) {
        }
        return -1;
    }

    public static Uri getUriForTable(String table) {
        return Uri.parse(contentUriPrefix + table);
    }

    /**
     * Cuts by prefix length alone, so the URI must start with contentUriPrefix, as
     * getUriForTable's output does. Example: the prefix followed by message_noti/17 leaves
     * "message_noti/17", whose '/' at index 12 trims it to "message_noti". A URI no longer than
     * the prefix gives null.
     */
    private String extractTable(Uri uri) {
        String url = uri.toString();
        if (TextUtils.isEmpty(url))
            return null;
        int tableIndex = contentUriPrefix.length();
        if (url.length() <= tableIndex)
            return null;
        String table = url.substring(tableIndex);
        int argIndex = table.indexOf('/');
        if (argIndex > 0) {
            table = table.substring(0, argIndex);
        }
        return table;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Commands need at least one argument and debug logging enabled. newArgs holds everything
        // after the command and stays null when there is nothing after it.
        if (args == null || args.length == 0 || !LogUtils.enabled) {
            return;
        }
        String cmd = args[0];
        String[] newArgs = null;
        if (args.length > 1) {
            newArgs = new String[args.length - 1];
            System.arraycopy(args, 1, newArgs, 0, args.length - 1);
        }

        if ("imagePreload".equals(cmd)) {
            // Passes to setRunning the negation of the second argument parsed as a boolean, with
            // false as the default.
            ImagePreloader.Companion.setRunning(!ObjectUtils.parseBooleanOrDefault(newArgs[0], false));
        } else if ("imageShow".equals(cmd)) {
            ImageShowTracker.INSTANCE.dump(writer, newArgs);
        } else if ("callback".equals(cmd)) {
            CallbackUtil.handleCommand(writer, newArgs);
        } else if ("maa".equals(cmd)) {
            // ignored
        } else if ("push".equals(cmd)) {
            if (newArgs.length > 0) {
                IOUtils.readFileToString(newArgs[0]);
            }
        } else if ("generate_crash".equals(cmd)) {
            // ignored
        } else {
            ActivityRecordMgr.getInstance().dump(writer, null);
            SecondaryProcManager.instance.dump(writer, null);
        }
    }
}
