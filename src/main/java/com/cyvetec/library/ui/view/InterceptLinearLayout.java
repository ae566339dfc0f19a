/*
 * A LinearLayout that lets an outside listener decide whether it intercepts touch events meant for
 * its children; with no listener set it behaves as a plain LinearLayout.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptLinearLayout extends LinearLayout {

    private OnInterceptListener onInterceptListener;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        this.onInterceptListener = onInterceptListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A set listener's answer replaces the default entirely; returning true takes the gesture
        // away from the children.
        return onInterceptListener != null ? onInterceptListener.onIntercept(event) : super.onInterceptTouchEvent(event);
    }

    public interface OnInterceptListener {
        boolean onIntercept(MotionEvent event);
    }
}
