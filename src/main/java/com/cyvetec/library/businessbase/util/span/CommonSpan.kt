/*
 * Applies one SpanDrawItemData to the TextPaint of the characters it covers. Size and weight
 * change layout metrics, so they are set both when measuring and when drawing, while color and
 * strikethrough are set only when drawing. Equality and hashing follow the wrapped data.
 */
package com.cyvetec.library.businessbase.util.span

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.UpdateAppearance
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils
import com.cyvetec.library.businessbase.util.spToPx

class CommonSpan(val spanDrawItemData: SpanDrawItemData) : MetricAffectingSpan(), UpdateAppearance {
    /**
     * A fontSize of -1 keeps the paint's current size; any other value goes through spToPx on the
     * application. A null bold leaves the typeface untouched, true picks DEFAULT_BOLD and false
     * resets it to DEFAULT.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        if (spanDrawItemData.hasFontSize()) {
            textPaint.textSize = Global.getApplication().spToPx(spanDrawItemData.fontSize)
        }
        spanDrawItemData.bold?.let {
            if (it) {
                textPaint.typeface = Typeface.DEFAULT_BOLD
            }
            if (!it) {
                textPaint.typeface = Typeface.DEFAULT
            }
        }
    }


    override fun updateDrawState(textPaint: TextPaint) {
        if (spanDrawItemData.hasTextColor()) {
            textPaint.color = ResourcesUtils.getColor(spanDrawItemData.textColor)
        }
        if (spanDrawItemData.hasFontSize()) {
            textPaint.textSize = Global.getApplication().spToPx(spanDrawItemData.fontSize)
        }
        // This is assigned on every draw, so a false deleteLine also clears any strikethrough
        // already set on the paint.
        textPaint.isStrikeThruText = spanDrawItemData.isDeleteLine()
        spanDrawItemData.bold?.let {
            if (it) {
                textPaint.typeface = Typeface.DEFAULT_BOLD
            }
            if (!it) {
                textPaint.typeface = Typeface.DEFAULT
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommonSpan) return false
        if (spanDrawItemData != other.spanDrawItemData) return false
        return true
    }

    override fun hashCode(): Int {
        return spanDrawItemData.hashCode()
    }

    override fun toString(): String {
        return "CommonSpan(spanDrawItemData=$spanDrawItemData)"
    }
}
