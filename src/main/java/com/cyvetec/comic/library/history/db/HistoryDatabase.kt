/*
 * Defines the Room database holding TopicHistoryInfoModel rows, with two registered type
 * converters, and builds it from the application context that Global returns.
 */
package com.cyvetec.comic.library.history.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * Schema version 1 with no exported schema file. The builder adds no migrations, so raising
 * DB_VERSION without one makes Room fail when it opens an older file.
 */
@Database(
    entities = [
        TopicHistoryInfoModel::class,
    ],
    version = HistoryDatabase.DB_VERSION
    , exportSchema = false
)
@TypeConverters(
        ComicConverter::class,
        ComicListConverter::class
)
abstract class HistoryDatabase : RoomDatabase(), IKeepClass {
    abstract fun getHistoryInfoDao(): HistoryDao

    companion object {
        private const val DB_NAME = "kk-lib-history.db"
        const val DB_VERSION = 1
        private const val TAG = "HistoryDatabase"

        @JvmStatic
        fun buildDatabase(): HistoryDatabase {
            // Each call builds a new instance, and Room opens the file only on first access.
            return Room.databaseBuilder(Global.getContext() as Context, HistoryDatabase::class.java, DB_NAME)
                    .build()
        }
    }
}
