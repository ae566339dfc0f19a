/*
 * Single entry point for the downloader: init sets the cache path, starts the shared
 * KKDownLoaderManager and subscribes to network changes, and the other methods forward task
 * queries and operations to that manager. init must run first, because isNotificationEnable reads
 * the stored init parameters only after the manager reports it is initialised. After init, each
 * network change resumes all tasks on Wi-Fi and pauses them on anything else.
 */
package com.cyvetec.library.downloader.facade

import com.cyvetec.library.base.manager.net.NetWorkChangeInfo
import com.cyvetec.library.base.manager.net.NetworkChangedListener
import com.cyvetec.library.base.manager.net.NetworkMonitor
import com.cyvetec.library.downloader.manager.DownloaderExecutor
import com.cyvetec.library.downloader.manager.KKDownLoaderManager
import com.cyvetec.library.downloader.util.FileUtil

/**
 * 门户类
 */
object KKDownloaderFacade : NetworkChangedListener {

    private var isInit = false

    internal lateinit var downloadInitParam: DownloaderInitParam

    @JvmStatic
    @Synchronized
    fun init(builder: KKDownloaderInitBuilder) {
        if (isInit) {
            return
        }
        isInit = true

        // Assigned before the manager is started, so isNotificationEnable can read it once the
        // manager reports being initialised.
        downloadInitParam = builder.build()
        FileUtil.SDPATH = downloadInitParam.cacheFilePath
        //初始化下载管理器
        KKDownLoaderManager.instance.init(DownloaderExecutor().init())
        // 添加网络变换监听
        NetworkMonitor.addListener(this)

    }


    /**
     * 创建下载，获取操作
     */
    @JvmStatic
    fun create(requestBuilder: KKDownloadRequestBuilder): IDownLoaderOperation {
        return requestBuilder.build().build()
    }

    /**
     * 获取所有下载中的任务
     */
    @JvmStatic
    fun getAllDownloadTaskSync(): List<KKDownloadResponse> {
        return KKDownLoaderManager.instance.getALlDownloadTask()
    }

    /**
     * 获取所有下载中的任务
     */
    @JvmStatic
    fun getAllDownLoadTask(callback: DownLoadCallback?) {
        return KKDownLoaderManager.instance.getAllDownLoadTask(callback)
    }

    /**
     * 获取下载任务
     */
    @JvmStatic
    fun getDownloadTask(taskId: Int): KKDownloadResponse? {
        return KKDownLoaderManager.instance.getDownloadResponse(taskId)
    }

    /**
     * 获取下载任务的操作器
     */
    @JvmStatic
    fun getDownloadOperation(taskId: Int): IDownLoaderOperation {
        return create(KKDownloadRequestBuilder.create().downloadId(taskId))
    }

    /**
     * 获取下载任务的操作器
     */
    @JvmStatic
    fun getDownloadOperation(taskResponse: KKDownloadResponse?): IDownLoaderOperation {
        // A null response falls back to download id 0.
        return create(KKDownloadRequestBuilder.create().downloadId(taskResponse?.downloadId ?: 0))
    }

    /**
     * 版本更新
     */
    @JvmStatic
    fun onVersionUpgrade(oldVersion: Int, newVersion: Int) {
        // Clears only when the upgrade crosses 579000 from below: 578000 to 580000 clears all
        // tasks, while 580000 to 581000 or 570000 to 578000 leaves them.
        if (oldVersion < 579000 && newVersion >= 579000) {
            //版本更新删除所有异常的下载任务
            KKDownLoaderManager.instance.clearAll()
        }
    }

    /**
     * 下载管理器是否初始化,并且通知栏权限打开
     */
    @JvmStatic
    fun isNotificationEnable(): Boolean {
        // Checked first because downloadInitParam is lateinit, and reading it before init would
        // throw.
        if (KKDownLoaderManager.instance.isInited()) {
            return downloadInitParam.notificationConfig.enableNotification()
        }
        return false
    }

    override fun onNetworkChanged(networkInfo: NetWorkChangeInfo) {
        // Every Wi-Fi event resumes all tasks, and any non-Wi-Fi event pauses them.
        if (networkInfo.isWifi()) {
            //切换到wifi,执行全部任务
            KKDownLoaderManager.instance.resumeAllDownloadTask(StatusChangeReason.NET_CHANGE_TO_WIFI)
        } else {
            //切换到非wifi,暂停全部任务
            KKDownLoaderManager.instance.pauseAllDownloadTask(StatusChangeReason.NET_CHANGE_TO_NO_WIFI)
        }
    }

}
