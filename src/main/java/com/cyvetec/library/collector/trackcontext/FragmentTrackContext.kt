/*
 * Links a Fragment's track context into its host Activity's context. When the host implements
 * IPageTrackContext with an ActivityTrackContext, opening the fragment reports its context to the
 * activity as visible. Closing reports it with visible false, but only while the host is the top
 * activity. bindTrackView attaches the view as a non-activity context, so its parent comes from
 * the view tree.
 */
package com.cyvetec.library.collector.trackcontext

import android.view.View
import androidx.fragment.app.Fragment
import com.cyvetec.library.base.manager.ActivityRecordMgr

open class FragmentTrackContext(page: Fragment) : PageTrackContext<Fragment>(page) {

    override fun onPageOpen() {
        super.onPageOpen()
        val activity = page?.activity
        if (activity is IPageTrackContext<*>) {
            val lastTrackContext = activity.let {
                it.pageContext
            }
            if (lastTrackContext is ActivityTrackContext) {
                lastTrackContext.changeLastTrackContext(trackContext, true)
            }
        }
    }

    override fun onPageClose() {
        super.onPageClose()
        val activity = page?.activity
        if (activity is IPageTrackContext<*>) {
            val activityRecord = ActivityRecordMgr.getInstance()
            val top = activityRecord.topActivity
            // Compares with the top activity from ActivityRecordMgr, so a fragment closing inside
            // a background activity reports nothing.
            if (top == activity) {
                val lastTrackContext = activity.let {
                    it.pageContext
                }
                if (lastTrackContext is ActivityTrackContext) {
                    lastTrackContext.changeLastTrackContext(trackContext, false)
                }
            }
        }
    }

    override fun bindTrackView(trackBindView: View?) {
        super.bindTrackView(trackBindView)
        TrackContextLinkManager.attachViewWithContext(trackBindView, trackContext, false)
    }

}
