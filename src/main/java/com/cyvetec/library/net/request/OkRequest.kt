/*
 * Wraps an OkHttp Request behind NetRequest. Per-call data such as header converters is not held
 * on the request itself but stored through RequestHelper, keyed by the request's inner call id
 * header, so copies made by newBuilder that keep that header see the same data.
 */
package com.cyvetec.library.net.request

import com.cyvetec.library.net.util.RequestHelper
import okhttp3.Request
import java.net.URL

/**
 * 网络请求OkHttp的实现
 *
 */
class OkRequest(private val request: Request) : NetRequest {

    override fun isNoCache(): Boolean {
        return request.cacheControl() != null && request.cacheControl().noCache()
    }

    /**
     * A request is left out of network status tracking when its call registered
     * "key_request_track_ignored" as true.
     */
    override fun isTrackIgnored(): Boolean = getData<Boolean>("key_request_track_ignored") == true

    override fun getUrl(): URL {
        return request.url().url()
    }

    override fun getMethod(): String {
        return request.method()
    }

    override fun newBuilder(): NetRequestBuilder {
        val requestBuilder = NetRequestBuilder()
        requestBuilder.setRequestBuilder(request.newBuilder())
        return requestBuilder
    }

    override fun <T : IRequestHeaderConverter> getOrRegisterConverter(tag: String?, converter: T): T? {
        // Returns the converter already registered under tag if there is one; otherwise registers
        // and returns the given converter, which is returned even when registration is dropped.
        var data = getData<T>(tag)
        data ?: run {
            data = converter
            registerData(tag, converter)
        }
        return data
    }

    /**
     * 注册数据
     *
     */
    fun registerData(key: String?, converter: IRequestHeaderConverter) {
        RequestHelper.putData(request, key, converter)
    }

    /**
     * 获取数据
     *
     */
    fun <T> getData(key: String?): T? {
        return RequestHelper.getData(request, key)
    }

    /**
     * 返回请求原始的Request
     *
     */
    fun getRequest() = request

}
