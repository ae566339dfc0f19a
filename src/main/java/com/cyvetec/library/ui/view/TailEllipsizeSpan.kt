/*
 * Measures and draws its covered text unchanged: the width comes from Paint.measureText truncated
 * to whole pixels, the text is drawn on the given baseline, and fm is left untouched, so line
 * height does not change.
 */
package com.cyvetec.library.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/**
 * 功能描述：给父容器View预留文字省略号的宽度
 */
internal class TailEllipsizeSpan : ReplacementSpan() {
    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // Null text takes no width.
        return text?.let {
            paint.measureText(it, start, end).toInt()
        } ?: 0
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        text?.let { canvas.drawText(it, start, end, x, y.toFloat(), paint) }
    }
}
