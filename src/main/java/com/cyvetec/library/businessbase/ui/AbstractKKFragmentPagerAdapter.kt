/*
 * Fragment state pager adapter that keeps weak references to the fragments it instantiates, keyed
 * by position, and lets subclasses supply pages and veto destruction. getItem and getCount are
 * routed to the overridable getFragment and getFragmentCount, with a count of 0 by default.
 */
package com.cyvetec.library.businessbase.ui

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.lang.ref.WeakReference

abstract class AbstractKKFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Weak references let removed fragments be garbage-collected; a cleared reference makes
     * getFragment return null for that position.
     */
    private val fragmentRefs = hashMapOf<Int, WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val result = super.instantiateItem(container, position)
        if (result is Fragment) {
            fragmentRefs[position] = WeakReference(result)
        }
        return result
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // When the subclass returns true, super.destroyItem is skipped, so the base adapter does
        // not remove this fragment.
        if (shouldDestroyFragment(position, obj as Fragment)) {
            return
        }
        super.destroyItem(container, position, obj)
    }

    override fun isViewFromObject(p: View, obj: Any): Boolean {
        return (obj as Fragment).view === p
    }

    /**
     * 默认返回已创建的页面；子类也可以覆写它与 [getFragmentCount] 来提供页面
     */
    open fun getFragment(position: Int): Fragment? {
        return fragmentRefs[position]?.get()
    }

    open fun getFragmentCount(): Int = 0

    override fun getItem(position: Int): Fragment =
        getFragment(position) ?: throw IllegalStateException("no fragment at position $position")

    override fun getCount(): Int = getFragmentCount()

    override fun saveState(): Parcelable? {
        // Returning null saves no page state for restoration.
        return null
    }

    open protected fun shouldDestroyFragment(position: Int, fragment: Fragment): Boolean {
        return false
    }
}
