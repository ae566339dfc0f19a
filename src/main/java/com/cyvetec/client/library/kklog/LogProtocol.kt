package com.cyvetec.client.library.kklog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The KKLogger file format: one file a day under the log directory, one line an entry; files older
 * than the kept days are removed at start. Called on the writer's single thread only.
 */
internal object LogProtocol {

    private var dir: File? = null
    private var name: String = "kklog"
    /**
     * SimpleDateFormat keeps state between calls. Sharing one instance holds only while a single
     * thread writes.
     */
    private val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun init(logDir: String, logName: String, cacheSize: Int, maxDays: Int, cipherKey: String) {
        // An empty directory leaves dir null, so writeLog and assemble do nothing.
        if (logDir.isEmpty()) {
            return
        }
        val directory = File(logDir)
        // If the directory can't be created, logging also stays off.
        if (!directory.isDirectory && !directory.mkdirs()) {
            return
        }
        dir = directory
        if (logName.isNotEmpty()) {
            name = logName
        }
        if (maxDays > 0) {
            // Age comes from the file's modified time, not the day in its name. With maxDays 7,
            // files untouched for over 7 days are removed.
            val oldest = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(maxDays.toLong())
            logFiles().filter { it.lastModified() < oldest }.forEach { it.delete() }
        }
    }

    fun writeLog(level: Int, tid: Int, time: Long, biz: String, tag: String, content: String) {
        val directory = dir ?: return
        // The day comes from the entry's own time in the default time zone, giving
        // "name-yyyyMMdd.log".
        File(directory, "$name-${dayFormat.format(Date(time))}.log")
            .appendText("$time $level $tid [$biz] $tag: $content\n")
    }

    /**
     * All log files joined into one, oldest first; its path, or null when there is no log.
     */
    fun assemble(): String? {
        val directory = dir ?: return null
        // The assembled file ends in .txt, so logFiles never picks it up.
        val target = File(directory, "$name-assembled.txt")
        return if (assembleToPath(target.absolutePath)) target.absolutePath else null
    }

    fun assembleToPath(path: String): Boolean {
        // yyyyMMdd names sort by day, so sorting by name puts the oldest first.
        val files = logFiles().sortedBy { it.name }
        if (files.isEmpty()) {
            return false
        }
        File(path).outputStream().use { out -> files.forEach { file -> file.inputStream().use { it.copyTo(out) } } }
        return true
    }

    private fun logFiles(): List<File> =
        dir?.listFiles { file -> file.name.startsWith("$name-") && file.name.endsWith(".log") }?.toList() ?: emptyList()
}
