package com.cyvetec.pay.comic.layer.prelayer

import com.cyvetec.pay.comic.layer.base.model.LayerData

/**
 * @Description: 前置弹层Present
 */
interface IComicPreLayerPresent{
    /**
     *  使用KKB购买
     * @param pageTarget 弹层落地页
     */
    fun singleComicBuyByKkb(data: LayerData?, pageTarget: String?)
}
