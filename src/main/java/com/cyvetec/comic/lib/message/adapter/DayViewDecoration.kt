/*
 * Draws a centered date header above the first item of each day in a list of message groups.
 * getItemOffsets compares an item's notifyTime with the previous item's. When the days differ, it
 * reserves headerHeight pixels above the item and stores the formatted date in the view's tag.
 * onDraw then paints each tagged child's text in that band. setItems should get the same list the
 * adapter shows, because adapter positions index into it.
 */
package com.cyvetec.comic.lib.message.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.comic.lib.message.R
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem
import com.cyvetec.comic.lib.message.util.DateUtil
import com.cyvetec.comic.lib.message.util.UIUtil

class DayViewDecoration : RecyclerView.ItemDecoration() {

    private var items: List<MessageNotiGroupItem> = ArrayList<MessageNotiGroupItem>()
    private var headerHeight = UIUtil.dpToPx(32f)
    private val textPaint: Paint
    private var baseline: Float = 0.toFloat()

    init {
        textPaint = Paint()
        textPaint.color = UIUtil.getColor(R.color.lightGrey)
        textPaint.isAntiAlias = true
        textPaint.textSize = 12F * UIUtil.getScreenDensity()
        textPaint.textAlign = Paint.Align.CENTER
        val top = textPaint.fontMetrics.top
        val bottom = textPaint.fontMetrics.bottom
        // This is half the header height plus the midpoint of the font's top and bottom.
        // Subtracting it from a child's top centers the text vertically in the header band. For
        // example, with height 64, top -30 and bottom 8, baseline is 32 - 11 = 21, so the text is
        // drawn at childTop - 21.
        baseline = (headerHeight / 2).toFloat() + top / 2 + bottom / 2
    }

    fun setItems(items: List<MessageNotiGroupItem>?) {
        // A null list is ignored and the previous items stay in use.
        if (items == null) {
            return
        }
        this.items = items
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i) ?: continue
                // the date header text is stored in the view's tag by getItemOffsets
                val text = childAt.tag as? String ?: continue
                val cx = ((childAt.left + childAt.right) / 2).toFloat()
                val cy = childAt.top.toFloat() - baseline
                canvas.drawText(text, cx, cy, textPaint)

            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // A position outside the list falls back to timestamp 0. For example, -1 for the first
        // item means that item is compared against 0.
        val timeStamp = items.getOrNull(childAdapterPosition)?.notifyTime ?: 0
        val lastTimeStamp = items.getOrNull(childAdapterPosition - 1)?.notifyTime ?: 0

        if (DateUtil.isSameDay(timeStamp, lastTimeStamp)) {
            // The tag set by an earlier binding is cleared here, so a recycled view does not
            // carry an old header text into onDraw.
            outRect.set(0, 0, 0, 0)
            view.tag = null
        } else {
            outRect.set(0, headerHeight, 0, 0)
            view.tag = DateUtil.formatDate(items.getOrNull(childAdapterPosition)?.notifyTime ?: 0)
        }
    }
}
