/*
 * Deletes every earlier ad before letting the chain continue. The controller's shared isPending
 * flag keeps a second delete-all from starting while one is running. The chain resumes from the
 * delete callback rather than directly in intercept.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.AdDelCallBack
import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.inteceptor.Chain

/**
 * Module : 删除之前所有广告的拦截器
 *
 */
class DelAllAdImpl : AdControllerInterceptor() {

    companion object {}

    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        clearAllAds(chain, data)
    }

    private fun clearAllAds(
        chain: Chain<AdInterceptorParam>,
        data: AdInterceptorParam
    ) {
        // 当前无有效广告
        if (!data.controllerDataItem.hasValidAd()) {
            AdLogger.debug(
                "DelAllAdImpl",
                "KKAdController 无有效广告返回，不清除以前广告，也不拦截"
            )
            chain.proceed(data)
            return
        }

        // 已经有删除请求了...
        if (data.kkAdController.controllerDataInfo.isPending) {
            return
        }

        data.kkAdController.controllerDataInfo.isPending = true

        AdLogger.debug("DelAllAdImpl", "KKAdController 即将开始删除之前所有广告")

        data.adOperation.deleteAllAds(object : AdDelCallBack {
            override fun onDelete(count: Int) {
                // The flag is cleared before proceeding, so a later event can start a new delete;
                // the deleted count is not used.
                data.kkAdController.controllerDataInfo.isPending = false
                chain.proceed(data)
            }
        })

    }

}
