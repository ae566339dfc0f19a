package com.cyvetec.library.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvetec.library.base.utils.IOUtils;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Stores models in the tables of one SQLite database, one registered
 * {@link AbstractProviderDaoImpl} a model class. Where clauses may end with ORDER BY / LIMIT
 * (see {@link Utils}). Writes notify content://authority/table. The *Async and callback forms run
 * on the executor and hand results over with {@link #doCallback}.
 */
public class DatabaseController {

    private static final String TAG = "DatabaseController";

    private final Executor executor;
    private final SQLiteOpenHelper helper;
    private final ContentResolver resolver;
    private final String authority;
    /**
     * Holds only daos whose model class could be found. daoList keeps every dao, so all of their
     * tables are still created and dropped.
     */
    private final Map<Class<?>, AbstractProviderDaoImpl<?>> daos = new ConcurrentHashMap<>();
    private final List<AbstractProviderDaoImpl<?>> daoList = Collections.synchronizedList(new ArrayList<AbstractProviderDaoImpl<?>>());
    private boolean loggingEnabled;

    public DatabaseController(Executor executor, SQLiteOpenHelper helper, ContentResolver resolver, String authority) {
        this.executor = executor;
        this.helper = helper;
        this.resolver = resolver;
        this.authority = authority;
    }

    public void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public void addDao(AbstractProviderDaoImpl<?> dao) {
        daoList.add(dao);
        Class<?> modelClass = dao.getModelClass();
        if (modelClass != null) {
            daos.put(modelClass, dao);
        }
    }

    /**
     * Hands the result to the callback: on the main thread for a {@link UIDaoCallback}, else on
     * this thread. No-leak callbacks whose page is gone are skipped.
     */
    public static <T> void doCallback(final DaoCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        // Non-UI callbacks run on the calling thread, which is the executor thread for the async
        // forms.
        if (!(callback instanceof UIDaoCallback)) {
            callback.onCallback(result);
            return;
        }
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Validity is checked when the posted runnable runs, not when it is posted,
                // because the page may finish while the result waits.
                if (callback instanceof NoLeakDaoCallback && !((NoLeakDaoCallback<T>) callback).isValid()) {
                    return;
                }
                if (callback instanceof NoLeakDaoContextCallback && !((NoLeakDaoContextCallback<T>) callback).isValid()) {
                    return;
                }
                callback.onCallback(result);
            }
        });
    }

    // ---- schema ----

    public void createAllTables(SQLiteDatabase db) {
        // Iterating a synchronizedList needs its lock, so an addDao during this loop waits.
        synchronized (daoList) {
            for (AbstractProviderDaoImpl<?> dao : daoList) {
                execSql(db, dao.createTableSql());
            }
        }
    }

    public void dropAllTables(SQLiteDatabase db) {
        synchronized (daoList) {
            for (AbstractProviderDaoImpl<?> dao : daoList) {
                execSql(db, "DROP TABLE IF EXISTS " + dao.getTableName());
            }
        }
    }

    /** Rebuilds every table when SQLite reports the file damaged; true when it was sound. */
    public boolean checkDatabaseIntegrity() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isDatabaseIntegrityOk()) {
                return true;
            }
            // Dropping before creating rebuilds every table empty; all rows are lost.
            dropAllTables(db);
            createAllTables(db);
        } catch (Exception e) {
            LogUtils.e(TAG, e, "integrity check failed");
        }
        // False covers both a rebuilt database and a check that threw.
        return false;
    }

    // ---- running work ----

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <T> void execute(final DaoProcessCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // doCallback is called here on the executor, so a non-UI callback gets its result
                // on this thread.
                doCallback(callback, callback.onProcess());
            }
        });
    }

    // ---- reads ----

    public <T> T query(Class<T> clazz, String where, String[] args) {
        List<T> list = queryMany(clazz, where, args);
        // Every matching row is read and mapped and only the first is kept. Null covers both no
        // match and a failed query.
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> void query(final Class<T> clazz, final String where, final String[] args, final DaoCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doCallback(callback, query(clazz, where, args));
            }
        });
    }

    public <T> List<T> queryAll(Class<T> clazz) {
        return queryMany(clazz, null, null);
    }

    public <T> List<T> queryMany(Class<T> clazz, String where, String[] args) {
        List<T> result = new ArrayList<>();
        // dao() is called outside the try, so an unregistered class throws to the caller instead
        // of being logged.
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        Cursor cursor = null;
        try {
            cursor = select(dao.getTableName(), TextUtils.join(", ", dao.getTableColumns()), where, args);
            while (cursor.moveToNext()) {
                T item = dao.query(cursor);
                // Rows that the dao maps to null are dropped, so the list can be shorter than the
                // row count.
                if (item != null) {
                    result.add(item);
                }
            }
        } catch (Exception e) {
            // A failure part way through still returns the rows read before it.
            LogUtils.e(TAG, e, "query " + dao.getTableName() + " failed");
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return result;
    }

    /** The value of one text column in the first matching row, or null. */
    public <T> String getString(Class<T> clazz, String column, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        Cursor cursor = null;
        try {
            cursor = select(dao.getTableName(), column, where, args);
            // column is put into the SQL as given and read at position 0.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "getString " + dao.getTableName() + " failed");
            return null;
        } finally {
            IOUtils.closeCursor(cursor);
        }
    }

    /** The id column of every matching row. */
    public <T> List<Long> getIds(Class<T> clazz, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        List<Long> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = select(dao.getTableName(), dao.getIdColumnName(), where, args);
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e, "getIds " + dao.getTableName() + " failed");
        } finally {
            IOUtils.closeCursor(cursor);
        }
        return ids;
    }

    // ---- writes ----

    public <T> boolean insert(T model) {
        // The model's runtime class picks the dao, so a subclass model uses the nearest registered
        // superclass dao.
        return insert((Class<T>) model.getClass(), model);
    }

    public <T> boolean insert(Class<T> clazz, T model) {
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        try {
            long id = helper.getWritableDatabase().insert(dao.getTableName(), null, dao.getContentValues(model));
            notifyChange(dao);
            // SQLiteDatabase.insert returns -1 when the row is not inserted, e.g. on a constraint
            // clash.
            return id != -1;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "insert " + dao.getTableName() + " failed");
            return false;
        }
    }

    /** Inserts the model, replacing a row that clashes with it on a unique column. */
    public <T> boolean insertOrUpdate(T model) {
        AbstractProviderDaoImpl<T> dao = dao((Class<T>) model.getClass());
        try {
            // REPLACE deletes the clashing row and inserts a new one. Columns missing from the
            // ContentValues take their defaults rather than their old values.
            long id = helper.getWritableDatabase().insertWithOnConflict(dao.getTableName(), null,
                    dao.getContentValues(model), SQLiteDatabase.CONFLICT_REPLACE);
            notifyChange(dao);
            return id != -1;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "insertOrUpdate " + dao.getTableName() + " failed");
            return false;
        }
    }

    /** Updates the rows the where clause matches with the model, or inserts it when none does. */
    public <T> boolean insertOrUpdate(T model, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao((Class<T>) model.getClass());
        SQLiteDatabase db;
        try {
            db = helper.getWritableDatabase();
            // The transaction is begun outside the main try, so the finally never ends a
            // transaction that was never begun.
            db.beginTransaction();
        } catch (Exception e) {
            LogUtils.e(TAG, e, "insertOrUpdate " + dao.getTableName() + " failed");
            return false;
        }
        try {
            ContentValues values = dao.getContentValues(model);
            // Because of the short-circuit, insert runs only when update changed no row. Both use
            // the same values.
            boolean done = db.update(dao.getTableName(), values, where, args) > 0
                    || db.insert(dao.getTableName(), null, values) != -1;
            db.setTransactionSuccessful();
            return done;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "insertOrUpdate " + dao.getTableName() + " failed");
            return false;
        } finally {
            // Every path after beginTransaction ends the transaction and notifies observers,
            // including failures.
            IOUtils.endTransactionQuietly(db);
            notifyChange(dao);
        }
    }

    public <T> void insertOrUpdate(final T model, final String where, final String[] args, final DaoCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doCallback(callback, insertOrUpdate(model, where, args));
            }
        });
    }

    public <T> boolean update(T model, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao((Class<T>) model.getClass());
        return update((Class<T>) model.getClass(), dao.getContentValues(model), where, args);
    }

    public <T> boolean update(Class<T> clazz, ContentValues values, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        try {
            int count = helper.getWritableDatabase().update(dao.getTableName(), values, where, args);
            notifyChange(dao);
            return count > 0;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "update " + dao.getTableName() + " failed");
            return false;
        }
    }

    public <T> void update(final Class<T> clazz, final ContentValues values, final String where, final String[] args,
                           final DaoCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doCallback(callback, update(clazz, values, where, args));
            }
        });
    }

    /** Updates the rows with the given ids, on the executor. */
    public <T> void update(final Class<T> clazz, final List<Long> ids, final ContentValues values, final DaoCallback<Boolean> callback) {
        if (ids == null || ids.isEmpty()) {
            // An empty id list answers false without using the executor. A UI callback still
            // receives it on the main thread.
            doCallback(callback, false);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AbstractProviderDaoImpl<T> dao = dao(clazz);
                // The ids are Longs, so they are written in directly, e.g. _id IN (3, 7, 12), with
                // no bound args.
                String where = dao.getIdColumnName() + " IN (" + TextUtils.join(", ", ids) + ")";
                doCallback(callback, update(clazz, values, where, null));
            }
        });
    }

    public <T> boolean delete(Class<T> clazz, String where, String[] args) {
        AbstractProviderDaoImpl<T> dao = dao(clazz);
        try {
            int count = helper.getWritableDatabase().delete(dao.getTableName(), where, args);
            notifyChange(dao);
            return count > 0;
        } catch (Exception e) {
            LogUtils.e(TAG, e, "delete " + dao.getTableName() + " failed");
            return false;
        }
    }

    public <T> void delete(final Class<T> clazz, final String where, final String[] args, final DaoCallback<Boolean> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doCallback(callback, delete(clazz, where, args));
            }
        });
    }

    public <T> boolean deleteAll(Class<T> clazz) {
        return delete(clazz, null, null);
    }

    public <T> void deleteAllAsync(final Class<T> clazz) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The result is dropped because this form has no callback.
                deleteAll(clazz);
            }
        });
    }

    // ---- internals ----

    /** The dao of the model's class, else of the nearest class it extends (a cache model's kind shares its table). */
    private <T> AbstractProviderDaoImpl<T> dao(Class<T> clazz) {
        AbstractProviderDaoImpl<?> dao = null;
        // The first registered class wins. If B extends A and only A is registered, B uses A's dao
        // and table.
        for (Class<?> c = clazz; dao == null && c != null; c = c.getSuperclass()) {
            dao = daos.get(c);
        }
        if (dao == null) {
            // Thrown rather than logged, so every method fails loudly for an unknown class.
            throw new IllegalArgumentException("No dao registered for " + clazz);
        }
        return (AbstractProviderDaoImpl<T>) dao;
    }

    private Cursor select(String table, String columns, String where, String[] args) {
        String sql = "SELECT " + columns + " FROM " + table;
        if (!TextUtils.isEmpty(where)) {
            String trimmed = where.trim();
            // The match ignores case and leading spaces, because Utils.desc returns " ORDER BY t
            // DESC", which must not get a WHERE. Anything else gets WHERE, so "a = ? ORDER BY t"
            // also works. Only reads do this; update and delete pass the where clause to SQLite
            // unchanged.
            boolean onlyOrder = trimmed.regionMatches(true, 0, "ORDER BY", 0, 8)
                    || trimmed.regionMatches(true, 0, "LIMIT", 0, 5);
            sql += onlyOrder ? " " + trimmed : " WHERE " + where;
        }
        if (loggingEnabled) {
            LogUtils.d(TAG, sql);
        }
        // args bind to the ? marks in order.
        return helper.getReadableDatabase().rawQuery(sql, args);
    }

    private void execSql(SQLiteDatabase db, String sql) {
        if (loggingEnabled) {
            LogUtils.d(TAG, sql);
        }
        db.execSQL(sql);
    }

    private void notifyChange(AbstractProviderDaoImpl<?> dao) {
        // With no resolver or authority, writes notify nobody.
        if (resolver != null && !TextUtils.isEmpty(authority)) {
            resolver.notifyChange(Uri.parse("content://" + authority + "/" + dao.getTableName()), null);
        }
    }
}
