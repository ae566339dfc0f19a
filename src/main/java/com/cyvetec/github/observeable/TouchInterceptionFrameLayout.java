package com.cyvetec.github.observeable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 由 [TouchInterceptionListener] 决定是否把一次拖动从子控件手里拦截下来的容器；
 * 拦截后的移动与抬起交给监听处理。
 */
public class TouchInterceptionFrameLayout extends FrameLayout {

    /**
     * Without a listener this layout never intercepts and behaves as a plain FrameLayout.
     */
    public interface TouchInterceptionListener {
        /**
         * @param moving 是否为移动事件（按下时为 false）
         * @param diffX  相对按下点的 x 位移
         * @param diffY  相对按下点的 y 位移
         */
        boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY);

        void onDownMotionEvent(MotionEvent ev);

        void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY);

        void onUpMotionEvent(MotionEvent ev);
    }

    private TouchInterceptionListener mListener;
    private float mDownX;
    private float mDownY;
    private boolean mIntercepting;

    public TouchInterceptionFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollInterceptionListener(TouchInterceptionListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Diffs on later events are measured from this down point, not from the previous
                // move.
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Returning true on down takes the whole gesture, so children never see it.
                mIntercepting = mListener.shouldInterceptTouchEvent(ev, false, 0, 0);
                if (mIntercepting) {
                    mListener.onDownMotionEvent(ev);
                }
                return mIntercepting;
            case MotionEvent.ACTION_MOVE:
                // Asked again on every move until it returns true; after that the rest of the
                // gesture skips this method and goes to onTouchEvent.
                mIntercepting = mListener.shouldInterceptTouchEvent(ev, true, ev.getX() - mDownX, ev.getY() - mDownY);
                if (mIntercepting) {
                    // So onDownMotionEvent can receive a move event, once, when interception
                    // starts mid-gesture; diffs still count from the real down.
                    mListener.onDownMotionEvent(ev);
                }
                return mIntercepting;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that were not intercepted get normal FrameLayout handling.
        if (mListener == null || !mIntercepting) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mListener.onMoveMotionEvent(ev, ev.getX() - mDownX, ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the callback, so the next gesture starts un-intercepted.
                mIntercepting = false;
                mListener.onUpMotionEvent(ev);
                return true;
            // Returning true for every other action keeps the rest of the gesture coming here.
            default:
                return true;
        }
    }
}
