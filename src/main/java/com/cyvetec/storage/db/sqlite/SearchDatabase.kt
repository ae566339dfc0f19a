/*
 * Room database holding only the SearchHistoryInfoModel table, stored in the file named by
 * DB_NAME. buildDatabase opens it with the context from Global and installs no migrations.
 */
package com.cyvetec.storage.db.sqlite

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cyvetec.library.base.Global
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.storage.db.sqlite.model.SearchHistoryInfoModel

@Database(version = SearchDatabase.DB_VERSION, entities = [SearchHistoryInfoModel::class])
abstract class SearchDatabase : RoomDatabase(), IKeepClass {
    companion object {
        private const val DB_NAME = "kk-lib-search.db"
        private const val TAG = "SearchDatabase"
        /**
         * Room checks the stored schema against this version, so a schema change needs a new
         * number.
         */
        const val DB_VERSION = 1

        @JvmStatic
        fun buildDatabase(): SearchDatabase {
            // Each call builds a new database instance.
            return Room.databaseBuilder(Global.getContext(), SearchDatabase::class.java, DB_NAME)
                    .build()
        }
    }

    abstract fun getSearchDao(): SearchDao
}
