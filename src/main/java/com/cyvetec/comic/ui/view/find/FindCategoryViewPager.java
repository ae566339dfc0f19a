/*
 * A ViewPager whose paging can be switched off at runtime. While the flag set by
 * setCanScrollHorizontal is false, it neither intercepts nor consumes touches and reports that it
 * cannot scroll horizontally, so gestures go to its children or its parents instead.
 */
package com.cyvetec.comic.ui.view.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvetec.library.base.view.SafeViewPager;

/**
 * 发现Category是否能滑动
 */
public class FindCategoryViewPager extends SafeViewPager {

    /**
     * Defaults to true, so the pager behaves like its superclass until a caller disables it.
     */
    private boolean scrollEnabled = true;

    public FindCategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollHorizontal(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!scrollEnabled) return false;
        return super.canScrollHorizontally(direction);
    }
}
