package com.cyvetec.track.entity

import com.cyvetec.library.tracker.KKTracker
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * 免密支付页面曝光
 */
class VisitAutoPayModel : BaseTrackModel("VisitAutoPay") {

    var payTypeInfo: String = "无"

    fun track() {
        // Sends through KKTracker with no context object, under this model's event name.
        KKTracker.with(null).eventName(eventName).event(this).track()
    }
}
