/*
 * Models the SpeedPlayResult event, reporting ComicID, TopicID and PlayStatus under CollectKey
 * keys. The internal constructor limits creation to this module.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class SpeedPlayResultModel internal constructor() : BaseTrackModel(EventName) {
    @CollectKey(key = "ComicID")
    var ComicID: Long = 0

    @CollectKey(key = "TopicID")
    var TopicID: Long = 0

    @CollectKey(key = "PlayStatus")
    var PlayStatus = "无"

    companion object {

        /**
         * 事件名称
         */
        const val EventName = "SpeedPlayResult"
    }
}
