package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.ICardViewModel

/**
 * Feed card that can nest banner children. It inherits all CardChildViewModel fields through the
 * no-arg parent constructor.
 */
class CardViewModel(
    @SerializedName("banner_children")
    var bannerChildren: List<CardChildViewModel>? = null
) : CardChildViewModel(), ICardViewModel {
    @Expose(deserialize = false, serialize = false)
    var bannerExpanded: Boolean = false

    @Expose(deserialize = false, serialize = false)
    var bannerLoaded: Boolean = false

    override fun getCardViewModel(): CardViewModel? {
        return this
    }

    /**
     * Always -1, since a card model has no list position of its own.
     */
    override fun getPosition(): Int {
        return -1
    }
}
