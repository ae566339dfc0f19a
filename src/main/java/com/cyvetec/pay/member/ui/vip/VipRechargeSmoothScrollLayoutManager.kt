/*
 * A linear layout manager whose smooth scrolls run at a fixed speed scaled by screen density,
 * slower than LinearSmoothScroller's default of 25 ms per inch.
 */
package com.cyvetec.pay.member.ui.vip

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class VipRechargeSmoothScrollLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // A negative position starts no scroll at all.
        if (0 <= position) {
            val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                    // This is milliseconds per pixel, that is 200 ms per inch. At 400 dpi it gives
                    // 0.5 ms per pixel, so a 1000-pixel scroll takes about 500 ms.
                    return 200f / displayMetrics.densityDpi
                }
            }
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }
    }
}
