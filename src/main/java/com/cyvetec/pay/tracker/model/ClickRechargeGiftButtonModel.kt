/*
 * Defines the ClickRechargeGiftButton tracking event through BaseTrackModel(EventName), with three
 * CollectKey fields for the last recharge time, button name and gear name.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *
 *充值中心页点击充值赠送 Btn 埋点
 */
class ClickRechargeGiftButtonModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "ClickRechargeGiftButton"//充值中心页点击充值赠送 Btn 埋点
    }

    /**
     * LastRechargeTime starts at 0 here, while the popup and wallet models start the same key at
     * -1.
     */
    @CollectKey(key = "LastRechargeTime")
    private var LastRechargeTime = 0
    @CollectKey(key = "ButtonName")
    private var ButtonName = "无"// 点击按钮名称
    @CollectKey(key = "GearName")
    private var GearName = "无"// 档位名称

}
