/*
 * Extension functions that add a key/value pair to a tracking context reached from a Context, View
 * or list ViewHolder, either to that context itself or to the one before it; a null key or value
 * makes each call return without doing anything.
 */
package com.cyvetec.track.base

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager
import com.cyvetec.library.tracker.TrackContext

/**
 * A Context that is not an IPageTrackContext, or that has no pageContext, is skipped silently.
 */
fun Context?.addDataForLastContext(key: String?, value: Any?) {
    if (key == null) return
    if (value == null) return

    (this as? IPageTrackContext<*>)?.pageContext?.addDataForLastContext(key, value)
}

fun Context.addDataForThisContext(key: String?, value: Any?) {
    if (key == null) return
    if (value == null) return

    (this as? IPageTrackContext<*>)?.pageContext?.addData(key, value)
}

fun View?.addDataForLastContext(key: String?, value: Any?) {
    if (key == null) return
    if (value == null) return

    TrackContextLinkManager.findTrackContextByView(this)?.lastTrackContext()?.addData(key, value)
}

fun View?.addDataForThisContext(key: String?, value: Any?) {
    if (key == null) return
    if (value == null) return

    TrackContextLinkManager.findTrackContextByView(this)?.addData(key, value)
}

fun RecyclerView.ViewHolder?.getTrackContext(): TrackContext? {
    this ?: return null

    return TrackContextLinkManager.findTrackContextByView(this.itemView)
}
