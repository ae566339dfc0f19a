/*
 * Reports the start and end of each touch gesture on the default EventBus as a GestureBaseEvent.
 * Every event is still passed unchanged to SafeViewPager.
 */
package com.cyvetec.search.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.cyvetec.library.base.view.SafeViewPager
import com.cyvetec.library.businessbase.event.GestureBaseEvent
import org.greenrobot.eventbus.EventBus

class NoBackViewPager : SafeViewPager {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // ACTION_DOWN posts true, and UP or CANCEL posts false. Moves and any other actions post
        // nothing.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> EventBus.getDefault().post(GestureBaseEvent(true))
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> EventBus.getDefault().post(GestureBaseEvent(false))
        }
        // The return value is always the superclass's, so dispatch itself is unchanged.
        return super.dispatchTouchEvent(event)
    }
}
