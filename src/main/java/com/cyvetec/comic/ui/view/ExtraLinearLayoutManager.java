/*
 * Linear layout manager that reports item positions as they become visible, through the abstract
 * onPositionVisible, along with the total item count. Scrolling reports only the newly exposed
 * edge item. A whole-data change posts a message that re-reports every visible position 50 ms
 * later on the main looper. An adapter data observer keeps itemCount current; it is attached in
 * onAdapterChanged and moved to each new adapter. The manager installs itself on the given
 * RecyclerView in its constructor.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;

public abstract class ExtraLinearLayoutManager extends LinearLayoutManager {
    private int lastVisiblePosition, firstVisiblePosition, itemCount;
    /**
     * -1 means nothing has been reported yet, so the first scroll in either direction always
     * reports an edge item.
     */
    private int lastNotifiedFirst = -1, lastNotifiedLast = -1;
    private RecyclerView.Adapter adapter;
    private RecyclerView.AdapterDataObserver dataObserver;
    private NoLeakHandler handler;
    private RecyclerView recyclerView;

    public abstract void onPositionVisible(int totalCount, int position);

    public ExtraLinearLayoutManager(Context context, RecyclerView recyclerView) {
        this(context, recyclerView, VERTICAL);
    }

    public ExtraLinearLayoutManager(Context context, RecyclerView recyclerView, int orientation) {
        super(context);
        this.recyclerView = recyclerView;
        handler = new NoLeakHandler(Looper.getMainLooper(), new NoLeakHandlerInterface() {
            @Override
            public boolean isValid() {
                return ExtraLinearLayoutManager.this.isAttachedToWindow();
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Re-reads the visible range and the count, then reports every position in the
                    // range. With itemCount 10 and items 2 to 6 showing, it calls
                    // onPositionVisible(10, i) for i from 2 to 6 and records 2 and 6 as last
                    // notified.
                    case 0: {
                        firstVisiblePosition = findFirstVisibleItemPosition();
                        lastVisiblePosition = findLastVisibleItemPosition();
                        if (adapter != null) {
                            itemCount = adapter.getItemCount();
                        }
                        // Skips the report when no item is visible (the find methods return -1) or
                        // when the range runs past a shrunken adapter.
                        if (lastVisiblePosition < 0 || firstVisiblePosition < 0 || lastVisiblePosition >= itemCount) {
                            return;
                        }
                        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                            onPositionVisible(itemCount, i);
                        }
                        lastNotifiedFirst = firstVisiblePosition;
                        lastNotifiedLast = lastVisiblePosition;
                        break;
                    }
                    default:
                }
            }
        });
        if (recyclerView == null) {
            throw new IllegalStateException("the or recyclerView is null.");
        }
        setOrientation(orientation);
        // The manager sets itself as the RecyclerView's layout manager, so callers need not call
        // setLayoutManager themselves.
        this.recyclerView.setLayoutManager(this);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AopRecyclerViewUtil.isValid(recyclerView)) {
                    lastVisiblePosition = findLastVisibleItemPosition();
                    firstVisiblePosition = findFirstVisibleItemPosition();
                    // dy < 0 moves toward the start, so the first visible item is the new one.
                    // Only the edge item is reported per event: if, with dy > 0, the last position
                    // moves from 5 to 7 in one event, only 7 is reported.
                    if (dy < 0) {
                        if (lastNotifiedFirst != firstVisiblePosition) {
                            onPositionVisible(itemCount, firstVisiblePosition);
                            lastNotifiedFirst = firstVisiblePosition;
                            lastNotifiedLast = lastVisiblePosition;
                        }
                    }
                    if (dy > 0) {
                        if (lastNotifiedLast != lastVisiblePosition) {
                            onPositionVisible(itemCount, lastVisiblePosition);
                            lastNotifiedFirst = firstVisiblePosition;
                            lastNotifiedLast = lastVisiblePosition;
                        }
                    }
                }
            }
        });
        // The adapter field is still null at this point, so this returns at once; the observer is
        // registered when an adapter is set and onAdapterChanged runs.
        registerDataObserver();

    }

    public void updateItemCount() {
        itemCount = adapter.getItemCount();
    }

    /**
     * The count is refreshed at once, but the full re-report is delayed 50 ms and is skipped while
     * detached.
     */
    private void scheduleItemCountUpdate() {
        itemCount = adapter.getItemCount();
        if (isAttachedToWindow()) {
            handler.sendEmptyMessageDelayed(0, 50);
        }
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return getHeight();
    }

    private void onDataSetChanged() {
        scheduleItemCountUpdate();
    }

    /**
     * Range changes only refresh the count and do not trigger a re-report.
     */
    private void onDataRangeChanged() {
        updateItemCount();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        // The old adapter's observer is removed first, so that adapter no longer updates
        // itemCount.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        this.adapter = newAdapter;
        // A new observer is added each time the adapter changes; the observer on the previous
        // adapter is removed first.
        registerDataObserver();
    }

    private void registerDataObserver() {
        if (adapter == null) {
            return;
        }
        itemCount = adapter.getItemCount();
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                onDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onDataRangeChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onDataRangeChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onDataRangeChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onDataRangeChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onDataRangeChanged();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is printed and swallowed instead of
        // propagating.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Drops any pending re-report message so it cannot run after detachment.
        handler.removeCallbacksAndMessages(null);
    }
}
