/*
 * ViewPager that swallows exceptions thrown by ViewPager's own touch handling. Through
 * onTouchEvent2 it accepts a request saying which horizontal swipe directions it should keep from
 * its parent: bit 1 is a move to smaller x, bit 2 a move to larger x. Once the finger moves in an
 * allowed direction, parentDisallowed is set and ViewPager's own intercept logic is skipped for
 * that gesture. Up and cancel events release the parent and clear the request. It can also be
 * forced to intercept every event, and told not to restore its saved page.
 */
package com.cyvetec.library.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.library.base.utils.ThreadPoolUtils;

/**
 * ViewPager with safe touch handling
 */

public class SafeViewPager extends ViewPager implements ITouchInterceptor {

    /**
     * When true, onInterceptTouchEvent claims every event before any position tracking happens.
     */
    private boolean interceptEnabled = false;

    //if false: will get into ViewPager intercept logic
    private boolean parentDisallowed = false;

    /**
     * Volatile because onTouchEvent2 reads it and queues its parent call to the main thread.
     */
    private volatile boolean intercepted = false;
    // -1: no direction requested
    private volatile int allowedDirections = -1;
    /**
     * X of the previous event, compared with the current one to find the swipe direction. It is -1
     * after a gesture ends.
     */
    private float lastX = -1;
    /**
     * When false, onRestoreInstanceState leaves out ViewPager's saved page state.
     */
    private boolean restoreEnabled = true;

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置拦截开启
     */
    public void setIntercept(boolean enabled) {
        this.interceptEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent2(int direction) {
        // Once the pager has intercepted the gesture, direction requests are refused and false is
        // returned.
        if (intercepted) {
            return false;
        }
        allowedDirections = direction;
        // The parent call is queued onto the main thread, because view-tree methods must run
        // there.
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The mask removes the pointer-index bits, so multi-touch actions compare correctly.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // State is reset before super runs, so the parent is released even if super throws.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
        }

        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptEnabled) {
            // Always returns true here, so every event is taken from the children.
            return interceptEnabled;
        }
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastX = -1;
                intercepted = false;
                resetTouchState();
                break;
        }
        float curX = ev.getX();
        if (!intercepted && allowedDirections != -1 && !parentDisallowed) {
            // Example: allowedDirections 2, lastX 100, curX 120 means a move to larger x with bit
            // 2 set, so parentDisallowed becomes true. With curX 80 and only bit 2 set it stays
            // false. Once true, it stays true until resetTouchState.
            parentDisallowed = (curX > lastX && (allowedDirections & 2) != 0) || (curX < lastX && (allowedDirections & 1) != 0);
        }
        lastX = curX;
        // While parentDisallowed is true, super's intercept logic is skipped and intercepted keeps
        // its last value.
        if (!parentDisallowed) {
            try {
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                //ignore this exception
            }
        }
        return intercepted;
    }

    public void setCurrentItemSafely(final int item) {
        // post defers the page change to the view's message queue, after the current frame or
        // touch dispatch.
        post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(item);
            }
        });
    }

    private void resetTouchState() {
        // The parent is released only when this pager set parentDisallowed during the gesture.
        if (parentDisallowed) {
            final ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        parentDisallowed = false;
        allowedDirections = -1;
    }

    /**
     * 禁止恢复时，不恢复ViewPager的位置，只把超类(View)的状态传给超类
     *
     * @param state 保存的状态
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (restoreEnabled) {
            super.onRestoreInstanceState(state);
            return;
        }
        // State that is not ViewPager.SavedState is passed on whole.
        if (!(state instanceof ViewPager.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        // Only the View-level super state is restored, so the saved current page is dropped.
        super.onRestoreInstanceState(((ViewPager.SavedState) state).getSuperState());
    }

    /**
     * Whether the saved ViewPager state is restored
     *
     * @param enabled true to restore the saved state
     */
    public void setRestoreInstanceState(boolean enabled) {
        restoreEnabled = enabled;
    }
}
