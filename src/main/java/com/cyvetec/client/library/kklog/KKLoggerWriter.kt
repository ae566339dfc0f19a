/*
 * Writes log records to files through LogProtocol on a single background thread. Construction
 * queues LogProtocol setup from the Config as the executor's first task, and the one worker takes
 * tasks in queue order, so later writes run after setup. Each write captures the caller's thread
 * id first, then queues the LogProtocol call; a write with a throwable queues the message and its
 * formatted stack trace as two records in one task.
 */
package com.cyvetec.client.library.kklog

import android.os.Process

import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * KKLogger写入器，将日志写入到日志文件中
 * @param config 用于存储KKLogger的配置项
 */
class KKLoggerWriter constructor(config: Config) : LogWriter {
    private val name = "KKLoggerWritter"
    private val threadFactory: ThreadFactory = Executors.defaultThreadFactory()
    /**
     * One core and one maximum thread with a queue that has no capacity limit, so tasks run one at
     * a time in submission order.
     */
    private val executor = ThreadPoolExecutor(1,1,0,TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(), threadFactory)

    /**
     * 获取当前线程的Id，线程Id用于在日志中区分不同的线程日志
     */
    private val threadId = object : ThreadLocal<Int>() {
        override fun initialValue(): Int {
            return currentTid()
        }

        private fun currentTid(): Int {
            return Process.myTid()
        }
    }

    /**
     * 为线程命名并初始化日志协议
     */
    init {
        executor.execute {
            val thread = Thread.currentThread()
            thread.name = "KKLogger"
            LogProtocol.init(config.logDir, config.logName, config.cacheSize, config.maxDays, config.cipherKey)
        }
    }


    fun assembleLog(): String? = LogProtocol.assemble()

    fun assembleLogToPath(path: String): Boolean = LogProtocol.assembleToPath(path)

    override fun write(level: LogLevel, biz: String, tag: String, content: String, time: Long) {
        // Read here rather than inside the task, where the current thread would be the logger
        // worker.
        val tid = threadId.get()!!
        executor.execute {
            LogProtocol.writeLog(level.level, tid, time, biz, tag, content)
        }
    }

    override fun writeWithThrowable(level: LogLevel, t: Throwable, biz: String, tag: String, content: String, time: Long) {
        val tid = threadId.get()!!
        executor.execute {
            LogProtocol.writeLog(level.level, tid, time, biz, tag, content)
            LogProtocol.writeLog(level.level, tid, time, biz, tag, formatStackTrace(t))
        }
    }

    /**
     * 获取堆栈跟踪日志
     */
    private fun formatStackTrace(e: Throwable): String {
        val builder = StringBuilder("${e.javaClass.canonicalName}: ${e.message}")
        val stackTrace = e.stackTrace
        if (stackTrace != null) {
            for (stack in stackTrace) {
                // Each frame goes on its own indented line after the "Class: message" header.
                builder.append("\n                         ").append(stack.toString())
            }
        }
        return builder.toString()
    }
}
