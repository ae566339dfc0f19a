/*
 * Holds the favourite state of a card, with value equality over all three fields.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.businessbase.util.Utility

class FavouriteDetail(
    @SerializedName("show_favourite")
    var showFavourite: Boolean? = false,
    @SerializedName("favourite")
    var favourite: Boolean? = false,
    @SerializedName("target_id")
    var targetId: Long? = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavouriteDetail) return false
        if (showFavourite != other.showFavourite) return false
        if (favourite != other.favourite) return false
        return targetId == other.targetId
    }

    /**
     * A null field hashes to 0 through Kotlin's nullable hashCode, so an instance whose fields are
     * all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = showFavourite.hashCode()
        result = 31 * result + favourite.hashCode()
        result = 31 * result + targetId.hashCode()
        return result
    }

    override fun toString(): String {
        return "FavouriteDetail(showFavourite=$showFavourite, favourite=$favourite, targetId=$targetId)"
    }

    val isFavourite: Boolean
        get() = Utility.isTrue(favourite)

    /**
     * Because favourite takes part in equals and hashCode, an instance must not be changed this
     * way while it is held as a key in a hash-based set or map.
     */
    fun updateFavourite(favourite: Boolean) {
        this.favourite = favourite
    }
}
