/*
 * Holds the one-tap VIP charge entry: a title, button text, a navigation action, a direct-charge
 * type, a benefit banner and a banner id. All six fields are mutable and filled by Gson from the
 * named keys. Equality, hashing and the string form cover all six fields.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.model.BenefitBanner

//预付费一键开通vip
class PreComicChargeVipInfo {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("button_text")
    var buttonText: String? = null

    @SerializedName("action_target")
    var action: ParcelableNavActionModel? = null

    @SerializedName("direct_charge_type")
    var directChargeType = 0 //是否直接可充值，取值：1--充值后出卡类型；2--可直接充值

    @SerializedName("good_banner")
    var goodBanner: BenefitBanner? = null

    @SerializedName("banner_id")
    var bannerId: String? = null

    /**
     * An empty companion object, so other code can declare extension functions on it.
     */
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreComicChargeVipInfo) return false

        if (title != other.title) return false
        if (buttonText != other.buttonText) return false
        if (action != other.action) return false
        if (directChargeType != other.directChargeType) return false
        if (goodBanner != other.goodBanner) return false
        if (bannerId != other.bannerId) return false

        return true
    }

    /**
     * directChargeType is added as its raw Int. With only directChargeType = 2 set, the hash is 2
     * * 31 * 31 = 1922.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + directChargeType
        result = 31 * result + (goodBanner?.hashCode() ?: 0)
        result = 31 * result + (bannerId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PreComicChargeVipInfo(title=$title, buttonText=$buttonText, action=$action, directChargeType=$directChargeType, goodBanner=$goodBanner, bannerId=$bannerId)"
    }
}
