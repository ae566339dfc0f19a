/*
 * A RecyclerView that broadcasts a GestureEnableEvent on the default EventBus around each touch
 * sequence. It posts false when a finger goes down and true when the gesture ends or is cancelled.
 * Subscribers can use this to switch off their own gesture handling while the list is being
 * touched.
 */
package com.cyvetec.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.event.GestureEnableEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 按下时通知禁用手势，抬起或取消时恢复的 RecyclerView
 *
 */

public class EnableGestureRecyclerView extends RecyclerView {

    public EnableGestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableGestureRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The events are posted before the list handles the touch, so they go out whether or not a
        // child consumes the gesture. Any other action, such as a move, posts nothing.
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new GestureEnableEvent(false));
                break;
            // Cancel restores gestures exactly as up does, so a touch stolen by a parent still
            // re-enables gestures.
            case MotionEvent.ACTION_CANCEL:
                 EventBus.getDefault().post(new GestureEnableEvent(true));
                break;
            case MotionEvent.ACTION_UP:
                 EventBus.getDefault().post(new GestureEnableEvent(true));
                 break;
        }

        // Touch handling itself is left unchanged; the return value always comes from
        // RecyclerView.
        return super.dispatchTouchEvent(ev);
    }
}
