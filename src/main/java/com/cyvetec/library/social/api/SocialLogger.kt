/*
 * Sends social-module debug and error messages to a named logger, tagged "SocialManager" unless
 * the caller supplies its own tag.
 */
package com.cyvetec.library.social.api

import android.text.TextUtils
import com.cyvetec.client.library.kklog.KKLogger
import com.cyvetec.library.base.utils.LogUtils

object SocialLogger {
    private val logger = KKLogger.getLogger("SocialLogger")
    private var tag: String = "SocialManager"

    @JvmStatic
    fun logDebug(vararg msg: Any?) {
        // Debug output is skipped when no arguments are given or logging is disabled, while the
        // error methods have no such check.
        if (msg.isEmpty() || !LogUtils.isEnabled)
            return
        // Arguments are joined with no separator, e.g. ("id=", 5) logs "id=5".
        logger.logDebug(tag, TextUtils.join("", msg))
    }

    @JvmStatic
    fun logError(msg: String, tr: Throwable) {
        logger.logErrorWithThrowable(tag, tr, msg)
    }

    @JvmStatic
    fun logErrorWithTag(tag: String, t: Throwable, format: String?, vararg args: Any?) {
        logger.logErrorWithThrowable(tag, t, format, *args)
    }
}
