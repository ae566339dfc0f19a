/*
 * Defines the ReadMyWallet tracking event through BaseTrackModel(EventName), recording balance,
 * trigger page, membership, recharge type, last recharge time, VIP right and button. Text fields
 * default to "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *
 * 阅读我的钱包
 */
class ReadMyWalletModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "ReadMyWallet"//阅读我的钱包
    }

    /**
     * LatestBalance is a Long starting at 0, the same key and type as in PayPopupModel.
     */
    @CollectKey(key = "LatestBalance")
    private var LatestBalance = 0L//最新余额
    @CollectKey(key = "TriggerPage")
    private var TriggerPage = "无" //触发页面
    @CollectKey(key = "MembershipClassify")//用户会员状态
    private var MembershipClassify = "无"
    @CollectKey(key = "RechargeType")//充值类型
    private var RechargeType = "无"
    /**
     * LastRechargeTime starts at -1, so an unset value differs from a real time.
     */
    @CollectKey(key = "LastRechargeTime")//上次充值时间
    private var LastRechargeTime = -1
    @CollectKey(key = "VIPRight")//vip权益
    private var VIPRight = "无"
    @CollectKey(key = "ButtonName")//页面点击行为
    private var ButtonName = "无"
}
