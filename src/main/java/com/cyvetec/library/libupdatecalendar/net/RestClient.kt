/*
 * Creates API service instances over one shared network client that has a 15-second connect
 * timeout and a 20-second read timeout. Each createService call resolves the base URL through
 * ARouter's environment service and asks for common Gson parsing.
 */
package com.cyvetec.library.libupdatecalendar.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType

import java.util.concurrent.TimeUnit

object RestClient {
    private val client: INetWorkClient = NetWorkClientBuilder()
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .enable()
        .build()

    /**
     * 生成请求的service
     *
     */
    fun <T> createService(clazz: Class<T>): T {
        val builder = InterfaceBuilder()
        // The base URL is looked up on every call, so a service keeps the URL that was current
        // when it was created.
        val baseUrl = ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getBaseUrl() ?: ""
        return client.createService(builder.baseUrl(baseUrl).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
