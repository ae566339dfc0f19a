/*
 * Creates the debug viewer's floating UI: a draggable-size button, a full-screen event list and a
 * full-screen event detail. Each created view is registered with TrackViewerFloatWindowManager so
 * it can be refreshed and removed later.
 */
package com.cyvetec.library.tracker.viewer

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import com.cyvetec.library.tracker.model.Event

object TrackViewerUtils {

    fun showFloatButton(context: Context?) {
        // A null context makes this a no-op.
        if (context == null) {
            return
        }

        val floatButton = TrackViewerFloatButton(context)
        // The button attaches itself and is then only recorded, unlike the list and detail views,
        // which are attached through addView.
        floatButton.show(getFloatBtnLayoutParam())
        TrackViewerFloatWindowManager.recordView(floatButton)
    }

    fun showTrackListView(context: Context, eventList: MutableList<Event>) {
        // The application context is used so the window does not hold a reference to an activity.
        val trackListLayout = TrackListLayout(context.applicationContext)
        trackListLayout.setEventList(eventList)
        TrackViewerFloatWindowManager.addView(trackListLayout, getTrackListLayoutParam())
    }

    fun showTrackDetailView(context: Context, event: Event) {
        val trackDetailLayout = TrackDetailLayout(context.applicationContext)
        trackDetailLayout.setEvent(event)
        TrackViewerFloatWindowManager.addView(trackDetailLayout, getTrackDetailLayoutParam())
    }

    fun getFloatBtnLayoutParam(): WindowManager.LayoutParams {
        // Only the size is set here; all other window parameters keep their default values.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return layoutParams
    }

    fun getTrackListLayoutParam(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return layoutParams
    }

    /**
     * These values are identical to the list parameters, so the detail view covers the list
     * beneath it.
     */
    fun getTrackDetailLayoutParam(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return layoutParams
    }
}
