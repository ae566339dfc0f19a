package com.cyvetec.pay.comic.layer.consume.model

import com.google.gson.annotations.SerializedName

/**
 * 新的代金券信息
 */
data class VoucherInfo(
    @SerializedName("red_packet_balance")
    var voucherBalance: Int = 0,
    @SerializedName("red_packet_activity_id")
    var voucherId: Long = 0,
    @SerializedName("red_packet_activity_name")
    var voucherName: String? = null
)
