/*
 * Gson-mapped data class holding a user's accumulated level: its name, images, bubble texts and
 * reward fields. The raw assignStatus code is turned into the canAssign and assigned flags by
 * comparing it with the companion constants, and isHasTopicAward depends only on rechargeAwardUrl.
 * activityTimingText is declared in the body, so data-class equals, hashCode, toString and copy
 * ignore it.
 */
package com.cyvetec.comic.rest.model.API

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 总等级信息

 */

data class KKBtotalLevelInfo(
        @SerializedName("level_name")
        var levelName: String? = null,
        @SerializedName("bubble_text")
        var bubbleText: String? = null,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("image_new")
        var awardImage: String? = null,

        @SerializedName("level_value")
        var levelValue: Int = 0,

        @SerializedName("accum_level_id")
        var id: String? = null,


        @SerializedName("recharge_bubble_text")
        val rechargeBubbleText: String? = null,
        @SerializedName("recharge_level_image")
        val rechargeLevelImage: String? = null,
        @SerializedName("right_head_image")
        val rechargeIconImage: String? = null,


        @SerializedName("assign_status")
        val assignStatus: Int = 0,

        @SerializedName("level_award_url")
        val rechargeAwardUrl: String? = null,

        @SerializedName("need_receive")
        val needFetchAward: Boolean = false,

        @SerializedName("receive_text")
        val awardSuccessText: String? = null,

        @SerializedName("level_award_text")
        val levelAwardText: String? = null
) {

    /**
     * True only for status 1, 3 or 6. For example, status 5 (STATUS_VIEW_AWARD) or an unknown code
     * gives false.
     */
    val canAssign: Boolean
        get() = assignStatus == STATUS_GO_ASSIGN || assignStatus == STATUS_TOPIC_CAN_ASSIGN || assignStatus == STATUS_VIEW_CAN_ASSIGN_NO_TOPIC

    /**
     * Only status 2 counts, so a status can be neither assignable nor assigned.
     */
    val assigned: Boolean
        get() = assignStatus == STATUS_HAVE_ASSIGNED

    /**
     * 活动倒计时文案
     */
    var activityTimingText: String? = null

    val isHasTopicAward: Boolean
        get() {
            // A null or "" URL gives false.
            return !TextUtils.isEmpty(rechargeAwardUrl)
        }

    companion object {

        const val LEVEL_0 = 4
        const val LEVEL_1 = 8
        const val LEVEL_2 = 16
        const val LEVEL_3 = 17

        /**
         * Status 4 has no constant here, so it matches no flag.
         */
        const val STATUS_GRAY_ASSIGN = 0
        const val STATUS_GO_ASSIGN = 1
        const val STATUS_HAVE_ASSIGNED = 2
        /**
         * 显示待领取奖励态，可领取
         */
        const val STATUS_TOPIC_CAN_ASSIGN = 3
        /**
         * 显示待领取奖励态
         */
        const val STATUS_VIEW_AWARD = 5
        /**
         * 显示待领取奖励态，无奖励
         */
        const val STATUS_VIEW_CAN_ASSIGN_NO_TOPIC = 6
    }
}
