package com.cyvetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 代码设置进度时平滑过渡到新位置的 SeekBar（拖动时仍然跟手）。
 */
public class SmoothSeekBar extends SeekBar {

    public SmoothSeekBar(Context context) {
        super(context);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Every programmatic setProgress animates. The two-argument overload needs API level 24.
        super.setProgress(progress, true);
    }
}
