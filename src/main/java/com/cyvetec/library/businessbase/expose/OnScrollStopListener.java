/*
 * Callback with one method, called when scrolling stops.
 */
package com.cyvetec.library.businessbase.expose;

/**
 * 滚动停止的listener
 */
public interface OnScrollStopListener {
    void onScrollStop();
}
