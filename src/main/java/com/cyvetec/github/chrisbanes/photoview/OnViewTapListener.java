package com.cyvetec.github.chrisbanes.photoview;

import android.view.View;

/**
 * 单击图片控件（含图片外的区域）时回调
 */
public interface OnViewTapListener {

    /**
     * @param view 被点击的控件
     * @param x    点击处相对控件的 x
     * @param y    点击处相对控件的 y
     */
    void onViewTap(View view, float x, float y);
}
