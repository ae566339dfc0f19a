/*
 * Adds pay and tracking actions to the fail-dialog callbacks, so one presenter can implement both
 * sets.
 */
package com.cyvetec.pay.comic.layer.ad.view

import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * 广告在加载中、失败时的操作
 */
interface ComicLayerPreAdPresentDelegate : ComicAdFailPresent {

    fun loadRechargeTips(layerData: LayerData)

    fun autoPayAction(layerData: LayerData?, autoPay: Boolean)

    fun kkbPayAction(layerData: LayerData?)

    fun advButtonClickAction(layerData: LayerData)

    fun trackRemoveAutoPaid()
}
