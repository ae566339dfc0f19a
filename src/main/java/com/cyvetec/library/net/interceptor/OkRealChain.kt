/*
 * Runs the library's own INetInterceptor list inside one OkHttp interceptor step, then falls
 * through to the real OkHttp chain once the list is used up.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.request.OkRequest
import com.cyvetec.library.net.response.NetResponse
import com.cyvetec.library.net.response.OkResponse
import java.io.IOException
import okhttp3.Interceptor

/**
 * OkHttp拦截器链的实现
 */
internal class OkRealChain(
    private var index: Int,
    request: NetRequest,
    private var interceptors: List<INetInterceptor>,
    private var okChain: Interceptor.Chain,
    private var interceptor: Interceptor
) : IChain {
    override var request: NetRequest = request
        private set

    @Throws(IOException::class)
    override fun proceed(request: NetRequest): NetResponse {
        this.request = request
        return if (index >= interceptors.size) {
            val response =
                okChain.proceed((this.request as OkRequest).getRequest())
            OkResponse(response)
        } else {
            // The same chain object is passed on with index advanced, so with two interceptors the
            // calls reach the first, then the second, then okChain.
            interceptors[index++].intercept(this)
        }
    }
}
