/*
 * Default logger configuration: the level is NONE, and messages go to OkHttp's platform log at
 * INFO priority.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.log.Logger
import okhttp3.internal.platform.Platform

internal class DefaultNetLogger:INetLoggerConfig{

    override fun getLevel(): Level  = Level.NONE

    override fun getLogger(): Logger = Logger {
        Platform.get().log(java.util.logging.Level.INFO.intValue(), it, null)
    }
}
