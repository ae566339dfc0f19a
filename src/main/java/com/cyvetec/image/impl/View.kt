/*
 * Anko-style builders that create a KKSimpleDraweeView in the parent's context, wrapped for the
 * given theme if needed, and add it to the ViewManager. The first form runs the init block on the
 * view before it is added, so its settings are in place at attach time.
 */
package com.cyvetec.image.impl

import android.content.Context
import android.view.ViewManager
import org.jetbrains.kuaikan.anko.internals.AnkoInternals

/**
 * KKSimpleDraweeView
 */

inline fun ViewManager.kksimpleDraweeView(theme: Int = 0, init: KKSimpleDraweeView.() -> Unit): KKSimpleDraweeView {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = KKSimpleDraweeView(context)
    view.init()
    AnkoInternals.addView(this, view)
    return view
}

/**
 * Same as the builder above but with no init block, for a view that is configured after it is
 * added.
 */
inline fun ViewManager.kksimpleDraweeView(theme: Int = 0) : KKSimpleDraweeView {
    val context: Context = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme)
    val view = KKSimpleDraweeView(context)
    AnkoInternals.addView(this, view)
    return view
}
