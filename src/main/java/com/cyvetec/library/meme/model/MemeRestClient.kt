/*
 * Holds one shared network client with 15 s connect and 20 s read timeouts; createService builds a
 * Gson-parsing service of the given interface type against whatever base URL the caller passes.
 */
package com.cyvetec.library.meme.model

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object MemeRestClient {

    private val netClient: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .enable()
            .build()

    fun <T> createService(clazz: Class<T>, url: String): T {
        return netClient.createService(InterfaceBuilder()
                .baseUrl(url)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
