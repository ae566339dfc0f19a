/*
 * A RecyclerView that also reports single taps on its own surface through an optional
 * OnTapListener. Every event reaching onTouchEvent is first passed to a GestureDetector and then
 * handled normally. Taps are therefore detected without taking scrolling or flinging away from the
 * RecyclerView.
 */
package com.cyvetec.comic.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalComicRecyclerView extends RecyclerView {

    /**
     * Built with the constructor that takes no Context. onLongPress only calls super and adds no
     * behaviour.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap with no listener set is simply ignored.
            if (tapListener != null) {
                tapListener.onTap(e);
            }
            // Returns the default result, which onTouchEvent does not use anyway.
            return super.onSingleTapUp(e);
        }
    });
    public OnTapListener tapListener;

    public HorizontalComicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalComicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value is discarded, so gesture detection never stops the
        // RecyclerView's own scroll handling below.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public interface OnTapListener {
        void onTap(MotionEvent event);
    }
}
