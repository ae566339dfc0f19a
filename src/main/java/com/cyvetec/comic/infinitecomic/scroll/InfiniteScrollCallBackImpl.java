package com.cyvetec.comic.infinitecomic.scroll;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.cyvetec.comic.comicdetails.view.ComicArea;

/**
 * Scroll callback of both reading modes; controllers override the events they need.
 */
public class InfiniteScrollCallBackImpl implements HorizontalScrollCallBack {

    /**
     * Subclasses overriding onScrollSettling or onScrollStop must call super, or consumeFastScroll
     * never returns true.
     */
    private boolean settling;
    private long settleStoppedAt;

    @Override
    public void onScroll(ScrollInfo scrollInfo) {
    }

    @Override
    public void onScrollSettling(ScrollInfo scrollInfo) {
        settling = true;
    }

    @Override
    public void onScrollStop(ScrollInfo scrollInfo, boolean isBottom) {
        // Only a stop that ends a settle records the time; a stop after a plain drag leaves it
        // unchanged.
        if (settling) {
            settling = false;
            settleStoppedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void onHorizontalMove(ScrollInfo scrollInfo) {
    }

    @Override
    public void onAreaTap(ComicArea area, ScrollInfo scrollInfo) {
    }

    @Override
    public void onVisibleRangeChanged(int firstPosition, int lastPosition) {
    }

    @Override
    public void onPageChanged(int prePosition, int currentPosition) {
    }

    @Override
    public void onAreaTap(ComicArea area) {
    }

    /**
     * True once for a tap that comes right after a fling was stopped, so that tap only stops the
     * fling.
     */
    protected boolean consumeFastScroll() {
        // E.g. with a 300 ms timeout, a tap 200 ms after the stop is swallowed and one 400 ms
        // after is not.
        if (settleStoppedAt > 0
                && SystemClock.uptimeMillis() - settleStoppedAt < ViewConfiguration.getDoubleTapTimeout()) {
            settleStoppedAt = 0;
            return true;
        }
        return false;
    }
}
