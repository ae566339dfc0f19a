/*
 * Extends the staggered grid layout manager to scale vertical scrolling by a
 * ZoomableRecyclerView's zoom factor and to run smooth scrolls at a settable speed that snap the
 * target to the top. Vertical scrolling can be switched off through canScrollVertically. An
 * optional KKBaseAutoLayoutManagerProxy is bound to this manager, receives the recycler on every
 * measure and supplies getCurrentPosition. Index errors during layout are printed, and errors
 * while adding items are reported, rather than thrown.
 */
package com.cyvetec.comic.ui.view;

import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvetec.auto.view.layoutmanager.KKBaseAutoLayoutManagerProxy;
import com.cyvetec.auto.view.layoutmanager.KKIAutoLayoutManager;
import com.cyvetec.library.base.utils.ErrorReporter;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.ZoomableRecyclerView;

public class SpeedyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements KKIAutoLayoutManager {
    /**
     * A value of zero or less means "use the default" in getMillisecondsPerInch.
     */
    private float MILLISECONDS_PER_INCH = 0.f;
    private boolean scrollingEnabled = true;
    private ZoomableRecyclerView zoomRecycler;
    private KKBaseAutoLayoutManagerProxy autoLayoutProxy;

    public SpeedyStaggeredGridLayoutManager(int spanCount, int orientation, ZoomableRecyclerView zoomRecycler) {
        super(spanCount, orientation);
        this.zoomRecycler = zoomRecycler;
    }

    public SpeedyStaggeredGridLayoutManager(int spanCount, int orientation) {
        this(spanCount, orientation, null);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (zoomRecycler == null) {
            return super.scrollVerticallyBy(dy, recycler, state);
        }
        // The distance is divided by the zoom scale before scrolling. With scale 2 and dy 100, the
        // grid is asked to move 50.
        int result = super.scrollVerticallyBy(Math.round(dy / zoomRecycler.getScaleFactor()), recycler, state);
        // If the grid moved the full scaled amount, the raw dy is reported as consumed (100 in the
        // example). A shorter move, such as 30 at a list edge, is returned unscaled.
        if (result == Math.round(dy / zoomRecycler.getScaleFactor())) {
            result = dy;
        }
        return result;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        // Negative positions are ignored, so no scroller is started.
        if (position < 0) {
            return;
        }
        LinearSmoothScroller linearSmoothScroller
                = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SpeedyStaggeredGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: with the default 10 at 480 dpi each pixel takes about
                // 0.02 ms. Smaller settings scroll faster.
                return getMillisecondsPerInch() / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item's top with the list's top.
                return SNAP_TO_START;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public float getMillisecondsPerInch() {
        // For example, setMillisecondsPerInch(0) or -5 both give 10.
        return MILLISECONDS_PER_INCH <= 0 ? 10f : MILLISECONDS_PER_INCH;
    }


    public void setMillisecondsPerInch(float millisecondsPerInch) {
        MILLISECONDS_PER_INCH = millisecondsPerInch;
    }

    @Override
    public KKBaseAutoLayoutManagerProxy getLayoutManagerProxy() {
        return autoLayoutProxy;
    }

    public void setAutoLayoutProxy(KKBaseAutoLayoutManagerProxy layoutManagerProxy) {
        // The proxy is bound to this manager before it is stored. Passing null clears it without
        // touching the old proxy.
        if (layoutManagerProxy != null) {
            layoutManagerProxy.setLayoutManager(this);
        }
        autoLayoutProxy = layoutManagerProxy;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        if (autoLayoutProxy != null) {
            // The recycler is handed over on every measure pass so the proxy works with the
            // current one.
            autoLayoutProxy.setRecycler(recycler);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Without a proxy the position is 0. Otherwise it is the proxy's scroll offset, not an
        // adapter index.
        if (autoLayoutProxy == null) {
            return 0;
        }
        return autoLayoutProxy.getScrollOffset();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // A failed layout pass is only printed, leaving children as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        try {
            super.onItemsAdded(recyclerView, positionStart, itemCount);
        } catch (Exception e) {
            String errorMessage = "SpeedyStaggeredGridLayoutManager ";
            // The report carries only a fixed text, not the caught exception.
            ErrorReporter.getInstance().report(new Throwable(Utility.concat(errorMessage, " onItemsAdded")));
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the grid's orientation and the enabled flag must allow it.
        return super.canScrollVertically() && scrollingEnabled;
    }
}
