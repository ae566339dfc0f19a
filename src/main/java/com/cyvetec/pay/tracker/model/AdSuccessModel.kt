/*
 * Defines the AdSuccess tracking event, passing EventName to BaseTrackModel. It holds six
 * CollectKey-tagged fields: entrance, notice type, topic and login state, plus two outcome flags.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 广告赠送成功
 */
class AdSuccessModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "AdSuccess"
    }

    @CollectKey(key = "EntranceName")
    private var EntranceName = "无"

    @CollectKey(key = "NoticeType")
    private var NoticeType = "无"

    @CollectKey(key = "TopicID")
    private var TopicID = 0L

    @CollectKey(key = "IsLogin")
    private var IsLogin = false

    /**
     * IsRewardSuccess and AdPaid both start false, as IsLogin does, so the outcome flags only turn
     * true if they are set.
     */
    @CollectKey(key = "IsRewardSuccess")
    private var IsRewardSuccess = false

    @CollectKey(key = "AdPaid")
    private var AdPaid = false
}
