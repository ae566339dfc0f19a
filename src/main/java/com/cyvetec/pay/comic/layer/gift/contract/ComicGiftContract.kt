/*
 * Defines the view callbacks for showing layer data alone or together with a gift view object.
 */
package com.cyvetec.pay.comic.layer.gift.contract

import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.gift.viewmodel.ComicGiftVO

/**
 * 漫画礼物
 */
object ComicGiftContract {
    interface View {
        fun showLayerData(layerData: LayerData?)

        fun showGift(comicGiftVO: ComicGiftVO, layerData: LayerData?)
    }
}
