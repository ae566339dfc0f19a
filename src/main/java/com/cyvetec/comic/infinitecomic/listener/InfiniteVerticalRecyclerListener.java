/*
 * Feeds events from a vertical, zoomable comic RecyclerView into registered VerticalScrollCallBack
 * listeners. attachView() installs a scroll listener, gesture listener and tap listener, and
 * captures the layout manager they read, so it must run before scrolling. The scroll listener
 * keeps one ScrollInfo updated with offset and drag or settle state. It hands listeners new
 * ScrollInfo instances on scroll, settling and stop. On stop it also reports whether the list
 * rests flush at its last or first item. Taps are ignored while tapEnabled is false: this starts
 * once a scroll that began with a drag settles and lasts until the scroll goes idle or a tap
 * arrives.
 */
package com.cyvetec.comic.infinitecomic.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.comicdetails.ComicUtils;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.infinitecomic.scroll.BaseInfiniteScrollListener;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.scroll.VerticalScrollCallBack;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.ui.view.ZoomableRecyclerView;

/**
 * 纵向滚动监听器
 */

public class InfiniteVerticalRecyclerListener extends BaseInfiniteScrollListener {

    /**
     * Captured in attachView(). Any LayoutManager type works, because positions are read through
     * RecyclerViewUtils and findViewByPosition.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Cleared when a drag turns into settling; set again on idle and after each tap.
     */
    private boolean tapEnabled = true; // 是否可以tap控制条目

    /**
     * Holds the first SCROLL_STATE_* value seen since the last idle or tap; -1 means none yet.
     */
    private int scrollDirection = -1; // 本次滑动的初始状态

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Log tag built from OnScrollListener's simple name, not from this class's name.
        public final String tag = RecyclerView.OnScrollListener.class.getSimpleName();

        private boolean isLayoutEmpty() {
            return layoutManager.getItemCount() <= 0;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            if (isLayoutEmpty()) {
                return;
            }
            if (scrollDirection == -1) { // 记录滑动初始状态
                scrollDirection = newState;
            }
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: // 滑动停止状态
                    // Idle ends the gesture. Taps are allowed again, the scroll counts as user
                    // scroll, and the first-state record is cleared so the next gesture records
                    // its own.
                    tapEnabled = true;
                    scrollInfo.setUserScroll(true);
                    scrollDirection = -1;
                    LogUtil.log(tag, "onScrollStateChanged SCROLL_STATE_IDLE ");
                    scrollInfo.reset();
                    // Set for either end. For example, with 10 items it is set when item 9 is last
                    // visible and its bottom equals the list's bottom, or when item 0 is first
                    // visible and its top equals the list's top. If the last item is visible, only
                    // the bottom check runs.
                    boolean isBottom = false;
                    if (recyclerView != null) {
                        // 最后一项或第一项与列表边缘对齐时视为滑到边界
                        if (RecyclerViewUtils.getLastVisiblePosition(layoutManager) + 1 == layoutManager.getItemCount()) {
                            View view = layoutManager.findViewByPosition(layoutManager.getItemCount() - 1);
                            if (view != null && view.getBottom() == recyclerView.getBottom()) {
                                isBottom = true;
                            }
                        } else if (RecyclerViewUtils.getFirstVisiblePosition(layoutManager) == 0) {
                            View view = layoutManager.findViewByPosition(0);
                            if (view != null && view.getTop() == recyclerView.getTop()) {
                                isBottom = true;
                            }
                        }
                    }
                    LogUtil.logObjectsIfEnabled(tag, isBottom);
                    // Each listener receives a new ScrollInfo built from the shared one after
                    // reset().
                    for (VerticalScrollCallBack listener : listeners) {
                        listener.onScrollStop(new ScrollInfo(scrollInfo), isBottom);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    LogUtil.log(tag, "onScrollStateChanged SCROLL_STATE_DRAGGING ");
                    scrollInfo.setUserScroll(false);
                    scrollInfo.setDragging(true);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    LogUtil.log(tag, "onScrollStateChanged SCROLL_STATE_SETTLING ");
                    scrollInfo.markSettling();
                    // A settle with zero or negative offset reaches no listener.
                    if (scrollInfo.getOffset() > 0) {
                        for (VerticalScrollCallBack listener : listeners) {
                            listener.onScrollSettling(new ScrollInfo(scrollInfo));
                        }
                    }
                    // Only a fling that started from a drag disables taps. A programmatic smooth
                    // scroll begins in SETTLING, so scrollDirection records SETTLING and taps stay
                    // enabled.
                    if (scrollDirection == RecyclerView.SCROLL_STATE_DRAGGING) {
                        tapEnabled = false;
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            if (isLayoutEmpty()) {
                return;
            }
            LogUtil.log(tag, "onScrollStateChanged onScrolled dx = " + dx + " dy= " + dy);
            // Every frame updates the shared offset first, then sends each listener a new
            // ScrollInfo built from it.
            scrollInfo.updateOffset(dy, layoutManager);
            for (VerticalScrollCallBack listener : listeners) {
                listener.onScroll(new ScrollInfo(scrollInfo));
            }
            LogUtil.log(tag, "onScrollStateChanged onScrolled offset = " + recyclerView.computeVerticalScrollOffset());
        }

    };

    private ZoomableRecyclerView.OnGestureListener gestureListener = new ZoomableRecyclerView.OnGestureListener() {
        @Override
        public void onUpOrCancelMotionEvent(MotionEvent event) {
            scrollInfo.clearDeltas();
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Stores the top scroll value t as the position; left and the old values are ignored.
            scrollInfo.setPosition(t);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {

        }

        @Override
        public void onTouchEvent(MotionEvent event) {

        }

        @Override
        public void onMove(float distanceX, float distanceY, float moveX, float moveY) {
            // Fires only when moveX exceeds moveY and moveY exceeds 5. For example, moveX 20 with
            // moveY 8 qualifies, but moveX 20 with moveY 3 does not.
            if (moveX > moveY && moveY > 5.0F) {
                LogUtil.log("InfiniteVerticalRecyclerListener", "OnGestureListener onMove");
                for (VerticalScrollCallBack listener : listeners) {
                    listener.onHorizontalMove(new ScrollInfo(scrollInfo));
                }
            }
        }
    };

    private ZoomableRecyclerView.OnTapListener tapListener = new ZoomableRecyclerView.OnTapListener() {
        @Override
        public void onTap() {
            if (tapEnabled) {
                // getSpeed() returns the raw Y stored by onTouch() through setSpeed(), and that
                // value is what getAreaByRawX receives.
                ComicArea area = ComicUtils.getAreaByRawX(scrollInfo.getSpeed());
                for (VerticalScrollCallBack listener : listeners) {
                    listener.onAreaTap(area, new ScrollInfo(scrollInfo));
                }
            }
            // Re-enabled after every tap, so a suppressed tap blocks only itself, and the gesture
            // record starts over.
            tapEnabled = true;
            scrollDirection = -1;
        }
    };

    @Override
    public void onTouch(MotionEvent event) {
        // Stores each touch's raw Y for the area lookup of the next tap.
        scrollInfo.setSpeed(event.getRawY());
    }

    public void attachView(ZoomableRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnGestureListener(gestureListener);
        recyclerView.setOnTapListener(tapListener);
        // Must run before the first scroll callback, which arrives on a later frame than this
        // call.
        layoutManager = recyclerView.getLayoutManager();
    }

    /**
     * Shared state changed by the scroll, gesture and touch handlers alike.
     */
    private ScrollInfo scrollInfo = new ScrollInfo(); // 当前滚动信息
}
