/*
 * Models the free-during-pre-payment block. It holds a flag for whether a free list is shown, a
 * flag for whether a VIP time-limited free period is on, two titles, a VIP charge prompt, free
 * topics and a list of comics. Most fields are private, so outside code reads only chargeTipInfo
 * and comicInfoList, and only chargeTipInfo can be reassigned after parsing.
 */
package com.cyvetec.pay.comic.layer.prelayer.pretimefree.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.layer.timefree.model.ComicVipFreeTopic
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

/**
 * Every parameter has a default, so keys absent from the JSON leave both flags false and the rest
 * null.
 */
class ComicPreTimeFreeInfo(
        //是否展示免付费漫画列表
        @SerializedName("show_suggest")
        private val vipFreeListShow: Boolean = false,
        //当前是否处于vip限时免
        @SerializedName("vip_time_free")
        private val currentVipTimeFree: Boolean = false,
        //限时免顶部标题
        @SerializedName("suggest_title")
        private val vipTimeFreeTitle: String? = null,
        //免费专题标题
        @SerializedName("suggest_more_title")
        private val vipTimeMoreTitle: String? = null,
        //开通会员的提示
        @SerializedName("charge_vip_info")
        var chargeTipInfo: VipChargeTipInfo? = null,
        //免费专题列表
        @SerializedName("vip_free_suggest")
        private val vipFreeTopicList: ArrayList<ComicVipFreeTopic>? = null,
        //更多免费漫画
        @SerializedName("comics")
        val comicInfoList: List<PayLayerComicInfo>? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComicPreTimeFreeInfo) return false

        if (vipFreeListShow != other.vipFreeListShow) return false
        if (currentVipTimeFree != other.currentVipTimeFree) return false
        if (vipTimeFreeTitle != other.vipTimeFreeTitle) return false
        if (vipTimeMoreTitle != other.vipTimeMoreTitle) return false
        if (chargeTipInfo != other.chargeTipInfo) return false
        if (vipFreeTopicList != other.vipFreeTopicList) return false
        if (comicInfoList != other.comicInfoList) return false

        return true
    }

    /**
     * Each flag enters as 1 or 0 rather than through Boolean.hashCode. With show_suggest true and
     * vip_time_free false, the running value is 31 * 1 + 0 = 31 before the titles are mixed in.
     * Because the mutable chargeTipInfo is part of the hash, reassigning it changes the hash of an
     * instance already held in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = if (vipFreeListShow) 1 else 0
        result = 31 * result + (if (currentVipTimeFree) 1 else 0)
        result = 31 * result + (vipTimeFreeTitle?.hashCode() ?: 0)
        result = 31 * result + (vipTimeMoreTitle?.hashCode() ?: 0)
        result = 31 * result + (chargeTipInfo?.hashCode() ?: 0)
        result = 31 * result + (vipFreeTopicList?.hashCode() ?: 0)
        result = 31 * result + (comicInfoList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ComicPreTimeFreeInfo(vipFreeListShow=$vipFreeListShow, currentVipTimeFree=$currentVipTimeFree, vipTimeFreeTitle=$vipTimeFreeTitle, vipTimeMoreTitle=$vipTimeMoreTitle, chargeTipInfo=$chargeTipInfo, vipFreeTopicList=$vipFreeTopicList, comicInfoList=$comicInfoList)"
    }

}
