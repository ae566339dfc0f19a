/*
 * Show gate with no condition: every call passes the data straight to the next interceptor,
 * whatever the position or scroll offset.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.base.inteceptor.Chain

class ShowAdAutoAlwaysInterceptor : AdControllerInterceptor() {
    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        handleShowAuto(chain, data)
    }

    private fun handleShowAuto(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
        chain.proceed(data)
    }
}
