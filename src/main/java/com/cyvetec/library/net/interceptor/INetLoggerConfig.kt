/*
 * Pairs a logging Level with the Logger that writes network log messages.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.log.Logger

interface INetLoggerConfig{
    /**
     * 网络日志优先级
     */
    fun getLevel():Level

    /**
     * 网络日志配置
     */
    fun getLogger(): Logger

}
