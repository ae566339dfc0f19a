/*
 * SnapHelper for a RecyclerView that moves a fling by spanCount positions, and otherwise settles
 * so that a view aligns with the list's start edge. findSnapView and findTargetSnapPosition pick
 * the current view the same way, and calculateDistanceToFinalSnap measures how far to scroll it.
 * When reverse is true, all three switch to center alignment. Orientation helpers are created on
 * first use and cached for later calls.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 每次只滚动一个spanCount
 *
 */
public class PagerSnapWithSpanCountHelper extends SnapHelper {

    /**
     * Cached per axis: created from the layout manager passed on the first call and reused for
     * every later call.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    /**
     * Number of adapter positions a single fling moves.
     */
    private int spanCount = 0;
    /**
     * When true, snapping aligns the view's center with the list's center instead of its start.
     */
    private boolean reverse = false;

    public PagerSnapWithSpanCountHelper(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // Index 0 holds the horizontal distance and index 1 the vertical one; an axis the manager
        // cannot scroll gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // With start alignment, a child whose decorated start is 120 in a list with 16 of
            // start padding needs a scroll of 104.
            out[0] = reverse ? distanceToCenter(layoutManager, targetView, getHorizontalHelper(layoutManager)) : distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = reverse ? distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager)) : distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * Returns the first visible item if at least half of it shows, otherwise the item after it;
     * only LinearLayoutManager is handled.
     */
    private View findStartSnapView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) manager;
            int firstChild = llm.findFirstVisibleItemPosition();
            // Once the last item is fully visible nothing is snapped, so the list can rest at its
            // end without being pulled back.
            boolean isLastItem = llm.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
            if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }
            View child = manager.findViewByPosition(firstChild);
            // A child measuring 200 whose end sits at 90 is less than half visible (90 < 100), so
            // the next position is chosen; with its end at 120 the child itself is kept.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            }
            if (llm.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                return null;
            } else {
                return manager.findViewByPosition(firstChild + 1);
            }
        } else {
            // Non-linear managers have no start snap view, so this branch yields null for them.
            return null;
        }
    }

    private View findCenterView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        int childCount = manager.getChildCount();
        if (childCount == 0) {
            return null;
        }
        View closestChild = null;
        int center;
        // With clipToPadding the center is taken inside the padding; otherwise half of the end
        // coordinate is used.
        if (manager.getClipToPadding()) {
            center = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            center = helper.getEnd() / 2;
        }
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = manager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + helper.getDecoratedMeasurement(child) / 2;
            int absDistance = Math.abs(childCenter - center);

            // The strict comparison keeps the earlier child when two are equally close.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View findSnapView(RecyclerView.LayoutManager lm) {
        // Vertical scrolling is checked first, so a manager that scrolls both ways snaps on the
        // vertical axis.
        if (lm.canScrollVertically()) {
            return reverse ? findCenterView(lm, getVerticalHelper(lm)) : findStartSnapView(lm, getVerticalHelper(lm));
        }
        if (lm.canScrollHorizontally()) {
            return reverse ? findCenterView(lm, getHorizontalHelper(lm)) : findStartSnapView(lm, getHorizontalHelper(lm));
        }
        return null;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // An empty adapter, no snap view or a view without a position all return NO_POSITION, so
        // the fling gets no snap target.
        if (layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        View currentView = null;
        if (layoutManager.canScrollVertically()) {
            currentView = reverse ? findCenterView(layoutManager, getVerticalHelper(layoutManager)) : findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
        } else if (layoutManager.canScrollHorizontally()) {
            currentView = reverse ? findCenterView(layoutManager, getHorizontalHelper(layoutManager)) : findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
        }

        if (currentView == null) {
            return RecyclerView.NO_POSITION;
        }

        final int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        boolean forwardDirection;
        // Here the horizontal axis is checked first, and a positive velocity on the chosen axis
        // counts as forward.
        if (layoutManager.canScrollHorizontally()) {
            forwardDirection = velocityX > 0;
        } else {
            forwardDirection = velocityY > 0;
        }

        int targetPos = RecyclerView.NO_POSITION;

        // With spanCount 3 and current position 6, a forward fling targets 9 and a backward one
        // targets 3; from position 2 a backward fling clamps to 0.
        targetPos = forwardDirection ? currentPosition + spanCount : (currentPosition - spanCount > 0 ? currentPosition - spanCount:0);

        return targetPos;
    }


    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Positive when the view starts past the padded start edge, negative when it is partly
        // scrolled off.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToCenter(RecyclerView.LayoutManager layoutManager,
                                 View targetView, OrientationHelper helper) {
        // A child at start 300 with width 200 has center 400; with padding 0 and total space 600
        // the container center is 300, so the distance is 100.
        final int childCenter = helper.getDecoratedStart(targetView)
                + helper.getDecoratedMeasurement(targetView) / 2;
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }
}
