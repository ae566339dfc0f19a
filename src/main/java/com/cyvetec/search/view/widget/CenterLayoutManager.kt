/*
 * Makes a linear layout manager whose smooth scrolls stop with the target item centred in the
 * RecyclerView rather than just brought into view. smoothScrollToPosition hands each non-negative
 * position to a private CenterSmoothScroller, whose calculateDtToFit returns the gap between the
 * container's centre and the item's centre.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 当tab选中符合条件时，滑动到一半位置
 */
class CenterLayoutManager : LinearLayoutManager {

    constructor(context: Context) : super(context)
    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(
        context,
        orientation,
        reverseLayout
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        // Negative positions start no scroll at all, so callers may pass -1 harmlessly.
        if (position >= 0) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    private class CenterSmoothScroller internal constructor(context: Context) :
        LinearSmoothScroller(context) {
        /**简单计算，tab位于recyclerView中心*/
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // The snap preference is ignored. Example: box 0..1000 and view 800..900 give 0 + 500
            // - (800 + 50) = -350, moving the item 350 px toward the start so its centre lands at
            // 500. Integer division rounds odd widths down.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }
}
