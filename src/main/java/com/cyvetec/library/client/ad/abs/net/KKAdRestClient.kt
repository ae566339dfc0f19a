/*
 * Builds one network client per instance, with a 15-second connect timeout and a 20-second read
 * timeout, then turns API interface classes into callable services bound to one of four hosts.
 * Each host string comes from the environment service found through ARouter. It is fetched the
 * first time a matching create method runs and reused afterwards. Every create call pairs a new
 * interface builder using common Gson parsing with the shared client.
 */
package com.cyvetec.library.client.ad.abs.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

/**
 *
 * Ad的请求框架
 *
 * */
class KKAdRestClient {

    /**
     * Lazy keeps the first host returned, so services this instance creates later still use that
     * host even if the environment service would now answer differently.
     */
    private val serviceLazy: Lazy<String> = lazy { ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServiceHost() }
    private val socialLazy: Lazy<String> = lazy { ARouter.getInstance().navigation(INetEnvironmentService::class.java).getSocialHost() }
    private val genricLazy: Lazy<String> = lazy { ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGenericHost() }
    private val payLazy: Lazy<String> = lazy { ARouter.getInstance().navigation(INetEnvironmentService::class.java).getPayHost() }
    private var client: INetWorkClient

    init {
        val builder = NetWorkClientBuilder()
            .enable()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)

        // Built once in init and shared by all four create methods.
        client = builder.build()
    }

    private fun getService() = serviceLazy.value

    private fun getSocial() = socialLazy.value

    private fun getGenric() = genricLazy.value

    private fun getPay() = payLazy.value

    /**
     * [createService service 的 json 创建]
     * */
    fun <T> createService(clazz: Class<T>): T {
        // The four create methods differ only in which host becomes the base URL.
        return client.createService(InterfaceBuilder().baseUrl(getService()).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * [createSocialService 社交的 json 创建]
     * */
    fun <T> createSocialService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(getSocial()).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * [createGenricService 通用的 json 创建]
     * */
    fun <T> createGenricService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(getGenric()).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    /**
     * [createPayService 支付的 json 创建]
     * */
    fun <T> createPayService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder().baseUrl(getPay()).parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    companion object {

    }
}
