/*
 * Maps one recharge option from JSON and exposes it read-only: a recharge type, its goods and the
 * pay types offered.
 */
package com.cyvetec.pay.comic.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.PayType

/**
 * The fields are private vars and there is no constructor, so Gson reflection fills them and the
 * public vals only read them.
 */
class RechargeGoodItem {
    @SerializedName("recharge_type")
    private var _rechargeType:Int = 0

    @SerializedName("recharge_goods")
    private var _rechargeGoods:List<ComicRechargeGood>? = null

    @SerializedName("pay_types")
    private var _payTypes:List<PayType>? = null

    val rechargeType get() = _rechargeType

    val rechargeGoods get() = _rechargeGoods

    val payTypes get() = _payTypes

    override fun equals(other: Any?): Boolean {
        // Lists are compared by content through List.equals. Two items with equal goods and pay
        // types are therefore equal even when the lists are different objects.
        return if (this === other) true else (other is RechargeGoodItem && _rechargeType == other._rechargeType && _rechargeGoods == other._rechargeGoods && _payTypes == other._payTypes)
    }

    override fun hashCode(): Int {
        var result = _rechargeType
        result = 31 * result + (_rechargeGoods?.hashCode() ?: 0)
        result = 31 * result + (_payTypes?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RechargeGoodItem(rechargeType=$_rechargeType, rechargeGoods=$_rechargeGoods, payType=$_payTypes)"
    }
}
