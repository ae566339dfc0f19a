/*
 * Defines the AdFailReason tracking event: the class passes its EventName to BaseTrackModel and
 * declares five CollectKey-tagged private fields. The text fields start as "无", TopicID starts at
 * 0 and IsLogin starts as false.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class AdFailReasonModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "AdFailReason"
        /**
         * Public text constant kept beside EventName; no field in this class is initialised from
         * it, so FailReason still starts as "无".
         */
        const val TYPE_LOADING_FAIL = "未请求到广告"
    }

    @CollectKey(key = "EntranceName")
    private var EntranceName = "无"

    @CollectKey(key = "FailReason")
    private var FailReason = "无"

    @CollectKey(key = "NoticeType")
    private var NoticeType = "无"

    @CollectKey(key = "TopicID")
    private var TopicID = 0L

    @CollectKey(key = "IsLogin")
    private var IsLogin = false
}
