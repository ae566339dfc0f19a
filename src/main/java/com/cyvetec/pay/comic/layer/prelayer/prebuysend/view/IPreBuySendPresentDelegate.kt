/*
 * Presenter contract for the buy-send pre-layer, adding a batch KKB payment entry point to the
 * pre-layer presenter.
 */
package com.cyvetec.pay.comic.layer.prelayer.prebuysend.view

import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.prelayer.IComicPreLayerPresent

interface IPreBuySendPresentDelegate : IComicPreLayerPresent {
    /**
     * 批量KKB购买
     *
     * @param data 批量购买内容
     */
    fun batchComicsPayByKkb(data: LayerData?)
}
