/*
 * Pairs the load options with one load unit model, so a loader gets both from one object. Its
 * getters read the unit model and turn null text fields into empty strings. It is also the key
 * data for equality: two models are equal only when both parts are equal.
 */
package com.cyvetec.library.ad.nativ.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.ad.model.NativeAdOptions
import com.cyvetec.library.ad.nativ.AdLoadUnitModel

/**
 * 特定广告资源所需参数的信息封装
 */
class NativeAdModel(
    @field:SerializedName("adOptions")
    val adOptions: NativeAdOptions,
    @field:SerializedName("adLoadUnitModel")
    val adLoadUnitModel: AdLoadUnitModel
) {

    val trackPlatformId: Int
        get() = adLoadUnitModel.trackPlatformId()

    val platformId: Int
        get() = adLoadUnitModel.platformId()

    /**
     * An empty string stands in for a null unit id, so the unit id can be compared directly and
     * used as a map key.
     */
    val unitId: String
        get() = adLoadUnitModel.unitId() ?: ""

    val contextId: String
        get() = adLoadUnitModel.contextId() ?: ""
    val order: Int
        get() = adLoadUnitModel.order
    val adPassback: String
        get() = adLoadUnitModel.adPassback ?: ""
    val adPosId: String
        get() = adLoadUnitModel.adPosId ?: ""

    /**
     * Delegates to the unit model; imageUrl below turns a null URL into "".
     */
    fun isImageMaterial(): Boolean = adLoadUnitModel.isImageMaterial()
    val imageUrl: String
        get() = adLoadUnitModel.imageUrl ?: ""
    override fun toString(): String {
        // The text labels the track platform id as adPlatformId and shows the option's loadCount
        // as size.
        return "NativeAdModel(adPlatformId=" + adLoadUnitModel.trackPlatformId() + ", unitId='" + adLoadUnitModel.unitId() + "', size=" + adOptions.loadCount + ",  template=" + adOptions.viewTemplate + ")"
    }

    /**
     * Equality and hashCode both use only adOptions and adLoadUnitModel, so they agree; each
     * part's own equals decides the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NativeAdModel) return false

        if (adOptions != other.adOptions) return false
        if (adLoadUnitModel != other.adLoadUnitModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = adOptions.hashCode()
        // Combines the two hashes as 31 * h(options) + h(unit): for example, hashes 2 and 5 give
        // 67.
        result = 31 * result + adLoadUnitModel.hashCode()
        return result
    }
}
