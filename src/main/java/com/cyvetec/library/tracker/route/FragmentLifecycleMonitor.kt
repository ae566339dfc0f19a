/*
 * Feeds fragment visibility into the page tracker once init registers it: a fragment that already
 * has a page node is treated as a return, any other as a new page. It also tracks live fragments
 * so that onNewIntent can clear the page nodes of every fragment that belongs to that activity.
 */
package com.cyvetec.library.tracker.route

import android.app.Activity

import androidx.fragment.app.Fragment

import com.cyvetec.library.arch.base.AbsFragmentLifeCycleCallback
import com.cyvetec.library.arch.base.FragmentLifecycleRegistry

/**
 * 监听fragment生命周期
 */
internal object FragmentLifecycleMonitor : AbsFragmentLifeCycleCallback() {

    /**
     * Holds fragments between their create and destroy callbacks; only onNewIntent reads it.
     */
    private val activeFragments = ArrayList<Fragment>()

    fun init() {
        FragmentLifecycleRegistry.registerCallback(this)
    }

    override fun onFragmentCreate(fragment: Fragment) {
        super.onFragmentCreate(fragment)
        activeFragments.add(fragment)
    }

    override fun onFragmentDestroy(fragment: Fragment) {
        activeFragments.remove(fragment)
        super.onFragmentDestroy(fragment)
    }

    override fun onFragmentVisible(fragment: Fragment) {
        if (PageNode[fragment] != null) {
            KKTrackPageManger.goBackToPage(fragment)
        } else {
            KKTrackPageManger.addNewPage(fragment)
        }
    }

    internal fun onNewIntent(activity: Activity) {
        // Matches by the fragment's current host, so a fragment that is already detached has a
        // null activity and is skipped.
        val collection = activeFragments.filter {
            it.activity == activity
        }
        collection.forEach {
            PageNode.remove(it)
        }
    }
}
