/*
 * The interceptor contract: given an IChain, return a NetResponse, either by calling proceed or
 * directly.
 */
package com.cyvetec.library.net.interceptor

import com.cyvetec.library.net.response.NetResponse
import java.io.IOException

/**
 *
 * Interceptor
 */
interface INetInterceptor {
    @Throws(IOException::class)
    fun intercept(chain: IChain): NetResponse
}
