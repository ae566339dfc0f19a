/*
 * Cycles through a list of caller-supplied views inside a view switcher, one view per timer tick.
 * A KKTimer fires onEmitter on the main thread every duration milliseconds. onEmitter advances
 * currentPos, and startShow moves that view into the switcher's hidden container and flips to it.
 * innerSetFactory has to run before startShow, since the containers come from that factory, and
 * duration has to be set before startTimer reads it. The timer pauses while the view is detached
 * and resumes when it is reattached.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvetec.library.base.utils.CollectionUtils
import com.cyvetec.library.base.utils.KKTimer
import com.cyvetec.library.ui.tips.KKViewSwitcher

class MarqueeView : KKViewSwitcher, KKTimer.OnTimeEmitter {
    /**
     * 任务管理
     */
    var kkTimer: KKTimer = KKTimer()
    /**
     * 跑马灯数据
     */
    val marqueeViewList = mutableListOf<View>()
    /**
     * 是否需要无限循环
     */
    var repeat: Boolean = false
    /**
     * 当前的ViewPos
     */
    private var currentPos: Int = 0
    /**
     * 自动切换动画时长
     */
    private var duration: Long = 1000

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * 设置每个条目的容器，按给定宽高创建 FrameLayout
     */
    fun innerSetFactory(w: Int, h: Int) {
        setFactory(object : KKViewSwitcher.ViewFactory {
            // Each container is a fixed w by h FrameLayout that holds one marquee view at a time.
            override fun makeView(): FrameLayout {
                val params = FrameLayout.LayoutParams(w, h)
                val layout = FrameLayout(this@MarqueeView.context)
                layout.layoutParams = params
                return layout
            }
        })
    }

    /**
     * 初始化视图
     */
    fun initList(list: List<View>) {
        // An empty list is ignored, leaving the previous views in place.
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        marqueeViewList.clear()
        marqueeViewList.addAll(list)
    }

    fun initDurationTime(duration: Long) {
        this.duration = duration
    }

    /**
     * 更新View
     */
    fun resetViews(list: List<View>) {
        if (CollectionUtils.isEmpty(list)) {
            return
        }
        // Rewinds the position to 0, but the view on screen stays until the next tick, which then
        // moves to position 1.
        this.currentPos = 0
        marqueeViewList.clear()
        marqueeViewList.addAll(list)
        return
    }

    fun startTimer() {
        // Delay and period both equal duration, so the first switch comes one duration after
        // start, e.g. 2000 ms with the builder's default.
        kkTimer.setDelayAndPeriod(duration, duration).runOnMain().setEmitter(this).start()
    }

    /**
     * Pauses the timer when detached from the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        kkTimer.pause()
    }

    /**
     * Resumes the timer when attached to the window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        kkTimer.resume()
    }

    override fun onEmitter() {
        // With fewer than two views there is nothing to switch to.
        if (marqueeViewList.size < 2) {
            return
        }
        var nextPos = 0
        if (currentPos >= marqueeViewList.size - 1) {
            if (repeat) {
                // At the last index with repeat on, this wraps to the start: size 3 and currentPos
                // 2 give (2 + 1) % 3 = 0.
                nextPos = if (marqueeViewList.size > 0) {
                    (currentPos + 1) % marqueeViewList.size
                } else {
                    0
                }
            } else {
                // Without repeat the last view stays displayed and later ticks are ignored.
                nextPos = marqueeViewList.size - 1
                currentPos = nextPos
                return
            }
        } else if (currentPos >= 0) {
            nextPos = currentPos + 1
        }
        currentPos = nextPos
        startShow(nextPos)
    }

    /**
     * 开始展示下一个View
     */
    fun startShow(position: Int) {
        val next = getNextView()
        val view = marqueeViewList.getOrNull(position)
        if (view != null && next != null) {
            val nextView = next as ViewGroup
            // The old child is removed first because a View can have only one parent at a time.
            nextView.removeAllViews()
            nextView.addView(view)
            showNext()
        }
    }

    /**
     * 返回当前位置
     */
    fun getCurrentItem(): Int? {
        return currentPos
    }
}
