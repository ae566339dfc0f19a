/*
 * A Scroller that gives every scroll the same length, scrollDuration in milliseconds, no matter
 * what duration the caller passes; both startScroll overloads forward that fixed value to the base
 * class.
 */
package com.cyvetec.library.ui.carousel

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * 忽略传入的时长，始终以固定时长滚动的 Scroller
 */
class FixedSpeedScroller : Scroller {

    private var scrollDuration = 500

    constructor(context: Context, interpolator: Interpolator, flywheel: Boolean) : super(context, interpolator, flywheel)

    /**
     * Delegates with flywheel set to true, then replaces the 500 ms default, so passing 800 makes
     * every scroll take 800 ms.
     */
    constructor(context: Context, interpolator: Interpolator, duration: Int) : this(context, interpolator, true) {
        scrollDuration = duration
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }

    companion object {
    }
}
