package com.cyvetec.library.base.utils

/**
 * Receives the lines that [LogUtils] writes, one method a level.
 */
interface ILogger {
    fun logDebug(tag: String, msg: String)

    fun logInfo(tag: String, msg: String)

    fun logVerbose(tag: String, msg: String)

    /**
     * throwable may be null when the line has no exception to report.
     */
    fun logError(tag: String, msg: String, throwable: Throwable?)

    fun logWarn(tag: String, msg: String, throwable: Throwable?)
}
