/*
 * Adapts a list of INetInterceptor into a single OkHttp Interceptor. On each call it wraps the
 * OkHttp request in OkRequest and every interceptor in FilterNetInterceptor. It then runs them
 * through an OkRealChain starting at index 0, which also holds the OkHttp chain so the request can
 * continue to the network. The final OkResponse is unwrapped back to an OkHttp Response, and any
 * exception is logged with the request URL before being rethrown.
 */
package com.cyvetec.library.net.client.ok

import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.net.interceptor.FilterNetInterceptor
import com.cyvetec.library.net.interceptor.INetInterceptor
import com.cyvetec.library.net.interceptor.OkRealChain
import com.cyvetec.library.net.request.OkRequest
import com.cyvetec.library.net.response.OkResponse
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OKHttp 拦截器实现，包装用户拦截器，支持处理结果返回
 *
 */
class OkInterceptorSwitcher {

    companion object {
        /**
         * 创建包装拦截器
         * 处理基本请求错误以及返回时的基本错误处理
         */
        fun createSwitcher(interceptorList: List<INetInterceptor>): Interceptor {
            return object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response? {
                    val originalRequest = chain.request()
                    val request = OkRequest(originalRequest)
                    // The wrappers are created fresh for every call rather than shared across
                    // requests.
                    val interceptors = ArrayList<INetInterceptor>()
                    for (interceptor in interceptorList) {
                        interceptors.add(FilterNetInterceptor((interceptor)))
                    }
                    val realChain = OkRealChain(0, request, interceptors, chain, this)
                    try {
                        val response = realChain.proceed(request)
                        return when (response) {
                            is OkResponse -> response.response
                            else -> null
                        }
                    } catch (e: Exception) {
                        LogUtils.error(
                            "OkHttp",
                            e,
                            "nework exception for " + originalRequest.url() + ": " + e.message
                        )
                        // With logging enabled, the original exception propagates unchanged.
                        // Otherwise it is wrapped in IOException, the type OkHttp reports as a
                        // call failure.
                        if (LogUtils.enabled) {
                            throw e
                        }
                        throw IOException(e)
                    }
                }
            }
        }
    }
}
