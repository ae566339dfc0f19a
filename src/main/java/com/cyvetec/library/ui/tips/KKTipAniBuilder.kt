/*
 * Builds a tip rotator: tips are collected through chained setters, then showWithAnimations
 * attaches a fresh KKTipAnimationLayout to the given parent, hands it the collected list, shows
 * the first tip and starts rotation when enabled. The returned layout is the handle for later
 * bind, show and dismiss calls.
 */
package com.cyvetec.library.ui.tips

import android.content.Context
import android.view.ViewGroup
import com.cyvetec.library.ui.R

class KKTipAniBuilder(private val context: Context?) {

    private var repeat: Boolean = false
    private val tipViewList = mutableListOf<KKTips>()
    private var autoStart = true
    private var inAnimationRes = -1
    private var outAnimationRes = -1
    private var animationLayout = KKTipAnimationLayout(context)

    /**
     * Uses the default pair of bottom-in and top-out fade animations.
     */
    fun show(parent: ViewGroup?): KKTipsOperation? = showWithAnimations(parent, R.anim.kktips_in_from_bottom_fade, R.anim.kktips_out_to_top_fade)

    fun showWithAnimations(parent: ViewGroup?, inAnimationRes: Int, outAnimationRes: Int): KKTipsOperation? {
        parent ?: return null
        context ?: return null
        animationLayout = KKTipAnimationLayout(context)
        // The layout receives this builder's list itself, so tips added afterwards also reach it.
        animationLayout.kkTipViewList = tipViewList
        parent.addView(animationLayout)
        // The factory must be set before showTipAt, which fills the switcher's next view.
        animationLayout.initViewFactory()
        animationLayout.repeat = repeat
        // Custom animations are used only when at least one of them has been set.
        when {
            this.inAnimationRes == -1 && this.outAnimationRes == -1 -> {
                animationLayout.setInAnimation(context, inAnimationRes)
                animationLayout.setOutAnimation(context, outAnimationRes)
            }
            else -> {
                animationLayout.setInAnimation(context, this.inAnimationRes)
                animationLayout.setOutAnimation(context, this.outAnimationRes)
            }
        }
        // Displays the first tip, and currentPos becomes 1.
        animationLayout.showTipAt(0)
        // With a single tip there is nothing to rotate, so no timer runs.
        if (autoStart && tipViewList.size >= 2) animationLayout.start()
        return animationLayout
    }

    fun setRepeat(repeat: Boolean): KKTipAniBuilder {
        this.repeat = repeat
        return this
    }

    fun setAutoStart(autoStart: Boolean): KKTipAniBuilder {
        this.autoStart = autoStart
        return this
    }

    fun addTip(tips: KKTips?): KKTipAniBuilder {
        if (tips != null) this.tipViewList.add(tips)
        return this
    }

    companion object {
        fun create(context: Context?): KKTipAniBuilder {
            return KKTipAniBuilder(context)
        }
    }
}
