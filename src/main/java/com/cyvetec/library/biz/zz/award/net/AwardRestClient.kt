/*
 * Builds Retrofit services for the sign-in and award module over one shared network client. That
 * client uses a 15-second connect timeout and a 20-second read timeout, and each service gets its
 * own base URL with common Gson parsing.
 */
package com.cyvetec.library.biz.zz.award.net

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

/**
 * 签到赠币模块 http 请求
 */
object AwardRestClient {
    private var client: INetWorkClient = NetWorkClientBuilder()
        .connectTimeout(15_000, TimeUnit.MILLISECONDS)
        .readTimeout(20_000, TimeUnit.MILLISECONDS)
        .enable()
        .build()

    fun <T> createService(
        clazz: Class<T>,
        url: String
    ): T {
        // A fresh InterfaceBuilder is made per call, so only the base URL differs between services
        // while the client is shared.
        return client.createService(
            InterfaceBuilder()
                .baseUrl(url)
                .parseType(ParseType.TYPE_COMMON_GSON),
            clazz
        )
    }
}
