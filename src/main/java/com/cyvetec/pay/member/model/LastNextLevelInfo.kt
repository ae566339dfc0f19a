package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName

/**
 * 描述:会员中心，上一等级的等级信息
 */
data class LastNextLevelInfo(
    @SerializedName("grouth_score")
    val grouthScore: Int = 0,
    @SerializedName("level")
    val level: Int = 0,
    @SerializedName("level_name")
    private val levelName: String? = null,
    @SerializedName("level_icon")
    val levelIcon: String? = null
)
