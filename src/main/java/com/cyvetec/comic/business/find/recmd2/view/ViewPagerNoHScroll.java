/*
 * A FindCategoryViewPager that passes every touch event to onPreDispatchTouch before normal
 * dispatch. The hook does nothing here, so a subclass can inspect events before the pager handles
 * them.
 */
package com.cyvetec.comic.business.find.recmd2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cyvetec.comic.ui.view.find.FindCategoryViewPager;

public class ViewPagerNoHScroll extends FindCategoryViewPager {

    public ViewPagerNoHScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        onPreDispatchTouch(event);
        return super.dispatchTouchEvent(event);
    }

    protected void onPreDispatchTouch(MotionEvent event) {

    }
}
