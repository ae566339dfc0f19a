/*
 * Callbacks the ad fail dialog uses for retry, link clicks and cancelling its timer.
 */
package com.cyvetec.pay.comic.layer.ad.view

import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * 广告在加载中，加载失败时的点击事件
 */
interface ComicAdFailPresent {

    fun clickFailButtonText(layerData: LayerData?)

    fun cancelTimer()

    fun clickFailLinkAction(layerData: LayerData?)
}
