/*
 * Retrofit declaration of the call that lists all memes, with a shared instance that
 * MemeRestClient builds lazily.
 */
package com.cyvetec.library.meme.model

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.GET

interface MemeInterface {
    @GET("/v1/graph/meme/allList")
    fun getAllList(): RealCall<MemeDataResponse>

    companion object {
        val inst: MemeInterface by lazy {
            // The URL is read once, on first access, from the service ARouter finds. If that
            // service or its URL is null, the empty string is used.
            val memeUrl = ARouter.getInstance()
                    .navigation(INetEnvironmentService::class.java)?.getMemeBaseUrl() ?: ""
            MemeRestClient.createService(MemeInterface::class.java, memeUrl)
        }
    }
}
