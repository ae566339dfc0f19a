/*
 * Spaces items horizontally in a RecyclerView, with 16dp before the first item, 4dp between items
 * and 16dp after the last, and zeroes the top and bottom offsets.
 */
package com.cyvetec.search.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.dpToPx

internal class ItemDecoration : RecyclerView.ItemDecoration() {
    private val innerSpacing = 4.dpToPx()
    private val edgeSpacing = 16.dpToPx()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view).let {
            if (it == 0) {
                //第一个item时
                outRect.left = edgeSpacing
                outRect.right = 0
            } else if (parent.adapter != null && parent.adapter?.itemCount == (it + 1)) {
                // 最后一个item
                outRect.left = innerSpacing
                outRect.right = edgeSpacing
            } else {
                outRect.left = innerSpacing
                outRect.right = 0
            }
        }
        outRect.top = 0
        outRect.bottom = 0
    }
}
