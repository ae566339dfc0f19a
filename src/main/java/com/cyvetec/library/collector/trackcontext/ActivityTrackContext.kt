/*
 * Ties an Activity's track context to its content view. onStart looks up the exposure view under
 * android.R.id.content and binds it, and the first binding registers the context with
 * TrackContextLinkManager as an activity context, so its parent is taken from ActivityRecordMgr.
 * Fragments report their own context through changeLastTrackContext, which stores it as the last
 * visible one.
 */
package com.cyvetec.library.collector.trackcontext

import android.app.Activity
import android.view.View
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.view.exposure.aop.ViewExposureAop

open class ActivityTrackContext(page: Activity) : PageTrackContext<Activity>(page) {

    /**
     * Guards registration so that repeated onStart calls only update trackBindView and never
     * attach the context a second time.
     */
    private var hasBindTrackContext = false

    fun onStart() {
        val trackView = page?.let {
            ViewExposureAop.findExposureView(
                it,
                android.R.id.content,
                "com.cyvetec.library.collector.trackcontext.ActivityTrackContext : onStart : ()V"
            )
        }
        bindTrackView(trackView)
    }

    fun changeLastTrackContext(trackContext: TrackContext?, changeToVisible: Boolean) {
        if (changeToVisible) {
            if (LogUtils.isEnabled) {
                LogUtils.trace("TrackContextUtil", "changeLastTrackContext visible ->" + trackContext?.tag)
            }
            this.trackContext.lastVisibleTrackContext = trackContext
        }
    }

    override fun bindTrackView(trackBindView: View?) {
        super.bindTrackView(trackBindView)
        if (!hasBindTrackContext) {
            LogUtils.trace("TrackContextUtil", "current context is -> " + page?.javaClass?.simpleName)
            TrackContextLinkManager.attachViewWithContext(this.trackBindView, this.trackContext, true)
            hasBindTrackContext = true
        }
    }
}
