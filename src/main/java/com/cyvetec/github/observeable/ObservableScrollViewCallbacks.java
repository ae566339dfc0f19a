package com.cyvetec.github.observeable;

/**
 * 可观察滚动控件的回调
 */
public interface ObservableScrollViewCallbacks {

    /**
     * @param scrollY     当前纵向滚动距离
     * @param firstScroll 本次拖动的第一次滚动
     * @param dragging    是否由手指拖动引起
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Fired on every down that reaches the view, before any scroll of that gesture.
     */
    void onDownMotionEvent();

    /**
     * scrollState is the last direction seen since the down, or STOP if nothing scrolled.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
