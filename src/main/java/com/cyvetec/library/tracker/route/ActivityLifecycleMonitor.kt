/*
 * Once init registers it, routes each activity resume to the page tracker: as a return when the
 * activity already has a page node, and as a new page otherwise. A new intent drops the node of
 * the activity and of its live fragments, so the next resume adds the page again.
 */
package com.cyvetec.library.tracker.route

import android.app.Activity
import android.content.Intent

import com.cyvetec.library.base.ActivityLifecycleRegistry
import com.cyvetec.library.base.abs.AbsActivityLifeCycleCallback

/**
 * activity生命周期监听
 */
internal object ActivityLifecycleMonitor : AbsActivityLifeCycleCallback() {

    fun init() {
        //注册activity生命周期
        ActivityLifecycleRegistry.register(this)
    }

    override fun onActivityResumed(activity: Activity) {
        if (PageNode[activity] != null) {
            KKTrackPageManger.goBackToPage(activity)
        } else {
            KKTrackPageManger.addNewPage(activity)
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent) {
        PageNode.remove(activity)
        FragmentLifecycleMonitor.onNewIntent(activity)
    }

}
