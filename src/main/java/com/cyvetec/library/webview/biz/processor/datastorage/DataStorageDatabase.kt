/*
 * Room database with only the DataStorageEntity table, at schema version 1, with no exported
 * schema.
 */
package com.cyvetec.library.webview.biz.processor.datastorage

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * 存储数据库
 */
@Database(entities = [DataStorageEntity::class], version = DataStorageDatabase.STORAGE_DB_VERSION, exportSchema = false)
abstract class DataStorageDatabase : RoomDatabase(), IKeepClass {

    companion object {
        const val DATABASE_NAME = "kkmh-h5-share-storage.db"
        const val STORAGE_DB_VERSION = 1

        @JvmStatic
        fun buildDatabase(application: Application): DataStorageDatabase {
            // Each call builds a new instance over the same named database file.
            return Room.databaseBuilder(application,
                DataStorageDatabase::class.java,
                DATABASE_NAME).build()
        }
    }

    /**
     * Room generates this accessor's implementation.
     */
    protected abstract val dataStorageDao: DataStorageDao

}
