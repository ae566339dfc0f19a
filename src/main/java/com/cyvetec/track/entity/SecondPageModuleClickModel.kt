/*
 * Models the SecondPageModuleClick event. CurPage and ButtonName carry CollectKey keys, and the
 * companion constant is passed to BaseTrackModel as the event type.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class SecondPageModuleClickModel : BaseTrackModel(EventType) {
    @CollectKey(key = "CurPage")
    var CurPage: String = "无"

    @CollectKey(key = "ButtonName")
    var ButtonName: String = "无"

    companion object {
        /**
         * 事件类型
         */
        const val EventType = "SecondPageModuleClick"
    }
}
