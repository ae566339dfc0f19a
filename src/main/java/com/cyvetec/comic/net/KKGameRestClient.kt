/*
 * Builds service proxies for the game endpoints on a single network client with a 15 s connect
 * timeout and a 20 s read timeout. Each create method pairs one base URL with Gson parsing in an
 * InterfaceBuilder and passes it, together with the interface class, to that client. The three
 * base URLs are read lazily from the INetEnvironmentService found through ARouter, so that service
 * must be reachable before the first create call that needs each URL.
 */
package com.cyvetec.comic.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType

import java.util.concurrent.TimeUnit

/**
 * 游戏乐园相关接口请求
 */
class KKGameRestClient {
    companion object{
    }

    /**
     * The URL is resolved on first use and then cached, so a later environment change does not
     * alter it for this instance.
     */
    private val gameCardUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGameCardBaseUrl()
    }

    private val gameEventUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGameEventBaseUrl()
    }

    private val serverUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServerBaseUrl()
    }

    /**
     * Unlike the URLs, the client is created together with the instance and is shared by every
     * proxy it produces.
     */
    private var client: INetWorkClient = NetWorkClientBuilder()
        .enable()
        .connectTimeout(15000L, TimeUnit.MILLISECONDS)
        .readTimeout(20000L, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Callers such as KKGameAPIRestClient keep the returned proxy in a lazy field and reuse it.
     */
    fun <T> createServerService(clz: Class<T>): T {
        val interfaceBuilder = InterfaceBuilder().baseUrl(serverUrl)
            .parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(interfaceBuilder, clz)
    }

    fun <T> createGameCardService(clz: Class<T>): T {
        val interfaceBuilder = InterfaceBuilder().baseUrl(gameCardUrl)
            .parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(interfaceBuilder, clz)
    }


    fun <T> createGameEventService(clz: Class<T>): T {
        val interfaceBuilder = InterfaceBuilder().baseUrl(gameEventUrl)
            .parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(interfaceBuilder, clz)
    }

}
