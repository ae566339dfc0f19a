/*
 * A RecyclerView whose whole content can be zoomed and panned. Pinch and double-tap gestures
 * change a shared scale factor and offset, and dispatchDraw translates and scales the canvas
 * before the children are drawn. Touch passes first through dispatchTouchEvent, which records the
 * raw touch height and reports up or cancel. It then reaches onTouchEvent, which feeds the gesture
 * and scale detectors and pans the content while zoomed. ScaleListener and scaleTo update the
 * scale, the pan bounds and the focus point, which the move handler uses to keep the pinch focus
 * still.
 */
package com.cyvetec.library.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.image.IAutoScrollPlay;

public class ZoomableRecyclerView extends RecyclerView implements IAutoScrollPlay {

    private static final float MIN_SCALE = 0.6f;
    private static final float ORIGIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Written by init of every instance from the display metrics, so the last constructed view
     * sets the values that all instances read.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    private static final float DOUBLE_TIMES_SCALE = 2f;

    /**
     * Canvas translation applied in dispatchDraw; while zoomed in, panning keeps it between
     * maxWidth/maxHeight and 0.
     */
    private float mPosX;
    private float mPosY;

    private Context mContext;
    private float mLastTouchX;
    private float mLastTouchY;
    private int mActivePointerId = INVALID_POINTER_ID;
    private float mScaleFactor = 1.f;

    private ScaleGestureDetector mScaleDetector;
    /**
     * Most negative allowed pan offsets, computed as size minus size times scale; e.g. width 1080
     * at scale 2 gives -1080, so mPosX stays in [-1080, 0]. They stay 0 until the first pinch or
     * animation computes them.
     */
    private float maxWidth = 0;
    private float maxHeight = 0;
    /**
     * Size from the last measure pass, used to derive the pan bounds.
     */
    private float width;
    private float height;
    private boolean mZoomable = false;
    /**
     * Scale already compensated for in mPosX/mPosY; its difference from mScaleFactor drives the
     * focus correction.
     */
    private float mLastScale = ORIGIN_SCALE;
    /**
     * True during a pinch or a scaleTo animation; while set, moves shift the offset around the
     * focus instead of panning.
     */
    private boolean isScaling = false;
    private float scaleCenterX, scaleCenterY;
    private OnTapListener mOnTapListener;

    private OnGestureListener mOnGestureListener;
    private GestureDetector mGestureDetector;
    private float mStartTouchX;
    private float mStartTouchY;
    /**
     * Raw screen Y of the last down event, read by whichAreaTouched to decide whether a double tap
     * may zoom.
     */
    private float mRawY;
    private final int TOP_AREA_ORDER = 0;
    private final int MIDDLE_AREA_ORDER = 1;
    private final int BOTTOM_AREA_ORDER = 2;
    /**
     * These split the screen height into thirds; the middle band ends near two thirds of the
     * height.
     */
    private final float TOP_AREA_ORDER_PERCENT = 0.33333334f;
    private final float BOTTOM_AREA_ORDER_PERCENT = 0.33333334f;
    private final float MIDDLE_AREA_ORDER_PERCENT = 0.33333328f;
    private String mScrollTag;

    public ZoomableRecyclerView(Context context) {
        this(context, null);
    }

    public ZoomableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Both detectors are fed from onTouchEvent; the gesture detector supplies double tap and long
     * press.
     */
    private void init(Context context) {
        this.mContext = context;
        mGestureDetector = new GestureDetector(mContext, new InnerGestureListener());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        SCREEN_WIDTH = displayMetrics.widthPixels;
        SCREEN_HEIGHT = displayMetrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is taken from the specs before super measures, so the pan bounds follow the
        // size the parent offered.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void scrollVerticallyToPosition(int position){
        LayoutManager layoutManager = getLayoutManager();
        // A LinearLayoutManager can place the item's top edge exactly at the top, while other
        // managers only make the item visible.
        if(layoutManager != null && layoutManager instanceof LinearLayoutManager){
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        }else{
            scrollToPosition(position);
        }
    }

    @Override
    public String videoScrollTag() {
        return mScrollTag;
    }

    public void initScrollTag(String tag) {
        this.mScrollTag = tag;
    }

    /**
     * Non-static so it can read the enclosing view's mScaleFactor.
     */
    public class SupportLinearLayoutManager extends LinearLayoutManager {


        public SupportLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            // The layout manager is handed dy divided by the zoom so one finger pixel moves one
            // content pixel on screen; e.g. dy 30 at scale 2.0 scrolls Math.round(15) = 15 rows
            // of pixels.
            int scrollRange = super.scrollVerticallyBy(Math.round(dy / mScaleFactor), recycler, state);
            // When the whole scaled request was consumed, the original dy is reported as consumed
            // so RecyclerView treats the scroll as complete. At an edge, the partly consumed
            // amount is returned unchanged.
            if(scrollRange == Math.round(dy / mScaleFactor)){
                return dy;
            }
            return scrollRange;
        }
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.mOnGestureListener = onGestureListener;
    }

    public void setOnTapListener(OnTapListener onTapListener) {
        this.mOnTapListener = onTapListener;
    }

    /**
     * Fed from dispatchTouchEvent, onTouchEvent, onScrollChanged and InnerGestureListener.
     */
    public interface OnGestureListener {
        void onTouchEvent(MotionEvent event);

        void onMove(float distanceX, float distanceY, float absDistanceX, float absDistanceY);

        void onLongPress(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onUpOrCancelMotionEvent(MotionEvent e);
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public void setZoomable(boolean zoomable) {
        this.mZoomable = zoomable;
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    /**
     * 重置图片
     */
    public void resetZoom() {
        // Returns to an unscaled, unpanned state and clears the focus and touch anchors, so the
        // next gesture starts from scale 1 at the origin.
        mPosY = 0;
        mPosX = 0;
        mScaleFactor = ORIGIN_SCALE;
        mLastTouchY = 0;
        mLastTouchX = 0;
        scaleCenterY = 0;
        scaleCenterX = 0;
        mLastScale = ORIGIN_SCALE;
        invalidate();
    }

    /**
     * Maps mRawY to the top, middle or bottom third of the screen; e.g. on an 1800 px screen, 500
     * is top, 900 is middle and 1500 is bottom. Negative or off-screen values return
     * INVALID_POINTER_ID, and an off-screen value also resets mRawY to -1.
     */
    private int whichAreaTouched() {
        float topArea = SCREEN_HEIGHT * TOP_AREA_ORDER_PERCENT;
        float middleArea = SCREEN_HEIGHT * (TOP_AREA_ORDER_PERCENT + MIDDLE_AREA_ORDER_PERCENT);
        float bottomArea = SCREEN_HEIGHT;
        if (mRawY < 0) {
            return INVALID_POINTER_ID;
        } else if (mRawY < topArea) {
            return TOP_AREA_ORDER;
        } else if (mRawY < middleArea) {
            return MIDDLE_AREA_ORDER;
        } else if (mRawY < bottomArea) {
            return BOTTOM_AREA_ORDER;
        }
        mRawY = -1;
        return INVALID_POINTER_ID;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before children or onTouchEvent see the event, so the raw Y and the up/cancel
        // callback are recorded even when a child consumes the gesture.
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mOnGestureListener != null) {
                    mOnGestureListener.onUpOrCancelMotionEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOnGestureListener != null) {
                    mOnGestureListener.onUpOrCancelMotionEvent(ev);
                }
                break;
            default:

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // RecyclerView's own scrolling runs first; any exception it throws is reported and
        // swallowed so zoom handling still runs.
        try {
            super.onTouchEvent(event);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(new Throwable(" ZoomableRecyclerView onTouchEvent"));
        }

        final int action = event.getAction();
        int pointerIndex;
        // If the detector reports the event as handled, zoom and pan handling are skipped for it.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        if (mOnGestureListener != null) {
            mOnGestureListener.onTouchEvent(event);
        }
        // The scale detector sees the event before the switch, so ScaleListener has already
        // updated mScaleFactor when the move case reads it.
        mScaleDetector.onTouchEvent(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                // The start point serves tap detection, and the last point anchors pan deltas.
                mStartTouchX = x;
                mStartTouchY = y;
                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                pointerIndex = event.findPointerIndex(mActivePointerId);
                // The tracked pointer is not in this event, so the move is left to RecyclerView.
                if (pointerIndex == -1) {
                    return super.onTouchEvent(event);
                }

                final float x;
                final float y;
                try {
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return super.onTouchEvent(event);
                }
                float distanceX = x - mLastTouchX;
                float distanceY = y - mLastTouchY;

                // Move callbacks reach the listener only at scale exactly 1.
                if (!isScaled()) {
                    if (mOnGestureListener != null) {
                        mOnGestureListener.onMove(distanceX, distanceY, Math.abs(distanceX), Math.abs(distanceY));
                    }
                }
                if (isScaling) {
                    // Shifts the offset so the content point under the pinch focus stays put. For
                    // example, with focus 500, last scale 1 and new scale 1.2, mPosX moves by
                    // -100, and 1.2 × 500 − 100 = 500 on screen.
                    mPosX = mPosX + scaleCenterX * (mLastScale - mScaleFactor);
                    mPosY = mPosY + scaleCenterY * (mLastScale - mScaleFactor);
                    mLastScale = mScaleFactor;
                } else if (mScaleFactor > 1) {
                    mPosX += distanceX;
                    mPosY += distanceY;

                    if (mPosX > 0) {
                        mPosX = 0;
                    } else if (mPosX < maxWidth) {
                        mPosX = maxWidth;
                    }
                    if (mPosY > 0) {
                        mPosY = 0;
                    } else if (mPosY < maxHeight) {
                        mPosY = maxHeight;
                    }
                }
                mLastTouchX = x;
                mLastTouchY = y;

                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Index of the lifted pointer, taken from the action's pointer index bits.
                final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex2);
                if (pointerId == mActivePointerId) {
                    // When the tracked finger lifts, tracking moves to another pointer and its
                    // position becomes the new anchor, so the pan does not jump.
                    final int newPointerIndex = pointerIndex2 == 0 ? 1 : 0;
                    mLastTouchX = event.getX(newPointerIndex);
                    mLastTouchY = event.getY(newPointerIndex);
                    mActivePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                mActivePointerId = INVALID_POINTER_ID;
                // A release within 20 px of the down point on both axes counts as a tap; isTap
                // returns false when there is no tap listener.
                if (isTap(event)) {
                    mOnTapListener.onTap();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = INVALID_POINTER_ID;

                if (isTap(event)) {
                    mOnTapListener.onTap();
                }
                break;
        }
        return true;
    }

    private boolean isTap(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        return mOnTapListener != null && Math.abs(x - mStartTouchX) < 20 && Math.abs(y - mStartTouchY) < 20;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Passes scroll position changes on to the gesture listener.
        if (mOnGestureListener != null) {
            mOnGestureListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mZoomable) {
            canvas.save();
            canvas.translate(mPosX, mPosY);
            canvas.scale(mScaleFactor, mScaleFactor);
            canvas.restore();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The transform is applied before the children draw and undone afterwards, so only child
        // content is zoomed; the save and restore calls must stay paired.
        if (mZoomable) {
            canvas.save();
            canvas.translate(mPosX, mPosY);
            canvas.scale(mScaleFactor, mScaleFactor);
        }
        super.dispatchDraw(canvas);
        if (mZoomable) {
            canvas.restore();
        }
    }

    /**
     * Animates mScaleFactor from its current value to toScale over 300 ms with acceleration. Each
     * frame applies the same focus correction as the move handler, recomputes the pan bounds and
     * clamps the offset. isScaling stays true until the animation ends.
     */
    private synchronized void scaleTo(float toScale) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScaleFactor, toScale);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScaleFactor = (float) animation.getAnimatedValue();
                float scaleX = scaleCenterX * (mLastScale - mScaleFactor);
                float scaleY = scaleCenterY * (mLastScale - mScaleFactor);
                mPosX = mPosX + scaleX;
                mPosY = mPosY + scaleY;
                maxWidth = width - width * mScaleFactor;
                maxHeight = height - height * mScaleFactor;

                // Clamping to 0 applies only at scale 1 or more, so while the scale is below 1 the
                // content may sit off the origin; the lower Y bound is applied at any scale.
                if (mPosX > 0) {
                    if (mScaleFactor >= 1) {
                        mPosX = 0;
                    }
                } else if (mPosX < maxWidth && mScaleFactor >= ORIGIN_SCALE) {
                    mPosX = maxWidth;
                }
                if (mPosY > 0) {
                    if (mScaleFactor >= ORIGIN_SCALE) {
                        mPosY = 0;
                    }
                } else if (mPosY < maxHeight) {
                    mPosY = maxHeight;
                }

                invalidate();
                // Records the compensated scale so the next frame corrects only for its own
                // change.
                mLastScale = mScaleFactor;
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isScaling = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Set before start so that move events during the animation use focus correction rather
        // than panning.
        isScaling = true;
        valueAnimator.start();
    }

    private class InnerGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            if (mOnGestureListener != null) {
                mOnGestureListener.onLongPress(e);
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Zoom toggles only for double taps in the middle third of the screen, using the tap
            // point as focus. A zoomed-in view returns to 1, a view at exactly 1 goes to 2, and a
            // scale below 1 is left alone.
            if (mZoomable) {
                int area = whichAreaTouched();
                if (area == MIDDLE_AREA_ORDER) {
                    scaleCenterX = e.getX();
                    scaleCenterY = e.getY();
                    if (ORIGIN_SCALE < mScaleFactor) {
                        scaleTo(ORIGIN_SCALE);
                    } else if (mScaleFactor == ORIGIN_SCALE) {
                        scaleTo(DOUBLE_TIMES_SCALE);
                    }
                }
            }
            // The gesture listener hears every double tap, zoomable or not, and its result is
            // ignored.
            if (mOnGestureListener != null) {
                mOnGestureListener.onDoubleTap(e);
            }
            // Returning false means the detector does not report the double tap as handled.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (mZoomable) {
                // Multiplies in the pinch step and clamps the result to [0.6, 3.0]; e.g. 2.8 × 1.2
                // = 3.36 becomes 3.0. The bounds and focus are updated here for the move handler
                // to apply.
                mScaleFactor *= detector.getScaleFactor();
                mScaleFactor = Math.max(MIN_SCALE, Math.min(mScaleFactor, MAX_SCALE));
                maxWidth = width - width * mScaleFactor;
                maxHeight = height - height * mScaleFactor;
                scaleCenterX = detector.getFocusX();
                scaleCenterY = detector.getFocusY();
                isScaling = true;
                invalidate();
                return true;
            } else {
                return super.onScale(detector);
            }
        }


        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mZoomable) {
                // A pinch that ends below scale 1 animates back to 1, while scales from 1 to 3 are
                // kept.
                if (mScaleFactor < ORIGIN_SCALE) {
                    scaleTo(ORIGIN_SCALE);
                }
                isScaling = false;
            }

        }
    }

    public interface OnTapListener {
        void onTap();
    }

    public boolean isScaled(){
        // Exact comparison, so any scale other than 1, including one below 1, counts as scaled.
        return mScaleFactor != 1.0f;
    }

    private float mFlingRatio = 1.0f;

    public void setFlingRatio(float flingRatio){
        // Only ratios in (0, 1] are accepted; any other value leaves the current ratio in place.
        if(flingRatio <= 1.0f && flingRatio > 0.0f){
            mFlingRatio = flingRatio;
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Only vertical velocity is damped, and the compound assignment truncates to int; e.g.
        // 4001 × 0.5 = 2000.5 becomes 2000.
        velocityY *= mFlingRatio;
        return super.fling(velocityX, velocityY);
    }
}
