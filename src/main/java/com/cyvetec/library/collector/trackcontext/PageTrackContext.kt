/*
 * Holds per-page tracking state: the page, the view bound to it, a TrackContext tagged with the
 * page, and the time of the last open. Subclasses override the lifecycle hooks and bindTrackView.
 * The data methods forward to the TrackContext, and onDestroy removes the bound view from
 * TrackContextLinkManager.
 */
package com.cyvetec.library.collector.trackcontext

import android.view.View
import com.cyvetec.library.tracker.TrackContext
import java.lang.reflect.InvocationTargetException

open class PageTrackContext<T : Any>(page: T) {

    var page: T? = page

    var trackBindView: View? = null

    var trackContext: TrackContext = TrackContext(page)

    /**
     * Epoch milliseconds from System.currentTimeMillis, set on each onPageOpen; it stays 0 until
     * the first open.
     */
    var pageShowStartTime: Long = 0

    open fun onPageOpen() {
        resetPageShowStartTime()
    }

    open fun onPageClose() {

    }

    open fun onDestroy() {
        // Uses the view last passed to bindTrackView.
        TrackContextLinkManager.detachView(trackBindView)
    }

    open fun bindTrackView(trackBindView: View?) {
        this.trackBindView = trackBindView
    }

    fun addData(key: String?, value: Any?): TrackContext {
        return trackContext.addData(key, value)
    }

    fun containsKey(key: String): Boolean {
        return trackContext.containsKey(key)
    }

    /**
     * Reflection errors from reading annotated members propagate to the caller.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun bindModelDataToLastContext(t: Any) {
        TrackContextUtil.bindModelDataToLastContext(trackContext, t)
    }

    fun setLastVisibleTrackContext(trackContext: TrackContext?) {
        this.trackContext.lastVisibleTrackContext = trackContext
    }

    fun addDataForLastContext(key: String?, value: Any?) {
        this.trackContext.addDataForLastContext(key, value)
    }

    private fun resetPageShowStartTime() {
        this.pageShowStartTime = System.currentTimeMillis()
    }

}
