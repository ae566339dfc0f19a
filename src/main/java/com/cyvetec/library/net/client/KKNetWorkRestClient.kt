/*
 * Keeps one shared client, built on first access of the object, and creates Retrofit service
 * implementations against any base URL using the common Gson parse type.
 */
package com.cyvetec.library.net.client

import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object KKNetWorkRestClient {

    /**
     * The builder stores seconds, so 15000 ms becomes 15 and 20000 ms becomes 20.
     */
    private val client: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(20000L, TimeUnit.MILLISECONDS)
            .enable()
            .build()

    /**
     * 创建Retrofit的Client instance
     */
    fun <T> createService(clazz: Class<T>, url: String): T {
        val interfaceBuilder = InterfaceBuilder().baseUrl(url).parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(interfaceBuilder, clazz)
    }
}
