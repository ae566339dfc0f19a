/*
 * Lets a horizontally scrolling RecyclerView sit inside a vertically scrolling parent by deciding,
 * on each move event, which of the two gets the gesture. On down it stops the parent from
 * intercepting. Each move compares the step since the previous event: a step that is more vertical
 * than horizontal lets the parent intercept, and any other step keeps blocking it. Up or cancel
 * releases the block, and every event still goes to RecyclerView's own dispatch afterwards.
 */
package com.cyvetec.pay.member.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.cyvetec.library.businessbase.util.LogUtil
import kotlin.math.abs

class NestedChildHorizotalRecyclerView : RecyclerView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    companion object {
        private const val TAG = "ChildHorizotalRecyclerView"
    }

    /**
     * Position of the previous event, reset on down and updated after every move, so the deltas
     * cover one event, not the distance since the down.
     */
    private var lastX: Float = 0.toFloat()

    private var lastY: Float = 0.toFloat()

    private var deltaX: Float = 0.toFloat()
    private var deltaY: Float = 0.toFloat()

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.dispatchTouchEvent(event)
        when (event.actionMasked) {
            // Example: a step of dx=12, dy=-3 keeps the gesture in the child; dx=2, dy=9 lets the
            // parent intercept.
            MotionEvent.ACTION_MOVE -> {
                deltaX = event.x - lastX
                deltaY = event.y - lastY
                if (isNeedConsumeByParent()) {
                    LogUtil.logTagged(TAG,"isNeedConsumeByParent true")
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    LogUtil.logTagged(TAG,"isNeedConsumeByParent false")
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_DOWN -> {
                LogUtil.logTagged(TAG,"ACTION_DOWN")
                lastX = event.x
                lastY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)

            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun isNeedConsumeByParent(): Boolean {
        if (isVerticalScroll()) {
            return true
        }
        return false
    }

    /**
     * 竖直方向滑动
     */
    private fun isVerticalScroll(): Boolean {
        // Ties count as horizontal, so a step of 5 and 5 stays with the child.
        return abs(deltaY) > abs(deltaX)
    }
}
