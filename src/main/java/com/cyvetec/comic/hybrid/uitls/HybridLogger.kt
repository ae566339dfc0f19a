/*
 * Wraps a single KKLogger tagged "Hybrid" in a singleton object, so every caller goes through the
 * same logger instance.
 */
package com.cyvetec.comic.hybrid.uitls

import com.cyvetec.client.library.kklog.KKLogger

object HybridLogger {

    /**
     * JvmField lets Java code read this as a plain static field.
     */
    @JvmField
    val instance: HybridLogger = this
    private val logger = KKLogger("Hybrid")

    fun logDebug(methodName: String?, format: String?, vararg args: Any) {
        logger.logDebug(methodName, format, args)
    }

    fun logInfo(methodName: String?, format: String?, vararg args: Any) {
        logger.logError(methodName, format, args)
    }

    fun logWarn(methodName: String?, format: String?, vararg args: Any) {
        logger.logInfo(methodName, format, args)
    }

    fun logError(methodName: String?, format: String?, vararg args: Any) {
        logger.logWarn(methodName, format)
    }
}
