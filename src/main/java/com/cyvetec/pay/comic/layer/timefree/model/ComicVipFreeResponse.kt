/*
 * Gson model of the VIP time-free suggestion for a comic paywall layer: two flags, two titles,
 * picture banners, charge tip info and a list of suggested topics. The flags are private with no
 * accessor here, so other code reaches them only through equals, hashCode and toString.
 */
package com.cyvetec.pay.comic.layer.timefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep false or null.
 */
class ComicVipFreeResponse(
    @SerializedName("show_suggest")
    private
    val vipFreeListShow: Boolean = false,
    @SerializedName("vip_time_free")
    private
    val currentVipTimeFree: Boolean = false,
    @SerializedName("suggest_title")
    val vipTimeFreeTitle: String?=null,
    @SerializedName("suggest_more_title")
    val vipTimeMoreTitle: String?=null,
    @SerializedName("pic_text_banners")
    val banner: ArrayList<PictureBanner>?=null,
    @SerializedName("charge_vip_info")
    var chargeTipInfo: VipChargeTipInfo?=null,
    @SerializedName("vip_free_suggest")
    val vipFreeTopicList: List<ComicVipFreeTopic>?=null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicVipFreeResponse) return false
        if (vipFreeListShow != other.vipFreeListShow) return false
        if (currentVipTimeFree != other.currentVipTimeFree) return false
        if (vipTimeFreeTitle != other.vipTimeFreeTitle) return false
        if (vipTimeMoreTitle != other.vipTimeMoreTitle) return false
        // List fields compare element by element in order, so a null list and an empty one are
        // unequal, and their hashes differ as well: 0 versus 1.
        if (banner != other.banner) return false
        if (chargeTipInfo != other.chargeTipInfo) return false
        if (vipFreeTopicList != other.vipFreeTopicList) return false
        return true
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0, and each later field is folded in as 31 * result plus its
        // hash. With both flags true and the rest null, the first two steps give 1 and then 32.
        var result = if (vipFreeListShow) 1 else 0
        result = 31 * result + (if (currentVipTimeFree) 1 else 0)
        result = 31 * result + (vipTimeFreeTitle?.hashCode() ?: 0)
        result = 31 * result + (vipTimeMoreTitle?.hashCode() ?: 0)
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (chargeTipInfo?.hashCode() ?: 0)
        result = 31 * result + (vipFreeTopicList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicVipFreeResponse(vipFreeListShow=$vipFreeListShow, currentVipTimeFree=$currentVipTimeFree, vipTimeFreeTitle=$vipTimeFreeTitle, vipTimeMoreTitle=$vipTimeMoreTitle, banner=$banner, chargeTipInfo=$chargeTipInfo, vipFreeTopicList=$vipFreeTopicList)"
    }


}
