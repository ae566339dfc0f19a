/*
 * Routes ad logging through one KKLogger instance, prefixing each tag with "KK-AD-" and passing
 * the varargs on wrapped in an array.
 */
package com.cyvetec.library.ad.utils

import com.cyvetec.client.library.kklog.KKLogger

class AdLogger {
    companion object {
        private val logger = KKLogger("KK-AD-")

        /**
         * Only debug is marked JvmStatic, so Java callers reach the other levels through
         * Companion.
         */
        @JvmStatic
        fun debug(tag: String?, message: String?, vararg args: Any?) {
            logger.logDebug("KK-AD-${tag}", message, arrayOf(args))
        }

        fun info(tag: String?, message: String?, vararg args: Any?) {
            logger.logInfo("KK-AD-${tag}", message, arrayOf(args))
        }

        fun warning(tag: String?, message: String?, vararg args: Any?) {
            logger.logWarn("KK-AD-${tag}", message, arrayOf(args))
        }

        fun error(tag: String?, message: String?, vararg args: Any?) {
            logger.logError("KK-AD-${tag}", message, arrayOf(args))
        }

    }
}
