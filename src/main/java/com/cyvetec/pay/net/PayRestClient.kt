/*
 * Builds API service proxies against two base URLs, the pay URL and the server URL, both read from
 * the net-environment service through ARouter. One network client with a 15 s connect timeout and
 * a 20 s read timeout is created per instance and shared by both factory methods. The two methods
 * differ only in base URL, and both parse responses with Gson.
 */
package com.cyvetec.pay.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

/**
 * 充值的Rest Client
 */
class PayRestClient {

    /**
     * Resolved on first access and kept for the life of this instance, so a value the environment
     * service returns later is not seen here.
     */
    private val payUrl: String by lazy {
        ARouter.getInstance().navigation<INetEnvironmentService>(INetEnvironmentService::class.java).getPayUrl()
    }

    private val serverUrl: String by lazy {
        ARouter.getInstance().navigation<INetEnvironmentService>(INetEnvironmentService::class.java).getServerUrl()
    }

    private var netWorkClient: INetWorkClient = NetWorkClientBuilder()
        .enable()
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .build()

    /**
     * 获取指定的支付服务
     */
    fun <T> createPayService(clazz: Class<T>): T {
        val builder = InterfaceBuilder()
            .baseUrl(payUrl)
            .parseType(ParseType.TYPE_COMMON_GSON)
        // A new builder is made on each call, so each returned service carries its own base URL
        // while sharing this client's timeouts.
        return netWorkClient.createService(builder, clazz)
    }

    /**
     * 获取指定的服务端接口服务
     */
    fun <T> createServerService(clazz: Class<T>): T {
        val builder = InterfaceBuilder()
            .baseUrl(serverUrl)
            .parseType(ParseType.TYPE_COMMON_GSON)
        return netWorkClient.createService(builder, clazz)
    }

    companion object {

    }

}
