package com.cyvetec.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 竖向进度条的容器，决定进度条所占的区域。
 */
public class VerticalSeekBarWrapper extends FrameLayout {

    /**
     * Adds no behaviour of its own; size and placement come from FrameLayout and its layout
     * params.
     */
    public VerticalSeekBarWrapper(Context context) {
        super(context);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBarWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
