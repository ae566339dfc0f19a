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
     * Weak references let the state adapter release fragments; getFragment returns null once one
     * is collected.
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
        // A subclass returning true keeps the fragment attached instead of letting the adapter
        // remove it.
        if (shouldDestroyFragment(position, obj as Fragment)) {
            return
        }
        super.destroyItem(container, position, obj)
    }

    override fun isViewFromObject(p: View, obj: Any): Boolean {
        return (obj as Fragment).view === p
    }

    fun getFragment(position: Int): Fragment? {
        return fragmentRefs[position]?.get()
    }

    /**
     * Returning null skips saving fragment state, so restored pages are rebuilt from scratch.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    open protected fun shouldDestroyFragment(position: Int, fragment: Fragment): Boolean {
        return false
    }
}
