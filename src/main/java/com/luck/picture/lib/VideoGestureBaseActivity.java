/*
 * Base activity that inspects every touch before normal dispatch in order to detect a horizontal
 * swipe. A VelocityTracker and a copy of the down event are kept across events. A move far enough
 * to the right, or to either side when isSwipeInterceptEnabled returns true, marks the gesture as
 * intercepted and turns the event into a cancel. On up, the x velocity decides whether to call
 * finishOnSwipe or onSwipeLeft. Subclasses tune this through four hooks, and handleEnableEvent
 * switches new swipes on or off from a GestureEnableEvent.
 */
package com.luck.picture.lib;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

import com.cyvetec.lib.gallery.mvvm.MVVMActivity;
import com.cyvetec.library.businessbase.event.GestureEnableEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoGestureBaseActivity extends MVVMActivity {
    /**
     * Pixel threshold read from resources; a move must exceed three times this value horizontally
     * to count.
     */
    private int slop;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private MotionEvent downEvent;
    /**
     * Set once a move qualifies as a swipe; ACTION_UP checks velocity only while this is true.
     */
    boolean intercepting = false;
    protected boolean gestureEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slop = getResources().getDimensionPixelSize(R.dimen.video_gesture_sloup);
        ViewConfiguration vc = ViewConfiguration.get(getApplicationContext());
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (shouldHandleTouch(ev)) {
            final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // Each handled event is added to the tracker, so the velocity computed on up reflects
            // the recorded motion.
            velocityTracker.addMovement(ev);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The previous copy is recycled before it is replaced, because
                    // MotionEvent.obtain hands out pooled objects.
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = MotionEvent.obtain(ev);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A move with no recorded down uses itself as the origin, so its first delta
                    // is zero.
                    if (downEvent == null) {
                        downEvent = MotionEvent.obtain(ev);
                    }
                    final float deltaX = MotionEventCompat.getX(ev, 0) - downEvent.getX();
                    // Vertical distance counts double, so the horizontal test needs |dx| > 2|dy|.
                    // For example, dx=60 with dy=25 compares 60 > 50 and passes, while dy=35 gives
                    // 70 and fails.
                    final float deltaY = (MotionEventCompat.getY(ev, 0) - downEvent.getY()) * 2;
                    // The first branch accepts only rightward moves (dx > 3*slop). The second
                    // branch, used when isSwipeInterceptEnabled returns true, also accepts
                    // leftward moves. Both branches require gestureEnabled.
                    if ((deltaX > 3 * slop && Math.abs(deltaX) > Math.abs(deltaY) && gestureEnabled)
                            || (isSwipeInterceptEnabled() && Math.abs(deltaX) > 3 * slop && Math.abs(deltaX) > Math.abs(deltaY) && gestureEnabled)) {
                        intercepting = true;
                        // Rewriting the action to cancel means super.dispatchTouchEvent delivers a
                        // cancel to the child views, so they drop the gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (intercepting) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        // The cast truncates the velocity to a whole number before it is stored
                        // back as a float.
                        final float xVelocity = (int) velocityTracker.getXVelocity();
                        intercepting = false;
                        if (this.velocityTracker != null) {
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                        // Above 700 px/s to the right calls finishOnSwipe. Below -700 calls
                        // onSwipeLeft. Anything in between leaves the up event unchanged.
                        if (xVelocity > 700) {
                            // 手势向右滑动
                            finishOnSwipe();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        } else if (xVelocity < -700) {
                            onSwipeLeft();
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // A cancel ends tracking: the tracker is released, and the next handled event
                    // obtains a fresh one.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    intercepting = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void finishOnSwipe() {
        finish();
    }

    /**
     * If the touch event should be performed
     */
    protected boolean shouldHandleTouch(MotionEvent ev) {
        // Returning false here skips all tracking and passes the event straight to super.
        return true;
    }

    /**
     * Off by default, so only rightward swipes are intercepted.
     */
    protected boolean isSwipeInterceptEnabled() {
        return false;
    }

    /**
     * Empty by default. A fast leftward fling then does nothing visible, but its up event is still
     * turned into a cancel.
     */
    protected void onSwipeLeft() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEnableEvent(GestureEnableEvent gestureEnableEvent) {
        // Disabling stops new swipes from being recognised. A gesture already marked as
        // intercepting still completes on up, because that path does not check gestureEnabled.
        this.gestureEnabled = gestureEnableEvent.getEnabled();
    }
}
