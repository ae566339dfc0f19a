/*
 * Checks ads returned by a request and calls AdLiveFactory.notifyPlatform(999) for action types
 * 83, 84 and 102, whether one ad or a whole response arrives.
 */
package com.cyvetec.ad.net

import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.library.ad.live.AdLiveFactory
import com.cyvetec.library.ad.model.AdModel

/**
 *
 * 父类请求与具体子类返回后的处理。
 */
object AdDataProcessor {
    /**
     * 请求一组广告后的处理。
     */
    fun processResponse(response: AdShowResponse) {
        // Every ad is checked, so two matching ads send two notifications.
        response.adv.forEach {
            triggerLiveAd(it)
        }
    }

    /**
     * 请求一个广告后的处理。
     */
    fun processAd(adModel: AdModel) {
        triggerLiveAd(adModel)
    }

    /**
     * 触发直播
     */
    private fun triggerLiveAd(model: AdModel) {
        val actionType = model.actionType
        if (actionType == 83 || actionType == 84 || actionType == 102) {
            AdLiveFactory.notifyPlatform(999)
        }
    }

}
