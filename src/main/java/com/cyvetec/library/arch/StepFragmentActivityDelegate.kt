/*
 * Shows one step fragment at a time in a single container, chosen by tag. init must run first,
 * since the lazy fragment manager reads the stored activity. showFragment hides the current
 * fragment and shows or adds the target in one back-stack transaction, and currentFragment tracks
 * the top one.
 */
package com.cyvetec.library.arch

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyvetec.library.arch.base.BaseActivity

/**
 * Function: 步骤Fragment代理
 *
 */
abstract class StepFragmentActivityDelegate {
    private val fragmentManager: FragmentManager by lazy { activity.supportFragmentManager }

    private lateinit var activity: BaseActivity

    private var containerId = 0

    private var currentFragment: Fragment? = null

    /**
     * 初始化
     */
    fun init(activity: BaseActivity, containerId: Int, savedInstanceState: Bundle?) {
        this.activity = activity
        this.containerId = containerId
        if (savedInstanceState != null) {
            // After recreation the manager already holds the fragments, so the last unhidden one
            // in this container becomes current and nothing is added.
            currentFragment = fragmentManager.fragments.lastOrNull { it.id == containerId && !it.isHidden }
            if (currentFragment != null)
                return
        }
        val fragmentTag = getInitialFragmentTag()
        showFragment(fragmentTag, createArguments(activity.intent))
    }

    fun showFragment(fragmentTag: String, arguments: Bundle?) {
        // Requesting the fragment already on top does nothing, avoiding a duplicate back-stack
        // entry.
        if (currentFragment?.tag == fragmentTag)
            return

        val fragment: Fragment
        val alreadyAdded: Boolean
        if (fragmentManager.findFragmentByTag(fragmentTag) != null) {
            fragment = fragmentManager.findFragmentByTag(fragmentTag) as Fragment
            alreadyAdded = true
        } else {
            fragment = createFragment(fragmentTag)
            alreadyAdded = false
        }
        fragment.arguments = arguments ?: Bundle()
        fragmentManager.beginTransaction().run {
            addToBackStack(null)
            if (currentFragment != null) {
                // Only switches animate, not the first fragment; the ids are read as enter, exit,
                // pop enter, pop exit.
                val res = getAnimations()
                setCustomAnimations(res[0], res[1], res[2], res[3])
            }
            currentFragment?.let { hide(it) }
            if (alreadyAdded) {
                show(fragment)
            } else {
                add(containerId, fragment, fragmentTag)
            }
            commit()
        }
        currentFragment = fragment
    }

    open fun restoreCurrentFragment() : Boolean {
        // Pending commits run first so the list includes them; the last fragment becomes current.
        fragmentManager.executePendingTransactions()
        currentFragment = fragmentManager.fragments.lastOrNull()
        return currentFragment != null
    }

    abstract fun getInitialFragmentTag(): String

    protected open fun createArguments(activityIntent: Intent): Bundle {
        return Bundle()
    }

    abstract fun createFragment(fragmentTag: String): Fragment

    open fun getAnimations(): Array<Int> {
        return arrayOf(
            R.anim.anim_slice_in_right,
            R.anim.anim_slice_out_left,
            R.anim.anim_slice_in_left,
            R.anim.anim_slice_out_right
        )
    }
}
