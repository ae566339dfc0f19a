/*
 * Gson-mapped reply to creating a recharge order: the order detail, a pay type, a raw pay_data
 * string and a signing contract. It also holds a private pay_way code that callers can read only
 * through two computed flags.
 */
package com.cyvetec.library.pay.api

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.net.model.BaseModel

/**
 * @description: 充值下单请求的返回值
 */
class CreatePayOrderResponse : BaseModel() {
    @SerializedName("pay_order")
    var payOrder: PayOrderDetailResponse? = null

    @SerializedName("pay_type")
    var payType = 0

    @SerializedName("pay_data")
    var payData: String? = null

    @SerializedName("user_pay_contract")
    var payContract: PayContract? = null

    @SerializedName("pay_way")
    private var payWay = 0

    /**
     * Each flag compares payWay with a different code (2 or 3), so at most one of them is true.
     */
    val isPayByQuery: Boolean
        get() = payWay == 2
    val isPayPasswordFree: Boolean
        get() = payWay == 3

    fun parase2H5PayData(): H5PayData? {
        return GsonUtil.fromJson(payData, H5PayData::class.java)
    }

}
