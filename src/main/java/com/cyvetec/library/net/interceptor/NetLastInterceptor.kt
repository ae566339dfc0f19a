/*
 * Prepares each request before it proceeds: it drops the internal call id header and appends the
 * headers produced by every IRequestHeaderConverter among the values of the request's data map
 * from RequestHelper.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.request.IRequestHeaderConverter
import com.cyvetec.library.net.util.RequestHelper

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 最后触发的Interceptor
 *
 * @see IRequestHeaderConverter
 */
internal class NetLastInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Removing the id header keeps it from being passed on to the next step of the chain.
        val builder = request.newBuilder()
            .removeHeader(
                "kk_net_inner_call_id"
            )
        addConverterHeaders(request, builder)
        return chain.proceed(builder.build())
    }


    /**
     * 把请求数据中的IRequestHeaderConverter转换出的header加到请求上
     */
    private fun addConverterHeaders(request: Request, builder: Request.Builder) {
        val valueMap = RequestHelper.getDataMap(request)
        val values = valueMap.values
        values.filterIsInstance(IRequestHeaderConverter::class.java).forEach {
            val headerMap = it.convert()
            if (headerMap != null) {
                headerMap.forEach {
                    // addHeader appends rather than replaces, so a name that is already present or
                    // comes from two converters ends up with several values.
                    builder.addHeader(it.key, it.value)
                }
            }
        }
    }
}
