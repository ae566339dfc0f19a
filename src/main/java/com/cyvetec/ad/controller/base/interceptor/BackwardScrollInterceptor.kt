/*
 * Gate in an AdInterceptorParam chain that stops processing when the scroll index is negative and
 * otherwise passes the data on unchanged.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.inteceptor.Chain
import com.cyvetec.library.base.inteceptor.Interceptor

/**
 * 倒滑拦截
 */
class BackwardScrollInterceptor : Interceptor<AdInterceptorParam> {
    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        handleBackwardScroll(chain, data)
    }

    private fun handleBackwardScroll(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
        // A negative index ends the chain here after logging. Zero is not treated as backward, so
        // index 0 proceeds.
        if (data.adScrollParam.index < 0) {
            AdLogger.info("KKAdController", "BackwardScrollInterceptor: 倒滑拦截 dy=${data.adScrollParam.index}")
        } else {
            chain.proceed(data)
        }
    }

}
