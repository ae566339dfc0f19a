/*
 * Exposes one shared KKLogger, created once under the "Image" tag.
 */
package com.cyvetec.fresco

import com.cyvetec.client.library.kklog.KKLogger

object Logger {
    private val logger = KKLogger.getLogger("Image")

    fun getLogger(): KKLogger {
        return logger
    }
}
