/*
 * Plays a chain of KKAutoReadAnimationModel segments as eased integer animations and feeds each
 * update's cumulative offset to the scroll target. When a segment ends, the engine starts the
 * model's next segment. The idle flag separates a natural end from a cancel, because
 * cancelAnimation sets it before cancelling. As a result, the end callback notifies listeners of
 * cancellation instead of continuing the chain. Listeners are kept in insertion order without
 * duplicates.
 */
package com.cyvetec.auto

import android.animation.Animator
import android.animation.ValueAnimator
import com.cyvetec.auto.animation.EaseInOutQuadInterpolator
import com.cyvetec.auto.animation.KKAutoReadAnimationModel
import com.cyvetec.auto.view.KKIAutoScrollView
import com.cyvetec.library.base.utils.LogUtils

class KKAutoAnimationEngine(private val mTarget: KKIAutoScrollView) {
    /**
     * 是否正在执行动画
     */
    var isAnimating = false
        private set
    private var animator: ValueAnimator? = null

    private val mListeners by lazy { linkedSetOf<KKAutoListener>() }

    /**
     * True before the first start and after cancelAnimation; a chain only continues while this is
     * false.
     */
    private var idle = true;

    /**
     * 开始自动播报动画
     */
    fun startAnimation(animModel: KKAutoReadAnimationModel) {
        isAnimating = true
        idle = false
        LogUtils.trace("Infinite_Auto_Read", " KKAutoReadAnimationModel $animModel")
        // Offsets run from 0 to to - from, relative to the start of the segment. Each new segment
        // restarts at 0, which the target treats as a new baseline.
        val valueAnimator = ValueAnimator.ofInt(0, animModel.to - animModel.from)
        valueAnimator.duration = animModel.duration
        valueAnimator.interpolator = EaseInOutQuadInterpolator()
        valueAnimator.addUpdateListener { animation ->
            mTarget.addExtraItemHeight(
                0,
                animation.animatedValue as Int
            )
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            // ValueAnimator also calls this after cancel, so both a completed chain and a
            // cancelled one report to listeners from here.
            override fun onAnimationEnd(animation: Animator) {
                val next: KKAutoReadAnimationModel? = animModel.next
                if (next != null && !idle) {
                    startAnimation(next)
                } else {
                    isAnimating = false
                    if (!idle) {
                        mListeners.forEach {
                            it.onAutoReadFinished()
                        }
                    } else {
                        mListeners.forEach {
                            it.onAutoReadCancelled()
                        }
                    }
                }
            }
        })
        valueAnimator.start()
        animator = valueAnimator
    }

    /**
     * 取消自动播报动画
     */
    fun cancelAnimation() {
        // Setting idle first makes the end callback of the running animator report cancellation
        // instead of starting the next segment.
        idle = true
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

    fun addListener(listener: KKAutoListener) {
        mListeners.add(listener)
    }

    fun removeAllListeners() {
        mListeners.clear()
    }

    /**
     * A read-only view of the live set, so later adds and clears show through it.
     */
    val listeners: Set<KKAutoListener> get() = mListeners
}
