/*
 * Builds API proxies for the web-view layer that all share one network client with a 15-second
 * connect and 20-second read timeout. Each factory method pairs that client with a GSON-parsing
 * interface builder. createApi points the builder at the API base URL and createWebApi at the web
 * URL, both read from the routed environment service.
 */
package com.cyvetec.library.webview.biz.processor.localsource.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

internal class WebRestClient {
    /**
     * Resolved on the first createApi call rather than at construction, so the routed service only
     * has to exist by then.
     */
    private val baseUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getBaseUrl()
    }

    private val webUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getWebUrl()
    }

    private var client: INetWorkClient  = NetWorkClientBuilder()
            .enable()
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
            .build()

    fun <T> createApi(clazz: Class<T>): T {
        val builder = InterfaceBuilder().baseUrl(baseUrl).parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(builder, clazz)
    }

    fun <T> createWebApi(clazz: Class<T>): T {
        val builder = InterfaceBuilder().baseUrl(webUrl).parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(builder, clazz)
    }

    companion object {
        private const val CONNECT_TIME_OUT = 15000L
        private const val READ_TIME_OUT = 20000L
    }
}
