/*
 * Shares one network client, with a 15 s connect and a 20 s read timeout, across every upload
 * service it creates.
 */
package com.cyvetec.library.fileuploader.net

import com.cyvetec.library.net.client.INetWorkClient
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object FileUploadRestClient {

    private var mClient: INetWorkClient = NetWorkClientBuilder()
            .enable()
            .connectTimeout(15000, TimeUnit.MILLISECONDS)
            .readTimeout(20000, TimeUnit.MILLISECONDS)
            .build()

    /**
     * Each call builds a new service bound to the given base URL, with responses parsed by the
     * common Gson parse type.
     */
    fun <T> createService(clazz: Class<T>, url: String): T {
        return mClient.createService(InterfaceBuilder().baseUrl(url)
                .parseType(ParseType.TYPE_COMMON_GSON), clazz)
    }

}
