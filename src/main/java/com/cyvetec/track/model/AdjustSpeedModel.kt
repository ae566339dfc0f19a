/*
 * Defines the AdjustSpeed tracking event with one collected Speed field, which holds "4" until
 * set.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 调整速度模型
 *
 */
class AdjustSpeedModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "AdjustSpeed"
    }

    @CollectKey(key = "Speed")
    var speed: String? = "4"

}
