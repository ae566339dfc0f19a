/*
 * Builds API service objects on one shared network client with a 15 s connect timeout and a 20 s
 * read timeout. Each factory call looks up INetEnvironmentService through ARouter at that moment,
 * so the base URL follows the current environment. Both factories decode responses with the common
 * Gson parse type.
 */
package com.cyvetec.library.libgoogleupload.libapi.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object RestClient {
    private var client: INetWorkClient = NetWorkClientBuilder()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)//连接超时
            .readTimeout(20000, TimeUnit.MILLISECONDS)//读取超时
            .enable()
            .build()

    fun <T> createH5Api(clazz: Class<T>): T {
        val service: INetEnvironmentService? = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
        return client.createService(InterfaceBuilder().baseUrl(service?.getH5BaseUrl()
                ?: "").parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * Works like createH5Api but uses getBaseUrl. If no environment service is registered, the
     * base URL is left empty.
     */
    fun <T> createApi(clazz: Class<T>): T {
        val service: INetEnvironmentService? = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
        return client.createService(InterfaceBuilder().baseUrl(service?.getBaseUrl()
                ?: "").parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }
}
