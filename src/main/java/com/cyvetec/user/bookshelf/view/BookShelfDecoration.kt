/*
 * Sets left and right insets for grid items of view types 1 and 6, using position % 3 as the
 * column. The outer columns get 12dp on their outer side, and the middle column gets 6dp on each
 * side. Positions at or after dataProvider.anchorPosition follow isReverseLayout, which moves the
 * edge columns. Top and bottom insets are never set, and other view types get no insets here.
 */
package com.cyvetec.user.bookshelf.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.dp2px
import com.cyvetec.user.bookshelf.provider.BookShelfProvider

/**
 * 网格模式的间距处理
 */
class BookShelfDecoration(private val dataProvider: BookShelfProvider) : RecyclerView.ItemDecoration() {

    // 左右边缘空间
    private val edgeSpacing: Int = 12.dp2px()

    // 内部元素的间距
    private val innerSpacing = 6.dp2px()

    companion object {}

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // 获取item位置
        val position = parent.getChildAdapterPosition(view)
        // 用于调整不同item的样式
        val type: Int? = parent.adapter?.getItemViewType(position)
        // Only view types 1 and 6 get spacing.
        if (type == 1 || type == 6) {
            // anchorPosition defaults to -1, so every position falls through to the else branch
            // until it is set.
            if (position < dataProvider.anchorPosition) { //  普通数据
                // 普通数据
                when (position % 3) {
                    0 -> {
                        outRect.left = edgeSpacing
                        outRect.right = 0
                    }
                    2 -> {
                        outRect.left = 0
                        outRect.right = edgeSpacing
                    }
                    else -> {
                        outRect.left = innerSpacing
                        outRect.right = innerSpacing
                    }
                }
            } else {
                if (dataProvider.isReverseLayout) { //  反转布局
                    // Reversed mapping: position 4 (4 % 3 = 1) gets the left edge, position 3 (0)
                    // the right edge, and position 5 (2) the inner spacing.
                    when (position % 3) {
                        1 -> {
                            outRect.left = edgeSpacing
                            outRect.right = 0
                        }
                        0 -> {
                            outRect.left = 0
                            outRect.right = edgeSpacing
                        }
                        else -> {
                            outRect.left = innerSpacing
                            outRect.right = innerSpacing
                        }
                    }
                } else { //  普通布局
                    // Same mapping as for positions before the anchor.
                    when (position % 3) {
                        0 -> {
                            outRect.left = edgeSpacing
                            outRect.right = 0
                        }
                        2 -> {
                            outRect.left = 0
                            outRect.right = edgeSpacing
                        }
                        else -> {
                            outRect.left = innerSpacing
                            outRect.right = innerSpacing
                        }
                    }
                }
            }
        }
    }

}
