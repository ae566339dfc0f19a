/*
 * Singleton that owns the search database built by SearchDatabase.buildDatabase and serves its
 * SearchDao.
 */
package com.cyvetec.storage.db.sqlite

import com.cyvetec.library.db.AbsDaoManager

object SearchDBManager : AbsDaoManager<SearchDBManager>(SearchDatabase.buildDatabase()) {

    fun getSearchDao(): SearchDao {
        return getDao(SearchDao::class.java) as SearchDao
    }
}
