/*
 * Defines the ReadSMSRecharge tracking event through BaseTrackModel(EventName), with a Long
 * payment amount starting at 0 and a trigger page starting at "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *
 * 浏览短信充值
 */
class ReadSMSRechargeModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "ReadSMSRecharge"//浏览短信充值
    }

    @CollectKey(key = "PaymentsAccount")
    private var PaymentsAccount = 0L//支付金额
    @CollectKey(key = "TriggerPage")
    private var TriggerPage = "无" //触发页面
}
