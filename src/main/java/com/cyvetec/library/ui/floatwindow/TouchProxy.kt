package com.cyvetec.library.ui.floatwindow

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 把悬浮窗上的触摸换算成按下、拖动（屏幕坐标与增量）、抬起回调；没拖动过的抬起当作点击。
 */
class TouchProxy(private val listener: OnTouchEventListener) {

    interface OnTouchEventListener {
        fun onMove(x: Int, y: Int, dx: Int, dy: Int)

        fun onDown(x: Int, y: Int)

        fun onUp(x: Int, y: Int)
    }

    private var lastX = 0
    private var lastY = 0
    private var downX = 0
    private var downY = 0
    private var dragging = false

    fun onTouch(v: View, event: MotionEvent): Boolean {
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                lastX = x
                lastY = y
                dragging = false
                listener.onDown(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                // Only movement beyond the system touch slop from the down point counts as a drag,
                // so small jitter still ends as a click.
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                if (!dragging && (abs(x - downX) > slop || abs(y - downY) > slop)) {
                    dragging = true
                }
                if (dragging) {
                    // Deltas are measured from the last reported point. The first move after the
                    // slop is crossed reports the whole distance from the down point.
                    listener.onMove(x, y, x - lastX, y - lastY)
                    lastX = x
                    lastY = y
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener.onUp(x, y)
                // CANCEL still reports onUp but never clicks; only an UP with no drag clicks.
                if (!dragging && event.actionMasked == MotionEvent.ACTION_UP) {
                    v.performClick()
                }
                dragging = false
            }
        }
        // Always consumes the event so the later MOVE and UP events reach this view.
        return true
    }
}
