/*
 * Draws a row of small rounded dots as a page indicator and highlights one of them. setCount
 * rebuilds the dots only when the number changes and sets visibility by count. selectPosition
 * recolors every dot, so only the chosen one has the highlight color.
 */
package com.cyvetec.main.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;

public class ColorIndicator extends LinearLayout {

    public final static String TAG = ColorIndicator.class.getSimpleName();

    public ColorIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Zero or fewer dots hides the view and frees its space, while exactly one keeps the space but
     * shows nothing.
     */
    public void setCount(int count) {
        if (count <= 0) {
            setVisibility(View.GONE);
        } else if (count == 1) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // Same count as now means the dots are kept and only the selection is reset to the first
        // dot.
        if (getChildCount() == count) {
            selectPosition(0);
            return;
        }
        removeAllViews();

        for (int j = 0; j < count; j++) {
            View mPointView = new View(this.getContext());
            LayoutParams mLayoutParams = new LayoutParams(
                    UIUtil.getDimensionPixelSizeById(R.dimen.dimens_6dp), UIUtil.getDimensionPixelSizeById(R.dimen.dimens_4dp));
            // Every dot but the first gets a left margin, so the gaps sit only between dots.
            if (j != 0) {
                mLayoutParams.leftMargin = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_4dp);
            }
            mPointView.setLayoutParams(mLayoutParams);
            this.addView(mPointView);
            int radii = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp);
            UIUtil.setRoundedStrokeBackground(mPointView, UIUtil.getColorById(R.color.color_F7F7F8), UIUtil.getColorById(R.color.color_F7F7F8), radii);
        }
        // A single dot gets no highlight here, though the reuse path above does select dot 0 even
        // when the count is 1.
        if (count > 1) {
            selectPosition(0);
        }
    }

    public void selectPosition(int position) {
        LogUtil.logTagged(TAG," position = %1$d " + position);

        // A position past the last dot is ignored and leaves the old highlight in place, while a
        // negative one leaves every dot unhighlighted.
        if (position >= getChildCount()) return;
        int radii = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_2dp);
        for (int index = 0, childCount = getChildCount(); index < childCount; index++) {
            UIUtil.setRoundedStrokeBackground(getChildAt(index),
                    UIUtil.getColorById(index == position ? R.color.color_F3F3F3 : R.color.color_F7F7F8),
                    UIUtil.getColorById(index == position ? R.color.color_F3F3F3 : R.color.color_F7F7F8),
                    radii);
        }
    }
}
