/*
 * Fills a rounded rectangle in one fixed color with an anti-aliased paint. setSize sets the drawn
 * rectangle from the origin, and until it is called the rectangle is empty.
 */
package com.cyvetec.pay.tripartie.paytype.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class RoundCornerDrawable(private val color: Int, private val radius: Float) : Drawable() {
    private val paint: Paint =
        Paint().also {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it.color = color
        }
    private val rect = RectF()
    /**
     * Sizes the shape apart from the Drawable bounds. For example, setSize(200, 80) draws from
     * (0,0) to (200,80).
     */
    fun setSize(width: Int, height: Int) {
        rect.left = 0f
        rect.top = 0f
        rect.right = width.toFloat()
        rect.bottom = height.toFloat()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
