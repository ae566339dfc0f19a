package com.cyvetec.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖着放的 SeekBar：顶部为 0，底部为最大值。
 * 关闭点击定位（[setEnableClickSeek]）后，只有按在滑块上才能拖动。
 */
public class VerticalSeekBar extends SeekBar {

    private boolean mEnableClickSeek = true;
    private boolean mDragging;
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableClickSeek(boolean enable) {
        mEnableClickSeek = enable;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are passed swapped so the SeekBar lays out its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal bar with swapped specs, then the measured dimensions are
        // swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating 90° and shifting by the width maps the horizontal track onto the view's height,
        // with 0 at the top.
        canvas.rotate(90);
        canvas.translate(0, -getWidth());
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so a parent may handle the touch.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down gives up the whole gesture.
                if (!mEnableClickSeek && !isOnThumb(event)) {
                    return false;
                }
                mDragging = true;
                if (getParent() != null) {
                    // Stops parents, such as scrolling containers, from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    trackTouch(event);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    trackTouch(event);
                    mDragging = false;
                    if (mListener != null) {
                        mListener.onStopTrackingTouch(this);
                    }
                }
                // Up and cancel are consumed even when no drag was under way.
                return true;
            default:
                return mDragging;
        }
    }

    private boolean isOnThumb(MotionEvent event) {
        if (getThumb() == null) {
            return true;
        }
        Rect bounds = getThumb().getBounds();
        // The hit area reaches one thumb width beyond each side of the thumb.
        int slop = bounds.width();
        // In the rotated frame the left padding lies at the top, so y minus it is the distance
        // along the track.
        float along = event.getY() - getPaddingLeft();
        return along >= bounds.left - slop && along <= bounds.right + slop;
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) {
            return;
        }
        // Example: height 220, paddings 10 and 10, y 110 and max 100 give ratio 0.5 and progress
        // 50; touches past either end clamp to 0 or max.
        float ratio = (event.getY() - getPaddingLeft()) / available;
        ratio = Math.max(0f, Math.min(1f, ratio));
        int progress = Math.round(ratio * getMax());
        // Only a changed value is set and reported, with fromUser true.
        if (progress != getProgress()) {
            setProgress(progress);
            if (mListener != null) {
                mListener.onProgressChanged(this, progress, true);
            }
        }
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
