/*
 * A RecyclerView that lets a gesture listener supplied by the caller observe its touch events
 * while its own scrolling keeps working.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑评论页面，RecyclerView中拦截手势监听
 */

public class SlideCommentRCV extends RecyclerView {

    private GestureDetectorCompat gestureDetector;

    public SlideCommentRCV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCommentRCV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call replaces the earlier detector; until the first call, touches go straight to
     * RecyclerView.
     */
    public void setGestureDetector(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        gestureDetector = new GestureDetectorCompat(getContext(), simpleOnGestureListener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if(gestureDetector != null) {
            // The detector's result is ignored, so it only observes events and never stops
            // RecyclerView's own handling.
            gestureDetector.onTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
