/*
 * Implements GestureDetector.OnGestureListener with bodies that do nothing and return false, so a
 * subclass overrides only the gestures it needs.
 */
package com.cyvetec.library.base.gesture

import android.view.GestureDetector
import android.view.MotionEvent

/**
 *
 * Function：手势监听包装类实现
 *
 */
open class SimpleGestureListener : GestureDetector.OnGestureListener {
    override fun onShowPress(event: MotionEvent) {

    }

    override fun onDown(event: MotionEvent): Boolean {
        // GestureDetector schedules long-press detection on down regardless of this return value,
        // so onLongPress overrides still fire.
        return false
    }

    override fun onFling(
        event: MotionEvent?,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        event: MotionEvent?,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {

    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

}
