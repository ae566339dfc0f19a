/*
 * Gson model holding seven pay-state flags of a comic, each read from a snake_case JSON key.
 */
package com.cyvetec.pay.tracker

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Boolean, and each is bound to its JSON key through SerializedName.
 */
data class ComicPayInfo(
    @SerializedName("is_vip_free") val isVipFree: Boolean,
    @SerializedName("is_vip_only") val isVipOnly: Boolean,
    @SerializedName("is_paid") val isPaid: Boolean,
    @SerializedName("is_normal_free") val isNormalFree: Boolean,
    @SerializedName("is_vip_free_topic") val isVipFreeTopic: Boolean,
    @SerializedName("is_vip_only_topic") val isVipOnlyTopic: Boolean,
    @SerializedName("is_paid_topic") val isPaidTopic: Boolean
)
