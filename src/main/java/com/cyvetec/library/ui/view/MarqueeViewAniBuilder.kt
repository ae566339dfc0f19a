/*
 * Collects settings for a MarqueeView, then in build creates the view, adds it to a given parent
 * and starts it. Setters return the builder so calls can be chained, and no view is touched until
 * build. build applies the settings in the order the view needs: the list, the duration and the
 * item container size are all set before the first view is shown and the timer starts. Animations
 * default to sliding in from the bottom and out to the top unless both resource ids were given
 * with withAnimation.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.cyvetec.library.ui.R

/**
 * MarqueeView 构建器
 */
class MarqueeViewAniBuilder
/**
 *  MarqueeViewAniBuilder 构建器
 */
constructor(context: Context?) {

    /**
     * 上下文
     */
    var context: Context? = null
    /**
     * view列表
     */
    private var marqueeViewList: MutableList<View> = mutableListOf()
    /**
     * Anim
     */
    private var inAnim = -1
    // The default slide pair applies only while both inAnim and outAnim are still -1.
    private var outAnim = -1

    /**
     * 背景颜色
     */
    private var color_2 = -1
    /**
     * Item View 的 高度 和 宽度
     */
    private var itemViewHeight = 30
    // Sizes go straight into FrameLayout.LayoutParams, so the default height of 30 is in pixels,
    // not dp.
    private var itemViewWidth = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * 自动切换动画时长
     */
    private var duration: Long = 2000
    /**
     * 是否使用默认的背景颜色
     */
    private var enableDefaultBackGroundColor = true
    /**
     * 是否重新开启
     */
    private var repeatable: Boolean = false
    /**
     * 是否第一个不需要动画
     */
    private var noAnimationFirst = false

    init {
        this.context = context
    }

    /**
     * 创建跑马灯
     */
    fun build(viewGroup: ViewGroup?): MarqueeView? {
        // Returns null when there is no parent or context, so callers must handle a missing view.
        if (viewGroup == null || context == null) {
            return null
        }
        val animationLayout = MarqueeView(this.context)
        // Only the -1 default counts as unset; any other color value is applied.
        // Note that this branch calls the builder's own setter, not the view's.
        if (enableDefaultBackGroundColor && color_2 == -1) {
            this.setBackgroundColor(context!!.resources.getColor(R.color.color_FFFFFF))
        } else if (color_2 != -1) {
            animationLayout.setBackgroundColor(color_2)
        }
        animationLayout.initList(marqueeViewList)
        // The view is attached to the parent before anything is shown, so the first view appears
        // in place.
        viewGroup.addView(animationLayout)
        animationLayout.initDurationTime(duration)
        // The factory must exist before showAnimationAll or showNoAnimationFirst calls startShow,
        // which fills the switcher's containers.
        animationLayout.innerSetFactory(itemViewWidth, itemViewHeight)
        animationLayout.repeat = repeatable
        if (noAnimationFirst) {
            showNoAnimationFirst(animationLayout)
        } else {
            showAnimationAll(animationLayout)
        }
        return animationLayout
    }

    // Even the first view animates in, because startShow(0) runs after the animations are set.
    fun showAnimationAll(animationLayout: MarqueeView) {
        if (inAnim == -1 && outAnim == -1) {
            animationLayout.setInAnimation(context, R.anim.kkmarquee_in_from_bottom)
            animationLayout.setOutAnimation(context, R.anim.kkmarquee_out_to_top)
        } else {
            animationLayout.setInAnimation(context, inAnim)
            animationLayout.setOutAnimation(context, outAnim)
        }
        animationLayout.startShow(0)
        animationLayout.startTimer()
    }

    private fun showNoAnimationFirst(animationLayout: MarqueeView) {
        // Shows view 0 with no-op animations, then installs the real pair. The first tick comes
        // one duration later, so every later switch animates.
        animationLayout.setInAnimation(context, R.anim.no_anim)
        animationLayout.setOutAnimation(context, R.anim.no_anim)
        animationLayout.startShow(0)
        animationLayout.startTimer()
        if (inAnim == -1 && outAnim == -1) {
            animationLayout.setInAnimation(context, R.anim.kkmarquee_in_from_bottom)
            animationLayout.setOutAnimation(context, R.anim.kkmarquee_out_to_top)
        } else {
            animationLayout.setInAnimation(context, inAnim)
            animationLayout.setOutAnimation(context, outAnim)
        }
    }

    // Despite the name, this sets both width and height, in that argument order.
    fun setItemViewHeight(width: Int, height: Int): MarqueeViewAniBuilder {
        this.itemViewWidth = width
        this.itemViewHeight = height
        return this
    }

    fun enableDefaultBackGroundColor(enableDefaultBackGroundColor: Boolean): MarqueeViewAniBuilder {
        this.enableDefaultBackGroundColor = enableDefaultBackGroundColor
        return this
    }

    fun setBackgroundColor(color: Int): MarqueeViewAniBuilder {
        this.color_2 = color
        return this
    }

    fun setDurationTime(duration: Long): MarqueeViewAniBuilder {
        this.duration = duration
        return this
    }

    fun repeat(repeatable: Boolean): MarqueeViewAniBuilder {
        this.repeatable = repeatable
        return this
    }

    fun noAnimationFirst(noAnimationFirst: Boolean): MarqueeViewAniBuilder {
        this.noAnimationFirst = noAnimationFirst
        return this
    }

    fun withAnimation(inAnim: Int, outAnim: Int): MarqueeViewAniBuilder {
        this.inAnim = inAnim
        this.outAnim = outAnim
        return this
    }

    fun addView(view: View?): MarqueeViewAniBuilder {
        // Null views are dropped; the order of calls is the display order.
        if (view != null) {
            this.marqueeViewList.add(view)
        }
        return this
    }

    companion object {
        /**
         * 创建builder
         */
        fun create(context: Context?): MarqueeViewAniBuilder {
            return MarqueeViewAniBuilder(context)
        }
    }
}
