/*
 * Room queries and writes on the download_info table; KKDownloaderCache loads every row through
 * all and persists its updates and deletes here.
 */
package com.cyvetec.library.downloader.cache.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Update
import com.cyvetec.library.base.proguard.IKeepClass
import com.cyvetec.library.db.BaseDao
import com.cyvetec.library.downloader.model.DownloadInfo

@Dao
interface DownloadInfoDao : BaseDao, IKeepClass {

    @get:Query("SELECT * FROM download_info")
    val all: List<DownloadInfo>

    @Query("SELECT * FROM download_info WHERE downloadId = :downloadId")
    fun getDownloadInfoFromDownloadId(downloadId: Long): DownloadInfo?

    @Query("SELECT * FROM download_info WHERE appId = :appId")
    fun getDownloadInfoFromAppId(appId: Long): DownloadInfo?

    @Update
    fun updateDownloadInfo(downloadInfo: DownloadInfo)

    /**
     * Room matches the row by the entity's primary key, and a row that is not found is left alone.
     */
    @Delete
    fun deleteDownloadInfo(downloadInfo: DownloadInfo)

    @Delete
    fun deleteAll(list: List<DownloadInfo>)
}
