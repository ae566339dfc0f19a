/*
 * Tracking event model with a trigger page and a content name, both strings that default to "无".
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 进入排行榜的事件
 *
 */
class RankingPagePVModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "RankingPagePV"
        /**
         * Public, so other code can name the ContentName key without repeating the literal; the
         * ContentName field below is tagged with it.
         */
        const val KEY_CONTENT_NAME = "ContentName"
    }

    @CollectKey(key = "TriggerPage")
    var TriggerPage = "无"

    @CollectKey(key = KEY_CONTENT_NAME)
    var ContentName = "无"
}
