/*
 * Stops a chosen ancestor from intercepting touches while a gesture is inside this list. On DOWN,
 * MOVE and CANCEL it asks the parent given to setInterceptView not to intercept, and it lifts that
 * request on UP; the event is then dispatched as usual. With no parent set, it behaves like a
 * plain RecyclerView.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class InterceptRecyclerView extends RecyclerView {


    public InterceptRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InterceptRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ViewParent interceptParent;

    public void setInterceptView(ViewParent parent) {
        interceptParent = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //禁止父控件拦截触摸事件，抬起时恢复
        if (interceptParent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    interceptParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    interceptParent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    interceptParent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
