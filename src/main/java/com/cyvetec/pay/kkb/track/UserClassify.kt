package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName

/**
 * 用户分类
 */

class UserClassify(
    /**
     * 上月消耗KK币
     */
    @SerializedName("last_month_consume_kkb")
    val lastMonthConsumeKkb: Int = 0,
    /**
     * 累计消耗KK币
     */
    @SerializedName("total_consume_kkb")
    val totalConsumeKkb: Int = 0
)
