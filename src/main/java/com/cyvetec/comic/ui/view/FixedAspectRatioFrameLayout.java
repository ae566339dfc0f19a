/*
 * Keeps a frame at a set height-to-width ratio by turning one measure spec into an exact size
 * derived from the other. The ratio comes from the videoAspectRatio attribute and defaults to
 * 9/16.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvetec.library.businessbase.R;

/**
 * 用于固定宽高比显示
 *
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {
    //高宽比，即高/宽
    private float aspectRatio;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // The default 9/16 = 0.5625 gives 16:9 landscape frames.
        aspectRatio = a.getFloat(R.styleable.FixedAspectRatioFrameLayout_videoAspectRatio, 9f / 16);
        a.recycle();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * No relayout is requested, so a new ratio takes effect on the next measure pass.
     */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (maxHeight <= 0 && maxWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // When both sides are only upper bounds, the ratio is not applied.
        if (modeH == MeasureSpec.AT_MOST && modeW == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (aspectRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width wins when known: 1080 px × 0.5625 = 607.5, truncated to 607 px.
        if (maxWidth > 0) {//按照比例设置高度
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (maxWidth * aspectRatio), MeasureSpec.EXACTLY);
        } else {//按照比例设置宽度
            // Only a height is known here: 900 px / 0.5625 = 1600 px.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (maxHeight / aspectRatio), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
