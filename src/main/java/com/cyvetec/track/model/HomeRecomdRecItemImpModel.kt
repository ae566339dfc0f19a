/*
 * Tracking event model with two string fields tagged by CollectKey, both defaulting to "无"; it
 * also overrides the base sampleRatio.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class HomeRecomdRecItemImpModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "HomeRecomdRecItemImp"
    }

    @CollectKey(key = "Curpage")
    var Curpage = "无"

    @CollectKey(key = "ItemName")
    var ItemName = "无"

    override fun sampleRatio() = 4
}
