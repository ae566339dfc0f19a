/*
 * Gesture listener that consumes every confirmed single tap by returning true and leaves other
 * gestures to default handling.
 */
package com.minotia.localpic.pic_group.preview

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * 手势监听：确认单击后直接消费该事件。
 */
class DynamicVisibilityGestureListener : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        return true
    }
}
