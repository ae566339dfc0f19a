/*
 * Gson-mapped recharge limitations with two lookups, each returning the first matching entry, or
 * null when the list is null or empty or nothing matches.
 */
package com.cyvetec.pay.member.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class RechargeLimitationResponse(
    @SerializedName("limitations")
    val limitations: ArrayList<LimitationInfo>?
) : BaseModel() {

    companion object {
        const val LIMIT_RECHARGE_TYPE_KKB = 1
        const val LIMIT_RECHARGE_TYPE_VIP = 2
    }

    /**
     * 获取充值限制提示信息
     */
    fun getRechargeLimitTips(): LimitationInfo? {
        limitations?.let {
                for (info in it) {
                    // Only type 1 entries with tips count; a type 1 entry whose tips are null or
                    // empty is skipped.
                    if (info.limitType == LIMIT_RECHARGE_TYPE_KKB && !info.tips.isNullOrEmpty()) {
                        return info
                    }
                }
        }
        return null
    }

    /**
     * 获取VIP充值被限制的信息
     */
    fun getBanRechargeLimit(): LimitationInfo? {
        limitations?.forEach {
            // A type 2 entry matches whatever its tips hold.
            if (it.limitType == LIMIT_RECHARGE_TYPE_VIP) {
                return it
            }
        }
        return null
    }
}
