/*
 * Holds the state of a VIP nameplate activity as Gson fills it from JSON; every field is private
 * or has a private setter, so outside code only reads. The raw activity_status stays private and
 * is read through isActive, which is true only for status 1. equals, hashCode and toString each
 * cover all eleven fields, including the private popUp and activityStatus.
 */
package com.cyvetec.pay.member.nameplate

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.MemberNavActionModel

/**
 * 获取是否参加了VIP铭牌活动
 */
class VipNamePlate {
    @SerializedName("id")
    var id: Int = 0
        private set
    /**
     * 是否弹窗
     */
    @SerializedName("is_pop_up")
    private var popUp = false
    @SerializedName("title")
    var title: String? = null
        private set
    @SerializedName("cover_image")
    var coverImage: String? = null
        private set
    @SerializedName("content")
    var content: String? = null
        private set
    @SerializedName("obtain_text")
    var obtainText: String? = null
        private set
    /**
     *  参与活动的周记
     */
    @SerializedName("activity_period_text")
    var activityPeriodText: String? = null
        private set
    /**
     * 过期时间
     */
    @SerializedName("expire_value_text")
    var expireValueText: String? = null
        private set
    /**
     * 描述
     */
    @SerializedName("desc")
    var desc: String? = null
        private set
    /**
     * 是否参加活动
     */
    @SerializedName("activity_status")
    private var activityStatus: Int = 0
    /**
     * 动作
     */
    @SerializedName("action_target")
    var actionTarget: MemberNavActionModel? = null
        private set

    /**
     * 是否是正在使用中
     * @return 是否正在使用中
     */
    val isActive get() = activityStatus == 1

    override fun equals(other: Any?): Boolean {
        return if ((this === other)) true else other is VipNamePlate && ((this.id == other.id &&
                popUp== other.popUp &&
                title== other.title &&
                coverImage== other.coverImage &&
                content== other.content &&
                obtainText== other.obtainText &&
                activityPeriodText== other.activityPeriodText &&
                expireValueText== other.expireValueText &&
                desc== other.desc &&
                activityStatus== other.activityStatus &&
                actionTarget== other.actionTarget))
    }

    /**
     * Hashes popUp as 1 or 0 and null fields as 0, in the order equals uses. With id 3, popUp true
     * and all else empty, the value starts at 3, then 94, and each remaining empty field
     * multiplies it by 31.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (if (popUp) 1 else 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + coverImage.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + obtainText.hashCode()
        result = 31 * result + activityPeriodText.hashCode()
        result = 31 * result + expireValueText.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + (activityStatus)
        result = 31 * result + (actionTarget.hashCode())
        return result
    }

    override fun toString(): String {
        return "VipNamePlate(id=$id, isPopup=$popUp, title=$title, image=$coverImage, content=$content, obtainText=$obtainText, activityText=$activityPeriodText, expireText=$expireValueText, desc=$desc, status=$activityStatus, action=$actionTarget)"
    }
}
