/*
 * FrameLayout that wraps a page's content and asks the page manager for this layout to recompute
 * exposure after layout passes, drags, flings and window focus changes. Both constructors register
 * the layout with the manager, and every trigger passes lastVisibleViewMap, a WeakHashMap whose
 * entries go once their keys are collected. exposeEnabled is set true by a throttled layout pass
 * and cleared by its delayed trigger, by drags, flings and visibility changes; while it is true,
 * focus changes skip their trigger. Timestamps throttle layout, focus and visibility handling.
 */
package com.cyvetec.library.view.exposure.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.cyvetec.library.view.exposure.manager.KKExposurePageManager
import com.cyvetec.library.view.exposure.model.ExposureModel
import com.cyvetec.library.view.exposure.util.ViewExposureLog
import java.util.WeakHashMap

/**
 * 曝光容器
 *
 */
class KKTrackerExposureLayout : FrameLayout, GestureDetector.OnGestureListener {

    private var lastFocusTime: Long = 0
    private var lastVisibilityTime: Long = 0
    private var lastLayoutTime: Long = 0

    private var exposeEnabled = true

    val lastVisibleViewMap: MutableMap<Any, ExposureModel?> = WeakHashMap()

    private var gestureDetector: GestureDetector? = null

    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        // Both constructors create the gesture detector and the page manager.
        this.gestureDetector = GestureDetector(context, this)
        //初始化manager基层
        KKExposurePageManager.instance.ensureManager(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.gestureDetector = GestureDetector(context, this)
        //初始化manager基层
        KKExposurePageManager.instance.ensureManager(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector is fed every event first so onFling is reported before this class handles
        // the event itself.
        this.gestureDetector!!.onTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Despite its name diffX holds the vertical offset; it is negative when the finger
                // has moved up from the down point.
                val diffX = ev.y - downY
                val diff = Math.abs(ev.x - downX)
                // A 20 pixel threshold on either axis: down at y 100 then a move to y 75 gives
                // -25, so a trigger runs with the upward flag true. Every later move past the
                // threshold triggers again.
                if (diff > 20 || Math.abs(diffX) > 20) {
                    exposeEnabled = false
                    KKExposurePageManager.instance.getManager(this)
                        ?.triggerExposure(0, this, true, false, diffX < 0, lastVisibleViewMap)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        // At most one trigger per second: layouts at 0, 500 and 1200 ms schedule triggers only at
        // 0 and 1200, which run at 800 and 2000 ms.
        if (currentTimeMillis - lastLayoutTime > 1000) {
            lastLayoutTime = currentTimeMillis
            exposeEnabled = true
            postDelay(800L) {
                ViewExposureLog.debug("==== onLayout $changed")
                KKExposurePageManager.instance.getManager(this)
                    ?.triggerExposure(0, this, true, false, false, lastVisibleViewMap)

                exposeEnabled = false
            }
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent,
        distanceX: Float, distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent,
        velocityX: Float, velocityY: Float
    ): Boolean {
        // The trigger runs after the default 500 ms delay, and returning false leaves the fling
        // unconsumed.
        exposeEnabled = false
        postDelay {
            KKExposurePageManager.instance.getManager(this)
                ?.triggerExposure(0, this, true, false, false, lastVisibleViewMap)

        }
        return false
    }

    /**
     * 页面展现或隐藏，pop弹窗会触发这个方法调用
     */
    override fun dispatchWindowFocusChanged(hasWindowFocus: Boolean) {
        // Inside the window after a layout pass, focus changes are passed on without a trigger,
        // since the pending layout trigger will run.
        if (exposeEnabled) {
            super.dispatchWindowFocusChanged(hasWindowFocus)
            return
        }

        val currentTimeMillis = System.currentTimeMillis()
        // Focus changes closer than 500 ms to the last handled one are passed on without a
        // trigger.
        if (currentTimeMillis - lastFocusTime > 500) {
            exposeEnabled = false
            ViewExposureLog.debug("==== dispatchWindowFocusChanged $hasWindowFocus")
            lastFocusTime = currentTimeMillis
            KKExposurePageManager.instance.getManager(this)
                ?.triggerExposure(1, this, true, hasWindowFocus, false, lastVisibleViewMap)
        }
        super.dispatchWindowFocusChanged(hasWindowFocus)
    }


    override fun dispatchVisibilityChanged(changedView: View, visibility: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        // Only clears the flag, at most once per 500 ms; no exposure trigger is run here.
        if (currentTimeMillis - lastVisibilityTime > 500) {
            ViewExposureLog.debug("==== dispatchVisibilityChanged $visibility")
            exposeEnabled = false
            lastVisibilityTime = currentTimeMillis
        }
        super.dispatchVisibilityChanged(changedView, visibility)
    }

    /**
     * 延迟执行
     */
    private fun postDelay(delay: Long = 500L, action: () -> Unit) {
        // Posts to this view's message queue, so the action runs on the UI thread after the delay.
        postDelayed({ action() }, delay)
    }

    companion object {}
}
