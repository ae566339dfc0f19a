/*
 * Mutable state of one ending-page ad: request result, shown flag, last shown time and index.
 */
package com.cyvetec.ad.controller.biz

import com.cyvetec.ad.model.AdShowResponse

/**
 * 漫后页广告状态
 *
 */
class EndingAdInfo {
    /**
     * 广告状态
     */
    var status: EndingAdStatus = EndingAdStatus.IDLE

    /**
     * 广告请求返回model
     */
    var showResponse: AdShowResponse? = null
    /**
     * 广告是不是上报过展示
     */
    var isAdShown = false
    /**
     * 广告最后一次展示时间
     */
    var lastShownTime: Long = 0L

    var adIndex = -1

    /**
     * Returns every field to its declared initial value, including adIndex -1.
     */
    fun reset() {
        lastShownTime = 0L
        isAdShown = false
        status = EndingAdStatus.IDLE
        showResponse = null
        adIndex = -1
    }
}
