/*
 * Builds service implementations for three hosts taken from the network environment service: the
 * main server, the social server and the game-card server. All three factories share one network
 * client and Gson parsing and differ only in base URL.
 */
package com.cyvetec.client.library.comic.infinite.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

class ComicInfiniteRestClient {
    /**
     * Looked up through the router on first use rather than at construction, so the environment
     * service must be registered before the first create call.
     */
    private val serverUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServerUrl()
    }
    private val socialUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getSocialUrl()
    }
    private val gameCardUrl by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getGameCardUrl()
    }
    /**
     * Connect timeout 15000 ms and read timeout 20000 ms; changing them affects every service this
     * client creates.
     */
    private var netWorkClient: INetWorkClient = NetWorkClientBuilder()
        .enable()
        .connectTimeout(
            15000L,
            TimeUnit.MILLISECONDS
        )
        .readTimeout(
            20000L,
            TimeUnit.MILLISECONDS
        )
        .build()

    fun <T> createService(clazz: Class<T>): T {
        return netWorkClient.createService(
            InterfaceBuilder().baseUrl(serverUrl)
                .parseType(ParseType.TYPE_COMMON_GSON),
            clazz
        )
    }

    fun <T> createSocialService(clazz: Class<T>): T {
        return netWorkClient.createService(
            InterfaceBuilder().baseUrl(socialUrl)
                .parseType(ParseType.TYPE_COMMON_GSON),
            clazz
        )
    }

    fun <T> createGameCardService(clazz: Class<T>): T {
        return netWorkClient.createService(
            InterfaceBuilder().baseUrl(gameCardUrl)
                .parseType(ParseType.TYPE_COMMON_GSON),
            clazz
        )
    }

    companion object {
    }

}
