/*
 * Extends FragmentStatePagerAdapter so that subclasses can keep chosen pages from being destroyed,
 * and so that no adapter state is saved. instantiateItem records each created fragment under its
 * position. destroyItem asks shouldKeepFragment before letting the base class remove a page.
 * isViewFromObject matches a page by its fragment's root view.
 */
package com.cyvetec.comic.lib.message.adapter

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

abstract class AbstractKKFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    /**
     * Weak references let the map point to fragments without keeping them alive after the fragment
     * manager drops them. Entries are written here but not read in this class.
     */
    private val fragmentRefs = HashMap<Int, WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val `object` = super.instantiateItem(container, position)
        if (`object` is Fragment) {
            fragmentRefs[position] = WeakReference((`object` as Fragment?)!!)
        }
        return `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (shouldKeepFragment(position, obj as Fragment)) {
            return
        }
        super.destroyItem(container, position, obj)
    }

    /**
     * Returns true to keep the fragment at the given position from being destroyed.
     */
    protected open fun shouldKeepFragment(position: Int, fragment: Fragment): Boolean {
        return false
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view === view
    }

    /**
     * Returning null means the pager gets no saved adapter state to restore.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
