/*
 * Defines the ClickAd tracking event through BaseTrackModel(EventName). It has six
 * CollectKey-tagged fields: topic id, login state, load state and three text fields that default
 * to "无".
 */
package com.cyvetec.pay.tracker.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class ClickAdModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "ClickAd"
    }

    @CollectKey(key = "TopicID")
    private var TopicID = 0L

    @CollectKey(key = "IsLogin")
    private var IsLogin = false

    /**
     * IsLoadSuccess starts true, while IsLogin starts false; PayPopupModel starts the same key as
     * false.
     */
    @CollectKey(key = "IsLoadSuccess")
    private var IsLoadSuccess = true

    @CollectKey(key = "EntranceName")
    private var EntranceName = "无"

    @CollectKey(key = "NoticeType")
    private var NoticeType = "无"

    @CollectKey(key = "ActivityName")
    private var ActivityName = "无"

}
