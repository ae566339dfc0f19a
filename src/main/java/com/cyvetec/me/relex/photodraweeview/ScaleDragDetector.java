/*
 * Turns raw touch events into drag, fling and pinch callbacks on an OnScaleDragGestureListener.
 * Each event first goes to the platform ScaleGestureDetector, which reports pinches back through
 * onScale and onScaleEnd. It then goes to updatePointers, which tracks the active finger's id and
 * index, and finally to handleAction, which reports drags once movement passes touch slop and a
 * fling on lift. One VelocityTracker lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
 */
package com.cyvetec.me.relex.photodraweeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

public class ScaleDragDetector implements ScaleGestureDetector.OnScaleGestureListener {

    private final ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    private boolean isDragging;

    float lastX;
    float lastY;

    /**
     * touchSlop and minFlingVelocity are scaled to the device by ViewConfiguration. The first
     * gates the start of a drag and the second gates flings.
     */
    private final float touchSlop;
    private final float minFlingVelocity;

    /**
     * activePointerId is -1 (INVALID_POINTER_ID) outside a gesture. activePointerIndex is
     * recomputed from it on every event and can be -1 when that id is absent.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int activePointerIndex = 0;

    private final OnScaleDragGestureListener dragListener;

    public ScaleDragDetector(Context context, OnScaleDragGestureListener listener) {
        this.scaleDetector = new ScaleGestureDetector(context, this);
        dragListener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // A NaN or infinite factor is not forwarded. Returning false tells ScaleGestureDetector
        // the event was not handled, so it keeps accumulating the span change into the next
        // factor.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        dragListener.onScale(scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets every pinch start, while drag handling continues alongside it.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        dragListener.onScaleEnd();
    }

    /**
     * Return whether the scale gesture is in progress.
     */
    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    /**
     * Return whether a drag is in progress.
     */
    public boolean isDragging() {
        return isDragging;
    }

    private float getActiveX(MotionEvent ev) {
        // activePointerIndex can be -1 or out of range, in which case the indexed lookup throws
        // and the first pointer's coordinate is used instead.
        try {
            return MotionEventCompat.getX(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return MotionEventCompat.getY(ev, activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // The scale detector sees the event before pointer bookkeeping and drag handling.
        // Returning true keeps the caller receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        int action = MotionEventCompat.getActionMasked(event);
        updatePointers(action, event);
        handleAction(action, event);
        return true;
    }

    private void updatePointers(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEventCompat.ACTION_POINTER_UP:
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                // Resetting lastX and lastY to the remaining finger keeps the next ACTION_MOVE
                // delta from jumping by the distance between the two fingers.
                if (pointerId == activePointerId) {
                    // The active pointer went up, switch to the other pointer
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
                    lastX = MotionEventCompat.getX(event, newPointerIndex);
                    lastY = MotionEventCompat.getY(event, newPointerIndex);
                }
                break;
        }
        // With no active pointer, id 0 is looked up instead of -1. findPointerIndex still yields
        // -1 if that id is absent, which getActiveX and getActiveY absorb.
        int activePointerId = this.activePointerId == -1 ? 0 : this.activePointerId;
        activePointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
    }

    private void handleAction(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX, dy = y - lastY;
                // lastX and lastY stay at the down point until dragging starts, so the slop test
                // measures total travel. With a touchSlop of 8, a move of (6, 6) gives about 8.49,
                // which starts the drag, and the first onDrag receives the full (6, 6).
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    dragListener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    // Apart from the down event, only moves made after the drag starts are fed to
                    // the tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity within the last 1000ms
                        velocityTracker.addMovement(event);
                        // Using 1000 ms as the unit gives pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            dragListener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // The tracker is recycled on every lift, whether or not a drag happened, and a
                // fresh one is obtained on the next ACTION_DOWN.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
    }

}
