/*
 * Routes download events to listeners kept in two registries, one for task events and one for
 * status changes, each mapping a download id to a list. The key TYPE_ALL holds listeners that get
 * events for every download, and the object's init block registers DownLoaderServiceController and
 * DownloadTracker there as task listeners. Every method is synchronized on this object. Dispatch
 * builds a new list, with global listeners first and then per-id ones, and calls them in that
 * order.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.downloader.lifecycle.DownLoaderServiceController
import com.cyvetec.library.downloader.lifecycle.DownloadStatusChangeInfo
import com.cyvetec.library.downloader.lifecycle.DownloadTracker
import com.cyvetec.library.downloader.model.DownloadInfo
import com.cyvetec.library.downloader.util.DownloadLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 根据ID下载状态改变管理类，所有的下载状态都经过这个类进行分发处理
 *
 */
object DownLoaderStatusChangeManager {
    const val TAG = "DownLoaderStatusChangeManager"

    /**
     * Shares its key space with real download ids, so a download whose id equals this value would
     * land in the global bucket.
     */
    const val TYPE_ALL = 9999999

    /**
     * A list is created on the first add for a key and stays in the map, possibly empty, after
     * removals; these plain lists are touched only inside synchronized methods.
     */
    private var downloadTaskStatusChangeListeners = ConcurrentHashMap<Int, MutableList<DownLoadTaskStatusChangeListener>>()
    private var downloadStatusChangeListeners = ConcurrentHashMap<Int, MutableList<DownloadStatusChangeListener>>()

    init {
        //任务启动和结束的服务监测
        addTaskStatusChangeListener(DownLoaderServiceController())
        //任务状态监听埋点
        addTaskStatusChangeListener(DownloadTracker())
    }

    /**
     * 添加DownLoad任务下载回调通知
     * @param downInfoId               下载信息ID
     * @param downLoadChangeListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun addTaskStatusChangeListener(
        downInfoId: Int?,
        downLoadChangeListener: DownLoadTaskStatusChangeListener?
    ) {
        // A null id or listener is silently ignored. Adding the same listener twice keeps both
        // entries, so it is then called twice for each event.
        if (downLoadChangeListener == null || downInfoId == null) {
            return
        }

        var listeners = downloadTaskStatusChangeListeners[downInfoId]
        if (listeners == null) {
            listeners = mutableListOf()
            downloadTaskStatusChangeListeners[downInfoId] = listeners
        }
        listeners.add(downLoadChangeListener)
    }

    /**
     * 添加StatusChange通知
     * @param downInfoId
     * @param listener
     */
    @JvmStatic
    @Synchronized
    fun addDownloadStatusChangeListener(
        downInfoId: Int?,
        listener: DownloadStatusChangeListener?
    ) {
        if (downInfoId == null || listener == null) {
            return
        }
        var listeners = downloadStatusChangeListeners[downInfoId]
        if (listeners == null) {
            listeners = mutableListOf()
            downloadStatusChangeListeners[downInfoId] = listeners
        }
        listeners.add(listener)
    }

    /**
     * 添加下载信息回调变更监听
     * @param downLoadChangeListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun addDownloadStatusChangeListener(downLoadChangeListener: DownloadStatusChangeListener?) {
        if (downLoadChangeListener == null) {
            return
        }
        var listeners = downloadStatusChangeListeners[TYPE_ALL]
        if (listeners == null) {
            listeners = mutableListOf()
            downloadStatusChangeListeners[TYPE_ALL] = listeners
        }
        listeners.add(downLoadChangeListener)
        LogUtils.info(
            TAG,
            "addDownLoadStatusChangeListener, type: $TYPE_ALL, listener: $downLoadChangeListener, listeners.size: ${listeners.size}, size: ${downloadTaskStatusChangeListeners[TYPE_ALL]?.size}"
        )
    }

    /**
     * 添加下载信息回调变更监听
     * @param downLoadListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun addTaskStatusChangeListener(downLoadListener: DownLoadTaskStatusChangeListener?) {
        if (downLoadListener == null) {
            return
        }
        var listeners = downloadTaskStatusChangeListeners[TYPE_ALL]
        if (listeners == null) {
            listeners = mutableListOf()
            downloadTaskStatusChangeListeners[TYPE_ALL] = listeners
        }
        listeners.add(downLoadListener)
    }

    /**
     * 添加下载信息回调变更监听
     * @param downLoadChangeListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun addTaskStatusChangeListener(downLoadChangeListener: List<DownLoadTaskStatusChangeListener>?) {
        // Appends the given list, in order, to the global bucket; an empty list only creates the
        // bucket.
        if (downLoadChangeListener == null) {
            return
        }
        var listeners = downloadTaskStatusChangeListeners[TYPE_ALL]
        if (listeners == null) {
            listeners = mutableListOf()
            downloadTaskStatusChangeListeners[TYPE_ALL] = listeners
        }
        listeners.addAll(downLoadChangeListener)
    }

    /**
     * 清理下载信息回调变更监听
     * @param downLoadChangeListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun removeDownLoadStatusChangeListener(downLoadChangeListener: DownloadStatusChangeListener?) {
        if (downLoadChangeListener == null) {
            return
        }
        // Removes one occurrence from each id's list, the global one included, so a listener added
        // twice to one list stays there once.
        downloadStatusChangeListeners.values.forEach { listeners ->
            listeners.remove(downLoadChangeListener)
        }
    }

    /**
     * 清理下载信息回调变更监听
     * @param downLoadChangeListener 回调监听
     */
    @JvmStatic
    @Synchronized
    fun removeDownLoadTaskChangeListener(downLoadChangeListener: DownLoadTaskStatusChangeListener?) {
        if (downLoadChangeListener == null) {
            return
        }
        downloadTaskStatusChangeListeners.values.forEach { listeners ->
            listeners.remove(downLoadChangeListener)
        }
    }

    @JvmStatic
    @Synchronized
    fun notifyDownloadStatusListener(
        downloadInfo: DownloadInfo?,
        statusChangeInfo: DownloadStatusChangeInfo
    ) {
        if (downloadInfo == null) {
            return
        }
        // Equal previous and current statuses count as no change and reach no listener; for
        // example 2 -> 2 stops here, while 1 -> 2 is dispatched.
        if (statusChangeInfo.preStatus == statusChangeInfo.currentStatus) {
            DownloadLogger.i(TAG, "当前的currentStatus已经和之前的一致了，为：${statusChangeInfo.currentStatus}")
            return
        }
        DownloadLogger.i(
            TAG,
            "DownloadStatus状态切换: ${statusChangeInfo.preStatus} -> ${statusChangeInfo.currentStatus}"
        )
        // Callbacks run on the calling thread while this object's lock is held, so a listener that
        // blocks also holds up every other registration and dispatch.
        getDownloadStatusChangeListener(downloadInfo).forEach {
            it.onStatusChange(statusChangeInfo)
        }
    }

    @JvmStatic
    @Synchronized
    private fun getDownloadStatusChangeListener(downloadInfo: DownloadInfo): MutableList<DownloadStatusChangeListener> {
        // Callers walk this copy, so a listener may add or remove listeners during its callback
        // without changing the list being walked; a listener in both the global and the per-id
        // list is called twice.
        val changeListeners = mutableListOf<DownloadStatusChangeListener>()
        downloadStatusChangeListeners[TYPE_ALL]?.run { changeListeners.addAll(this) }
        downloadStatusChangeListeners[downloadInfo.downloadId]?.run { changeListeners.addAll(this) }
        return changeListeners
    }

    @JvmStatic
    @Synchronized
    fun getTaskChangeListeners(downloadInfo: DownloadInfo): MutableList<DownLoadTaskStatusChangeListener> {
        // Same snapshot rule for task listeners: callers get a new list they can iterate after the
        // lock is released.
        val changeListeners = mutableListOf<DownLoadTaskStatusChangeListener>()
        downloadTaskStatusChangeListeners[TYPE_ALL]?.run { changeListeners.addAll(this) }
        downloadTaskStatusChangeListeners[downloadInfo.downloadId]?.run {
            changeListeners.addAll(
                this
            )
        }
        return changeListeners
    }
}
