// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): dp to pixels.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    /** Whole pixels for {@code dp}, rounded. */
    public static int dp2px(int dp) {
        return Math.round(dp2px((float) dp));
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
