/*
 * Adds extra bottom space under the cells in the last row of a grid, so the final row is not flush
 * with the list's bottom edge. It assumes each item takes one span.
 */
package com.minotia.localpic.pic_group

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GirdLayoutBottomOffsetDecoration(private val bottomOffset: Int): RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val itemCount = state.itemCount
        val layoutManager = parent.layoutManager as GridLayoutManager?
        val itemPosition = parent.getChildAdapterPosition(view)
        val spanCount = layoutManager?.spanCount ?: return
        // This is the number of items in the last partial row. For example, 10 items in 4 columns
        // gives 2, so positions 8 and 9 get the offset. A remainder of 0 means the last row is
        // full, so the last spanCount items get it.
        val spanIndex = itemCount % spanCount
        if (spanIndex > 0) {
            if (itemPosition + spanIndex >= itemCount) {
                // The indexed assignment calls Rect.set(left, top, right, bottom): left, top and
                // right become 0 and the bottom becomes the offset.
                outRect[0, 0, 0] = bottomOffset
            } else {
                outRect[0, 0, 0] = 0
            }
        } else {
            if (itemPosition + spanCount >= itemCount) {
                outRect[0, 0, 0] = bottomOffset
            } else {
                outRect[0, 0, 0] = 0
            }
        }
    }
}
