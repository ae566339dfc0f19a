/*
 * Defines the ClickWalletRechargeButton tracking event through BaseTrackModel(EventName), with a
 * time field starting at -1 and a button name starting at "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *
 * 充值中心页点击充值 Btn 埋点
 */
class ClickWalletRechargeButtonModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "ClickWalletRechargeButton"//充值中心页点击充值 Btn 埋点
    }

    @CollectKey(key = "LastPayTime")
    private var LastRechargeTime = -1
    @CollectKey(key = "ButtonName")
    private var ButtonName = "无"  // 点击按钮名称
}
