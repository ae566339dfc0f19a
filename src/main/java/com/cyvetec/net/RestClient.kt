/*
 * Holds one shared network client that resolves hosts through HttpDns with a 15 s connect and a 20
 * s read timeout. It uses that client both to build service interfaces and to create raw calls
 * from NetRequest objects.
 */
package com.cyvetec.net

import com.cyvetec.comic.network.IDomainConfig
import com.cyvetec.library.net.call.ClientCall
import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.net.dns.HttpDns
import java.util.concurrent.TimeUnit

object RestClient {
    private var client: INetWorkClient = NetWorkClientBuilder()
            .dns(HttpDns())
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .enable().build()

    /**
     * The base URL comes from the given domain config, and a null config passes null to baseUrl.
     */
    fun <T> createService(clazz: Class<T>, config: IDomainConfig?): T {
        return client.createService(InterfaceBuilder()
                .baseUrl(config?.baseUrl)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

    fun createCall(request: NetRequest): ClientCall {
        return client.newCall(request)
    }
}
