/*
 * Fluent holder for result-event settings; track() sends them through
 * CollectEventTrack.trackResultEvent. eventName is not the pipeline's event name: it is stored in
 * contentParams as resultType, which drives sampling, while the dispatched event is always named
 * ResultEvent.
 */
package com.cyvetec.track.horadric

import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.tracker.ContentParams
import com.cyvetec.library.tracker.TrackContext

class CollectTrackerBuilder {
    var eventName: String? = null
    var contentParams: ContentParams? = null
    var forceTrackParam: Any? = null
    var collectKeys: List<CollectItem>? = null
    /**
     * Copied onto the dispatched event's trackTime after the handlers run.
     */
    var trackType: Int = 1
    var trackContext: TrackContext? = null

    fun withEventName(eventName: String?): CollectTrackerBuilder {
        this.eventName = eventName
        return this
    }

    fun withContentParam(params: ContentParams?): CollectTrackerBuilder {
        this.contentParams = params
        return this
    }

    fun withForceTrackParam(forceTrackParam: Any?): CollectTrackerBuilder {
        this.forceTrackParam = forceTrackParam
        return this
    }

    fun withCollectKeys(collectKeys: List<CollectItem>?): CollectTrackerBuilder {
        this.collectKeys = collectKeys
        return this
    }

    fun withTrackType(trackType: Int): CollectTrackerBuilder {
        this.trackType = trackType
        return this
    }

    fun track() {
        // Created when missing so that resultType always has a place to be stored before sampling
        // reads it.
        if (contentParams == null) {
            contentParams = ContentParams()
        }
        eventName?.let {
            contentParams?.addData("resultType", it)
        }

        CollectEventTrack.trackResultEvent(this)
    }

    companion object {
        /**
         * A null context is replaced by an empty TrackContext, so trackResultEvent never falls
         * back itself.
         */
        fun crete(context: TrackContext? = null) = CollectTrackerBuilder().also {
            it.trackContext = context ?: TrackContext()
        }
    }
}
