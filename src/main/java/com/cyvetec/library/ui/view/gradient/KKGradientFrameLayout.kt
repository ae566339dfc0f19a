/*
 * A FrameLayout that hands all gradient and shadow work to a GradientLayoutWrapper and exposes the
 * same setters by forwarding them. Construction parses the GradientFrameLayout attributes,
 * inflation installs the default drawer and shadow, and every onDraw places the frame layout's own
 * drawing between the clip and the gradient fill.
 */
package com.cyvetec.library.ui.view.gradient

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

import com.cyvetec.library.ui.R

/**
 * Desc 带渐变背景和文字阴影的FrameLayout
 */
open class KKGradientFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IGradientBackgroundParameter, ITextShadowParameter {

    /**
     * Declared before the init block so it exists when init runs, because property initializers
     * and init blocks execute in source order.
     */
    private val mWrapper = GradientLayoutWrapper(this)

    init {
        mWrapper.init(attrs, R.styleable.GradientFrameLayout, defStyleAttr)
    }

    /**
     * Can replace the drawer at any time; if it is set before inflation finishes, the default
     * drawer is not installed.
     */
    fun setGradientBackgroundDrawer(drawer: IGradientBackgroundDrawer?) {
        mWrapper.setGradientBackgroundDrawer(drawer)
    }

    fun setTextShadow(shadow: ITextShadow?) {
        mWrapper.setTextShadow(shadow)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mWrapper.onFinishInflate()
    }

    /**
     * Clips first so super.onDraw is drawn inside the rounded shape, then fills the gradient,
     * which covers anything super.onDraw painted; children are drawn after onDraw and appear above
     * the gradient.
     */
    override fun onDraw(canvas: Canvas) {
        val w = width
        val h = height
        val canDraw = canvas != null
        if (canDraw) {
            mWrapper.drawBackgroundBefore(canvas!!, w, h)
        }
        super.onDraw(canvas)
        if (canDraw) {
            mWrapper.drawBackground(canvas!!, w, h)
        }
    }

    override fun setGradientOrientation(gradientOrientation: GradientOrientation) {
        mWrapper.setGradientOrientation(gradientOrientation)
    }

    override fun setTopLeftRadius(topLeftRadius: Float) {
        mWrapper.setTopLeftRadius(topLeftRadius)
    }

    override fun setTopRightRadius(topRightRadius: Float) {
        mWrapper.setTopRightRadius(topRightRadius)
    }

    override fun setBottomLeftRadius(bottomLeftRadius: Float) {
        mWrapper.setBottomLeftRadius(bottomLeftRadius)
    }

    override fun setBottomRightRadius(bottomRightRadius: Float) {
        mWrapper.setBottomRightRadius(bottomRightRadius)
    }

    override fun setGradientColors(gradientColors: IntArray) {
        mWrapper.setGradientColors(gradientColors)
    }

    override fun setShadowX(shadowX: Float) {
        mWrapper.setShadowX(shadowX)
    }

    override fun setShadowY(shadowY: Float) {
        mWrapper.setShadowY(shadowY)
    }

    override fun setShadowRadius(shadowRadius: Float) {
        mWrapper.setShadowRadius(shadowRadius)
    }

    override fun setShadowColor(shadowColor: Int) {
        mWrapper.setShadowColor(shadowColor)
    }

    override fun setTextShadowFilterResIds(textShadowFilterResIds: IntArray?) {
        mWrapper.setTextShadowFilterResIds(textShadowFilterResIds)
    }
}
