/*
 * Builds account service interfaces on one shared network client with a 15-second connect timeout
 * and a 20-second read timeout, and parses replies with Gson.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object RestClient {

    private var client: INetWorkClient =
        NetWorkClientBuilder()
            .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
            .enable().build()

    // The base URL comes from the net environment service; an empty one is used when it is unavailable.
    fun <T> createService(clazz: Class<T>): T {
        // The base URL is looked up on every call rather than stored, so each service gets
        // whatever the environment service reports when it is created.
        return client.createService(
            InterfaceBuilder()
                .baseUrl(ARouter.getInstance().navigation(INetEnvironmentService::class.java)?.getBaseUrl() ?: "")
                .parseType(ParseType.TYPE_COMMON_GSON)
                , clazz)
    }
}
