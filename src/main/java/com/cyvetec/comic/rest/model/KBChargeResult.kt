package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName

/**
 * What a KK-coin recharge brought: the red packets and coins given with it, and the topic it was
 * made for.
 */
class KBChargeResult {
    @SerializedName("topic_id")
    var topicId: Long = 0

    @SerializedName("topic_title")
    var topicTitle: String? = null

    @SerializedName("topic_img_url")
    var topicImgUrl: String? = null

    @SerializedName("present_red_kkb")
    var presentRedKkb: Long = 0

    @SerializedName("present_red_pack")
    var presentRedPack: Long = 0

    /**
     * A Long that stays 0 when the key is missing.
     */
    @SerializedName("red_pack_expire_at")
    var redPackExpireAt: Long = 0

    /**
     * Gson maps this by the SerializedName key, not by the Kotlin property name.
     */
    @SerializedName("is_has_ac")
    var isHasAc: Boolean = false
}
