package com.cyvetec.pay.kkb.track

import com.google.gson.annotations.SerializedName

/**
 * 充值值信息
 */

class ChargeValue(
    /**
     * 上次充值时间
     */
    @SerializedName("last_charge_time")
    val lastChargeTime: Int = -1,
    /**
     * 累计充值次数
     */
    @SerializedName("total_charge_cnt")
    val totalChargeCnt: String? = null,
    @SerializedName("total_charge_value")
    val totalChargeValue: Int = 0
)
