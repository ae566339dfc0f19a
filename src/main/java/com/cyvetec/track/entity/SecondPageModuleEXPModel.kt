/*
 * Models the SecondPageModuleEXP event, carrying only CurPage under a CollectKey key; the
 * companion constant names the event for BaseTrackModel.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class SecondPageModuleEXPModel : BaseTrackModel(EventType) {
    @CollectKey(key = "CurPage")
    var CurPage: String = "无"

    companion object {
        /**
         * 事件类型
         */
        const val EventType = "SecondPageModuleEXP"
    }
}
