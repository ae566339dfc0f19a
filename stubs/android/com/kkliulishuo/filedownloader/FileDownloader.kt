// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): starts, pauses and clears
// downloads, each run on a worker thread over the configured connection.
package com.kkliulishuo.filedownloader

import android.content.Context
import com.kkliulishuo.filedownloader.connection.DefaultConnection
import com.kkliulishuo.filedownloader.connection.FileDownloadConnection
import com.kkliulishuo.filedownloader.util.FileDownloadHelper
import com.kkliulishuo.okdownload.OkDownload
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FileDownloader private constructor() {

    @Volatile
    internal var connectionCreator: FileDownloadHelper.ConnectionCreator? = null

    @Volatile
    internal var context: Context? = null

    internal val executor: ExecutorService = Executors.newFixedThreadPool(3)

    private val running = ConcurrentHashMap<Int, BaseDownloadTask>()

    private val defaultClient by lazy { OkHttpClient() }

    fun create(url: String?): BaseDownloadTask = BaseDownloadTask(this, url)

    /** [create] */
    fun a(url: String?): BaseDownloadTask = create(url)

    /** Pauses the running download with [id]. */
    fun a(id: Int) {
        running[id]?.pause()
    }

    /** Stops the download with [id] and deletes its file and partial file at [targetFilePath]. */
    fun a(id: Int, targetFilePath: String?): Boolean {
        running[id]?.pause()
        if (targetFilePath == null) return false
        File(BaseDownloadTask.tempPathOf(targetFilePath)).delete()
        return File(targetFilePath).delete()
    }

    internal fun openConnection(url: String?): FileDownloadConnection {
        if (url.isNullOrEmpty()) throw java.io.IOException("no download URL")
        return connectionCreator?.create(url) ?: DefaultConnection(defaultClient, url)
    }

    /** Registers [task] as running; false when a download with its id already runs. */
    internal fun markRunning(task: BaseDownloadTask): Boolean = running.putIfAbsent(task.id, task) == null

    internal fun markStopped(task: BaseDownloadTask) {
        running.remove(task.id, task)
    }

    /** Set-up made on the application's start; [a] commits it. */
    class InitCustomMaker internal constructor(private val context: Context) {
        private var creator: FileDownloadHelper.ConnectionCreator? = null

        /** Uses [creator] for the downloads' connections. */
        fun a(creator: FileDownloadHelper.ConnectionCreator): InitCustomMaker = apply { this.creator = creator }

        fun a() {
            val impl = getImpl()
            impl.context = context.applicationContext
            impl.connectionCreator = creator
            OkDownload.setUp(context)
        }
    }

    companion object {
        private val instance by lazy { FileDownloader() }

        @JvmStatic
        fun getImpl(): FileDownloader = instance

        /** [getImpl] */
        @JvmStatic
        fun a(): FileDownloader = instance

        /** Starts the set-up with the application. */
        @JvmStatic
        fun a(application: Context): InitCustomMaker = InitCustomMaker(application)
    }
}
