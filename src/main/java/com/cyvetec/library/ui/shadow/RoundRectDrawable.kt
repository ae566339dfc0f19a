package com.cyvetec.library.ui.shadow

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 纯色圆角矩形背景，轮廓（Outline）也是同样的圆角矩形，供高度阴影使用。
 */
class RoundRectDrawable(backgroundColor: ColorStateList, private var radius: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Float and int copies of the bounds are kept so draw and getOutline allocate nothing per
     * call.
     */
    private val boundsF = RectF()
    private val boundsI = Rect()
    private val background: ColorStateList = backgroundColor

    init {
        // Starts with the colour for the state at construction; later changes arrive through
        // onStateChange.
        paint.color = background.getColorForState(state, background.defaultColor)
    }

    fun setRadius(radius: Float) {
        // An unchanged radius skips the redraw.
        if (radius == this.radius) return
        this.radius = radius
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        boundsF.set(bounds)
        boundsI.set(bounds)
    }

    override fun getOutline(outline: Outline) {
        // The outline matches the drawn shape, so the elevation shadow follows the rounded
        // corners.
        outline.setRoundRect(boundsI, radius)
    }

    override fun isStateful(): Boolean = background.isStateful

    override fun onStateChange(state: IntArray): Boolean {
        val color = background.getColorForState(state, background.defaultColor)
        // Returning true when the colour changes makes the framework redraw; an unchanged colour
        // returns false and skips it.
        if (color == paint.color) return false
        paint.color = color
        return true
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Pixels outside the rounded corners stay transparent, so this is never opaque.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
