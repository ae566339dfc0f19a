// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the scrolling content of the layout.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

public interface RefreshContent {
    /**
     * A listener that scrolls the content along while the spinner animates back from {@code spinner},
     * so items revealed by a finished load stay in view; null when nothing needs scrolling.
     */
    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);
}
