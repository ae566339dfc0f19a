package com.cyvetec.pay.comic.layer.gift.viewmodel

import com.cyvetec.pay.comic.layer.base.model.LayerData
import com.cyvetec.pay.comic.layer.gift.dao.ComicGiftEntity
import com.cyvetec.pay.comic.layer.gift.model.ComicGiftResponse
import com.cyvetec.pay.comic.layer.gift.task.BaseComicGift

/**
 * A gift to show on a comic pay layer: the server's gift with its stored display record.
 */
class ComicGiftVO(
    val layerData: LayerData?,
    val entity: ComicGiftEntity,
    val comicGiftResponse: ComicGiftResponse
) {
    /** The task for the gift's type, or null for a type with none. */
    fun createBaseComicGift(): BaseComicGift? = BaseComicGift.createGift(entity, comicGiftResponse)
}
