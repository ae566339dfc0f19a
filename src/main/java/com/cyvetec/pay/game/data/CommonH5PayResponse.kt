package com.cyvetec.pay.game.data

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

data class CommonH5PayResponse(
    @SerializedName("common_order")
    val commonOrderInfo: CommonOrderInfo? = null,
    @SerializedName("wallet")
    val commonWalletInfo: CommonWalletInfo? = null
) : BaseModel() {

    fun isKkbEnough(): Boolean {
        // False when any order or wallet field is null, so missing data never reads as enough.
        // Only the "nios_balance" field is compared, e.g. price 100 with balance 100 is enough.
        return commonOrderInfo != null && commonWalletInfo != null && commonOrderInfo.payPrice != null
                && commonWalletInfo.noIosBalance != null && commonOrderInfo.payPrice <= commonWalletInfo.noIosBalance
    }

    fun flowIdNoEquals(flowId: String): Boolean {
        // True when the order's flow id differs from the argument; a null order gives true.
        return commonOrderInfo?.flowId != flowId
    }
}
