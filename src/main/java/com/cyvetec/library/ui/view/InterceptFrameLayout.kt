/*
 * A FrameLayout whose touch dispatch and touch interception can each be replaced by a lambda.
 * While a lambda is set, it decides the result for every event, and the matching public
 * super-calling method lets it fall back to the default FrameLayout behaviour.
 */
package com.cyvetec.library.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : 
        FrameLayout(context, attrs) {

    var dispatchTouchEventInterceptor: ((MotionEvent) -> Boolean)? = null
    var onInterceptTouchEventInterceptor: ((MotionEvent) -> Boolean)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // A local copy of the nullable property lets Kotlin smart-cast it, and the null check and
        // the call both use the same value.
        val onInterceptTouchEventInterceptor = onInterceptTouchEventInterceptor
        return if (onInterceptTouchEventInterceptor != null) {
            onInterceptTouchEventInterceptor(ev)
        } else {
            onSuperInterceptTouchEvent(ev)
        }
    }

    /**
     * This method lets an intercept lambda reach the default logic; calling onInterceptTouchEvent
     * from the lambda instead would send the call back into the lambda.
     */
    fun onSuperInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dispatchTouchEventInterceptor = dispatchTouchEventInterceptor
        return if (dispatchTouchEventInterceptor != null) {
            dispatchTouchEventInterceptor(ev)
        } else {
            superDispatchTouchEvent(ev)
        }
    }

    /**
     * This is the dispatch counterpart of onSuperInterceptTouchEvent, for
     * dispatchTouchEventInterceptor to use as its default path.
     */
    fun superDispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }
}
