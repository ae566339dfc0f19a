package com.cyvetec.comic.infinitecomic.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;

/**
 * Scroll state of the reader list. offset sums the deltas of the current gesture; scrollDirection
 * is the sign of the last nonzero delta (0 before any motion).
 */
public class ScrollInfo {

    private int offset;
    private int scrollDirection;
    private int firstVisiblePosition = RecyclerView.NO_POSITION;
    private int lastVisiblePosition = RecyclerView.NO_POSITION;
    private int position;
    private float speed;
    private boolean dragging;
    private boolean settling;
    /**
     * Starts true, and the copy constructor carries it over.
     */
    private boolean userScroll = true;

    public ScrollInfo() {
    }

    /**
     * Copies every field, so the copy stays fixed while the source keeps changing.
     */
    public ScrollInfo(ScrollInfo other) {
        offset = other.offset;
        scrollDirection = other.scrollDirection;
        firstVisiblePosition = other.firstVisiblePosition;
        lastVisiblePosition = other.lastVisiblePosition;
        position = other.position;
        speed = other.speed;
        dragging = other.dragging;
        settling = other.settling;
        userScroll = other.userScroll;
    }

    /**
     * E.g. deltas 5, -3, 0 leave offset 2 and direction -1: a zero delta refreshes the visible
     * positions but keeps the direction.
     */
    public void updateOffset(int delta, RecyclerView.LayoutManager layoutManager) {
        offset += delta;
        if (delta != 0) {
            scrollDirection = delta > 0 ? 1 : -1;
        }
        firstVisiblePosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
    }

    /**
     * Clears only offset; direction, positions and flags keep their values.
     */
    public void clearDeltas() {
        offset = 0;
    }

    /**
     * Nothing clears settling alone; reset() clears it together with dragging.
     */
    public void markSettling() {
        settling = true;
    }

    /** Ends the gesture: no longer dragging or settling. */
    public void reset() {
        dragging = false;
        settling = false;
    }

    public int getOffset() {
        return offset;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Neither dragged by the finger nor settling from a fling. */
    public boolean isIdle() {
        return !dragging && !settling;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isUserScroll() {
        return userScroll;
    }

    public void setUserScroll(boolean userScroll) {
        this.userScroll = userScroll;
    }
}
