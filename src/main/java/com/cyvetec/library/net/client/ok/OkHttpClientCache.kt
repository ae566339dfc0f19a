package com.cyvetec.library.net.client.ok

import okhttp3.ConnectionPool
import okhttp3.Dispatcher

/**
 * OkHttpClient 连接池缓存
 *
 */
class OkHttpClientCache {

    /**
     * 默认策略的连接池
     */
    val connectionPool = ConnectionPool()
    /**
     * 执行异步请求的策略
     */
    val dispatcher = Dispatcher()

}
