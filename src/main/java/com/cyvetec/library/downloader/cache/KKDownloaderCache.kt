/*
 * Keeps an in-memory map of DownloadInfo records keyed by downloadId, loaded from the download
 * database and written through to it. Construction queues the first load on the database executor,
 * and every public method calls waitInit on the guard before it touches the map. Writes change the
 * map at once and then queue the matching DAO update or delete on the same executor, so readers
 * see a new value before its row is written.
 */
package com.cyvetec.library.downloader.cache

import com.cyvetec.library.base.utils.InitGuard
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.db.DatabaseExecutor
import com.cyvetec.library.downloader.cache.db.DownloadDBManager
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.util.DownloadLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 1、DownloadInfo 缓存
 * 2、基本操作参照[DownloadInfoDao]
 */
object KKDownloaderCache {

    private const val TAG = "KKDownloaderCache"
    /**
     * Concurrent map, so lookups from any thread can overlap with the executor's load; if two rows
     * share a downloadId, the row loaded last wins.
     */
    private val downloadInfoMap = ConcurrentHashMap<Int, DownloadInfo>()

    private val initGuard = object : InitGuard() {
        override fun init() {
            DownloadLogger.i(TAG, "reload all data from db")
            val infos = DownloadDBManager.getDownloadInfoDao().all
            for (info in infos) {
                downloadInfoMap[info.downloadId] = info
            }
        }
    }

    init {
        // 后台线程初始化
        DatabaseExecutor.getExecutor().execute(Runnable { initGuard.ensureInit() })
    }

    operator fun get(downloadId: Int): DownloadInfo? {
        initGuard.waitInit()
        return downloadInfoMap[downloadId]
    }


    /**
     * Scans every cached value in turn and returns the first one whose fileDownloadId matches, or
     * null if none does.
     */
    fun getByFileDownloadId(fileDownloadId: Int): DownloadInfo? {
        initGuard.waitInit()
        return downloadInfoMap.values.find { it.fileDownloadId == fileDownloadId }
    }

    fun getAll(): Collection<DownloadInfo> {
        initGuard.waitInit()
        // Returns the map's live values view rather than a copy, so later puts and removals show
        // through it.
        return downloadInfoMap.values
    }

    /**
     * 更新数据库对应的records
     * @param info DownloadInfo
     */
    fun update(info: DownloadInfo?): DownloadInfo? {
        initGuard.waitInit()
        if (info != null) {
            // 更新后需要更新缓存
            downloadInfoMap[info.downloadId] = info
            DatabaseExecutor.getExecutor().execute(Runnable {
                DownloadDBManager.getDownloadInfoDao().updateDownloadInfo(info)
            })
        }
        // A null info changes neither the map nor the database and comes back as null.
        return info
    }

    /**
     * 从业务侧删除下载相关信息:
     * 1、缓存相关Map数据
     * 2、数据DB数据
     * @param downloadId Int
     */
    fun remove(downloadId: Int): DownloadInfo? {
        initGuard.waitInit()
        LogUtils.warnFormat(TAG, "DownloadInfo remove called, appId: ", downloadId)
        val value = downloadInfoMap.remove(downloadId)
        // Only an id that was in the map leads to a database delete; an unknown id returns null
        // and leaves the table as it is.
        if (value != null) {
            // 删除后需要删除相关DB数据
            DatabaseExecutor.getExecutor().execute(Runnable {
                DownloadDBManager.getDownloadInfoDao().deleteDownloadInfo(value)
            })
        }
        return value
    }

    /**
     * 从业务侧删除下载相关信息:
     * 1、缓存相关Map数据
     * 2、数据DB数据
     * @param downloadInfo DownloadInfo
     * @return DownloadInfo?
     */
    fun remove(downloadInfo: DownloadInfo?): DownloadInfo? {
        initGuard.waitInit()
        // A null info falls back to id 0, so only an entry stored under 0 would be removed.
        return remove(downloadId = downloadInfo?.downloadId ?: 0)
    }

    /**
     * 删除所有的内存里面的cache, 不删除db里面的数据库
     */
    fun removeAll() {
        initGuard.waitInit()
        downloadInfoMap.clear()
    }

    fun isInCache(key: Int): Boolean {
        initGuard.waitInit()
        return downloadInfoMap.containsKey(key)
    }
}
