/*
 * Adds a gap to the right of each item in the batch-purchase list, but gives the last adapter item
 * no gap, so nothing trails the list.
 */
package com.cyvetec.pay.comic.layer.consume.view.payitem.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil

/**
 * 漫画批量买rv分割线
 */
class BatchPayItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Read once from a dimension resource when the decoration is created, so later resource
     * changes are not picked up.
     */
    private val decorationWidth = UIUtil.getDimensionPixelSizeById(
        R.dimen.comic_batch_pay_item_decoration_width
    )

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.run {
            parent.adapter?.run {
                // With itemCount 3, positions 0 and 1 get the gap and position 2 gets 0.
                if (parent.getChildAdapterPosition(view) < itemCount - 1) {
                    right = decorationWidth
                } else {
                    right = 0
                }
            } ?: run {
                // Without an adapter the count is unknown, so every view gets the gap.
                right = decorationWidth
            }
        }
    }


}
