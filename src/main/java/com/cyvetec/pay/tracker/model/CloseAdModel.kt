/*
 * Defines the CloseAd tracking event through BaseTrackModel(EventName). It has three CollectKey
 * fields: TopicID starting at 0, EntranceName at "无" and IsBuySuccess at false.
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 关闭广告
 */
class CloseAdModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "CloseAd"
    }

    @CollectKey(key = "TopicID")
    private var TopicID = 0L

    @CollectKey(key = "EntranceName")
    private var EntranceName = "无"

    @CollectKey(key = "IsBuySuccess")
    private var IsBuySuccess = false
}
