/*
 * Gson model of the gift endpoint's reply, nesting big and small gift parts with status, timing
 * and a navigation target. Callers gate display on isGiftAvailable, and needCountDown tells
 * whether the small gift's top text holds a time placeholder.
 */
package com.cyvetec.pay.comic.layer.gift.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.cyvetec.library.navaction.model.ParcelableNavActionModel

data class ComicGiftResponse(
    @SerializedName("big_gift")
    var bigGift: BigGift? = null,
    @SerializedName("small_gift")
    var smallGift: SmallGift? = null,
    @SerializedName("status")
    var status: Int? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("remaining_time")
    var remainingTime: Long = 0,
    @SerializedName("action_target")
    var actionTarget: ParcelableNavActionModel? = null,
    @SerializedName("max_time_limit")
    var maxShowTimeLimit: Long? = null,
    @SerializedName("gift_time")
    var giftTimeLimit: Long? = null,
    @SerializedName("activity_name")
    var activityName: String = "",
    @SerializedName("id")
    var activityId: Long = 0
) {
    /**
     * True only when type is 0, status is 2, time remains and the small gift has top text; a null
     * type or status fails the check.
     */
    fun isGiftAvailable(): Boolean =
        type == 0 && status == 2 && remainingTime > 0 && !TextUtils.isEmpty(smallGift?.topText)

    /** 小礼包文案带 %time 占位时按剩余时间倒计时显示 */
    val needCountDown: Boolean
        get() = smallGift?.topText?.contains("%time") == true

    companion object {}
}
