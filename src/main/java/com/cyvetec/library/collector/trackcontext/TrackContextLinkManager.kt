/*
 * Keeps a weak map from views to their TrackContexts and links each newly attached context to a
 * parent. An activity context takes as its parent the last track context of the activity that
 * ActivityRecordMgr returns for index 1. Other contexts take the context of the nearest registered
 * ancestor view. Lookups by view walk up the view hierarchy, and detaching clears the context's
 * tag and drops the entry.
 */
package com.cyvetec.library.collector.trackcontext

import android.app.Activity
import android.content.Context
import android.view.View
import com.cyvetec.library.base.manager.ActivityRecordMgr
import com.cyvetec.library.base.utils.LogUtils
import com.cyvetec.library.tracker.TrackContext
import java.util.WeakHashMap

object TrackContextLinkManager {

    /**
     * WeakHashMap holds its keys weakly, so the entry for a view that is no longer referenced
     * elsewhere can vanish without detachView.
     */
    var viewMap = WeakHashMap<View, TrackContext>()

    fun attachViewWithContext(trackView: View?, trackContext: TrackContext?, isActivityContext: Boolean) {
        // A view already in the map keeps its original context and parent, so callers wanting a
        // new context must detach first, as ViewTrackContextHelper does.
        if (trackContext == null || viewMap.containsKey(trackView)) {
            return
        }
        // A null view still gets its parent linked but is not stored, so it cannot be found by
        // view later.
        if (trackView != null) {
            viewMap[trackView] = trackContext
        }
        var findContext: TrackContext? = null
        if (isActivityContext) {
            (ActivityRecordMgr.getInstance().getActivity(1) as? IPageTrackContext<*>)?.run {
                this.pageContext?.trackContext?.run {
                    findContext = lastTrackContext()
                }
            }
            trackContext.parentTrackContext = findContext
        } else {
            // Starts from the parent view so that the context does not find itself as its own
            // parent.
            trackContext.parentTrackContext = findTrackContextByView(trackView?.parent as? View)
        }

        printContextLink(trackContext)
    }

    private fun printContextLink(trackContext: TrackContext?) {
        if (!LogUtils.isEnabled) {
            return
        }
        val builder = StringBuilder()
        builder.append(" context link is : ")
        builder.append(trackContext?.tag?.javaClass?.simpleName)
        var context = trackContext?.parentTrackContext
        while (context != null) {
            builder.append("-> ")
            builder.append(context.tag?.javaClass?.simpleName)
            builder.append(" ")
            context = context.parentTrackContext
        }
        LogUtils.trace(TrackContextUtil.getTAG(), builder.toString())
    }

    fun findTrackContextByContext(context: Context?): TrackContext? {
        return if (context is IPageTrackContext<*>) {
            (context as IPageTrackContext<Activity>).pageContext?.trackContext
        } else null
    }

    /**
     * Checks the given view first, so a registered view returns its own context.
     */
    fun findTrackContextByView(trackView: View?): TrackContext? {
        var tempView = trackView
        while (tempView != null) {
            if (viewMap[tempView] != null) {
                return viewMap[tempView]
            }
            tempView = tempView.parent as? View
        }
        return null
    }

    fun detachView(trackView: View?) {
        val trackContext = viewMap[trackView]
        trackContext?.clearTag()
        viewMap.remove(trackView)
    }

    fun containsView(trackView: View?): Boolean {
        return viewMap.containsKey(trackView)
    }

}
