/*
 * Holds one reward gift decoded from JSON by Gson, plus a local isSelected flag; the checks below
 * read only the optional activity object.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.business.reward.RewardConstants

/**
 *
 * 打赏礼物
 */
data class RewardGift(
    // 礼物id
    @SerializedName("id")
    val gitfId: String?,
    // 礼物名称
    @SerializedName("title")
    val rewardGiftTitle: String?,
    // 礼物简介
    @SerializedName("sub_title")
    val rewardGiftSubTitle: String?,
    // 礼物值
    @SerializedName("value")
    val rewardValue: Int = 0,
    // 图片
    @SerializedName("image")
    val imageData: RewardImageInfo?,
    // 礼物活动信息
    @SerializedName("activity")
    val activity: RewardActivityBean?,
    // 是否选中
    var isSelected: Boolean = false
) {
    /**
     * True whenever activity is present, whatever its type.
     */
    fun isActivity(): Boolean {
        return activity != null
    }

    /**
     * A null activity gives false; otherwise activityType must equal RewardConstants.value.
     */
    fun isNoNeedKKBType(): Boolean {
        return activity != null && activity.activityType == RewardConstants.value
    }

    /**
     * Applies the same test as isNoNeedKKBType.
     */
    fun isVip(): Boolean {
        return activity != null && activity.activityType == RewardConstants.value
    }
}
