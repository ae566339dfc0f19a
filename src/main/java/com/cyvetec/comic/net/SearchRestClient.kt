/*
 * Builds services for the search host: one network client with fixed timeouts is created when the
 * object initializes, and createService pairs it with Gson parsing and a base URL looked up on
 * each call.
 */
package com.cyvetec.comic.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType

import java.util.concurrent.TimeUnit

object SearchRestClient {

    private const val connectTimeoutMs = 15 * 1000L

    private const val readTimeoutMs = 20 * 1000L

    /**
     * Shared by every service that createService returns; connect timeout is 15 000 ms and read
     * timeout is 20 000 ms.
     */
    private var client: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
            .enable()
            .build()


    /**
     * create the restful service api
     */
    fun <T> createService(clazz: Class<T>): T {
        val builder = InterfaceBuilder()
        val service: INetEnvironmentService? = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
        // When the router lookup returns no service, the elvis operator falls back to an empty
        // base URL.
        val baseUrl = service?.getSearchHost() ?: ""
        return client.createService(builder.baseUrl(baseUrl).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
