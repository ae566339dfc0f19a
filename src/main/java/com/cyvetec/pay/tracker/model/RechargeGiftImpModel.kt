/*
 * Defines the RechargeGiftImp tracking event. Its event name is passed to the BaseTrackModel
 * constructor, and three private String fields are marked with CollectKey under their own names,
 * each starting as "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 礼包支付页上Imp的Model
 */
class RechargeGiftImpModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * The superclass constructor call in the class header receives this constant, so renaming
         * it changes the reported event name.
         */
        const val EventName = "RechargeGiftImp"
    }

    /**
     * 浮层名称
     */
    @CollectKey(key = "ActivityName")
    private var ActivityName: String? = "无"

    /**
     * 活动ID
     */
    @CollectKey(key = "LiveActivityID")
    private var LiveActivityID: String? = "无"

    /**
     * 档位名称
     */
    @CollectKey(key = "GearName")
    private var GearName: String? = "无"

}
