/*
 * Provides small View helpers: a one-shot callback after layout, null-tolerant visibility setters,
 * lazy child lookup by id, and dp-to-pixel conversion.
 */
package com.cyvetec.library.base.utils

import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

/*
 * 在view下一次全局布局完成后执行一次block，view从窗口移除时取消监听
 */
fun runOnceLaidOut(view: View?, block: (() -> Unit)?) {
    // A null view or block returns early, and no listener is registered.
    if (view == null || block == null) {
        return
    }
    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener removes itself before calling block, so block runs at most once. Below
            // API 16 only the older removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                var viewTreeObserver = view.viewTreeObserver
                viewTreeObserver?.removeGlobalOnLayoutListener(this)
            } else {
                var viewTreeObserver = view.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            block.invoke()
        }
    }
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {

        }

        // Detaching removes the layout listener, so block never runs if the view leaves the window
        // before a layout pass. The attach listener itself stays registered.
        override fun onViewDetachedFromWindow(v: View) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                var viewTreeObserver = view.viewTreeObserver
                viewTreeObserver?.removeGlobalOnLayoutListener(listener)
            } else {
                var viewTreeObserver = view.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(listener)
            }
        }
    })
    view.viewTreeObserver.addOnGlobalLayoutListener(listener)
}

/**
 * GONE frees the view's layout space, whereas INVISIBLE keeps it. A null receiver makes each of
 * these setters do nothing.
 */
fun View?.hide() {
    this?.visibility = View.GONE
}

fun View?.makeInvisible() {
    this?.visibility = View.INVISIBLE
}

fun View?.show() {
    this?.visibility = View.VISIBLE
}

/**
 * The lookup runs on first access and is then cached. The !! throws a NullPointerException if the
 * id is not found at that moment.
 */
fun <T : View> View.bind(res: Int): Lazy<T> = lazy { findViewById<T>(res)!! }

/** Same lookup as [bind], under the name the custom views use. */
fun <T : View> View.bindView(res: Int): Lazy<T> = bind(res)

/** This many dp in pixels. */
val Int.px: Int
    get() = ResourcesUtils.dpToPx(this)
