/*
 * Draws a filled quadratic curve and an optional tip text that moves with drag progress. Points,
 * path and paints live in the companion object, so every instance shares them, and a color set on
 * one view applies to all. onDraw rebuilds the path from the shared points, then drawTip positions
 * a StaticLayout using computeTipOffset. Callers set tip, orientation and drag distance, and the
 * view must be redrawn to show them.
 */
package com.cyvetec.comic.ui.view.swithview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import com.cyvetec.client.library.comic.infinite.R
import com.cyvetec.library.base.utils.ScreenUtils
import com.cyvetec.library.businessbase.util.UIUtil

class KKSwitchDragView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    /**
     * Compared against maxDistance to get a drag ratio clamped to the range -1 to 1.
     */
    private var dragDistance: Float = 0f
    private var maxDistance: Float = 0f
    private var tip: String? = null
    private var orientation: Int = 0
    private var direction = 0 //往哪个方向拉 up 0 down 3 left 2 right 1

    /**
     * Reconfigures the shared paints and path each time an instance is built.
     */
    init {
        paint.isAntiAlias = true
        paint.isDither = true
        path.fillType = Path.FillType.WINDING
        textPaint.isAntiAlias = true
        textPaint.isDither = true
    }

    fun setTip(tip: String) {
        this.tip = tip
    }

    fun setPaintColor(color: Int) {
        // Changes the shared paint, affecting every KKSwitchDragView.
        KKSwitchDragView.paint.color = color
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun onDraw(canvas: Canvas?) {
        // Reset is needed because the path is shared and would otherwise keep earlier curves.
        path.reset()
        path.moveTo(startPoint.x, startPoint.y)
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y)
        canvas?.drawPath(path, paint)
        if (!TextUtils.isEmpty(tip)) {
            drawTip(canvas)
        }
    }

    private fun drawTip(canvas: Canvas?) {
        // The maxDistance check also keeps computeTipOffset from dividing by zero.
        if (TextUtils.isEmpty(tip) || maxDistance <= 0) {
            return
        }
        // Layout width equals the text size in pixels, so lines wrap after about one full-width
        // character.
        val staticLayout = StaticLayout(tip, textPaint, textPaint.textSize.toInt(), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas?.save()
        val pointF = computeTipOffset(staticLayout.width, staticLayout.height)
        canvas?.translate(pointF.x, pointF.y)
        staticLayout.draw(canvas)
        canvas?.restore()
    }

    private fun computeTipOffset(width: Int, height: Int): PointF {
        val pointF = PointF()
        val padding = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_11dp)
        val totalPadding = padding * 2
        val dragPer = dragDistance / maxDistance
        // Example: dragDistance 50 and maxDistance 100 give per 0.5; direction 0 then gives y =
        // -padding + 2*padding*0.5 = 0.
        val per = if (dragPer > 1) 1f else if (dragPer < -1) -1f else dragPer

        when (direction) {
            0 -> pointF.y =  - padding  + totalPadding * per
            1 -> pointF.x =  - padding  + totalPadding * per
            2 -> pointF.x = padding + ScreenUtils.getScreenWidth() + totalPadding * per
            3 -> pointF.y = padding + ScreenUtils.getScreenHeight() + totalPadding * per
        }

        // Orientation replaces one axis with the control point minus half the text size, centering
        // the tip on that point.
        if (orientation == 0) {
            pointF.y = controlPoint.y - height / 2
        } else {
            pointF.x = controlPoint.x - width / 2
        }
        return pointF
    }

    fun setDragDistance(dragDistance: Float) {
        this.dragDistance = dragDistance
    }

    companion object {
        private val startPoint = PointF()
        private val endPoint = PointF()
        private val controlPoint = PointF()
        private val path = Path()
        private val paint = Paint()
        private val textPaint = TextPaint()
    }
}
