/*
 * Callbacks for ad exposure and click events reported from ad JavaScript.
 */
package com.cyvetec.ad.controller.track

interface AdViewTrackListener {
    // 广告js曝光回调
    fun onTrackShow()

    // 广告js点击回调
    fun onTrackClick()

}
