/*
 * Defines the VisitVoucherList tracking event. Two private String fields, TriggerButton and
 * TriggerPage, are collected under matching keys and default to "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 访问抵扣券列表页
 */
class VisitVoucherListModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "VisitVoucherList"
    }

    /**
     * 触发按钮
     */
    @CollectKey(key = "TriggerButton")
    private var TriggerButton: String? = "无"

    /**
     * 来源页面
     */
    @CollectKey(key = "TriggerPage")
    private var TriggerPage: String? = "无"
}
