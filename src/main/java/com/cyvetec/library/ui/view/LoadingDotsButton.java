package com.cyvetec.library.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 按钮：[start] 后在中间画三个依次明暗变化的圆点表示处理中，[stop] 后恢复。
 */
public class LoadingDotsButton extends TextView {

    private static final int DOT_COUNT = 3;
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public LoadingDotsButton(Context context) {
        this(context, null);
    }

    public LoadingDotsButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoadingDotsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // Stops any earlier animator first, so repeated start calls never leave two running.
        stop();
        // The phase runs from 0 to 3 every 900ms, so each dot is lit for about 300ms.
        mAnimator = ValueAnimator.ofFloat(0f, DOT_COUNT);
        mAnimator.setDuration(900);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled on detach rather than left invalidating
        // a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are drawn only while an animator exists.
        if (mAnimator == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 8 * density;
        // Centers the row of dots. For example, width 300 and gap 16 give dots at x 134, 150 and
        // 166.
        float startX = getWidth() / 2f - gap * (DOT_COUNT - 1) / 2f;
        float cy = getHeight() / 2f;
        int color = getCurrentTextColor();
        for (int i = 0; i < DOT_COUNT; i++) {
            // The modulo maps the final phase value 3.0 back to the first dot.
            int active = (int) mPhase % DOT_COUNT;
            mDotPaint.setColor(color);
            // Alpha is set after the color because setColor also overwrites alpha.
            mDotPaint.setAlpha(i == active ? 255 : 100);
            canvas.drawCircle(startX + gap * i, cy, radius, mDotPaint);
        }
    }
}
