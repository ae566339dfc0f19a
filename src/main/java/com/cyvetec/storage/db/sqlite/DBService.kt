/*
 * Implements IDBService by forwarding each call to the KKMHDBManager instance and adding no logic
 * of its own. init does nothing, so no setup order is needed. updateAsync passes its callback
 * through, while update and query2 hand back the manager's result directly. clearTable calls the
 * manager's deleteAllAsync.
 */
package com.cyvetec.storage.db.sqlite

import android.content.Context

import com.cyvetec.library.common.db.IDBService
import com.cyvetec.library.db.DaoCallback

class DBService : IDBService {
    override fun init(context: Context?) {

    }

    override fun <T> updateAsync(`object`: T, whereClause: String, whereArgs: Array<String>?, callback: DaoCallback<Boolean>?) {
        KKMHDBManager.getInstance().insertOrUpdate(`object`, whereClause, whereArgs, callback)
    }

    override fun <T> update(`object`: T, whereClause: String?, whereArgs: Array<String>?): Boolean {
        return KKMHDBManager.getInstance().insertOrUpdate(`object`, whereClause, whereArgs)
    }

    override fun <T> query2(clazz: Class<T>?, selection: String?, selectionArgs: Array<String>?): T {
        return KKMHDBManager.getInstance().query(clazz, selection, selectionArgs)
    }

    override fun <T> clearTable(clazz: Class<T>) {
        KKMHDBManager.getInstance().deleteAllAsync(clazz)
    }

}
