/*
 * Supplies the network layer's debug settings: whether debugging is on, two string-keyed
 * concurrent caches, the logger configuration and a numeric log level.
 */
package com.cyvetec.library.net.interceptor

import java.util.concurrent.ConcurrentHashMap

interface INetDebugConfig{

    /**
     * 是否打开调试模式
     */
    fun isEnabled():Boolean

    /**
     * 接口缓存对象
     */
    fun getDebugInfoCache():ConcurrentHashMap<String,NetDebugInfo>

    /**
     * String结果缓存对象
     */
    fun getStringCache():ConcurrentHashMap<String,String>

    /**
     *  获取网络日志配置
     */
    fun getLoggerConfig():INetLoggerConfig

    /**
     *  获取网络日志优先级
     */
    fun getLogLevel():Int

}
