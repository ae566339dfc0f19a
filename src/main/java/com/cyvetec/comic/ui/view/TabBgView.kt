/*
 * Background view that fills a white base with two colored rectangles, one anchored at the left
 * edge and one ending at the right edge. setTabColors sets both paints and rectangles from the
 * current height and viewWidth, then invalidates. onDraw paints the right rectangle before the
 * left, so the left one covers any overlap. The rectangles keep the size computed at the last
 * setTabColors call and are not recomputed on resize.
 */
package com.cyvetec.comic.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.cyvetec.library.base.utils.ScreenUtils

/**
 * 在左右两侧分别绘制色块的背景 View
 */
class TabBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var leftPaint: Paint? = null
    private var rightPaint: Paint? = null
    private var leftRect: Rect? = null
    private var rightRect: Rect? = null

    init {
        initPaints()
    }

    private fun initPaints() {
        leftPaint = createPaint()
        leftRect = Rect()

        rightPaint = createPaint()
        rightRect = Rect()
        // The white base shows wherever neither rectangle covers the view.
        setBackgroundColor(Color.WHITE)
    }

    private fun createPaint(): Paint {
        return Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            isDither = true
        }
    }

    fun setTabColors(leftColor: Int, leftWidth: Int, rightColor: Int, rightWidth: Int) {
        leftPaint?.color = leftColor
        // Uses the height at call time. Before layout that is 0, so the rectangle draws nothing
        // until setTabColors runs again.
        leftRect?.set(0, 0, leftWidth, height)

        rightPaint?.color = rightColor
        // Example: viewWidth 1080 and rightWidth 300 give a rectangle from x = 780 to 1080.
        rightRect?.set(viewWidth - rightWidth, 0, viewWidth, height)
        invalidate()
    }

    fun setViewBackgroundColor(backgroundColor: Int) {
        // The left rectangle spans the whole width. Right width 0 gives an empty right rectangle,
        // painted in color 0.
        this.setTabColors(backgroundColor, this.viewWidth, 0, 0)
    }

    val viewWidth: Int
        get() {
            // Falls back to the screen width while the view has not been laid out.
            return if (width == 0) ScreenUtils.getScreenWidth() else width
        }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        rightPaint?.let { rect ->
            rightRect?.let { canvas?.drawRect(it, rect) }
        }
        leftPaint?.let { rect ->
            leftRect?.let { canvas?.drawRect(it, rect) }
        }
    }
}
