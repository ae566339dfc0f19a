// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.FileDownloader: hands on to the served
// FileDownloader (com.liulishuo.filedownloader.FileDownloader), which starts, pauses and clears the downloads.
package com.kkliulishuo.filedownloader

import android.app.Application
import com.kkliulishuo.filedownloader.util.FileDownloadHelper
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams
import com.liulishuo.filedownloader.FileDownloader as Origin

class FileDownloader private constructor(private val origin: Origin) {

    fun create(url: String?): BaseDownloadTask = BaseDownloadTask(origin.create(url))

    /** Pauses the running download with [id]. */
    fun a(id: Int) {
        origin.pause(id)
    }

    /** Stops the download with [id] and deletes its data, its file and partial file at [targetFilePath]. */
    fun a(id: Int, targetFilePath: String?): Boolean = origin.clear(id, targetFilePath)

    /** Set-up made on the application's start; [a] commits it. */
    class InitCustomMaker internal constructor(private val origin: DownloadMgrInitialParams.InitCustomMaker) {
        /** Uses [creator] for the downloads' connections. */
        fun a(creator: FileDownloadHelper.ConnectionCreator): InitCustomMaker = apply { origin.connectionCreator(creator) }

        fun a() = origin.commit()
    }

    companion object {
        private val instance by lazy { FileDownloader(Origin.getImpl()) }

        @JvmStatic
        fun getImpl(): FileDownloader = instance

        /** [getImpl] */
        @JvmStatic
        fun a(): FileDownloader = instance

        /** Starts the set-up with the application. */
        @JvmStatic
        fun a(application: Application): InitCustomMaker = InitCustomMaker(Origin.setupOnApplicationOnCreate(application))
    }
}
