/*
 * Tracking event model that carries only its event name, with no CollectKey fields.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.api.BaseTrackModel

class VisitPostRewardListModel : BaseTrackModel(EventName){
    companion object {
        const val EventName = "VisitPostRewardList"
    }
}
