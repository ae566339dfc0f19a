/*
 * Base FrameLayout for loading overlays that gives subclasses a repeating rotation animation and a
 * cache for looking up views by id. Starting a new animation cancels the running one, and so does
 * leaving the window, so at most one runs per view.
 */
package com.cyvetec.library.ui.loading

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import com.cyvetec.library.ui.manager.ViewAnimStream

import java.util.HashMap

open class BaseKKLoadingView(context: Context) : FrameLayout(context) {

    private var animStream: ViewAnimStream? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animStream?.cancel()
        animStream = null
    }

    /**
     * Spins the view from 0 to 359 degrees every 1000 ms, at a linear rate, without end. If
     * build() returns null, nothing starts and animStream becomes null.
     */
    protected fun startRotateAnimation(view: View) {
        animStream?.cancel()
        animStream = ViewAnimStream.create().duration(1000).interpolator(LinearInterpolator())
            .target(view)
            .rotation(0f, 359f)
            .repeatCount(ValueAnimator.INFINITE)
            .build()?.apply {
                start()
            }
    }

    /**
     * The map is created on first use. A null lookup result is not cached, so a missing id is
     * searched again on every call.
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null){
            viewCache = hashMapOf<Int, View?>()
        }

        return viewCache?.get(id) ?: findViewById<View>(id)?.also { view ->
            viewCache?.put(id, view)
        }
    }

    companion object {

        const val STYLE_SPINNER = 1

        const val STYLE_PROGRESS = 2

        const val BACKGROUND_STYLE_SOLID_LIGHT = 2

        const val BACKGROUND_STYLE_UNSET = -1

    }

}
