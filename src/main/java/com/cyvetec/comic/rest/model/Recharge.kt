/*
 * Groups the Gson-mapped data for one recharge type: its names and descriptions, its KB and member
 * goods, and the pay channels it offers. The helper predicates compare rechargeType with the
 * companion codes. allGoodList reorders the member goods for display and records in
 * findAutoPayGood whether queryId matched.
 */
package com.cyvetec.comic.rest.model

import com.google.gson.annotations.SerializedName
import com.cyvetec.library.net.model.BaseModel

/**
 *
 * 充值信息
 */
class Recharge(
        @SerializedName("recharge_type")
        var rechargeType: Int = 0,
        @SerializedName("recharge_type_desc")
        var rechargeTypeDesc: String? = null,
        @SerializedName("recharge_type_name")
        var rechargeTypeName: String? = null,

        // 连续充值的描述
        @SerializedName("recharge_type_renew_desc")
        var continueRechargeDesc: String? = null,

        // 连续充值的标题
        @SerializedName("recharge_type_renew_name")
        var continueRechargeTitle: String? = null,

        // KB 的充值产品
        @SerializedName("recharge_goods")
        var rechargeGoods: List<KKBRechargeGood>? = null,

        // 会员的充值产品
        @SerializedName("member_goods")
        var memberGoods: List<MemberRechargeGood>? = null,

        // 支付渠道组
        @SerializedName("pay_types")
        var payTypes: List<PayType>? = null) : BaseModel() {
    // 默认为-1
    var queryId: Long = -1
    var autoPayTypeShow :Boolean = false
    var autoContinueStatus :Boolean = false
    var findAutoPayGood :Boolean = false

    /**
     * Each read builds a new list from memberGoods and overwrites findAutoPayGood, so check that
     * flag only after reading this property. A good whose id equals queryId goes first, otherwise
     * the first selected good does. Example: ids [5, 7, 9] with queryId 7 give [7, 5, 9] and
     * findAutoPayGood true. With the default queryId of -1 and nothing selected, the order stays
     * [5, 7, 9]. Null memberGoods gives an empty list.
     */
    val allGoodList: List<MemberRechargeGood>
        get() {
            val allList = ArrayList<MemberRechargeGood>()
            memberGoods?.let {
                allList.addAll(it)
            }
            allList.firstOrNull { it.id == queryId }?.let {
                findAutoPayGood = true
                allList.remove(it)
                allList.add(0, it)
                return allList
            }
            findAutoPayGood = false
            allList.firstOrNull { it.isSelected() }?.let {
                allList.remove(it)
                allList.add(0, it)
                return allList
            }

            return allList
        }

    /**
     * 是否是微信， 支付宝， QQ， 华为充值
     */
    fun commonRecharge(): Boolean {
        return rechargeType == RECHARGE_TYPE_ALI_QQ_WX || rechargeType == RECHARGE_TYPE_HW
    }

    /**
     * 是否是短信充值
     */
    fun smsRecharge(): Boolean {
        return rechargeType == RECHARGE_TYPE_SMS
    }

    /**
     * 是否是国际化充值
     */
    fun abroadRecharge(): Boolean {
        return rechargeType == RECHARGE_TYPE_GOOGLE
    }

    companion object {
        const val RECHARGE_TYPE_GOOGLE = 8
        const val RECHARGE_TYPE_ALI_QQ_WX = 1
        const val RECHARGE_TYPE_HW = 7
        const val RECHARGE_TYPE_SMS = 3
    }
}
