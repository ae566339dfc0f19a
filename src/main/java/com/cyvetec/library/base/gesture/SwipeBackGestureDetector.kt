/*
 * Detects horizontal swipes for page navigation. A move that travels far enough and mostly
 * sideways marks a swipe. On release, the horizontal fling velocity picks onGestureBack for a
 * rightward fling or onGestureNext for a leftward one, passing whether the down landed in the left
 * edge strip. A VelocityTracker is obtained lazily and recycled when a swipe ends or the gesture
 * is cancelled. onTouchEvent returns false in every branch, so it watches events without consuming
 * them.
 */
package com.cyvetec.library.base.gesture

import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import androidx.core.view.MotionEventCompat
import com.cyvetec.library.base.Global
import com.cyvetec.library.base.utils.ResourcesUtils

/**
 * <p>
 * 滑动上一页下一页手势检测
 * </p>
 *
 * Function：
 * 1.左右滑动切换Activity，右滑是back（同时告知是否从左侧边缘开始），左滑是next。
 */
class SwipeBackGestureDetector(private val listener: GestureListener) {

    private var downEvent: MotionEvent? = null
    private var velocityTracker: VelocityTracker? = null
    private var swiping = false
    /**
     * Caps computed velocity at the platform's maximum fling speed, in pixels per second.
     */
    private var maxFlingVelocity: Int = ViewConfiguration.get(Global.getContext()).scaledMaximumFlingVelocity
    private var startedInside = false
    private var edgeSwipeEnabled = true
    private var fullSwipeEnabled = true
    /**
     * 32dp in pixels; the move test uses three times this, 96dp.
     */
    private var minSwipeDistance: Int = ResourcesUtils.dp2px(32)
    /**
     * defaultOffset / 5 = 20, so the edge strip is the leftmost 20dp.
     */
    private var edgeSize: Int = ResourcesUtils.dp2px(defaultOffset / 5)

    fun setEdgeSwipeEnabled(edgeSwipeEnabled: Boolean) {
        this.edgeSwipeEnabled = edgeSwipeEnabled
    }

    fun setFullSwipeEnabled(fullSwipeEnabled: Boolean) {
        this.fullSwipeEnabled = fullSwipeEnabled
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        event.let { eventNotNull ->
            val action = eventNotNull.action and MotionEvent.ACTION_MASK
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
            velocityTracker!!.addMovement(eventNotNull)
            when (action) {
                MotionEvent.ACTION_UP -> {
                    if (swiping) {
                        // A unit of 1000 yields pixels per second, the same scale as
                        // backFlingVelocity and nextFlingVelocity.
                        velocityTracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                        val velocityX = velocityTracker!!.xVelocity.toInt().toFloat()
                        swiping = false
                        if (velocityTracker != null) {
                            velocityTracker!!.recycle()
                            velocityTracker = null
                        }
                        // For example, 500 px/s exceeds 350 and goes back, and -800 is below -700
                        // and goes next; anything from -700 to 350 fires nothing.
                        if (velocityX > backFlingVelocity) {
                            listener.onGestureBack(startedInside)
                        } else if (velocityX < nextFlingVelocity) {
                            listener.onGestureNext()
                        }
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    if (downEvent != null) downEvent!!.recycle()
                    downEvent = MotionEvent.obtain(eventNotNull)
                    // The edge decision is made only on down and is kept for the whole gesture.
                    startedInside = eventNotNull.x < edgeSize
                }
                MotionEvent.ACTION_MOVE -> {
                    // If no down was seen, the first move becomes the reference point for the
                    // deltas.
                    if (downEvent == null) {
                        downEvent = MotionEvent.obtain(eventNotNull)
                    }

                    val deltaX: Float = MotionEventCompat.getX(eventNotNull, 0) - downEvent!!.x
                    val deltaY: Float =
                        MotionEventCompat.getY(eventNotNull, 0) - downEvent!!.y
                    //固定的值，如果大于这个值就可以判定理解为左滑动或者右滑动
                    if (edgeSwipeEnabled && deltaX > minSwipeDistance * 3 && Math.abs(deltaX) > Math.abs(
                            deltaY * 2
                        )
                        || fullSwipeEnabled && Math.abs(deltaX) > minSwipeDistance * 3 && Math.abs(
                            deltaX
                        ) > Math.abs(deltaY * 2)
                    ) {
                        // The edge clause accepts only rightward moves and the full clause either
                        // direction; both need |deltaX| above 96dp and above 2|deltaY|. For
                        // example, deltaX 120dp and deltaY 50dp gives 120 > 96 and 120 > 100, so
                        // it is a swipe. The flag stays set until up or cancel.
                        swiping = true
                    }
                    return false
                }
                MotionEvent.ACTION_CANCEL -> {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                    swiping = false
                }
                else -> {
                }
            }
        }
        return false
    }

    interface GestureListener {
        fun onGestureBack(startedInside: Boolean)
        fun onGestureNext()
    }

    private companion object {
        private const val defaultOffset = 100
        private var backFlingVelocity = 350 //仅手势单独，用来控制返回（右滑动时）速度，这个值越大，滑的越快flingVelocity才能被设置
        private var nextFlingVelocity = -700 //仅手势单独，用来控制下一页（左滑动时）速度，这个值越小，滑的越快flingVelocity才能被设置
    }

}
