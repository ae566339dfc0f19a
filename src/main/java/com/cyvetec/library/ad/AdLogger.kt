/*
 * Routes ad logging through one shared KKLogger named "KKAd": logMessage writes at info level and
 * logWithTag at debug level, each forwarding tag, message and arguments unchanged.
 */
package com.cyvetec.library.ad

import com.cyvetec.client.library.kklog.KKLogger

/**
 * 广告日志
 *
 */
object AdLogger {
    private val logger = KKLogger.getLogger("KKAd")

    fun logMessage(tag: String?, message: String?, vararg args: Any?) {
        logger.logInfo(tag, message, *args)
    }

    fun logWithTag(tag: String, message: String?, vararg args: Any?) {
        logger.logDebug(tag, message, *args)
    }
}
