/*
 * Builds Retrofit service proxies for four backends that share one network client. Each of the
 * four base URLs is looked up lazily from INetEnvironmentService through ARouter on first use,
 * while the client is built eagerly when the class is constructed. Every create method pairs that
 * client with its own base URL and common Gson parsing.
 */
package com.cyvetec.comic.social.biz.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

class SocialBizRestClient {

    /**
     * Each lazy value runs its own ARouter lookup once and keeps the first URL it reads for the
     * life of this instance.
     */
    private val social: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getSocialUrl()
    }
    private val service: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServiceUrl()
    }
    private val genric: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGenericUrl()
    }
    private val pay: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getPayUrl()
    }

    /**
     * 15 * 1000L gives a 15000 ms connect timeout and 20 * 1000L a 20000 ms read timeout.
     */
    private var client: INetWorkClient = NetWorkClientBuilder().enable()
            .connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(20 * 1000L, TimeUnit.MILLISECONDS)
            .build()

    /**
     * 创建服务
     */
    fun <T> createService(clazz: Class<T>): T {
        // A new InterfaceBuilder is made on every call, and the first read of service here
        // triggers its lazy lookup.
        return client.createService(InterfaceBuilder().baseUrl(service).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * 创建social服务
     */
    fun <T> createSocialService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(social).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * 创建接口的服务
     */
    fun <T> createGenericService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(genric).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * 创建pay接口的服务
     */
    fun <T> createPayService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(pay).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    companion object {}
}
