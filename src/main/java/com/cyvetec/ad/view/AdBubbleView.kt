package com.cyvetec.ad.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * 广告按钮旁的提示气泡：圆角文字框，边上的小三角指向距父布局右边 arrowOffsetFromRight 像素处
 */
class AdBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    /**
     * Arrow half-width and height are both 6dp; for example, 18 px at density 3.
     */
    private val arrowSize = 6 * density
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = BUBBLE_COLOR }
    private val arrowPath = Path()
    private var arrowOffsetFromRight = 0
    private var arrowAtTop = false

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 12f
        applyBackground()
    }

    /**
     * @param prompt 提示文案
     * @param arrowOffsetFromRight 箭头中心到父布局右边的距离(像素)
     * @param arrowAtTop 为 true 时箭头在顶边(气泡在目标下方)，否则在底边
     */
    fun showPrompt(prompt: String?, arrowOffsetFromRight: Int, arrowAtTop: Boolean) {
        text = prompt
        this.arrowOffsetFromRight = arrowOffsetFromRight
        // Background and padding depend on which side the arrow is on, so they are rebuilt only
        // when it flips.
        if (this.arrowAtTop != arrowAtTop) {
            this.arrowAtTop = arrowAtTop
            applyBackground()
        }
        invalidate()
    }

    private fun applyBackground() {
        val arrow = arrowSize.toInt()
        // The box is inset on the arrow's side, leaving a strip where the triangle is drawn.
        val top = if (arrowAtTop) arrow else 0
        val bottom = if (arrowAtTop) 0 else arrow
        val box = GradientDrawable().apply {
            setColor(BUBBLE_COLOR)
            cornerRadius = 4 * density
        }
        background = InsetDrawable(box, 0, top, 0, bottom)
        val padding = (8 * density).toInt()
        // Padding adds the arrow strip so text stays inside the box. At density 2 that is 8 px
        // vertical plus a 12 px strip.
        setPadding(padding, padding / 2 + top, padding, padding / 2 + bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The offset is measured from the parent's right edge. Own width is used when the parent
        // isn't a View.
        val parentWidth = (parent as? View)?.width ?: width
        // Keeps the arrow base inside the bubble. A bubble narrower than two arrow widths pins it
        // at arrowSize.
        val maxX = (width - arrowSize).coerceAtLeast(arrowSize)
        // Subtracting left converts to this view's coordinates. Example: parent 1080, offset 100,
        // left 600 gives x 380.
        val centerX = (parentWidth - arrowOffsetFromRight - left).toFloat().coerceIn(arrowSize, maxX)
        arrowPath.reset()
        if (arrowAtTop) {
            arrowPath.moveTo(centerX - arrowSize, arrowSize)
            arrowPath.lineTo(centerX, 0f)
            arrowPath.lineTo(centerX + arrowSize, arrowSize)
        } else {
            val bottom = height.toFloat()
            arrowPath.moveTo(centerX - arrowSize, bottom - arrowSize)
            arrowPath.lineTo(centerX, bottom)
            arrowPath.lineTo(centerX + arrowSize, bottom - arrowSize)
        }
        arrowPath.close()
        canvas.drawPath(arrowPath, arrowPaint)
    }

    companion object {
        /**
         * Shared by the box and the arrow so they read as one shape.
         */
        private const val BUBBLE_COLOR = 0xE6FF5A5A.toInt()
    }
}
