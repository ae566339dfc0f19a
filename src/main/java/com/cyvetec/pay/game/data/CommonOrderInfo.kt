/*
 * Maps an order object from JSON through Gson and reports whether its status marks it as paid.
 */
package com.cyvetec.pay.game.data

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so keys missing from the JSON leave them null.
 */
data class CommonOrderInfo(
    @SerializedName("order_id")
    val orderId: String? = null,
    @SerializedName("order_desc")
    val orderTitle: String? = null,
    @SerializedName("pay_desc")
    val orderDesc: String? = null,
    @SerializedName("flow_id")
    val flowId: String? = null,
    @SerializedName("pay_price")
    val payPrice: Int? = null,
    @SerializedName("status")
    val payStatus: Int? = null
) {

    /**
     * 支付状态为 1 时表示已支付
     */
    fun isPaid(): Boolean {
        // A null status gives false.
        return payStatus == 1
    }
}
