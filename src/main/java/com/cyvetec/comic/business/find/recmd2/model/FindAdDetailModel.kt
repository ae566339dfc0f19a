/*
 * Holds the ad details of a feed item and compares them by value over all three fields.
 */
package com.cyvetec.comic.business.find.recmd2.model

import com.google.gson.annotations.SerializedName

class FindAdDetailModel(
    @SerializedName("ad_type")
    var adType: Int? = null,
    @SerializedName("ad_id")
    var adId: String? = null,
    @SerializedName("ad_show")
    var adShow: Int? = null
) {

    /**
     * Only an adShow of exactly 1 counts as shown; null or any other value gives false.
     */
    val isAdShow: Boolean
        get() = adShow == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FindAdDetailModel) return false
        if (adType != other.adType) return false
        if (adId != other.adId) return false
        return adShow == other.adShow
    }

    /**
     * A null field hashes to 0, so each field adds to the result without throwing.
     */
    override fun hashCode(): Int {
        var result = adType.hashCode()
        result = 31 * result + adId.hashCode()
        result = 31 * result + adShow.hashCode()
        return result
    }

    override fun toString(): String {
        return "FindAdDetailModel(adType=$adType, adId=$adId, canShow=$adShow)"
    }

    companion object {}
}
