/*
 * Draws a horizontal row of count copies of one shape, centred across the view, with the shape at
 * position in the selected color and the rest in the unselected color. The chainable setters only
 * store values. onMeasure derives contentWidth from count, shape width and spacing, and onDraw
 * reuses it for centring, so a changed row width needs a measure pass before drawing. setPosition
 * requests that pass when the count changes.
 */
package com.cyvetec.library.ui.carousel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.view.View

import com.cyvetec.library.base.utils.ResourcesUtils

class PageIndicator(context: Context) : View(context, null) {
    private var spacing = 10f
    private var selectedColor = 0x88000000.toInt()
    private var unselectedColor = 0xffffffff.toInt()
    private var strokeWidth = ResourcesUtils.dpToPx(3.3)
    /**
     * The default is a 6dp by 2dp rectangle. A replacement shape must already be resized, because
     * measuring and drawing read its pixel width and height.
     */
    private var shape: Shape = RectShape().apply {
        this.resize(ResourcesUtils.dpToPx(6).toFloat(), ResourcesUtils.dpToPx(2).toFloat())
    }
    private val paint = Paint()

    private var position = 0
    private var count = 0
    private var contentWidth = 0

    fun setCount(count: Int): PageIndicator {
        this.count = count
        return this
    }

    fun setShape(shape: Shape): PageIndicator {
        this.shape = shape
        return this
    }

    fun setColors(unselectedColor: Int, selectedColor: Int): PageIndicator {
        this.unselectedColor = unselectedColor
        this.selectedColor = selectedColor
        return this
    }

    fun setStrokeWidth(strokeWidth: Int): PageIndicator {
        this.strokeWidth = strokeWidth
        return this
    }

    fun setSpacing(spacing: Float): PageIndicator {
        this.spacing = spacing
        return this
    }

    fun getExpectedHeight() = shape.height.toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val sw = shape.width
        // For example, count 3, shape width 18 and spacing 10 give 3*18 + 2*10 = 74. A count of
        // zero gives 0 instead of a negative spacing term.
        contentWidth = if (count == 0) 0 else (count * sw + (count - 1) * spacing).toInt()

        // Only AT_MOST, as with wrap_content, sizes the view to the content plus padding; the
        // other modes keep the size given by the spec.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = contentWidth + paddingLeft + paddingRight
        }
        var h = height
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            h = shape.height.toInt() + paddingTop + paddingBottom
        }
        setMeasuredDimension(width, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = this.count
        val size = this.shape.width
        val w = width
        // The start is found by integer centring: a 200px view with contentWidth 74 starts at 63,
        // then steps by 10 + 18 to 91 and 119. Every shape is drawn at y 0.
        var left = (w - contentWidth) / 2
        for (i in 0 until count) {
            paint.color = if (i == position) selectedColor else unselectedColor
            paint.isAntiAlias = true
            // save and restore undo each translate, so every shape is offset from the left edge by
            // left alone rather than cumulatively.
            canvas.save()
            canvas.translate(left.toFloat(), 0.0f)
            shape.draw(canvas, paint)
            canvas.restore()
            left += (spacing + size).toInt()
        }

    }

    fun setPosition(position: Int, count: Int) {
        // contentWidth is recomputed only in onMeasure, so a new count needs a layout; the
        // selection always needs a repaint.
        if (this.count != count) {
            requestLayout()
        }
        this.position = position
        this.count = count
        invalidate()
    }

    /**
     * Stores the count without requesting layout or a redraw, unlike setPosition.
     */
    fun setItemCount(count: Int) {
        this.count = count
    }

    /**
     * Passes the stored count, so this only repaints and never relayouts.
     */
    fun setCurrentPosition(position: Int) {
        this.setPosition(position, count)
    }
}
