/*
 * Clips this RecyclerView's drawing to a rounded rectangle whose four corner radii are set
 * independently. The setters only store radii, so a new value shows up at the next draw pass. On
 * each draw, onDraw rebuilds the clip path from the current size and radii before letting
 * RecyclerView draw.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

/**
 * 可以定制圆角的recycler view
 */
class CornerRecyclerView @JvmOverloads constructor(context: Context, set: AttributeSet? = null,
                                                   defStyleAttr: Int = 0) : RecyclerView(context, set, defStyleAttr) {
    // 画圆角的路径区域
    private var mRectF: RectF? = null
    // 左上角圆角半径
    private var mTopLeftRadius: Float = 0.toFloat()
    // 右上角圆角半径
    private var mTopRightRadius: Float = 0.toFloat()
    // 左下角圆角半径
    private var mBottomLeftRadius: Float = 0.toFloat()
    // 右下角圆角半径
    private var mBottomRightRadius: Float = 0.toFloat()

    /**
     * 设置左上角圆角半径
     */
    fun setTopLeftRadius(topLeftRadius: Float) {
        mTopLeftRadius = topLeftRadius
    }

    /**
     * 设置右上角圆角半径
     */
    fun setTopRightRadius(topRightRadius: Float) {
        mTopRightRadius = topRightRadius
    }

    /**
     * 设置左下角圆角半径
     */
    fun setBottomLeftRadius(bottomLeftRadius: Float) {
        mBottomLeftRadius = bottomLeftRadius
    }

    /**
     * 设置右下角圆角半径
     */
    fun setBottomRightRadius(bottomRightRadius: Float) {
        mBottomRightRadius = bottomRightRadius
    }

    /**
     * 设置四个角的圆角半径
     */
    fun setRadius(radius: Float) {
        mTopLeftRadius = radius
        mTopRightRadius = radius
        mBottomLeftRadius = radius
        mBottomRightRadius = radius
    }

    override fun onDraw(canvas: Canvas) {
        // The clip has to be set before super.onDraw so that what RecyclerView draws lands inside
        // the rounded shape; in the other order that drawing would not be clipped.
        drawCorners(canvas)
        super.onDraw(canvas)
    }

    /**
     * 画圆角的核心方法
     *
     * @param canvas Canvas
     */
    private fun drawCorners(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        // When every radius is 0 the clip is skipped, so the view draws as a plain rectangle and
        // no Path is built.
        if (mTopLeftRadius == 0f &&
                mTopRightRadius == 0f &&
                mBottomLeftRadius == 0f &&
                mBottomRightRadius == 0f) {
            return
        }
        // The rectangle is matched to the current width and height on every draw, so it follows
        // size changes.
        checkRectF(width, height)

        val mPath = Path()
        // addRoundRect takes an x,y radius pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left; with only setTopLeftRadius(8f) the array is
        // [8,8,0,0,0,0,0,0].
        val radii = floatArrayOf(
                mTopLeftRadius, mTopLeftRadius,
                mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius,
                mBottomLeftRadius, mBottomLeftRadius)
        mPath.addRoundRect(mRectF, radii, Path.Direction.CW)

        canvas.clipPath(mPath)
    }

    /**
     * 更新画圆角的路径区域
     */
    private fun checkRectF(width: Int, height: Int) {
        // One RectF is reused across draws; only right and bottom change, and left and top stay at
        // 0.
        if (mRectF == null) {
            mRectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        } else {
            mRectF!!.right = width.toFloat()
            mRectF!!.bottom = height.toFloat()
        }
    }

}
