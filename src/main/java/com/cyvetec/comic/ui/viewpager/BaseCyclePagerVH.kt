/*
 * Base for pages shown by CyclePagerAdapter: the layout from getLayoutId is inflated into itemView
 * during construction, then initView runs, so both are called before any subclass field is
 * initialized.
 */
package com.cyvetec.comic.ui.viewpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

abstract class BaseCyclePagerVH(context: Context, container: ViewGroup) {
    protected val itemView: View = LayoutInflater.from(context).inflate(getLayoutId(), container, false)

    val rootView: View
        get() = itemView

    init {
        initView()
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initView()

    protected fun <T : View> findItemViewById(@IdRes id: Int): T {
        return itemView.findViewById(id) as T
    }

}
