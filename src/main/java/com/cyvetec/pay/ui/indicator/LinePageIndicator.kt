package com.cyvetec.pay.ui.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil

/**
 * Scroll indicator for a horizontal, paged RecyclerView: a rounded track with a thumb one page wide
 * that follows the list's scroll offset. Nothing is drawn while the list fits on one page.
 */
class LinePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1A000000") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF333333") }
    private val rect = RectF()
    private var recyclerView: RecyclerView? = null
    private var pageColumn = 1

    /**
     * Redraws on every scroll so the thumb follows the list's current offset.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            invalidate()
        }
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        // Unhooks the previous list first, so its scrolling no longer redraws this view.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView?.addOnScrollListener(scrollListener)
        invalidate()
    }

    /**
     * Items per page; the thumb is one page wide.
     */
    fun setPageColumn(pageColumn: Int) {
        // Values below 1 become 1, which keeps the page count in onDraw from dividing by zero.
        this.pageColumn = pageColumn.coerceAtLeast(1)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rv = recyclerView ?: return
        val itemCount = rv.adapter?.itemCount ?: 0
        // Rounds up: 7 items at 3 per page gives 3 pages. With no adapter the count is 0, and
        // nothing is drawn.
        val pages = ceil(itemCount / pageColumn.toFloat()).toInt()
        if (pages <= 1 || width <= 0) {
            return
        }
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)

        // Example: width 300 and 3 pages give a 100 px thumb; at progress 0.5 its left edge is
        // (300 - 100) * 0.5 = 100.
        val thumbWidth = width / pages.toFloat()
        val scrollRange = rv.computeHorizontalScrollRange() - rv.computeHorizontalScrollExtent()
        // The range is 0 or less when the content fits the viewport, so the thumb then stays at
        // the start.
        val progress = if (scrollRange > 0) {
            (rv.computeHorizontalScrollOffset() / scrollRange.toFloat()).coerceIn(0f, 1f)
        } else {
            0f
        }
        val left = (width - thumbWidth) * progress
        rect.set(left, 0f, left + thumbWidth, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, thumbPaint)
    }
}
