package com.cyvetec.library.ui.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.view.View

/**
 * 一串按顺序播放的视图动画：每个 [ViewAnimStreamItem] 内的动画同时播放，前一项结束后才开始下一项。
 * 控件已被回收（弱引用为空）或没有动画的项会被跳过。
 */
class ViewAnimStream private constructor() : IViewAnimStream {

    private val items = mutableListOf<ViewAnimStreamItem>()
    private var runningIndex = -1
    private var cancelled = false
    private var defaultDuration = -1L
    private var defaultInterpolator: TimeInterpolator? = null
    private var streamEnd: ((ViewAnimStream) -> Unit)? = null

    override fun createStreamItem(view: View?): ViewAnimStreamItem {
        val item = ViewAnimStreamItem(items.size, this, view)
        items.add(item)
        return item
    }

    fun target(view: View?): ViewAnimStreamItem = createStreamItem(view)

    fun parent(): ViewAnimStream = this

    /** 没有自己设时长的项用这个时长 */
    fun duration(duration: Long): ViewAnimStream {
        defaultDuration = duration
        return this
    }

    /** 没有自己设插值器的项用这个插值器 */
    fun interpolator(interpolator: TimeInterpolator): ViewAnimStream {
        defaultInterpolator = interpolator
        return this
    }

    override fun onStreamEnd(block: (ViewAnimStream) -> Unit): ViewAnimStream {
        streamEnd = block
        return this
    }

    override fun parentStream(): ViewAnimStream = this

    /**
     * The stream counts as ready when at least one item is ready.
     */
    override fun isReady(): Boolean = items.any { it.isReady() }

    override fun build(): ViewAnimStream = this

    override fun start() {
        startAnimations()
    }

    override fun startAnimations() {
        // Whatever is running is cancelled first. The cancelled flag is reset afterwards because
        // cancelAnimations sets it.
        cancelAnimations()
        cancelled = false
        playFrom(0)
    }

    /**
     * Unready items are skipped first. The cancel check comes after the skip, so a cancelled
     * stream never starts an item or fires streamEnd.
     */
    private fun playFrom(index: Int) {
        var next = index
        while (next < items.size && !items[next].isReady()) {
            next++
        }
        if (cancelled) {
            runningIndex = -1
            return
        }
        if (next >= items.size) {
            runningIndex = -1
            streamEnd?.invoke(this)
            return
        }
        runningIndex = next
        val item = items[next]
        // If the item's view is gone, it is skipped and the next item plays at once.
        val view = item.view ?: return playFrom(next + 1)
        val set = item.animatorSet
        // The set is reused when the stream is replayed. Old listeners are dropped so one end
        // cannot advance the stream twice.
        set.removeAllListeners()
        // Children are added only on the first play, so a replay does not add the same animators
        // again.
        if (set.childAnimations.isEmpty()) {
            set.playTogether(item.animators)
        }
        // Stream defaults fill in only where the item left duration negative (unset) or
        // interpolator null.
        if (set.duration < 0 && defaultDuration >= 0) {
            set.duration = defaultDuration
        }
        if (set.interpolator == null && defaultInterpolator != null) {
            set.interpolator = defaultInterpolator
        }
        set.addListener(object : AnimatorListenerAdapter() {
            private var itemCancelled = false

            override fun onAnimationStart(animation: Animator) {
                item.onAnimationStart.invoke(animation, view)
            }

            override fun onAnimationRepeat(animation: Animator) {
                item.onAnimationRepeat.invoke(animation, view)
            }

            override fun onAnimationCancel(animation: Animator) {
                itemCancelled = true
                item.onAnimationCancel.invoke(animation, view)
            }

            // Only a natural end starts the next item. After a cancel, onFinally still runs but
            // the chain stops.
            override fun onAnimationEnd(animation: Animator) {
                if (!itemCancelled) {
                    item.onAnimationEnd.invoke(animation, view)
                }
                item.onFinally.invoke(view)
                if (!itemCancelled && !cancelled) {
                    playFrom(next + 1)
                }
            }
        })
        set.start()
    }

    override fun cancel() {
        cancelAnimations()
    }

    /**
     * cancelled is set before the set is cancelled, so the set's end callback sees it and does not
     * start the next item.
     */
    override fun cancelAnimations() {
        cancelled = true
        val index = runningIndex
        runningIndex = -1
        if (index in items.indices) {
            items[index].animatorSet.cancel()
        }
    }

    companion object {
        @JvmStatic
        fun create(): ViewAnimStream = ViewAnimStream()

        @JvmStatic
        fun create(view: View?): ViewAnimStreamItem = ViewAnimStream().createStreamItem(view)

        @JvmStatic
        fun newInstance(): ViewAnimStream = create()

        @JvmStatic
        fun instance(): ViewAnimStream = create()

        fun createStreamItem(view: View?): ViewAnimStreamItem = create(view)
    }
}
