/*
 * Models the VisitActivityCenter event, which carries no properties beyond the event name.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.api.BaseTrackModel

class VisitActivityCenterModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * 事件名称
         */
        const val EventName = "VisitActivityCenter"
    }
}
