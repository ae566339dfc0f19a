/*
 * Interceptor for the show chain that hands the chain and its data to a private handler for scroll
 * events.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.base.inteceptor.Chain

class ScrollAlwaysInterceptor : AdControllerInterceptor() {

    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        handleScroll(chain, data)
    }

    private fun handleScroll(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
    }


}
