/*
 * Describes one comic offered in the pay layer by id, title and cover image, with value equality
 * and hashing over all three fields.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

class PayLayerComicInfo(
        @SerializedName("comic_id")
        val comicId: Long = 0,
        @SerializedName("comic_title")
        val comicTitle: String? = null,
        @SerializedName("cover_image")
        val comicImage: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayLayerComicInfo) return false

        if (comicId != other.comicId) return false
        if (comicTitle != other.comicTitle) return false
        if (comicImage != other.comicImage) return false

        return true
    }

    /**
     * comicId defaults to 0 when comic_id is missing, so such entries are then told apart only by
     * title and image.
     */
    override fun hashCode(): Int {
        var result = comicId.hashCode()
        result = 31 * result + (comicTitle?.hashCode() ?: 0)
        result = 31 * result + (comicImage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PayLayerComicInfo(comicId=$comicId, comicTitle=$comicTitle, comicImage=$comicImage)"
    }

}
