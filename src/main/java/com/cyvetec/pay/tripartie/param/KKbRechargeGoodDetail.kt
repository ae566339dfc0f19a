package com.cyvetec.pay.tripartie.param

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.ChargeWallet
import com.cyvetec.comic.rest.model.KKBRechargeGood
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.library.net.model.BaseModel

/**
 * 充值商品详情数据封装类
 */
data class KKbRechargeGoodDetail(
    @SerializedName("recharge_value_limit")
    val rechargeValueLimit: Int = 0,//充值功能是否禁用
    @SerializedName("recharge_good")
    val good: KKBRechargeGood? = null,//充值商品
    @SerializedName("user_account")
    val wallet: ChargeWallet? = null,//充值钱包信息
    @SerializedName("pay_types")
    val payTypes: List<PayType>? = null//支付方式列表
) : BaseModel() {
    //充值功能是否禁用
    val isForbid get(): Boolean = rechargeValueLimit == 1

    //钱包是否被冻结
    val isWalletFrozen get(): Boolean? = wallet?.isWalletFrozen()
}
