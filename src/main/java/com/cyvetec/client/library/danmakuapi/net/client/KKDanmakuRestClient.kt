/*
 * Builds one shared network client with 15 s connect and 20 s read timeouts and uses it to create
 * service interfaces for any base URL.
 */
package com.cyvetec.client.library.danmakuapi.net.client

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType

import java.util.concurrent.TimeUnit

/**
 *
 *描述：弹幕RestClient
 */
object KKDanmakuRestClient {
    private val client: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .enable()
            .build()

    /***
     * 创建客户端
     */
    fun <T> createService(clazz: Class<T>, url: String): T {
        // Each call builds a fresh interface configuration for the given URL with Gson parsing,
        // while the underlying client stays shared.
        return client.createService(InterfaceBuilder().baseUrl(url)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

}
