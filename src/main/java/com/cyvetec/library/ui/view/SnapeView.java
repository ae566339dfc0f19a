package com.cyvetec.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 列表行的内容容器：编辑模式（mode 为 1）下向右平移出左侧选择框的宽度，其他模式归位。
 */
public class SnapeView extends FrameLayout {

    private static final int EDIT_MODE = 1;
    private static final int EDIT_OFFSET_DP = 44;
    private static final long ANIM_DURATION = 200;

    /**
     * -1 means no mode has been set yet, so the first call jumps to its position without
     * animating.
     */
    private int mMode = -1;

    public SnapeView(Context context) {
        super(context);
    }

    public SnapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setParentTranslationX(int mode) {
        float target = mode == EDIT_MODE ? EDIT_OFFSET_DP * getResources().getDisplayMetrics().density : 0f;
        // Animates only on a real mode change while attached. Otherwise the offset is applied at
        // once.
        boolean animate = mMode != -1 && mMode != mode && isAttachedToWindow();
        mMode = mode;
        // Cancels any running animation so it cannot override the new position.
        animate().cancel();
        if (animate) {
            animate().translationX(target).setDuration(ANIM_DURATION).start();
        } else {
            setTranslationX(target);
        }
    }
}
