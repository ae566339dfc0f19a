/*
 * Creates service interfaces over one shared network client with a 15 s connect timeout and a 20 s
 * read timeout. Each create call looks up the base URL again and parses responses with Gson.
 */
package com.cyvetec.library.libtopicdetail.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object RestClient {
    private var client: INetWorkClient = NetWorkClientBuilder()
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .enable()
        .build()

    fun <T> create(clazz: Class<T>): T {
        val interfaceBuilder = InterfaceBuilder()
            .baseUrl(
                ARouter.getInstance()
                    .navigation(INetEnvironmentService::class.java)?.getBaseUrl() ?: ""
            )
            .parseType(ParseType.TYPE_COMMON_GSON)
        return client.createService(interfaceBuilder, clazz)
    }
}
