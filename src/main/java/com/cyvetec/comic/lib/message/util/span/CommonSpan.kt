/*
 * Turns one SpanDrawItemData into text styling that Android applies through the
 * MetricAffectingSpan hooks. Font size and typeface are set in both hooks, so measured widths
 * match the painted glyphs. Colour and strike-through are only set at draw time.
 */
package com.cyvetec.comic.lib.message.util.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.UpdateAppearance

import com.cyvetec.comic.lib.message.util.UIUtil
import com.scwang.smartrefresh.layout.util.DensityUtil

data class CommonSpan(val spanDrawItemData: SpanDrawItemData) : MetricAffectingSpan(), UpdateAppearance {
    override fun updateMeasureState(textPaint: TextPaint) {
        // A fontSize of -1 means unset and leaves the inherited size. Otherwise the value is
        // treated as dp and converted to pixels by DensityUtil.
        if (spanDrawItemData.hasFontSize()) {
            textPaint.textSize = DensityUtil.dp2px(spanDrawItemData.fontSize.toFloat()).toFloat()
        }

        // A null isBold leaves the inherited typeface alone; true forces DEFAULT_BOLD and false
        // forces DEFAULT.
        spanDrawItemData.isBold?.run {
            if (this) textPaint.typeface = Typeface.DEFAULT_BOLD
            if (!this) textPaint.typeface = Typeface.DEFAULT
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        if (spanDrawItemData.hasTextColor()) {
            textPaint.color = UIUtil.getColor(spanDrawItemData.textColor)
        }

        if (spanDrawItemData.hasFontSize()) {
            textPaint.textSize = DensityUtil.dp2px(spanDrawItemData.fontSize.toFloat()).toFloat()
        }

        // This is set even when deleteLine is false, so that case clears any strike-through from
        // outer spans.
        textPaint.isStrikeThruText = spanDrawItemData.deleteLine

        spanDrawItemData.isBold?.run {
            if (this) textPaint.typeface = Typeface.DEFAULT_BOLD
            if (!this) textPaint.typeface = Typeface.DEFAULT
        }
    }
}
