/*
 * Subclasses SafeViewPager and adds only an XML-inflation constructor that forwards to it.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvetec.library.base.view.SafeViewPager;

public class FixedViewPager extends SafeViewPager {
    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
