package com.cyvetec.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 语音条的声波图：一排高低不一的竖条，已播放的部分用高亮色画出。
 */
public class RateWaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private float[] mRates = new float[0];
    private long mDuration;
    private long mProgress;
    private int mPlayedColor = Color.parseColor("#FFE120");
    private int mNormalColor = Color.parseColor("#CCCCCC");

    public RateWaveView(Context context) {
        super(context);
    }

    public RateWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param duration   总时长（毫秒）
     * @param barSpacing 相邻竖条的间距（px）
     * @param viewWidth  控件宽度（px），决定竖条数量
     */
    public void initData(long duration, int barSpacing, int viewWidth) {
        mDuration = duration;
        mProgress = 0;
        float barWidth = 2 * getResources().getDisplayMetrics().density;
        // The bar count is the width divided by 2dp plus spacing, with spacing at least 1 and at
        // least one bar. For example, 300px at density 2 with spacing 6 gives 30 bars.
        int count = (int) Math.max(1, viewWidth / (barWidth + Math.max(1, barSpacing)));
        mRates = new float[count];
        // Seeding with the duration gives the same wave for the same duration each time.
        Random random = new Random(duration);
        for (int i = 0; i < count; i++) {
            // Bar heights range from 20% to 100% of the view height.
            mRates[i] = 0.2f + random.nextFloat() * 0.8f;
        }
        invalidate();
    }

    public void progress(long progress) {
        // Progress is clamped to 0 through the duration. With duration 0 it stays 0.
        mProgress = Math.max(0, Math.min(progress, mDuration));
        invalidate();
    }

    /**
     * Progress is not changed here; the view is only redrawn.
     */
    public void continu() {
        invalidate();
    }

    public void pause() {
        invalidate();
    }

    public void stop() {
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mRates.length;
        if (count == 0) {
            return;
        }
        float slot = (float) getWidth() / count;
        // The bar width is capped at the slot width so bars never overlap.
        float barWidth = Math.min(slot, 2 * getResources().getDisplayMetrics().density);
        float played = mDuration > 0 ? (float) mProgress / mDuration : 0f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float half = getHeight() * mRates[i] / 2f;
            float left = i * slot + (slot - barWidth) / 2f;
            mBar.set(left, centerY - half, left + barWidth, centerY + half);
            // A bar counts as played once progress passes its center. With 10 bars, bar 2 turns at
            // 25%.
            mPaint.setColor((i + 0.5f) / count <= played ? mPlayedColor : mNormalColor);
            canvas.drawRoundRect(mBar, barWidth / 2f, barWidth / 2f, mPaint);
        }
    }
}
