/*
 * Looks up a key by walking outward from a TrackContext. Each context's own data is checked first.
 * The search then moves to the context of an enclosing registered view, or else to the recorded
 * parent context. When a CollectInput is given, the class names of visited tags are recorded as
 * sources for the key until the key is marked recorded.
 */
package com.cyvetec.library.collector.trackcontext

import android.app.Activity
import android.view.View
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.tracker.TrackContext

object TrackContextFinder {

    private val TAG = TrackContextFinder::class.java.simpleName

    fun getTAG(): String {
        return TAG
    }

    /**
     * get value from track context
     */
    fun getValueByContext(trackContext: TrackContext?, key: String): Any? {
        // A pageIndex of -1 never matches the activity counter, which starts at 0, so the search
        // runs to the end of the chain.
        return getValueByContext(trackContext, key, -1, null)
    }

    /**
     * get value by track context link
     */
    fun getValueByContext(trackContext: TrackContext?, key: String, pageIndex: Int, collectInput: CollectInput? = null): Any? {
        var lastContext = trackContext
        var count = 0
        // Once a key is marked recorded, later lookups stop adding sources for it.
        val pageRecorded = collectInput?.keyPageIsRecorder(key) ?: false
        while (lastContext != null) {
            val trackData = lastContext.findTrackData(key)
            if (!pageRecorded) {
                val tag: String = lastContext.tag?.javaClass?.name ?: "unknown"
                collectInput?.addTrackPageSource(key, tag)
            }
            if (trackData != null) {
                collectInput?.setKeyPageIsRecorded(key)
                return trackData
            } else if (lastContext.tag is Activity) {
                // count tracks activity contexts passed without a match; for example, pageIndex 0
                // stops at the first activity and returns null instead of following its parent.
                if (count++ == pageIndex) {
                    collectInput?.setKeyPageIsRecorded(key)
                    return null
                }
            } else if (lastContext.tag is View) {
                // A view context first jumps to the nearest registered ancestor view; only when
                // none exists does it fall back to parentTrackContext.
                val parentView = (lastContext.tag as View).parent
                val parentContext = TrackContextLinkManager.findTrackContextByView(parentView as? View)
                if (parentContext != null) {
                    lastContext = parentContext
                    continue
                }
            }
            lastContext = lastContext.parentTrackContext
        }
        collectInput?.setKeyPageIsRecorded(key)
        return null
    }

}
