/*
 * Extends CoordinatorLayout so that registered listeners are told about every nested pre-scroll,
 * after the default handling has run. Listeners are kept in the order they were added, with no
 * duplicates, and none can be removed.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

class VipZoomHeaderCoordinatorLayout : CoordinatorLayout {
    private val scrollListeners : MutableList<ScrollListener> = mutableListOf()

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): super(context, attrs, defStyleAttr) {

    }

    fun addScrollListener(listener: ScrollListener) {
        // A listener already in the list is skipped, so it is called only once for each scroll.
        if (listener in scrollListeners)
            return
        scrollListeners.add(listener)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(target, dx, dy, consumed, type)

        // Called on every pre-scroll whatever the dx, dy or consumed values, so listeners must
        // read any scroll state themselves.
        scrollListeners.forEach {
            it.onScroll()
        }
    }

    interface ScrollListener {
        fun onScroll()
    }

}
