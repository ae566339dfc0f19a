/*
 * Holds a reward split's lottery gift state as read by Gson from the JSON keys named in each
 * SerializedName annotation.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * Both flags read false unless set, and any of the three image cards may be null.
 */
data class RewardDivideGiftBean(
    @SerializedName("can_lottery")
    var canLottery : Boolean = false,

    @SerializedName("is_lottery")
    var isLottery : Boolean = false,

    @SerializedName("lottery_image")
    val lotteryImage : RewardDivideImgInfo?,

    @SerializedName("has_lottery_image")
    val hasLotteryImage : RewardDivideImgInfo?,

    @SerializedName("not_enough_image")
    val notEnoughImage : RewardDivideImgInfo?
)
