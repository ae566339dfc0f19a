/*
 * Gson model that maps four integer recharge fields from JSON; latest_balance is read into
 * lastBalance.
 */
package com.cyvetec.pay.tracker

import com.google.gson.annotations.SerializedName

data class KKBRechargeInfo(
    @SerializedName("latest_balance") val lastBalance: Int,
    @SerializedName("last_recharge_time") val lastRechargeTime: Int,
    @SerializedName(value = "last_second_recharge_time") val lastSecRechargeTime: Int,
    @SerializedName("total_charge_cnt") val totalRechargeCount: Int
)
