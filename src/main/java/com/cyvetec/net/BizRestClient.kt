/*
 * Produces implementations of service interfaces bound to one of four base URLs, each fetched from
 * INetEnvironmentService through ARouter the first time it is needed. Every instance builds its
 * own network client with a 15 s connect and a 20 s read timeout. Each create method pairs that
 * client with an InterfaceBuilder carrying the chosen base URL and common Gson parsing. Unlike
 * RestClient, this client sets no custom DNS.
 */
package com.cyvetec.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

/**
 * Builds service interfaces against the base urls provided by [INetEnvironmentService].
 */
class BizRestClient {

    /**
     * Each delegate does its own ARouter lookup on first read and then caches the URL for the life
     * of this instance, so an existing BizRestClient keeps returning the URL it read first.
     */
    private val socialDelegate = lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getSocialBaseUrl()
    }

    private val serviceDelegate = lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServiceBaseUrl()
    }

    private val genricDelegate = lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGenericBaseUrl()
    }

    private val payDelegate = lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getPayBaseUrl()
    }

    private val socialUrl: String
        get() = socialDelegate.value 

    private val serviceUrl: String
        get() = serviceDelegate.value 

    private val genricUrl: String
        get() = genricDelegate.value

    private val payUrl: String
        get() = payDelegate.value

    private var client: INetWorkClient = NetWorkClientBuilder()
            .enable()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .build()

    /**
     * Reading serviceUrl here runs the lazy lookup on the first call; the other create methods
     * differ only in which cached URL they pass.
     */
    fun <T> createService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(serviceUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    fun <T> createSocialService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(socialUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    fun <T> createGenricService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(genricUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    fun <T> createPayService(clazz: Class<T>): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(payUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    companion object {}
}
