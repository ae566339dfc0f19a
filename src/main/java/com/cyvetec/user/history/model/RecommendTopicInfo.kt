/*
 * Holds one discount activity for a comic topic, mapped from JSON by Gson, and extends the history
 * record so sameCovert can copy in a history entry's comic fields. showType derives a companion
 * display code from the push and discount windows and the module type, reading the clock on each
 * access.
 */
package com.cyvetec.user.history.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel

data class RecommendTopicInfo(
    @SerializedName("topic")
    var topic: TopicInfo? = null,
    @SerializedName("activity_id")
    var id: Int = 0,
    @SerializedName("activity_name")
    var activityName: String? = null,
    @SerializedName("discount")
    var discount: Int = 0,
    @SerializedName("show_text")
    var showText: String? = null,
    @SerializedName("outside_text")
    var outsideText: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("activity_description")
    var description: String? = null,
    @SerializedName("push_start_time")
    var pushStartTime: Long = 0,
    @SerializedName("push_end_time")
    var pushEndTime: Long = 0,
    @SerializedName("discount_start_time")
    var discountStartTime: Long = 0,
    @SerializedName("discount_end_time")
    var discountEndTime: Long = 0,
    @SerializedName("discount_over_time")
    var discountOverTime: Long = 0,
    @SerializedName("action_target")
    val actionTarget: HistoryNavActionModel? = null,
    @SerializedName("module_type")
    val type: Int = TYPE_HISTORY_ACTIVITY_DEFAULT
) : TopicHistoryInfoModel() {

    /**0：默认；1：push；2：限免，push开始与结束时间相同的会员限免模块直接显示限免*/
    val showType: Int
        get() {
            // Epoch milliseconds, so the time fields must use that unit.
            val now = System.currentTimeMillis()
            return when {
                // A VIP free module with equal push start and end times, even when both are 0,
                // skips straight to discount.
                pushStartTime == pushEndTime && isVipTimeFreeModule() -> TYPE_DISCOUNT_TIME
                // Checked in order: with pushEndTime 100 and discountEndTime 200, now 50 gives
                // push, 150 gives discount and 200 gives default.
                now < pushEndTime -> TYPE_PUSH_TIME
                now >= discountEndTime -> TYPE_HISTORY_ACTIVITY_DEFAULT
                else -> TYPE_DISCOUNT_TIME
            }
        }

    fun isDiscountType() = showType == TYPE_DISCOUNT_TIME

    fun isPushType() = (showType == TYPE_PUSH_TIME || showType == TYPE_SPECIAL)

    /**是否是会员免费的模块*/
    fun isVipTimeFreeModule() = type == 1 || type == 2

    /**同步历史记录中的漫画信息*/
    fun sameCovert(historyTopic: TopicHistoryInfoModel) {
        // Only these five comic fields are copied; the activity fields stay as they were.
        comicId = historyTopic.comicId
        comicTitle = historyTopic.comicTitle
        continueReadComicId = historyTopic.continueReadComicId
        status = historyTopic.status
        isFree = historyTopic.isFree
    }

    companion object {
        const val TYPE_HISTORY_ACTIVITY_DEFAULT = 0
        const val TYPE_PUSH_TIME = 1
        const val TYPE_DISCOUNT_TIME = 2
        const val TYPE_SPECIAL = 3
    }
}
