/*
 * Plain Gson data holder for a cumulative recharge activity. It holds the recharged amount, button
 * text, award state and link, two level lists, and the timing, title, id, title image and
 * description texts. It is not Parcelable and has no logic.
 */
package com.cyvetec.comic.rest.model.API

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * accumTitleImage and accumDesc have no default, so a Kotlin caller must pass them; every other
 * parameter may be left out.
 */
data class KKBAccumActivity(
    /**
     * 累计充值快币数量
     */
    @SerializedName("accum_recharge_value")
    var rechargeValue: Int? = 0,

    /**
     * 按钮文案
     */
    @SerializedName("button_text")
    var buttonText: String? = null,

    /**
     * 某个档位等级奖励领取状态
     */
    @SerializedName("has_award")
    var hasAward: Boolean = false,

    /**
     * 领取链接
     */
    @SerializedName("award_url")
    var awardUrl: String? = null,

    /**
     * 累计充值升级弹窗，档位列表（升级弹窗的数据源）
     */
    @SerializedName("accum_level_list")
    var totalLevelList: ArrayList<KKBtotalLevelInfo>? = null,

    /**
     * 充值促销活动推送条，档位列表
     */
    @SerializedName("flash_accum_level_list")
    var rechargePresentBanner: ArrayList<KKBtotalLevelInfo>? = null,

    @SerializedName(value = "activity_time_text")
    val activityTimingText: String? = null,

    @SerializedName("activity_title")
    val activityName: String? = null,

    @SerializedName("activity_id")
    val activityId: Long? = null,

    @SerializedName("accum_title_image")
    val accumTitleImage: String?,

    @SerializedName("accum_desc")
    val accumDesc: String?
)
