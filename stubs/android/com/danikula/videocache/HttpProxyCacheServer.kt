// Stand-in for AndroidVideoCache (com.danikula.videocache): hands out the cached file for a URL, or the
// source URL while the file is being cached in the background.
package com.danikula.videocache

import android.content.Context
import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class HttpProxyCacheServer private constructor(
    private val cacheDir: File,
    private val maxFilesCount: Int
) {
    private val client = OkHttpClient()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = HashMap<String, CopyOnWriteArrayList<CacheListener>>()
    private val loading = HashSet<String>()

    fun isCached(url: String): Boolean = cacheFile(url).exists()

    /** The cached file's URI once complete; otherwise [url] itself, and caching starts. */
    fun getProxyUrl(url: String): String {
        val file = cacheFile(url)
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
            return android.net.Uri.fromFile(file).toString()
        }
        // AndroidVideoCache hands out a local proxy URL that streams and caches what the player
        // reads. This stub instead returns the source URL and downloads the whole file on its own.
        startCaching(url)
        return url
    }

    @Synchronized
    fun registerCacheListener(listener: CacheListener, url: String) {
        listeners.getOrPut(url) { CopyOnWriteArrayList() }.add(listener)
    }

    @Synchronized
    fun unregisterCacheListener(listener: CacheListener) {
        for (list in listeners.values) list.remove(listener)
    }

    @Synchronized
    private fun listenersOf(url: String): List<CacheListener> = listeners[url]?.toList() ?: emptyList()

    @Synchronized
    private fun startCaching(url: String) {
        if (!loading.add(url)) return
        executor.execute {
            try {
                download(url)
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                synchronized(this) { loading.remove(url) }
            }
        }
    }

    private fun download(url: String) {
        cacheDir.mkdirs()
        val target = cacheFile(url)
        val temp = File(cacheDir, target.name + ".download")
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code()} for $url")
            val body = response.body() ?: throw IOException("Empty body for $url")
            val total = body.contentLength()
            var done = 0L
            var lastPercent = -1
            body.byteStream().use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            val percent = (done * 100 / total).toInt()
                            if (percent != lastPercent && percent < 100) {
                                lastPercent = percent
                                notify(url, temp, percent)
                            }
                        }
                    }
                }
            }
        }
        if (!temp.renameTo(target)) throw IOException("Cannot move $temp to $target")
        trim()
        notify(url, target, 100)
    }

    private fun notify(url: String, file: File, percent: Int) {
        val targets = listenersOf(url)
        if (targets.isEmpty()) return
        mainHandler.post { for (listener in targets) listener.onCacheAvailable(file, url, percent) }
    }

    /** Keeps at most [maxFilesCount] complete files, dropping the least recently used. */
    private fun trim() {
        val files = cacheDir.listFiles { f -> f.isFile && !f.name.endsWith(".download") } ?: return
        if (files.size <= maxFilesCount) return
        files.sortedBy { it.lastModified() }.take(files.size - maxFilesCount).forEach { it.delete() }
    }

    private fun cacheFile(url: String): File {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        val path = android.net.Uri.parse(url).lastPathSegment.orEmpty()
        val dot = path.lastIndexOf('.')
        val ext = if (dot >= 0 && path.length - dot <= 5) path.substring(dot) else ""
        return File(cacheDir, name + ext)
    }

    class Builder(context: Context) {
        private var cacheRoot: File = File(context.cacheDir, "video-cache")
        private var maxFiles = Int.MAX_VALUE

        fun cacheDirectory(file: File): Builder = apply { cacheRoot = file }

        fun maxCacheFilesCount(count: Int): Builder = apply { maxFiles = count }

        fun build(): HttpProxyCacheServer = HttpProxyCacheServer(cacheRoot, maxFiles)
    }
}
