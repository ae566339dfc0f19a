/*
 * Fallback debug configuration: debugging is off and logging uses DefaultNetLogger. Each cache
 * getter returns a new empty map, so nothing put into one survives to the next call.
 */
package com.cyvetec.library.net.interceptor

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

internal class DefaultNetDebugConfig:ICommonNetDebugConfig{
    override fun init(context: Context?) {

    }

    override fun getLoggerConfig(): INetLoggerConfig = DefaultNetLogger()

    override fun getDebugInfoCache(): ConcurrentHashMap<String, NetDebugInfo> = ConcurrentHashMap()

    override fun getStringCache(): ConcurrentHashMap<String, String> = ConcurrentHashMap()

    override fun isEnabled(): Boolean = false

    override fun getLogLevel(): Int = 1
}
