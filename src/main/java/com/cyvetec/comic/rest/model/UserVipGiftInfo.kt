/*
 * Models one VIP gift entry read from JSON through Gson field keys, and may hold nested entries of
 * the same type in subGiftList. The status helpers compare assignStatus and showType against fixed
 * codes. The two derived labels are picked from giftRealType.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.pay.comic.model.VipBannerActionModel

data class UserVipGiftInfo(
        @SerializedName("icon")
        var icon: String? = null,

        @SerializedName("title")
        var title: String? = null,

        @SerializedName("subtitle")
        var description: String? = null,

        @SerializedName("assign_type")
        var assignType: Int? = null,

        @SerializedName("assign_info")
        var assignInfo: String? = null,

        @SerializedName("assign_status")
        var assignStatus: Int? = null,

        @SerializedName("button_text")
        var buttonText: String? = null,
        @SerializedName("gift_show_type")
        var showType: Int? = null,
        @SerializedName("head_icon")
        var imageUrl: String? = null,
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("assigned_subtitle")
        var assignedSubTitle: String? = null,
        @SerializedName("assigned_title")
        var assignedTitle: String? = null,
        @SerializedName("assigned_button_text")
        var assignedText: String? = null,
        @SerializedName("action_target")
        var actionTarget: AssignActionTarget? = null,
        @SerializedName("assign_param")
        val mapParam: Map<String, Any>? = null,

        @SerializedName("big_bag_title")
        var selectGiftTitle: String? = null,
        @SerializedName("big_bag_subtitle")
        var selectGiftSubTitle: String? = null,
        @SerializedName("assign_time_limit")
        var assignTimeLimit: Long? = null,

        @SerializedName("server_time")
        var serverTime: Long? = null,
        @SerializedName("assign_count")
        val assignedCount: Int? = null,
        @SerializedName("assigned_action_target")
        val assignedActionTarget: AssignActionTarget? = null,
        @SerializedName("sub_gift_list")
        var subGiftList: List<UserVipGiftInfo>? = null,
        @SerializedName("gift_real_type")
        val giftRealType: Int = 0,
        @SerializedName("show_times_type")
        val showTimesType: Int = 0,

        @SerializedName("assigned_non_alert_action_target")
        val assignedNonAlertActionTarget: AssignActionTarget? = null,
        /**
         * 客户端使用属性，勿修改
         */
        var targetAction: VipBannerActionModel? = null,
        var isHasShowed: Boolean = false
) {
    // The status and type codes are vars with private setters. Outside code can read them but only
    // the companion can reassign them. TYPE_USE_COUPON_NOTICE is a compile-time constant.
    companion object {
        /**
         * 卡券类型
         */
        var TYPE_KKB = 1 //快看币
            private set
        var TYPE_H5 = 2 //H5
            private set
        var TYPE_HYBRID = 3 //Hybrid
            private set
        var TYPE_ACTION_TARGET = 4 //action tartet 的跳转
            private set
        const val TYPE_USE_COUPON_NOTICE: Int = 13 //优惠券使用提醒type
        /**
         * 领取状态
         */
        var TYPE_CAN_ASSIGN_STATUS = 1 //可以领取
            private set
        var TYPE_CAN_HAS_ASSIGNED_STATUS = 2 //不可以领取已领取
            private set
        var TYPE_ASSIGN_LIMIT = 3 //不可以领取,库存不足
            private set
    }

    /**
     * 是不是不能领取或者库存不足
     */
    fun canNotAssignOrLimit(): Boolean {
        // True only for status 2 or 3. A null or 1 gives false, so a missing status counts as
        // neither assignable nor blocked.
        return assignStatus == TYPE_CAN_HAS_ASSIGNED_STATUS || assignStatus == TYPE_ASSIGN_LIMIT
    }

    /**
     * 是否库存不足
     */
    fun assignLimit(): Boolean {
        // True only when assignStatus is 3. Status 2 (already claimed) gives false here.
        return assignStatus == TYPE_ASSIGN_LIMIT
    }

    /**
     * 是否可以领取
     */
    fun canAssign(): Boolean {
        // A null assignStatus gives false, since null never equals 1.
        return assignStatus == TYPE_CAN_ASSIGN_STATUS
    }

    /**
     * 是不是新礼包类型
     */
    fun isNewGiftType(): Boolean {
        // A null showType makes both isNewGiftType and isTipsType false.
        return showType == 1
    }

    /**
     * 是不是非提示类型的
     */
    fun isNotTipsType(): Boolean {
        // A null showType returns true here. This keeps isNotTipsType the exact opposite of
        // isTipsType for every value, null included.
        return showType != 2
    }

    /**
     * 是不是提示类型的
     */
    fun isTipsType(): Boolean {
        return showType == 2
    }

    // True for status 2 only. Unlike canNotAssignOrLimit, it leaves out status 3.
    fun hasAssigned(): Boolean {
        return assignStatus == TYPE_CAN_HAS_ASSIGNED_STATUS
    }

    // Gives the coupon-notice label only when giftRealType is 13. Any other value, including the
    // default 0, gives the fallback text.
    val bannerNoticeType: String
        get() = if (giftRealType == TYPE_USE_COUPON_NOTICE) "优惠券使用提醒" else "无法获取"
    val openVipFormItem: String
        get() = when (giftRealType) {
            // Values 19 and 20 each map to their own label. Every other giftRealType, for example
            // 0, yields an empty string.
            19 -> "会员中心加料弹窗"
            20 -> "会员中心月票弹窗"
            else -> ""
        }
}
