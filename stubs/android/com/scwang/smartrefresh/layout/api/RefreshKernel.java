// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): moves the layout's spinner.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

public interface RefreshKernel {
    /** Moves the spinner (header and content offset) to {@code spinner}; {@code isDragging} while a finger drags it. */
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    /** Animates the spinner to {@code endSpinner}; null when it is already there. */
    ValueAnimator animSpinner(int endSpinner);
}
