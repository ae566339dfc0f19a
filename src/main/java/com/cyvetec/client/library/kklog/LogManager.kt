/*
 * Passes each log call on to every registered LogWriter. log() first drops calls below the level
 * threshold, formats the message, stamps the time and writes it. enableKKLogger swaps in a single
 * KKLoggerWriter and, when the config is enabled, registers a native callback that sends
 * intercepted messages to the same writers. The path and export calls ask the first KKLoggerWriter
 * found.
 */
package com.cyvetec.client.library.kklog

import android.util.Log
import com.cyvetec.client.library.hooker.LogCallback
import com.cyvetec.client.library.hooker.NativeMethodHooker
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Des: 本地日志管理器
 */
object LogManager {
    /**
     * Copy-on-write, so each forEach walks a snapshot, and writers added or removed during a write
     * do not affect that pass.
     */
    private val writers = CopyOnWriteArrayList<LogWriter>()
    /**
     * Compared by LogLevel.level in log() only; the default INFO drops DEBUG calls.
     */
    private var level: LogLevel = LogLevel.INFO

    fun setLevel(level: LogLevel) {
        this.level = level
    }

    fun hasKKLoggerWriter(): Boolean {
        return writers.any { it is KKLoggerWriter }
    }

    fun getKKLoggerLogPath(): String {
        val writer = writers.find { it is KKLoggerWriter } as? KKLoggerWriter
        // Returns an empty string when no KKLoggerWriter is registered or assembleLog yields null.
        return writer?.assembleLog() ?: ""
    }

    fun exportKKLog(path: String): Boolean {
        val writer = writers.find { it is KKLoggerWriter } as? KKLoggerWriter
        return writer?.assembleLogToPath(path) ?: false
    }

    fun enableKKLogger(config: Config) {
        // Removing first keeps at most one KKLoggerWriter, so calling again with a new config
        // replaces the old writer.
        writers.removeAll { it is KKLoggerWriter }
        writers.add(KKLoggerWriter(config))
        if (config.enabled) {
            NativeMethodHooker.registerLogCallback(object : LogCallback {
                override fun onLog(
                    priority: Int,
                    tag: String,
                    msg: String,
                    timestamp: Long
                ) {
                    // VERBOSE and DEBUG both become DEBUG; any other priority, such as ASSERT,
                    // falls through to ERROR.
                    val level = when (priority) {
                        Log.VERBOSE, Log.DEBUG -> LogLevel.DEBUG
                        Log.INFO -> LogLevel.INFO
                        Log.WARN -> LogLevel.WARN
                        Log.ERROR -> LogLevel.ERROR
                        else -> LogLevel.ERROR
                    }
                    // Native messages skip the level threshold, carry an empty biz and keep the
                    // callback's own timestamp.
                    writers.forEach { it.write(level, biz = "", tag = tag, content = msg, timestamp = timestamp) }
                }
            })
        }
    }

    fun enableSystemLogger() {
        if (writers.none { it is SystemLogWriter }) {
            writers.add(SystemLogWriter())
        }
    }

    fun log(level: LogLevel, biz: String, tag: String, format: String, vararg args: Any?) {
        if (level.level < this.level.level) {
            return
        }
        val content = formatMessage(format, *args)
        // One timestamp is shared by all writers, so every sink records the same time for the
        // message.
        val timestamp = System.currentTimeMillis()
        writers.forEach { it.write(level, biz, tag, content, timestamp) }
    }

    fun logWithThrowable(
        level: LogLevel,
        biz: String,
        tag: String,
        throwable: Throwable,
        format: String,
        vararg args: Any?
    ) {
        val timestamp = System.currentTimeMillis()
        writers.forEach {
            it.writeWithThrowable(level, throwable, biz, tag, formatMessage(format, *args), timestamp)
        }
    }

    private fun formatMessage(format: String?, vararg args: Any?): String {
        // With no args the format is returned as is, so a literal "%" in a plain message is never
        // interpreted.
        if (args.isEmpty()) return format ?: ""
        return try {
            if (format.isNullOrEmpty()) {
                StringBuilder().apply {
                    for (arg in args) {
                        append(arg?.toString())
                    }
                }.toString()
            } else {
                // 所有格式符统一按 %s 处理
                val validFormat: String = Regex("%.").replace(format, "%s")
                // For example "%d of %.2f" becomes "%s of %s2f" before formatting.
                validFormat.format(*args)
            }
        } catch (e: Throwable) {
            // If formatting fails, for instance because there are fewer args than specifiers, the
            // raw format string is returned instead.
            e.printStackTrace()
            format ?: ""
        }
    }
}
