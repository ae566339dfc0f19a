/*
 * Attaches TrackContexts to arbitrary views and writes data into them. Attaching first detaches
 * any existing registration, because TrackContextLinkManager ignores views it already holds. The
 * new context is linked as a view context, so its parent comes from the nearest registered
 * ancestor view.
 */
package com.cyvetec.library.collector.trackcontext

import android.view.View
import com.cyvetec.library.tracker.TrackContext

object ViewTrackContextHelper {

    fun attachView(view: View) {
        if (TrackContextLinkManager.containsView(view)) {
            detachView(view)
        }
        val context = TrackContext(view)
        TrackContextLinkManager.attachViewWithContext(view, context, false)
    }

    fun attachView(view: View, context: TrackContext) {
        if (TrackContextLinkManager.containsView(view)) {
            detachView(view)
        }
        TrackContextLinkManager.attachViewWithContext(view, context, false)
    }

    fun detachView(view: View) {
        TrackContextLinkManager.detachView(view)
    }

    fun addData(view: View, key: String?, value: Any?) {
        // A registered view returns its own entry from findTrackContextByView; otherwise a fresh
        // context is created and attached before it receives the data.
        val trackContext = if (TrackContextLinkManager.containsView(view)) {
            TrackContextLinkManager.findTrackContextByView(view)
        } else {
            TrackContext(view).apply {
                TrackContextLinkManager.attachViewWithContext(view, this, false)
            }
        }
        trackContext?.addData(key, value)
    }

    fun addData(view: View, map: Map<String, Any>) {
        val trackContext = if (TrackContextLinkManager.containsView(view)) {
            TrackContextLinkManager.findTrackContextByView(view)
        } else {
            TrackContext(view).apply {
                TrackContextLinkManager.attachViewWithContext(view, this, false)
            }
        }
        trackContext?.addData(map)
    }
}
