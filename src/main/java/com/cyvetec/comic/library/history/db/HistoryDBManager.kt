/*
 * Builds the history database once, when this object is first used, and supplies HistoryDao
 * through the base class's getDao.
 */
package com.cyvetec.comic.library.history.db

import com.cyvetec.library.db.AbsDaoManager

object HistoryDBManager : AbsDaoManager<HistoryDBManager>(HistoryDatabase.buildDatabase()) {

    fun getHistoryDao(): HistoryDao {
        return getDao(HistoryDao::class.java)
    }
}
