/*
 * Base fragment that slides a header view between zero translation and minus its own height,
 * depending on the direction in which a vertical drag ends. The scrollable content reports scroll
 * and touch callbacks to this class. A TouchInterceptionFrameLayout listener flags mostly
 * horizontal drags so that their release is ignored. On up or cancel, handleScrollState maps
 * ScrollState DOWN to showHeader and UP to hideHeader; both run a 200 ms translation animation on
 * the header and the optional overlay view. Subclasses supply the views and receive visibility and
 * state hooks when an animation ends. touchInterceptionLayout must be non-null when getFilters
 * runs, right after findViews.
 */
package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvetec.comic.ui.view.KKSwipeRefreshLayout;
import com.cyvetec.github.observeable.ObservableScrollViewCallbacks;
import com.cyvetec.github.observeable.ScrollState;
import com.cyvetec.github.observeable.Scrollable;
import com.cyvetec.github.observeable.TouchInterceptionFrameLayout;
import com.cyvetec.library.businessbase.viewinterface.PriorityFragment;
import com.cyvetec.library.ui.view.KKCircleProgressView;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Description ：头部随滚动显示/隐藏的Fragment抽象类
 */

public abstract class AbstractHeaderScrollFragment extends MainBaseFragment implements
        ObservableScrollViewCallbacks {

    /**
     * getFilters dereferences this field during onCreateView, so it has to be assigned by then;
     * onDestroyView removes all of its children.
     */
    public TouchInterceptionFrameLayout touchInterceptionLayout;
    private View headerView;
    /**
     * Horizontal travel, in the units of diffX, that a drag must exceed, besides outweighing its
     * vertical travel, before it counts as horizontal.
     */
    private int scrollThreshold = 8;
    /**
     * Recomputed on each interception check; while it is true, onUpOrCancelMotionEvent leaves the
     * header where it is.
     */
    private boolean isFlinging = false;// 是否为横向滑动
    /**
     * Last position seen by onScrollChanged and the base for the next delta; setupViews resets it
     * to 0 for each new view.
     */
    protected int scrollY = 0;  // View的滚动距离
    /**
     * Sum of drag-caused scroll deltas since the last down event or first scroll; for example,
     * positions 100 then 130 while dragging add 30.
     */
    private int accumulatedScroll = 0;// 系统滚动一次回调的距离累加

    /**
     * animateHeaderTo returns early when this is DOWN and the target is 0, or UP and the target is
     * minus the header height; both animation end and cancel set it back to STOP.
     */
    private HeaderScrollState headerState = HeaderScrollState.STOP;
    /**
     * Stays true until onCreateView and becomes true again in onDestroyView; while it is true,
     * showRefreshProgress does nothing and hideRefreshProgress skips setRefreshing.
     */
    private boolean viewDestroyed = true;

    /**
     * One shared handler, attached to the header in setupViews and again each time the fragment is
     * unhidden.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A true result from TeenageAspect.isClickAllowed drops the click before any tracking
            // or callback.
            if (TeenageAspect.isClickAllowed(view)) {
                return;
            }
            TrackAspect.onViewClickBefore(view);
            // onHeaderClick fires only while the fragment reports itself visible, and the tracking
            // calls wrap it either way.
            if (isVisible()) {
                AbstractHeaderScrollFragment.this.onHeaderClick();
            }
            TrackAspect.onViewClickAfter(view);
        }
    };
    /**
     * Direction of a header animation; STOP means none is recorded.
     */
    public enum HeaderScrollState {
        UP,
        DOWN,
        STOP
    }
    /**
     * Never intercepts, only classifies the gesture: with threshold 8, diffX 20 and diffY 5 set
     * isFlinging true, while diffX 20 and diffY 25 leave it false.
     */
    private TouchInterceptionFrameLayout.TouchInterceptionListener touchInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            isFlinging = false;
            if (scrollThreshold < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
                isFlinging = true;
            }
            return false;
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {

        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {

        }

        @Override
        public void onUpMotionEvent(MotionEvent ev) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wiring order after the base inflation is findViews, then getFilters, which needs
        // touchInterceptionLayout, then setupViews.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed = false;
        // The fragment object and its fields outlive activity recreation, while setupViews still
        // resets the scroll counters on every new view.
        setRetainInstance(true);
        findViews(view);
        getFilters();
        setupViews();
        return view;
    }

    /**
     * Returning null makes the end of a drag leave the header alone.
     */
    public abstract Scrollable getScrollable();

    /**
     * find views by view ids
     */
    public abstract void findViews(View view);

    /**
     * 获取上滑,下滑结束后的状态变化
     */
    public void onHeaderStateChanged(HeaderScrollState state) {
    }

    /**
     * 获取头部是否展示的状态变化
     */
    public void onHeaderVisibilityChanged(boolean showing) {
    }

    public abstract View getRefreshView();

    public abstract View getProgressView();

    /**
     * Optional view moved in step with the header on each animation frame; null means only the
     * header moves.
     */
    public View getOverlayView() {
        return null;
    }

    public void onHeaderClick() {
    }

    public void onScrollStopped() {
    }

    /**
     * Clears scroll bookkeeping for the fresh view hierarchy and attaches the header click handler
     * if a header exists.
     */
    private void setupViews() {
        scrollY = 0;
        accumulatedScroll = 0;

        if (headerView != null) {
            headerView.setOnClickListener(headerClickListener);
        }
    }

    private void getFilters() {
        touchInterceptionLayout.setScrollInterceptionListener(touchInterceptionListener);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming visible again reattaches the header click handler.
        super.onHiddenChanged(hidden);
        if (!hidden && headerView != null) {
            headerView.setOnClickListener(headerClickListener);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (firstScroll) {
            accumulatedScroll = 0;
            this.scrollY = scrollY;
        }
        if (dragging) {//由用户拖动所致
            accumulatedScroll += scrollY - this.scrollY;
        }
        this.scrollY = scrollY;
    }

    @Override
    public void onDownMotionEvent() {
        // A new touch starts a fresh accumulation.
        accumulatedScroll = 0;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Drags classified as horizontal leave the header as it is.
        if (!isFlinging) {
            handleScrollState(scrollState);
        }
    }

    /**
     * Only DOWN and UP act; any other state changes nothing.
     */
    private void handleScrollState(ScrollState scrollState) {
        if (getScrollable() == null) {
            return;
        }
        if (scrollState == ScrollState.DOWN) {
            showHeader();
        } else if (scrollState == ScrollState.UP) {
            hideHeader();
        }
    }

    public boolean isHeaderShown() {
        if (headerView == null) {
            return false;
        }
        // Shown means exactly zero translation, so a header partway through an animation counts as
        // not shown.
        return ViewHelper.getTranslationY(headerView) == 0;
    }

    public void showHeader() {
        if (headerView == null) {
            return;
        }
        animateHeaderTo(0);
    }

    public void hideHeader() {
        if (headerView == null) {
            return;
        }
        // Translating up by its own height places the header just above its laid-out position.
        animateHeaderTo(-headerView.getHeight());
    }

    /**
     * If the header already sits at y, nothing animates, and onScrollStopped fires only when
     * headerState is STOP.
     */
    private void animateHeaderTo(float y) {
        //如果是正在滑入/滑出动画，直接return.
        if ((y == 0 && headerState == HeaderScrollState.DOWN) || (y == -headerView.getHeight() && headerState == HeaderScrollState.UP)) {
            return;
        }

        if (ViewHelper.getTranslationY(headerView) != y) {
            // Fixed for this run so the end callback reports the direction it moved in; a target
            // of 0 means DOWN (shown) and anything else means UP.
            final HeaderScrollState captured = y == 0 ? HeaderScrollState.DOWN : HeaderScrollState.UP;
            ValueAnimator anim = ValueAnimator.ofFloat(ViewHelper.getTranslationY(headerView), y).setDuration(200);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translationY = (Float) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(headerView, translationY);
                    // The overlay takes the same value on every frame so that it stays aligned
                    // with the header.
                    if (getOverlayView() != null) {
                        ViewHelper.setTranslationY(getOverlayView(), translationY);
                    }
                }
            });
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // An ended run calls the visibility hook, then the state hook, then resets the
                    // state; a cancelled run only resets it.
                    if (captured == HeaderScrollState.UP) {
                        onHeaderVisibilityChanged(false);
                    } else {
                        onHeaderVisibilityChanged(true);
                    }
                    onHeaderStateChanged(captured);
                    headerState = HeaderScrollState.STOP;

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    headerState = HeaderScrollState.STOP;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        } else {
            if (HeaderScrollState.STOP.equals(headerState)) {
                onScrollStopped();
            }
        }
    }

    public void showRefreshProgress() {
        if (viewDestroyed) {
            return;
        }
        // While a pull-to-refresh is showing its own indicator, the circular progress view is not
        // shown.
        if (getRefreshView() instanceof KKSwipeRefreshLayout && ((KKSwipeRefreshLayout) getRefreshView()).isPullRefreshing()) {
            return;
        }
        if (getProgressView() instanceof KKCircleProgressView) {
            ((KKCircleProgressView) getProgressView()).show();
        }
    }

    /**
     * The progress view is hidden even after the view is destroyed; only the swipe layout call is
     * guarded by viewDestroyed.
     */
    public void hideRefreshProgress() {
        if (getProgressView() instanceof KKCircleProgressView) {
            ((KKCircleProgressView) getProgressView()).hide();
        }
        if (getRefreshView() instanceof KKSwipeRefreshLayout) {
            final KKSwipeRefreshLayout refreshLayout = (KKSwipeRefreshLayout) getRefreshView();
            if (!viewDestroyed && refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public PriorityFragment.Priority getPriority() {
        return PriorityFragment.Priority.LOW;
    }


    @Override
    public void onDestroyView() {
        // The flag is set before the base teardown, so later refresh calls stop touching the old
        // views.
        viewDestroyed = true;
        if (touchInterceptionLayout != null) {
            touchInterceptionLayout.removeAllViews();
        }
        super.onDestroyView();
    }

}
