/*
 * Draws a rounded-corner linear gradient behind a layout in two calls per frame.
 * drawBackgroundBefore clips the canvas to a rounded rectangle the size of the view, and
 * drawBackground fills that rectangle with a gradient, so the clip turns a square fill into
 * rounded corners. Both read the shared GradientBackgroundParameter given through
 * setGradientBackgroundParameter, and both do nothing until it is set. The rectangle and paint are
 * cached in fields and reused across frames, while the path and shader are rebuilt on every call,
 * so size or parameter changes show on the next draw. parseAttrs fills a parameter from XML
 * attributes before any drawing.
 */
package com.cyvetec.library.ui.view.gradient

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.cyvetec.library.ui.R

/**
 * Desc 绘制背景渐变
 */
class GradientBackgroundDrawer : IGradientBackgroundDrawer {
    /**
     * Bounds of the view, created on first use by checkRectF; left and top stay 0, and only right
     * and bottom follow the size.
     */
    private var mRectF: RectF? = null
    private var mParameter: GradientBackgroundParameter? = null
    private var mPaint: Paint? = null

    override fun setGradientBackgroundParameter(parameter: GradientBackgroundParameter) {
        mParameter = parameter
    }

    /**
     * Must run before drawBackground in each frame, since this is the only place mRectF is created
     * or resized; if the order were reversed, the first frame would draw nothing and later frames
     * would use the previous size.
     */
    override fun drawBackgroundBefore(canvas: Canvas, w: Int, h: Int) {
        if (mParameter != null) {
            // 按四个圆角裁剪画布
            checkRectF(w, h)
            val path = Path()
            // addRoundRect takes an x,y radius pair per corner in the order top-left, top-right,
            // bottom-right, bottom-left; each pair repeats one value, so every corner is circular,
            // e.g. topLeftRadius 12 gives a 12 px quarter circle.
            path.addRoundRect(mRectF!!, floatArrayOf(
                    mParameter!!.topLeftRadius,
                    mParameter!!.topLeftRadius,
                    mParameter!!.topRightRadius,
                    mParameter!!.topRightRadius,
                    mParameter!!.bottomRightRadius,
                    mParameter!!.bottomRightRadius,
                    mParameter!!.bottomLeftRadius,
                    mParameter!!.bottomLeftRadius
            ), Path.Direction.CW)
            // The clip stays on the canvas for the rest of this draw pass, which is what rounds
            // the square fill made later by drawBackground.
            canvas.clipPath(path)
        }
    }

    override fun drawBackground(canvas: Canvas, w: Int, h: Int) {
        if (mParameter != null) {
            val shader = getGradient(w, h)
            checkPaint(shader)
            // mRectF is null until drawBackgroundBefore has run once.
            if (mRectF != null && mPaint != null) {
                // Zero radii here because the rounded corners come from the clip, not from this
                // call.
                canvas.drawRoundRect(mRectF!!, 0f, 0f, mPaint!!)
            }
        }
    }

    private fun checkRectF(w: Int, h: Int) {
        if (mRectF == null) {
            mRectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
        } else {
            mRectF!!.right = w.toFloat()
            mRectF!!.bottom = h.toFloat()
        }
    }

    /**
     * The paint is built once with antialiasing and bitmap filtering; only its shader is replaced
     * on each draw.
     */
    private fun checkPaint(shader: Shader) {
        if (mPaint == null) {
            mPaint = Paint()
            mPaint!!.isAntiAlias = true
            mPaint!!.isFilterBitmap = true
            mPaint!!.flags = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
        }
        mPaint!!.shader = shader
    }

    /**
     * Positions are null, so the colors are spaced evenly along the line, and CLAMP repeats the
     * end colors beyond it; e.g. horizontal with w = 300 and three colors puts them at x = 0, 150
     * and 300. Any orientation other than HORIZONTAL runs from top to bottom over the height.
     */
    private fun getGradient(w: Int, h: Int): LinearGradient {
        return if (mParameter!!.gradientOrientation == GradientOrientation.HORIZONTAL)
            LinearGradient(0f, 0f, w.toFloat(), 0f, mParameter!!.gradientColors, null, Shader.TileMode.CLAMP)
        else
            LinearGradient(0f, 0f, 0f, h.toFloat(), mParameter!!.gradientColors, null, Shader.TileMode.CLAMP)
    }

    companion object {


        /**
         * Reads only the attributes present in the typed array, matching each index against the
         * same attribute of all three layout styleables, so one parser serves whichever styleable
         * was used. Radii that are absent keep whatever the parameter already holds, while
         * orientation and colors fall back to VERTICAL and the default color array resource when
         * absent.
         */
        fun parseAttrs(context: Context, a: TypedArray, parameter: GradientBackgroundParameter) {
            val indexCount = a.indexCount
            var hasOrientation = false
            var hasColors = false
            for (i in 0 until indexCount) {
                val index = a.getIndex(i)
                if (index == R.styleable.GradientFrameLayout_gradientOrientation || index == R.styleable.GradientLinearLayout_gradientOrientation || index == R.styleable.GradientRelativeLayout_gradientOrientation) {
                    // Any stored value other than HORIZONTAL's ordinal, including unknown ones,
                    // maps to VERTICAL.
                    val orientationInt = a.getInteger(index, GradientOrientation.VERTICAL.ordinal)
                    parameter.setGradientOrientation(if (orientationInt == GradientOrientation.HORIZONTAL.ordinal)
                        GradientOrientation.HORIZONTAL
                    else
                        GradientOrientation.VERTICAL)
                    hasOrientation = true
                } else if (index == R.styleable.GradientFrameLayout_gradientTopLeftRadius || index == R.styleable.GradientLinearLayout_gradientTopLeftRadius || index == R.styleable.GradientRelativeLayout_gradientTopLeftRadius) {
                    // getDimensionPixelSize converts the dimension to whole pixels, e.g. 4dp at
                    // density 2.0 gives 8.
                    parameter.setTopLeftRadius(a.getDimensionPixelSize(index, 0).toFloat())
                } else if (index == R.styleable.GradientFrameLayout_gradientTopRightRadius || index == R.styleable.GradientLinearLayout_gradientTopRightRadius || index == R.styleable.GradientRelativeLayout_gradientTopRightRadius) {
                    parameter.setTopRightRadius(a.getDimensionPixelSize(index, 0).toFloat())
                } else if (index == R.styleable.GradientFrameLayout_gradientBottomLeftRadius || index == R.styleable.GradientLinearLayout_gradientBottomLeftRadius || index == R.styleable.GradientRelativeLayout_gradientBottomLeftRadius) {
                    parameter.setBottomLeftRadius(a.getDimensionPixelSize(index, 0).toFloat())
                } else if (index == R.styleable.GradientFrameLayout_gradientBottomRightRadius || index == R.styleable.GradientLinearLayout_gradientBottomRightRadius || index == R.styleable.GradientRelativeLayout_gradientBottomRightRadius) {
                    parameter.setBottomRightRadius(a.getDimensionPixelSize(index, 0).toFloat())
                } else if (index == R.styleable.GradientFrameLayout_gradientColors || index == R.styleable.GradientLinearLayout_gradientColors || index == R.styleable.GradientRelativeLayout_gradientColors) {
                    // The attribute should reference an integer array resource; if it holds no
                    // resource id, the default color array is used instead.
                    val arrayId = a.getResourceId(index, R.array.gradient_layout_background_colors)
                    val gradientColorsArray = context.resources.getIntArray(arrayId)
                    parameter.setGradientColors(gradientColorsArray)
                    hasColors = true
                }
            }
            if (!hasOrientation) {
                parameter.setGradientOrientation(GradientOrientation.VERTICAL)
            }
            if (!hasColors) {
                val gradientColorsArray = context.resources.getIntArray(R.array.gradient_layout_background_colors)
                parameter.setGradientColors(gradientColorsArray)
            }
        }
    }
}
