/*
 * Deletes only the current item's ad and continues the chain from the delete callback, so later
 * interceptors run after deletion reports back; if onDelete never fires, they do not run.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.base.inteceptor.Chain

/**
 * Module : 只删除已经展示的单条广告的拦截器
 */
class SingleDeleteAdImpl : AdControllerInterceptor() {
    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        clearSingleAd(chain, data)
    }

    private fun clearSingleAd(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
        data.adOperation?.deleteAd(data.controllerDataItem, object : AdDelCallBack {
            override fun onDelete(count: Int) {
                chain.proceed(data)
            }
        })
    }

}
