/*
 * Builds the animations for one view in a chained sequence. Each builder call appends an Animator
 * to animators, and duration, repeatCount and interpolator then adjust the latest entry, or the
 * whole animatorSet if nothing has been added yet. The IViewAnimStream interface is delegated to
 * the owning stream. The view is held only weakly, and the item counts as ready only while that
 * view is alive and at least one animator exists.
 */
package com.cyvetec.library.ui.manager

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import java.lang.ref.WeakReference

class ViewAnimStreamItem(val index: Int, private val stream: ViewAnimStream, view: View?) :
    IViewAnimStream by stream {
    val view: View?
        get() = viewRef.get()
    /**
     * Weak so the item never keeps the view alive; once it is collected, view is null and addWidth
     * and the layout listeners do nothing.
     */
    private val viewRef = WeakReference<View>(view)
    val animatorSet: AnimatorSet = AnimatorSet()
    internal val animators: MutableList<Animator> = ArrayList()

    override fun isReady() = view != null && animators.isNotEmpty()
    fun duration(duration: Long): ViewAnimStreamItem {
        // Call order matters: alpha(0f, 1f).duration(300) times only the alpha animator, while
        // duration(300) called first times the whole set.
        if (animators.isEmpty()) {
            animatorSet.duration = duration
        } else {
            animators.last().duration = duration
        }
        return this
    }

    fun repeatCount(count: Int): ViewAnimStreamItem {
        (animators.lastOrNull() as? ValueAnimator)?.repeatCount = count
        return this
    }

    fun interpolator(interpolator: TimeInterpolator): ViewAnimStreamItem {
        if (animators.isEmpty()) {
            animatorSet.interpolator = interpolator
        } else {
            animators.last().interpolator = interpolator
        }
        return this
    }

    fun property(propertyName: String, vararg values: Float): ViewAnimStreamItem {
        // Uses the view from bindTo while it is still alive, and otherwise this item's own view.
        animators.add(ObjectAnimator.ofFloat(boundRef?.get() ?: view, propertyName, *values))
        return this
    }

    /**
     * Once set, this stays in effect for every later property and scale call; height and width
     * always use the item's own view.
     */
    private var boundRef: WeakReference<View>? = null

    /**
     * 之后加入的属性动画作用在 [view] 上，与这一项的其它动画同时播放
     */
    fun bindTo(view: View?): ViewAnimStreamItem {
        boundRef = WeakReference<View>(view)
        return this
    }

    fun alpha(vararg values: Float): ViewAnimStreamItem {
        return property("alpha", *values)
    }

    // Animates the width by offsets relative to the current width.
    fun addWidth(vararg values: Int): ViewAnimStreamItem {
        // Offsets are added to the width read now, at build time: a width of 100 with addWidth(0,
        // 50) animates from 100 to 150. If there is no view or no layoutParams, no animator is
        // added.
        view?.layoutParams?.let {
            val oldWidth = it.width
            width(*(values.map { oldWidth + it }.toIntArray()))
        }
        return this
    }

    fun height(vararg values: Int): ViewAnimStreamItem {
        animators.add(ValueAnimator.ofInt(*values).apply {
            addUpdateListener {
                if (it == null) return@addUpdateListener
                val height = it.animatedValue as Int
                // Reassigning the mutated params through the setter makes the view request a new
                // layout for each frame.
                view?.layoutParams = view?.layoutParams?.also {
                    it.height = height
                }
            }
        })
        return this
    }

    fun width(vararg values: Int): ViewAnimStreamItem {
        animators.add(ValueAnimator.ofInt(*values).apply {
            addUpdateListener {
                if (it == null) return@addUpdateListener
                val width = it.animatedValue as Int
                view?.layoutParams = view?.layoutParams?.also {
                    // Negative frames are skipped, so the width stays at the last non-negative
                    // value.
                    if (width >= 0) {
                        it.width = width
                    }
                }
            }
        })
        return this
    }

    fun rotation(vararg values: Float): ViewAnimStreamItem {
        return property("rotation", *values)
    }

    fun translationY(vararg values: Float): ViewAnimStreamItem {
        return property("translationY", *values)
    }

    fun translationX(vararg values: Float): ViewAnimStreamItem {
        return property("translationX", *values)
    }

    fun scale(vararg values: Float): ViewAnimStreamItem {
        // A nested set drives scaleX and scaleY with the same values, and a later duration or
        // interpolator applies to the pair.
        animators.add(AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(boundRef?.get() ?: view, "scaleX", *values),
                ObjectAnimator.ofFloat(boundRef?.get() ?: view, "scaleY", *values)
            )
        })
        return this
    }

    /**
     * All callbacks default to no-ops. Repeat and cancel have no chained setter, so they are
     * assigned directly.
     */
    var onAnimationRepeat: (Animator, View) -> Unit = { _, _ -> }
    var onAnimationEnd: (Animator, View) -> Unit = { _, _ -> }
    var onAnimationCancel: (Animator, View) -> Unit = { _, _ -> }
    var onAnimationStart: (Animator, View) -> Unit = { _, _ -> }
    var onFinally: (View) -> Unit = { }
    fun onAnimationEnd(onAnimationEnd: (Animator, View) -> Unit): ViewAnimStreamItem {
        this.onAnimationEnd = onAnimationEnd
        return this
    }

    fun onAnimationStart(onAnimationStart: (Animator, View) -> Unit): ViewAnimStreamItem {
        this.onAnimationStart = onAnimationStart
        return this
    }

    fun onFinally(onFinally: (View) -> Unit): ViewAnimStreamItem {
        this.onFinally = onFinally
        return this
    }

    /**
     * 在这一项之后接上 [view] 的下一项
     */
    fun target(view: View?): ViewAnimStreamItem = createStreamItem(view)

    /**
     * 编排结束，开始播放整串动画
     */
    fun play() = parentStream().start()

    /**
     * Returns the stream's parent rather than the stream itself, so play() starts that parent.
     */
    override fun parentStream(): ViewAnimStream {
        return stream.parent()
    }


}
