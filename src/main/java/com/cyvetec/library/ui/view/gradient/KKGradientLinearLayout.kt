/*
 * Gives a LinearLayout a gradient background and text-shadow settings by handing all of the work
 * to one GradientLayoutWrapper that holds this view. The wrapper is set up in the constructor from
 * the GradientLinearLayout styleable, told when inflation ends, and called on both sides of the
 * normal drawing in onDraw. Every setter from the two parameter interfaces only forwards its
 * value, so all state lives in the wrapper.
 */
package com.cyvetec.library.ui.view.gradient

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvetec.library.ui.R

/**
 * [LinearLayout]支持渐变背景色，及文字阴影. <br></br>
 * 如果需要自定义渐变背景色和文字阴影，请实现[IGradientBackgroundDrawer]和[ITextShadow]接口
 */
open class KKGradientLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), IGradientBackgroundParameter, ITextShadowParameter {

    /**
     * Built before the init block runs, because Kotlin runs property initializers and init blocks
     * in the order written; placed below init, it would still be null when init uses it.
     */
    private val mWrapper: GradientLayoutWrapper = GradientLayoutWrapper(this)

    init {
        // The styleable array picks which XML attributes the wrapper reads from attrs; the
        // relative layout passes its own array to the same wrapper.
        val attrResIds = R.styleable.GradientLinearLayout
        mWrapper.init(attrs, attrResIds, defStyle)
    }

    /**
     * 设置自定义的渐变画笔，使用这个必须实现[IGradientBackgroundDrawer]接口.
     * @param drawer 渐变画笔
     */
    @Suppress("unused")
    fun setGradientBackgroundDrawer(drawer: IGradientBackgroundDrawer?) {
        mWrapper.setGradientBackgroundDrawer(drawer)
    }

    /**
     * 设置自定义的文字阴影，使用这个必须实现[ITextShadow]接口.
     * @param shadow 自定义的文字阴影
     */
    @Suppress("unused")
    fun setTextShadow(shadow: ITextShadow?) {
        mWrapper.setTextShadow(shadow)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Called after super, so the children from XML are already added.
        mWrapper.onFinishInflate()
    }

    override fun onDraw(canvas: Canvas) {
        // Size is read once so both wrapper calls get the same numbers.
        val width = width
        val height = height
        canvas?.let {
            // Runs before super.onDraw, so it paints under the layout's own drawing, while
            // drawBackground below paints over it.
            mWrapper.drawBackgroundBefore(canvas, width, height)
        }
        super.onDraw(canvas)
        canvas?.let {
            mWrapper.drawBackground(canvas, width, height)
        }
    }

    /**
     * 设置渐变背景的方向
     */
    override fun setGradientOrientation(orientation: GradientOrientation) {
        mWrapper.setGradientOrientation(orientation)
    }

    /**
     * 设置左上角圆角
     */
    override fun setTopLeftRadius(radius: Float) {
        mWrapper.setTopLeftRadius(radius)
    }

    /**
     * 设置右上角圆角
     */
    override fun setTopRightRadius(radius: Float) {
        mWrapper.setTopRightRadius(radius)
    }

    /**
     * 设置左下角圆角
     */
    override fun setBottomLeftRadius(radius: Float) {
        mWrapper.setBottomLeftRadius(radius)
    }

    /**
     * 设置右下角圆角
     */
    override fun setBottomRightRadius(radius: Float) {
        mWrapper.setBottomRightRadius(radius)
    }

    /**
     * 设置渐变背景的渐变色
     */
    override fun setGradientColors(colors: IntArray) {
        mWrapper.setGradientColors(colors)
    }

    /**
     * 设置阴影的x方向偏移点
     */
    override fun setShadowX(x: Float) {
        mWrapper.setShadowX(x)
    }

    /**
     * 设置阴影的y方向偏移点
     */
    override fun setShadowY(y: Float) {
        mWrapper.setShadowY(y)
    }

    /**
     * 设置阴影半径
     */
    override fun setShadowRadius(radius: Float) {
        mWrapper.setShadowRadius(radius)
    }

    /**
     * 设置阴影颜色
     */
    override fun setShadowColor(color: Int) {
        mWrapper.setShadowColor(color)
    }

    /**
     * 设置文字阴影的滤镜资源id
     */
    override fun setTextShadowFilterResIds(resIds: IntArray?) {
        mWrapper.setTextShadowFilterResIds(resIds)
    }
}
