/*
 * Drops the first touch event this layout ever receives if interceptMotionEvent is true at that
 * moment; every other event takes normal FrameLayout dispatch.
 */
package com.cyvetec.ad.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptableFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set on the first dispatch, whether or not that event was dropped, and never reset.
     */
    private var firstTouchDone = false
    var interceptMotionEvent = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!firstTouchDone) {
            firstTouchDone = true
            if (interceptMotionEvent) {
                return false
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
