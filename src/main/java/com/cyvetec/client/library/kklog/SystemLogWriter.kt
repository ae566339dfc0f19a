/*
 * Prints log entries to Android logcat at the matching priority. Long content is cut into chunks
 * of at most 3200 characters. The native log hook is turned off for the current thread around each
 * Log call, which keeps these calls out of that hook. LogManager's callback for the hook would
 * otherwise send them back to every writer.
 */
package com.cyvetec.client.library.kklog

import android.util.Log
import com.cyvetec.client.library.hooker.NativeMethodHooker

/**
 * Des: 系统Log回调
 */
class SystemLogWriter : LogWriter {
    override fun write(level: LogLevel, biz: String, tag: String, content: String, timestamp: Long) {
        // Empty content is skipped, which also keeps the chunk count below from going negative.
        if (content.isEmpty()) return
        val maxLogSize = 3200
        // 按 maxLogSize 分段输出
        val contentLength = (content.length - 1) / maxLogSize
        var cutContent = content
        for (i in 0..contentLength) {
            NativeMethodHooker.disableLogHookInCurrThread()
            val start = i * maxLogSize
            cutContent = content.substring(start, Math.min(content.length, start + maxLogSize))
            // DEBUG and any other unlisted level go to Log.d.
            when (level) {
                LogLevel.INFO -> Log.i(tag, cutContent)
                LogLevel.WARN -> Log.w(tag, cutContent)
                LogLevel.ERROR -> Log.e(tag, cutContent)
                else -> Log.d(tag, cutContent)
            }
            // Turned back on after every chunk, so the hook is off only while Log runs.
            NativeMethodHooker.enableLogHookInCurrThread()
        }
    }

    override fun writeWithThrowable(
        level: LogLevel,
        throwable: Throwable,
        biz: String,
        tag: String,
        content: String,
        timestamp: Long
    ) {
        if (content.isEmpty()) return
        val maxLogSize = 3200
        // 按 maxLogSize 分段输出
        val contentLength = (content.length - 1) / maxLogSize
        var cutContent = content
        for (i in 0..contentLength) {
            NativeMethodHooker.disableLogHookInCurrThread()
            val start = i * maxLogSize
            cutContent = content.substring(start, Math.min(content.length, start + maxLogSize))
            when (level) {
                // The throwable is passed with every chunk, so split content prints the stack
                // trace once per chunk.
                LogLevel.INFO -> Log.i(tag, cutContent, throwable)
                LogLevel.WARN -> Log.w(tag, cutContent, throwable)
                LogLevel.ERROR -> Log.e(tag, cutContent, throwable)
                else -> Log.d(tag, cutContent, throwable)
            }
            NativeMethodHooker.enableLogHookInCurrThread()
        }
    }
}
