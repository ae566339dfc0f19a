// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): the callbacks of one download,
// called on the main thread (blockComplete on the download thread).
package com.kkliulishuo.filedownloader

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

    internal fun callPending(task: BaseDownloadTask, soFar: Int, total: Int) = pending(task, soFar, total)
    internal fun callStarted(task: BaseDownloadTask) = started(task)
    internal fun callConnected(task: BaseDownloadTask, etag: String?, resumed: Boolean, soFar: Int, total: Int) =
        connected(task, etag, resumed, soFar, total)
    internal fun callProgress(task: BaseDownloadTask, soFar: Int, total: Int) = progress(task, soFar, total)
    internal fun callBlockComplete(task: BaseDownloadTask) = blockComplete(task)
    internal fun callCompleted(task: BaseDownloadTask) = completed(task)
    internal fun callPaused(task: BaseDownloadTask, soFar: Int, total: Int) = paused(task, soFar, total)
    internal fun callError(task: BaseDownloadTask, e: Throwable) = error(task, e)
    internal fun callWarn(task: BaseDownloadTask) = warn(task)
}
