/*
 * Smooth scroller whose snap preference is -1 on both axes, which is
 * LinearSmoothScroller.SNAP_TO_START, so the target view's start lines up with the list's start
 * edge.
 */
package com.cyvetec.library.libraryrecycler.listener

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Description :  RecyclerView 置顶滚动
 */
class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return -1
    }

    override fun getVerticalSnapPreference(): Int {
        return -1
    }
}
