/*
 * Implements a RelativeLayout that the user drags inside its parent and that, after a drag, slides
 * to the nearer side edge. Each press records the parent's size and window top, and later move and
 * release handling uses them for clamping and for choosing a side. Movement applies raw-coordinate
 * deltas through setX and setY within limits from setVerticalBounds. The callback hears when a
 * drag starts and where the view settles, and setAlphaAndEdgeMargin sets the snap offset and final
 * alpha.
 */
package com.cyvetec.ad.controller.biz.floatad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class DraggableView extends RelativeLayout {
    private final Context context;
    private float lastTouchX;
    private float lastTouchY;
    private float alpha = 1.0F;
    private float edgeMargin = 0.0F;
    private int minY = 0;
    private int bottomMargin = 0;
    private boolean callbackNotified = false;
    /**
     * Going by the code, true means the gesture has moved at least 2 pixels; the touch is then
     * consumed and the release snaps the view.
     */
    private boolean isClick = true;
    private boolean snapEnabled = true;
    private boolean touchEnabled = true;
    private RemovableCallBack callBack;
    private int parentWidth = 0;
    private int parentHeight = 0;
    private int parentTopInWindow = 0;

    public DraggableView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public DraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
    }

    /**
     * Matches the maxY used while dragging, but uses the parent height captured at the last press,
     * which is 0 before any touch.
     */
    public float getMostBottomY() {
        return parentHeight - getHeight() - bottomMargin;
    }

    public void setCallBack(RemovableCallBack callBack) {
        this.callBack = callBack;
    }

    public void setAlphaAndEdgeMargin(float alpha, float edgeMargin) {
        this.alpha = alpha;
        this.edgeMargin = edgeMargin;
    }

    public void setVerticalBounds(int minY, int bottomMargin) {
        this.minY = minY;
        this.bottomMargin = bottomMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still get the event through super, but returning true claims every gesture so
        // this view keeps receiving move and release events.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return isClick ? isClick : super.onTouchEvent(ev);
        }
        float newX = ev.getRawX();
        float newY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                callbackNotified = false;
                isClick = false;
                lastTouchX = newX;
                lastTouchY = newY;
                // 更新布局信息
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);

                    // Parent size and position are re-read on each press so clamping uses the
                    // current layout, not one from an earlier gesture.
                    this.parentHeight = parent.getMeasuredHeight();
                    this.parentWidth = parent.getMeasuredWidth();
                    this.parentTopInWindow = location[1];
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Raw X is checked against the parent width, and raw Y against the parent's window
                // top plus its height. An outside point is ignored without updating the last
                // position, so the next accepted move covers the whole jump.
                if (newX < 0 || newX > parentWidth || newY < parentTopInWindow
                        || newY > parentTopInWindow + parentHeight) {
                    break;
                }
                float dx = newX - lastTouchX;
                float dy = newY - lastTouchY;
                if (!isClick) {
                    // The threshold is a Euclidean distance of 2: a delta of (1, 1) is about 1.41
                    // and stays below it, while (2, 0) crosses it. onDragStart fires on the move
                    // after the crossing one, and the view follows even moves below the threshold.
                    isClick = Math.sqrt(dx * dx + dy * dy) >= 2.0;
                } else if (!callbackNotified) {
                    if (callBack != null) {
                        callBack.onDragStart();
                    }
                    callbackNotified = true;
                }
                float x = getX() + dx;
                float y = getY() + dy;

                // ensure that the currently dragged view will stay within its
                // parent
                float maxX = parentWidth - getWidth();
                float maxY = parentHeight - getHeight() - bottomMargin;

                // Example: a 1080 by 1920 parent, a 200 by 300 view, bottomMargin 100 and minY 50
                // keep x in [0, 880] and y in [50, 1520].
                x = x < 0 ? 0 : Math.min(x, maxX);
                y = y < minY ? minY : Math.min(y, maxY);
                setX(x);
                setY(y);
                lastTouchX = newX;
                lastTouchY = newY;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (snapEnabled && isClick) {
                    // The side comes from the last accepted touch X against half the parent width;
                    // with a 1080-wide parent, 540 or less snaps left.
                    if (lastTouchX <= parentWidth >> 1) {
                        // Left snap puts x at minus edgeMargin, so a margin of 20 leaves 20 pixels
                        // of the view past the left edge.
                        lastTouchX = 0 - edgeMargin;
                        this.animate()
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(
                                            Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (callBack != null) {
                                            // The callback gets the side and current Y only after
                                            // the 300 ms slide and alpha change finish.
                                            callBack.onSnapped(true, getY());
                                        }
                                    }
                                })
                                .setDuration(300)
                                .x(lastTouchX)
                                .alpha(alpha)
                                .start();
                    } else {
                        // Mirrors the left case: parent 1080, view 200 and margin 20 give x 900,
                        // so the view overhangs the right edge by 20.
                        lastTouchX =
                                parentWidth - (getWidth() - edgeMargin);
                        this.animate()
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(
                                            Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (callBack != null) {
                                            callBack.onSnapped(false, getY());
                                        }
                                    }
                                })
                                .setDuration(300)
                                .x(lastTouchX)
                                .alpha(alpha)
                                .start();
                    }
                }
                break;
            default:
                break;
        }

        // A dragged gesture is consumed here; one that never crossed the threshold goes to normal
        // RelativeLayout handling, which can deliver a click.
        return isClick ? isClick : super.onTouchEvent(ev);
    }

    public interface RemovableCallBack {
        void onSnapped(boolean toLeft, float y);

        void onDragStart();
    }
}
