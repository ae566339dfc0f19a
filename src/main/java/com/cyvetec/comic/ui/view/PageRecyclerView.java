/*
 * A horizontally scrolling RecyclerView that snaps to whole pages of a given width. It tracks its
 * horizontal offset from onScrolled, plus the part scrolled during a drag. On finger up it picks a
 * page from these values and smooth-scrolls to that page's start. Pages are numbered from 1
 * internally, while the callback receives a 0-based index after a short delay. setPageLayout must
 * run before setAdapter, because the page count comes from its item count.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PageRecyclerView extends RecyclerView {
    /**
     * Sum of dx received while dragging; its sign gives the drag direction, and it is reset after
     * each snap.
     */
    private float dragOffset = 0f;
    /**
     * Accumulated horizontal scroll since setPageLayout, i.e. the current offset; page p begins at
     * (p - 1) × pageWidth.
     */
    private int scrolledX = 0;
    private int pageRows = 1;
    private int pageColumns = 1;
    private int itemCount;
    private int pageCount = 0;
    /**
     * 1-based page last chosen as target; checkPageCount uses it to tell whether the view sits on
     * the last page.
     */
    private int targetPage = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private PositionCallback callback;

    private int pageWidth = 0;
    private int flingThreshold;

    private int lastX;
    private int lastY;
    private boolean gestureUndecided = true;

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    /**
     * Resets both tracked offsets to 0, so it should be called while the list is at its start. A
     * drag must cover a tenth of the page width to change page, e.g. 1000 px pages give a 100 px
     * threshold.
     */
    public void setPageLayout(int rows, int columns, int itemCount, int pageWidth) {
        pageRows = rows;
        pageColumns = columns;
        this.itemCount = itemCount;
        this.pageWidth = pageWidth;
        flingThreshold = pageWidth / 10;
        dragOffset = 0f;
        scrolledX = 0;
    }

    private void setupView() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        checkPageCount();
    }

    private void checkPageCount() {
        // For example, 7 items on 2 × 2 pages give ceil(1.75) = 2 pages; itemCount comes from
        // setPageLayout, not from the adapter.
        int pageCount = (int) Math.ceil((double) itemCount / (pageRows * pageColumns));
        if (pageCount != this.pageCount) {
            // When the page count shrinks while the last page was targeted, the target moves to
            // the new last page and the view scrolls back one page width after the current frame.
            if (pageCount < this.pageCount && targetPage == this.pageCount) {
                targetPage = pageCount;
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollBy(-pageWidth, 0);
                    }
                });
            }
            this.pageCount = pageCount;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                scrollState = SCROLL_STATE_IDLE;
                break;
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING;
                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING;
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture on down, so the parent cannot take it before its direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                gestureUndecided = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (gestureUndecided) {
                    int deltaX = x - lastX;
                    int deltaY = y - lastY;
                    if (deltaX != 0 || deltaY != 0) {
                        // Decided once per gesture, on the first move with any delta: a vertical
                        // move more than twice the horizontal one (dx 3, dy 10) hands the gesture
                        // back to the parent.
                        if (Math.abs(deltaX) * 2 < Math.abs(deltaY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        gestureUndecided = false;
                    }
                }
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Snaps only after a drag that actually scrolled and once a page width is known; other
        // gestures fall through unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP && dragOffset != 0 && pageWidth != 0) {
            // Resetting to idle stops later scrolls from counting toward dragOffset until the
            // scroll state changes again.
            scrollState = SCROLL_STATE_IDLE;
            int targetPage;
            // A negative offset is a drag toward earlier pages. With 1000 px pages and an offset
            // of 2000, a 50 px drag gives ceil(1.95) = 2, but 2000 − 1950 < 100, so page 3 is
            // kept; a 300 px drag moves to page 2.
            if (dragOffset < 0) {
                targetPage = (int) Math.ceil(scrolledX * 1.0 / pageWidth);
                this.targetPage = targetPage;
                if (pageWidth * targetPage - scrolledX < flingThreshold) {
                    targetPage += 1;
                }
            } else {
                // Forward drag: from offset 0, a 150 px drag gives page 1, and 150 ≥ 100 moves to
                // page 2 unless page 1 is the last. A 50 px drag stays on page 1, and any page
                // past pageCount clamps to the last one.
                targetPage = (int) Math.floor(scrolledX * 1.0 / pageWidth) + 1;
                this.targetPage = targetPage;
                if (targetPage <= this.pageCount) {
                    if (scrolledX - (targetPage - 1) * pageWidth >= flingThreshold) {
                        targetPage = targetPage != this.pageCount ? targetPage + 1 : this.pageCount;
                    }
                } else {
                    targetPage = this.pageCount;
                }
            }
            final int finalPage = targetPage;
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls by the gap between the chosen page's start and the current offset,
                    // after the touch event has been handled.
                    smoothScrollBy((finalPage - 1) * pageWidth - scrolledX, 0);
                }
            });

            notifyPosition(targetPage);
            dragOffset = 0f;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        scrolledX += dx;
        // Only movement during a drag feeds dragOffset; settling and programmatic scrolls move
        // only scrolledX.
        if (scrollState == SCROLL_STATE_DRAGGING) {
            dragOffset += dx;
        }
        super.onScrolled(dx, dy);
    }

    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }

    /**
     * page is 1-based; nothing happens until setPageLayout has set a non-zero width.
     */
    public void scrollToPage(final int page, final boolean smooth) {
        if (pageWidth == 0) return;
        scrollState = SCROLL_STATE_SETTLING;
        post(new Runnable() {
            @Override
            public void run() {
                if (smooth) {
                    smoothScrollBy((page - 1) * pageWidth - scrolledX, 0);
                } else {
                    scrollBy((page - 1) * pageWidth - scrolledX, 0);
                }
            }
        });
        notifyPosition(page);
        dragOffset = 0f;
    }


    private void notifyPosition(final int position) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Converts the page to a 0-based index; runs 10 ms later on the view's thread and
                // does nothing if no callback is set.
                if (callback != null) callback.onPositionChanged(position - 1);
            }
        }, 10);
    }

    public interface PositionCallback {
        void onPositionChanged(int position);
    }
}
