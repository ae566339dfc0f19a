/*
 * Retrofit endpoints for the hot-update web package description and the web cache configuration,
 * each returned as a RealCall.
 */
package com.cyvetec.library.webview.biz.processor.localsource.net

import com.cyvetec.library.net.call.RealCall
import com.cyvetec.library.webview.model.HybridResourceResponse
import com.cyvetec.library.webview.model.WebResCacheConfigResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Web资源接口
 *
 */
interface HybridResourceInterface {

    @POST("v2/app/phone_web_hot_update")
    fun getHybridResourceResponse(): RealCall<HybridResourceResponse>

    /**
     * The leading slash makes Retrofit resolve this from the host root, ignoring any path in the
     * base URL.
     */
    @GET("/appcache/appcache.json")
    fun getWebResCacheConfig(@Query("md5") md5: String): RealCall<WebResCacheConfigResponse>

}
