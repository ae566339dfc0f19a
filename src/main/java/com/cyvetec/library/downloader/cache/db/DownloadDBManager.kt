/*
 * Hands out the DownloadInfoDao of the database built by DownloadDatabase.buildDatabase through
 * the shared manager.
 */
package com.cyvetec.library.downloader.cache.db

import com.cyvetec.library.db.AbsDaoManager

/**
 * 数据库管理类
 *
 */
object DownloadDBManager :
    AbsDaoManager<DownloadDBManager>(DownloadDatabase.buildDatabase()) {

    fun getDownloadInfoDao(): DownloadInfoDao {
        return getDao(DownloadInfoDao::class.java) as DownloadInfoDao
    }
}
