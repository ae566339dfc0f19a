/*
 * Supplies the tracker factory, wrapping each tracking target, even null, in a new KKCollectTrack.
 */
package com.cyvetec.track

import com.cyvetec.library.tracker.api.ITracker
import com.cyvetec.library.tracker.api.ITrackerFacade
import com.cyvetec.track.sonsor.KKCollectTrack

class CollectorTrackFacade : ITrackerFacade {
    override fun newTracker(trackTarget: Any?): ITracker {
        return KKCollectTrack(trackTarget)
    }
}
