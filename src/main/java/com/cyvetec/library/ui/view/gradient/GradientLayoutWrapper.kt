/*
 * Carries the gradient and text-shadow behavior for a ViewGroup, so each concrete layout only
 * forwards calls to it. It owns one GradientBackgroundParameter and one TextShadowParameter for
 * its whole life. init fills them from XML, the drawer and shadow objects receive references to
 * them, and the setters change them in place. The owning layout must call init during
 * construction, onFinishInflate after inflation to install the default helpers, and
 * drawBackgroundBefore and drawBackground around its own onDraw.
 */
package com.cyvetec.library.ui.view.gradient

import android.util.AttributeSet
import android.graphics.Canvas
import android.view.ViewGroup

/**
 * Desc 渐变背景布局的通用实现 替布局绘制渐变背景并设置文字阴影
 */
class GradientLayoutWrapper(val layout: ViewGroup) : IGradientLayoutWrapper {

    /** 渐变背景参数  */
    private val mBackgroundParameter: GradientBackgroundParameter
    /** 绘制渐变背景  */
    private var mGradientBackgroundDrawer: IGradientBackgroundDrawer? = null

    /** 文本阴影参数  */
    private val mShadowParameter: TextShadowParameter
    /** 绘制文本阴影  */
    private var mTextShadow: ITextShadow? = null

    init {
        mBackgroundParameter = GradientBackgroundParameter()
        mShadowParameter = TextShadowParameter()
    }

    /**
     * ViewGroups skip onDraw by default, so setWillNotDraw(false) is needed for the gradient to
     * appear. When attrs is null nothing is parsed, and the parameter keeps its transparent
     * default colors rather than the default color array resource.
     */
    fun init(attrs: AttributeSet?, attrKey: IntArray, defStyleAttr: Int) {
        layout.setWillNotDraw(false)
        if (attrs != null) {
            // Both parsers read the same typed array before it is recycled, so neither may keep
            // it.
            val ta = layout.context.obtainStyledAttributes(attrs, attrKey, defStyleAttr, 0)
            GradientBackgroundDrawer.parseAttrs(layout.context, ta, mBackgroundParameter)
            TextShadow.parseAttrs(layout.context, ta, mShadowParameter)
            ta.recycle()
        }
    }

    /**
     * The drawer gets the shared parameter, not a copy, so later setters affect it; passing null
     * turns background drawing off.
     */
    override fun setGradientBackgroundDrawer(drawer: IGradientBackgroundDrawer?) {
        mGradientBackgroundDrawer = drawer
        if (mGradientBackgroundDrawer != null) {
            mGradientBackgroundDrawer!!.setGradientBackgroundParameter(mBackgroundParameter)
        }
    }

    /**
     * The shadow is applied at once rather than on draw; passing null makes the later shadow
     * setters apply nothing.
     */
    override fun setTextShadow(shadow: ITextShadow?) {
        mTextShadow = shadow
        if (mTextShadow != null) {
            mTextShadow!!.setTextShadowParameter(mShadowParameter)
            mTextShadow!!.applyTextViewShadow()
        }
    }

    /**
     * Installs defaults only when none were set, so a drawer or shadow supplied before inflation
     * finishes is kept.
     */
    override fun onFinishInflate() {
        if (mGradientBackgroundDrawer == null) {
            setGradientBackgroundDrawer(GradientBackgroundDrawer())
        }
        if (mTextShadow == null) {
            setTextShadow(TextShadow(layout))
        }
    }

    override fun drawBackgroundBefore(canvas: Canvas, w: Int, h: Int) {
        if (mGradientBackgroundDrawer != null) {
            mGradientBackgroundDrawer!!.drawBackgroundBefore(canvas, w, h)
        }
    }

    override fun drawBackground(canvas: Canvas, w: Int, h: Int) {
        if (mGradientBackgroundDrawer != null) {
            mGradientBackgroundDrawer!!.drawBackground(canvas, w, h)
        }
    }

    /**
     * Background setters change the shared parameter and invalidate, so the next onDraw rebuilds
     * the path and shader with the new value.
     */
    override fun setGradientOrientation(orientation: GradientOrientation) {
        mBackgroundParameter.setGradientOrientation(orientation)
        layout.invalidate()
    }

    override fun setTopLeftRadius(topLeftRadius: Float) {
        mBackgroundParameter.setTopLeftRadius(topLeftRadius)
        layout.invalidate()
    }

    override fun setTopRightRadius(topRightRadius: Float) {
        mBackgroundParameter.setTopRightRadius(topRightRadius)
        layout.invalidate()
    }

    override fun setBottomLeftRadius(bottomLeftRadius: Float) {
        mBackgroundParameter.setBottomLeftRadius(bottomLeftRadius)
        layout.invalidate()
    }

    override fun setBottomRightRadius(bottomRightRadius: Float) {
        mBackgroundParameter.setBottomRightRadius(bottomRightRadius)
        layout.invalidate()
    }

    override fun setGradientColors(gradientColors: IntArray) {
        mBackgroundParameter.setGradientColors(gradientColors)
        layout.invalidate()
    }

    /**
     * Shadow setters reapply the shadow instead of invalidating, since the draw methods here never
     * read the shadow parameter.
     */
    override fun setShadowX(shadowX: Float) {
        mShadowParameter.setShadowX(shadowX)
        if (mTextShadow != null) {
            mTextShadow!!.applyTextViewShadow()
        }
    }

    override fun setShadowY(shadowY: Float) {
        mShadowParameter.setShadowY(shadowY)
        if (mTextShadow != null) {
            mTextShadow!!.applyTextViewShadow()
        }
    }

    override fun setShadowRadius(shadowRadius: Float) {
        mShadowParameter.setShadowRadius(shadowRadius)
        if (mTextShadow != null) {
            mTextShadow!!.applyTextViewShadow()
        }
    }

    override fun setShadowColor(shadowColor: Int) {
        mShadowParameter.setShadowColor(shadowColor)
        if (mTextShadow != null) {
            mTextShadow!!.applyTextViewShadow()
        }
    }

    override fun setTextShadowFilterResIds(textShadowFilterResIds: IntArray?) {
        mShadowParameter.setTextShadowFilterResIds(textShadowFilterResIds)
        if (mTextShadow != null) {
            mTextShadow!!.applyTextViewShadow()
        }
    }
}
