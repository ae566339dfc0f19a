/*
 * Models the UrgeExposure event with a single TopicID under a CollectKey key. Only this module can
 * construct it, because the constructor is internal.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class UrgeExposureModel internal constructor() : BaseTrackModel(EventName) {
    @CollectKey(key = "TopicID")
    var TopicID: Long = 0

    companion object {

        /**
         * 事件名称
         */
        const val EventName = "UrgeExposure"
    }
}
