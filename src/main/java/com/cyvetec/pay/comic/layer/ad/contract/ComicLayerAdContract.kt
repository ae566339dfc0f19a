/*
 * Declares the presenter side of the in-comic ad contract, covering ad playback, ad and ad-button
 * display, and ad-based unlocking for a comic layer.
 */
package com.cyvetec.pay.comic.layer.ad.contract

import com.cyvetec.pay.comic.layer.ad.model.AdInfoResponse
import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.model.ExclusiveAdvButton

/**
 * 漫画内广告
 */
object ComicLayerAdContract {
    /**
     * Each method accepts a nullable LayerData, so implementations must handle a missing layer.
     */
    interface Presenter {

        /**
         * 尝试播放解锁漫画广告
         */
        fun tryPlayAd(layerData: LayerData?, toType: Int): Boolean

        /**
         * 尝试显示广告
         */
        fun tryShowAd(layerData: LayerData?, adInfo: AdInfoResponse?, toType: Int)

        /**
         * 尝试显示广告按钮
         */
        fun tryShowAdBanner(layerData: LayerData?, adInfo: AdInfoResponse?, toType: Int): Boolean

        /**
         * 漫画广告解锁
         */
        fun unlockComicsByAd(layerData: LayerData?, button: ExclusiveAdvButton)
    }
}
