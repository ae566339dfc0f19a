package com.cyvetec.library.downloader.util

import com.cyvetec.client.library.kklog.KKLogger

/**
 * Every call goes through one shared logger named "KKDownloader"; the tag passed in is forwarded
 * per call.
 */
object DownloadLogger {

    private val logger = KKLogger.getLogger("KKDownloader")


    /**
     * 记录调试级别日志
     *
     * @param tag     日志标签
     * @param message 日志消息
     * @param args    可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun d(tag: String?, message: String?, vararg args: Any?) {
        // The vararg array is passed as a single argument, so the logger receives the whole array
        // rather than spread values.
        logger.logDebug(tag, message, args)
    }

    /**
     * 记录信息级别日志
     *
     * @param tag     日志标签
     * @param message 日志消息
     * @param args    可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun i(tag: String?, message: String?, vararg args: Any?) {
        logger.logInfo(tag, message, args)
    }

    /**
     * 记录警告级别日志
     *
     * @param tag     日志标签
     * @param message 日志消息
     * @param args    可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun w(tag: String?, message: String?, vararg args: Any?) {
        logger.logWarn(tag, message, args)
    }

    /**
     * 记录错误级别日志
     *
     * @param tag     日志标签
     * @param message 日志消息
     * @param args    可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun e(tag: String?, message: String?, vararg args: Any?) {
        logger.logError(tag, message, args)
    }

    /**
     * 记录警告级别日志和异常信息
     *
     * @param tag       日志标签
     * @param throwable 异常信息
     * @param message   日志消息
     * @param args      可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun w(tag: String?, throwable: Throwable?, message: String?, vararg args: Any?) {
        // Overload with a throwable comes first so the stack trace is logged alongside the
        // message.
        logger.logWarnWithThrowable(tag, throwable, message, args)
    }

    /**
     * 记录错误级别日志和异常信息
     *
     * @param tag       日志标签
     * @param throwable 异常信息
     * @param message   日志消息
     * @param args      可变参数，整体作为一个参数传给日志器
     */
    @JvmStatic
    fun e(tag: String?, throwable: Throwable?, message: String?, vararg args: Any?) {
        logger.logErrorWithThrowable(tag, throwable, message, args)
    }
}
