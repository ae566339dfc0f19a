/*
 * Show gate that lets an ad through only when its insert position lies within the configured
 * insertGap of the current scroll offset; otherwise it logs and stops the chain. Non-refresh loads
 * first shift the position by the controller's remainingCount.
 */
package com.cyvetec.ad.controller.base.interceptor

import com.cyvetec.ad.controller.base.AdInterceptorParam
import com.cyvetec.ad.param.AdLoadType
import com.cyvetec.library.ad.utils.AdLogger
import com.cyvetec.library.base.inteceptor.Chain

/**
 * Module : 间距条件拦截
 */
class ShowAdInGapInterceptor : AdControllerInterceptor() {
    override fun intercept(chain: Chain<AdInterceptorParam>, data: AdInterceptorParam) {
        handleShowInGap(chain, data)
    }

    private fun handleShowInGap(
            chain: Chain<AdInterceptorParam>,
            data: AdInterceptorParam
    ) {
        val type = data.controllerDataItem.adLoadType
        val totalCount = data.kkAdController.controllerDataInfo.remainingCount
        val feedConfig = data.kkAdController.getFeedConfig()
        // 展示条件
        AdLogger.info(
                "KKAdController ShowAdInterceptor",
                "刷新类型，${type}, insertIndex: ${data.controllerDataItem.position}, currentPosition: ${data.adScrollParam.offset}" +
                        ", insertGap: ${feedConfig.insertGap}, totalCount: $totalCount"
        )
        // Refresh compares the position directly. Example: position 10, offset 3, insertGap 5
        // gives |10-3| = 7 > 5, so it is blocked. Non-refresh with position 10, remainingCount 4
        // and offset 12 gives |14-12| = 2, so it passes. A distance equal to insertGap also
        // passes.
        val condition = when (type) {
            AdLoadType.Refresh -> {
                Math.abs(data.controllerDataItem.position - data.adScrollParam.offset) > feedConfig.insertGap
            }
            else -> {
                Math.abs((data.controllerDataItem.position + totalCount) - data.adScrollParam.offset) > feedConfig.insertGap
            }
        }
        if (condition) {
            AdLogger.info("KKAdController ShowAdInterceptor", "当前不满足展示条件..,,,")
            return
        }
        AdLogger.info("KKAdController ShowAdInterceptor", "满足展示条件..,,,")
        chain.proceed(data)
    }

}
