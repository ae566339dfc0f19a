/*
 * Gathers the inputs for showing pay options and starting a recharge: available pay types, goods,
 * source, page, balance, flags, tracking parameters and result callbacks. Setting rechargeGood
 * also updates goodId, so the two match unless goodId is assigned directly.
 */
package com.cyvetec.pay.tripartie.param

import com.cyvetec.comic.rest.model.MemberRechargeGood
import com.cyvetec.comic.rest.model.PayType
import com.cyvetec.comic.rest.model.RechargeGood

class PayTypeParam {

    var payTypes: List<PayType>? = null //支付方式
    var rechargeCount: Int = 0//充值次数
    var rechargeGood: RechargeGood? = null
        set(value) {
            this.goodId = value?.id.let {
                it
            } ?: 0L
            field = value
        }
    /**
     * Defaults to PaySource.sourceCodeOne, the same value that PaySource.defaultSource() returns.
     */
    var paySource: Int = PaySource.sourceCodeOne//充值来源
    var payPosition: Int = 0//位置
    var payTitle: String? = null//支付描述标题
    var payDesc: String? = null//支付描述内容
    var rechargePage = RechargePage.RECHARGE_CENTER//充值面板
    var balance: Long = 0L//KB余额
    var selectedGood: RechargeGood? = null//选中的商品
    var showDialog: Boolean = false//是否显示开会员弹框
    var forceRecharge: Boolean = false//是否强制充值
    var vipOnly: Boolean = false//是否显示会员单独面板
    var memberTrackParam: MemberRechargeTrackParam? = null//埋点参数
    var kkbTrackParam: KKbRechargeTrackParam? = null//埋点参数
    var memberRechargeGood: MemberRechargeGood? = null//会员充值数据
    var succeedViewAction: () -> Unit = {}
    var moneyPayType: MoneyPayType? = null//默认选择的支付方式
    /**
     * Receives an Int result and, like the other actions, defaults to a no-op.
     */
    var payResultAction: (Int) -> Unit = {}
    var retryPayAction: () -> Unit = {}
    var goodId: Long = 0L
    var payMethod: Int = 0

    companion object {
    }
}
