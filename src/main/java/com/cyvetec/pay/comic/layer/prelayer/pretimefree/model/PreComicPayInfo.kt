/*
 * Top-level pre-payment data: a flag for whether a pre-banner exists, and the list of
 * ComicBuyPreBanner entries.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName

class PreComicPayInfo(
        @SerializedName("has_pre_banner")
        val hasPreBanner: Boolean? = null,
        @SerializedName("pre_banner")
        val preBanners: ArrayList<ComicBuyPreBanner>? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreComicPayInfo) return false

        if (hasPreBanner != other.hasPreBanner) return false
        if (preBanners != other.preBanners) return false

        return true
    }

    /**
     * A null flag hashes to 0, while true and false use Boolean.hashCode, which gives 1231 and
     * 1237. With false and a null list the result is 31 * 1237 = 38347.
     */
    override fun hashCode(): Int {
        var result = hasPreBanner?.hashCode() ?: 0
        result = 31 * result + (preBanners?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PreComicPayInfo(hasPreBanner=$hasPreBanner, preBanners=$preBanners)"
    }

}
