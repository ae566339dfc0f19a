/*
 * Keeps one network client, with a 15 s connect timeout and a 20 s read timeout, and creates
 * service implementations from interface classes on it. Gson parses the replies.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.client.NetWorkClientBuilder
import com.cyvetec.library.net.client.retrofit.InterfaceBuilder
import com.cyvetec.library.net.model.ParseType
import java.util.concurrent.TimeUnit

object RestClient {
    private var client = NetWorkClientBuilder()
        .connectTimeout(15000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .enable()
        .build()


    /**
     * Looks up the base URL through ARouter's INetEnvironmentService on every call. A service
     * created earlier keeps the URL it was given.
     */
    fun <T> createClient(clazz: Class<T>): T {
        return client.createService(
            InterfaceBuilder()
                .baseUrl(
                    ARouter.getInstance().navigation(
                        INetEnvironmentService::class.java
                    )?.getBaseUrl().orEmpty()
                )
                .parseType(ParseType.TYPE_COMMON_GSON),
            clazz
        )
    }
}
