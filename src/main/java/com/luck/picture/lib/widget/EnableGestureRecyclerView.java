/*
 * RecyclerView that reports touches on the default EventBus so other code can pause its own
 * gesture handling. A press posts GestureEnableEvent(false), a release or cancel posts
 * GestureEnableEvent(true), and every touch still goes on to normal RecyclerView handling.
 */
package com.luck.picture.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.event.GestureEnableEvent;

import org.greenrobot.eventbus.EventBus;

public class EnableGestureRecyclerView extends RecyclerView {

    public EnableGestureRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableGestureRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Other actions such as a second pointer going down post nothing, since getAction is
        // compared unmasked.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new GestureEnableEvent(false));
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                EventBus.getDefault().post(new GestureEnableEvent(true));
                break;
        }
        // The event is passed on for every action, so scrolling works as usual.
        return super.dispatchTouchEvent(ev);
    }
}
