package com.cyvetec.client.library.kklog

import java.util.concurrent.ConcurrentHashMap

/**
 * 客户端Logger，产生的日志写入到日志文件缓冲区
 *
 * 1、根据不同的业务分割创建不同的Logger
 */

class KKLogger constructor(private val biz: String) {
    companion object {
        /***
         * 按业务名缓存的KKLogger实例
         */
        private val loggers = ConcurrentHashMap<String, KKLogger>()

        /**
         * 获取logger
         *
         * @param biz 业务分片名
         */
        @JvmStatic
        fun getLogger(biz: String?): KKLogger {
           // A null business name shares the logger cached under the empty string.
           val bizName = biz ?: ""
            var logger = loggers[bizName]
            // Double-checked lookup: the lock is taken only on a cache miss, and the second read
            // stops two threads creating separate loggers for one name.
            if (logger == null) {
                synchronized(loggers) {
                    logger = loggers[bizName]
                    if (logger == null) {
                        logger = KKLogger(bizName).also { loggers[bizName] = it }
                    }
                }
            }
            // Never null here, since both branches above assign a logger.
            return logger!!
        }
    }


    /***
     * error日志
     * Example: logError("test", "I am a test error", 1, 2)
     * @param tag 日志标签
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logError(tag: String?, content: String?, vararg args: Any?) {
        // Empty or null content is dropped, so a tag alone never produces a log line.
        if (content.isNullOrEmpty()) return
        LogManager.log(LogLevel.ERROR, this.biz, tag ?: "", content, *args)
    }

    /***
     * error堆栈跟踪
     * Example: logErrorWithThrowable("test", throwable, "I am a test error", 1, 2)
     *          在日志中，会打印两行日志，每一行都包含tag
     * @param tag 日志标签
     * @param throwable 错误异常类
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logErrorWithThrowable(tag: String?, throwable: Throwable?, content: String?, vararg args: Any?) {
        // Returns only when there is neither content nor a throwable to record.
        if (content.isNullOrEmpty() && throwable == null) {
            return
        }
        if (throwable == null) {
            logError(tag, content, *args)
        } else {
            // Null content is passed as an empty string when a throwable is given.
            LogManager.logWithThrowable(LogLevel.ERROR, this.biz, tag ?: "", throwable, content ?: "", *args)
        }
    }

    /***
     * warn堆栈跟踪
     * Example: logWarnWithThrowable("test", throwable, "I am a test error", 1, 2)
     *          在日志中，会打印两行日志，每一行都包含tag
     * @param tag 日志标签
     * @param throwable 错误异常类
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logWarnWithThrowable(tag: String?, throwable: Throwable?, content: String?, vararg args: Any?) {
        if (content.isNullOrEmpty() && throwable == null) {
            return
        }
        if (throwable == null) {
            logWarn(tag, content, *args)
        } else {
            // Null content is passed as an empty string when a throwable is given.
            LogManager.logWithThrowable(LogLevel.WARN, this.biz, tag ?: "", throwable, content ?: "", *args)
        }
    }

    /***
     * warn日志
     * Example: logWarn("test", "I am a test error", 1, 2)
     * @param tag 日志标签
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logWarn(tag: String?, content: String?, vararg args: Any?) {
        if (content.isNullOrEmpty()) return
        LogManager.log(LogLevel.WARN, this.biz, tag ?: "", content, *args)
    }

    /***
     * info日志
     * Example: logInfo("test", "I am a test error", 1, 2)
     * @param tag 日志标签
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logInfo(tag: String?, content: String?, vararg args: Any?) {
        if (content.isNullOrEmpty()) return
        LogManager.log(LogLevel.INFO, this.biz, tag ?: "", content, *args)
    }

    /***
     * debug日志
     * Example: logDebug("test", "I am a test error", 1, 2)
     * @param tag 日志标签
     * @param content 日志内容
     * @param args 占位参数
     */
    fun logDebug(tag: String?, content: String?, vararg args: Any?) {
        if (content.isNullOrEmpty()) return
        LogManager.log(LogLevel.DEBUG, this.biz, tag ?: "", content, *args)
    }
}
