/*
 * Room database holding only the download_info table, at schema version 3. buildDatabase opens the
 * named file with migrations 1→2 and 2→3, and Room chains them, so a version-1 install runs both
 * in order.
 */
package com.cyvetec.library.downloader.cache.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.downloader.model.DownloadInfo

@Database(
    entities = [DownloadInfo::class],
    version = DownloadDatabase.DB_VERSION,
    exportSchema = false
)
abstract class DownloadDatabase : RoomDatabase(), IKeepClass {

    abstract fun getDownloadInfoDao(): DownloadInfoDao

    companion object {
        private const val TAG = "DownloadDatabase"
        private const val DB_NAME = "kk-lib-downloader.db"
        const val DB_VERSION = 3
        /**
         * Adds downloadOnly as NOT NULL with default 0, so rows that already exist read as 0 after
         * the upgrade.
         */
        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `download_info` ADD `downloadOnly` INTEGER NOT NULL DEFAULT 0")
            }
        }
        private val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE `download_info` ADD `needToast` INTEGER NOT NULL DEFAULT 0")
            }
        }

        @JvmStatic
        fun buildDatabase(): DownloadDatabase {
            // Room will not open a stored version that has no migration path to DB_VERSION, so
            // raising DB_VERSION needs a matching Migration added here.
            return Room.databaseBuilder(Global.getContext(), DownloadDatabase::class.java, DB_NAME).addMigrations(MIGRATION_1_2).addMigrations(
                MIGRATION_2_3
            ).build()
        }
    }
}
