package com.cyvetec.library.libraryrecycler.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表中相邻两项之间的竖向分隔：最后一项之外，每项右侧留出 size 宽并用 color 填充。
 */
class VerticalRecycleViewItemDecoration private constructor(color: Int, private val size: Int) :
        RecyclerView.ItemDecoration() {

    /**
     * An unset Builder color is 0, which is fully transparent.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // There is no gap after the last item or an unbound view. For example, 5 items get gaps
        // after positions 0 to 3.
        if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A transparent color still leaves the gap; only the drawing is skipped.
        if (size <= 0 || paint.alpha == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            // The divider spans from the child's layout right edge across the offset; translation
            // is not applied.
            val left = child.right.toFloat()
            c.drawRect(left, child.top.toFloat(), left + size, child.bottom.toFloat(), paint)
        }
    }

    class Builder(private val context: Context) {
        /**
         * An unset color stays 0 (transparent) and an unset size stays 0 (no gap).
         */
        private var color = 0
        private var size = 0

        fun colorRes(@ColorRes colorRes: Int): Builder {
            color = ContextCompat.getColor(context, colorRes)
            return this
        }

        fun setColorRes(@ColorRes colorRes: Int): Builder = colorRes(colorRes)

        fun sizeRes(@DimenRes sizeRes: Int): Builder {
            size = context.resources.getDimensionPixelSize(sizeRes)
            return this
        }

        fun setSizeRes(@DimenRes sizeRes: Int): Builder = sizeRes(sizeRes)

        fun build(): VerticalRecycleViewItemDecoration = VerticalRecycleViewItemDecoration(color, size)
    }
}
