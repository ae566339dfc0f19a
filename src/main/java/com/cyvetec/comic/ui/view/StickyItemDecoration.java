/*
 * Draws a pinned header over a RecyclerView that uses a LinearLayoutManager, showing the most
 * recent item whose view type matches the StickyView's sticky type. On each draw, onDrawOver
 * gathers the sticky adapter positions and picks the position to show. It binds that position into
 * one header ViewHolder created from the list's own adapter, then measures and draws it shifted up
 * by headerOffset so the next sticky item pushes it away. performHeaderClick, or a click on the
 * header view, passes the bound position and the last touch coordinates to
 * OnStickyViewClickCallback. Instances come from Builder.create, which sets the StickyView that
 * onDrawOver requires.
 */
package com.cyvetec.comic.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import java.util.ArrayList;
import java.util.List;

public class StickyItemDecoration extends RecyclerView.ItemDecoration implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "StickyItemDecoration";
    private Paint paint;
    /**
     * Pixels the header is drawn above the top edge. Zero means fully shown.
     */
    private int headerOffset;
    private View headerView;
    private int headerHeight;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private RecyclerView.ViewHolder headerHolder;
    private StickyView stickyViewHelper;
    /**
     * Adapter position now bound into headerHolder. -1 forces the first bind.
     */
    private int currentPosition = -1;
    /**
     * Sticky adapter positions in the order the scans appended them, without duplicates.
     */
    private List<Integer> stickyPositions = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private OnStickyViewClickCallback clickCallback;
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Set during each draw when any on-screen child is a sticky item.
     */
    private boolean headerVisible;

    public void setStickyView(StickyView stickyViewHelper) {
        this.stickyViewHelper = stickyViewHelper;
    }

    public static class Builder {
        public static StickyItemDecoration create(StickyView stickyViewHelper, OnStickyViewClickCallback clickCallback) {
            StickyItemDecoration stickyDecor = new StickyItemDecoration();
            stickyDecor.setStickyView(stickyViewHelper);
            stickyDecor.setClickCallback(clickCallback);
            return stickyDecor;
        }
    }

    private StickyItemDecoration() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() == null || parent.getAdapter().getItemCount() <= 0) return;
        // The cast fails for layout managers that are not linear.
        layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        headerVisible = false;
        // Reset must come before collecting, so that at the top of the list the positions are
        // rebuilt from a fresh scan.
        resetStickyPositions();
        collectStickyPositions(parent);
        final int adapterChildCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < adapterChildCount; ++childIndex) {
            View itemView = parent.getChildAt(childIndex);
            if (stickyViewHelper.isStickyView(itemView)) {
                headerVisible = true;
                //sticky view visible
                createHeaderView(parent);
                // The sticky child has reached the top edge, so the first visible position is
                // shown.
                if (itemView.getTop() <= 0) {
                    updateHeader(layoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());
                } else if (stickyPositions.size() > 0) {
                    if (stickyPositions.size() == 1) {
                        updateHeader(stickyPositions.get(0), parent.getMeasuredWidth());
                    } else {
                        // The child's adapter position is taken as first visible plus child index.
                        // The header then shows the sticky position listed before it, or stays
                        // unchanged if it is first in the list.
                        int adapterPosition = toAdapterPosition(childIndex);
                        int positionIndex = stickyPositions.lastIndexOf(adapterPosition);
                        if (positionIndex >= 1) {
                            updateHeader(stickyPositions.get(positionIndex - 1), parent.getMeasuredWidth());
                        }
                    }
                }
                // Example: with headerHeight 120 and the sticky child's top at 40, the offset is
                // 80. The header's bottom then meets the incoming item.
                if (itemView.getTop() > 0 && itemView.getTop() <= headerHeight) {
                    headerOffset = headerHeight - itemView.getTop();
                } else {
                    headerOffset = 0;
                    // Otherwise a second sticky child on screen, if one is close enough, pushes
                    // the header up the same way.
                    View nextView = findNextStickyView(parent);
                    if (nextView != null && nextView.getTop() <= headerHeight) {
                        headerOffset = headerHeight - nextView.getTop();
                    }
                }
                drawHeader(c);
                break;
            }
        }

        // With no sticky child on screen, the header shows the last sticky position before the
        // first visible item. If none exists, the previous binding, if any, is redrawn.
        if (!headerVisible) {
            headerOffset = 0;
            if (stickyPositions.size() > 0) {
                int position = findStickyPosition(layoutManager.findFirstVisibleItemPosition());
                if (position >= 0) {
                    createHeaderView(parent);
                    updateHeader(position, parent.getMeasuredWidth());
                }
            }
            drawHeader(c);
        }
    }

    /**
     * Returns the last sticky position strictly before firstVisiblePos, or -1. For [2, 8, 15] and
     * 10 it gives 8. For 8 it gives 2. For 1 it gives -1. If all positions are smaller, it gives
     * the last one.
     */
    private int findStickyPosition(int firstVisiblePos) {
        final int count = this.stickyPositions.size();
        int targetIndex = -1;
        for (int index = 0; index < count; ++index) {
            int pos = this.stickyPositions.get(index);
            if (pos >= firstVisiblePos) {
                targetIndex = index - 1;
                break;
            } else {
                targetIndex = index;
            }
        }
        return targetIndex >= 0 ? stickyPositions.get(targetIndex) : -1;
    }

    private void resetStickyPositions() {
        // The list is only cleared at the top of the list. Elsewhere positions accumulate across
        // draws.
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            stickyPositions.clear();
        }
    }

    /**
     * Returns the second sticky child in on-screen order, or null when fewer than two are visible.
     */
    private View findNextStickyView(RecyclerView parent) {
        View view = null;
        int count = 0;
        int childCount = parent.getChildCount();
        for (int idx = 0; idx < childCount; ++idx) {
            View item = parent.getChildAt(idx);
            if (stickyViewHelper.isStickyView(item)) {
                view = item;
                ++count;
            }
            if (count == 2) {
                break;
            }
        }
        return count >= 2 ? view : null;
    }

    private void updateHeader(int position, int parentWidth) {
        // Rebinding, layout and height update happen only when the position changes and a holder
        // exists.
        if (currentPosition != position && headerHolder != null) {
            currentPosition = position;
            // The list's adapter binds the detached holder exactly as it would bind a list item.
            adapter.onBindViewHolder(headerHolder, position);
            layoutHeader(parentWidth);
            headerHeight = headerHolder.itemView.getBottom() - headerHolder.itemView.getTop();
        }
    }

    private void collectStickyPositions(RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || stickyViewHelper == null) return;
        final int itemCount = adapter.getItemCount();
        if (itemCount <= 0) return;
        for (int position = 0; position < itemCount; ++position) {
            final int viewType = adapter.getItemViewType(position);
            // Every draw scans the whole adapter. The contains check prevents duplicates from
            // repeated scans.
            if (stickyViewHelper.getStickyViewType() == viewType && !stickyPositions.contains(position)) {
                stickyPositions.add(position);
            }
        }
    }

    private int toAdapterPosition(int offsetPosition) {
        return layoutManager.findFirstVisibleItemPosition() + offsetPosition;
    }

    private void createHeaderView(RecyclerView parent) {
        // The holder is created once. Later adapter swaps on the parent are not picked up.
        if (adapter != null) return;
        adapter = parent.getAdapter();
        headerHolder = adapter.onCreateViewHolder(parent, stickyViewHelper.getStickyViewType());
        headerView = headerHolder.itemView;
        headerView.setOnClickListener(this);
        headerView.setOnTouchListener(this);
    }

    private void layoutHeader(int parentWidth) {
        // Skips measuring unless the header has asked for layout, for example after a rebind
        // changed its content.
        if (headerView != null && headerView.isLayoutRequested()) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
            int heightSpec;
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            // A fixed positive height is used exactly. Otherwise the view takes whatever height
            // its content needs.
            if (params != null && params.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthSpec, heightSpec);
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
        }
    }

    private void drawHeader(Canvas c) {
        if (headerView == null) return;
        int count = c.save();
        // Shifting the canvas up by headerOffset slides the header out as the next sticky item
        // arrives. Save and restore keep the shift from affecting later drawing.
        c.translate(0, -headerOffset);
        headerView.draw(c);
        c.restoreToCount(count);
    }

    public int getHeaderHeight() {
        // Returns 0 until the header view has been created.
        return headerView != null ? headerView.getHeight() : 0;
    }

    /**
     * Lets a parent that detects a tap over the header record its coordinates and fire the click.
     * It always reports the tap as handled.
     */
    public boolean performHeaderClick(float x, float y) {
        touchX = x;
        touchY = y;
        onClick(headerView);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) return;TrackAspect.onViewClickBefore(v);
        // Only the header view triggers the callback, with the currently bound position.
        if (v == headerView && clickCallback != null) {
            clickCallback.onStickyViewClick(currentPosition, touchX, touchY);
        }
                        TrackAspect.onViewClickAfter(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null) {
            touchX = event.getX();
            touchY = event.getY();
        }
        // Returning false lets the click still be delivered after the coordinates are stored.
        return false;
    }

    public interface OnStickyViewClickCallback {
        void onStickyViewClick(int position, float x, float y);
    }

    public interface StickyView {
        int getStickyViewType();

        boolean isStickyView(View view);
    }

    public void setClickCallback(OnStickyViewClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
