/*
 * Gate that stops the chain when the scroll index is positive and lets zero or negative values
 * through, the mirror of BackwardScrollInterceptor.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.inteceptor.Chain

class SmoothScrollInterceptor : AdControllerInterceptor() {

    companion object {
        private const val TAG = "SmoothScrollInterceptor"
    }

    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        handleSmoothScroll(chain, data)
    }

    private fun handleSmoothScroll(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
        // Example: index 1 is logged and dropped, while index 0 or -3 proceeds.
        if (data.adScrollParam.index > 0) {
            AdLogger.debug(TAG, "顺滑拦截 dy=${data.adScrollParam.index}")
        } else {
            chain.proceed(data)
        }
    }

}
