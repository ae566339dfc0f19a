// Stand-in for the FileDownloader fork (com.kkliulishuo.filedownloader): one download of a URL into a
// file, resumed from its partial file, retried by its strategy, reported to its listener.
package com.kkliulishuo.filedownloader

import android.os.Handler
import android.os.Looper
import com.kkliulishuo.filedownloader.connection.FileDownloadConnection
import com.kkliulishuo.filedownloader.exception.FileDownloadOutOfSpaceException
import com.kkliulishuo.filedownloader.util.FileDownloadUtils
import com.kkliulishuo.okdownload.core.download.DefaultRetryStrategy
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BaseDownloadTask internal constructor(private val downloader: FileDownloader, val url: String?) {

    private var path: String? = null
    private var listener: FileDownloadListener? = null
    private var forceReDownload = false
    private var callbackProgressTimes = 100
    private var minIntervalUpdateSpeedMs = 10
    private var retryStrategy: DefaultRetryStrategy? = null

    @Volatile
    private var soFarBytes = 0L

    @Volatile
    private var totalBytes = 0L

    @Volatile
    private var pauseRequested = false

    @Volatile
    private var connection: FileDownloadConnection? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The file this task saves to: the given path, else one in the default folder. */
    fun getPath(): String =
        path ?: FileDownloadUtils.defaultSavePath(url.orEmpty(), downloader.context?.cacheDir).also { path = it }

    val id: Int
        get() = FileDownloadUtils.b(url, getPath())

    fun setPath(path: String?): BaseDownloadTask = apply { this.path = path }

    fun setListener(listener: FileDownloadListener?): BaseDownloadTask = apply { this.listener = listener }

    /** [setPath] */
    fun a(path: String?): BaseDownloadTask = setPath(path)

    /** [setListener] */
    fun a(listener: FileDownloadListener?): BaseDownloadTask = setListener(listener)

    /** Downloads again even when the file is already there. */
    fun a(forceReDownload: Boolean): BaseDownloadTask = apply { this.forceReDownload = forceReDownload }

    /** How many progress callbacks a whole download gives at most. */
    fun a(callbackProgressTimes: Int): BaseDownloadTask = apply { this.callbackProgressTimes = callbackProgressTimes }

    fun a(retryStrategy: DefaultRetryStrategy?): BaseDownloadTask = apply { this.retryStrategy = retryStrategy }

    /** The shortest time between two progress callbacks, in milliseconds. */
    fun b(minIntervalUpdateSpeedMs: Int): BaseDownloadTask = apply { this.minIntervalUpdateSpeedMs = minIntervalUpdateSpeedMs }

    /** [id] */
    fun b(): Int = id

    /** [id] */
    fun c(): Int = id

    /** [getPath] */
    fun e(): String = getPath()

    /** The file the download ends in. */
    fun f(): String = getPath()

    /** Bytes downloaded so far. */
    fun h(): Long = soFarBytes

    /** Total bytes, 0 until known. */
    fun j(): Long = totalBytes

    /** Starts the download on a worker thread and returns its id. */
    fun start(): Int {
        val id = id
        if (!downloader.markRunning(this)) {
            post { it.callWarn(this) }
            return id
        }
        pauseRequested = false
        downloader.executor.execute { run() }
        return id
    }

    /** [start] */
    fun a(): Int = start()

    internal fun pause() {
        pauseRequested = true
        connection?.ending()
    }

    private fun run() {
        try {
            val target = File(getPath())
            val temp = File(tempPathOf(target.path))
            if (forceReDownload) {
                target.delete()
                temp.delete()
            }
            soFarBytes = temp.length()
            post { it.callPending(this, clamp(soFarBytes), clamp(totalBytes)) }
            post { it.callStarted(this) }
            if (target.exists()) {
                soFarBytes = target.length()
                totalBytes = soFarBytes
                finish()
                return
            }
            while (true) {
                try {
                    download(target, temp)
                    finish()
                    return
                } catch (e: Exception) {
                    if (pauseRequested) {
                        post { it.callPaused(this, clamp(soFarBytes), clamp(totalBytes)) }
                        return
                    }
                    val retry = e !is FileDownloadOutOfSpaceException && retryStrategy?.shouldRetry(soFarBytes) == true
                    if (!retry) {
                        post { it.callError(this, e) }
                        return
                    }
                }
            }
        } finally {
            connection = null
            downloader.markStopped(this)
        }
    }

    private fun download(target: File, temp: File) {
        target.parentFile?.mkdirs()
        soFarBytes = temp.length()
        val conn = downloader.openConnection(url)
        connection = conn
        try {
            if (soFarBytes > 0) conn.addHeader("Range", "bytes=$soFarBytes-")
            conn.execute()
            if (pauseRequested) throw IOException("paused")
            val code = conn.getResponseCode()
            val resumed = code == 206
            if (code != 200 && !resumed) throw IOException("HTTP $code for $url")
            if (!resumed) soFarBytes = 0
            val length = conn.getResponseHeaderField("Content-Length")?.toLongOrNull() ?: -1L
            totalBytes = if (length >= 0) soFarBytes + length else 0L
            val free = (target.parentFile ?: target.absoluteFile.parentFile)?.usableSpace ?: Long.MAX_VALUE
            if (length > free) throw FileDownloadOutOfSpaceException(free, length)
            val etag = conn.getResponseHeaderField("ETag")
            post { it.callConnected(this, etag, resumed, clamp(soFarBytes), clamp(totalBytes)) }

            val step = if (callbackProgressTimes > 0 && totalBytes > 0) maxOf(1L, totalBytes / callbackProgressTimes) else Long.MAX_VALUE
            var lastReportedBytes = soFarBytes
            var lastReportedAt = 0L
            conn.getInputStream().use { input ->
                FileOutputStream(temp, resumed).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        if (pauseRequested) throw IOException("paused")
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        soFarBytes += read
                        val now = System.currentTimeMillis()
                        if (soFarBytes - lastReportedBytes >= step && now - lastReportedAt >= minIntervalUpdateSpeedMs) {
                            lastReportedBytes = soFarBytes
                            lastReportedAt = now
                            val soFar = clamp(soFarBytes)
                            val total = clamp(totalBytes)
                            post { it.callProgress(this, soFar, total) }
                        }
                    }
                }
            }
        } finally {
            conn.ending()
        }
        if (totalBytes > 0 && soFarBytes != totalBytes) throw IOException("incomplete download of $url")
        if (totalBytes == 0L) totalBytes = soFarBytes
        if (!temp.renameTo(target)) throw IOException("cannot move $temp to $target")
    }

    private fun finish() {
        listener?.callBlockComplete(this)
        post { it.callCompleted(this) }
    }

    private fun post(call: (FileDownloadListener) -> Unit) {
        val target = listener ?: return
        mainHandler.post { call(target) }
    }

    override fun toString(): String = "BaseDownloadTask(id=$id, url=$url, path=$path)"

    internal companion object {
        fun tempPathOf(path: String): String = "$path.temp"

        private fun clamp(bytes: Long): Int = if (bytes > Int.MAX_VALUE) Int.MAX_VALUE else bytes.toInt()
    }
}
