package com.cyvetec.guideview.style;

import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 提示控件放在高亮区域正上方、水平居中，再按给定偏移移动。
 */
public class CenterTopStyle {

    private final View tipView;
    private final int offsetX;
    private final int offsetY;

    public CenterTopStyle(View tipView, int offsetX, int offsetY) {
        this.tipView = tipView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public View getTipView() {
        return tipView;
    }

    /**
     * 按高亮区域算出提示控件的位置
     */
    public void layout(RectF lightRect) {
        if (tipView == null) {
            return;
        }
        // UNSPECIFIED lets the tip report its wrap-content size, which is needed before the tip is
        // attached.
        tipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Example: rect centerX 200, top 300 and a 100×40 tip give margins 150 + offsetX and 260 +
        // offsetY; the tip's bottom meets the rect's top.
        params.leftMargin = (int) (lightRect.centerX() - tipView.getMeasuredWidth() / 2f) + offsetX;
        params.topMargin = (int) (lightRect.top - tipView.getMeasuredHeight()) + offsetY;
        tipView.setLayoutParams(params);
    }
}
