/*
 * Passed to each INetInterceptor: holds the current request, and proceed() sends a request onward
 * and returns its response.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.request.NetRequest
import com.cyvetec.library.net.response.NetResponse
import java.io.IOException

/**
 * 链
 *
 */
interface IChain {
    val request: NetRequest
    @Throws(IOException::class)
    fun proceed(request: NetRequest): NetResponse
}
