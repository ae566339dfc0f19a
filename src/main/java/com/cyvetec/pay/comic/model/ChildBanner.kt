/*
 * Models one tab of the comic payment banner: text and images, a lower detail block, a countdown
 * view, navigation and button actions, activity, behavior and appointment data, and a status. Gson
 * fills the annotated vals; the display position lives in a private var written by setOrder and
 * read by getOrder, and it stays outside equals, hashCode and toString.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName

/**
 * 漫画付费banner页签
 */
class ChildBanner {
    companion object {}
    @SerializedName("id")
    val id: Long = 0
    @SerializedName("title")
    val title: String? = null
    @SerializedName("description")
    val description: String? = null
    @SerializedName("cover_image")
    val coverImage: String? = null
    /**
     * banner左上角的icon，例如：限时折扣、免费
     */
    @SerializedName("icon_image")
    val iconImage: String? = null
    /**
     * banner下方的相关活动信息
     */
    @SerializedName("lower_detail")
    val lowerDetail: LowerDetail? = null
    /**
     * banner右上角的剩余时间倒计时
     */
    @SerializedName("extra_title_view")
    val extraTitleView: ExtraTitleView? = null
    @SerializedName("action_target")
    val actionTarget: MemberCommonNavActionModel? = null
    @SerializedName("button_target")
    val buttonTarget: ButtonTarget? = null
    @SerializedName("activity_info")
    val activityInfo: TopicActivityInfo? = null
    @SerializedName("behavior_view")
    val behaviorView: ActionTargetBehavior? = null
    @SerializedName("status")
    val status: Int = 0
    @SerializedName("icon_text")
    val iconText: String? = null
    @SerializedName("appointment_info")
    val appointmentInfo: AppointmentInfo? = null
    /**
     * 后端不用传
     */
    private var order: Int = 0

    /**
     * Stores the position as given with no range check, so 0 later reads back as 1 and negative
     * values pass through.
     */
    fun setOrder(order: Int) {
        this.order = order
    }

    //从一开始记录
    fun getOrder(): Int {
        // Example: a fresh banner or setOrder(0) returns 1, and setOrder(4) returns 4; positions 0
        // and 1 therefore look the same to callers.
        return if (order == 0){
            1
        }else{
            order
        }
    }

    /**
     * False when behaviorView is null; otherwise true only if its behaviorType equals 3.
     */
    val isBehaviorEnabled: Boolean
        get() = behaviorView?.behaviorType == 3


    /**
     * Compares all fourteen parsed fields but not order, so banners that differ only in position
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildBanner) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (coverImage != other.coverImage) return false
        if (iconImage != other.iconImage) return false
        if (lowerDetail != other.lowerDetail) return false
        if (extraTitleView != other.extraTitleView) return false
        if (actionTarget != other.actionTarget) return false
        if (buttonTarget != other.buttonTarget) return false
        if (activityInfo != other.activityInfo) return false
        if (behaviorView != other.behaviorView) return false
        if (status != other.status) return false
        if (iconText != other.iconText) return false
        if (appointmentInfo != other.appointmentInfo) return false

        return true
    }

    /**
     * Starts from Long.hashCode of id, which folds its high and low 32 bits, then mixes the other
     * thirteen fields in the same order as equals with null as 0; nested models hash through their
     * own hashCode, so changing a ButtonTarget's status changes this result too.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (iconImage?.hashCode() ?: 0)
        result = 31 * result + (lowerDetail?.hashCode() ?: 0)
        result = 31 * result + (extraTitleView?.hashCode() ?: 0)
        result = 31 * result + (actionTarget?.hashCode() ?: 0)
        result = 31 * result + (buttonTarget?.hashCode() ?: 0)
        result = 31 * result + (activityInfo?.hashCode() ?: 0)
        result = 31 * result + (behaviorView?.hashCode() ?: 0)
        result = 31 * result + status
        result = 31 * result + (iconText?.hashCode() ?: 0)
        result = 31 * result + (appointmentInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ChildBanner(id=$id, title=$title, description=$description, coverImage=$coverImage, iconImage=$iconImage, lowerDetail=$lowerDetail, extraTitleView=$extraTitleView, actionTarget=$actionTarget, buttonTarget=$buttonTarget, activityInfo=$activityInfo, behaviorView=$behaviorView, status=$status, iconText=$iconText, appointmentInfo=$appointmentInfo)"
    }
}
