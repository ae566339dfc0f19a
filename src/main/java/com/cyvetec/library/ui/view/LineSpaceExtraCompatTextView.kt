package com.cyvetec.library.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that leaves out the line spacing extra below its last line, so the text's bottom lines
 * up with the view's bottom.
 */
open class LineSpaceExtraCompatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val lastLineRect = Rect()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A height fixed by the parent is kept as given.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return
        }
        val extra = lastLineExtraSpace()
        if (extra > 0) {
            setMeasuredDimension(measuredWidth, measuredHeight - extra)
        }
    }

    private fun lastLineExtraSpace(): Int {
        val textLayout = layout ?: return 0
        // A text with no lines has nothing to trim.
        val lastLine = lineCount - 1
        if (lastLine < 0) {
            return 0
        }
        // Only when the whole text is shown does the last line sit at the bottom of the view.
        if (measuredHeight - paddingTop - paddingBottom != textLayout.height) {
            return 0
        }
        val baseline = getLineBounds(lastLine, lastLineRect)
        // This is the space between the last line's bounds and its descent line. For example,
        // bottom 60, baseline 45 and descent 10 trim 5px.
        return lastLineRect.bottom - (baseline + paint.fontMetricsInt.descent)
    }
}
