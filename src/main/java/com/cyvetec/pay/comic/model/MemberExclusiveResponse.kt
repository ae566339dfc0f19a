/*
 * Gson target whose sixteen mutable properties default to null, or 0 for popWindowType, when a key
 * is absent. Besides plain texts, it nests banner, content, button, pop-up and topic objects whose
 * types are defined in other models. equals, hashCode and toString are hand-written over every
 * property, so two responses are equal only when every text, nested object and list matches.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.pay.comic.layer.consume.model.PictureBanner
import com.cyvetec.pay.comic.layer.consume.model.PriorityBanner
import com.cyvetec.pay.comic.layer.timefree.model.VipChargeTipInfo

/**
 * <pre>
 * 会员中心解锁会员专享漫画对话框请求response
 * 包含按钮文案
 * 主题名称
 * 漫画内容
 * </pre>
 * */
class MemberExclusiveResponse {
    /**
     * Declares no members. An empty companion lets companion extension functions be defined on
     * this class elsewhere.
     */
    companion object {}

    @SerializedName("btn_text")
    var btnText: String? = null

    @SerializedName("vip_ahead_text")
    var vipAheadText: String? = null

    @SerializedName("topic_update_text")
    var topicUpdateText: String? = null

    @SerializedName("top_topic_sub_text")
    var topicSubText: String? = null

    @SerializedName("top_topic_text")
    var topTopicText: String? = null

    @SerializedName("pic")
    var imageUrl: String? = null

    @SerializedName("charge_vip_info")
    var chargeTipInfo: VipChargeTipInfo? = null

    @SerializedName("action_target")
    var actionTarget: ParcelableNavActionModel? = null

    @SerializedName("pic_text_banners")
    var picTextBanners: ArrayList<PictureBanner>? = null

    @SerializedName("bottom_banners")
    var bottomBanners: List<PriorityBanner>? = null

    @SerializedName("content")
    var exclusiveContent: ExclusiveContent? = null

    @SerializedName("adv_button_info")
    var advButtonInfo: ExclusiveAdvButton? = null

    @SerializedName("bomb_info")
    var bombInfo: BoobInfo? = null

    /**
     * The only non-nullable property. An absent key leaves it at 0, which takes part in equals and
     * hashing like any other value.
     */
    @SerializedName("pop_window_type")
    var popWindowType: Int = 0

    @SerializedName("inner_adv_info")
    var innerAdvInfo: InnerAdvInfo? = null

    /**
     * List equality compares elements in order through MemberAheadTopicInfo.equals, so two lists
     * match only when they hold equal topics in the same order.
     */
    @SerializedName(value = "topic_info")
    var topicInfoList: ArrayList<MemberAheadTopicInfo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MemberExclusiveResponse) return false

        // Nested objects are compared with their own equals. For the two lists, == is
        // element-wise, and null equals only null.
        return btnText == other.btnText &&
                vipAheadText == other.vipAheadText &&
                topicUpdateText == other.topicUpdateText &&
                topicSubText == other.topicSubText &&
                topTopicText == other.topTopicText &&
                imageUrl == other.imageUrl &&
                chargeTipInfo == other.chargeTipInfo &&
                actionTarget == other.actionTarget &&
                picTextBanners == other.picTextBanners &&
                bottomBanners == other.bottomBanners &&
                exclusiveContent == other.exclusiveContent &&
                advButtonInfo == other.advButtonInfo &&
                bombInfo == other.bombInfo &&
                popWindowType == other.popWindowType &&
                innerAdvInfo == other.innerAdvInfo &&
                topicInfoList == other.topicInfoList
    }

    override fun hashCode(): Int {
        // Null properties contribute 0 through Kotlin's nullable hashCode. Because every property
        // is a var, changing one after the object is stored in a HashSet or used as a HashMap key
        // changes its hash, and the entry can no longer be found.
        var result = btnText.hashCode()
        result = 31 * result + vipAheadText.hashCode()
        result = 31 * result + topicUpdateText.hashCode()
        result = 31 * result + topicSubText.hashCode()
        result = 31 * result + topTopicText.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + chargeTipInfo.hashCode()
        result = 31 * result + actionTarget.hashCode()
        result = 31 * result + picTextBanners.hashCode()
        result = 31 * result + bottomBanners.hashCode()
        result = 31 * result + exclusiveContent.hashCode()
        result = 31 * result + advButtonInfo.hashCode()
        result = 31 * result + bombInfo.hashCode()
        result = 31 * result + popWindowType
        result = 31 * result + innerAdvInfo.hashCode()
        result = 31 * result + topicInfoList.hashCode()
        return result
    }

    override fun toString(): String {
        // Some labels differ from the property names: actionTarget prints as action,
        // picTextBanners as picTextBanner, exclusiveContent as content and bombInfo as boomInfo.
        return "MemberExclusiveResponse(btnText=$btnText, vipAheadText=$vipAheadText, topicUpdateText=$topicUpdateText, topicSubText=$topicSubText, topTopicText=$topTopicText, imageUrl=$imageUrl, chargeTipInfo=$chargeTipInfo, action=$actionTarget, picTextBanner=$picTextBanners, bottomBanners=$bottomBanners, content=$exclusiveContent, advButtonInfo=$advButtonInfo, boomInfo=$bombInfo, popWindowType=$popWindowType, innerAdvInfo=$innerAdvInfo, topicInfoList=$topicInfoList)"
    }

}
