/*
 * Creates service proxies for two hosts, the main server and the social server, over one shared
 * network client. The client uses a 15 s connect timeout and a 20 s read timeout. Each base URL is
 * fetched from INetEnvironmentService once, on the first create call that needs it, and kept for
 * this instance's lifetime.
 */
package com.cyvetec.client.library.comment.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

class CommentRestClient {
    companion object {}

    private val serverUrlDelegate: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getServerUrl()
    }

    private val socialUrlDelegate: String by lazy {
        ARouter.getInstance().navigation(INetEnvironmentService::class.java).getSocialUrl()
    }

    private fun serverUrl(): String {
        return serverUrlDelegate
    }

    private fun socialUrl(): String {
        return socialUrlDelegate
    }


    private var netClient: INetWorkClient =  NetWorkClientBuilder()
        .enable()
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Every call builds a new proxy, so callers should keep the result rather than calling this
     * per request.
     */
    fun <T> createServerService(clazz: Class<T>): T {
        val service = InterfaceBuilder()
            .baseUrl(serverUrl())
            .parseType(ParseType.TYPE_COMMON_GSON)
        return netClient.createService(service, clazz)
    }


    fun <T> createSocialService(clazz: Class<T>): T {
        val service = InterfaceBuilder()
            .baseUrl(socialUrl())
            .parseType(ParseType.TYPE_COMMON_GSON)
        return netClient.createService(service, clazz)
    }

}
