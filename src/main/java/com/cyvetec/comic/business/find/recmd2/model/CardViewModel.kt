/*
 * Extends a feed card with its banner children and client-side banner state, and acts as its own
 * ICardViewModel.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.find.recmd2.ICardViewModel

class CardViewModel(
    @SerializedName("banner_children")
    var bannerChildren: List<CardChildViewModel>? = null
) : CardChildViewModel(), ICardViewModel {
    @Expose(deserialize = false, serialize = false)
    var bannerExpanded: Boolean = false

    @Expose(deserialize = false, serialize = false)
    var bannerLoaded: Boolean = false

    var isBannerLoaded: Boolean
        get() = bannerLoaded
        /**
         * Without this name, the setter would compile to setBannerLoaded(Boolean), the same JVM
         * signature as the setter of bannerLoaded.
         */
        @JvmName("setIsBannerLoaded")
        set(value) {
            bannerLoaded = value
        }

    /** A card the feed sent without an id is a placeholder and is not exposed. */
    fun isValid(): Boolean = id != 0L

    override val cardViewModel: CardViewModel?
        get() = this

    /**
     * Fixed at -1, because the card itself carries no list position.
     */
    override val position: Int
        get() = -1
}
