/*
 * Module-internal wrapper that sends info and debug messages to one KKLogger named KKPay, passing
 * the extras vararg through unchanged.
 */
package com.cyvetec.library.pay.api

import com.cyvetec.client.library.kklog.KKLogger

internal object PayLogger {
    private val logger = KKLogger.getLogger("KKPay")
    fun logInfo(tag: String?, message: String?, vararg extras: Any?) {
        logger.logInfo(tag, message, *extras)
    }

    fun logDebug(tag: String, message: String?, vararg extras: Any?) {
        logger.logDebug(tag, message, *extras)
    }
}
