package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that tells a refresh the user started by pulling from one started in code.
 */
public class KKSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean pullRefreshing;

    public KKSwipeRefreshLayout(Context context) {
        super(context);
    }

    public KKSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The wrapper sets pullRefreshing before the caller's code runs; a null listener is passed
        // on unwrapped.
        super.setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullRefreshing = true;
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        // Only stopping clears the flag, so setRefreshing(true) from code leaves it false; that is
        // how the two kinds are told apart.
        if (!refreshing) {
            pullRefreshing = false;
        }
    }

    public boolean isPullRefreshing() {
        // True only while a refresh is showing and a pull started it.
        return pullRefreshing && isRefreshing();
    }
}
