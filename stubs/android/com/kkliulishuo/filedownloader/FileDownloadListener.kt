// Stands in for the FileDownloader fork's com.kkliulishuo.filedownloader.FileDownloadListener: the callbacks of
// one download, handed on from the served FileDownloader's com.liulishuo.filedownloader.FileDownloadListener
// (on the main thread; blockComplete on the download thread).
package com.kkliulishuo.filedownloader

import com.liulishuo.filedownloader.BaseDownloadTask as OriginTask

abstract class FileDownloadListener {
    protected abstract fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int)

    protected open fun started(task: BaseDownloadTask) {}

    protected open fun connected(task: BaseDownloadTask, etag: String?, resumed: Boolean, soFarBytes: Int, totalBytes: Int) {}

    protected abstract fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int)

    protected open fun blockComplete(task: BaseDownloadTask) {}

    protected abstract fun completed(task: BaseDownloadTask)

    protected abstract fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int)

    protected abstract fun error(task: BaseDownloadTask, e: Throwable)

    protected abstract fun warn(task: BaseDownloadTask)

    /** The listener the served library calls, passing each call on to this one. */
    internal val origin: com.liulishuo.filedownloader.FileDownloadListener = object : com.liulishuo.filedownloader.FileDownloadListener() {
        override fun pending(task: OriginTask, soFarBytes: Int, totalBytes: Int) =
            this@FileDownloadListener.pending(BaseDownloadTask(task), soFarBytes, totalBytes)

        override fun started(task: OriginTask) = this@FileDownloadListener.started(BaseDownloadTask(task))

        override fun connected(task: OriginTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) =
            this@FileDownloadListener.connected(BaseDownloadTask(task), etag, isContinue, soFarBytes, totalBytes)

        override fun progress(task: OriginTask, soFarBytes: Int, totalBytes: Int) =
            this@FileDownloadListener.progress(BaseDownloadTask(task), soFarBytes, totalBytes)

        override fun blockComplete(task: OriginTask) = this@FileDownloadListener.blockComplete(BaseDownloadTask(task))

        override fun completed(task: OriginTask) = this@FileDownloadListener.completed(BaseDownloadTask(task))

        override fun paused(task: OriginTask, soFarBytes: Int, totalBytes: Int) =
            this@FileDownloadListener.paused(BaseDownloadTask(task), soFarBytes, totalBytes)

        override fun error(task: OriginTask, e: Throwable) = this@FileDownloadListener.error(BaseDownloadTask(task), e)

        override fun warn(task: OriginTask) = this@FileDownloadListener.warn(BaseDownloadTask(task))
    }
}
