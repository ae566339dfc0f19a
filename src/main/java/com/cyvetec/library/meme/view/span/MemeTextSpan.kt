/*
 * Draws a meme inside text as its description in square brackets instead of as an image, while its
 * string form stays the bracketed meme code.
 */
package com.cyvetec.library.meme.view.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

import com.cyvetec.library.meme.model.MemeData

/**
 * 替代图片加载的文字显示span
 **/
internal class MemeTextSpan(private val memeData: MemeData) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // The width comes from the bracketed description, not from the start..end characters being
        // replaced. fm is left unchanged, so line height follows the paint.
        return if (text != null) paint.measureText("[${memeData.description}]").toInt() else 0
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text != null) {
            val displayText = "[${memeData.description}]"
            // The text is drawn on the line's baseline y, starting at x.
            canvas.drawText(displayText, 0, displayText.length, x, y.toFloat(), paint)
        }
    }

    override fun toString(): String {
        return "[${memeData.memeCode}]"
    }
}
