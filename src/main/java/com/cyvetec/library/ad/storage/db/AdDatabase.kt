/*
 * Defines the Room database for the ad upload table and builds it under a fixed file name.
 */
package com.cyvetec.library.ad.storage.db

import android.app.Application

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cyvetec.library.ad.storage.db.entity.AdUploadEntity
import com.cyvetec.library.base.proguard.IKeepClass

/**
 * Changing the entity requires raising DB_VERSION, since no migration or destructive fallback is
 * configured.
 */
@Database(
    entities = [AdUploadEntity::class],
    version = AdDatabase.DB_VERSION,
    exportSchema = false
)
abstract class AdDatabase : RoomDatabase(), IKeepClass {

    abstract val adUploadDao: AdUploadDao

    companion object {
        const val DB_VERSION = 1
        private const val DB_NAME = "kk-lib-ad.db"

        @JvmStatic
        fun buildDatabase(application: Application): AdDatabase {
            return Room.databaseBuilder(application, AdDatabase::class.java, DB_NAME)
                .build()
        }
    }
}
