/*
 * Base activity that creates a tracking context in onCreate and reports page events to
 * TrackAspect: open after resume, close after pause, and destroy before teardown. Data added
 * through the interface goes into that context, so calls made before onCreate are silently
 * dropped.
 */
package com.cyvetec.lib.gallery.mvvm

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cyvetec.library.collector.trackcontext.ActivityTrackContext
import com.cyvetec.library.collector.trackcontext.IPageTrackContext
import com.cyvetec.library.collector.trackcontext.PageTrackContext
import com.cyvetec.library.tracker.route.Level
import com.cyvetec.track.horadric.aop.TrackAspect

open class MVVMActivity : FragmentActivity(), IPageTrackContext<Activity> {

    /**
     * Null until onCreate runs, which is why every use goes through a safe call.
     */
    private var trackContext: ActivityTrackContext? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackContext = ActivityTrackContext(this)
    }

    override fun onStart() {
        // Started before super.onStart, so the context is active before the framework's own start
        // handling, including attached fragments.
        trackContext?.onStart()
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        TrackAspect.onPageOpenAfter(this)
    }

    override fun onPause() {
        super.onPause()
        TrackAspect.onPageCloseAfter(this)
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onDestroy() {
        // Reported before super.onDestroy, while the activity is still intact.
        TrackAspect.onPageDestroy(this)
        super.onDestroy()
    }

    override fun getPageContext(): PageTrackContext<Activity>? {
        return trackContext
    }

    override fun isMainPage(): Boolean {
        return false
    }

    override fun addData2TrackContext(key: String, value: Any?) {
        trackContext?.addData(key, value)
    }

    override fun addData2LastTrackContext(key: String, value: Any?) {
        trackContext?.addDataForLastContext(key, value)
    }

    override fun getPageLevel(): Level {
        return Level.IGNORE
    }

    override fun getPageName(): String {
        return ""
    }
}
