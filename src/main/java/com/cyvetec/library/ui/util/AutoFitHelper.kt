package com.cyvetec.library.ui.util

import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/**
 * 让单行 TextView 的字号在最小、最大值之间自动缩放，使文字正好放得下控件宽度。
 */
class AutoFitHelper private constructor(private val textView: TextView) {

    /**
     * The lower bound defaults to 8sp; the upper bound is the text size at creation.
     */
    private var minTextSize = 8f * textView.resources.displayMetrics.scaledDensity
    private var maxTextSize = textView.textSize
    private val paint = TextPaint()

    init {
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = refit()
        })
        // Only width changes trigger a refit. Height-only changes, such as those from a new text
        // size, are ignored.
        textView.addOnLayoutChangeListener { _: View, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) refit()
        }
    }

    fun setMinTextSize(unit: Int, size: Float): AutoFitHelper {
        minTextSize = TypedValue.applyDimension(unit, size, textView.resources.displayMetrics)
        refit()
        return this
    }

    fun setMaxTextSize(unit: Int, size: Float): AutoFitHelper {
        maxTextSize = TypedValue.applyDimension(unit, size, textView.resources.displayMetrics)
        refit()
        return this
    }

    private fun refit() {
        val available = textView.width - textView.paddingLeft - textView.paddingRight
        // Before the first layout the width is 0, so nothing happens until the layout listener
        // fires.
        if (available <= 0) return
        val text = textView.text ?: return
        paint.set(textView.paint)
        var size = maxTextSize
        paint.textSize = size
        while (size > minTextSize && paint.measureText(text, 0, text.length) > available) {
            // Steps 1px at a time. E.g. max 20.5 and min 8 end at 7.5, which is then clamped to 8.
            size -= 1f
            paint.textSize = size
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.coerceAtLeast(minTextSize))
    }

    companion object {
        @JvmStatic
        fun create(textView: TextView): AutoFitHelper = AutoFitHelper(textView)
    }
}
