/*
 * Holds one network client with a 15-second connect timeout and a 20-second read timeout, and
 * turns Retrofit-style interfaces into services on that client that parse responses with Gson.
 */
package com.cyvetec.user.bookshelf.net

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object RestClient {
    private var client: INetWorkClient = NetWorkClientBuilder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .enable()
                .build()

    /**
     * Each call builds a new service for the given base URL, but every service shares the single
     * client above.
     */
    fun <T> create(clazz: Class<T>, baseUrl: String): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(baseUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
