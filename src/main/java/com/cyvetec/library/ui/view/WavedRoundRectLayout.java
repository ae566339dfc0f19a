/*
 * Draws pulsing rounded-rectangle waves behind the layout's children, centred in the view. start()
 * marks the layout running and fires mCreateRoundRect, which adds a timestamped wave and reposts
 * itself every mSpeed ms while isRunning stays true. onDraw paints a fixed base shape at full
 * opacity, then paints each wave with a size and fade set by its age relative to mDuration. It
 * drops waves older than mDuration and schedules another frame 10 ms later while any remain.
 * stop() only clears the running flag, so waves already created play out, and all sizes come from
 * the last onMeasure.
 */
package com.cyvetec.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.cyvetec.library.ui.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 波纹圆角矩形效果
 */
public class WavedRoundRectLayout extends RelativeLayout {
    private float mMaxWidth;
    private float mMaxHeight;
    private float mBasicWidth;
    private float mBasicHeight;
    private Interpolator mInterpolator;
    private long mDuration;
    private long mSpeed;
    private int mColor;
    private float mCenterX;
    private float mCenterY;
    /**
     * Starts true, so nothing is drawn until start() or setDisable(false) is called.
     */
    private boolean disable = true;
    /**
     * Waves in creation order; newWavedRoundRect adds them and only onDraw removes them.
     */
    private List<WavedRoundRect> mWavedRoundRectList = new ArrayList<>();
    private Paint mPaint;

    /**
     * One RectF reused by drawRoundRect for every shape drawn in onDraw.
     */
    private RectF mRect = new RectF();
    private boolean isRunning;
    /**
     * Time the last wave was created, compared against mSpeed to throttle creation.
     */
    private long mLastCreateTime;


    public WavedRoundRectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ViewGroups skip onDraw by default; without this the base shape and waves would never be
        // painted.
        setWillNotDraw(false);
        isRunning = false;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WavedRoundRectLayout);
        mColor = a.getColor(R.styleable.WavedRoundRectLayout_color, Color.rgb(192, 233, 248));
        mDuration = a.getInteger(R.styleable.WavedRoundRectLayout_duration, 3000);
        mSpeed = a.getInteger(R.styleable.WavedRoundRectLayout_speed, 1000);
        a.recycle();

        // Keeps the spawn interval no longer than a wave's life; with the defaults of 3000 and
        // 1000 ms, up to three waves overlap.
        if (mSpeed > mDuration) {
            mSpeed = mDuration;
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        // mInterpolator is still null here, so this installs the DecelerateInterpolator(1.5f)
        // default.
        setInterpolator(mInterpolator);
    }

    public WavedRoundRectLayout(Context context) {
        this(context, null);
    }

    public WavedRoundRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxWidth = this.getMeasuredWidth();
        mMaxHeight = this.getMeasuredHeight();
        mCenterX = mMaxWidth / 2f;
        mCenterY = mMaxHeight / 2f;

        float innerWidth = mMaxWidth - (getPaddingLeft() + getPaddingRight());
        float innerHeight = mMaxHeight - (getPaddingTop() + getPaddingBottom());
        // The base adds half the inner height to the width and a third to the height; a 200x100
        // view with 20 px padding on every side gives inner 160x60, so the base is 190x80 while
        // waves move toward 200x100.
        mBasicWidth = innerWidth + innerHeight/2f;
        mBasicHeight = innerHeight + innerHeight/3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While disabled, nothing is drawn and no further frame is scheduled.
        if (disable) {
            return;
        }

        if (mPaint != null) {
            // Wave alphas below overwrite the shared paint's alpha, so it is reset to opaque for
            // the base shape on every frame.
            mPaint.setAlpha(255);
            drawRoundRect(mCenterX, mCenterY, mBasicWidth, mBasicHeight, canvas, mRect, mPaint);
        }

        Iterator<WavedRoundRect> iterator = mWavedRoundRectList.iterator();
        while (iterator.hasNext()) {
            WavedRoundRect wavedRoundRect = iterator.next();
            long currentWavedTime = System.currentTimeMillis();
            // Waves at least mDuration old are removed through the iterator, which allows removal
            // while the list is being walked.
            if ((currentWavedTime - wavedRoundRect.mCreatedTime) < mDuration) {
                if (mPaint != null) {
                    mPaint.setAlpha(wavedRoundRect.getAlpha());
                    drawRoundRect(mCenterX, mCenterY, wavedRoundRect.getCurrentWidth(), wavedRoundRect.getCurrentHeight(), canvas, mRect, mPaint);
                }
            } else {
                iterator.remove();
            }
        }

        // Keeps redrawing about every 10 ms until the list empties.
        if (mWavedRoundRectList.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    private void drawRoundRect(float centerX, float centerY, float w, float h, Canvas canvas, RectF rect, Paint paint) {
        // The corner radius equals half the height, so the short sides become full semicircles.
        rect.set(centerX - w / 2f, centerY - h / 2f, centerX + w / 2f, centerY + h / 2f);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
    }

    /**
     * No timeout; waves keep spawning until stop().
     */
    public void start() {
        start(-1);
    }

    /**
     * @param duration 多少时间后停止
     */
    public void start(long duration) {
        start(duration, false);
    }

    /**
     * @param duration  多少时间后停止
     * @param isDisableAtEnd 停止后是否隐藏
     */
    public void start(long duration, final boolean isDisableAtEnd) {
        //立即显示
        disable = false;
        //第一次启动
        if (!isRunning) {
            // Only the first call while stopped spawns a wave and arms the timeout; later calls
            // just re-enable drawing.
            isRunning = true;
            mCreateRoundRect.run();

            if (duration > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the timeout, spawning stops and disable is set from
                        // isDisableAtEnd; true hides everything at the next draw.
                        stop();
                        disable = isDisableAtEnd;
                    }
                }, duration);
            }
        }
    }

    public void stop() {
        // Stops new waves only; existing ones finish fading and the base shape stays drawn.
        isRunning = false;
    }

    private class WavedRoundRect {
        private long mCreatedTime;

        WavedRoundRect() {
            mCreatedTime = System.currentTimeMillis();
        }

        /**
         * 获得透明度
         */
        public int getAlpha() {
            long t = System.currentTimeMillis() - mCreatedTime;
            // Alpha falls linearly from 150 at creation to 22 at mDuration; halfway through, (1 -
            // 0.425) * 150 = 86.
            float alpha = (1 - t * 0.85f / mDuration) * 150f;
            return (int) alpha;
        }

        /**
         * 获得当前动画时间中的宽度
         */
        float getCurrentWidth() {
            long elapseTiem = System.currentTimeMillis() - mCreatedTime;
            // fraction runs from 0 to 1 over a wave's life, and the interpolated value moves the
            // width from mBasicWidth to mMaxWidth.
            float fraction = elapseTiem * 1.0f / mDuration;
            return mBasicWidth + mInterpolator.getInterpolation(fraction) *
                    (mMaxWidth - mBasicWidth);
        }

        /**
         * 获得当前动画时间中的高度
         */
        float getCurrentHeight() {
            long elapseTiem = System.currentTimeMillis() - mCreatedTime;
            float fraction = elapseTiem * 1.0f / mDuration;
            // Same as the width, moving the height from mBasicHeight to mMaxHeight.
            return mBasicHeight + mInterpolator.getInterpolation(fraction) *
                    (mMaxHeight - mBasicHeight);
        }
    }


    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        // Does not clamp mSpeed to the new value as the constructor does; mDuration also divides
        // wave ages in the size and alpha formulas.
        this.mDuration = duration;
    }

    public long getSpeed() {
        return mSpeed;
    }

    public void setSpeed(int speed) {
        this.mSpeed = speed;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
        // The colour's own alpha does not last, since onDraw sets the paint alpha on every shape.
        mPaint.setColor(color);
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
        // A null argument restores the default, so the size methods never see a null interpolator.
        if (interpolator == null) {
            this.mInterpolator = new DecelerateInterpolator(1.5f);
        }
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    private Runnable mCreateRoundRect = new Runnable() {
        @Override
        public void run() {
            // Once stop() clears isRunning, the chain ends because nothing reposts it.
            if (isRunning) {
                newWavedRoundRect();
                postDelayed(mCreateRoundRect, mSpeed);
            }
        }
    };

    /**
     * 是否在运行中
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 创建波浪圆角矩形
     */
    private void newWavedRoundRect() {
        long current = System.currentTimeMillis();
        // A call within mSpeed ms of the last wave adds nothing, so a quick stop and restart
        // cannot bunch waves together.
        if (current - mLastCreateTime < mSpeed) {
            return;
        }

        WavedRoundRect wavedRoundRect = new WavedRoundRect();
        mWavedRoundRectList.add(wavedRoundRect);
        // Restarts the onDraw frame loop, which halts whenever the list is empty.
        invalidate();
        mLastCreateTime = current;
    }
}
