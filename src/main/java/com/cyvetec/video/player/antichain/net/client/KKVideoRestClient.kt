/*
 * Builds one shared network client with 15 s connect and 20 s read timeouts and the date-header
 * interceptor, and creates Gson-parsing services on it for a given base URL.
 */
package com.cyvetec.video.player.antichain.net.client

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import com.cyvetec.video.player.antichain.net.interceptor.ResponseHeaderInterceptor
import java.util.concurrent.TimeUnit

object KKVideoRestClient {
    private val netClient: INetWorkClient =  NetWorkClientBuilder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .addInterceptor(ResponseHeaderInterceptor())
            .enable().build()


    /**
     * Each call makes a new builder but reuses netClient, so all services share its timeouts and
     * interceptor.
     */
    fun <T> createService(clazz: Class<T>, url: String): T {
        val builder = InterfaceBuilder().baseUrl(url).parseType(ParseType.TYPE_COMMON_GSON)
        return netClient.createService(builder, clazz)
    }


}
