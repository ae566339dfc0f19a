/*
 * Holds one level gift record from JSON, with its level icon and award views, while the level
 * number itself stays private.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

data class LevelGift(
    @SerializedName("record_id")
    val recordId: String? = null,

    @SerializedName("vip_level")
    private val vipLevel: Int = 0,

    @SerializedName("level_icon")
    val vipLevelIcon: String? = null,

    @SerializedName("award_views")
    val awardViews: List<AwardView>? = null
)
