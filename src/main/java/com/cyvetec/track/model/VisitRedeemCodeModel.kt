/*
 * Tracking event model with one gender field; the event name is passed to the base class as a
 * literal.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class VisitRedeemCodeModel : BaseTrackModel("VisitRedeemCode") {

    /**
     * JvmField exposes GenderType as a plain public field to Java callers instead of getter and
     * setter methods.
     */
    @CollectKey(key = "GenderType")
    @JvmField
    var GenderType: String = "无"
}
