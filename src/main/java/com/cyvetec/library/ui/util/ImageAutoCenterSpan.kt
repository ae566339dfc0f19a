package com.cyvetec.library.ui.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 与所在行文字垂直居中的图片 Span，[offsetY] 为再向下偏移的像素。
 */
open class ImageAutoCenterSpan @JvmOverloads constructor(
        context: Context,
        resId: Int,
        private val offsetY: Int = 0
) : ImageSpan(context, resId) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val drawableHeight = rect.bottom - rect.top
            // Example: ascent -20, descent 5, image 40 high. top = -20 + (25 - 40) / 2 = -27, so
            // ascent grows to -27 and descent to 13.
            val top = fontFm.ascent + (fontHeight - drawableHeight) / 2
            fm.ascent = minOf(fontFm.ascent, top)
            fm.descent = maxOf(fontFm.descent, top + drawableHeight)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        // The width is the right edge of the bounds, which equals the image width only when left
        // is 0.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // Centres the image on the middle of the text, (descent + ascent) / 2 from baseline y,
        // then adds offsetY.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2 + offsetY
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
