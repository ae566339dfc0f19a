/*
 * Draws a text view where each text line gets a full-width rule below its baseline, drawn in
 * color_f0f0f0. The constructors set a default rule thickness and gap, and the setters can replace
 * them before the next draw. onMeasure sets the top padding to lineSpacingExtra and the bottom
 * padding to thickness plus gap, so the rule under the last line has room inside the view. Font
 * padding is kept off whatever callers ask.
 */
package com.cyvetec.pay.comic.layer.exclusive.lock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvetec.client.library.pay.R
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.businessbase.util.dp

/**
 * 文字带下划线
 */
class PayLetterStyleTextView : AppCompatTextView {
    /**
     * Rule thickness in pixels; 0 turns the rule off in onDraw.
     */
    private var underlineHeight = 0
    private var underlineColor = 0
    /**
     * Extra pixels between the baseline-plus-thickness and the rule.
     */
    private var lineToTextDiscount = 0

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        includeFontPadding = false
        //下划线高度
        underlineHeight = UIUtil.dp2px(0.5f)
        //下划线颜色
        underlineColor = R.color.black
        //行间距
        lineToTextDiscount = 3.dp()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        includeFontPadding = false
        //下划线高度
        underlineHeight = UIUtil.dp2px(0.5f)
        //下划线颜色
        underlineColor = R.color.black
        //行间距
        lineToTextDiscount = 3.dp()
    }

    fun setUnderlineHeight(height: Int) {
        underlineHeight = height
    }

    fun setUnderlineColor(color: Int) {
        underlineColor = color
    }

    fun setLineToTextDiscount(discount: Int) {
        lineToTextDiscount = discount
    }

    /**
     * Ignores the argument, so font padding stays off even when XML attributes or callers request
     * it; the constructors' assignment also lands here.
     */
    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(false)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The padding is changed after super.onMeasure, so the size measured in this pass does not
        // yet include it.
        setPadding(0, lineSpacingExtra.toInt(), 0, underlineHeight + lineToTextDiscount)
    }

    override fun onDraw(canvas: Canvas?) {
        if (measuredWidth > 0 && measuredHeight > 0) {
            super.onDraw(canvas)
            if (underlineHeight == 0) {
                return
            }
            val paint = Paint()
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.color = UIUtil.getColorById(R.color.color_f0f0f0)
            paint.isAntiAlias = true
            paint.strokeWidth = underlineHeight.toFloat()
            val rect = Rect()
            val lineCount = lineCount
            for (i in 0 until lineCount) {
                val startX = 0
                // getLineBounds returns the baseline of line i, so with a baseline at 40,
                // underlineHeight 1 and lineToTextDiscount 6, the rule is drawn at y = 47.
                val startY =
                    getLineBounds(i, rect) + underlineHeight + lineToTextDiscount
                // The rule runs from x = 0 to the full view width, ignoring horizontal padding and
                // text width.
                val endX = width
                val endY =
                    getLineBounds(i, rect) + underlineHeight + lineToTextDiscount
                canvas?.drawLine(
                    startX.toFloat(),
                    startY.toFloat(),
                    endX.toFloat(),
                    endY.toFloat(),
                    paint
                )
            }

        } else {
            super.onDraw(canvas)
        }
    }
}
