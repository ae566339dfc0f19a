/*
 * Shared HTTP client that builds service interfaces for the history module. One factory targets
 * the API host and one the pay API host. Both look up the host through INetEnvironmentService on
 * each call and parse responses with the common Gson parser.
 */
package com.cyvetec.comic.library.history.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType

import java.util.concurrent.TimeUnit

object ComicHistoryRestClient {
    /**
     * Connect timeout of 15 s and read timeout of 20 s, used by every service this object creates.
     */
    private val netClient: INetWorkClient = NetWorkClientBuilder().connectTimeout(15000.toLong(), TimeUnit.MILLISECONDS).readTimeout(20000.toLong(), TimeUnit.MILLISECONDS).enable().build()

    fun <T> createService(clazz: Class<T>): T {
        return netClient.createService(InterfaceBuilder().baseUrl(ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getApiHost()
                ?: "").parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    fun <T> createPayService(clazz: Class<T>): T {
        return netClient.createService(InterfaceBuilder().baseUrl(ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getPayApiHost()
                ?: "").parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
