/*
 * Holds one Gson-mapped card of a bound zone's member benefits: the zone's topic info, title
 * texts, two navigation targets and a banner list. Every property is nullable and stays null when
 * its key is absent. Value equality, hashing and the debug string are written by hand over the
 * same nine properties, so two cards parsed from identical JSON compare equal.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.BenefitChildBanner
import com.cyvetec.pay.comic.model.MemberNavActionModel

/**
 * 绑定专区会员福利
 */
class TopicWelfareCard(
    /**
     * 绑定影响
     */
    @SerializedName("topic_info")
    val topicInfo: MemberCenterTopicInfo? = null,
    /**
     * 副标题
     */
    @SerializedName("sub_title")
    val subTitle: String? = null,
    /**
     * 专区名
     */
    @SerializedName("show_pool_name")
    val showPoolName: String? = null,

    /**
     * 查看专区标题
     */
    @SerializedName("show_all_link_title")
    val linkText: String? = null,
    /**
     * 查看专区跳转
     */
    @SerializedName("top_action_target")
    val topActionTarget: MemberNavActionModel? = null,
    /**
     * 引导文案
     */
    @SerializedName("btn_text")
    val btnText: String? = null,
    /**
     * 按钮文案
     */
    @SerializedName("btn_icon_text")
    val btnIconText: String? = null,
    /**
     * 按钮跳转
     */
    @SerializedName("action_target")
    val actionTarget: MemberNavActionModel? = null,

    /**
     * 漫画列表
     */
    @SerializedName("banners")
    val banners: ArrayList<BenefitChildBanner>? = null,
) {
    /**
     * Compares all nine properties with each type's own equals. The banners lists compare element
     * by element, so two null lists match but a null list does not match an empty one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicWelfareCard) return false
        if (topicInfo != other.topicInfo) return false
        if (subTitle != other.subTitle) return false
        if (showPoolName != other.showPoolName) return false
        if (linkText != other.linkText) return false
        if (topActionTarget != other.topActionTarget) return false
        if (btnText != other.btnText) return false
        if (btnIconText != other.btnIconText) return false
        if (actionTarget != other.actionTarget) return false
        if (banners != other.banners) return false
        return true
    }

    /**
     * Folds the same nine properties as equals with a multiplier of 31, and a null counts as 0.
     * Cards that are equal therefore always hash alike, and a card with every property null hashes
     * to 0.
     */
    override fun hashCode(): Int {
        var result = topicInfo?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (showPoolName?.hashCode() ?: 0)
        result = 31 * result + (linkText?.hashCode() ?: 0)
        result = 31 * result + (topActionTarget?.hashCode() ?: 0)
        result = 31 * result + (btnText?.hashCode() ?: 0)
        result = 31 * result + (btnIconText?.hashCode() ?: 0)
        result = 31 * result + (actionTarget?.hashCode() ?: 0)
        result = 31 * result + (banners?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the banner list under the label welfareChildChildBanner, not banners.
     */
    override fun toString(): String {
        return "TopicWelfareCard(topicInfo=$topicInfo, subTitle=$subTitle, showPoolName=$showPoolName, linkText=$linkText, topActionTarget=$topActionTarget, btnText=$btnText, btnIconText=$btnIconText, actionTarget=$actionTarget, welfareChildChildBanner=$banners)"
    }


}
