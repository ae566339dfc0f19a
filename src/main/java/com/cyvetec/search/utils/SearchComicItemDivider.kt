/*
 * Lays items out the same way as the edge decoration but with 12dp outer edges and 8dp gaps
 * between items; the pixel sizes are computed lazily on first use and then reused.
 */
package com.cyvetec.search.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.UIUtil

internal class SearchComicItemDivider : RecyclerView.ItemDecoration() {

    private val mSideDpDelegate = lazy { UIUtil.dpToPx(12f) }
    private val mSideDp: Int by mSideDpDelegate

    private val mMiddleDpDelegate = lazy { UIUtil.dpToPx(8f) }
    private val mMiddleDp: Int by mMiddleDpDelegate

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            //第一个item时
            outRect.left = mSideDp
            outRect.right = 0
        } else if (parent.adapter != null && position == parent.adapter?.itemCount?.minus(1)) {
            outRect.left = mMiddleDp
            outRect.right = mSideDp
        } else {
            outRect.left = mMiddleDp
            outRect.right = 0
        }
        outRect.top = 0
        outRect.bottom = 0
    }
}
