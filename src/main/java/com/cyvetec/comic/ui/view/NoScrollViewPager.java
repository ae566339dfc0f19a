/*
 * A FixedViewPager whose horizontal scrolling can be switched off with setNoScroll; while it is
 * off, canScrollHorizontally reports false for both directions.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollViewPager extends FixedViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean mNoScroll) {
        this.noScroll = mNoScroll;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (noScroll) {
            return false;
        }
        return super.canScrollHorizontally(direction);
    }

}
