/*
 * Paints a rectangle behind each visible RecyclerView child in onDraw, filled with either a flat
 * colour or a linear gradient from startColor to endColor. The choice per child depends on whether
 * its holder is a BaseGridKUModelHolder and on lastGradientPosition, which is moved whenever a
 * child gets the gradient. Later non-grid children at or past that position then get endColor
 * instead of startColor.
 */
package com.cyvetec.community.ui.view

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.community.consume.feed.uilist.holder.grid.BaseGridKUModelHolder

/**
 * 分割线可带有渐变色的ItemDecoration
 */
class GradientItemDecoration(
    private val startColor: Int,
    private val endColor: Int,
    private val gradientLength: Int,
    // 0为纵向渐变, 其它值为横向渐变
    private val orientation: Int = 0
) : RecyclerView.ItemDecoration() {

    companion object {}

    private val paint = Paint()
    private val bounds = Rect()
    /**
     * Colour stops for every gradient built by createGradient, in start-to-end order.
     */
    private val colors = intArrayOf(startColor, endColor)
    // 最后一个有渐变色divider的position
    private var lastGradientPosition = Integer.MAX_VALUE

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Adapter position; it drives both the colour choice and the full-width check below.
            val childIndex = parent.getChildAdapterPosition(child)
            val holder =
                parent.findViewHolderForAdapterPosition(childIndex)

            // Order matters: a non-grid child before lastGradientPosition gets flat startColor; a
            // grid child on its edge gets the gradient and becomes the new lastGradientPosition;
            // everything else gets flat endColor. Example: after a gradient at position 4, a plain
            // child at 6 is filled with endColor.
            when {
                shouldDrawDivider(holder, childIndex) -> {
                    paint.shader = null
                    paint.color = startColor
                }
                isGridEdge(holder, childIndex) -> {
                    paint.shader =
                        createGradient(child)
                    lastGradientPosition = childIndex
                }
                else -> {
                    paint.shader = null
                    paint.color = endColor
                }
            }

            val params = child.layoutParams as RecyclerView.LayoutParams

            // Holds the last adapter index, so the last item's rectangle spans the parent's full
            // width; with no adapter it stays 0, matching position 0.
            var itemCount = 0
            if (parent.adapter != null) itemCount = parent.adapter!!.itemCount - 1
            bounds.set(
                if (childIndex == itemCount) parent.left else child.left - params.leftMargin,
                child.top - params.topMargin,
                if (childIndex == itemCount) parent.right else child.right + params.rightMargin,
                child.bottom + params.bottomMargin
            )

            c.drawRect(bounds, paint)
        }
    }

    fun shouldDrawDivider(holder: RecyclerView.ViewHolder?, index: Int): Boolean {
        return holder !is BaseGridKUModelHolder && index < lastGradientPosition
    }

    fun isGridEdge(holder: RecyclerView.ViewHolder?, index: Int): Boolean {
        // Null or non-grid holders are never edges; for grid holders the adapter position is
        // compared with the holder's columnIndex and columnSpan.
        val gridHolder = holder as? BaseGridKUModelHolder ?: return false
        return index == gridHolder.columnIndex || index == gridHolder.columnSpan
    }

    private fun createGradient(view: View): LinearGradient {
        val start: Float
        val end: Float
        val x0: Float
        val y0: Float
        val x1: Float
        val y1: Float
        // Orientation 0 runs the gradient down from the view's top; any other value runs it
        // rightward from its left. The end adds gradientLength, or view.bottom when gradientLength
        // exceeds the height: top 100, bottom 150, gradientLength 80 gives end 250; gradientLength
        // 30 gives 130.
        if (orientation == 0) {
            start = view.top.toFloat()
            end = start + if (gradientLength > view.height) view.bottom else gradientLength
            x0 = view.left.toFloat()
            y0 = start
            x1 = view.left.toFloat()
            y1 = end
        } else {
            start = view.left.toFloat()
            end = start + if (gradientLength > view.height) view.bottom else gradientLength
            x0 = start
            y0 = view.top.toFloat()
            x1 = end
            y1 = view.top.toFloat()
        }
        // CLAMP extends the end colours past the gradient line, so the rest of the rectangle stays
        // solid.
        return LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP)
    }
}
